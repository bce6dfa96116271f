/* Stand-in for the refresh layout's states (com.scwang.smartrefresh.layout.constant.RefreshState). */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    ReleaseToRefresh,
    ReleaseToLoad,
    Refreshing,
    Loading,
    RefreshFinish,
    LoadFinish;

    /** True while a refresh or a load is running (the listener was called and not yet answered). */
    public boolean isOpening() {
        return this == Refreshing || this == Loading;
    }

    public boolean isFinishing() {
        return this == RefreshFinish || this == LoadFinish;
    }
}
