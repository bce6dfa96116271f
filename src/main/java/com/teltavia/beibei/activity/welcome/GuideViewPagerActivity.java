package com.teltavia.beibei.activity.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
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
public class GuideViewPagerActivity extends BaseActivity implements View.OnClickListener {

    /** The guide pictures, in order. */
    private static final int[] GUIDE_IMAGES = {R.drawable.icon_welcome_default};

    private ViewPager vp_guide;
    private TextView tv_skip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < GUIDE_IMAGES.length; i++) {
            View page = getLayoutInflater().inflate(R.layout.item_guide, vp_guide, false);
            ((ImageView) page.findViewById(R.id.iv_guide)).setImageResource(GUIDE_IMAGES[i]);
            if (i == GUIDE_IMAGES.length - 1) {
                View enter = page.findViewById(R.id.tv_enter);
                enter.setVisibility(View.VISIBLE);
                enter.setOnClickListener(this);
            }
            pages.add(page);
        }
        vp_guide.setAdapter(new ViewPagerAdapter(pages));
        tv_skip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        gotoMain();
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
}
