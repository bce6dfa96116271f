package com.teltavia.beibei.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import com.blankj.utilcode.util.Utils;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.dao.SettingDao;
import com.teltavia.beibei.dao.UserDao;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.dataclass.SettingClass;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.db.DBInitDatas;
import com.teltavia.beibei.net.Net;
import com.tencent.smtt.sdk.WebView;

/**
 * App-wide constants (request and preference keys, broadcast actions, messages) and the state
 * shared by all screens: the appId sent with every request, the device location, and shortcuts
 * to the stored user and settings.
 * <p>
 * Net and this class read each other while they are set up: appId is declared first, so Net sees
 * it, and shareImageUrl, which needs Net's hosts, is right when this class is set up before Net
 * (XinhualongApplication reads the stored user here at start).
 */
public class Configs {

    /** This app's id at the server. */
    private static final String APP_ID = "15";

    /**
     * The appId sent with every request: this app's id, or the family's id while the family
     * pages are open (updateAppId / resetAppId).
     */
    public static String appId = APP_ID;
    public static final String appName = "北碚";
    /** Folder under external storage where pictures are saved. */
    public static final String APPSAVEADDRESS = "beibei";

    /** Share image used when the shared item has none: the app's logo on the web host. */
    public static String shareImageUrl = Net.HTML5 + "images/share_logo.png";

    /* Where the device is; "0" / "" until a position is known. */
    public static String lat = "0";
    public static String lng = "0";
    /** Address text of the position. */
    public static String place = "";
    /** Place name shown with comments and posts. */
    public static String location = "";

    /** Session id last handed to a web page (see getTokenParams). */
    public static String sessionId = "";
    /** Third-party account id of a QQ / WeChat / Weibo sign-in in progress. */
    public static String openId;
    /**
     * How web pages that ask for sign-in may sign in: 2 allows only a phone number (the login
     * screen then hides the other ways), 0 any way.
     */
    public static int APPSESSIONTOKEN_LOGIN_TYPE = 0;

    /** Set once a picture was picked for a comment, so the next pick starts clean. */
    public static boolean commentflag = false;
    /** 1 when the start answer allows adverts (the floating advert on the home tab). */
    public static int isShowAdver = 0;
    /** Points requests are sent with v=1 (the points API that knows several ids per user). */
    public static boolean ISADDPOINTS = true;
    /** Whether the first start shows the guide pages before the main screen. */
    public static boolean needGuideImage = false;
    /** Longest video that may be uploaded, in milliseconds (3 minutes). */
    public static final long UPLOADVIDEOTIME = 3 * 60 * 1000L;

    /** Answer code meaning the request needs a signed-in user (the session has expired). */
    public static final int WANT_LOGIN_CODE = -101000134;

    /* Preference keys. */
    public static final String KET_AGREE_PRIVACY = "KET_AGREE_PRIVACY";
    public static final String KET_LOCATION = "KET_LOCATION";
    public static final String KET_UMENG = "KET_UMENG";
    public static final String KET_JPUSH = "KET_JPUSH";

    /* Broadcast actions. */
    public static final String POLITICS_VIEW_DETAIL = "com.teltavia.beibei.POLITICS_VIEW_DETAIL";
    public static final String UPDATE_COMMENT_NUM = "com.teltavia.beibei.UPDATE_COMMENT_NUM";
    public static final String ADD_COMMENT = "com.teltavia.beibei.ADD_COMMENT";

    /** Intent extra: the SuggestRecordBean.SuggestRecord an advice page shows. */
    public static final String ADVICE_LIST_BEAN = "ADVICE_LIST_BEAN";

    /* Messages. */
    public static final String INTENT_ERROR = "网络请求失败，请稍后重试";
    public static final String NOTE_NONETWORK_MSG = "网络不可用，请检查网络设置";
    public static final String COMMENT_FAIL = "操作失败，请稍后重试";
    public static final String NOTE_MSG = "没有更多数据了";
    public static final String noDataInterface = "暂无数据";
    public static final String noMoreDataInterface = "没有更多数据了";

    /** Query parameter that asks a page for its no-picture style. */
    private static final String NO_IMG_PARAM = "noImg=1";

    private Configs() {
    }

    /**
     * The stored user (row 1). When the row is missing the default rows are written first, so
     * this gives the signed-out user; null only if the database cannot be used.
     */
    public static UserClass getUserInfo() {
        Context app = Utils.getApp();
        UserDao dao = new UserDao(app);
        UserClass user = dao.queryForId(1);
        if (user == null) {
            new DBInitDatas(app).initDB();
            user = dao.queryForId(1);
        }
        return user;
    }

