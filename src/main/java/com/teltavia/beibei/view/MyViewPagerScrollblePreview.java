package com.teltavia.beibei.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pager of the preview columns (sixth tab): a MyViewPagerScrollble, whose swipe paging can be
 * switched off while a child that scrolls sideways is touched.
 */
public class MyViewPagerScrollblePreview extends MyViewPagerScrollble {

    public MyViewPagerScrollblePreview(Context context) {
        super(context);
    }

    public MyViewPagerScrollblePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
