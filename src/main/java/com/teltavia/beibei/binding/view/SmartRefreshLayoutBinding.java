/*
 * Lets data-binding layouts set a SmartRefreshLayout's pull-to-refresh and load-more listeners
 * through the onRefreshListener and onLoadMoreListener attributes, with each adapter handing the
 * bound listener straight to the layout's matching setter.
 */
package com.teltavia.beibei.binding.view;

import android.databinding.BindingAdapter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Binding adapters for the refresh and load-more listeners of a SmartRefreshLayout.
 */
public class SmartRefreshLayoutBinding {

    /**
     * Holds only static binding adapters, so no instance is ever made.
     */
    private SmartRefreshLayoutBinding() {
    }

    @BindingAdapter("onRefreshListener")
    public static void bindOnRefreshListener(SmartRefreshLayout layout, OnRefreshListener listener) {
        layout.setOnRefreshListener(listener);
    }

    @BindingAdapter("onLoadMoreListener")
    public static void bindOnLoadMoreListener(SmartRefreshLayout layout, OnLoadMoreListener listener) {
        layout.setOnLoadMoreListener(listener);
    }
}
