/* Stand-in for the X5 browser engine's DownloadListener (com.tencent.smtt.sdk): told when a page
 * link is a download; the stand-in WebView hands on android.webkit.DownloadListener events. */
package com.tencent.smtt.sdk;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                         long contentLength);
}
