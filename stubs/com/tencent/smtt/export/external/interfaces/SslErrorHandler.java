/* Stand-in for the X5 browser engine's SslErrorHandler (com.tencent.smtt): the decision on a
 * certificate problem, handed on to android.webkit.SslErrorHandler by the X5 WebView stand-in. */
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    /** Loads the page despite the problem. */
    void proceed();

    /** Stops loading the page. */
    void cancel();
}
