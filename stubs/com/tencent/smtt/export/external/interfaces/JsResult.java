/* Stand-in for the X5 browser engine's JsResult (com.tencent.smtt): the answer to a page's
 * alert, handed on to android.webkit.JsResult by the X5 WebView stand-in. */
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    /** Closes the alert so the page's script goes on. */
    void confirm();
}
