package com.teltavia.basecomponet.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The component screens' name for the news screens' MyGridView: a grid inside a scrolling page
 * that takes the full height of its rows.
 */
public class MyGridView extends com.teltavia.beibei.view.MyGridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
