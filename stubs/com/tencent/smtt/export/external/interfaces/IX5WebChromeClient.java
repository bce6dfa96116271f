/* Stand-in for the X5 browser engine's IX5WebChromeClient (com.tencent.smtt): holds the callback
 * type a full-screen (custom) view is given, handed on to android.webkit.WebChromeClient.CustomViewCallback. */
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    interface CustomViewCallback {
        /** Tells the engine the full-screen view has been taken down. */
        void onCustomViewHidden();
    }
}
