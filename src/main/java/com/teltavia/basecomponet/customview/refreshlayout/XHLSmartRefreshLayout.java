package com.teltavia.basecomponet.customview.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * SmartRefreshLayout of the component screens, with one call that ends whichever of refresh and
 * load-more is running.
 */
public class XHLSmartRefreshLayout extends SmartRefreshLayout {

    public XHLSmartRefreshLayout(Context context) {
        super(context);
    }

    public XHLSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XHLSmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Ends a running load-more and a running refresh. */
    public void finishLoadMoreRefresh() {
        if (isLoading()) {
            finishLoadMore();
        }
        if (isRefreshing()) {
            finishRefresh();
        }
    }
}
