/*
 * Draws a horizontal line over a RecyclerView, at the bottom edge of each visible row except the
 * last item, inset mDividerStart from the left and mDividerEnd from the right, in the given color
 * and stroke width.
 */
package com.teltavia.beibei.activity;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    //线的颜色
    private int mDividerColor;
    private int mDividerStart;
    private int mDividerEnd;
    private int mDividerSize;

    private Paint mPaint;

    public SimpleDividerItemDecoration(int dividerColor, int dividerStart, int dividerEnd, int dividerSize) {
        mDividerColor = dividerColor;
        mDividerStart = dividerStart;
        mDividerEnd = dividerEnd;
        mDividerSize = dividerSize;
        // The paint is built once here and reused on every draw pass.
        mPaint = new Paint();
        mPaint.setColor(mDividerColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mDividerSize);


    }


    /**
     * 重写了onDrawOver方法可以在所有View的上方再绘制一个Decoration
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Skips the last adapter item: with 5 items, positions 0–3 get a line. A child being
            // removed reports -1 and still gets one.
            if (parent.getChildAdapterPosition(child) < state.getItemCount() - 1) {
                c.drawLine(mDividerStart,
                        child.getBottom(),
                        parent.getWidth() - mDividerEnd,
                        child.getBottom(),
                        mPaint);
            }

        }
    }
}
