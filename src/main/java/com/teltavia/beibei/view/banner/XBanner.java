/*
 * Shows one ImageView per model in a ViewPager inside this FrameLayout. setBannerData copies the
 * models and installs a fresh BannerAdapter. With more than one model the pager reports LOOP_PAGES
 * pages and starts near their middle, so a swipe can go far either way. Each pager position maps
 * to a model by position modulo the data size, both when building pages and when forwarding page
 * callbacks. Auto play is one Runnable posted to this view; scheduleAutoPlay reposts it, and
 * touches and detaching cancel it.
 */
package com.teltavia.beibei.view.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of pictures, one page per data model, going round past either end and turning by itself
 * every 3 seconds (while there is more than one page and auto play is on). The XBannerAdapter
 * loads each page's ImageView from its model; taps go to the OnItemClickListener. Page changes
 * are reported with the model's position.
 */
public class XBanner extends FrameLayout {

    /** Fills a page's view from its model. */
    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    /** Told which page was tapped. */
    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    /**
     * Milliseconds between automatic page turns, passed to postDelayed.
     */
    private static final long AUTO_PLAY_INTERVAL = 3000;
    /**
     * Page count reported when there is more than one model, so the loop is long but not endless.
     */
    private static final int LOOP_PAGES = 10000;

    private final ViewPager mPager;
    private final List<Object> mData = new ArrayList<>();
    private XBannerAdapter mAdapter;
    private OnItemClickListener mItemClickListener;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private boolean mAutoPlay = true;
    /**
     * Set by onAttachedToWindow and cleared by onDetachedFromWindow; scheduleAutoPlay posts only
     * while it is true.
     */
    private boolean mAttached;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            // With zero or one model there is no next page; scheduleAutoPlay below then posts
            // nothing, so the chain stops.
            if (mData.size() > 1) {
                mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
            }
            // Reposting from inside the task keeps pages turning; scheduleAutoPlay removes pending
            // copies first, so only one stays queued.
            scheduleAutoPlay();
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPager = new ViewPager(context);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The empty check also avoids a modulo by zero; e.g. with 3 models, pager position
                // 4998 is reported as 4998 % 3 = 0.
                if (mPageChangeListener != null && !mData.isEmpty()) {
                    mPageChangeListener.onPageScrolled(position % mData.size(), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mPageChangeListener != null && !mData.isEmpty()) {
                    mPageChangeListener.onPageSelected(position % mData.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Cancels the pending turn while a finger is down so the page does not move under it, and
        // restarts the full interval on release. Returning false leaves the swipe and the page
        // click to the ViewPager.
        mPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                    removeCallbacks(mAutoPlayTask);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    scheduleAutoPlay();
                }
                return false;
            }
        });
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setIsAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        // Turning auto play off cancels the queued task, because scheduleAutoPlay removes it
        // before checking mAutoPlay.
        scheduleAutoPlay();
    }

    /** How each page's ImageView is filled from its model. */
    public void loadImage(XBannerAdapter adapter) {
        mAdapter = adapter;
        // Before setBannerData there is no pager adapter, and the loader is only stored for the
        // first pages. Otherwise, since getItemPosition returns POSITION_NONE, this rebuilds the
        // current pages with the new loader.
        if (mPager.getAdapter() != null) {
            mPager.getAdapter().notifyDataSetChanged();
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /** One page per model; null or empty shows no page. */
    public void setBannerData(List<?> models) {
        mData.clear();
        if (models != null) {
            mData.addAll(models);
        }
        // A new adapter each time drops the pages built from the old data.
        mPager.setAdapter(new BannerAdapter());
        if (mData.size() > 1) {
            int middle = LOOP_PAGES / 2;
            // Starts on a multiple of the data size so the first model shows; e.g. 3 models: 5000
            // - 5000 % 3 = 4998, and 4998 % 3 = 0.
            mPager.setCurrentItem(middle - middle % mData.size(), false);
        }
        scheduleAutoPlay();
    }

    private void scheduleAutoPlay() {
        // Removing first means repeated calls never queue more than one task.
        removeCallbacks(mAutoPlayTask);
        if (mAutoPlay && mAttached && mData.size() > 1) {
            postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        scheduleAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttached = false;
        // Stops any queued turn so the task does not run on a detached view.
        removeCallbacks(mAutoPlayTask);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One model gives one page with no looping; no models gives zero pages, so
            // instantiateItem never divides by an empty size.
            return mData.size() > 1 ? LOOP_PAGES : mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt when the loader changes.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The index and model are captured when the page is built, and the click listener
            // reports those.
            final int index = position % mData.size();
            final Object model = mData.get(index);
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(XBanner.this, model, v, index);
                    }
                }
            });
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Without a loader the page stays empty until loadImage rebuilds it.
            if (mAdapter != null) {
                mAdapter.loadBanner(XBanner.this, model, view, index);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the ImageView returned by instantiateItem, matched by identity in
            // isViewFromObject.
            container.removeView((View) object);
        }
    }
}
