package com.teltavia.basecomponet.customview.recycleview.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A coloured gap after each item of a list: to the right of it for HORIZONTAL (0), below it for
 * VERTICAL (1). The first and the last few items can be left without a gap (setNoShowDivider).
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final Context mContext;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mSize;
    private int mOrientation = LinearLayoutManager.VERTICAL;
    private int mNoDividerHead;
    private int mNoDividerTail;

    public SpacesItemDecoration(Context context) {
        mContext = context;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0);
    }

    /** Gap colour (a colour resource id) and size in px. */
    public void setParam(int colorResId, int size) {
        mPaint.setColor(ContextCompat.getColor(mContext, colorResId));
        mSize = Math.max(0, size);
    }

    /** How many items at the start and at the end get no gap after them. */
    public void setNoShowDivider(int headCount, int tailCount) {
        mNoDividerHead = Math.max(0, headCount);
        mNoDividerTail = Math.max(0, tailCount);
    }

    /** LinearLayoutManager.HORIZONTAL (0) or VERTICAL (1). */
    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    private boolean hasGap(int position, int itemCount) {
        return position != RecyclerView.NO_POSITION && position >= mNoDividerHead
                && position < itemCount - mNoDividerTail;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        if (!hasGap(parent.getChildAdapterPosition(view), state.getItemCount())) {
            return;
        }
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            outRect.right = mSize;
        } else {
            outRect.bottom = mSize;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mSize <= 0 || mPaint.getAlpha() == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasGap(parent.getChildAdapterPosition(child), state.getItemCount())) {
                continue;
            }
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mSize, child.getBottom(), mPaint);
            } else {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mSize, mPaint);
            }
        }
    }
}
