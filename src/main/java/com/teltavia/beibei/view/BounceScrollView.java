/*
 * Lets the first child be pulled past either end of the scroll and springs it back when the finger
 * lifts. The overshoot is the child's translationX, not the scroll position. A finger-down records
 * X and stops any running spring-back. Each move at an end that pulls outward, or while already
 * stretched, adds PULL_RATIO of the step to the translation. Lift or cancel animates the
 * translation back to 0.
 */
package com.teltavia.beibei.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView (for a strip of column titles) that can be dragged a little past either
 * end; the content springs back when the finger lifts.
 */
public class BounceScrollView extends HorizontalScrollView {

    /** Share of the finger's travel the content follows past an end. */
    private static final float PULL_RATIO = 0.4f;
    /**
     * Milliseconds the spring back to translation 0 takes.
     */
    private static final long BACK_DURATION = 250;

    /**
     * X of the previous event, so each move applies only the step since then.
     */
    private float mLastX;
    private boolean mDragging;

    public BounceScrollView(Context context) {
        super(context);
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BounceScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mDragging = false;
                // A new touch takes over from an unfinished spring-back at the current
                // translation.
                content.animate().cancel();
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - mLastX;
                mLastX = ev.getX();
                boolean atStart = !canScrollHorizontally(-1);
                boolean atEnd = !canScrollHorizontally(1);
                float translation = content.getTranslationX();
                // Example at the start with translation 0: dx = +10 gives next = 4; then dx = -20
                // gives 4 - 8 = -4, clamped to 0, so normal scrolling resumes.
                if ((atStart && (dx > 0 || translation > 0)) || (atEnd && (dx < 0 || translation < 0))) {
                    float next = translation + dx * PULL_RATIO;
                    // Do not cross over from one end's stretch to the other's.
                    if ((translation > 0 && next < 0) || (translation < 0 && next > 0)) {
                        next = 0;
                    }
                    content.setTranslationX(next);
                    mDragging = next != 0;
                    if (mDragging) {
                        // Returning here keeps super from also scrolling while the content is
                        // stretched.
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content.getTranslationX() != 0) {
                    content.animate().translationX(0).setDuration(BACK_DURATION).start();
                }
                mDragging = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev) || mDragging;
    }
}
