package com.teltavia.beibei.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager that goes round: with n > 1 pages it shows n + 2, a copy of the last page before the
 * first (0) and a copy of the first after the last (n + 1); landing on a copy jumps to the page it
 * copies. Page numbers the pager reports and takes are these n + 2 positions, so page i of the
 * adapter is position i + 1. The adapter given is asked for its own page numbers.
 */
public class CycleViewPager extends ViewPager {

    private PagerAdapter mRealAdapter;

    public CycleViewPager(Context context) {
        this(context, null);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state != SCROLL_STATE_IDLE || mRealAdapter == null) {
                    return;
                }
                int count = mRealAdapter.getCount();
                if (count < 2) {
                    return;
                }
                int current = getCurrentItem();
                if (current == 0) {
                    setCurrentItem(count, false);
                } else if (current == count + 1) {
                    setCurrentItem(1, false);
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        mRealAdapter = adapter;
        super.setAdapter(adapter == null ? null : new CycleAdapter(adapter));
        if (adapter != null && adapter.getCount() > 1) {
            setCurrentItem(1, false);
        }
    }

    private static final class CycleAdapter extends PagerAdapter {
        private final PagerAdapter mReal;

        CycleAdapter(PagerAdapter real) {
            mReal = real;
            mReal.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        private int realPosition(int position) {
            int count = mReal.getCount();
            if (count < 2) {
                return position;
            }
            return (position - 1 + count) % count;
        }

        @Override
        public int getCount() {
            int count = mReal.getCount();
            return count < 2 ? count : count + 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return mReal.isViewFromObject(view, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return mReal.instantiateItem(container, realPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mReal.destroyItem(container, realPosition(position), object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mReal.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            mReal.finishUpdate(container);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mReal.getPageTitle(realPosition(position));
        }
    }
}
