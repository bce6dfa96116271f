/*
 * Runs the launch screen: once the privacy policy is accepted, it does first-run setup, posts an
 * init request and counts down to the bottom-menu main screen. The init response, or an error,
 * feeds column processing that rebuilds the cached menu and column tables. A response with data
 * also rewrites the stored app row with id 1 and chooses the launch image, its link and the
 * countdown length. The countdown is a chain of one-second Handler messages gated by mTimerOn. It
 * starts only after the request ends and no singleton dialog is showing, halts on pause and
 * restarts on resume, so returning from the launch-image web view leads on to the main screen.
 */
package com.teltavia.beibei.activity.welcome;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.j256.ormlite.dao.Dao;
import com.teltavia.basecomponet.utils.ThemeConfigsUtilsJava;
import com.teltavia.basecomponet.utils.XHLColumnInitializer;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.activity.main.MainActicityBottomMenu;
import com.teltavia.beibei.application.XinhualongApplication;
import com.teltavia.beibei.bean.response.ChannelManage;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dao.ChannelDao;
import com.teltavia.beibei.dao.MenuDao;
import com.teltavia.beibei.dao.UserDao;
import com.teltavia.beibei.dataclass.AppClass;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.MenuClass;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.db.DBInitDatas;
import com.teltavia.beibei.db.DatabaseHelper;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.GlideUtils;
import com.teltavia.beibei.util.SPreferencesmyy;
import com.teltavia.beibei.view.SingletonDialogJava;
import com.teltavia.beibei.webview.model.IntentManager;
import com.teltavia.beibei.webview.model.WebViewIntentParam;
import com.teltavia.privacypolicydialog.fragment.PrivacyPolicyDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Working copy of the columns from the latest successful response; updateColumns clears and
     * refills it before writing each entry to the ColumnsInfo table.
     */
    private List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsInfo;
    /**
     * Handed to ChannelManage.getManage in updateColumns; it is only ever created empty here.
     */
    private  ArrayList<String> mListData;
    private FrameLayout fl_ad, fl_xiangqing;
    private ImageView iv_ad;
    /** 资讯标签 */
    private LinearLayout ll_infoLabel_advertising;
    private TextView tv_time;
    /** 自定义计时器 */
    private Timer timer;
    private TimerTask task;
    private static final int MSG_TIMER_DOWN = 0;
    private static final int MSG_TIMER_STOP = 1;
    /**
     * Seconds left on the countdown. It starts at 2, is replaced by the stored showTime in
     * readShowTime and by the response showTime, and is set to 0 to skip at the next tick.
     */
    private int num = 2;
    private Activity activity;

    /**
     * Preferences file "isFirst"; its firstOpen key stays true until checkIsfirstOpen finishes
     * first-run setup.
     */
    private SharedPreferences checkSP;
    private  ChannelDao channelDao;

    private String sessionId = "";
    String sessionid = "";
    protected Map<String, String> mParams;
    /**
     * Set true only when the loading image has both imageUrl and fullImageUrl. It decides whether
     * the info label appears and which web view a tap on the image opens.
     */
    private boolean isAdverOnLine;
    /**
     * Taken from the init response whenever it carries a loading image; onClick builds the web
     * view item from it when isAdverOnLine is true, which the same response sets.
     */
    private GetColumnRequestDataClass.LoadingImgInfo loadingImg;
    public static boolean isflag = false;
    public boolean isflaghuawei = false;
    private LinearLayout timer_parent;

    private boolean isfirstOpen = false;
    private String registerDevices = "IS_REGISTER_DEVICES";

    @Override
    protected void onPause() {
        super.onPause();
        // A pending tick will find mTimerOn false and end its chain; isOnResume tells onResume
        // that a new chain is needed.
        isOnResume = true;
        mTimerOn = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            UserClass mUserFromDB = Configs.getUserInfo();
            if(mUserFromDB != null){
                sessionid = mUserFromDB.getSessionId();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        // Restarts only once the init request has ended (isStartTimer) and no dialog is showing.
        // The countdown resumes from the current num, so after a tap set num to 0, the main screen
        // opens one second after returning.
        if (isOnResume && isStartTimer && !SingletonDialogJava.getInstance().isShowing()) {
            isOnResume = false;
            timerStart();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.welcome_activity, false);
        // 判断程序是否第一次运行
        checkSP = getSharedPreferences("isFirst", Activity.MODE_PRIVATE);
        // A missing key reads as true, so a fresh install takes the first-run path in
        // checkIsfirstOpen.
        isfirstOpen = checkSP.getBoolean("firstOpen", true);


        timer_parent = (LinearLayout) findViewById(R.id.timer_parent);
        timer_parent.setOnClickListener(this);
        iv_ad = (ImageView) findViewById(R.id.iv_ad);
        iv_ad.setOnClickListener(this);
        mListColumnsInfo = new ArrayList<>();
        // initView looks up iv_ad again; it is the same view, so the click listener set above
        // still applies.
        initView();
        mListData =  new ArrayList<>();
        // Read before the request, so the countdown uses the last stored length unless the
        // response supplies a new one.
        readShowTime();
        // All database setup, the network request and the countdown wait on this call; the decline
        // callback passed below does nothing, so without agreement the screen stays put.
        showFirstOpenDialog();

    }

    /** 在SharePreferences获取启动页显示秒 */
    private void readShowTime() {
        String showTime = (String) SPreferencesmyy.getData(getApplicationContext(), "showTime", "");
        // Example: a stored "5" gives a five-second countdown, while an empty or missing value
        // falls back to 2.
        if (!TextUtils.isEmpty(showTime)) {
            num = Integer.parseInt(showTime);
        } else {
            num = 2;
        }
    }

    private void checkIsfirstOpen()
    {
        // Runs once per install, because the firstOpen flag is written false below.
        if(isfirstOpen) {
            try {
                AppClass ac = (AppClass) DatabaseHelper.getHelper(activity).getDao(AppClass.class).queryForId(1);
                if (ac != null) {
                    // A column version of 0 makes the following getInitStart send columnsVersion
                    // 0.
                    ac.setColVersionNo(0);
                    DatabaseHelper.getHelper(activity).getDao(AppClass.class).update(ac);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // 写入初始数据到数据库
            DBInitDatas initdb = new DBInitDatas(activity);
            initdb.initDB();
            // 将firstOpen标记为false
            SharedPreferences.Editor editor = checkSP.edit();
            editor.putBoolean("firstOpen", false);
            // 提交修改
            editor.commit();
            // 需要引导页时，延时跳转到引导页
            if(Configs.needGuideImage) {
                // In guide mode the launch image and ad frame are hidden and the guide replaces
                // this screen after 2000 ms. initializeApp still calls getData once this returns.
                iv_ad.setVisibility(View.GONE);
                fl_ad.setVisibility(View.GONE);
                iv_ad.postDelayed(() -> {
                    Intent intent = new Intent(activity, GuideViewPagerActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }, 2000);
            }
        }
    }

    private void getData() {
        // Preset columns load before the request is sent.
        XHLColumnInitializer.getInstance().loadPresetColumns();
        getInitStart();
    }


    /**
     * 启动初始化接口请求
     */
    private void getInitStart() {
        RequestParams params = new RequestParams(Net.URL + "initStart.html");
        params.addBodyParameter("appId", Configs.appId);
        UserClass mUserFromDB = Configs.getUserInfo();
        // With no stored user, both sessionId and token go out as empty strings.
        params.addBodyParameter("sessionId", mUserFromDB == null ? "" : mUserFromDB.getSessionId());
        params.addBodyParameter("token",
                mUserFromDB == null || mUserFromDB.getToken() == null ? "" : mUserFromDB.getToken());
        params.addBodyParameter("appVersion", String.valueOf(2054));
        AppClass ac = null;
        try {
            ac = (AppClass) DatabaseHelper.getHelper(activity).getDao(AppClass.class).queryForId(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stored versions are sent only when row 1 exists and appUpdate() is false. Otherwise both
        // are "0", for example on a first run whose initial data created no row.
        if (ac != null && !XHLColumnInitializer.appUpdate()) {
            params.addBodyParameter("loadingImgVersion", "" + ac.getImgVersion());
            params.addBodyParameter("columnsVersion", "" + ac.getColVersionNo());
        } else {
            params.addBodyParameter("loadingImgVersion", "0");
            params.addBodyParameter("columnsVersion", "0");
        }
        params.addBodyParameter("type", "1");
        RequestParams params1 = HttpsUtils.setXtuilsHttps(params);
        // Flag 2 routes the reply to the init branches of callBack and lets onFinished start the
        // countdown.
        x.http().post(params1, new callBack(2));
    }

    private void initView() {
        ll_infoLabel_advertising = (LinearLayout) findViewById(R.id.ll_infoLabel_advertising);
        fl_ad = (FrameLayout) findViewById(R.id.fl_ad);
        // Alpha values run from 0 to 255, so 30 leaves the frame background mostly transparent;
        // fl_xiangqing uses 50.
        fl_ad.getBackground().setAlpha(30);
        fl_xiangqing = (FrameLayout) findViewById(R.id.fl_xiangqing);
        fl_xiangqing.getBackground().setAlpha(50);
        fl_xiangqing.setOnClickListener(this);
        iv_ad = (ImageView) findViewById(R.id.iv_ad);
        tv_time = (TextView) findViewById(R.id.tv_time);
    }

    private void showAdverLabel() {
        // The image is always shown; the label appears only for a full-image launch ad.
        iv_ad.setVisibility(View.VISIBLE);
        if(isAdverOnLine) {
            ll_infoLabel_advertising.setVisibility(View.VISIBLE);
        }
    }

    //--------- 自定义Timer
    private void timerDown() {
        // Ends a chain after pause, skip-to-link or destroy, so a stale tick can never open the
        // main screen.
        if (!mTimerOn) {
            return;
        }
        // Example with num 3: ticks show 2, then 1, then 0, and the third tick opens the main
        // screen three seconds after timerStart. With num 0 the next tick goes straight on.
        if (num > 0) {
            num--;
        }
        tv_time.setText("跳过  " + num + "s");
        //通知UI线程开始执行操作
        if (num > 0) {
            // The next message is sent one second later from a posted runnable, so the ticks stay
            // about 1000 ms apart.
            mTimerHandler.postDelayed(() -> mTimerHandler.sendEmptyMessage(MSG_TIMER_DOWN),1000);
        } else {
            // The flag is cleared before navigating so no other tick navigates a second time.
            mTimerOn = false;
            gotoNext();
        }
    }

    private void timerStop() {
        mTimerOn = false;
        gotoNext();
    }

    private void timerStart() {
        mTimerOn = true;
        // The first tick comes one second after start, so the label keeps its layout text until
        // then.
        mTimerHandler.postDelayed(() -> mTimerHandler.sendEmptyMessage(MSG_TIMER_DOWN), 1000);
    }

    //----------

    private void gotoNext() {
        // finish() removes the welcome screen, so back from the main screen does not return here.
        Intent intent = new Intent(getApplicationContext(), MainActicityBottomMenu.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void onDestroy() {
        // Any tick still queued then returns early instead of starting the main screen from a
        // destroyed activity.
        if (mTimerOn) {
            mTimerOn = false;
        }
        super.onDestroy();
    }

    /** 点击事件按钮 */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.timer_parent:
                // Skipping is allowed only once theme setup reports done; a failed setup shows a
                // toast but still skips. Zeroing num takes effect at the next tick, within a
                // second.
                if (ThemeConfigsUtilsJava.getInstance().isDone()) {
                    if (!ThemeConfigsUtilsJava.getInstance().isSuccess()) {
                        ToastUtils.showLong(R.string.theme_init_failed);
                    }
                    num = 0;
                } else {
                    ToastUtils.showLong(R.string.theme_initing);
                }
                break;
            case R.id.fl_xiangqing:
            case R.id.iv_ad:
                AppClass ac = null;
                try {
                    ac = (AppClass) DatabaseHelper.getHelper(activity).getDao(AppClass.class).queryForId(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // After an init response with data, loadLinkUrl is non-empty only when that
                // response carried a loading image with an imageUrl, because updateAppVersion
                // rewrites the whole row.
                if (ac != null && ac.loadLinkUrl != null && !"".equals(ac.loadLinkUrl)) {
                    // Stopping the countdown keeps the main screen from opening over the web view.
                    // The num = 0 below makes the countdown restarted on resume go straight on.
                    mTimerOn = false;
                    // A full-image ad opens a detail page built from the loading image's fields;
                    // otherwise the stored link opens as a plain titled page.
                    if(isAdverOnLine){
                        WebViewIntentParam param = new WebViewIntentParam();
                        param.setBackMenu(false);
                        param.setHideBottom(true);
                        param.setHideTop(false);
                        param.setHideTopMore(false);
                        NewListItemDataClass.NewListInfo item = new NewListItemDataClass.NewListInfo();
                        item.id = loadingImg.sourceId;
                        item.informationId = loadingImg.sourceId;
                        item.sourceType = loadingImg.sourceType;
                        item.synopsis = loadingImg.title;
                        item.detailViewType = loadingImg.detailViewType;
                        item.url = loadingImg.linkUrl;
                        item.shareUrl = loadingImg.linkUrl;
                        item.shareImgUrl = loadingImg.imageUrl;
                        item.url = loadingImg.linkUrl;
                        item.shareTitle = loadingImg.title;
                        num = 0;
                        IntentManager.intentToX5WebView(this, param, item);

                    } else {
                        WebViewIntentParam param = new WebViewIntentParam();
                        param.setTitleTop("精彩链接");
                        param.setBackMenu(false);
                        param.setHideTopMore(true);
                        param.setHideTop(false);
                        param.setHideBottom(true);
                        // Here only the stored link URL is used, not loadingImg.
                        IntentManager.intentToX5WebView(this, param, IntentManager.setInfoUrl(ac.loadLinkUrl));
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        num = 0;
                    }
                }
                break;
        }
    }

    /**
     * Handles the xUtils callbacks for requests from this screen; every result branch here checks
     * that flag is 2.
     */
    private class callBack extends MainCallBack {

        /**
         * flag = 2 启动初始化接口
         */
        int flag = -1;

        public callBack(int flag) {
            this.flag = flag;
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // An empty string is passed on failure; the lambda then parses whatever JSON the
            // initializer returns and rebuilds the tables from it.
            XHLColumnInitializer.getInstance().startColumnProcessing("", json -> {
                GetColumnRequestDataClass gcrdc = GsonUtils.fromJson(json, GetColumnRequestDataClass.class);
                updateColumns(gcrdc);
                return null;
            });
        }

        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {
            // Runs after both success and error.
            BaseTools.getInstance().closeProgressDialog();
            // Runs after both success and error, so the countdown starts once the init request
            // ends, unless the screen is already finishing (backed out, or handed to the guide).
            // isStartTimer lets onResume start it later if a dialog is blocking it now.
            if (flag == 2 && !isFinishing()) {
                isStartTimer = true;
                if(!SingletonDialogJava.getInstance().isShowing()){
                    timerStart();
                }
            }
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }

        @Override
        public void onWaiting() {
        }

        @Override
        public void onMySuccess(String result) {
            /*
             * flag = 2 启动初始化接口返回
             */
            try {
                // This parse only checks the text; its result is discarded and a failure is
                // printed while handling continues.
                new JSONObject(result);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            if (flag == 2) {
                // 启动请求接口
                GetColumnRequestDataClass gcrdc = new GetColumnRequestDataClass();
                gcrdc.getDataClassFromStr(result);
                if(gcrdc.data != null){
                    // A failed token logs the stored user out: row id 1 is rewritten with empty
                    // login fields and is_login 0.
                    if(gcrdc.data.isTokenFail){
                        UserClass userInfo = Configs.getUserInfo();
                        userInfo.setId(1);
                        userInfo.setToken("");
                        userInfo.setIs_login(0);
                        userInfo.setImg_url("");
                        userInfo.setTelephone("");
                        userInfo.setUnionId("");
                        userInfo.setUserId("");
                        userInfo.setNickname("");
                        new UserDao(activity).update(userInfo);
                    }
                    if (gcrdc.data.loadingImg != null ) {
                        loadingImg = gcrdc.data.loadingImg;
                    }

                }
                UserClass mUserFromDB = Configs.getUserInfo();
                // The user gets a random UUID session id if none is stored, so later requests
                // carry one.
                if(TextUtils.isEmpty(mUserFromDB.getSessionId())){
                    mUserFromDB.setSessionId(UUID.randomUUID().toString());
                    new UserDao(WelcomeActivity.this).update(mUserFromDB);
                }
                // The raw response goes to the initializer; the lambda rebuilds the tables from
                // the JSON it returns.
                XHLColumnInitializer.getInstance().startColumnProcessing(result, json -> {
                    GetColumnRequestDataClass gcrdc1 = GsonUtils.fromJson(json, GetColumnRequestDataClass.class);
                    updateColumns(gcrdc1);
                    return null;
                });

                if (gcrdc.data != null) {
                    // Only responses with data rewrite the app row and the ad flag; an empty data
                    // block leaves both as they were.
                    updateAppVersion(gcrdc);
                    Configs.isShowAdver = gcrdc.data.isShowAdver;
                }

            }
        }

        /** 更新缓存菜单resfresh和菜单 */
        private void updateColumns(GetColumnRequestDataClass gcrdc) {
            try {
                // An absent or empty column list leaves both tables as they were.
                if (gcrdc != null && gcrdc.data != null && gcrdc.data.columns != null && gcrdc.data.columns.size() > 0) {
                    new MenuDao(activity).clearTable(activity);
                    for (int i = 0; i < gcrdc.data.columns.size(); i++) {
                        // Only top-level columns (parent code "0") that have an image become menu
                        // entries.
                        if (gcrdc.data.columns.get(i).getParentCode().equals("0") && gcrdc.data.columns.get(i).imageUrl != null) {
                            MenuClass menuClass = new MenuClass();
                            menuClass.imageUrl = gcrdc.data.columns.get(i).imageUrl;
                            menuClass.name = gcrdc.data.columns.get(i).name;
                            menuClass.parentId = gcrdc.data.columns.get(i).code;
                            new MenuDao(activity).create(menuClass);
                        }
                    }

                    mListColumnsInfo.clear();
                    ChannelManage.getManage(XinhualongApplication.getApp().getSQLHelper(), mListData);
                    ChannelManage.channelManage = null;
                    // The ColumnsInfo table is replaced only when the response code is "0"; the
                    // menu table above was rebuilt either way.
                    if (gcrdc.data != null && gcrdc.data.columns != null && gcrdc.data.columns.size() > 0 && gcrdc!= null && !TextUtils.isEmpty(gcrdc.code) && gcrdc.code.equals("0")) {
                        mListColumnsInfo.addAll(gcrdc.data.columns);
                        if (mListColumnsInfo.size() <= 0) {
                            return;
                        }
                        Dao<GetColumnRequestDataClass.ColumnsInfo, Integer> daoColumnsInfo = DatabaseHelper.getHelper(getApplicationContext()).getDao(GetColumnRequestDataClass.ColumnsInfo.class);
                        List<GetColumnRequestDataClass.ColumnsInfo> listTemp = daoColumnsInfo.queryForAll();
                        // All old rows are deleted before re-inserting. Each new row is marked
                        // selected and given its list index as sortid, so the response order
                        // becomes the display order.
                        daoColumnsInfo.delete(listTemp);

                        for (int i = 0; i < mListColumnsInfo.size(); i++) {
                            GetColumnRequestDataClass.ColumnsInfo bean = new GetColumnRequestDataClass.ColumnsInfo();
                            bean.setDao(daoColumnsInfo);
                            bean.setId(mListColumnsInfo.get(i).id);
                            bean.setName(mListColumnsInfo.get(i).name);
                            bean.setTempletCode(mListColumnsInfo.get(i).templetCode);
                            bean.setParentCode(mListColumnsInfo.get(i).parentCode);
                            bean.setCode(mListColumnsInfo.get(i).code);
                            bean.setSortNo(mListColumnsInfo.get(i).sortNo);
                            bean.setImageUrl(mListColumnsInfo.get(i).imageUrl);
                            // 栏目类型及栏目跳转地址columnsUrl
                            bean.setColumnsType(mListColumnsInfo.get(i).columnsType);
                            bean.setColumnsUrl(mListColumnsInfo.get(i).columnsUrl);

                            bean.setIsSelected(1);
                            bean.setSortid(i);
                            bean.create();
                        }
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        /** 更新AppVersion */
        private void updateAppVersion(GetColumnRequestDataClass gcrdc) {
            // The row with id 1 is rebuilt from scratch on every response that carries data. Any
            // field not set here, such as loadLinkUrl, is stored empty.
            AppClass ac = new AppClass();
            ac.setId(1);
            ac.setColVersionNo(gcrdc.data.colVersionNo);
            ac.setImgVersion(gcrdc.data.imgVersion);
            // The expired flag is stored as 1 or 0.
            if (gcrdc.data.isExpired) {
                ac.setIsExpired(1);
            } else {
                ac.setIsExpired(0);
            }
            if (gcrdc.data != null && gcrdc.data.app != null) {
                ac.setVesionNo(gcrdc.data.app.vesionNo);
                ac.setViewVersion(gcrdc.data.app.viewVersion);
                ac.setMinVersion(gcrdc.data.app.minVersion);
                ac.setUpdateContext(gcrdc.data.app.updateContext);
                ac.setUrl(gcrdc.data.app.url);
                ac.setName(gcrdc.data.app.name);
                ac.setPublishTime(gcrdc.data.app.getPublishTime());
            }

            if (gcrdc.data.loadingImg != null) {
                // The stored image URL prefers fullImageUrl and falls back to imageUrl, even when
                // both are empty.
                ac.setLoadImageUrl(!TextUtils.isEmpty(gcrdc.data.loadingImg.fullImageUrl) ? gcrdc.data.loadingImg.fullImageUrl : gcrdc.data.loadingImg.imageUrl);;
                // There are three cases: both URLs give the ad mode with the full image; imageUrl
                // alone shows that image and link without ad mode; neither shows the default
                // drawable.
                if (!TextUtils.isEmpty(gcrdc.data.loadingImg.imageUrl) && !TextUtils.isEmpty(gcrdc.data.loadingImg.fullImageUrl)) {
                    isAdverOnLine = true;
                    showAdverLabel();
                    ac.setLoadLinkUrl(gcrdc.data.loadingImg.linkUrl);
                    GlideUtils.loadImage(activity, gcrdc.data.loadingImg.fullImageUrl, iv_ad,R.drawable.icon_welcome_default);
                } else if (!TextUtils.isEmpty(gcrdc.data.loadingImg.imageUrl)) {
                    GlideUtils.loadImage(activity, gcrdc.data.loadingImg.imageUrl, iv_ad,R.drawable.icon_welcome_default);
                    ac.setLoadLinkUrl(gcrdc.data.loadingImg.linkUrl);
                    showAdverLabel();
                } else {
                    GlideUtils.loadImage(activity, "", iv_ad,R.drawable.icon_welcome_default);
                }
                if (!TextUtils.isEmpty(gcrdc.data.loadingImg.showTime)) {
                    SPreferencesmyy.setData(getApplicationContext(), "showTime", gcrdc.data.loadingImg.showTime);
                    // Example: showTime "5" is saved for the next launch and resets this countdown
                    // to 5 seconds. An empty showTime leaves num and the skip control as they
                    // were.
                    num = Integer.parseInt(gcrdc.data.loadingImg.showTime);
                    timer_parent.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            timer_parent.setVisibility(View.VISIBLE);
                        }
                    }, 1000);
                }
            } else {
                // 没有有效启动页 保持兼容
                SPreferencesmyy.setData(getApplicationContext(), "showTime", "");
                // A response with no loading image clears the saved length, so the next launch
                // also uses 2 seconds. The skip control shows one second later.
                num = 2;
                timer_parent.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        timer_parent.setVisibility(View.VISIBLE);
                    }
                }, 1000);
            }
            try {
                // Row 1 is created on the first response and overwritten afterwards.
                AppClass dbAc = (AppClass) DatabaseHelper.getHelper(activity).getDao(AppClass.class).queryForId(1);
                if(dbAc == null) {
                    DatabaseHelper.getHelper(activity).getDao(AppClass.class).create(ac);
                } else {
                    DatabaseHelper.getHelper(activity).getDao(AppClass.class).update(ac);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** 隐私政策弹窗 */
    private void showFirstOpenDialog() {
        // The stored flag defaults to false, so a fresh install sees the dialog.
        boolean isAgreePrivacyPolicy = (boolean) SPreferencesmyy.getData(mContext,Configs.KET_AGREE_PRIVACY,false);
        if (!isAgreePrivacyPolicy){
            PrivacyPolicyDialogFragment.show(this, () -> {
                // On agreement, location is enabled and the two push and analytics flags are
                // stored false before those SDKs are initialised.
                SPreferencesmyy.setData(this,Configs.KET_AGREE_PRIVACY,true);
                SPreferencesmyy.setData(this,Configs.KET_LOCATION,true);
                //友盟默认不启动
                SPreferencesmyy.setData(this,Configs.KET_UMENG,false);
                SPreferencesmyy.setData(this,Configs.KET_JPUSH,false);
                XinhualongApplication.getApp().initUmengSetting();
                XinhualongApplication.getApp().initJpush();
                initializeApp();
                return null;
            }, () -> null);
        } else {
            initializeApp();
        }
    }
    private void initializeApp() {
        // Marks home_page_singin_status true in preferences before first-run setup and the init
        // request.
        SPreferencesmyy.setData(WelcomeActivity.this, "home_page_singin_status", true);
        checkIsfirstOpen();
        getData();
    }

    /**
     * The Handler is built as this activity is created, so countdown ticks run on the main thread
     * and may touch views. MSG_TIMER_DOWN advances the count and MSG_TIMER_STOP ends it at once.
     */
    private final Handler mTimerHandler = new Handler(msg -> {
        switch (msg.what) {
            case MSG_TIMER_DOWN:
                timerDown();
                break;
            case MSG_TIMER_STOP:
                timerStop();
                break;
        }
        return false;
    });
    /**
     * Set once the init request ends; onResume restarts the countdown only after that.
     */
    private boolean isStartTimer = false;
    private boolean isOnResume = false;
    /**
     * Gates every tick; only timerStart sets it true.
     */
    private boolean mTimerOn = false;
}
