/* Stand-in for the refresh layout's header/footer contract (com.scwang.smartrefresh.layout.api.RefreshInternal):
   the view to show, how it is placed, and what it shows in each state. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshInternal {

    View getView();

    SpinnerStyle getSpinnerStyle();

    /** The layout moved from oldState to newState. */
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** The refresh or load ended; returns how long (ms) to show the outcome before closing. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
