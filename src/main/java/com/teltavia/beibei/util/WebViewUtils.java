package com.teltavia.beibei.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.net.Net;

/**
 * Web view helpers. The user agent carries the app and the logged-in session, which is how the
 * app's pages know who is reading; it is refreshed after each login. Links to other hosts than
 * the app's, and with other schemes than http(s) (tel:, mailto:, app links), go to the apps that
 * handle them. As a download listener, a download link is handed to the system (browser or
 * download app).
 */
public class WebViewUtils implements DownloadListener {

    private static final String TAG = "WebViewUtils";
    /** Start of the app's part of the user agent; everything from it on is rewritten each time. */
    private static final String UA_MARK = " AppClient/android";

    private final Context context;

    public WebViewUtils(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            BaseTools.getInstance().showToast(context, "没有可以下载该文件的应用");
        }
    }

    /** Sets the web view's user agent: the engine's own, then " AppClient/android appId/.. version/.. sessionId/.. token/..". */
    public static void setUserAgentString(WebView webView, Context context) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        String ua = settings.getUserAgentString();
        if (ua == null) {
            ua = "";
        }
        int mark = ua.indexOf(UA_MARK);
        if (mark >= 0) {
            ua = ua.substring(0, mark);
        }
        String sessionId = "";
        String token = "";
        try {
            UserClass user = Configs.getUserInfo();
            if (user != null) {
                sessionId = user.getSessionId() == null ? "" : user.getSessionId();
                token = user.getToken() == null ? "" : user.getToken();
            }
        } catch (Exception e) {
            Log.w(TAG, "setUserAgentString: " + e.getMessage());
        }
        settings.setUserAgentString(ua + UA_MARK
                + " appId/" + Configs.appId
                + " version/" + versionName(context)
                + " sessionId/" + sessionId
                + " token/" + token);
    }

    /** Whether url is on one of the app's own hosts (Net.URL, Net.HTML5, Net.URL_ADVER). */
    public static boolean isAppPage(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(Net.URL).getHost())
                || host.equalsIgnoreCase(Uri.parse(Net.HTML5).getHost()) || host.equalsIgnoreCase(Uri.parse(Net.URL_ADVER).getHost()));
    }

    /**
     * Where a link the page opens goes: http(s) of the app's own hosts stays in the web view
     * (false); other hosts, which must not get the session of the user agent, and other schemes
     * are opened by the app that handles them (true).
     */
    public static boolean shouldOverrideUrlLoading(Activity activity, WebView webView, String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        String lower = url.toLowerCase();
        if ((lower.startsWith("http://") || lower.startsWith("https://")) && isAppPage(url) || lower.startsWith("file://")
                || lower.startsWith("javascript:") || lower.startsWith("about:")) {
            return false;
        }
        if (activity == null) {
            return true;
        }
        try {
            Intent intent = lower.startsWith("intent:")
                    ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.i(TAG, "no app for " + url);
        } catch (java.net.URISyntaxException e) {
            Log.w(TAG, "bad intent link " + url);
        }
        return true;
    }

    private static String versionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
