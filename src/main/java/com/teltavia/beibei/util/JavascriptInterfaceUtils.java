package com.teltavia.beibei.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.tencent.smtt.sdk.WebView;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.dataclass.PushToControllerDataClass;
import com.teltavia.beibei.dataclass.ShareDialogBean;
import com.teltavia.beibei.interfacer.JsCallbackInfterface;
import com.teltavia.beibei.view.XListView;
import com.teltavia.beibei.webview.model.BottomBarConfig;
import com.teltavia.beibei.webview.model.TopBarConfig;
import com.teltavia.beibei.webview.view.CommonWebView;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.Set;

/**
 * The bridge the app's web pages reach as window.AppJsObj. Pages call the @JavascriptInterface
 * methods, usually naming a page function to be called back: the app then calls
 * "javascript:fn(json)" on the page. Function names that must outlive one bridge object (login,
 * place, scan) are kept for the process, since the answers come back through the hosting
 * screen's onActivityResult.
 *
 * Page calls: getSessionToken(fn), gotoLogin(fn), loginAndGetToken(fn), getLocation(fn),
 * takePhoto(fn), choosePhoto(fn), setTopBar(json), setBottomBar(json), setShareInfo(json),
 * setWebViewMarginBottom(flag), showGradeDialog(id), replyComment(json), getAuthorization(fn),
 * webViewLongClick(imageUrl).
 * Page functions the app calls: the named ones, plus getTwoDimensionalCode(text) after a scan,
 * actWebViewCallBack(json) with a user-info screen's answer, appBackApply(json) when the app
 * leaves the page, cq_callBack_rotation(code) when the device turns.
 */
public class JavascriptInterfaceUtils {

    private static final String TAG = "JsInterface";

    /** Request codes of the screens the bridge opens (answers come to the host's onActivityResult). */
    public static final int CAMER_UPLOAD_SUCCESS = 0x5A1;
    public static final int GRALLY_UPLOAD_SUCCESS = 0x5A2;
    public static final int REQUEST_LOGIN_CALLBACK = 10001;
    public static final int REQUEST_LOGIN_TOKEN = 291;
    public static final int REQUEST_LOCATION = 30000;

    /** Page function to call with the session after a phone login (see isPhoneLogined_true). */
    public static String loginBackActionJsFunction;
    /** Page function to call with the session after loginAndGetToken. */
    public static String loginCallBackJs;
    private static String loginSuccessJs;
    private static String positionJs;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    private Fragment fragment;
    private Context context;
    private WebView webView;
    private CommonWebView commonWebView;
    private NewListItemDataClass.NewListInfo mNewListInfo;
    private UMShareAPI shareAPI;
    private JsCallbackInfterface callback;
    private String photoJs;

    /** Path of the picture the camera writes for takePhoto; the host reads it on CAMER_UPLOAD_SUCCESS. */
    public String mCurrentPhotoPath;

