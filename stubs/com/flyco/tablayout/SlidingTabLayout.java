/* Stand-in for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout): a scrollable strip of
   title tabs bound to a support ViewPager, with an indicator under the current tab that follows
   the pager's scrolling. A tab click moves the pager and tells the OnTabSelectListener. Built in
   code; from XML it reads a few "tl_" attributes by name (colours, text size, indicator size, tab
   width and padding) and ignores the rest. */
package com.flyco.tablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int TEXT_BOLD_WHEN_SELECT = 1;
    private static final int TEXT_BOLD_BOTH = 2;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF indicatorRect = new RectF();

    private ViewPager viewPager;
    private PagerAdapter observedAdapter;
    private List<String> titles;
    private OnTabSelectListener listener;
    private int tabCount;
    private int currentTab;
    private float currentPositionOffset;

    private int indicatorColor;
    private float indicatorHeight;
    private float indicatorWidth;
    private float indicatorCornerRadius;
    private int textSelectColor;
    private int textUnselectColor;
    private float textSizePx;
    private int textBold;
    private float tabPadding;
    private boolean tabSpaceEqual;
    private float tabWidthPx;

    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);
        setHorizontalScrollBarEnabled(false);

        TabAttrs a = new TabAttrs(context, attrs);
        indicatorColor = a.color("tl_indicator_color", Color.WHITE);
        indicatorHeight = a.dimension("tl_indicator_height", TabAttrs.dp2px(context, 2));
        indicatorWidth = a.dimension("tl_indicator_width", -1);
        indicatorCornerRadius = a.dimension("tl_indicator_corner_radius", 0);
        textSelectColor = a.color("tl_textSelectColor", Color.WHITE);
        textUnselectColor = a.color("tl_textUnselectColor", 0xAAFFFFFF);
        textSizePx = a.dimension("tl_textsize", TabAttrs.sp2px(context, 14));
        textBold = a.integer("tl_textBold", 0);
        tabSpaceEqual = a.bool("tl_tab_space_equal", false);
        tabWidthPx = a.dimension("tl_tab_width", -1);
        tabPadding = a.dimension("tl_tab_padding",
                tabSpaceEqual || tabWidthPx > 0 ? 0 : TabAttrs.dp2px(context, 20));

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Binds to a pager whose adapter gives the titles (getPageTitle). */
    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        bind(vp, null);
    }

    /** Binds to a pager with one title per page, in page order. */
    public void setViewPager(ViewPager vp, String[] titles) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be EMPTY !");
        }
        if (titles.length != vp.getAdapter().getCount()) {
            throw new IllegalStateException("Titles length must be the same as the page count !");
        }
        bind(vp, new ArrayList<>(Arrays.asList(titles)));
    }

    private void bind(ViewPager vp, List<String> titleList) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(adapterObserver);
            observedAdapter = null;
        }
        viewPager = vp;
        titles = titleList;
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        if (titles == null) {
            // Titles come from the adapter, so the tabs follow its changes.
            observedAdapter = vp.getAdapter();
            observedAdapter.registerDataSetObserver(adapterObserver);
        }
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the titles or the pager's adapter. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        tabCount = titles != null ? titles.size() : (adapter == null ? 0 : adapter.getCount());
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = titles != null ? titles.get(i) : adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title);
        }
        updateTabStyles();
        currentTab = viewPager == null ? 0 : Math.min(viewPager.getCurrentItem(), Math.max(tabCount - 1, 0));
        currentPositionOffset = 0;
        updateTabSelection(currentTab);
        invalidate();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setText(title);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = tabsContainer.indexOfChild(v);
                if (index < 0 || viewPager == null) {
                    return;
                }
                if (viewPager.getCurrentItem() != index) {
                    viewPager.setCurrentItem(index);
                    if (listener != null) {
                        listener.onTabSelect(index);
                    }
                } else if (listener != null) {
                    listener.onTabReselect(index);
                }
            }
        });
        tabsContainer.addView(tab, position);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            LinearLayout.LayoutParams lp;
            if (tabSpaceEqual) {
                lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            } else if (tabWidthPx > 0) {
                lp = new LinearLayout.LayoutParams((int) tabWidthPx, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            tab.setLayoutParams(lp);
            tab.setPadding((int) tabPadding, 0, (int) tabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            tab.setTextColor(i == currentTab ? textSelectColor : textUnselectColor);
            tab.setTypeface(null, textBold == TEXT_BOLD_BOTH ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == position;
            tab.setTextColor(selected ? textSelectColor : textUnselectColor);
            tab.setSelected(selected);
            if (textBold == TEXT_BOLD_WHEN_SELECT) {
                tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            }
        }
    }

    /** Tab width in dp; zero or less lets each tab wrap its title. */
    public void setTabWidth(float tabWidthDp) {
        tabWidthPx = tabWidthDp > 0 ? TabAttrs.dp2px(getContext(), tabWidthDp) : -1;
        updateTabStyles();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Selects a tab by moving the pager to its page; the listener is not called. */
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        if (viewPager != null) {
            viewPager.setCurrentItem(currentTab);
        }
        updateTabSelection(currentTab);
        invalidate();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getTabCount() {
        return tabCount;
    }

    public TextView getTitleView(int tab) {
        // The tab child here is the TextView itself, so an index with no tab returns null; the
        // library's version looks the title up inside an inflated tab view and throws for such an
        // index.
        return (TextView) tabsContainer.getChildAt(tab);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentTab = position;
        currentPositionOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        updateTabSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void scrollToCurrentTab() {
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null || tabCount <= 0) {
            return;
        }
        float center = tab.getLeft() + tab.getWidth() / 2f;
        View next = tabsContainer.getChildAt(currentTab + 1);
        if (next != null && currentPositionOffset > 0) {
            float nextCenter = next.getLeft() + next.getWidth() / 2f;
            center += (nextCenter - center) * currentPositionOffset;
        }
        scrollTo((int) (center - getWidth() / 2f), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null || indicatorHeight <= 0) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentTab + 1);
        if (next != null && currentPositionOffset > 0) {
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        if (indicatorWidth > 0) {
            float center = (left + right) / 2f;
            left = center - indicatorWidth / 2f;
            right = center + indicatorWidth / 2f;
        }
        float offsetX = getPaddingLeft();
        // The indicator always sits flush against the bottom edge, with no margins, whereas the
        // library also places it by its indicator gravity and margin attributes.
        indicatorRect.set(offsetX + left, getHeight() - indicatorHeight, offsetX + right, getHeight());
        indicatorPaint.setColor(indicatorColor);
        canvas.drawRoundRect(indicatorRect, indicatorCornerRadius, indicatorCornerRadius, indicatorPaint);
    }
}
