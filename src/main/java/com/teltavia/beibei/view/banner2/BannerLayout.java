package com.teltavia.beibei.view.banner2;

import android.content.Context;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.teltavia.beibei.view.banner2.layoutmanager.BannerLayoutManager;

/**
 * Carousel of items in a horizontal RecyclerView (mRecyclerView, laid out by mLayoutManager):
 * the item in the middle is full size, its neighbours show smaller at the sides, and a fling
 * stops with an item in the middle. The first and last items can reach the middle too.
 */
public class BannerLayout extends FrameLayout {

    /** Told which item was tapped; the adapter calls it. */
    public interface OnBannerItemClickListener {
        void onItemClick(int position, Object o);
    }

    public final RecyclerView mRecyclerView;
    public final BannerLayoutManager mLayoutManager;
    private RecyclerView.OnScrollListener mScrollListener;

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mLayoutManager = new BannerLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        new LinearSnapHelper().attachToRecyclerView(mRecyclerView);
        // Side padding of half the free width lets the first and last items reach the middle.
        mRecyclerView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                View child = mRecyclerView.getChildAt(0);
                if (child == null) {
                    return;
                }
                int padding = Math.max(0, (mRecyclerView.getWidth() - child.getWidth()) / 2);
                if (padding != mRecyclerView.getPaddingLeft() || padding != mRecyclerView.getPaddingRight()) {
                    mRecyclerView.setPadding(padding, mRecyclerView.getPaddingTop(), padding,
                            mRecyclerView.getPaddingBottom());
                }
            }
        });
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public RecyclerView getmRecyclerView() {
        return mRecyclerView;
    }

    /** Listener for the carousel's scrolling; replaces the one set before. */
    public void setScrollListener(RecyclerView.OnScrollListener listener) {
        if (mScrollListener != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
        mScrollListener = listener;
        if (listener != null) {
            mRecyclerView.addOnScrollListener(listener);
        }
    }
}
