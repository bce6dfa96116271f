package com.teltavia.basecomponet.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager of the component screens (zone and topic tabs). The pointer-index errors ViewPager
 * can throw on a multi-finger touch are swallowed instead of crashing.
 */
public class XHLViewPager extends ViewPager {

    public XHLViewPager(Context context) {
        super(context);
    }

    public XHLViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
