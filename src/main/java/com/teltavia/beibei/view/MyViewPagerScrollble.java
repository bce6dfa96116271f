package com.teltavia.beibei.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Column pager whose swipe paging can be switched off (setScanScroll(false)) while a child that
 * scrolls sideways is touched; setCurrentItem still changes pages.
 */
public class MyViewPagerScrollble extends ViewPager {

    private boolean mCanScroll = true;

    public MyViewPagerScrollble(Context context) {
        super(context);
    }

    public MyViewPagerScrollble(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether a swipe changes pages. */
    public void setScanScroll(boolean scanScroll) {
        mCanScroll = scanScroll;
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
