/*
 * Hosts a web page inside this layout and links it with the native screen: it sets up the WebView,
 * registers two JavaScript bridge objects, and sizes the WebView's margins from the host's top and
 * bottom bar flags. The context must be an Activity. The host calls setData to attach the bars and
 * load the first URL, and forwards onActivityResult, onRequestPermissionsResult, onResume, onPause
 * and onDestory so that upload, login, scan and location results reach the page. Native results go
 * back to the page as javascript: URLs, either directly or through loadUrl, which posts to the UI
 * thread. It also shows full-screen video in the activity's decor view, turns JS alerts and
 * geolocation prompts into native dialogs, runs a five-star rating dialog that posts the score,
 * and offers several screen-measurement helpers.
 */
package com.teltavia.beibei.webview.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.teltavia.basecomponet.permission.PermissionCallBack;
import com.teltavia.basecomponet.permission.PermissionUtils;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.activity.ShareDialog;
import com.teltavia.beibei.common.UserIntegralSystem;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.dataclass.PushToControllerDataClass;
import com.teltavia.beibei.dataclass.ShareDialogBean;
import com.teltavia.beibei.dataclass.ShareItemDataClass;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.dataclass.WzSaveIntegralDataClass;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.interfacer.JsCallbackInfterface;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.JavascriptInterfaceUtils;
import com.teltavia.beibei.util.JavascriptInterfaceUtils_New;
import com.teltavia.beibei.util.WebViewUtils;
import com.teltavia.beibei.view.LoadingDialog;
import com.teltavia.beibei.webview.model.BottomBarConfig;
import com.teltavia.beibei.webview.model.IntentManager;
import com.teltavia.beibei.webview.model.TopBarConfig;
import com.teltavia.beibei.webview.model.WebViewIntentParam;

import java.io.File;
import java.lang.reflect.Method;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements the JS callback interface, so bridge code can push replies, authorization requests
 * and rating prompts back into this view.
 */
public class CommonWebView extends LinearLayout implements JsCallbackInfterface {
    /**
     * Permission request codes. For either code, onRequestPermissionsResult reopens the file
     * chooser with the callback and params saved in onShowFileChooser.
     */
    public static final int WRITE_EXTERNAL_STORAGE = 55;
    public static final int CAMERA = 56;
    private Context context;
    private View view;
    private UserClass user;
    private JavascriptInterfaceUtils jsUtils;
    private Display display;
    private WindowManager wm;
    private LoadingDialog progressDialog;
    private AlertDialog builder;
    private Button textview_finish;
    private ImageView img1, img2, img3, img4, img5;
    private AudioManager mAudioManager;
    private AudioManager.OnAudioFocusChangeListener listener;
    private ProgressDialog pbDialog;
    private ProgressDialog progressBar;

    private WebSettings settings;
    private WebView mWebView;
    private UMShareAPI mShareAPI = null;
    /**
     * Path of the photo the camera intent is told to write. It is set when the chooser offers a
     * camera option, and onActivityResult reads and clears it when the result carries no data URI.
     */
    private String mCameraFilePath;
    private String url = "";
    private boolean isShowProgress = false;
    private CommonTopBar topBar;
    CommentBottomView bottomView;
    private BottomBarConfig bottomBar;
    private NewListItemDataClass.NewListInfo mNewListInfo;
    private FrameLayout contentLayout, videoLayout;
    /**
     * Set once the image long-press script has been injected and never cleared, so only the first
     * load in this view that reaches progress 100 gets the script.
     */
    private boolean hasInsertJs = false;
    private WebViewIntentParam webViewIntentParam;
    private String token;
    private String tokenParams;
    /**
     * Star score from 1 to 5 chosen in the rating dialog. 0 means no star has been picked yet, and
     * that blocks submission.
     */
    private int gradeNumber = 0;//服务评分

    private View mFullscreenVideoView;
    private FrameLayout mVideoHolder;
    private FrameLayout mDecorWindow;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    public ValueCallback<Uri> mUploadMessage; //图片选择回调
    /**
     * Request codes for the chooser activity. onActivityResult sends each code to its own pending
     * callback: 1 goes to mUploadMessage and 2 goes to mFileuploadMsg.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Pending file-chooser callback from the page. Each outcome hands it a value (null or an
     * array) and then sets it to null, so the page's upload request gets exactly one answer.
     */
    private ValueCallback<Uri[]> mFileuploadMsg;
    private WebChromeClient.FileChooserParams mFilefileChooserParams;

    /**
     * Holds the most recently constructed instance; each constructor call overwrites it.
     */
    private static CommonWebView instance;
    private Activity mActivity;
    private String governanceId = "";
    /**
     * Static cache for isAllScreenDevice, shared by all instances. The first call computes the
     * answer and later calls return it.
     */
    private static volatile boolean mHasCheckAllScreen;
    private static volatile boolean mIsAllScreenDevice;


