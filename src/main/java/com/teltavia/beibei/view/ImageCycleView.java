/*
 * Keeps the picture urls, titles and advert flags in three parallel lists and feeds them to an
 * inner ViewPager. Its adapter reports a large page count and maps each page to a picture by page
 * modulo picture count. Every page change goes through showPage, which updates the title, advert
 * mark and dots for that index. A Runnable posted on this view moves the pager forward one page at
 * each interval. It is only scheduled while the view is attached and has two or more pictures, is
 * paused while a finger is down, and is cancelled on detach.
 */
package com.teltavia.beibei.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.beibei.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner that cycles through pictures every 5 seconds (and by swiping, round past either end),
 * with the current picture's title and a row of dots along the bottom and an "广告" mark on the
 * pictures flagged as adverts. The listener loads each picture and gets the taps; taps are
 * ignored while the view is not clickable.
 */
public class ImageCycleView extends FrameLayout {

    /** Loads the pictures and handles taps on them. */
    public interface ImageCycleViewListener {
        /**
         * Called for each page the adapter creates, with an empty string when the list holds null,
         * so it can run many times for the same picture as pages are made and destroyed.
         */
        void displayImage(String imageURL, ImageView imageView);

        /**
         * postion is the picture's index in the list given (0 to count - 1), not the pager page;
         * it is only called while the banner is clickable.
         */
        void onImageClick(String imageURL, int postion, View imageView);
    }

    /**
     * Milliseconds passed to postDelayed between automatic turns.
     */
    private static final long CYCLE_INTERVAL = 5000;
    /** Pages either side of the middle, so swiping goes round for a long way in both directions. */
    private static final int LOOP_PAGES = 10000;

    private final ViewPager mPager;
    private final TextView mTitleView;
    private final LinearLayout mDots;
    private final TextView mAdverMark;
    /**
     * Indexed by picture: titles and flags may be shorter than mImages, and showPage treats a
     * missing entry as no title and no advert.
     */
    private final List<String> mImages = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();
    private final List<String> mAdverFlags = new ArrayList<>();
    private ImageCycleViewListener mListener;
    /**
     * True between onAttachedToWindow and onDetachedFromWindow; scheduleCycle posts nothing while
     * it is false.
     */
    private boolean mAttached;

