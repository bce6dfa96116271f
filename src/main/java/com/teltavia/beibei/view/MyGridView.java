/*
 * GridView that measures its full height instead of scrolling, so it can sit inside a scrolling
 * parent. Setting an optional listener switches onTouchEvent to a path that checks whether the
 * touch lands on an item.
 */
package com.teltavia.beibei.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyGridView extends GridView {
    OnTouchInvalidPositionListener mTouchInvalidPosListener;

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyGridView(Context context) {
        this(context, null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, since its top two
        // bits hold the mode; with AT_MOST the grid measures every row and takes their total
        // height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public interface OnTouchInvalidPositionListener {

        boolean onTouchInvalidPosition(int motionEvent);
    }

    public void setOnTouchInvalidPositionListener(
            OnTouchInvalidPositionListener listener) {
        mTouchInvalidPosListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (mTouchInvalidPosListener == null) {
            return super.onTouchEvent(motionEvent);
        }
        if (!isEnabled()) {
            // A disabled view that is clickable still consumes the touch
            // events, it just doesn't respond to them.
            return isClickable() || isLongClickable();
        }
        int position = pointToPosition((int) motionEvent.getX(),
                (int) motionEvent.getY());
        // A touch outside any item still goes to GridView, but false is returned so the event is
        // reported as not consumed.
        if (position == INVALID_POSITION) {
            super.onTouchEvent(motionEvent);
            return false;

        }
        return super.onTouchEvent(motionEvent);

    }

}
