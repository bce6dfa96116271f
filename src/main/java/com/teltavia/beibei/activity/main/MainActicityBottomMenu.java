/*
 * Runs the app's main screen: a bottom bar of four tabs, each showing one lazily created fragment
 * in fl_mainbottom_content, plus a center button that fans out a small pop menu and a floating ad
 * over the first tab. Tab labels and icons come from MenuDao rows read again on every switch: rows
 * 0 to 3 feed the four tabs, and row 4 names the parent column whose child columns fill the pop
 * menu. setChioceItem resets every tab through clearChioce, hides all fragments, then highlights
 * one tab and shows or adds its fragment in the same transaction. The floating ad is fetched over
 * HTTP and gated by a close time kept in AdverDao row 1, which the close button writes and
 * showAdver reads. Startup also settles the push-notification privacy choice into SettingDao row
 * 1, and the back key drives a press-twice exit.
 */
package com.teltavia.beibei.activity.main;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.socialize.UMShareAPI;
import com.teltavia.basecomponet.entity.ThemeConfigEntity;
import com.teltavia.basecomponet.utils.ThemeConfigsUtilsJava;
import com.teltavia.basecomponet.utils.XHLSPUtils;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.activity.BindThirdAccountActivity;
import com.teltavia.beibei.activity.SecondColoumFragementActivity;
import com.teltavia.beibei.activity.fourpage.F4_fourf;
import com.teltavia.beibei.activity.secondpage.F2_secondf;
import com.teltavia.beibei.adapter.VideoAdapter;
import com.teltavia.beibei.application.XinhualongApplication;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dao.AdverDao;
import com.teltavia.beibei.dao.MenuDao;
import com.teltavia.beibei.dao.SettingDao;
import com.teltavia.beibei.dataclass.AdverBack;
import com.teltavia.beibei.dataclass.AdverDataClass;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;
import com.teltavia.beibei.dataclass.MenuClass;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.dataclass.SettingClass;
import com.teltavia.beibei.db.DatabaseHelper;
import com.teltavia.beibei.family.speakOut.activity.FindActivity;
import com.teltavia.beibei.fragement.F1_firstf_new;
import com.teltavia.beibei.fragement.UserCenterFragment;
import com.teltavia.beibei.governance.controller.fragment.GovernanceHomeFragement;
import com.teltavia.beibei.http.HttpCallBack;
import com.teltavia.beibei.http.HttpHelper;
import com.teltavia.beibei.mall.activity.MallMainActivity;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.GlideUtils;
import com.teltavia.beibei.util.SPreferencesmyy;
import com.teltavia.beibei.view.DiaogUserIntegralSystemBindPhone;
import com.teltavia.beibei.webview.model.APIWebviewTBS;
import com.teltavia.beibei.webview.model.IntentManager;
import com.teltavia.beibei.webview.model.WebViewIntentParam;
import com.teltavia.privacypolicydialog.fragment.PrivacyJPushDialogFragment;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.DensityUtil;

/**
 * 主界面底部菜单布局
 *
 */
public class MainActicityBottomMenu extends BaseActivity implements View.OnClickListener {

    private final int REQUEST_CODE_PERMISSION_READ_EXTERNAL_STORAGE = 263;

    /**
     * initViews assigns the running activity here.
     */
    public static MainActicityBottomMenu instance;
    /**
     * Taken from getSupportFragmentManager in initViews, before the first setChioceItem call,
     * which begins its transaction on it.
     */
    FragmentManager fManager;

    private RelativeLayout rl_bottom_menu1;
    private RelativeLayout rl_bottom_menu2;
    private RelativeLayout rl_bottom_menu4;
    private RelativeLayout rl_bottom_menu5;

    //默认弹出菜单图标
    private static int[] DEFAULT_OPEN_MENU_ICON = new int[]{
            R.drawable.icon_1,
            R.drawable.icon_2,
            R.drawable.icon_3,
    };

    /**
     * Tab fragments are created on the first visit to a tab, or taken back from the fragment
     * manager in onCreate. After that they are only hidden and shown, so each keeps its state
     * across tab switches.
     */
    private F1_firstf_new fg1 = null;
    private F2_secondf fg2 = null;
    private F4_fourf fg4 = null;
    private GovernanceHomeFragement mNewPoliticsPlfFragment;
    private UserCenterFragment userCenterFragment = null;

    /**
     * Full-screen shade shown while the pop menu is open; tapping it closes the menu.
     */
    private RelativeLayout rlAddShadow;
    private ImageView iv_bottom_menu1;
    private ImageView iv_bottom_menu2;
    private ImageView iv_bottom_menu4;
    private ImageView iv_bottom_menu5;

    private TextView tv_bottom_menu1;
    private TextView tv_bottom_menu2;
    private TextView tv_bottom_menu4;
    private TextView tv_bottom_menu5;

    /**
     * Label colors for unselected and selected tabs; setThemeSkin replaces both with theme colors
     * before the first tab is drawn.
     */
    private int color_normal = 0xff666666;
    private int color_pressed = 0xff23977e;

    /**
     * Menu rows as last read by setChioceItem; null until the first switch, so initPopColumn,
     * which reads it, must run after setChioceItem.
     */
    private ArrayList<MenuClass> listMenu;

    @ID("llBottomMain")
    public LinearLayout llMainBottomMenu;

