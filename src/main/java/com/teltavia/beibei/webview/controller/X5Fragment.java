/*
 * Shows an article or page in a CommonWebView framed by a top bar and a comment bar, all wired
 * from the fragment arguments. onCreateView inflates and sets up the views once, then on every
 * call requests the article's like, read, comment and collect counts and may award reading points.
 * Lifecycle callbacks keep the web view in step, refresh the session and token, replay a pending
 * login callback into the page and record visit entry and exit times. Activity results, permission
 * results and back presses are passed down to the share API, the web view and the two bars.
 */
package com.teltavia.beibei.webview.controller;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.socialize.UMShareAPI;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.common.UserIntegralSystem;
import com.teltavia.beibei.common.VisitRecord;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dao.SettingDao;
import com.teltavia.beibei.dao.UserDao;
import com.teltavia.beibei.dataclass.InfomationDetailDataClass;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.http.HttpCallBack;
import com.teltavia.beibei.http.HttpHelper;
import com.teltavia.beibei.interfacer.NewDetailZhuanTiInterface;
import com.teltavia.beibei.interfacer.PickPhotoInterface;
import com.teltavia.beibei.interfacer.TakePhotoInterface;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.JavascriptInterfaceUtils;
import com.teltavia.beibei.util.SPreferencesmyy;
import com.teltavia.beibei.util.StatusBarUtil;
import com.teltavia.beibei.webview.model.WebViewIntentParam;
import com.teltavia.beibei.webview.view.CommentBottomView;
import com.teltavia.beibei.webview.view.CommonTopBar;
import com.teltavia.beibei.webview.view.CommonWebView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通过WebView加载新闻详情
 */

