package com.teltavia.beibei.util;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;
import com.teltavia.beibei.webview.view.CommonWebView;

/**
 * The newer bridge the app's web pages reach as window.New_AppJsObj. The app's own code calls
 * none of its page methods, so it offers the page none.
 */
public class JavascriptInterfaceUtils_New {

    public JavascriptInterfaceUtils_New(Context context, WebView webView) {
    }

    public JavascriptInterfaceUtils_New(Context context, CommonWebView commonWebView) {
    }
}
