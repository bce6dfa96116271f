/*
 * Keeps two pixel sizes: the selected size, converted from sp once, and the normal size, read from
 * the first tab title after each rebuild. Each path that changes the selected tab, the tabs or the
 * selected size calls updateTextSizes, which resizes every title.
 */
package com.teltavia.beibei.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;

/**
 * SlidingTabLayout whose selected tab can show its title in a larger size (setSelectTextsize).
 */
public class MySlidingTabLayout extends SlidingTabLayout {

    /**
     * -1 means unset; updateTextSizes does nothing until setSelectTextsize stores a positive size.
     */
    private float mSelectTextSizePx = -1;
    private float mNormalTextSizePx = -1;

    public MySlidingTabLayout(Context context) {
        super(context);
    }

    public MySlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Title size of the selected tab, in sp; the other tabs keep the normal size. */
    public void setSelectTextsize(float textSizeSp) {
        mSelectTextSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                getResources().getDisplayMetrics());
        updateTextSizes(getCurrentTab());
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Right after a rebuild every tab has the normal size.
        if (getTabCount() > 0 && getTitleView(0) != null) {
            mNormalTextSizePx = getTitleView(0).getTextSize();
        }
        updateTextSizes(getCurrentTab());
    }

    @Override
    public void setCurrentTab(int currentTab) {
        super.setCurrentTab(currentTab);
        updateTextSizes(currentTab);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        updateTextSizes(position);
    }

    private void updateTextSizes(int selected) {
        if (mSelectTextSizePx <= 0) {
            return;
        }
        for (int i = 0; i < getTabCount(); i++) {
            TextView title = getTitleView(i);
            if (title == null) {
                continue;
            }
            if (i == selected) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSelectTextSizePx);
            } else if (mNormalTextSizePx > 0) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNormalTextSizePx);
            }
        }
    }
}
