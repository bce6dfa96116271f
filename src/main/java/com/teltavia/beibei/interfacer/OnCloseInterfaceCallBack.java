/*
 * A single no-argument callback, onFinishListener, for its listener to implement.
 */
package com.teltavia.beibei.interfacer;

public interface OnCloseInterfaceCallBack {
    void onFinishListener();
}
