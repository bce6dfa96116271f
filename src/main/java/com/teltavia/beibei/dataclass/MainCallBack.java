package com.teltavia.beibei.dataclass;

import android.util.Log;

import org.xutils.common.Callback;

/**
 * Callback for xUtils http requests that answer a String. onSuccess hands the answer to
 * onMySuccess, which every user implements. A failed request is logged; the other callbacks do
 * nothing unless overridden.
 */
public abstract class MainCallBack implements Callback.ProgressCallback<String> {

    private static final String TAG = "MainCallBack";

    @Override
    public void onSuccess(String result) {
        onMySuccess(result);
    }

    /** Receives the body of a successful answer. */
    public abstract void onMySuccess(String result);

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.w(TAG, "request failed", ex);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
    }
}