    /** The signed-in user's token; "" when nobody is signed in. */
    public static String getUserToken() {
        UserClass user = getUserInfo();
        return user == null || user.getToken() == null ? "" : user.getToken();
    }

    /** The device session id; "" before the first start answer. */
    public static String getUserSession() {
        UserClass user = getUserInfo();
        return user == null || user.getSessionId() == null ? "" : user.getSessionId();
    }

    /** The signed-in user's phone number; "" when none is bound. */
    public static String getUserTelephone() {
        UserClass user = getUserInfo();
        return user == null || user.getTelephone() == null ? "" : user.getTelephone();
    }

    /**
     * The session for a web page's sign-in callback, as the argument of a JavaScript call:
     * " '{"sessionId":"...","token":"..."}'".
     */
    public static String getTokenParams(Context context) {
        UserClass user = new UserDao(context).queryForId(1);
        String session = !TextUtils.isEmpty(sessionId) ? sessionId
                : user == null || user.getSessionId() == null ? "" : user.getSessionId();
        String token = user == null || user.getToken() == null ? "" : user.getToken();
        return " '{\"sessionId\":\"" + session + "\",\"token\":\"" + token + "\"}'";
    }

    /** Opens the sign-in screen. */
    public static void gotoLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** An advert placed in a list (source type 27) rather than a news item. */
    public static boolean isAdver(NewListItemDataClass.NewListInfo info) {
        return info != null && "27".equals(info.sourceType);
    }

    /** Requests go out with the family's id (the user's homeId) as appId; nothing changes for an empty id. */
    public static void updateAppId(String homeId) {
        if (!TextUtils.isEmpty(homeId)) {
            appId = homeId;
        }
    }

    /** Requests go out with this app's own id again. */
    public static void resetAppId() {
        appId = APP_ID;
    }

    /**
     * The Android package of the app with this server id, to open it when it is installed; ""
     * for an app whose package is not known here (it is then offered for download).
     */
    public static String getPackage(String appServerId) {
        if (APP_ID.equals(appServerId)) {
            return Utils.getApp().getPackageName();
        }
        return "";
    }

    /**
     * What to append to a page's address: in no-picture mode the parameter asking for the
     * page's no-picture style ("?noImg=1" or "&noImg=1"), otherwise "".
     */
    public static String isNoImgStyle(Context context, NewListItemDataClass.NewListInfo info, String url) {
        SettingClass setting = new SettingDao(context).queryForId(1);
        if (setting == null || setting.getIsNoPic() != 1 || url == null) {
            return "";
        }
        return (url.contains("?") ? "&" : "?") + NO_IMG_PARAM;
    }

    /** Shows the icon of the chosen sort order of the questions list on the sort button. */
    public static void setGovernanceSortBG(ImageView imageView, String sortColumn) {
        if (imageView == null) {
            return;
        }
        if ("view_count".equals(sortColumn)) {
            imageView.setImageResource(R.drawable.governance_sort_viewcount);
        } else if ("reply_count".equals(sortColumn)) {
            imageView.setImageResource(R.drawable.governance_sort_reply_count);
        } else if ("create_time".equals(sortColumn)) {
            imageView.setImageResource(R.drawable.governance_sort_time);
        } else {
            imageView.setImageResource(R.drawable.governance_sort_auto);
        }
    }

    /** Applies the stored text size to a web page. */
    public static void getWebViewFontSize(WebView webView, Context context) {
        if (webView == null) {
            return;
        }
        webView.getSettings().setTextZoom(storedFontSize(context));
    }

    /** Lets the user pick the text size of web pages; the choice is stored and applied at once. */
    public static void showFontSizeAlert(final Context context, final WebView webView) {
        final String[] names = {"小", "标准", "大", "特大"};
        final int[] sizes = {SettingClass.FONT_SMALL, SettingClass.FONT_NORMAL,
                SettingClass.FONT_LARGE, SettingClass.FONT_XLARGE};
        int current = storedFontSize(context);
        int checked = 1;
        for (int i = 0; i < sizes.length; i++) {
            if (sizes[i] == current) {
                checked = i;
            }
        }
        new AlertDialog.Builder(context)
                .setTitle("字体设置")
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SettingDao dao = new SettingDao(context);
                        SettingClass setting = dao.queryForId(1);
                        if (setting != null) {
                            setting.setFontSize(sizes[which]);
                            dao.update(setting);
                        }
                        if (webView != null) {
                            webView.getSettings().setTextZoom(sizes[which]);
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static int storedFontSize(Context context) {
        SettingClass setting = new SettingDao(context).queryForId(1);
        if (setting == null || setting.getFontSize() <= 0) {
            return SettingClass.FONT_NORMAL;
        }
        return setting.getFontSize();
    }
}
