/*
 * The constructor builds a 48dp FrameLayout with three children: a back control at the start, the
 * title centred, and a right action at the end that stays hidden until setRightAction. Screens
 * usually get the bar through showFragmentScreen. It sets the content to scr_fragment_screen, puts
 * the bar first in scr_root, and adds the fragment only when the container is empty. The returned
 * bar lets the screen change its title or right action later.
 */
package com.teltavia.beibei.activity;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.util.AppUtil;

/**
 * The plain title bar of the screens built in code: a back arrow that finishes the screen, the
 * title in the middle and an optional action on the right.
 */
public class TitleBarView extends FrameLayout {

    private final TextView mTitle;
    private final TextView mRight;

    public TitleBarView(final Activity activity, String title) {
        super(activity);
        setBackgroundColor(Color.parseColor("#23977e"));
        // Pixel height for 48dp, shared by the bar and both side controls so they can be tapped
        // over the full bar height.
        int height = AppUtil.dip2px(getContext(), 48);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        TextView back = new TextView(activity);
        back.setText("‹");
        back.setTextColor(Color.WHITE);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        back.setGravity(Gravity.CENTER);
        back.setPadding(AppUtil.dip2px(getContext(), 14), 0, AppUtil.dip2px(getContext(), 14), 0);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so any back handling the screen overrides also runs.
                activity.onBackPressed();
            }
        });
        addView(back, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height, Gravity.START | Gravity.CENTER_VERTICAL));

        mTitle = new TextView(activity);
        mTitle.setText(title);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setSingleLine(true);
        // Centred over the whole bar width, not between the side controls, and kept to a single
        // line.
        addView(mTitle, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mRight = new TextView(activity);
        mRight.setTextColor(Color.WHITE);
        mRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mRight.setGravity(Gravity.CENTER);
        mRight.setPadding(AppUtil.dip2px(getContext(), 14), 0, AppUtil.dip2px(getContext(), 14), 0);
        // Takes no space until setRightAction makes it visible.
        mRight.setVisibility(GONE);
        addView(mRight, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /**
     * Gives activity the screen of one fragment under this bar (layout scr_fragment_screen) and
     * adds fragment into it, unless the screen is being restored with its fragment already there.
     */
    public static TitleBarView showFragmentScreen(FragmentActivity activity, String title, Fragment fragment) {
        activity.setContentView(R.layout.scr_fragment_screen);
        LinearLayout root = (LinearLayout) activity.findViewById(R.id.scr_root);
        TitleBarView bar = new TitleBarView(activity, title);
        // Index 0 places the bar above the fragment container in the vertical root.
        root.addView(bar, 0);
        // On recreation the FragmentManager restores the earlier fragment into the container, so
        // the passed fragment is not added and a second copy is not stacked on top.
        if (activity.getSupportFragmentManager().findFragmentById(R.id.scr_fragment_container) == null) {
            activity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.scr_fragment_container, fragment).commit();
        }
        return bar;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /** Shows text on the right; a tap runs listener. */
    public void setRightAction(String text, OnClickListener listener) {
        // Calling again replaces both the text and the listener.
        mRight.setText(text);
        mRight.setVisibility(VISIBLE);
        mRight.setOnClickListener(listener);
    }
}
