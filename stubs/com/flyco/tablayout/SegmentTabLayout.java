/* Stand-in for FlycoTabLayout's SegmentTabLayout (com.flyco.tablayout): a rounded segmented bar
   of title tabs with a filled block behind the selected one. setTabData gives the titles; a tab
   click selects it and tells the OnTabSelectListener; setCurrentTab selects without telling.
   Built in code; from XML it reads a few "tl_" attributes by name (colours, text size, corner
   radius, stroke, tab width and padding) and ignores the rest. */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * Builds a segmented bar: setTabData copies the titles and rebuilds one centred TextView per title
 * in a horizontal LinearLayout. It keeps the selected index unless that index is now past the end,
 * in which case it falls back to 0. Changing the selection recolours the texts, bolds the selected
 * one when tl_textBold is 1, and invalidates. onDraw then paints the bar fill, a rounded block
 * behind the selected tab inset by the stroke width, and the stroke. A negative corner radius
 * means half the height, so a 40 px bar gets 20 px corners. A click on the tab that is already
 * selected calls onTabReselect instead of onTabSelect.
 */
public class SegmentTabLayout extends FrameLayout {

    private static final int TEXT_BOLD_WHEN_SELECT = 1;
    private static final int TEXT_BOLD_BOTH = 2;

    private final LinearLayout tabsContainer;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private String[] titles;
    private OnTabSelectListener listener;
    private int currentTab;

    private int indicatorColor;
    private float indicatorCornerRadius;
    private int barColor;
    private int barStrokeColor;
    private float barStrokeWidth;
    private int textSelectColor;
    private int textUnselectColor;
    private float textSizePx;
    private int textBold;
    private boolean tabSpaceEqual;
    private float tabWidthPx;
    private float tabPadding;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);

        TabAttrs a = new TabAttrs(context, attrs);
        indicatorColor = a.color("tl_indicator_color", 0xFF222831);
        indicatorCornerRadius = a.dimension("tl_indicator_corner_radius", -1);
        barColor = a.color("tl_bar_color", Color.TRANSPARENT);
        barStrokeColor = a.color("tl_bar_stroke_color", indicatorColor);
        barStrokeWidth = a.dimension("tl_bar_stroke_width", TabAttrs.dp2px(context, 1));
        textSelectColor = a.color("tl_textSelectColor", Color.WHITE);
        textUnselectColor = a.color("tl_textUnselectColor", indicatorColor);
        textSizePx = a.dimension("tl_textsize", TabAttrs.sp2px(context, 13));
        textBold = a.integer("tl_textBold", 0);
        tabSpaceEqual = a.bool("tl_tab_space_equal", true);
        tabWidthPx = a.dimension("tl_tab_width", -1);
        tabPadding = a.dimension("tl_tab_padding",
                tabSpaceEqual || tabWidthPx > 0 ? 0 : TabAttrs.dp2px(context, 10));

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Sets the titles and rebuilds the tabs. */
    public void setTabData(String[] titles) {
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be NULL or EMPTY !");
        }
        this.titles = titles.clone();
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setText(titles[i]);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            tab.setPadding((int) tabPadding, 0, (int) tabPadding, 0);
            tab.setTypeface(null, textBold == TEXT_BOLD_BOTH ? Typeface.BOLD : Typeface.NORMAL);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = tabsContainer.indexOfChild(v);
                    if (index < 0) {
                        return;
                    }
                    if (currentTab != index) {
                        setCurrentTab(index);
                        if (listener != null) {
                            listener.onTabSelect(index);
                        }
                    } else if (listener != null) {
                        listener.onTabReselect(index);
                    }
                }
            });
            LinearLayout.LayoutParams lp;
            if (tabSpaceEqual) {
                lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            } else if (tabWidthPx > 0) {
                lp = new LinearLayout.LayoutParams((int) tabWidthPx, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            tabsContainer.addView(tab, lp);
        }
        if (currentTab >= titles.length) {
            currentTab = 0;
        }
        updateTabSelection();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Selects a tab; the listener is not called. */
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabSelection();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private void updateTabSelection() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == currentTab;
            tab.setTextColor(selected ? textSelectColor : textUnselectColor);
            tab.setSelected(selected);
            if (textBold == TEXT_BOLD_WHEN_SELECT) {
                tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight();
        float radius = indicatorCornerRadius < 0 ? height / 2f : indicatorCornerRadius;
        float half = barStrokeWidth / 2f;

        rect.set(half, half, tabsContainer.getWidth() - half, height - half);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(barColor);
        canvas.drawRoundRect(rect, radius, radius, fillPaint);

        View tab = tabsContainer.getChildAt(currentTab);
        if (tab != null) {
            rect.set(tab.getLeft() + barStrokeWidth, barStrokeWidth,
                    tab.getRight() - barStrokeWidth, height - barStrokeWidth);
            fillPaint.setColor(indicatorColor);
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
        }

        if (barStrokeWidth > 0) {
            rect.set(half, half, tabsContainer.getWidth() - half, height - half);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(barStrokeWidth);
            strokePaint.setColor(barStrokeColor);
            canvas.drawRoundRect(rect, radius, radius, strokePaint);
        }
    }
}
