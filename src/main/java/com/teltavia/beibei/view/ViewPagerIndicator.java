package com.teltavia.beibei.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of column titles for a ViewPager, each a set share of the screen width
 * (setShowCountTitle), with a line under the current title that follows page drags. The
 * selected title has its own colour. When the row sits in a HorizontalScrollView, the view is
 * scrolled to keep the current title in sight.
 */
public class ViewPagerIndicator extends LinearLayout {

    /** Told about the pager's page changes. */
    public interface PageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mLineHeight;
    private final List<String> mTitles = new ArrayList<>();
    private int mVisibleCount = 4;
    private int mColorNormal = 0xFF666666;
    private int mColorSelect = 0xFF22977D;
    private int mCurrent;
    private float mOffset;
    private ViewPager mViewPager;
    private HorizontalScrollView mScrollView;
    private PageChangeListener mListener;

    private final ViewPager.OnPageChangeListener mPagerListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            scroll(position, positionOffset);
            if (mListener != null) {
                mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            highlight(position);
            if (mListener != null) {
                mListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mListener != null) {
                mListener.onPageScrollStateChanged(state);
            }
        }
    };

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mLineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        mLinePaint.setStyle(Paint.Style.FILL);
    }

    /** How many titles share the screen width; more titles scroll. */
    public void setShowCountTitle(int count) {
        if (count > 0) {
            mVisibleCount = count;
            layoutTitles();
        }
    }

    public void setColorNormal(int color) {
        mColorNormal = color;
        highlight(mCurrent);
    }

    public void setColorSelect(int color) {
        mColorSelect = color;
        highlight(mCurrent);
    }

    /** The titles, one per page. */
    public void setTabItemTitles(List<String> titles) {
        mTitles.clear();
        if (titles != null) {
            mTitles.addAll(titles);
        }
        removeAllViews();
        for (String title : mTitles) {
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setText(title);
            addView(view);
        }
        layoutTitles();
        highlight(Math.min(mCurrent, Math.max(mTitles.size() - 1, 0)));
    }

    /**
     * Follows pager's pages; scrollView is the scrolling parent kept on the current title (may be
     * null). Moves to page pos.
     */
    public void setViewPager(ViewPager pager, HorizontalScrollView scrollView, int pos) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPagerListener);
        }
        mViewPager = pager;
        mScrollView = scrollView;
        mViewPager.addOnPageChangeListener(mPagerListener);
        mViewPager.setCurrentItem(pos);
        highlight(pos);
        scroll(pos, 0);
    }

    /** A tap on a title shows its page. */
    public void setItemClickEvent() {
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(index);
                    } else {
                        setCurrentItem(index);
                    }
                }
            });
        }
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        mListener = listener;
    }

    /** Marks title position as current (and shows its page when a pager is set). */
    public void setCurrentItem(int position) {
        if (mViewPager != null && mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position);
        }
        highlight(position);
        scroll(position, 0);
    }

    private int titleWidth() {
        return getResources().getDisplayMetrics().widthPixels / mVisibleCount;
    }

    private void layoutTitles() {
        int width = titleWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT));
        }
    }

    private void highlight(int position) {
        mCurrent = position;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == position ? mColorSelect : mColorNormal);
            }
            child.setSelected(i == position);
        }
        invalidate();
    }

    private void scroll(int position, float offset) {
        mCurrent = position;
        mOffset = offset;
        if (mScrollView != null) {
            int width = titleWidth();
            // Keep the current title second from the left once the row is longer than the screen.
            int x = (int) ((position - 1 + offset) * width);
            mScrollView.scrollTo(Math.max(0, x), 0);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        int width = titleWidth();
        float left = (mCurrent + mOffset) * width + width / 4f;
        mLinePaint.setColor(mColorSelect);
        canvas.drawRect(left, getHeight() - mLineHeight, left + width / 2f, getHeight(), mLinePaint);
    }
}
