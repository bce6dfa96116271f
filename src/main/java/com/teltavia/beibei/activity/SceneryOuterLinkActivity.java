/*
 * Shows a scenery item's external link in an in-app web view, with a share button in the title bar
 * and a comment bar at the bottom. onCreate reads the SceneryContentVo extra, gives its link a
 * scheme if needed, and copies its fields into a NewListInfo that the comment bar, the JS bridge
 * and the share dialog all use; it then builds the views and finally the web view, whose settings
 * are applied before the first loadUrl. Links to another host open outside, and the JS bridges and
 * custom user agent are attached only for pages WebViewUtils.isAppPage accepts. Results from other
 * screens come back through onActivityResult, which calls into the page with javascript: URLs or
 * answers a pending file-chooser callback.
 */
package com.teltavia.beibei.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.teltavia.beibei.R;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.dataclass.PushToControllerDataClass;
import com.teltavia.beibei.dataclass.SceneryContentVo;
import com.teltavia.beibei.dataclass.ShareDialogBean;
import com.teltavia.beibei.dataclass.ShareItemDataClass;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.interfacer.JsCallbackInfterface;
import com.teltavia.beibei.interfacer.NewDetailZhuanTiInterface;
import com.teltavia.beibei.interfacer.PickPhotoInterface;
import com.teltavia.beibei.interfacer.TakePhotoInterface;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.JavascriptInterfaceUtils;
import com.teltavia.beibei.util.JavascriptInterfaceUtils_New;
import com.teltavia.beibei.util.SPreferencesmyy;
import com.teltavia.beibei.util.WebViewUtils;
import com.teltavia.beibei.webview.view.CommentBottomView;

import java.util.List;

/**
 * Serves as the click listener for back and share, as the host the comment bar calls for gallery
 * and camera photos, and as the JS callback that returns the unionId to the page.
 */
public class SceneryOuterLinkActivity extends BaseActivity implements View.OnClickListener, NewDetailZhuanTiInterface, JsCallbackInfterface {

    TextView tvTitle;
    LinearLayout llBack;
    WebView webView;
    ImageView ivShare;
    private CommentBottomView commentBottomView;

    private final static int CAMER_REQUEST_CODE = 102;          // 调用相机权限
    private final static int ACCESS_COARSE_LOCATION_CODE = 100; //  android6.0权限请求结果  ACCESS_COARSE_LOCATION 权限
    private final static int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 101;  // android6.0权限请求结果  WRITE_EXTERNAL_STORAGE 权限
    private final static int CHOOSEPICTURE = 1008;
    private final static int TAKE_PICTURE = 0;
    /**
     * Pending web-view file chooser callbacks; each is set when a chooser opens and is answered
     * and cleared in onActivityResult, so it is answered once.
     */
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Request codes for the two chooser paths: 1 answers the single-Uri callback of the
     * openFileChooser overloads, 2 the Uri-array callback of onShowFileChooser.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;

    String linkUrl;
    WebSettings webSettings;
    private Activity activity;

    SceneryContentVo sceneryContentVo;

    private UserClass user;
    /**
     * Refreshed by getSessionIdAndToken in both onCreate and onResume; tokenParams is the quoted
     * JSON text passed to the page's login callback.
     */
    private String sessionId = "";
    private String token = "";
    private String tokenParams;
    private JavascriptInterfaceUtils javascriptInterfaceUtils;

    private UMShareAPI mShareAPI = null;

    private ProgressDialog progressBar; //  进度条
    private boolean isLoadCompleteWeb;//页面是否加载完毕

    NewListItemDataClass.NewListInfo mNewListInfo;

