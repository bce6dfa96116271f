/* Stand-in for the X5 browser engine's WebView (com.tencent.smtt.sdk): a FrameLayout holding a
 * system android.webkit.WebView. Calls are handed on to it, and its android.webkit client events
 * are handed to the X5 WebViewClient / WebChromeClient the app sets, with this view as the WebView. */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {

    private final android.webkit.WebView webView;
    private final WebSettings settings;
    private WebViewClient client = new WebViewClient();
    private WebChromeClient chromeClient = new WebChromeClient();
    private int progress;
    private String pageUrl;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        webView = new android.webkit.WebView(context);
        settings = new WebSettings(webView.getSettings());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new ClientBridge());
        webView.setWebChromeClient(new ChromeBridge());
    }

    /** Holds the WebView given to a page that asked for a new window (see onCreateWindow). */
    public class WebViewTransport {
        private WebView transportView;

        public synchronized void setWebView(WebView webview) {
            transportView = webview;
        }

        public synchronized WebView getWebView() {
            return transportView;
        }
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void setWebViewClient(WebViewClient client) {
        this.client = client == null ? new WebViewClient() : client;
    }

    public void setWebChromeClient(WebChromeClient client) {
        this.chromeClient = client == null ? new WebChromeClient() : client;
    }

    public void setDownloadListener(final DownloadListener listener) {
        if (listener == null) {
            webView.setDownloadListener(null);
            return;
        }
        webView.setDownloadListener(new android.webkit.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void loadUrl(String url) {
        if (url != null && !url.startsWith("javascript:")) {
            // Here pageUrl changes only through loadUrl, so after a link, a redirect or goBack,
            // getUrl still gives the last url passed to loadUrl. The engine's getUrl instead
            // follows the page actually shown.
            pageUrl = url;
        }
        webView.loadUrl(url);
    }

    /** The page shown; as in the engine, a javascript: call on it does not change it. */
    public String getUrl() {
        return pageUrl;
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        webView.evaluateJavascript(script, resultCallback);
    }

    public void reload() {
        webView.reload();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    /** Loading progress of the current page (0-100), as the engine last reported it. */
    public int getProgress() {
        return progress;
    }

    public void clearCache(boolean includeDiskFiles) {
        webView.clearCache(includeDiskFiles);
    }

    public void clearHistory() {
        webView.clearHistory();
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    public void destroy() {
        webView.destroy();
    }

    public void setVerticalScrollbarOverlay(boolean overlay) {
        webView.setVerticalScrollbarOverlay(overlay);
    }

    public void setHorizontalScrollbarOverlay(boolean overlay) {
        webView.setHorizontalScrollbarOverlay(overlay);
    }

    // The page scrolls inside the system WebView, so scroll bars and touches go to it.
    // (The View constructor may call these before webView is set.)

    @Override
    public void setScrollBarStyle(int style) {
        super.setScrollBarStyle(style);
        if (webView != null) {
            webView.setScrollBarStyle(style);
        }
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        super.setVerticalScrollBarEnabled(enabled);
        if (webView != null) {
            webView.setVerticalScrollBarEnabled(enabled);
        }
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enabled) {
        super.setHorizontalScrollBarEnabled(enabled);
        if (webView != null) {
            webView.setHorizontalScrollBarEnabled(enabled);
        }
    }

    @Override
    public void setOnTouchListener(final OnTouchListener listener) {
        if (webView == null) {
            super.setOnTouchListener(listener);
            return;
        }
        if (listener == null) {
            webView.setOnTouchListener(null);
            return;
        }
        webView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return listener.onTouch(WebView.this, event);
            }
        });
    }

    private class ClientBridge extends android.webkit.WebViewClient {
        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            client.onPageStarted(WebView.this, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            progress = 100;
            client.onPageFinished(WebView.this, url);
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return client.shouldOverrideUrlLoading(WebView.this, url);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description,
                                    String failingUrl) {
            client.onReceivedError(WebView.this, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, final SslErrorHandler handler,
                                       final SslError error) {
            client.onReceivedSslError(WebView.this,
                    new com.tencent.smtt.export.external.interfaces.SslErrorHandler() {
                        @Override
                        public void proceed() {
                            handler.proceed();
                        }

                        @Override
                        public void cancel() {
                            handler.cancel();
                        }
                    },
                    new com.tencent.smtt.export.external.interfaces.SslError() {
                        @Override
                        public int getPrimaryError() {
                            return error.getPrimaryError();
                        }

                        @Override
                        public String getUrl() {
                            return error.getUrl();
                        }
                    });
        }
    }

    private class ChromeBridge extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            progress = newProgress;
            chromeClient.onProgressChanged(WebView.this, newProgress);
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            chromeClient.onReceivedTitle(WebView.this, title);
        }

        @Override
        public boolean onJsAlert(android.webkit.WebView view, String url, String message, final JsResult result) {
            return chromeClient.onJsAlert(WebView.this, url, message,
                    new com.tencent.smtt.export.external.interfaces.JsResult() {
                        @Override
                        public void confirm() {
                            result.confirm();
                        }
                    });
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView view,
                                         final android.webkit.ValueCallback<Uri[]> filePathCallback,
                                         final FileChooserParams params) {
            // The params handed to the app here offer only the accept types and the capture flag.
            // The engine's FileChooserParams also gives the mode, the title and a ready intent.
            return chromeClient.onShowFileChooser(WebView.this, new ValueCallback<Uri[]>() {
                @Override
                public void onReceiveValue(Uri[] value) {
                    filePathCallback.onReceiveValue(value);
                }
            }, new WebChromeClient.FileChooserParams() {
                @Override
                public String[] getAcceptTypes() {
                    return params.getAcceptTypes();
                }

                @Override
                public boolean isCaptureEnabled() {
                    return params.isCaptureEnabled();
                }
            });
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       final GeolocationPermissions.Callback callback) {
            chromeClient.onGeolocationPermissionsShowPrompt(origin,
                    new com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback() {
                        @Override
                        public void invoke(String o, boolean allow, boolean retain) {
                            callback.invoke(o, allow, retain);
                        }
                    });
        }

        @Override
        public void onShowCustomView(View view, final CustomViewCallback callback) {
            chromeClient.onShowCustomView(view,
                    new com.tencent.smtt.export.external.interfaces.IX5WebChromeClient.CustomViewCallback() {
                        @Override
                        public void onCustomViewHidden() {
                            callback.onCustomViewHidden();
                        }
                    });
        }

        @Override
        public void onHideCustomView() {
            chromeClient.onHideCustomView();
        }

        /**
         * The app's client gets a message holding an X5 WebViewTransport. When it sends that
         * message, the system WebView inside the X5 WebView it chose goes into the system
         * transport and the system message is sent on.
         */
        @Override
        public boolean onCreateWindow(android.webkit.WebView view, boolean isDialog, boolean isUserGesture,
                                      final Message resultMsg) {
            final WebViewTransport transport = new WebViewTransport();
            Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    WebView chosen = transport.getWebView();
                    android.webkit.WebView.WebViewTransport systemTransport =
                            (android.webkit.WebView.WebViewTransport) resultMsg.obj;
                    systemTransport.setWebView(chosen == null ? null : chosen.webView);
                    resultMsg.sendToTarget();
                }
            };
            Message x5Msg = Message.obtain(handler);
            x5Msg.obj = transport;
            return chromeClient.onCreateWindow(WebView.this, isDialog, isUserGesture, x5Msg);
        }
    }
}
