package com.teltavia.beibei.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid of goods placed inside a list row: it never scrolls by itself but takes the full height of
 * all its rows.
 */
public class MallGridView extends GridView {

    public MallGridView(Context context) {
        super(context);
    }

    public MallGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MallGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest AT_MOST size a MeasureSpec holds: every row is measured.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
