/* Stand-in for the X5 browser engine's ValueCallback (com.tencent.smtt.sdk): a value handed back
 * later; it is an android.webkit.ValueCallback, so the stand-in WebView passes it straight on. */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
    @Override
    void onReceiveValue(T value);
}
