/* Stand-in for the refresh layout's refresh callback (com.scwang.smartrefresh.layout.listener.OnRefreshListener):
   called when a pull down is released past the header, or on autoRefresh. Answer with finishRefresh. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
