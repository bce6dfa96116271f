package com.teltavia.beibei.view.banner2.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal layout for a carousel: the item nearest the middle is drawn full size and the others
 * smaller the farther they are from it; smoothScrollToPosition brings an item to the middle.
 * state is the RecyclerView.State of the last layout or scroll, for callers that scroll by hand.
 */
public class BannerLayoutManager extends LinearLayoutManager {

    /** Size of an item one item-width away from the middle, relative to the middle one. */
    private static final float SIDE_SCALE = 0.85f;

    public RecyclerView.State state;

    public BannerLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.state = state;
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.state = state;
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    /** Adapter position of the item nearest the middle, or 0 when there is none. */
    public int getCurrentPosition() {
        View center = findCenterView();
        return center == null ? 0 : getPosition(center);
    }

    private View findCenterView() {
        int middle = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        View closest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childMiddle = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2;
            int distance = Math.abs(childMiddle - middle);
            if (distance < best) {
                best = distance;
                closest = child;
            }
        }
        return closest;
    }

    private void scaleChildren() {
        int middle = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = Math.max(1, getDecoratedRight(child) - getDecoratedLeft(child));
            int childMiddle = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2;
            float away = Math.min(1f, Math.abs(childMiddle - middle) / (float) width);
            float scale = 1f - (1f - SIDE_SCALE) * away;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