public class X5Fragment extends BaseFragement implements
        NewDetailZhuanTiInterface {

    private static final int CHOOSEPICTURE = 1008;
    private static final int TAKE_PICTURE = 0;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 110;

    private CommonTopBar mTopBar;


    private CommonWebView webView;

    private CommentBottomView commentBottomView;

    private NewListItemDataClass.NewListInfo mNewListInfo;
    private WebViewIntentParam mIntentParam;

    //UM分享
    private UMShareAPI mShareAPI;

    /**
     * Cached root view. Once it is set, onCreateView skips inflation and argument parsing and
     * returns the same view.
     */
    private View mView = null;

    private UserClass user;

    /**
     * Filled by getSessionIdAndToken. tokenParams is the argument passed to the page's login
     * callback in onResume.
     */
    private String token;
    private String tokenParams;

    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private String informationId; //信息Id
    private String newsid;//新闻Id
    private String sourceType;//资讯类型
    private String newstitle;//新闻标题
    private boolean isShowProgress = false;
    /**
     * Set in onCreateView. onStart and onStop pass it to VisitRecord as the entry time.
     */
    Date intoDate;
    private String communityId;

    private FrameLayout contentLayout;
    private FrameLayout videoLayout;

    private LinearLayout lldaynighmode;//白天黑夜模式

    /**
     * 获取全局的sessionId和Token
     */
    private String getSessionIdAndToken() {
        // Reads the stored user with id 1 and copies its session id into the global
        // Configs.sessionId and its token into token, using empty strings for missing values. It
        // then rebuilds tokenParams. Any exception is printed and swallowed, and the method then
        // returns the previous tokenParams, which may still be null.
        try {
            // 获取全局的sessionId和Token
            UserDao userDao = new UserDao(getActivity().getApplicationContext());
            user = userDao.queryForId(1);
            if (TextUtils.isEmpty(user.getSessionId())) {
                Configs.sessionId = "";
            } else {
                Configs.sessionId = user.getSessionId();
            }
            if (TextUtils.isEmpty(user.getToken())) {
                token = "";
            } else {
                token = user.getToken();
            }
            tokenParams = Configs.getTokenParams(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tokenParams;
    }

    @Override
    public void onResume() {
        webView.onResume();
        super.onResume();

        // The token refresh runs before the login check so the JavaScript callback receives the
        // freshly built tokenParams.
        getSessionIdAndToken();
        //登录成功后调用网页中的登录回调函数
        if ((Boolean) SPreferencesmyy.getData(getActivity(), "isPhoneLogined", false)) {
            // The isPhoneLogined flag is cleared only when the page has registered a login
            // callback name. The page is then told to run javascript:name(tokenParams), with
            // tokenParams inserted as-is as the argument.
            if (!TextUtils.isEmpty(JavascriptInterfaceUtils.loginBackActionJsFunction)) {
                SPreferencesmyy.setData(getActivity(), "isPhoneLogined", false);
                String javascriptCall = "javascript:" + JavascriptInterfaceUtils.loginBackActionJsFunction + "(" + tokenParams + ")";
                webView.loadUrl(javascriptCall);
            }
        }

    }

    @Override
    public void onPause() {
        try {
            // Errors from pausing the web view are printed and ignored, so the fragment's own
            // pause still runs.
            webView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }

    /**
     * 设置白天黑夜模式
     */
    public void settinglldaynighmode() {
        // Applies the same overlay rule as setLldaynighmode.
        try {
            SettingDao settingDao = new SettingDao(getActivity().getApplicationContext());
            if (settingDao.queryForId(1).isNightStyle == 0) {//当前设置白天模式
                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));
                }
            } else {
                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color.parseColor("#99000000"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Sets resize mode on the shared window, replacing the pan mode the host activity set, and
        // makes the window format translucent.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getActivity()
                .getWindow()
                .setFormat(PixelFormat.TRANSLUCENT);
        // Arguments are parsed and views built only on the first inflation. Later calls reuse
        // mView and its state.
        if (mView == null) {
            mView = inflater.inflate(R.layout.x5_fragment, container, false);
            getIntentParam();
        }
        // The business detail request and the entry time are redone on every onCreateView, even
        // when the view is reused.
        getBusinessDetail();
        intoDate = new Date();

        // Starts X5 kernel initialization with empty callbacks, so its outcome is not acted on
        // here.
        QbSdk.initX5Environment(getActivity(), new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
            }

            @Override
            public void onCoreInitFinished() {
            }
        });
        //阅读新闻积分，仅限于这几种资讯类型
        if (mNewListInfo != null && !TextUtils.isEmpty(mNewListInfo.getSourceType()) && ("1".equals(this.mNewListInfo.getSourceType()) || "2".equals(this.mNewListInfo.getSourceType())
                || "19".equals(this.mNewListInfo.getSourceType()) || "22".equals(this.mNewListInfo.getSourceType()))) {
            UserIntegralSystem.getInstance().userIntegralAddPointOfReadArticle(getActivity(), newsid, sourceType);
        }

        return mView;
    }

    /**
     * Binds the top bar, comment bar and web view from mView and cross-wires them so each holds
     * the others and mIntentParam. It needs mIntentParam already set, which is why getIntentParam
     * calls it right after reading the arguments. It also creates mShareAPI for onActivityResult.
     */
    private void initView() {

        mShareAPI = UMShareAPI.get(getActivity());

        mTopBar = (CommonTopBar) mView.findViewById(R.id.mTopBar);
        commentBottomView = (CommentBottomView) mView.findViewById(R.id.comment_bottom_view);
        webView = (CommonWebView) mView.findViewById(R.id.webView);
        if (isShowProgress) {
            webView.setShowProgress(isShowProgress);
        }

        communityId = mIntentParam.communityId;
        mTopBar.setCommunityId(communityId);
        mTopBar.setData(mIntentParam, webView, mNewListInfo, this);
        commentBottomView.setCommunityId(communityId);
        // getIntentParam later calls setShowcollect again with isShowCollect, and that later value
        // is the one left in place.
        if (!TextUtils.isEmpty(communityId)) {
            commentBottomView.setShowcollect(false);
        }
        commentBottomView.hideBottomCollect(mIntentParam.isHideBottomCollect);
        commentBottomView.hideBottomZan(mIntentParam.isHideBottomZan);
        commentBottomView.setData(mNewListInfo, this, mTopBar, webView);
        commentBottomView.setDataWebView(webView);


        contentLayout = (FrameLayout) mView.findViewById(R.id.new_x5_content_layout);
        videoLayout = (FrameLayout) mView.findViewById(R.id.new_detail_video_layout);
        webView.setData(mTopBar, mNewListInfo, commentBottomView, contentLayout, videoLayout, mIntentParam);
        webView.setActivity(getActivity());

        // Looked up before setLldaynighmode, which skips coloring when the view is null.
        lldaynighmode = (LinearLayout) mView.findViewById(R.id.lldaynighmode);
        setLldaynighmode();//设置白天黑夜模式
    }

    /**
     * 设置白天黑夜模式
     */
    public void setLldaynighmode() {
        try {
            SettingDao settingDao = new SettingDao(getActivity().getApplicationContext());
            // isNightStyle 0 leaves the overlay fully transparent. Any other value draws black at
            // alpha 0x99, about 60 percent opaque. Any exception, such as one from the settings
            // lookup, is printed and the overlay is left unchanged.
            if (settingDao.queryForId(1).isNightStyle == 0) {//当前设置白天模式
                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));
                }
            } else {
                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color.parseColor("#99000000"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads isShowProgress, the serialized WebViewIntentParam and the article info, builds the
     * views, and then applies visibility and theme flags. Every step sits in one try block, so a
     * failure such as absent arguments stops the rest of the setup and is only printed.
     */
    private void getIntentParam() {
        Bundle args = getArguments();
        try {
            isShowProgress = args.getBoolean("isShowProgress");

            mIntentParam = (WebViewIntentParam) args.getSerializable("intentParam");
            // 声明数据
            mNewListInfo = (NewListItemDataClass.NewListInfo) args.getSerializable("newscontent");
            // Id, information id, title and source type are copied into fields only when article
            // info was passed.
            if (null != this.mNewListInfo) {
                this.newsid = mNewListInfo.getId();//新闻Id
                this.informationId = mNewListInfo.getInformationId();
                this.newstitle = mNewListInfo.title;//新闻标题
                this.sourceType = mNewListInfo.getSourceType();
            }
            initView();
            if (mIntentParam.isHideTop) {
                mTopBar.setVisibility(View.GONE);
            } else {
                mTopBar.setVisibility(View.VISIBLE);
            }

            if (mIntentParam.isHideBottom) {
                commentBottomView.setVisibility(View.GONE);
            } else {
                commentBottomView.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(mIntentParam.communityId)) {
                commentBottomView.setCommunityId(mIntentParam.communityId);
            }

            // Themed bars and the alternate status bar style apply when contextType is not 3 and
            // detailViewType is 1. For example, contextType 2 with detailViewType 1 takes the
            // themed branch, while contextType 3 always takes the other one.
            if (!"3".equals(mNewListInfo.getContextType()) && "1".equals(mNewListInfo.getDetailViewType())) {//悦读样式的配置
                mTopBar.setThemeConfig(true);
                commentBottomView.setThemeConfig(true);
                StatusBarUtil.setStatusBar(getActivity(), false);
            } else {
                StatusBarUtil.setStatusBar(getActivity(), true);
            }
            // These run after initView and overwrite the collect and like settings made there.
            // Here hideBottomZan receives the inverse of isShowZan.
            commentBottomView.setShowcollect(mIntentParam.isShowCollect);
            commentBottomView.hideBottomZan(!mIntentParam.isShowZan);
            commentBottomView.setShowShare(mIntentParam.isshowShare);
            // Detaches mView from any parent so it can be returned from onCreateView.
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }

            registerBoradcastReceiver();
            // Source type 2, compared after trimming, also broadcasts a browse event for this
            // item.
            if (!TextUtils.isEmpty(mNewListInfo.getSourceType()) && mNewListInfo.getSourceType().trim().equals("2")) {
                sendBoradCastView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void goToCommentGallery() {
        BaseTools.getInstance().getPicPickPhoto(1, new PickPhotoInterface() {

            @Override
            public void callBackPickPhoto(List<String> realPicPath) {
                commentBottomView.pickPhotoResult(realPicPath);
            }
        });
    }

    @Override
    public void takePhoto() {
        BaseTools.getInstance().getPicTakePhoto(new TakePhotoInterface() {

            @Override
            public void callBackTakePhoto(String takePhotopath) {
                commentBottomView.takePhotoResult(takePhotopath);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result goes to the share API, the web view and the comment bar, with the comment
        // bar also receiving its stored mCamerPath.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        webView.onActivityResult(requestCode, resultCode, data);
        commentBottomView.onActivityResult(requestCode, resultCode, data, commentBottomView.mCamerPath);
    }

    @Override
    public void onDestroy() {
        // Resets the global login type in Configs when this detail screen is destroyed.
        Configs.APPSESSIONTOKEN_LOGIN_TYPE = 0;
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A null end date records the entry. onStop records the same entry date with the current
        // time as the exit.
        VisitRecord.visitIntoDetailRecord(getActivity(), mNewListInfo, intoDate, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        VisitRecord.visitIntoDetailRecord(getActivity(), mNewListInfo, intoDate, new Date());
    }

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(Configs.POLITICS_VIEW_DETAIL);
    }

    /**
     * Broadcasts POLITICS_VIEW_DETAIL flagged BrowseVolume with the article id. getIntentParam
     * calls it for source type 2.
     */
    public void sendBoradCastView() {
        Intent intent = new Intent(Configs.POLITICS_VIEW_DETAIL);
        intent.putExtra("politicsFlag", "BrowseVolume");
        intent.putExtra("politicsId", mNewListInfo.getId());
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The top bar is called without a null check, so this relies on initView having run.
        mTopBar.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (webView != null) {
            webView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // Codes 101 and WRITE_EXTERNAL_STORAGE_REQUEST_CODE show a success or failure toast. Code
        // 109 shows a toast only on success and then reloads the page.
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showShort("授权成功");
                } else {
                    ToastUtils.showShort("授权失败");
                }
                break;
            case 109:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showShort("授权成功");
                    if (webView != null) {
                        webView.reload();
                    }
                }
                break;
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showShort("授权成功");
                } else {
                    ToastUtils.showShort("授权失败");
                }
                break;
        }
    }


    /**
     * 根据 id sourceType获取文章详情业务映射数据(点赞、阅读数、评论数、收藏)
     */
    private void getBusinessDetail() {
        // Without a source type no request is made. Otherwise the body carries app id, session id
        // and token, using empty strings when there is no user or value, plus sourceType and v=1.
        if (mNewListInfo.getSourceType() == null || TextUtils.isEmpty(mNewListInfo.getSourceType())) {
            return;
        }
        UserClass user = Configs.getUserInfo();
        Map<String, String> params = new HashMap<>();
        params.put("appId", Configs.appId);
        params.put("sessionId", user == null || user.getSessionId() == null ? "" : user.getSessionId());
        params.put("token", user == null || user.getToken() == null ? "" : user.getToken());
        // Ads send informationId as sourceId. For other items, sourceType 1 sends the item id and
        // every other type sends informationId. For example, a non-ad item with sourceType 1 and
        // id 42 sends sourceId=42.
        if (Configs.isAdver(mNewListInfo)) {
            params.put("sourceId", this.mNewListInfo.getInformationId());
        } else {
            if (mNewListInfo != null && !TextUtils.isEmpty(mNewListInfo.getSourceType()) && mNewListInfo.getSourceType().equals("1")) {
                params.put("sourceId", this.mNewListInfo.getId());
            } else {
                params.put("sourceId", this.mNewListInfo.getInformationId());
            }
        }
        params.put("sourceType", this.mNewListInfo.getSourceType());
        params.put("v", "1");
        // communityId from the intent takes precedence and columnsId is the fallback. With
        // neither, the key is left out.
        if (!TextUtils.isEmpty(communityId)) {
            params.put("communityId", communityId);
        } else if (!TextUtils.isEmpty(mIntentParam.columnsId)) {
            params.put("communityId", mIntentParam.columnsId);
        }
        String url = Net.URL + "getBusinessDetail.html";

        // On success the counts go to both bars. Failures are ignored and leave the bars as they
        // were.
        HttpHelper.getInstance().post(null, url, params, new HttpCallBack<InfomationDetailDataClass>() {
            @Override
            public void onSuccess(InfomationDetailDataClass detail) {
                mTopBar.setBusinessDetail(detail);
                commentBottomView.setBusinessDetail(detail);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        if (mTopBar != null) {
            mTopBar.onBackPressed();
            return true;
        }
        return super.onBackPressed();
    }
}