    @ID("iv_advertising")
    private ImageView iv_advertising;
    @ID("main_advertising_layout")
    private FrameLayout mainAdvertisingLayout;
    private FrameLayout fl_mainbottom_content;
    @ID("main_advertising_close_layout")
    private LinearLayout main_advertising_close_layout;
    /**
     * Latest ad response kept by showFloatAdver; the ad click handler and showAdver read its data.
     */
    private AdverBack adverDataClass;
    /**
     * Bind-phone dialog built in onActivityResult, kept in a field so its button listeners can
     * dismiss it.
     */
    private DiaogUserIntegralSystemBindPhone dialog;
    private LinearLayout mLinearLayout;
    /**
     * Tab number last passed to setChioceItem; the ad callback checks it so that a response
     * arriving after a tab switch does not show the ad.
     */
    private int indexout = 0;
    private boolean isAvderOnLine = false;

    /**
     * Pop-menu items. Only image2 and image3 join imageViews, so only they are animated and given
     * column icons, while image1 is only made visible and hidden.
     */
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;

    /**
     * Child columns of the parent named by menu row 4, filled by initPopColumn.
     */
    private ArrayList<GetColumnRequestDataClass.ColumnsInfo> columnsInfo = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_bottommenu);
        // Fragments restored with a recreated screen are taken up, so a tab adds no second copy.
        for (android.support.v4.app.Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof F1_firstf_new) {
                fg1 = (F1_firstf_new) restored;
            } else if (restored instanceof GovernanceHomeFragement) {
                mNewPoliticsPlfFragment = (GovernanceHomeFragement) restored;
            } else if (restored instanceof F4_fourf) {
                fg4 = (F4_fourf) restored;
            } else if (restored instanceof UserCenterFragment) {
                userCenterFragment = (UserCenterFragment) restored;
            }
        }

        // initViews runs before the privacy step, so the tab bar and first tab are built whatever
        // the user answers.
        initViews();

        getJPushPrivacy();
    }


    /**
     * Settles push consent once per creation: starts push early if already allowed, then either
     * asks through the privacy dialog or copies the saved answer into settings.
     */
    private void getJPushPrivacy() {
        // A saved KET_JPUSH flag starts push at once, before any privacy dialog is considered.
        if ((Boolean) SPreferencesmyy.getData(mContext, Configs.KET_JPUSH, false)) {
            XinhualongApplication.getApp().initJpush();
        }

        // Settings row 1; both dialog callbacks and the else branch write the push choice back
        // into it.
        SettingClass sc = new SettingDao(mContext).queryForId(1);

        // The dialog keeps appearing until one of its buttons has been pressed once; both
        // callbacks set KEY_PRIVACY_JPUSH_IS_SHOWED, so later launches take the else branch.
        if (!(Boolean) SPreferencesmyy.getData(ActivityUtils.getTopActivity(),
                "KEY_PRIVACY_JPUSH_IS_SHOWED", false)) {
            // Accept callback: marks the dialog as seen, records consent in KET_JPUSH2, starts
            // push and stores isPush 1.
            PrivacyJPushDialogFragment.show(() -> {
                XHLSPUtils.getInstance().put("KEY_PRIVACY_JPUSH_IS_SHOWED", true);
                XHLSPUtils.getInstance().put("KET_JPUSH2", true);

                XinhualongApplication.getInstance().initJpush();
                sc.setId(1);
                sc.setIsPush(1);
                new SettingDao(MainActicityBottomMenu.this).update(sc);
                return null;
            }, () -> {
                // Decline callback: marks the dialog as seen, records the refusal and stores
                // isPush 0; push is not started here.
                XHLSPUtils.getInstance().put("KEY_PRIVACY_JPUSH_IS_SHOWED", true);
                XHLSPUtils.getInstance().put("KET_JPUSH2", false);
                sc.setId(1);
                sc.setIsPush(0);
                new SettingDao(MainActicityBottomMenu.this).update(sc);
                return null;
            });
        } else {
            // Already answered: the stored KET_JPUSH2 answer is copied into isPush on every
            // launch, so the settings row follows the saved choice.
            sc.setIsPush(XHLSPUtils.getInstance().getBoolean("KET_JPUSH2") == true ? 1 : 0);
            new SettingDao(MainActicityBottomMenu.this).update(sc);
        }
    }

    private void checkPermissionForX5() {
        // The X5 web core is only set up when QbSdk reports it is not yet initialized, so later
        // launches skip the setup.
        if (!QbSdk.isTbsCoreInited()) {
            APIWebviewTBS.getAPIWebview().initTbs(this);
        }
    }

    private void initPopColumn() {
        // Menu rows 0 to 3 feed the tabs. A fifth row, if present, gives through its parentId the
        // parent column whose selected children become the pop menu icons; with four rows or fewer
        // the pop menu keeps its default images.
        if (listMenu.size() > 4) {
            columnsInfo = getCoumnsDataFromDb(listMenu.get(4).parentId + "");
            if (columnsInfo.size() > 0) {
                initImageViews(columnsInfo);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Night style is read on each resume, so a change made on another screen shows as soon as
        // the user returns.
        SettingClass sc = new SettingDao(getApplicationContext()).queryForId(1);

        if (sc != null) {
            if (sc.isNightStyle != 0) {
                // A nonzero isNightStyle covers the screen with a 0x99 alpha black tint; otherwise
                // the overlay is fully transparent.
                mLinearLayout.setBackgroundColor(Color.parseColor("#99000000"));
            } else {
                mLinearLayout.setBackgroundColor(Color.parseColor("#00000000"));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the shared video player whenever the screen leaves the foreground.
        GSYVideoManager.onPause();
    }


    //初始化布局ID
    public void initViews() {
        //初始化布局元素
        iv_bottom_menu1 = (ImageView) findViewById(R.id.themeHomeBottomIv1);
        iv_bottom_menu2 = (ImageView) findViewById(R.id.themeHomeBottomIv2);
        iv_bottom_menu4 = (ImageView) findViewById(R.id.themeHomeBottomIv3);
        iv_bottom_menu5 = (ImageView) findViewById(R.id.themeHomeBottomIv4);

        tv_bottom_menu1 = (TextView) findViewById(R.id.tv_bottom_menu1);
        tv_bottom_menu2 = (TextView) findViewById(R.id.tv_bottom_menu2);
        tv_bottom_menu4 = (TextView) findViewById(R.id.tv_bottom_menu4);
        tv_bottom_menu5 = (TextView) findViewById(R.id.tv_bottom_menu5);

        rl_bottom_menu1 = (RelativeLayout) findViewById(R.id.rl_bottom_menu1);
        rl_bottom_menu2 = (RelativeLayout) findViewById(R.id.rl_bottom_menu2);
        rl_bottom_menu4 = (RelativeLayout) findViewById(R.id.rl_bottom_menu4);
        rl_bottom_menu5 = (RelativeLayout) findViewById(R.id.rl_bottom_menu5);

        rl_bottom_menu1.setOnClickListener(this);
        rl_bottom_menu2.setOnClickListener(this);
        rl_bottom_menu4.setOnClickListener(this);
        rl_bottom_menu5.setOnClickListener(this);

        // Center button that toggles the pop menu.
        ivPublic = findViewById(R.id.themeHomeBottomCenterImg);
        ivPublic.setOnClickListener(this);
        image1 = findViewById(R.id.themeHomeBottomCenterPopImg1);
        image1.setOnClickListener(this);
        image2 = findViewById(R.id.themeHomeBottomCenterPopImg2);
        image2.setOnClickListener(this);
        image3 = findViewById(R.id.themeHomeBottomCenterPopImg3);
        image3.setOnClickListener(this);

        // Only these two items go into imageViews. With two entries degrees becomes 180 / 2 = 90,
        // which the animations split into 45 degree steps.
        imageViews.add(image2);
        imageViews.add(image3);

        degrees = 180 / imageViews.size();
        rlAddShadow = findViewById(R.id.rlAddShadow);
        rlAddShadow.setOnClickListener(this);
        mainAdvertisingLayout.setOnClickListener(this);
        main_advertising_close_layout.setOnClickListener(this);

        mLinearLayout = (LinearLayout) findViewById(R.id.lldaynighmode);

        // The fragment manager is set before setChioceItem below, which begins its transaction on
        // it.
        fManager = this.getSupportFragmentManager();
        instance = this;

        checkPermissionForX5();
        // Theme colors and images are applied before the first tab is selected, so its label
        // already uses the themed pressed color.
        setThemeSkin();

        // Selects the first tab; this also loads listMenu, which initPopColumn reads next.
        setChioceItem(1);

        initPopColumn();

        // 一个主Activity进行托管
        XinhualongApplication.getInstance().removeActivity(this);
        // Removing first and then adding leaves this activity in the application's list once, even
        // if it was already there.
        XinhualongApplication.getInstance().addActivity(this);

        // Applies the current theme to every view under the window's decor view.
        ThemeConfigsUtilsJava.getInstance().changeAllView(getWindow().getDecorView());


        // Except when Net.NET_ENVIRONMENT is 4, the JPush registration ID is copied to the
        // clipboard as plain text and logged.
        if (Net.NET_ENVIRONMENT != 4) {
            String registrationID = JPushInterface.getRegistrationID(this);
            ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

            ClipData clip = ClipData.newPlainText("Label", registrationID);
            manager.setPrimaryClip(clip);
            BaseTools.getInstance().showLog("MainActicityBottomMenu", "JPushInterface.getRegistrationID", registrationID);
        }
    }

    //底部菜单点击事件处理
    @Override
    public void onClick(View v) {
        // Each tab click switches the tab and releases every video through GSYVideoManager; tabs
        // other than the first also call VideoAdapter.setVideoPause first.
        switch (v.getId()) {
            case R.id.rl_bottom_menu1: // 框架菜单1
                setChioceItem(1);
                GSYVideoManager.releaseAllVideos();
                break;
            case R.id.rl_bottom_menu2: // 框架菜单2
                setChioceItem(2);
                VideoAdapter.setVideoPause();
                GSYVideoManager.releaseAllVideos();
                break;
            // setChioceItem has no case for 3, so this switch leaves all four tabs in their normal
            // look and every fragment hidden.
            case R.id.rl_bottom_menu3: // 圓圈圖標
                setChioceItem(3);

                VideoAdapter.setVideoPause();
                GSYVideoManager.releaseAllVideos();
                break;
            case R.id.rl_bottom_menu4: // 框架菜单4
                setChioceItem(4);
                VideoAdapter.setVideoPause();
                GSYVideoManager.releaseAllVideos();
                break;
            case R.id.rl_bottom_menu5: // 框架菜单5
                setChioceItem(5);

                VideoAdapter.setVideoPause();
                GSYVideoManager.releaseAllVideos();
                break;
            // Builds a news item from the loaded ad: positionId serves as both id and
            // informationId, the link is the page to open, and the share fields come from the ad.
            // The web view shows its top bar and back menu and hides its bottom bar.
            case R.id.main_advertising_layout: {// 悬浮广告点击事件
                WebViewIntentParam param = new WebViewIntentParam();
                param.setHideBottom(true);
                param.setBackMenu(true);
                param.setHideTop(false);
                param.setHideTopMore(false);
                NewListItemDataClass.NewListInfo info = new NewListItemDataClass.NewListInfo();
                info.id = adverDataClass.data.positionId + "";
                info.informationId = info.id;
                info.sourceType = "27";
                info.synopsis = adverDataClass.data.shareDescription;// 正文摘要
                info.detailViewType = "14";
                info.url = adverDataClass.data.link;
                info.shareUrl = adverDataClass.data.shareUrlQQ;
                info.shareImgUrl = adverDataClass.data.shareImgUrl;
                info.title = adverDataClass.data.title;
                info.shareTitle = adverDataClass.data.shareTitle;
                IntentManager.intentToX5WebView(mContext, param,
                        info);
                break;
            }
            case R.id.main_advertising_close_layout: // 关闭悬浮广告
                // Stamps the current time as the close time in AdverDao row 1, which showAdver
                // compares against later; a failure is only logged and the ad is hidden anyway.
                try {
                    AdverDataClass adc = new AdverDao(mContext).queryForId(1);

                    adc.setId(1);
                    adc.setColseTime(BaseTools.getInstance().getUnFormatTime());
                    new AdverDao(mContext).update(adc);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mainAdvertisingLayout.setVisibility(View.GONE);
                break;
            case R.id.themeHomeBottomCenterImg://图标动画处理
                // isMenuOpen only changes when the animations end, so a tap during an animation
                // acts on the previous state. 80 is the radius in dp.
                if (!isMenuOpen) {
                    showOpenAnim(80);
                    rlAddShadow.setVisibility(View.VISIBLE);
                    // 设置背景遮罩层深灰色
                } else {
                    showCloseAnim(80);
                    rlAddShadow.setVisibility(View.GONE);
                }
                break;
            // Tapping the shade closes the pop menu the same way the center button does.
            case R.id.rlAddShadow:
                showCloseAnim(80);
                rlAddShadow.setVisibility(View.GONE);
                break;
        }
    }

    public void reSetViews() {
        // Hides the floating ad without touching its stored close time.
        mainAdvertisingLayout.setVisibility(View.GONE);
    }

    /**
     * 设置底部菜单名
     */
    public void setChioceItem(int indexout) {

        // Menu rows are read again from the database on every switch, so label or icon changes
        // stored elsewhere show on the next tap.
        listMenu = (ArrayList<MenuClass>) new MenuDao(getApplicationContext())
                .queryForAll();

        // All hides, the show or add, and the commit go into this one transaction, so the screen
        // changes in a single step.
        FragmentTransaction transaction = fManager.beginTransaction();

        // clearChioce first puts every tab in its normal look, then the chosen case redraws only
        // its own tab as pressed.
        clearChioce();
        hideFragments(transaction);
        this.indexout = indexout;
        // Cases map tab numbers to menu rows: 1 to row 0, 2 to row 1, 4 to row 2 and 5 to row 3. A
        // row with an imageUrl uses imageUrl + "3.png" as its pressed icon, with the local pressed
        // drawable as fallback; a missing row keeps the current label text.
        switch (indexout) {
            case 1:// 首页
                if (listMenu != null && listMenu.size() > 0 && listMenu.get(0) != null) {
                    if (!TextUtils.isEmpty(listMenu.get(0).imageUrl)) {
                        ThemeConfigsUtilsJava.getInstance().initBottomTheme(iv_bottom_menu1, listMenu.get(0).imageUrl + "3.png", R.drawable.icon1_pressed, true);
                    } else {
                        ThemeConfigsUtilsJava.getInstance().initBottomTheme(iv_bottom_menu1, "", R.drawable.icon1_pressed, true);
                    }
                    tv_bottom_menu1.setText(listMenu.get(0).name);
                } else {
                    ThemeConfigsUtilsJava.getInstance().initBottomTheme(iv_bottom_menu1, "", R.drawable.icon1_pressed, true);
                }
                tv_bottom_menu1.setTextColor(color_pressed);

                // A new fragment is added, which makes it visible; an existing one was hidden
                // above and is shown again.
                if (fg1 == null) {
                    fg1 = new F1_firstf_new();
                    transaction.add(R.id.fl_mainbottom_content, fg1);
                }else {
                    transaction.show(fg1);
                }

                break;
            case 2:
                if (listMenu != null && listMenu.size() > 1 && listMenu.get(1) != null) {
                    if (!TextUtils.isEmpty(listMenu.get(1).imageUrl)) {
                        ThemeConfigsUtilsJava.getInstance().initBottomTheme(iv_bottom_menu2, listMenu.get(1).imageUrl + "3.png", R.drawable.icon2_pressed, true);
                    } else {
                        ThemeConfigsUtilsJava.getInstance().initBottomTheme(iv_bottom_menu2, "", R.drawable.icon2_pressed, true);
                    }
                    tv_bottom_menu2.setText(listMenu.get(1).name);
                } else {
                    ThemeConfigsUtilsJava.getInstance().initBottomTheme(iv_bottom_menu2, "", R.drawable.icon2_pressed, true);
                }
                tv_bottom_menu2.setTextColor(color_pressed);

                if (mNewPoliticsPlfFragment == null) {
                    mNewPoliticsPlfFragment = new GovernanceHomeFragement();
                    transaction.add(R.id.fl_mainbottom_content, mNewPoliticsPlfFragment);
                }else {
                    transaction.show(mNewPoliticsPlfFragment);
                }
                break;

            case 4:
                if (listMenu != null && listMenu.size() > 2
                        && listMenu.get(2) != null) {
                    if (!TextUtils.isEmpty(listMenu.get(2).imageUrl)) {
                        ThemeConfigsUtilsJava.getInstance().initBottomTheme(iv_bottom_menu4, listMenu.get(2).imageUrl + "3.png", R.drawable.icon4_pressed, true);
                    } else {
                        ThemeConfigsUtilsJava.getInstance().initBottomTheme(iv_bottom_menu4, "", R.drawable.icon4_pressed, true);
                    }
                    tv_bottom_menu4.setText(listMenu.get(2).name);
                } else {
                    ThemeConfigsUtilsJava.getInstance().initBottomTheme(iv_bottom_menu4, "", R.drawable.icon4_pressed, true);
                }
                tv_bottom_menu4.setTextColor(color_pressed);
                if (fg4 == null) {
                    fg4 = new F4_fourf();
                    transaction.add(R.id.fl_mainbottom_content, fg4);
                }else {
                    transaction.show(fg4);
                }

                break;
            case 5:
                if (listMenu != null && listMenu.size() > 3
                        && listMenu.get(3) != null) {
                    if (!TextUtils.isEmpty(listMenu.get(3).imageUrl)) {
                        ThemeConfigsUtilsJava.getInstance().initBottomTheme(iv_bottom_menu5, listMenu.get(3).imageUrl + "3.png", R.drawable.icon5_pressed, true);
                    } else {
                        ThemeConfigsUtilsJava.getInstance().initBottomTheme(iv_bottom_menu5, "", R.drawable.icon5_pressed, true);
                    }
                    tv_bottom_menu5.setText(listMenu.get(3).name);
                } else {
                    ThemeConfigsUtilsJava.getInstance().initBottomTheme(iv_bottom_menu5, "", R.drawable.icon5_pressed, true);
                }

                tv_bottom_menu5.setTextColor(color_pressed);
                if (userCenterFragment == null) {
                    userCenterFragment = new UserCenterFragment();
                    transaction.add(R.id.fl_mainbottom_content, userCenterFragment);
                }else {
                    transaction.show(userCenterFragment);
                }
                break;
        }

        // The floating ad is requested only on the first tab when fg1 reports position 3 and every
        // flag allows it. showAdver runs before isAvderOnLine is tested, so its database write
        // happens whenever the first three checks pass. Every other case hides the ad.
        if (indexout == 1 && fg1 != null && fg1.getmCurrentPosition() == 3 && showAdver()
                && isAvderOnLine && Configs.isShowAdver == 1) {
            showFloatAdver(isAvderOnLine);
        } else {
            mainAdvertisingLayout.setVisibility(View.GONE);
        }

        // commit schedules the change on the main thread rather than applying it immediately.
        transaction.commit();
    }

    /**
     * 动态设置弹出布局view的图标
     */
    private void initImageViews(ArrayList<GetColumnRequestDataClass.ColumnsInfo> list) {

        // Only as many columns as there are imageViews, two, get an icon; extra columns are
        // ignored. The placeholder comes from DEFAULT_OPEN_MENU_ICON at the same index, which has
        // room for three.
        for (int i = 0; i < list.size(); i++) {
            if (imageViews.size() > i) {
                // A copy of i for the lambda, which can only capture effectively final locals.
                int index = i;
                GlideUtils.loadImage(mContext, list.get(i).imageUrl + "3.png", imageViews.get(i), DEFAULT_OPEN_MENU_ICON[i]);
                LogUtils.i(list.get(i).imageUrl+"3.png");
                // This listener replaces the activity's own onClick for the item. Any tap releases
                // videos and closes the menu; templetCode then picks the screen to open, and an
                // unknown code opens nothing.
                imageViews.get(i).setOnClickListener(v -> {
                    GSYVideoManager.releaseAllVideos();
                    showCloseAnim(80);
                    if ("NEWS_CHILD_NOTOP_PLF".equals(list.get(index).templetCode)) {
                        Intent intent = new Intent(mContext, SecondColoumFragementActivity.class);
                        intent.putExtra("titlename", list.get(index).name);
                        intent.putExtra("coloumid", list.get(index).code);
                        startActivity(intent);
                    } else if ("POINT_SHOP_PLF".equals(list.get(index).templetCode)) {
                        startActivity(new Intent(mContext, MallMainActivity.class));
                    } else if ("FORUM_PLF".equals(list.get(index).templetCode)) {
                        startActivity(new Intent(mContext, FindActivity.class));
                    }
                });
            }

        }
    }

    /**
     * 隐藏Fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Hides every fragment that exists; a null field means that tab was never created, so
        // skipping it is enough.
        if (fg1 != null) {
            transaction.hide(fg1);
        }
        if (mNewPoliticsPlfFragment != null) {
            transaction.hide(mNewPoliticsPlfFragment);
        }
        if (fg2 != null) {
            transaction.hide(fg2);
        }

        if (fg4 != null) {
            transaction.hide(fg4);
        }

        if (userCenterFragment != null) {
            transaction.hide(userCenterFragment);
        }
    }

    /**
     * 重置默认图像
     */
    public void clearChioce() {
        // Reads the menu rows again rather than using listMenu, so it works even when listMenu has
        // not been loaded.
        ArrayList<MenuClass> list = (ArrayList<MenuClass>) new MenuDao(getApplicationContext())
                .queryForAll();

        // With rows, each tab present in the list gets imageUrl + "30.png" as its normal icon, or
        // the local normal drawable, plus its name. Without rows all four fall back to the local
        // drawables and keep their labels.
        if (list != null && list.size() > 0) {

            if (list.get(0) != null) {
                if (!TextUtils.isEmpty(list.get(0).imageUrl)) {
                    // 设置收起图片
                    ThemeConfigsUtilsJava.getInstance().initBottomTheme(iv_bottom_menu1, list.get(0).imageUrl + "30.png", R.drawable.icon1_normal, false);
                } else {
                    ThemeConfigsUtilsJava.getInstance().initBottomTheme(iv_bottom_menu1, "", R.drawable.icon1_normal, false);
                }
                tv_bottom_menu1.setText(list.get(0).name);
            }
            if (list != null && list.size() > 1 && list.get(1) != null) {
                if (!TextUtils.isEmpty(list.get(1).imageUrl)) {
                    // 设置收起图片
                    ThemeConfigsUtilsJava.getInstance().initBottomTheme(iv_bottom_menu2, list.get(1).imageUrl + "30.png", R.drawable.icon2_normal, false);
                } else {
                    ThemeConfigsUtilsJava.getInstance().initBottomTheme(iv_bottom_menu2, "", R.drawable.icon2_normal, false);
                }
                tv_bottom_menu2.setText(list.get(1).name);

            }
            if (list != null && list.size() > 2 && list.get(2) != null) {
                if (!TextUtils.isEmpty(list.get(2).imageUrl)) {
                    // 设置收起图片
                    ThemeConfigsUtilsJava.getInstance().initBottomTheme(iv_bottom_menu4, list.get(2).imageUrl + "30.png", R.drawable.icon4_normal, false);
                } else {
                    ThemeConfigsUtilsJava.getInstance().initBottomTheme(iv_bottom_menu4, "", R.drawable.icon4_normal, false);
                }
                tv_bottom_menu4.setText(list.get(2).name);

            }
            if (list != null && list.size() > 3 && list.get(3) != null) {
                if (!TextUtils.isEmpty(list.get(3).imageUrl)) {
                    // 设置收起图片
                    ThemeConfigsUtilsJava.getInstance().initBottomTheme(iv_bottom_menu5, list.get(3).imageUrl + "30.png", R.drawable.icon5_normal, false);
                } else {
                    ThemeConfigsUtilsJava.getInstance().initBottomTheme(iv_bottom_menu5, "", R.drawable.icon5_normal, false);
                }
                tv_bottom_menu5.setText(list.get(3).name);
            }
            // All labels go to the normal color, including tabs whose row is missing.
            tv_bottom_menu1.setTextColor(color_normal);
            tv_bottom_menu2.setTextColor(color_normal);
            tv_bottom_menu4.setTextColor(color_normal);
            tv_bottom_menu5.setTextColor(color_normal);
        } else {
            ThemeConfigsUtilsJava.getInstance().initBottomTheme(iv_bottom_menu1, "", R.drawable.icon1_normal, false);
            tv_bottom_menu1.setTextColor(color_normal);
            ThemeConfigsUtilsJava.getInstance().initBottomTheme(iv_bottom_menu2, "", R.drawable.icon2_normal, false);
            tv_bottom_menu2.setTextColor(color_normal);
            ThemeConfigsUtilsJava.getInstance().initBottomTheme(iv_bottom_menu4, "", R.drawable.icon4_normal, false);
            ThemeConfigsUtilsJava.getInstance().initBottomTheme(iv_bottom_menu5, "", R.drawable.icon5_normal, false);
            tv_bottom_menu4.setTextColor(color_normal);
            tv_bottom_menu5.setTextColor(color_normal);
        }
    }

    //建议返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return super.onKeyUp(keyCode, event);
        // 是否触发按键为back键或者回退键
        boolean goBack = false;
        // Volume, delete, power and menu keys leave goBack false, so the method returns false and
        // the system handles them.
        if (keyCode == 25 || keyCode == 24 || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_DEL) {
            // 音量键
        } else if (keyCode == 26) {
            // 电源键

        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // 菜单键
        } else {
            // Any other key, back included, is consumed. If the isVideoPopShow flag is set, the
            // press only clears it; otherwise it counts toward the press-twice exit.
            Boolean isVideo = (Boolean) SPreferencesmyy.getData(getApplicationContext(), "isVideoPopShow", false);
            if (isVideo) {
                SPreferencesmyy.setData(getApplicationContext(), "isVideoPopShow", false);
            } else {
                // 退出
                exitPressAgain();
            }
            goBack = true;
        }

        return goBack;
    }

    /**
     * 退出应用
     */
    private long exitTime = 0;

    /**
     * exitTime holds the time of the last press that showed the toast. Example: a first press at
     * time t finds more than 2000 ms since 0, shows the toast and stores t. A second press at t +
     * 1500 is within 2000 ms, so it stops the first tab's video and finishes the activity; a press
     * at t + 2500 would show the toast again.
     */
    private void exitPressAgain() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            BaseTools.getInstance().showToast(getApplicationContext(),
                    "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            F1_firstf_new.instance.stopVideo();
            finish();
        }

    }

    public void setMainBottomVisible() {
        // isShown also counts ancestors, so these checks go by whether the bar is really on
        // screen, not only by its own visibility flag.
        if (!llMainBottomMenu.isShown()) {
            llMainBottomMenu.setVisibility(View.VISIBLE);
        }
    }

    public void setMainBottomGone() {
        if (llMainBottomMenu.isShown()) {
            llMainBottomMenu.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 回调
        try {
            // The share SDK gets every result first; its errors are logged and do not stop the
            // rest of this method.
            UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resultCode == RESULT_OK) {
            // After a successful result for request code 200, a user without a telephone number is
            // offered a dialog. Its first button releases videos and opens
            // BindThirdAccountActivity, and the second only closes it.
            if (requestCode == 200) {
                if (TextUtils.isEmpty(Configs.getUserInfo().telephone)) {
                    // A fresh dialog is built each time; the listeners dismiss through the field,
                    // so they act on the latest dialog.
                    dialog = null;
                    dialog = new DiaogUserIntegralSystemBindPhone(MainActicityBottomMenu.this);
                    dialog.setTextView1ClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            GSYVideoManager.releaseAllVideos();
                            Intent intent = new Intent(MainActicityBottomMenu.this, BindThirdAccountActivity.class);
                            startActivity(intent);

                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.setTextView2ClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }
        }
        // Every result is also forwarded to the first tab's fragment and to the 问政 tab's (which
        // asks through this activity), if they exist.
        if (fg1 != null) {
            fg1.onActivityResult(requestCode, resultCode, data);
        }
        if (mNewPoliticsPlfFragment != null) {
            mNewPoliticsPlfFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Center button; isMenuOpen, imageViews and degrees below hold the pop menu's animation state.
     */
    private ImageView ivPublic;

    /**
     * Set true at the end of the open animation and false at the end of the close animation.
     */
    private boolean isMenuOpen = false;
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * Angle step between pop items, 180 divided by the item count; set in initViews.
     */
    private int degrees;

    public void showFloatAdver(final boolean isShow) {
        // Posts appId and position "4" to Net.GET_ADVER_DATA; the answer arrives in the callback,
        // after setChioceItem has already committed its transaction.
        Map<String, String> map = new HashMap<>();
        map.put("appId", Configs.appId);
        map.put("position", "4");
        HttpHelper.getInstance().post(null, Net.GET_ADVER_DATA, map,
                new HttpCallBack<AdverBack>() {
                    @Override
                    public void onSuccess(AdverBack adverBack) {

                        // The response is kept only if it carries data and Configs.isShowAdver is
                        // still 1; otherwise the ad frame is hidden.
                        if (adverBack.data != null && Configs.isShowAdver == 1) {
                            adverDataClass = adverBack;
                            // indexout is checked again because the user may have left the first
                            // tab while the request ran; showAdver also refreshes the stored row
                            // with the new ad.
                            if (indexout == 1 && isShow && showAdver()) {
                                mainAdvertisingLayout.setVisibility(View.VISIBLE);
                            } else {
                                mainAdvertisingLayout.setVisibility(View.GONE);
                            }
                            // The image is loaded only for a non-empty imageUrl, so otherwise the
                            // frame keeps its current picture.
                            if (!adverBack.data.imageUrl.equals("")) {
                                GlideUtils.loadImage(mContext, adverBack.data.imageUrl, iv_advertising);
                            }
                        } else {
                            mainAdvertisingLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // A failure changes nothing here; the ad frame keeps its current
                        // visibility.
                        super.onFailure(message);
                    }

                });
    }

    /**
     * 拖动广告界面是否显示
     */
    private boolean showAdver() {
        // Row 1 of AdverDao caches the latest ad together with the time the user last closed it.
        boolean isShow = true;

        try {
            AdverDataClass adc = new AdverDao(mContext).queryForId(1);

            if (adc != null) {
                // The newly fetched ad replaces the row, but the stored close time is copied over
                // first, so a close survives a refresh.
                String oldTime = adc.getColseTime();
                AdverDataClass adverD = adverDataClass.data;
                adverD.setId(1); // 本地缓存
                adverD.setColseTime(oldTime);
                // 通过添加的id ，进行更新
                new AdverDao(mContext).update(adverD);

                String newTime = BaseTools.getInstance().getUnFormatTime();

                String closeTime = adverD.getColseTime();

                if (closeTime != null) {
                    // Closing hides the ad while the day count between now and the close time is
                    // zero or less; once it turns positive the ad may show again. A row that was
                    // never closed has a null close time and shows.
                    int days = BaseTools.getInstance().getDayBetweenTwoDate(
                            newTime, closeTime);
                    if (days <= 0) {
                        isShow = false;
                    }
                }
            } else {
                // No row yet: the fetched ad is stored as row 1 and treated as showable.
                AdverDataClass adverD = adverDataClass.data;
                adverD.setId(1); // 本地缓存
                new AdverDao(mContext).create(adverD);

                return true;
            }

        } catch (Exception e) {
            // Any exception is logged and the ad is treated as showable.
            e.printStackTrace();
            return true;
        }

        return isShow;
    }


    /**
     * Opens the pop menu: each imageViews item moves from 25% to all of its offset while fading
     * in. With degrees 90 the angle is 45 * (2i + 1): item 0 at 45 degrees gets x = -cos 45 * r
     * and y = -sin 45 * r, about -0.71 r each, so it moves up and left; item 1 at 135 degrees gets
     * x about +0.71 r and y about -0.71 r, so up and right. Here r is radius in dp turned into
     * pixels.
     */
    private void showOpenAnim(int radius) {
        image1.setVisibility(View.VISIBLE);
        image2.setVisibility(View.VISIBLE);
        image3.setVisibility(View.VISIBLE);
        for (int i = 0; i < imageViews.size(); i++) {
            AnimatorSet animatorSet = new AnimatorSet();

            // degrees / 2 is integer division, done before the conversion to radians.
            double translationX = (-Math.cos(Math.PI * (degrees / 2) / 180 * (i * 2 + 1)) * DensityUtil.dip2px(radius));
            double translationY = (-Math.sin(Math.PI * (degrees / 2) / 180 * (i * 2 + 1)) * DensityUtil.dip2px(radius));
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(imageViews.get(i), "translationX", (float) (translationX * .25), (float) translationX),
                    ObjectAnimator.ofFloat(imageViews.get(i), "translationY", (float) (translationY * .25), (float) translationY),
                    ObjectAnimator.ofFloat(imageViews.get(i), "alpha", 0, 1).setDuration(2000)
            );

            animatorSet.setInterpolator(new BounceInterpolator());
            // setDuration on the set overrides every child, so the alpha fade also lasts 500 ms
            // rather than 2000; the whole set waits 100 ms before starting.
            animatorSet.setDuration(500);
            animatorSet.setStartDelay(100);
            animatorSet.start();
            // The listener is added after start, but the set cannot end before this line runs, so
            // onAnimationEnd still fires and sets isMenuOpen.
            animatorSet.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isMenuOpen = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
        }

        // The center button turns 45 degrees while opening, and back to 0 while closing.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(ivPublic, "rotation", 0, 45).setDuration(500);
        rotation.setInterpolator(new BounceInterpolator());
        rotation.start();
    }

    /**
     * Runs the opening motion in reverse, from the full offset back to 25% while fading out, with
     * no start delay or bounce on the items, and hides the shade at once.
     */
    private void showCloseAnim(int radius) {
        rlAddShadow.setVisibility(View.GONE);
        for (int i = 0; i < imageViews.size(); i++) {
            AnimatorSet animatorSet = new AnimatorSet();

            double translationX = (-Math.cos(Math.PI * (degrees / 2) / 180 * (i * 2 + 1)) * DensityUtil.dip2px(radius));
            double translationY = (-Math.sin(Math.PI * (degrees / 2) / 180 * (i * 2 + 1)) * DensityUtil.dip2px(radius));

            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(imageViews.get(i), "translationX", (float) (translationX), (float) (translationX * .25)),
                    ObjectAnimator.ofFloat(imageViews.get(i), "translationY", (float) (translationY), (float) (translationY * .25)),
                    ObjectAnimator.ofFloat(imageViews.get(i), "alpha", 1, 0).setDuration(2000)
            );

            animatorSet.setDuration(500);
            animatorSet.start();

            animatorSet.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // image1, image2 and image3 are hidden here, once the items finish.
                    image1.setVisibility(View.GONE);
                    image2.setVisibility(View.GONE);
                    image3.setVisibility(View.GONE);
                    isMenuOpen = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
        }

        ObjectAnimator rotation = ObjectAnimator.ofFloat(ivPublic, "rotation", 45, 0).setDuration(500);
        rotation.setInterpolator(new BounceInterpolator());
        rotation.start();
    }

    /**
     * 升序获取指定的父栏目下的栏目
     */
    private ArrayList<GetColumnRequestDataClass.ColumnsInfo> getCoumnsDataFromDb(String parentCode) {
        // Queries ColumnsInfo rows whose parentCode matches and whose isSelected is "1", ordered
        // by sortid ascending; on SQLException it logs and returns null.
        try {
            Dao<GetColumnRequestDataClass.ColumnsInfo, Integer> columnsDao = DatabaseHelper
                    .getHelper(mContext).getDao(
                            GetColumnRequestDataClass.ColumnsInfo.class);
            QueryBuilder<GetColumnRequestDataClass.ColumnsInfo, Integer> builder = columnsDao
                    .queryBuilder();
            return (ArrayList<GetColumnRequestDataClass.ColumnsInfo>) builder.orderBy("sortid", true).where().eq("parentCode", parentCode).and().eq("isSelected", "1").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void setThemeSkin() {
        // initBottomTvColor returns the pressed color at index 0 and the normal color at index 1,
        // starting from the current field values.
        int[] themeBottomColor = ThemeConfigsUtilsJava.getInstance().initBottomTvColor(color_pressed, color_normal, 0);

        color_pressed = themeBottomColor[0];
        color_normal = themeBottomColor[1];

        ThemeConfigEntity themeConfigEntity = ThemeConfigsUtilsJava.getInstance().getThemeConfigEntity();

        String themeCentralNormal = themeConfigEntity.getThemeBottomCenterUncheckedIconTriplex();
        String bottomBg = themeConfigEntity.getThemeBottomBgImgTriplex();

        // The center icon and the bottom bar background are replaced only when the theme supplies
        // a URL; otherwise the layout's own images stay.
        if (!TextUtils.isEmpty(themeCentralNormal)) {
            GlideUtils.loadImageUrl(ivPublic, themeCentralNormal);
        }

        if (!TextUtils.isEmpty(bottomBg)) {
            GlideUtils.loadImageUrl((ImageView) findViewById(R.id.iv_main_bottommenu_bg), bottomBg);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every video when the screen is destroyed, after onPause only paused them.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        // Returning false leaves fling gestures unconsumed on this screen.
        return false;
    }
}
