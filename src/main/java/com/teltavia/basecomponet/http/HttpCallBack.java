package com.teltavia.basecomponet.http;

import android.util.Log;

import retrofit2.Response;

/**
 * Answer of a Retrofit request sent through RetrofitUtil: the HTTP response (the caller checks
 * its code and body), or the reason the request failed. Delivered on the main thread.
 */
public abstract class HttpCallBack<T> {

    public abstract void onSuccess(Response<T> response);

    /** Base handling of a failed request: it is logged. */
    public void onFailed(String failedMsg) {
        Log.w("HttpCallBack", "request failed: " + failedMsg);
    }
}