    /**
     * initView runs inside the constructor, so the WebView, its settings and jsUtils exist before
     * any setter is called. initView casts the context to Activity, so this view must be inflated
     * with an Activity context.
     */
    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        instance = this;
        initView();
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }


    public void setShowProgress(boolean isShowProgress) {
        this.isShowProgress = isShowProgress;
    }

    public WebView getWebview() {
        if (mWebView != null) {
            return mWebView;
        }
        return null;
    }

    public void reload() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    /**
     * 设置数据
     *
     * @param mNewListInfo 列表数据
     */
    public void setData(CommonTopBar topBar, NewListItemDataClass.NewListInfo mNewListInfo, CommentBottomView
            bottomView, FrameLayout contentLayout,
                        FrameLayout videoLayout, WebViewIntentParam webViewIntentParam) {
        // Stores the host bars, containers and intent params that the margin and share methods use
        // later. The WebView loads only when the list info has a non-empty url, and that url is
        // kept for the reload on request code 1001.
        this.topBar = topBar;
        this.webViewIntentParam = webViewIntentParam;
        this.bottomView = bottomView;
        this.mNewListInfo = mNewListInfo;
        this.contentLayout = contentLayout;
        this.videoLayout = videoLayout;
        // jsUtils was built in initView before the list info was known, so it receives the list
        // info here.
        jsUtils.setmNewListInfo(mNewListInfo);

        if (mNewListInfo != null && !TextUtils.isEmpty(mNewListInfo.url)) {
            url = mNewListInfo.url;
            mWebView.loadUrl(mNewListInfo.url);
        }

        BaseTools.getInstance().rotationUIListener(context, false, null, jsUtils);
    }

    public void onRefreshHeight(WebViewIntentParam params) {
        // Copies only the hide-top flag into the stored param object, so webViewIntentParam must
        // already have been set by setData.
        webViewIntentParam.setHideTop(params.getHideTop());
        // This cast requires the WebView's parent in the common_webview layout to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
        // A 50dp bottom margin leaves room for the bottom bar only when neither bar is hidden. A
        // null hide-top flag fails the check and gives a zero margin.
        if (webViewIntentParam != null
                && webViewIntentParam.getHideTop() != null && !webViewIntentParam.getHideTop() &&
                !webViewIntentParam.getHideBottom()) {
            layoutParams.setMargins(0, 0, 0, BaseTools.getInstance().dip2px(context, 50));
            mWebView.setLayoutParams(layoutParams);
            mWebView.requestDisallowInterceptTouchEvent(true);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
            mWebView.setLayoutParams(layoutParams);
            mWebView.requestDisallowInterceptTouchEvent(true);
        }
    }

    public void onRefreshBottomHeight(WebViewIntentParam params) {
        // Applies the same margin rule as onRefreshHeight, but updates the hide-bottom flag
        // instead of the hide-top flag.
        webViewIntentParam.setHideBottom(params.getHideBottom());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
        if (webViewIntentParam != null
                && webViewIntentParam.getHideTop() != null && !webViewIntentParam.getHideTop() &&
                !webViewIntentParam.getHideBottom()) {
            layoutParams.setMargins(0, 0, 0, BaseTools.getInstance().dip2px(context, 50));
            mWebView.setLayoutParams(layoutParams);
            mWebView.requestDisallowInterceptTouchEvent(true);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
            mWebView.setLayoutParams(layoutParams);
            mWebView.requestDisallowInterceptTouchEvent(true);
        }
    }

    public void loadUrl(String url) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(url);
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initView() {
        wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        mShareAPI = UMShareAPI.get(context);
        // Inflated without a parent; it is added to this layout at the end of initView.
        view = LayoutInflater.from(context).inflate(R.layout.common_webview, null);
        mWebView = view.findViewById(R.id.mWebView);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 混合内容按兼容模式处理
            mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings = mWebView.getSettings();
        // Empty focus listener. onResumeWebviewVideo passes this same object to abandonAudioFocus.
        listener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };
        // 滚动条永远不显示
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setVerticalScrollBarEnabled(false); // 垂直不显示
        mWebView.setVerticalScrollbarOverlay(false);
        mWebView.setHorizontalScrollBarEnabled(false); // 水平不显示
        mWebView.setHorizontalScrollbarOverlay(false);
        // settings
        // 不支持放大缩小
        settings.setSupportZoom(false);
        // 不显示webview缩放按钮
        settings.setBuiltInZoomControls(false);
        // The app cache is capped at 1024 * 1024 * 9 = 9,437,184 bytes and stored in the
        // app-private "cache" directory.
        settings.setAppCacheMaxSize(1024 * 1024 * 9);
        String appCachePath = context.getDir("cache", 0).getPath();
        settings.setAppCachePath(appCachePath);
        // 设置允许访问文件数据
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        // 设置支持javascript
        settings.setJavaScriptEnabled(true);
        // 开启DOM存储
        settings.setDomStorageEnabled(true);
        // 以概览模式加载页面，使内容宽度适应WebView控件宽度
        settings.setLoadWithOverviewMode(true);
        // UseWideViewPort:当该属性被设置为true，将开启页面viewport的支持
        settings.setUseWideViewPort(true);
        // 设置支持地理位置
        settings.setGeolocationEnabled(true);
        // 设置 UA
        WebViewUtils.setUserAgentString(mWebView, context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // 设置flag
            ((Activity) context).getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        ((Activity) context).getWindow().setFormat(PixelFormat.TRANSLUCENT);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The cache mode is chosen once at setup. Online, the normal cache rules apply. Offline,
        // cached pages are used even when stale, and the network is tried only on a cache miss.
        if (BaseTools.getInstance().isNetworkOK(getContext())) {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // The list info is still null at this point; setData supplies it later.
        jsUtils = new JavascriptInterfaceUtils((Activity) context, CommonWebView.this, mShareAPI,
                mNewListInfo, this, mWebView);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // 设置视频播放无需点击可自动播放
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        // Pages reach the two bridge objects as window.AppJsObj and window.New_AppJsObj. The
        // injected long-press script calls AppJsObj.webViewLongClick, so renaming this object
        // breaks that script.
        mWebView.addJavascriptInterface(jsUtils, "AppJsObj");
        JavascriptInterfaceUtils_New javascriptInterfaceUtils_new = new JavascriptInterfaceUtils_New(context, this);
        mWebView.addJavascriptInterface(javascriptInterfaceUtils_new, "New_AppJsObj");
        // Downloads started by the page are handed to a WebViewUtils instance.
        mWebView.setDownloadListener(new WebViewUtils(getContext()));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A spinner dialog is shown on each page start only when setShowProgress enabled
                // it.
                if (isShowProgress) {
                    showPregress();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (isShowProgress) {
                    // On a load error the dialog is closed through BaseTools rather than through
                    // dismissPregress.
                    BaseTools.getInstance().closeProgressDialog();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setBackgroundColor(Color.parseColor("#56abe3"));
                // One second after each page finishes, the page's backCallFun is called.
                mWebView.postDelayed(() -> mWebView.loadUrl("javascript:backCallFun()"),
                        1000);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                        mWebView.getLayoutParams();
                // Margins follow the hide flags. Hide-top true and hide-bottom false gives 50dp
                // top and bottom. Both true gives 50dp top only. Both false gives 50dp bottom
                // only. Hide-top false with hide-bottom true gives zero. With null params the
                // current layout params are set back unchanged.
                if (webViewIntentParam != null) {
                    if (webViewIntentParam.getHideTop()) {
                        if (!webViewIntentParam.getHideBottom()) {
                            layoutParams.setMargins(0, BaseTools.getInstance().dip2px(context, 50), 0, BaseTools
                                    .getInstance().dip2px
                                            (context, 50));
                        } else {
                            layoutParams.setMargins(0, BaseTools.getInstance().dip2px(context, 50), 0, 0);
                        }
                    } else {
                        if (!webViewIntentParam.getHideBottom()) {
                            layoutParams.setMargins(0, 0, 0, BaseTools.getInstance().dip2px(context, 50));
                        } else {
                            layoutParams.setMargins(0, 0, 0, 0);
                        }
                    }
                }
                mWebView.setLayoutParams(layoutParams);
                Configs.getWebViewFontSize(mWebView, context);
                if (isShowProgress) {
                    dismissPregress();
                }
                // The long-press script is injected two seconds after the first finish that
                // reports progress 100. Later pages in this view do not get it, because
                // hasInsertJs stays true.
                if (mWebView.getProgress() == 100) {
                    if (!hasInsertJs) {
                        hasInsertJs = true;
                        mWebView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                addImageClickListener(view);
                            }
                        }, 2000);
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                // WebViewUtils decides whether the WebView loads the URL itself; returning true
                // means the app has taken the navigation over.
                return WebViewUtils.shouldOverrideUrlLoading((Activity) context, mWebView, url);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError
                    sslError) {
                // 证书校验失败时不继续加载
                sslErrorHandler.cancel();
            }

        });

        // The chrome client handles popup windows, alerts, file choosing, geolocation prompts and
        // full-screen video.
        mWebView.setWebChromeClient(new MyWebChromeClient());
        addView(view);
    }

    // Get NavigationBar Height
    public final int getNavigationBarHeight(Context context) {
        // Returns 0 when checkDeviceHasNavigationBar reports no bar; otherwise returns the
        // system's navigation_bar_height dimension in pixels.
        int navigationBarHeight = 0;
        if (checkDeviceHasNavigationBar(context)) {
            Resources res = context.getResources();
            // 获取NavigationBar的高度
            navigationBarHeight = res.getDimensionPixelSize(res.getIdentifier("navigation_bar_height",
                    "dimen", "android"));
        }
        return navigationBarHeight;
    }

    public boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // Starts from the platform's config_showNavigationBar resource, then lets the system
        // property read below override that value.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // SystemProperties is hidden API, so it is reached by reflection. Any failure is
            // swallowed and leaves the resource-based answer in place.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // A value of "1" forces no bar and "0" forces a bar. Any other value, including null,
            // keeps the resource result, except on two listed manufacturers, where the result is
            // forced to false.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            } else {
                if (Build.MANUFACTURER.equalsIgnoreCase("Huawei") ||
                        Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                    hasNavigationBar = false;
                }
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;

    }

    void showPregress() {
        // Creates a new dialog on every call and overwrites pbDialog; dismissPregress closes only
        // the dialog this field currently points to.
        pbDialog = new ProgressDialog(context);
        pbDialog.setMessage("请稍等，加载中");
        pbDialog.show();
    }

    // 关闭加载框
    void dismissPregress() {
        if (pbDialog != null && pbDialog.isShowing()) {
            pbDialog.dismiss();
            pbDialog = null;
        }
    }

    public void setTopBarConfig(TopBarConfig topBarConfig) {
        // Posted so the top bar is updated on the UI thread, which lets bridge code call this from
        // any thread. topBar must have been set by setData before the runnable runs.
        post(new Runnable() {
            @Override
            public void run() {
                topBar.setTopBarConfig(topBarConfig);
            }
        });
    }


    public void setBottomBarConfig(BottomBarConfig bottomBarConfig) {
        // The config is stored right away, while the bottom view update is posted to the UI
        // thread.
        bottomBar = bottomBarConfig;
        post(new Runnable() {
            @Override
            public void run() {
                bottomView.setBottomBarConfig(bottomBarConfig);
            }
        });
    }

    public void setlayout_marginBottom(Boolean params) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
        // null replaces the params with fresh MATCH_PARENT RelativeLayout params, which drops
        // existing margins and layout rules. true sets a bottom margin of 50 raw pixels, not
        // converted from dp as in the other margin methods.
        if (params == null) {
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(LayoutParams
                    .MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mWebView.setLayoutParams(layoutParams1);

        } else if (params) {
            layoutParams.setMargins(0, 0, 0, 50);
            mWebView.setLayoutParams(layoutParams);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
            mWebView.setLayoutParams(layoutParams);
        }
    }


    public void setShareConfig(ShareDialogBean shareDialogBean, CommonWebView webView) {
        // The top bar gets the share data only when the passed view is non-null; the bottom view
        // gets it whenever it exists.
        if (webView != null) {
            if (topBar != null) {
                topBar.setShareDialogBean(shareDialogBean);
            }
        }
        if (bottomView != null) {
            bottomView.setShareDialogBean(shareDialogBean);
        }
    }

    public void callBackJs(int type, String status, String praiseNum) {
        if (mWebView != null) {
            // Maps a type to a page callback. status is pasted in unquoted, so it must already be
            // a valid JS literal. For example, type 3 with "1" and "12" runs
            // cq_callBack_praise(1,12), and type 5 with "1" and "abc" runs
            // cq_callBack_share(1,'abc'). Other types do nothing.
            if (type == 1) {
                loadUrl("javascript:cq_callBack_reply(" + status + ")");
            } else if (type == 2) {
                loadUrl("javascript:cq_callback_replyList()");
            } else if (type == 3) {
                loadUrl("javascript:cq_callBack_praise(" + status + "," + praiseNum + ")");
            } else if (type == 4) {
                // Type 4 calls the WebView directly instead of going through loadUrl, so it runs
                // on the caller's thread.
                mWebView.loadUrl("javascript:cq_callBack_collect(" + status + "," + praiseNum + ")");
            } else if (type == 5) {
                loadUrl("javascript:cq_callBack_share(" + status + ",'" + praiseNum + "')");
            }
        }
    }

    private void initWebViewFireChoose() {
        // Builds a spinner dialog into progressBar without showing it.
        progressBar = new ProgressDialog(context);
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    /**
     * 支持Android 5.0
     *
     * @param filePathCallback
     * @param fileChooserParams
     */
    private void openFileChooserImplForAndroid5
    (ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Camera permission is requested first, and storage permission only after camera is
        // granted. A denial at either step, or the show-dialog case, answers the page with null
        // and clears the pending callback.
        PermissionUtils.INSTANCE.getCameraPermission(new PermissionCallBack() {
            @Override
            public void callBackError() {
                if (mFileuploadMsg != null) {
                    mFileuploadMsg.onReceiveValue(null);
                    mFileuploadMsg = null;
                }
            }

            @Override
            public void callBackShowDialog() {
                callBackError();
            }

            @Override
            public void callBackSuccess() {
                PermissionUtils.INSTANCE.getStoragePermission(new PermissionCallBack() {
                    @Override
                    public void callBackError() {
                        if (mFileuploadMsg != null) {
                            mFileuploadMsg.onReceiveValue(null);
                            mFileuploadMsg = null;
                        }
                    }

                    @Override
                    public void callBackShowDialog() {
                        callBackError();
                    }

                    @Override
                    public void callBackSuccess() {
                        Intent intent = new Intent(Intent.ACTION_CHOOSER);
                        Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
                        getImage.addCategory(Intent.CATEGORY_OPENABLE);
                        String acceptTypes = "";
                        if (fileChooserParams.getAcceptTypes().length > 0) {
                            String[] array = fileChooserParams.getAcceptTypes();
                            for (String s : array) {
                                if (s != null && !s.trim().isEmpty()) {
                                    acceptTypes = acceptTypes + "," + s.trim();
                                }
                            }
                            if (acceptTypes.startsWith(",")) {
                                acceptTypes = acceptTypes.substring(1);
                            }
                            if (TextUtils.isEmpty(acceptTypes)) {
                                getImage.setType("*/*");
                            } else if (acceptTypes.contains(",")) {
                                getImage.setType("*/*");
                                getImage.putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes.split("\\s*,\\s*"));
                            } else {
                                getImage.setType(acceptTypes);
                            }
                        } else {
                            getImage.setType("*/*");
                        }

                        Intent camera = null;
                        Intent video = null;
                        // A camera option is offered only when an accept type mentions image. The
                        // photo goes to a timestamped .jpg in external storage, and its path is
                        // kept so onActivityResult can return it when the result has no data URI.
                        if (acceptTypes.contains("image")) {
                            camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            mCameraFilePath = Environment.getExternalStorageDirectory()
                                    .getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Uri cameraUri = FileProvider.getUriForFile(getContext(),
                                        "com.teltavia.beibei.fileProvider", new File(mCameraFilePath));
                                camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                            } else {
                                camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
                            }
                        }

                        // Video capture is limited to 10 seconds at high quality (1). Its output
                        // path is held in a local variable, so mCameraFilePath keeps only the
                        // photo path.
                        if (acceptTypes.contains("video")) {
                            video = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                            video.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
                            video.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                            String mCameraFilePath = Environment.getExternalStorageDirectory()
                                    .getAbsolutePath() + File.separator + System.currentTimeMillis() + ".mp4";
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Uri videoUri = FileProvider.getUriForFile(getContext(),
                                        "com.teltavia.beibei.fileProvider", new File(mCameraFilePath));
                                video.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
                            } else {
                                video.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile((new File(mCameraFilePath))));
                            }
                        }

                        // The capture intents are listed as extra choices next to the content
                        // picker inside the chooser.
                        if (camera != null && video != null) {
                            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{
                                    camera, video});
                        } else if (camera != null) {
                            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{
                                    camera});
                        } else if (video != null) {
                            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{
                                    video});
                        }

                        intent.putExtra(Intent.EXTRA_TITLE, "File Chooser");
                        intent.putExtra(Intent.EXTRA_INTENT, getImage);
                        ((Activity) context).startActivityForResult(intent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);

                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Single-URI path: a cancelled result or a missing intent delivers null.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) {
                return;
            }
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == mFileuploadMsg) {
                return;
            }
            // There are three outcomes. A picked URI is returned as it is. A successful camera
            // capture with a non-empty file is rotated upright, returned as a file URI, and its
            // path is cleared. Anything else returns an empty array.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                    : intent.getData();
            if (result != null) {
                mFileuploadMsg.onReceiveValue(new Uri[]{result});
            } else if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(mCameraFilePath)
                    && new File(mCameraFilePath).length() > 0) {
                mCameraFilePath = checkPhotoDegree(mCameraFilePath);
                Uri uri = Uri.fromFile(new File(mCameraFilePath));
                mFileuploadMsg.onReceiveValue(new Uri[]{uri});
                mCameraFilePath = "";
            } else {
                mFileuploadMsg.onReceiveValue(new Uri[]{});
            }
            mFileuploadMsg = null;
        }

        // 扫码结果
        if (requestCode == 30001 && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String result = intent.getStringExtra("codedContent");
                if (result.startsWith("http://") || result.startsWith("https://")) {
                    IntentManager.intentToX5WebView(context, IntentManager.hideBottom("扫一扫"),
                            IntentManager.setInfoUrl(result
                                    .trim()));
                } else {
                    BaseTools.getInstance().alertDialog(context, "扫描结果", result);
                }
            }
        }
        // The switch runs only for RESULT_OK; cancelled results for these codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 30000:
                    String name = intent.getStringExtra("location");
                    String jsonString = intent.getStringExtra("locationJsonString");
                    JavascriptInterfaceUtils.backPositionFunction(jsonString, (Activity) context,
                            mWebView);
                    break;
                case 20001:
                    JavascriptInterfaceUtils.actWebViewCallBack(intent, (Activity) context, mWebView);
                    break;
                case 10001:
                    jsUtils.loginSuccessCallBack();
                    break;
                case 1001:
                    if (intent != null && intent.getBooleanExtra("freshLoad", false)) {
                        // Reloads the page URL saved by setData and refreshes the user agent.
                        mWebView.loadUrl(url); // 重新刷新积分数据
                        WebViewUtils.setUserAgentString(mWebView, context);
                    }
                    break;
                case 272:
                    mWebView.loadUrl("javascript:callBackRefresh()");
                    break;
                case 291:
                    // Refreshes the session and token from stored user info before the page is
                    // told the login finished. The JS calls are posted to the UI thread.
                    getSessionIdAndToken();
                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:loginCallBack()");
                            // A separate bridge instance, not the registered jsUtils, fetches the
                            // session token for the login callback script.
                            JavascriptInterfaceUtils jsUtils = new JavascriptInterfaceUtils((Activity) context, mWebView);
                            jsUtils.getSessionToken(JavascriptInterfaceUtils.loginCallBackJs);
                            WebViewUtils.setUserAgentString(mWebView, context); // 登录成功后再次更新UserAgent

                        }

                    });
                    break;
                case 30001:
                    JavascriptInterfaceUtils.sendTwoDimensonalCodeToH5(intent, mWebView);
                    break;
                case 43775:
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.reload();
                        }
                    });
                // 43775 has no break, so it falls into default, which only breaks.
                default:
                    break;
            }
        }
    }

    private String getSessionIdAndToken() {
        try {
            // Exceptions, including the one thrown when getUserInfo returns null, are caught and
            // printed. In that case the previous tokenParams value is returned unchanged.
            user = Configs.getUserInfo();
            // sessionId和token处理
            if (TextUtils.isEmpty(user.getSessionId())) {
                // Configs.sessionId is static, so this update is seen by every reader of that
                // field.
                Configs.sessionId = "";
            } else {
                Configs.sessionId = user.getSessionId();
            }
            if (TextUtils.isEmpty(user.getToken())) {
                token = "";
            } else {
                token = user.getToken();
            }
            tokenParams = Configs.getTokenParams(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tokenParams;
    }

    public boolean canGoBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            return true;
        }
        return false;

    }

    public void goBack() {
        if (mWebView != null) {
            mWebView.goBack();
        }
    }

    /**
     * Chrome client whose callbacks show native dialogs and video; the callbacks that touch views
     * go through runOnUiThread.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // A request for a new window gets a child WebView attached to the current one. The
            // child's first navigation is caught by its client and loaded into the main WebView
            // unless WebViewUtils handles it.
            WebView newWebView = new WebView(context);
            view.addView(newWebView);
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            newWebView.setWebViewClient(new WebViewClient() {
                // 新窗口的链接在当前WebView中打开（其他站点的链接交给浏览器）
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (!WebViewUtils.shouldOverrideUrlLoading((Activity) context, mWebView, url)) {
                        mWebView.loadUrl(url);
                    }
                    return true;
                }
            });
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        // 拦截alert
        @Override
        public boolean onJsAlert(WebView view, final String url, final String message, final JsResult result) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog can be closed only with OK, which confirms the result and
                    // unblocks the page. Returning true stops the default alert.
                    AlertDialog.Builder b = new AlertDialog.Builder(view.getContext())
                            .setTitle("详情提示：")
                            .setMessage(message)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            });
                    b.setCancelable(false);
                    b.create();
                    b.show();
                }
            });
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Keeps the callback and params so onRequestPermissionsResult can retry. Returning
            // true tells the WebView the app will answer the callback.
            mFileuploadMsg = filePathCallback;
            mFilefileChooserParams = fileChooserParams;
            openFileChooserImplForAndroid5(filePathCallback, fileChooserParams);
            return true;
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                                                       final GeolocationPermissionsCallback callback) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("位置信息");
                    // Both buttons pass retain as true, so the choice is remembered for that
                    // origin.
                    builder.setMessage(origin + "允许获取您的地理位置信息吗？")
                            .setCancelable(true)
                            .setPositiveButton("允许",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            // 允许定位，并保留该选择
                                            callback.invoke(origin, true, true);
                                        }
                                    }).setNegativeButton("不允许",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // 拒绝定位，并保留该选择
                                    callback.invoke(origin, false, true);
                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            });
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        // 视频播放相关的方法

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            ((Activity) context).runOnUiThread(() -> {
                // Clears the WebView's cache and back history, so canGoBack returns false after
                // entering full screen.
                mWebView.clearCache(true);
                mWebView.clearHistory();
                customViewCallback = callback;
                mDecorWindow = (FrameLayout) ((Activity) context).getWindow().getDecorView();

                // The holder is created once and reused. onHideCustomView removes it from the
                // decor view, so it can be added again on the next full-screen request.
                if (mVideoHolder == null)
                    mVideoHolder = new FrameLayout(context);
                // Adding the holder to the decor view puts the video above all activity content,
                // and the orientation then switches to landscape.
                mDecorWindow.addView(mVideoHolder, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
                mVideoHolder.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                mFullscreenVideoView = view;
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            });
        }

        @Override
        public void onHideCustomView() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @SuppressWarnings("deprecation")
                @Override
                public void run() {
                    // Undoes onShowCustomView in reverse order: holder off the decor view, video
                    // off the holder, portrait orientation, and then the callback tells the
                    // WebView the custom view is gone.
                    if (mDecorWindow != null) {
                        mDecorWindow.removeView(mVideoHolder);
                    }
                    if (mVideoHolder != null) {
                        mVideoHolder.removeView(mFullscreenVideoView);
                    }
                    // 全屏播放退出全屏，将Activity设置为竖屏
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if (customViewCallback != null)
                        customViewCallback.onCustomViewHidden();
                }
            });
        }
    }

    /***
     * webview视频播放
     */
    public void onPauseWebviewVideo() {
        // SDK levels 7 and below skip audio focus entirely.
        if (android.os.Build.VERSION.SDK_INT <= 7) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int i = 0;
        // Requests transient audio focus until it is granted, at most 10 times. Starting from i =
        // 0, the tenth failed request makes ++i equal 10, which ends the loop.
        while (audioManager.requestAudioFocus(new AudioManager.OnAudioFocusChangeListener() {
            public void onAudioFocusChange(int focusChange) {
            }
        }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED && (++i < 10)) {
        }
    }

    private void onResumeWebviewVideo() {
        try {
            // WebView.onResume is called through reflection, and any failure is only printed.
            Method mtd = mWebView.getClass().getMethod("onResume");
            mtd.invoke(mWebView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The session and token are reloaded on every resume.
        getSessionIdAndToken();
        if (android.os.Build.VERSION.SDK_INT <= 7) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        if (audioManager != null) {
            audioManager.abandonAudioFocus(listener);
        }
    }

    public void onResume() {
        onResumeWebviewVideo();
        WebViewUtils.setUserAgentString(mWebView, context);
    }

    public void onPause() {
        onPauseWebviewVideo();
    }

    public void onDestory() {
        // After destroy the WebView must not be used again, so this view cannot be reused.
        mWebView.destroy();
    }
    /**
     * 全面屏检测
     *
     * @param context
     * @return 是否全面屏
     */
    public boolean isAllScreenDevice(Context context) {
        // The flag is set before measuring, so later calls return the cached result, including the
        // pre-Lollipop false. The shorter side is treated as width. For example, 1080x2340 gives
        // 2340/1080 ≈ 2.17 ≥ 1.97, so true; 1080x1920 gives about 1.78, so false.
        if (mHasCheckAllScreen) {
            return mIsAllScreenDevice;
        }
        mHasCheckAllScreen = true;
        mIsAllScreenDevice = false;
        // 低于 API 21的，都不会是全面屏。。。
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        if (wm != null) {
            Point point = new Point();
            display.getRealSize(point);
            float width, height;
            if (point.x < point.y) {
                width = point.x;
                height = point.y;
            } else {
                width = point.y;
                height = point.x;
            }
            if (height / width >= 1.97f) {
                mIsAllScreenDevice = true;
            }
        }
        return mIsAllScreenDevice;
    }

    /**
     * 底部有导航条 键盘遮挡问题进行处理
     * 输入法收缩后高度
     */
    public int getBottomKeyboardHeight() {
        // Real screen height minus the usable height from getMetrics. For example, if the real
        // height is 2340 and getMetrics reports 2214, this returns 126.
        int screenHeight = getAccurateScreenDpi()[1];
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int canUseScreenHeight = dm.heightPixels;
        return screenHeight - canUseScreenHeight;
    }

    /**
     * 获取屏幕真实宽高，有虚拟键盘的手机高度包含虚拟键盘
     *
     * @return 0-宽度值，1-高度值
     */
    public int[] getAccurateScreenDpi() {
        int[] screenWH = new int[2];
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            // getRealMetrics is called by reflection; if the call fails, both entries stay 0.
            Class c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            screenWH[0] = displayMetrics.widthPixels;
            screenWH[1] = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenWH;
    }


    /**
     * 获取是否存在虚拟键盘
     *
     * @return true 为存在底部虚拟导航条，反之，不存在
     */
    public boolean isNavigationBarShow() {
        // From API 17 a bar is assumed when the real height differs from the usable height. Before
        // API 17 a bar is assumed when the device has neither a permanent menu key nor a back key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            return realSize.y != size.y;
        } else {
            boolean menu = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return !(menu || back);
        }
    }

    /**
     * 为页面中所有图片注入长按监听：
     * 按住约800毫秒且未明显移动时，调用AppJsObj的webViewLongClick方法，传递当前图片的地址
     */
    private void addImageClickListener(WebView webView) {
        // The touch state variables (touch, startX, startY, timeout and others) are never
        // declared, so they are page globals shared by every image. touchmove blocks the default
        // action while the finger stays within 10 px, so the page does not scroll during a press.
        String jsString = "javascript:((function () {\n" +
                "  let allImage = document.getElementsByTagName(\"img\");\n" +
                "  for (let i = 0; i < allImage.length; i++) {\n" +
                "   let img = allImage[i];" +
                "    img.addEventListener(\"touchstart\", function (event) {\n" +
                "      touch = event.touches[0];\n" +
                "      startevent = event;\n" +
                "      startX = Number(touch.pageX);\n" +
                "      startY = Number(touch.pageY);\n" +
                "      timeout = setTimeout(() => {\n" +
                "        window.AppJsObj.webViewLongClick(img.src);\n" +
                "      }, 800);\n" +
                "    });\n" +
                "    img.addEventListener(\"touchmove\", function (event) {\n" +
                "      touch = event.touches[0];\n" +
                "      scx = Math.abs(Number(touch.pageX) - startX);\n" +
                "      scy = Math.abs(Number(touch.pageY) - startY);\n" +
                "      if (scx > 10 || scy > 10) {\n" +
                "        clearTimeout(timeout);\n" +
                "      } else {\n" +
                "        event.preventDefault();\n" +
                "      }\n" +
                "    });\n" +
                "    img.addEventListener(\"touchend\", function (event) {\n" +
                "      clearTimeout(timeout);\n" +
                "    });\n" +
                "  }\n" +
                "})())";
        // Running a javascript: URL executes the script in the current page; images added after
        // this point get no listeners.
        webView.loadUrl(jsString);
    }

    /***
     * 授权回调之后 进行打开图库
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE:
                // Both codes retry the file chooser with the callback and params saved in
                // onShowFileChooser.
                openFileChooserImplForAndroid5(mFileuploadMsg, mFilefileChooserParams);
                break;
            case CAMERA:
                openFileChooserImplForAndroid5(mFileuploadMsg, mFilefileChooserParams);
                break;
            case 1002:
            case 101:
                // An empty or denied result counts as failure.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    BaseTools.getInstance().showToast(context, "授权成功");
                } else {
                    BaseTools.getInstance().showToast(context, "授权失败");
                }
                break;
        }
    }


    /**
     * Click handler for the rating dialog. Star n lights stars 1 to n, darkens the rest and sets
     * gradeNumber to n.
     */
    class MyonClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img1:
                    img1.setImageResource(R.drawable.star_press);
                    img2.setImageResource(R.drawable.star_normal);
                    img3.setImageResource(R.drawable.star_normal);
                    img4.setImageResource(R.drawable.star_normal);
                    img5.setImageResource(R.drawable.star_normal);
                    gradeNumber = 1;
                    break;
                case R.id.img2:
                    img1.setImageResource(R.drawable.star_press);
                    img2.setImageResource(R.drawable.star_press);
                    img3.setImageResource(R.drawable.star_normal);
                    img4.setImageResource(R.drawable.star_normal);
                    img5.setImageResource(R.drawable.star_normal);
                    gradeNumber = 2;
                    break;
                case R.id.img3:
                    img1.setImageResource(R.drawable.star_press);
                    img2.setImageResource(R.drawable.star_press);
                    img3.setImageResource(R.drawable.star_press);
                    img4.setImageResource(R.drawable.star_normal);
                    img5.setImageResource(R.drawable.star_normal);
                    gradeNumber = 3;
                    break;
                case R.id.img4:
                    img1.setImageResource(R.drawable.star_press);
                    img2.setImageResource(R.drawable.star_press);
                    img3.setImageResource(R.drawable.star_press);
                    img4.setImageResource(R.drawable.star_press);
                    img5.setImageResource(R.drawable.star_normal);
                    gradeNumber = 4;
                    break;
                case R.id.img5:
                    img1.setImageResource(R.drawable.star_press);
                    img2.setImageResource(R.drawable.star_press);
                    img3.setImageResource(R.drawable.star_press);
                    img4.setImageResource(R.drawable.star_press);
                    img5.setImageResource(R.drawable.star_press);
                    gradeNumber = 5;
                    break;
                case R.id.bt_finish:
                    // Finishing with no star keeps the dialog open. Otherwise the dialog closes
                    // even when the network is down and nothing is sent.
                    if (gradeNumber == 0) {
                        ToastUtils.showShort("请点击星星，为本次问政对象服务评分");
                    } else {
                        if (!BaseActivity.isNetworkAvailable(context)) {
                            ToastUtils.showShort("当前网络不佳");
                        } else {
                            submitGrade();
                        }
                        builder.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void callbackReplyComment(PushToControllerDataClass pushToControllerDataClass) {
        // Forwards reply events to the bottom comment view, which setData must have set.
        bottomView.callbackReplyComment(pushToControllerDataClass);
    }

    //获取用户授权
    @Override
    public void callBackAuthorization(String intentCode) {
        if (mWebView != null) {
            UserClass user = Configs.getUserInfo();
            String unionId = "";
            if (user != null && !TextUtils.isEmpty(user.getUnionId())) {
                unionId = user.getUnionId();
            }
            // Passes a JSON text as a single-quoted JS string. For example, union id "abc" runs
            // intentCode( '{"unionId":"abc"}'), and no union id gives '{"unionId":""}'.
            String unionIds = " '{\"unionId\":\"" + unionId + "\"}'";
            mWebView.loadUrl("javascript:" + intentCode + "(" + unionIds + ")");
        }
    }

    @Override
    public void showGradeDialog(String id) {
        // Resets the score and stores the id that submitGrade sends. An empty id makes submitGrade
        // fall back to the list info's id.
        governanceId = id;
        gradeNumber = 0;
        builder = new AlertDialog.Builder(context).create();
        // The dialog is shown before setContentView so its window is already built and the star
        // layout replaces the window's content. The later show call acts on a dialog that is
        // already showing.
        builder.show();
        MyonClickListener ImgListener = new MyonClickListener();
        builder.setTitle("请您为本次问政对象的服务评分");
        Window dialogWindow = builder.getWindow();
        dialogWindow.setContentView(R.layout.fivestars);
        img1 = builder.getWindow().findViewById(R.id.img1);
        img2 = builder.getWindow().findViewById(R.id.img2);
        img3 = builder.getWindow().findViewById(R.id.img3);
        img4 = builder.getWindow().findViewById(R.id.img4);
        img5 = builder.getWindow().findViewById(R.id.img5);
        textview_finish = builder.getWindow().findViewById(R.id.bt_finish);

        img1.setOnClickListener(ImgListener);
        img2.setOnClickListener(ImgListener);
        img3.setOnClickListener(ImgListener);
        img4.setOnClickListener(ImgListener);
        img5.setOnClickListener(ImgListener);
        textview_finish.setOnClickListener(ImgListener);
        builder.show();
    }

    //提交评分
    private void submitGrade() {
        UserClass userInfo = Configs.getUserInfo();
        // Posts appId, sessionId, token, id and score. With no stored user, empty session and
        // token values are sent.
        RequestParams params = new RequestParams(Net.URL + "wz/score.html");
        params.addBodyParameter("appId", Configs.appId);
        if (userInfo == null) {
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        } else {
            params.addBodyParameter("sessionId", userInfo.getSessionId());
            params.addBodyParameter("token", userInfo.getToken());
        }
        if (!TextUtils.isEmpty(governanceId)) {
            params.addBodyParameter("id", governanceId);
        } else {
            // Reached only when governanceId is empty, so mNewListInfo must have been set by
            // setData.
            params.addBodyParameter("id", mNewListInfo.getId());
        }
        params.addBodyParameter("score", gradeNumber + "");
        RequestParams params2 = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params2, new CallBack(3));
    }

    //积分兑换回调(问政保存通用！)
    private class CallBack extends MainCallBack {
        private int flag;

        public CallBack(int flag) {
            this.flag = flag;
        }

        @Override
        public void onMySuccess(String result) {
            WzSaveIntegralDataClass wsdc = new WzSaveIntegralDataClass();
            wsdc.getDataClassFromStr(result);
            // Code "0" means success. Positive points show the points dialog; otherwise the
            // message is toasted. The page is then told to refresh, and a broadcast with the fixed
            // action string is sent.
            if (wsdc.code.equals("0")) {
                if (wsdc.data.point > 0) {
                    UserIntegralSystem.getInstance().createCustomDialog(LayoutInflater.from(context), mActivity, wsdc.msg,
                            String.valueOf(wsdc.data.point));
                } else {
                    ToastUtils.showShort(wsdc.msg);
                }
                mWebView.loadUrl("javascript:callBackRefresh()");
                Intent intent = new Intent("mypolictsFragment.activity.chongqing.teltavia.com");
                context.sendBroadcast(intent);
            } else {
                ToastUtils.showShort(wsdc.msg);
            }
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onWaiting() {
        }
    }

    /**
     * A praise click sets the list item's isPraised to "1".
     */
    ShareDialog.MyDialogListener shareListener = new ShareDialog.MyDialogListener() {

        @Override
        public void onClick(ShareItemDataClass shareItemDataClass, Boolean isClick, int flag) {
            if (("删除").equals(shareItemDataClass.getShareName())) {

            } else if (("赞").equals(shareItemDataClass.getShareName())) {
                if (isClick) {
                    mNewListInfo.isPraised = "1"; // 刷新图片状态
                }
            }
        }
    };

    /**
     * Overwrites the photo at imgPath with an upright JPEG. It reads the rotation angle, decodes
     * the file, rotates the bitmap by that angle and saves it back to the same path, then returns
     * the path unchanged.
     */
    private String checkPhotoDegree(String imgPath) {
        String uri = "file://" + imgPath;
        Uri uri1 = Uri.parse(uri);
        String filePath = BaseTools.getInstance().getPath(context, uri1);//获得文件路径
        int degree = BaseTools.getInstance().getBitmapDegree(filePath);//获取图片旋转角度
        Bitmap bitmap = BaseTools.getInstance().getBitMBitmap(uri);//转化为bitmap
        Bitmap bitmap1 = BaseTools.getInstance().rotateBitmap(bitmap, degree);//处理方向
        ImageUtils.save(bitmap1, imgPath, Bitmap.CompressFormat.JPEG);//保存图片
        return imgPath;
    }
}
