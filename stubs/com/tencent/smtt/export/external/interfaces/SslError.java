/* Stand-in for the X5 browser engine's SslError (com.tencent.smtt): a certificate problem met
 * while loading, read from android.net.http.SslError by the X5 WebView stand-in. */
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
    int getPrimaryError();

    String getUrl();
}
