/*
 * Builds the title bar in code from four children of a RelativeLayout: a back button on the left,
 * a centred title, an action area on the right, and an optional text placed just left of that
 * area. Only android:text and android:hint are read from the layout. Sizes, colours and paddings
 * are fixed here. Screens look up the title, the right text and the action area by their ids after
 * inflation, so those ids must stay set on the views.
 */
package com.teltavia.basecomponet.customview.topbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.teltavia.beibei.R;
import com.teltavia.beibei.util.AppUtil;

/**
 * Title bar of the component screens, built in code: a back arrow (closes the activity), the
 * title (R.id.tv_top_title, from android:text), a right-hand text (R.id.tv_right, hidden until a
 * screen shows it) and an action area (R.id.more_rl) whose label is android:hint; the screen sets
 * what the action does. Screens find the parts by those ids.
 */
public class CommonTopBar extends RelativeLayout {

    /**
     * Without attributes the title and hint stay null, so the bar shows no title and the action
     * area stays hidden.
     */
    public CommonTopBar(Context context) {
        this(context, null);
    }

    public CommonTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        String title = null;
        String action = null;
        if (attrs != null) {
            // The indices passed to getString follow this array: 0 is android:text, 1 is
            // android:hint.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
            title = a.getString(0);
            action = a.getString(1);
            // The TypedArray must be recycled once read; both values are already held in local
            // strings by now.
            a.recycle();
        }
        int pad = AppUtil.dip2px(getContext(), 12);
        setMinimumHeight(AppUtil.dip2px(getContext(), 48));

        ImageView back = new ImageView(context);
        back.setImageResource(android.R.drawable.ic_media_previous);
        back.setPadding(pad, pad, pad, pad);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through the hosting activity's onBackPressed, so that activity's own
                // back handling runs. When the context isn't an activity's, the tap does nothing.
                Activity activity = ActivityUtils.getActivityByContext(getContext());
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        LayoutParams backParams = new LayoutParams(AppUtil.dip2px(getContext(), 48), AppUtil.dip2px(getContext(), 48));
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(back, backParams);

        TextView titleView = new TextView(context);
        titleView.setId(R.id.tv_top_title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(0xFF333333);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(title);
        // The title is centred in the whole bar, not between the side views; the 56dp margins on
        // each side keep it past the 48dp back button.
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        titleParams.leftMargin = AppUtil.dip2px(getContext(), 56);
        titleParams.rightMargin = AppUtil.dip2px(getContext(), 56);
        addView(titleView, titleParams);

        RelativeLayout more = new RelativeLayout(context);
        more.setId(R.id.more_rl);
        more.setPadding(pad, 0, pad, 0);
        TextView moreText = new TextView(context);
        moreText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        moreText.setTextColor(0xFF333333);
        moreText.setText(action);
        LayoutParams moreTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        moreTextParams.addRule(CENTER_IN_PARENT);
        more.addView(moreText, moreTextParams);
        // The action area appears only when android:hint is set and non-empty; a screen that wants
        // it in any other case must show it itself.
        more.setVisibility(TextUtils.isEmpty(action) ? GONE : VISIBLE);
        LayoutParams moreParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        moreParams.addRule(ALIGN_PARENT_RIGHT);
        addView(more, moreParams);

        TextView right = new TextView(context);
        right.setId(R.id.tv_right);
        right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        right.setTextColor(0xFF333333);
        right.setPadding(pad, 0, pad, 0);
        right.setGravity(Gravity.CENTER);
        right.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // With alignWithParent, when the action area is GONE the right text goes to the bar's
        // right edge instead of keeping the space free.
        rightParams.addRule(LEFT_OF, R.id.more_rl);
        rightParams.alignWithParent = true;
        addView(right, rightParams);
    }
}
