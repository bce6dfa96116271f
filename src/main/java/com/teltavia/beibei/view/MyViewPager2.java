package com.teltavia.beibei.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Column pager of the main tabs. Swipe paging can be switched off (setCanScroll(false)) while a
 * finger is on a child that scrolls sideways, such as a banner; setCurrentItem still changes
 * pages.
 */
public class MyViewPager2 extends ViewPager {

    private boolean mCanScroll = true;

    public MyViewPager2(Context context) {
        super(context);
    }

    public MyViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether a swipe changes pages. */
    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mCanScroll && super.onTouchEvent(ev);
    }
}
