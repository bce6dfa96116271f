/*
 * Lets its single child be dragged anywhere inside the layout's padding and margins, then slides
 * it to the left or right edge when the finger lifts. onTouchEvent records which half of the
 * layout the touch ended in before passing the event to ViewDragHelper. The helper's callback
 * clamps positions while dragging; on release it settles the child at that edge and posts an
 * EventHiddenData on the default EventBus. computeScroll keeps the settle animation running frame
 * by frame. The child is taken at inflation, so the layout must be inflated with exactly one
 * child.
 */
package com.teltavia.beibei.newera.draglayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.greenrobot.eventbus.EventBus;

public class DragLayout3 extends FrameLayout {

    private ViewDragHelper mDragHelper;
    private View child;//可以被拖动的view
    /**
     * True means snap to the left edge and false to the right; it is written on ACTION_UP and read
     * in onViewReleased.
     */
    private boolean leftOrRight;


    public DragLayout3(@NonNull Context context) {
        super(context);
        init();
    }

    public DragLayout3(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragLayout3(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A sensitivity of 1.0 leaves the helper's touch slop unscaled.
        mDragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragCallback());
    }

    @Override
    public void computeScroll() {
        // continueSettling moves the child one step, and invalidate schedules another
        // computeScroll until the settle finishes.
        if (mDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When the child is away from both edges, checkNeedIntercept has already handed
                // the event to the helper, so returning here avoids feeding it a second time.
                if (checkNeedIntercept(event)) {
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
                //抬起位置决定吸附到左边还是右边
                if (event.getX() >= getWidth() / 2) {
                    leftOrRight = false;
                } else {
                    leftOrRight = true;
                }
                break;
        }
        mDragHelper.processTouchEvent(event);

        return false;
    }

    /**
     * Returns true only when the child's left edge is not at the left limit and its right edge is
     * not at the right limit. With width 1000, a 200-wide child and no padding or margins, x 0 or
     * x 800 gives false and x 400 gives true.
     */
    private boolean checkNeedIntercept(MotionEvent event) {
        LayoutParams childParams = (LayoutParams) child.getLayoutParams();

        if (childParams == null) {
            if (child.getX() - getPaddingLeft() != 0 && child.getX() + child.getWidth() + getPaddingRight() != getWidth()) {
                //拦截，自己处理触摸事件
                mDragHelper.processTouchEvent(event);
                return true;
            } else {
                //不拦截
                return false;
            }
        } else {
            if (child.getX() - getPaddingLeft() - childParams.leftMargin != 0 && child.getX() + child.getWidth() + getPaddingRight() + ((LayoutParams) child.getLayoutParams()).rightMargin != getWidth()) {
                //拦截
                mDragHelper.processTouchEvent(event);
                return true;
            } else {
                //不拦截
                return false;
            }
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lets the drag helper take over once a drag starts, so the clickable child still gets taps.
        return mDragHelper.shouldInterceptTouchEvent(ev);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // child is assigned only here, so the touch and drag code relies on inflation having
        // finished with one child.
        if (getChildCount() != 1) throw new IllegalStateException("DragLayout can host only one direct child");

        child = getChildAt(0);
        child.setClickable(true);

    }

    private class ViewDragCallback extends ViewDragHelper.Callback {

        private int mTop;
        private int mLeft;

        /**
         * Only the hosted child can be captured; the helper ignores other views.
         */
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return child == DragLayout3.this.child;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {

            // Keeps left within the padding and margins. Example: width 1000, child 200,
            // paddingRight 10 and rightMargin 20 give a largest left of 770, so a requested 900
            // returns 770.
            LayoutParams childParams = (LayoutParams) child.getLayoutParams();
            if (childParams == null) {
                if (getPaddingLeft() > left) {
                    return getPaddingLeft();
                } else if (getWidth() - child.getWidth() - getPaddingRight() < left) {
                    return getWidth() - child.getWidth() - getPaddingRight();
                } else {
                    return left;
                }
            } else {
                if (getPaddingLeft() + childParams.leftMargin > left) {
                    return getPaddingLeft() + childParams.leftMargin;
                } else if (getWidth() - child.getWidth() - getPaddingRight() - childParams.rightMargin < left) {
                    return getWidth() - child.getWidth() - getPaddingRight() - childParams.rightMargin;
                } else {
                    return left;
                }
            }

        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {

            // Applies the same limits as the horizontal clamp to top, using topMargin and
            // bottomMargin.
            LayoutParams childParams = (LayoutParams) child.getLayoutParams();
            if (childParams == null) {
                if (getPaddingTop() > top) {
                    return getPaddingTop();
                } else if (getHeight() - child.getHeight() - getPaddingBottom() < top) {
                    return getHeight() - child.getHeight() - getPaddingBottom();
                } else {
                    return top;
                }

            } else {
                if (getPaddingTop() + childParams.topMargin > top) {
                    return getPaddingTop() + childParams.topMargin;
                } else if (getHeight() - child.getHeight() - getPaddingBottom() - childParams.bottomMargin < top) {
                    return getHeight() - child.getHeight() - getPaddingBottom() - childParams.bottomMargin;
                } else {
                    return top;
                }
            }
        }


        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // The horizontal target follows leftOrRight and the current Y is kept, so a release
            // only moves the child sideways. Code 1 is posted for left and 2 for right before
            // settling starts.
            LayoutParams childParams = (LayoutParams) releasedChild.getLayoutParams();
            if (childParams == null) {
                if(leftOrRight){
                    EventBus.getDefault().post(new EventHiddenData(1));
                    mDragHelper.settleCapturedViewAt(getPaddingLeft(), (int) releasedChild.getY());
                }else{
                    EventBus.getDefault().post(new EventHiddenData(2));
                    mDragHelper.settleCapturedViewAt(getWidth() - releasedChild.getWidth() - getPaddingRight(), (int) releasedChild.getY());
                }
            } else {
                if(leftOrRight){
                    EventBus.getDefault().post(new EventHiddenData(1));
                    mDragHelper.settleCapturedViewAt(getPaddingLeft() + childParams.leftMargin, (int) releasedChild.getY());
                }else{
                    EventBus.getDefault().post(new EventHiddenData(2));
                    mDragHelper.settleCapturedViewAt(getWidth() - releasedChild.getWidth() - getPaddingRight() - childParams.rightMargin, (int) releasedChild.getY());
                }
            }

            // Starts the redraw chain in computeScroll that carries the settle animation.
            DragLayout3.this.invalidate();

        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {

            // A positive range lets the helper start a drag on the clickable child once the touch
            // passes the slop.
            return getMeasuredWidth() - child.getMeasuredWidth();
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return getMeasuredHeight() - child.getMeasuredHeight();
        }

        @Override
        public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
            super.onViewCaptured(capturedChild, activePointerId);
            // Records the starting position for the log line.
            mLeft = capturedChild.getLeft();
            mTop = capturedChild.getTop();
            Log.e("lk", "onViewCaptured: left:" + mLeft + "-------top:" + mTop);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
        }
    }

}
