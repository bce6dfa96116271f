/*
 * GridView that reports the full height of all its rows rather than a scrollable window. It
 * measures its height with the largest AT_MOST size a MeasureSpec can hold, so a scrolling parent
 * can lay it out at full length.
 */
package com.teltavia.beibei.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyLifeGridView extends GridView {

    public MyLifeGridView(Context context) {
        super(context);
    }

    public MyLifeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLifeGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