    // 0 显示进度条，1 隐藏进度条
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:
                        progressBar.show();
                        break;
                    case 1:
                        progressBar.hide();
                        break;
                }
            }
        }
    };


    /**
     * Order matters: linkUrl must be set before toChangeNewListInfo copies it into shareUrl, and
     * mNewListInfo must exist before init gives it to the comment bar and initWebview gives it to
     * the JS bridge.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.scenery_out_link_activity);
        mShareAPI = UMShareAPI.get(this);
        getSessionIdAndToken();

        sceneryContentVo = (SceneryContentVo) getIntent().getSerializableExtra("sceneryContentVo");
        if(sceneryContentVo != null){
            linkUrl = sceneryContentVo.getLinkUrl();
            if(!linkUrl.contains("http://") && !linkUrl.contains("https://")){
                linkUrl = "http://" + linkUrl;
            }
        }

        toChangeNewListInfo();
        init();
        initWebview();
    }

    private void init() {
        tvTitle = (TextView) findViewById(R.id.tv_top_title);
        tvTitle.setText("");
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
        ivShare = (ImageView) findViewById(R.id.tv_main_search);
        ivShare.setVisibility(View.VISIBLE);
        ivShare.setOnClickListener(this);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_ellipse);
        ivShare.setImageBitmap(bitmap);

        commentBottomView = (CommentBottomView) findViewById(R.id.comment_bottom_view);

        // mNewListInfo is null when the intent carried no SceneryContentVo; otherwise the scenery
        // image fills in only when images is empty.
        if(mNewListInfo != null){
            if(TextUtils.isEmpty(mNewListInfo.images)){
                if(sceneryContentVo != null && !TextUtils.isEmpty(sceneryContentVo.getImageUrl())){
                    mNewListInfo.images = sceneryContentVo.getImageUrl();
                }
            }
        }
        commentBottomView.setData(mNewListInfo, this);
    }

    private void initWebview() {
        webView = (WebView) findViewById(R.id.scenery_webview);
        webSettings = webView.getSettings();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        // App cache capped at 1024 * 1024 * 9 = 9,437,184 bytes (9 MB).
        webSettings.setAppCacheMaxSize(1024 * 1024 * 9);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptEnabled(true);

        // 会话（UserAgent）与Js交互只给应用自己的页面
        if (WebViewUtils.isAppPage(linkUrl)) {
            WebViewUtils.setUserAgentString(webView,getApplicationContext());
        }

        // The bridge is built for every page, but scripts can reach it only for app pages below;
        // it also gets mNewListInfo and the share API for sharing from the page.
        javascriptInterfaceUtils  = new JavascriptInterfaceUtils(null, mContext, webView, mNewListInfo, null, null, mShareAPI, this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 混合内容按兼容模式处理
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //设置与Js交互的权限
        if (WebViewUtils.isAppPage(linkUrl)) {
            // Page scripts reach the two bridges by the names AppJsObj and New_AppJsObj.
            webView.addJavascriptInterface(javascriptInterfaceUtils, "AppJsObj");
            webView.addJavascriptInterface(new JavascriptInterfaceUtils_New(mContext, webView), "New_AppJsObj");
        }
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Hosts are compared case-insensitively with linkUrl's host; a different host goes
                // to the system viewer and returning true keeps the web view from loading it. URLs
                // without a host, such as tel:, fall through.
                String host = Uri.parse(url).getHost();
                if (host != null && !host.equalsIgnoreCase(Uri.parse(linkUrl).getHost())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Same-host and hostless URLs are loaded here and recorded as shareUrl, so sharing
                // uses the page the user has reached.
                view.loadUrl(url);
                mNewListInfo.shareUrl = url;
                // tel: has no host, so it reaches this point and is handed to ACTION_VIEW, which
                // opens the dialer.
                if (url.startsWith("tel:")) {
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(it);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                isLoadCompleteWeb = false;
                dismissProgressDialog();
                // A tel: URL that reaches page-finished is handed to the dialer as well.
                if (url.startsWith("tel:")) {
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(it);
                }
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Every page start shows the progress dialog; onPageFinished and onProgressChanged
                // at 100 dismiss it.
                showProgressDialog();
            }
        });

        webView.setWebChromeClient(new MyWebChromeClient());

        webView.loadUrl(linkUrl);
    }

    /**
     * Maps the scenery item onto the list-info fields used elsewhere: id and informationId both
     * take the scenery id, and images and imgs both take the raw image URL string. Nothing is
     * built without a SceneryContentVo.
     */
    private  void toChangeNewListInfo(){
        if(sceneryContentVo != null){
            mNewListInfo = new NewListItemDataClass.NewListInfo();
            mNewListInfo.id = String.valueOf(sceneryContentVo.getId());
            mNewListInfo.informationId = String.valueOf(sceneryContentVo.getId());
            mNewListInfo.title = sceneryContentVo.getName();
            mNewListInfo.shareTitle = sceneryContentVo.getName();
            mNewListInfo.content = sceneryContentVo.getSynopsis();
            mNewListInfo.sourceType = String.valueOf(sceneryContentVo.getSourceType());
            mNewListInfo.detailViewType = String.valueOf(sceneryContentVo.getDetailViewType());
            mNewListInfo.shareUrl = linkUrl;
            mNewListInfo.images = sceneryContentVo.getImageUrl();
            mNewListInfo.imgs = sceneryContentVo.getImageUrl();
            mNewListInfo.synopsis = sceneryContentVo.getSynopsis();
            mNewListInfo.url = sceneryContentVo.getUrl();

            mNewListInfo.commentType = "" + sceneryContentVo.getCommentType();
        }
    }

    @Override
    public void onClick(View v) {
        // Back tells the page before finishing; the ellipsis icon in the title bar opens the share
        // dialog.
        switch (v.getId()){
            case R.id.ll_back:
                callBackJS();
                finish();
                break;

            case R.id.tv_main_search:
                showShare(mNewListInfo, "");
                break;
        }
    }

    /**
     * 退出时通知前端
     */
    private void callBackJS() {
        // A fresh bridge bound to this activity and web view sends the item's id to the page, so
        // the page hears of the exit before the activity closes.
        JavascriptInterfaceUtils.AppBackJsParam param = new JavascriptInterfaceUtils.AppBackJsParam();
        param.id = mNewListInfo.id;
        JavascriptInterfaceUtils javascriptInterfaceUtils = new JavascriptInterfaceUtils(activity, webView);
        javascriptInterfaceUtils.appBackApply(param);
    }

    // share
    public void showShare(NewListItemDataClass.NewListInfo bean, String from) {

        String[] moreNameList = {"举报"};
        ShareDialogBean shareDialogBean = new ShareDialogBean();
        String shareImgUrl;
        // Uses the first entry of the comma-separated image string, e.g. "a.jpg,b.jpg" gives
        // "a.jpg"; with no image the configured default share image is used.
        if(!TextUtils.isEmpty(sceneryContentVo.getImageUrl())){
            String[] imgArray = sceneryContentVo.getImageUrl().split(",");
            shareImgUrl = imgArray[0];
        }else{
            shareImgUrl = Configs.shareImageUrl;
        }

        shareDialogBean.shareUrl = bean.shareUrl;
        shareDialogBean.shareImageUrl = shareImgUrl;
        shareDialogBean.shareTitle = bean.title;
        shareDialogBean.shareContext = bean.synopsis;
        shareDialogBean.newsId = bean.id;
        shareDialogBean.informationId = bean.informationId;
        if ("1".equals(bean.isPraised)) {
            shareDialogBean.setPraised(true);
        }
        shareDialogBean.sourceType = bean.sourceType;

        // 打开分享对话框开始
        BaseTools.getInstance().openShareDialog(mContext, null, moreNameList, shareDialogBean, shareListener, 0, null,null);
    }

    /**
     * The praise item sets isPraised to "1" only when isMyAuth is true; the delete item leaves
     * state unchanged.
     */
    ShareDialog.MyDialogListener shareListener = new ShareDialog.MyDialogListener() {
        @Override
        public void onClick(ShareItemDataClass shareItemDataClass, Boolean isMyAuth, int postition) {
            String shareItemName = shareItemDataClass.getShareName();
            if ("删除".equals(shareItemName)) {
            } else if ("赞".equals(shareItemName)) {
                if (isMyAuth) {
                    mNewListInfo.isPraised = "1";
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        getSessionIdAndToken();
        // The flag is cleared before the call so the page's login function runs once per phone
        // login. With function f it loads javascript:f( '{"sessionId":"s","token":"t"}').
        if((Boolean)SPreferencesmyy.getData(mContext, "isPhoneLogined", false) && !TextUtils.isEmpty(JavascriptInterfaceUtils.loginBackActionJsFunction)){
            SPreferencesmyy.setData(mContext, "isPhoneLogined", false);
            String loginJSurl = "javascript:" + JavascriptInterfaceUtils.loginBackActionJsFunction + "(" + tokenParams + ")";
            webView.loadUrl(loginJSurl);
        }
    }

    /**
     * Empty values become "", so a user with neither gives '{"sessionId":"","token":""}'. An
     * exception, such as from a null user, is logged and leaves the fields as they were.
     */
    private void getSessionIdAndToken() {
        try {
            user = Configs.getUserInfo();
            if (TextUtils.isEmpty(user.getSessionId())) {
                sessionId = "";
            } else {
                sessionId = user.getSessionId();
            }
            if (TextUtils.isEmpty(user.getToken())) {
                token = "";
            } else {
                token = user.getToken();
            }
            tokenParams = " '{\"sessionId\":" + "\"" + sessionId + "\"" + ",\"token\":" + "\"" + token + "\"" + "}'";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share API and the comment bar first. The switch below acts only
        // on RESULT_OK, while the chooser branches run for any result code, so a cancelled pick
        // still answers the page.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        commentBottomView.onActivityResult(requestCode, resultCode, data, "");
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // 1001 reloads the original link only when the returned intent asks for a
                    // fresh load.
                    if (data != null && data.getBooleanExtra("freshLoad", false)) {
                        webView.loadUrl(linkUrl);
                    }
                    break;
                // 获取位置信息
                case 30000:
                    data.getStringExtra("location");
                    // 30000 passes the returned location JSON string back to the page.
                    String locationJsonString = data.getStringExtra("locationJsonString");
                    JavascriptInterfaceUtils.backPositionFunction(locationJsonString, activity, webView);
                    break;

                // 预填用户信息
                case 20001:
                    JavascriptInterfaceUtils.actWebViewCallBack(data, activity, webView);
                    break;

                // 10000 calls the page's loginCallBack; 10001 runs the bridge's stored JS
                // callback.
                case 10000:
                    webView.loadUrl("javascript:loginCallBack()");
                    break;

                case 10001:
                    new JavascriptInterfaceUtils(mContext, webView).callBackJsFunction();
                    break;
            }
        }
        if (requestCode == FILECHOOSER_RESULTCODE)
        {
            if (null == mUploadMessage) {
                return;
            }

            // Cancel or missing data gives null, and the callback is cleared afterwards so a later
            // result cannot answer it again.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5)
        {
            if (null == mUploadMessageForAndroid5) {
                return;
            }
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();

            // The array callback gets an empty array, not null, when nothing was chosen.
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            mUploadMessageForAndroid5 = null;
        }
    }

    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back the page is told first, then the comment bar gets the key; super.onKeyDown is
        // not called for this key and false is returned.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            callBackJS();
            commentBottomView.onKeyDown(keyCode,event);
            return false;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void showGradeDialog(String commetFlag) {

    }

    @Override
    public void goToCommentGallery() {
        // Picked paths go straight to the comment bar for attachment.
        BaseTools.getInstance().getPicPickPhoto(1, new PickPhotoInterface() {
            @Override
            public void callBackPickPhoto(List<String> photoPaths) {
                commentBottomView.pickPhotoResult(photoPaths);
            }
        });
    }

    @Override
    public void takePhoto() {
        // The captured photo path goes straight to the comment bar.
        BaseTools.getInstance().getPicTakePhoto(new TakePhotoInterface() {
            @Override
            public void callBackTakePhoto(String photo) {
                commentBottomView.takePhotoResult(photo);
            }
        });
    }

    @Override
    public void callbackReplyComment(PushToControllerDataClass ptcdc) {

    }

    /**
     * 初始化
     */
    private void initWebViewFireChoose() {
        // Builds the spinner dialog that the handler and the progress callbacks show and hide.
        progressBar = new ProgressDialog(mContext);
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    /**
     * Dismisses the progress dialog at 100% and routes every file-chooser entry point to one of
     * the two launch helpers.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                isLoadCompleteWeb = true;
                dismissProgressDialog();
            }
            super.onProgressChanged(view, newProgress);
        }

        /**
         * The three openFileChooser overloads cover the signatures older web views call; all
         * ignore acceptType and capture and ask only for images.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooserImpl(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooserImpl(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooserImpl(uploadMsg);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            openFileChooserImplForAndroid5(filePathCallback);
            // Returning true tells the web view the callback will be answered later, in
            // onActivityResult.
            return true;
        }
    }

    @Override
    public void callBackAuthorization(String callbackName) {
        // Does nothing before the web view exists. Callback cb with unionId u loads javascript:cb(
        // '{"unionId":"u"}'); a null user or empty unionId sends an empty string instead.
        if (webView != null) {
            String unionIdParams;
            UserClass user = Configs.getUserInfo();
            if (user!= null && !TextUtils.isEmpty(user.getUnionId())) {
                unionIdParams = " '{\"unionId\":" + "\"" + user.getUnionId() + "\"" + "}'";
            } else {
                unionIdParams = " '{\"unionId\":" + "\"\"" + "}'";
            }
            webView.loadUrl("javascript:" + callbackName + "(" + unionIdParams + ")");
        }
    }

    /**
     * Stores the callback before launching the chooser so onActivityResult can answer it under
     * FILECHOOSER_RESULTCODE.
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        // Same as the older path, but the result returns under
        // FILECHOOSER_RESULTCODE_FOR_ANDROID_5 as a Uri array.
        mUploadMessageForAndroid5 = uploadMsg;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

}
