/*
 * Draws thin grey divider lines between the cells of a RecyclerView grid and reserves room for
 * them. getItemOffsets leaves a gap of `size` pixels to the right of and below each cell, and
 * onDraw paints rectangles into those same gaps. Both ask the shared helpers which cell is in the
 * last column or the last row, and skip those edges. The column count comes from the layout
 * manager, and cells are numbered as if each one takes exactly one span.
 */
package com.teltavia.beibei.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Thin grey lines between the cells of a grid list: one under each row but the last, and one to
 * the right of each cell but the last of its row.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Opaque light grey, in ARGB.
     */
    private static final int COLOR = 0xFFE5E5E5;

    private final Paint paint = new Paint();
    /**
     * Line thickness in pixels: the display density rounded, at least 1, so about one dp. For
     * example, density 2.75 gives 3 and density 0.75 gives 1.
     */
    private final int size;

    public DividerGridItemDecoration(Context context) {
        size = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        paint.setColor(COLOR);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int spanCount = spanCount(parent);
        int count = parent.getChildCount();
        // Without an adapter, only the attached children are counted, so the last row is judged
        // among the visible cells.
        int total = parent.getAdapter() == null ? count : parent.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (!isLastRow(position, spanCount, total)) {
                int top = child.getBottom() + params.bottomMargin;
                // The horizontal line runs `size` past the cell's right edge so it also fills the
                // square where it crosses the vertical line.
                c.drawRect(child.getLeft() - params.leftMargin, top,
                        child.getRight() + params.rightMargin + size, top + size, paint);
            }
            if (!isLastColumn(position, spanCount)) {
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, child.getTop() - params.topMargin, left + size,
                        child.getBottom() + params.bottomMargin, paint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = spanCount(parent);
        int position = parent.getChildAdapterPosition(view);
        int total = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // A view with no adapter position (negative) counts as both last column and last row, so
        // it gets no offsets.
        outRect.set(0, 0, isLastColumn(position, spanCount) ? 0 : size,
                isLastRow(position, spanCount, total) ? 0 : size);
    }

    /**
     * Any layout manager other than the two grid types counts as one column, so every cell is last
     * in its row and no vertical lines appear.
     */
    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            return ((GridLayoutManager) manager).getSpanCount();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) manager).getSpanCount();
        }
        return 1;
    }

    private static boolean isLastColumn(int position, int spanCount) {
        // Example with 3 spans: position 5 gives (5+1)%3 == 0, so it is last in its row; position
        // 4 is not.
        return position < 0 || (position + 1) % spanCount == 0;
    }

    private static boolean isLastRow(int position, int spanCount, int total) {
        if (position < 0 || total <= 0) {
            return true;
        }
        // Row count rounded up. Example: 7 items in 3 spans give 3 rows, so position 6 (row 2) is
        // in the last row and position 5 (row 1) is not.
        int rows = (total + spanCount - 1) / spanCount;
        return position / spanCount == rows - 1;
    }
}
