/*
 * Records the down position in dispatchTouchEvent, before the pager or its pages see the gesture.
 * trackTap clears a tap flag once a move passes the touch slop, a second finger lands or the
 * gesture is cancelled, and onTouchEvent fires performClick on the up if the flag survived. Both
 * touch entry points wrap the ViewPager call and treat an IllegalArgumentException as unhandled.
 */
package com.teltavia.beibei.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * ViewPager for the full-screen picture viewer: a tap (no drag) counts as a click on the pager,
 * so setOnClickListener works, and the pointer-index errors a pinch on a zoomable page can cause
 * in ViewPager are swallowed instead of crashing.
 */
public class MyViewPager extends ViewPager {

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * Set on every down; cleared by a drag past the slop, a second finger, a cancel, or once the
     * click fires.
     */
    private boolean mMayBeTap;

    public MyViewPager(Context context) {
        this(context, null);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackTap(ev);
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackTap(ev);
        boolean handled;
        try {
            handled = super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            handled = false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && mMayBeTap) {
            mMayBeTap = false;
            // This is only reached when the up comes to the pager's own onTouchEvent; an up
            // consumed by a child page fires no click.
            performClick();
        }
        return handled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mMayBeTap = true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void trackTap(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mMayBeTap = false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
                mMayBeTap = false;
                break;
            default:
                break;
        }
    }
}
