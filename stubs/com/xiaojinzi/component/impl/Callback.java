/* Stand-in for the component router library's navigation callback (com.xiaojinzi.component.impl.Callback):
   told once whether a navigation succeeded, failed or was cancelled. */
package com.xiaojinzi.component.impl;

public interface Callback {

    void onSuccess(RouterResult result);

    void onError(RouterErrorResult errorResult);

    void onCancel(RouterRequest originalRequest);
}
