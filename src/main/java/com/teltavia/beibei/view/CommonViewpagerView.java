package com.teltavia.beibei.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager inside a scrolling page, as tall as the page it shows: each page registers its view
 * (setObjectForPosition) and resetHeight(position) fits the pager to that page, e.g. after a tab
 * change or when the page's list grew.
 */
public class CommonViewpagerView extends ViewPager {

    private final SparseArray<View> mPageViews = new SparseArray<>();
    private int mCurrentPosition;

    public CommonViewpagerView(Context context) {
        super(context);
    }

    public CommonViewpagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view shown as page position. */
    public void setObjectForPosition(View view, int position) {
        mPageViews.put(position, view);
    }

    /** Makes the pager as tall as page position's content. */
    public void resetHeight(int position) {
        mCurrentPosition = position;
        View page = mPageViews.get(position);
        if (page == null) {
            return;
        }
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        page.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = page.getMeasuredHeight();
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else if (params.height == height) {
            return;
        }
        params.height = height;
        setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View page = mPageViews.get(mCurrentPosition);
        if (page != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(page.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
