/* Stand-in for the refresh layout's combined callback (com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener). */
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
