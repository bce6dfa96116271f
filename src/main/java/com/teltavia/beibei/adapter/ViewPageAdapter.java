package com.teltavia.beibei.adapter;

import android.view.View;

import java.util.List;

/**
 * Pager adapter over ready-made page views, under the name the comment screens use; the same
 * adapter as ViewPagerAdapter.
 */
public class ViewPageAdapter extends ViewPagerAdapter {

    public ViewPageAdapter(List<View> views) {
        super(views);
    }
}
