package com.teltavia.beibei.http;

/**
 * Raw answer of a request sent through {@link HttpHelper}: the body text on success, a message
 * on failure, and onFinish after either one.
 */
public interface RequestCallBack {

    void onSuccess(String result);

    void onFailure(String message);

    void onFinish();
}
