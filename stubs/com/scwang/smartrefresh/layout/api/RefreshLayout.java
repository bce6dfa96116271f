/* Stand-in for the refresh layout's interface (com.scwang.smartrefresh.layout.api.RefreshLayout),
   implemented by SmartRefreshLayout: what listeners and callers may do with the layout. */
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public interface RefreshLayout {

    ViewGroup getLayout();

    RefreshLayout setRefreshHeader(RefreshHeader header);

    RefreshLayout setRefreshFooter(RefreshFooter footer);

    RefreshHeader getRefreshHeader();

    RefreshFooter getRefreshFooter();

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    /** Whether scrolling the content to its end starts a load by itself (default true). */
    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    RefreshLayout setNoMoreData(boolean noMoreData);

    RefreshLayout resetNoMoreData();

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishRefresh(boolean success);

    /** Ends a running refresh after delayed ms; noMoreData also sets or clears the footer's no-more state. */
    RefreshLayout finishRefresh(int delayed, boolean success, boolean noMoreData);

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(int delayed);

    RefreshLayout finishLoadMore(boolean success);

    /** Ends a running load after delayed ms; noMoreData true stops further loads until cleared. */
    RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData);

    RefreshLayout finishLoadMoreWithNoMoreData();

    /** Starts a refresh as a pull would (the refresh listener is called); false if one can't start now. */
    boolean autoRefresh();

    boolean autoRefresh(int delayed);

    /** Starts a load as reaching the end would (the load-more listener is called). */
    boolean autoLoadMore();

    boolean autoLoadMore(int delayed);

    RefreshState getState();

    boolean isRefreshing();

    boolean isLoading();
}