    public JavascriptInterfaceUtils(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public JavascriptInterfaceUtils(Fragment fragment, Context context, WebView webView,
                                    RelativeLayout commentView, XListView listView) {
        this(fragment, context, webView, null, commentView, listView);
    }

    public JavascriptInterfaceUtils(Fragment fragment, Context context, WebView webView,
                                    NewListItemDataClass.NewListInfo newListInfo,
                                    RelativeLayout commentView, XListView listView) {
        this(context, webView);
        this.fragment = fragment;
        this.mNewListInfo = newListInfo;
    }

    public JavascriptInterfaceUtils(Fragment fragment, Context context, WebView webView,
                                    NewListItemDataClass.NewListInfo newListInfo,
                                    RelativeLayout commentView, XListView listView,
                                    UMShareAPI shareAPI, JsCallbackInfterface callback) {
        this(fragment, context, webView, newListInfo, commentView, listView);
        this.shareAPI = shareAPI;
        this.callback = callback;
    }

    public JavascriptInterfaceUtils(Activity activity, CommonWebView commonWebView, UMShareAPI shareAPI,
                                    NewListItemDataClass.NewListInfo newListInfo,
                                    JsCallbackInfterface callback, WebView webView) {
        this(activity, webView);
        this.commonWebView = commonWebView;
        this.shareAPI = shareAPI;
        this.mNewListInfo = newListInfo;
        this.callback = callback;
    }

    public void setmNewListInfo(NewListItemDataClass.NewListInfo newListInfo) {
        this.mNewListInfo = newListInfo;
    }

    /** What the page's back hook receives. */
    public static class AppBackJsParam {
        public String id;
    }

    // ------------------------------------------------------------ session and login

    /** Calls the page function fn with {"sessionId":..,"token":..}, if the page is one of the app's own hosts. */
    @JavascriptInterface
    public void getSessionToken(final String fn) {
        if (!TextUtils.isEmpty(fn)) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (webView != null && WebViewUtils.isAppPage(webView.getUrl())) {
                        callJs(webView, fn, "'" + sessionJson() + "'");
                    }
                }
            });
        }
    }

    /** After a login for loginAndGetToken: the session goes to the page function it named. */
    public void getSessionToken() {
        getSessionToken(loginCallBackJs);
    }

    /** Opens the login screen; after it the session goes to fn (loginSuccessCallBack). */
    @JavascriptInterface
    public void gotoLogin(String fn) {
        loginBackActionJsFunction = fn;
        loginSuccessJs = fn;
        startForResult(loginIntent(), REQUEST_LOGIN_CALLBACK);
    }

    /** Opens the login screen; after it the host calls getSessionToken(loginCallBackJs). */
    @JavascriptInterface
    public void loginAndGetToken(String fn) {
        loginCallBackJs = fn;
        startForResult(loginIntent(), REQUEST_LOGIN_TOKEN);
    }

    public void loginSuccessCallBack() {
        getSessionToken(loginSuccessJs);
    }

    public void callBackJsFunction() {
        getSessionToken(loginSuccessJs);
    }

    /** Marks that a phone login happened, so the web screens call loginBackActionJsFunction on resume. */
    public static void isPhoneLogined_true(Context context) {
        SPreferencesmyy.setData(context, "isPhoneLogined", true);
    }

    /** Who the page is talking to: the user's authorization goes to fn through the host. */
    @JavascriptInterface
    public void getAuthorization(final String fn) {
        if (callback != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.callBackAuthorization(fn);
                }
            });
        }
    }

    // ------------------------------------------------------------ place, scan, user info

    /** Opens the place picker; the chosen place goes to fn (backPositionFunction). */
    @JavascriptInterface
    public void getLocation(String fn) {
        positionJs = fn;
        final Activity activity = activity();
        if (activity != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    BaseTools.getInstance().gotoLocationActivityforResult(activity, REQUEST_LOCATION);
                }
            });
        }
    }

    /** Hands the picked place (its JSON) to the page function named by getLocation. */
    public static void backPositionFunction(String locationJson, Activity activity, WebView webView) {
        String fn = TextUtils.isEmpty(positionJs) ? "backPosition" : positionJs;
        callJs(webView, fn, "'" + escape(locationJson == null ? "{}" : locationJson) + "'");
    }

    /** Hands the extras a user-info screen returned to the page, as one JSON object. */
    public static void actWebViewCallBack(Intent data, Activity activity, WebView webView) {
        JsonObject json = new JsonObject();
        if (data != null && data.getExtras() != null) {
            Bundle extras = data.getExtras();
            Set<String> keys = extras.keySet();
            for (String key : keys) {
                Object value = extras.get(key);
                json.addProperty(key, value == null ? "" : String.valueOf(value));
            }
        }
        callJs(webView, "actWebViewCallBack", "'" + escape(json.toString()) + "'");
    }

    /** Hands a scanned code ("codedContent") to the page's getTwoDimensionalCode. */
    public static void sendTwoDimensonalCodeToH5(Intent data, WebView webView) {
        if (data == null) {
            return;
        }
        String code = data.getStringExtra("codedContent");
        if (code != null) {
            callJs(webView, "getTwoDimensionalCode", "'" + escape(code) + "'");
        }
    }

    // ------------------------------------------------------------ pictures

    /** Takes a picture with the camera into mCurrentPhotoPath; the host uploads it, then getPhotoUploadMethod. */
    @JavascriptInterface
    public void takePhoto(String fn) {
        photoJs = fn;
        Activity activity = activity();
        if (activity == null) {
            return;
        }
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            Log.w(TAG, "takePhoto: can't create " + dir);
            return;
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (IllegalArgumentException e) {
            BaseTools.getInstance().showToast(activity, "无法拍照");
            return;
        }
        mCurrentPhotoPath = file.getAbsolutePath();
        startForResult(intent, CAMER_UPLOAD_SUCCESS);
    }

    /** Picks a picture from the gallery; the host reads it on GRALLY_UPLOAD_SUCCESS. */
    @JavascriptInterface
    public void choosePhoto(String fn) {
        photoJs = fn;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startForResult(intent, GRALLY_UPLOAD_SUCCESS);
    }

    /** Gives the page the address of the uploaded picture. */
    public void getPhotoUploadMethod(String url) {
        String fn = TextUtils.isEmpty(photoJs) ? "getPhotoUrl" : photoJs;
        callJs(webView, fn, "'" + escape(url) + "'");
    }

    /** Long press on a picture of the page: offers to save it. */
    @JavascriptInterface
    public void webViewLongClick(final String imageUrl) {
        final Activity activity = activity();
        if (activity == null || TextUtils.isEmpty(imageUrl) || !imageUrl.startsWith("http")) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (BaseTools.getInstance().isDestroy(activity)) {
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setItems(new String[]{"保存图片"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                RequestDataAndGetNoteMsg.getInstance().downloadFileAsyn(activity, imageUrl);
                            }
                        })
                        .show();
            }
        });
    }

    // ------------------------------------------------------------ page chrome

    @JavascriptInterface
    public void setTopBar(String json) {
        final TopBarConfig config = parse(json, TopBarConfig.class);
        if (config != null && commonWebView != null) {
            commonWebView.setTopBarConfig(config);
        }
    }

    @JavascriptInterface
    public void setBottomBar(String json) {
        final BottomBarConfig config = parse(json, BottomBarConfig.class);
        if (config != null && commonWebView != null) {
            commonWebView.setBottomBarConfig(config);
        }
    }

    /** The page's own share data, used by the share menus of this page. */
    @JavascriptInterface
    public void setShareInfo(String json) {
        final ShareDialogBean bean = parse(json, ShareDialogBean.class);
        if (bean != null && commonWebView != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    commonWebView.setShareConfig(bean, commonWebView);
                }
            });
        }
    }

    /** "1" leaves room under the page, "0" none, anything else the full height. */
    @JavascriptInterface
    public void setWebViewMarginBottom(final String flag) {
        if (commonWebView == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                commonWebView.setlayout_marginBottom("1".equals(flag) ? Boolean.TRUE
                        : "0".equals(flag) ? Boolean.FALSE : null);
            }
        });
    }

    @JavascriptInterface
    public void showGradeDialog(final String id) {
        if (callback != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.showGradeDialog(id);
                }
            });
        }
    }

    /** The page asks to reply to a comment: {"par":{"id","sourceType","replyId","passiveReplyName","passiveReplyId"}}. */
    @JavascriptInterface
    public void replyComment(String json) {
        final PushToControllerDataClass data = parse(json, PushToControllerDataClass.class);
        if (data != null && callback != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.callbackReplyComment(data);
                }
            });
        }
    }

    /** Tells the page the app is leaving it. */
    public void appBackApply(AppBackJsParam param) {
        callJs(webView, "appBackApply", "'" + escape(gson.toJson(param)) + "'");
    }

    /** Tells the page how the device is now held (see BaseTools.rotationUIListener). */
    public void onRotationChanged(int code) {
        callJs(webView, "cq_callBack_rotation", String.valueOf(code));
    }

    // ------------------------------------------------------------ helpers

    private Intent loginIntent() {
        return new Intent(context, LoginActivity.class);
    }

    private void startForResult(final Intent intent, final int requestCode) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (fragment != null && fragment.isAdded()) {
                    fragment.startActivityForResult(intent, requestCode);
                    return;
                }
                Activity activity = activity();
                if (activity != null) {
                    activity.startActivityForResult(intent, requestCode);
                } else if (context != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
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
        if (fragment != null) {
            return fragment.getActivity();
        }
        return BaseTools.getInstance().getCurrentActivity();
    }

    private <T> T parse(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            Log.w(TAG, "page sent unreadable " + type.getSimpleName() + ": " + json);
            return null;
        }
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    static String sessionJson() {
        JsonObject json = new JsonObject();
        json.addProperty("sessionId", Configs.getUserSession());
        json.addProperty("token", Configs.getUserToken());
        json.addProperty("appId", Configs.appId);
        return json.toString();
    }

    /** Escapes text for a single-quoted JavaScript string. */
    static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "");
    }

    /** Calls fn(args) on the page, on the main thread. */
    static void callJs(final WebView webView, String fn, String args) {
        if (webView == null || TextUtils.isEmpty(fn)) {
            return;
        }
        final String script = "javascript:" + fn + "(" + (args == null ? "" : args) + ")";
        Runnable load = new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            load.run();
        } else {
            new Handler(Looper.getMainLooper()).post(load);
        }
    }
}
