/* Stand-in for the component router library's BiCallback (com.xiaojinzi.component.impl.BiCallback):
   a navigation callback whose success also carries a value (the result Intent). */
package com.xiaojinzi.component.impl;

import android.util.Log;

public interface BiCallback<T> {

    void onSuccess(RouterResult result, T t);

    void onError(RouterErrorResult errorResult);

    void onCancel(RouterRequest originalRequest);

    /** All answers optional: override only the outcome you need. */
    class BiCallbackAdapter<T> implements BiCallback<T> {

        @Override
        public void onSuccess(RouterResult result, T t) {
            // Nothing to do unless a subclass wants the value.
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
}
