/*
 * Swipe paging follows mScrollable, which each event reads afresh, so a change takes effect on the
 * next touch. When it is false, both touch hooks return false and setCurrentItem still changes
 * pages.
 */
package com.teltavia.beibei.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swipe paging can be switched off (setScrollable(false)); tabs still change
 * pages through setCurrentItem.
 */
public class ControlViewPager extends ViewPager {

    private boolean mScrollable = true;

    public ControlViewPager(Context context) {
        super(context);
    }

    public ControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With paging off, super is never asked, so children keep every touch.
        return mScrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScrollable && super.onTouchEvent(ev);
    }
}
