/* Stand-in for the refresh layout's footer contract (com.scwang.smartrefresh.layout.api.RefreshFooter). */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {

    /** Shows (true) or clears (false) the "no more data" state; returns whether the footer took it. */
    boolean setNoMoreData(boolean noMoreData);
}