    /**
     * Each run moves one page forward with animation and then posts itself again. Because pages
     * map to pictures by modulo, +1 past the last picture shows the first.
     */
    private final Runnable mCycleTask = new Runnable() {
        @Override
        public void run() {
            if (mImages.size() > 1) {
                mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
            }
            scheduleCycle();
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Taps reach the listener until a caller turns them off with setClickable(false).
        setClickable(true);
        mPager = new ViewPager(context);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the title, advert mark and dots in step with swipes and with the timer's
                // turns.
                showPage(position);
            }
        });
        mPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // No automatic turn while a finger is on the pictures.
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                    removeCallbacks(mCycleTask);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    // Lifting a finger or a cancelled gesture restarts the full interval from now
                    // instead of resuming the old countdown.
                    scheduleCycle();
                }
                // Returning false leaves the event to the ViewPager, so swiping still works; this
                // listener only watches.
                return false;
            }
        });
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 8dp in pixels, used for the bar padding, for the mark's padding (halved and quartered)
        // and for its margins.
        int pad = AppUtil.dip2px(getContext(), 8);
        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setPadding(pad, pad / 2, pad, pad / 2);
        bottom.setBackgroundColor(0x66000000);
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 gives the title all the width the dots leave, so a long title
        // is cut with an ellipsis and the dots keep their place.
        bottom.addView(mTitleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mDots = new LinearLayout(context);
        mDots.setOrientation(LinearLayout.HORIZONTAL);
        bottom.addView(mDots, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mAdverMark = new TextView(context);
        mAdverMark.setText("广告");
        mAdverMark.setTextColor(Color.WHITE);
        mAdverMark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mAdverMark.setBackgroundColor(0x80000000);
        mAdverMark.setPadding(pad / 2, pad / 4, pad / 2, pad / 4);
        // Hidden until showPage finds a "1" flag for the current picture.
        mAdverMark.setVisibility(GONE);
        LayoutParams markParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END);
        markParams.setMargins(pad, pad, pad, pad);
        addView(mAdverMark, markParams);
    }

    /**
     * Shows the pictures (urls) with their titles (same order; may be null or shorter). Starts the
     * automatic turning when there is more than one picture.
     */
    public void setImageResources(ArrayList<String> imageUrls, ArrayList<String> titles,
                                  ImageCycleViewListener listener) {
        mListener = listener;
        // The lists are copied, so later changes to the caller's lists do not reach the banner
        // until this is called again.
        mImages.clear();
        if (imageUrls != null) {
            mImages.addAll(imageUrls);
        }
        mTitles.clear();
        if (titles != null) {
            mTitles.addAll(titles);
        }
        // Dots are rebuilt first so that showPage below finds one dot per picture.
        buildDots();
        // A new adapter on each call makes the pager recreate its pages from the current lists.
        mPager.setAdapter(new CycleAdapter());
        if (mImages.size() > 1) {
            int middle = LOOP_PAGES / 2;
            // Starts at the multiple of the picture count just below the middle, so the first page
            // shown is picture 0. With 3 pictures: middle 5000, 5000 % 3 = 2, page 4998, and 4998
            // % 3 = 0.
            mPager.setCurrentItem(middle - middle % mImages.size(), false);
        }
        // Called directly because setCurrentItem reports no selection when the page does not
        // change, for example with one picture at page 0.
        showPage(mPager.getCurrentItem());
        // Restarts the timer, so a call with one picture or none also stops the turning.
        scheduleCycle();
    }

    /** One flag per picture: "1" marks the picture as an advert. */
    public void setAdverIsShow(ArrayList<String> adverFlags) {
        mAdverFlags.clear();
        if (adverFlags != null) {
            mAdverFlags.addAll(adverFlags);
        }
        // Refreshes the mark at once for the picture now shown; flags are read by index, so they
        // must be in the same order as the urls.
        showPage(mPager.getCurrentItem());
    }

    private int indexOf(int page) {
        // Returning 0 for an empty list avoids a division by zero; with one picture the adapter
        // has one page, so the result is 0 as well.
        return mImages.isEmpty() ? 0 : page % mImages.size();
    }

    private void showPage(int page) {
        int index = indexOf(page);
        // A missing or null title shows as empty text rather than leaving the previous picture's
        // title.
        mTitleView.setText(index < mTitles.size() && mTitles.get(index) != null ? mTitles.get(index) : "");
        mAdverMark.setVisibility(index < mAdverFlags.size() && "1".equals(mAdverFlags.get(index)) ? VISIBLE : GONE);
        // With fewer than two pictures there are no dots and this loop does nothing. The cast
        // relies on each dot's background being the GradientDrawable made in buildDots.
        for (int i = 0; i < mDots.getChildCount(); i++) {
            mDots.getChildAt(i).setSelected(i == index);
            ((GradientDrawable) mDots.getChildAt(i).getBackground()).setColor(i == index ? Color.WHITE : 0x80FFFFFF);
        }
    }

    private void buildDots() {
        mDots.removeAllViews();
        // A single picture gets no dots, which matches the one-page adapter and the timer that
        // does not run.
        if (mImages.size() < 2) {
            return;
        }
        int size = AppUtil.dip2px(getContext(), 6);
        for (int i = 0; i < mImages.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(0x80FFFFFF);
            dot.setBackground(shape);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // A left margin of half a dot spaces the dots apart from each other and from the
            // title.
            params.leftMargin = size / 2;
            mDots.addView(dot, params);
        }
    }

    private void scheduleCycle() {
        // Cancelling first means repeated calls leave at most one pending turn.
        removeCallbacks(mCycleTask);
        if (mAttached && mImages.size() > 1) {
            postDelayed(mCycleTask, CYCLE_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        scheduleCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared first, so a later scheduleCycle, such as from a touch up, posts nothing until
        // the view is attached again.
        mAttached = false;
        removeCallbacks(mCycleTask);
        super.onDetachedFromWindow();
    }

    private class CycleAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // With more than one picture: LOOP_PAGES pages, all mapped back by indexOf. With one
            // or none: the real count, so a single picture cannot be swiped.
            return mImages.size() > 1 ? LOOP_PAGES : mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page is identified by its ImageView, the object instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // index and url are captured per page, so a tap reports the picture this page shows.
            final int index = indexOf(position);
            final String url = mImages.get(index) == null ? "" : mImages.get(index);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isClickable is read at tap time, so setClickable(false) on the banner also
                    // blocks taps on pages already made.
                    if (isClickable() && mListener != null) {
                        mListener.onImageClick(url, index, v);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (mListener != null) {
                mListener.displayImage(url, imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page view is dropped when it leaves the pager's kept range; a later visit makes
            // a new ImageView and loads the picture again.
            container.removeView((View) object);
        }
    }
}
