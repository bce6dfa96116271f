package com.teltavia.beibei.activity.welcome;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.activity.main.MainActicityBottomMenu;
import com.teltavia.beibei.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide pages of the first start (when Configs.needGuideImage is on): one picture per page,
 * swiped through; 跳过 on any page and 立即体验 on the last open the main screen.
 */
public class GuideViewPagerActivity extends BaseActivity {

    /** The guide pictures, in order. */
    private static final int[] GUIDE_IMAGES = {R.drawable.icon_welcome_default};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);

        List<View> pages = new ArrayList<>();
        for (int i = 0; i < GUIDE_IMAGES.length; i++) {
            FrameLayout page = new FrameLayout(this);
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageResource(GUIDE_IMAGES[i]);
            page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (i == GUIDE_IMAGES.length - 1) {
                TextView enter = new TextView(this);
                enter.setText("立即体验");
                enter.setTextColor(Color.WHITE);
                enter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                enter.setGravity(Gravity.CENTER);
                enter.setBackgroundColor(Color.parseColor("#23977e"));
                enter.setPadding(dp(32), dp(10), dp(32), dp(10));
                FrameLayout.LayoutParams enterParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                enterParams.bottomMargin = dp(60);
                page.addView(enter, enterParams);
                enter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoMain();
                    }
                });
            }
            pages.add(page);
        }
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new ViewPagerAdapter(pages));
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TextView skip = new TextView(this);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(0x66000000);
        skip.setPadding(dp(14), dp(6), dp(14), dp(6));
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        skipParams.setMargins(0, dp(30), dp(16), 0);
        root.addView(skip, skipParams);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMain();
            }
        });
        setContentView(root);
    }

    private void gotoMain() {
        startActivity(new Intent(this, MainActicityBottomMenu.class));
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /** A swipe moves between the pages; it does not close the guide. */
    @Override
    public boolean onFling(android.view.MotionEvent e1, android.view.MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
