package com.teltavia.beibei.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.WebView;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.webview.model.IntentManager;
import com.teltavia.beibei.webview.view.CommonWebView;

/**
 * The newer bridge the app's web pages reach as window.New_AppJsObj. Its methods answer
 * synchronously with JSON text where the page asks for data, and the page drives navigation
 * through the rest:
 * getUserInfo(), isLogin(), getLocationInfo(), getAppInfo(), login(), openUrl(url, title),
 * closeWebView(), showToast(text), reload().
 */
public class JavascriptInterfaceUtils_New {

    private static final String TAG = "JsInterfaceNew";

    private final Context context;
    private final WebView webView;
    private final CommonWebView commonWebView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public JavascriptInterfaceUtils_New(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
        this.commonWebView = null;
    }

    public JavascriptInterfaceUtils_New(Context context, CommonWebView commonWebView) {
        this.context = context;
        this.commonWebView = commonWebView;
        this.webView = commonWebView == null ? null : commonWebView.getWebview();
    }

    /** {"appId","sessionId","token","userId","nickname","telephone"} of the logged-in user; empty values when nobody is. */
    @JavascriptInterface
    public String getUserInfo() {
        JsonObject json = new JsonObject();
        json.addProperty("appId", Configs.appId);
        String sessionId = "";
        String token = "";
        String userId = "";
        String nickname = "";
        String telephone = "";
        try {
            UserClass user = Configs.getUserInfo();
            if (user != null) {
                sessionId = text(user.getSessionId());
                token = text(user.getToken());
                if (!TextUtils.isEmpty(token)) {
                    userId = text(user.getUserId());
                    nickname = text(user.getNickname());
                    telephone = text(user.getTelephone());
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "getUserInfo: " + e.getMessage());
        }
        json.addProperty("sessionId", sessionId);
        json.addProperty("token", token);
        json.addProperty("userId", userId);
        json.addProperty("nickname", nickname);
        json.addProperty("telephone", telephone);
        return json.toString();
    }

    @JavascriptInterface
    public boolean isLogin() {
        return !TextUtils.isEmpty(Configs.getUserToken());
    }

    /** {"place","lat","lng"} last known to the app. */
    @JavascriptInterface
    public String getLocationInfo() {
        JsonObject json = new JsonObject();
        json.addProperty("place", text(Configs.place));
        json.addProperty("lat", text(Configs.lat));
        json.addProperty("lng", text(Configs.lng));
        return json.toString();
    }

    /** {"appId","versionName","versionCode","platform","osVersion"}. */
    @JavascriptInterface
    public String getAppInfo() {
        JsonObject json = new JsonObject();
        json.addProperty("appId", Configs.appId);
        String versionName = "";
        long versionCode = 0;
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = text(info.versionName);
                versionCode = info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(TAG, "getAppInfo: " + e.getMessage());
            }
        }
        json.addProperty("versionName", versionName);
        json.addProperty("versionCode", versionCode);
        json.addProperty("platform", "android");
        json.addProperty("osVersion", Build.VERSION.RELEASE);
        return json.toString();
    }

    /** Opens the login screen; the host reloads the session for the page on its return (request 291). */
    @JavascriptInterface
    public void login() {
        final Activity activity = activity();
        if (activity == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                activity.startActivityForResult(new Intent(activity, LoginActivity.class),
                        JavascriptInterfaceUtils.REQUEST_LOGIN_TOKEN);
            }
        });
    }

    /** Opens url in a new web screen titled title. */
    @JavascriptInterface
    public void openUrl(final String url, final String title) {
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                IntentManager.intentToX5WebView(context, IntentManager.hideBottom(text(title)), IntentManager.setInfoUrl(url));
            }
        });
    }

    @JavascriptInterface
    public void closeWebView() {
        final Activity activity = activity();
        if (activity != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }

    @JavascriptInterface
    public void showToast(String text) {
        BaseTools.getInstance().showToast(context, text);
    }

    @JavascriptInterface
    public void reload() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (commonWebView != null) {
                    commonWebView.reload();
                } else if (webView != null) {
                    webView.reload();
                }
            }
        });
    }

    private Activity activity() {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return BaseTools.getInstance().getCurrentActivity();
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
