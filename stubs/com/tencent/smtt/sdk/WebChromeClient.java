/* Stand-in for the X5 browser engine's WebChromeClient (com.tencent.smtt.sdk): browser-UI hooks.
 * The stand-in WebView calls them from the android.webkit.WebChromeClient events of its system
 * WebView; the defaults do what android.webkit.WebChromeClient does. */
package com.tencent.smtt.sdk;

import android.net.Uri;
import android.os.Message;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {

    /** What a page's file input asks for. */
    public abstract static class FileChooserParams {
        public abstract String[] getAcceptTypes();

        public abstract boolean isCaptureEnabled();
    }

    /**
     * A page asks for a new window. To give one, put a new WebView into the
     * WebView.WebViewTransport in resultMsg.obj, send resultMsg and return true.
     */
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    /** Returning false lets the engine show the alert itself. */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    /**
     * A page's file input was tapped. By default this goes to the older single-file hook,
     * openFileChooser, whose one Uri (or null) answers the page.
     */
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        StringBuilder accept = new StringBuilder();
        String[] types = fileChooserParams == null ? null : fileChooserParams.getAcceptTypes();
        if (types != null) {
            for (String type : types) {
                if (type != null && type.length() > 0) {
                    if (accept.length() > 0) {
                        accept.append(',');
                    }
                    accept.append(type);
                }
            }
        }
        boolean capture = fileChooserParams != null && fileChooserParams.isCaptureEnabled();
        openFileChooser(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                filePathCallback.onReceiveValue(value == null ? null : new Uri[]{value});
            }
        }, accept.toString(), capture ? "*" : "");
        return true;
    }

    /** By default no file is chosen: the page is answered with null. */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadMsg.onReceiveValue(null);
    }

    /** By default the prompt stays unanswered, as in android.webkit. */
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
    }

    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }
}
