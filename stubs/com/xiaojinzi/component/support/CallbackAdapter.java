/* Stand-in for the component router library's CallbackAdapter
   (com.xiaojinzi.component.support.CallbackAdapter): a Callback whose answers are all optional,
   for callers that override only the outcome they care about. */
package com.xiaojinzi.component.support;

import android.util.Log;

import com.xiaojinzi.component.impl.Callback;
import com.xiaojinzi.component.impl.RouterErrorResult;
import com.xiaojinzi.component.impl.RouterRequest;
import com.xiaojinzi.component.impl.RouterResult;

public class CallbackAdapter implements Callback {

    @Override
    public void onSuccess(RouterResult result) {
        // Nothing to do unless a subclass wants the success.
    }

    @Override
    public void onError(RouterErrorResult errorResult) {
        Log.w("Router", "navigation failed: " + errorResult);
    }

    @Override
    public void onCancel(RouterRequest originalRequest) {
        // Nothing to do unless a subclass wants the cancellation.
    }
}
