/* Stand-in for the refresh layout's load-more callback (com.scwang.smartrefresh.layout.listener.OnLoadMoreListener):
   called when the content is scrolled to its end, pulled up past the footer, or on autoLoadMore.
   Answer with finishLoadMore or finishLoadMoreWithNoMoreData. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
