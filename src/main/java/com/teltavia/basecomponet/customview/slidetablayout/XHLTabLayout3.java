package com.teltavia.basecomponet.customview.slidetablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * TabLayout for the column strips. The tab titles can be given as a list (setTitles), which then
 * wins over the pager adapter's page titles; tabs can share the width equally with a set number
 * of them across the strip (setShowCount + setEqual); and the indicator can be moved along with
 * a page drag (redrawIndicator).
 */
public class XHLTabLayout3 extends TabLayout {

    private final List<String> mTitles = new ArrayList<>();
    private int mShowCount;
    private boolean mEqual;

    public XHLTabLayout3(Context context) {
        super(context);
    }

    public XHLTabLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XHLTabLayout3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Tab titles in tab order; tabs made later take their title from here too. */
    public void setTitles(List<String> titles) {
        mTitles.clear();
        if (titles != null) {
            mTitles.addAll(titles);
        }
        for (int i = 0; i < getTabCount() && i < mTitles.size(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null) {
                tab.setText(mTitles.get(i));
            }
        }
    }

    /** How many tabs fill the strip's width when tabs share it equally. */
    public void setShowCount(int showCount) {
        mShowCount = showCount;
        requestLayout();
    }

    /** Whether the tabs share the width equally (see setShowCount) or each wraps its title. */
    public void setEqual(boolean equal) {
        mEqual = equal;
        requestLayout();
    }

    /** Moves the indicator (and the strip) to position plus positionOffset of the next tab. */
    public void redrawIndicator(int position, float positionOffset) {
        if (position >= 0 && position < getTabCount()) {
            setScrollPosition(position, positionOffset, true);
        }
    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        if (position >= 0 && position < mTitles.size()) {
            tab.setText(mTitles.get(position));
        }
        super.addTab(tab, position, setSelected);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int tabCount = getTabCount();
        int minWidth = 0;
        if (mEqual && mShowCount > 0 && tabCount > 0 && width > 0) {
            minWidth = width / Math.min(mShowCount, tabCount);
        }
        // The tab views sit in the strip, the layout's only child.
        View strip = getChildCount() > 0 ? getChildAt(0) : null;
        if (strip instanceof ViewGroup) {
            ViewGroup tabs = (ViewGroup) strip;
            for (int i = 0; i < tabs.getChildCount(); i++) {
                View tabView = tabs.getChildAt(i);
                if (tabView.getMinimumWidth() != minWidth) {
                    tabView.setMinimumWidth(minWidth);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
