package com.teltavia.beibei.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.oven.easyphotos.EasyPhotos;
import com.oven.easyphotos.callback.SelectCallback;
import com.oven.easyphotos.models.album.entity.Photo;
import com.tencent.smtt.sdk.WebView;
import com.teltavia.basecomponet.config.GlideEngine;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BindThirdAccountActivity;
import com.teltavia.beibei.activity.ShareDialog;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.bean.response.UserMessageDataClass;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;
import com.teltavia.beibei.dataclass.InfomationDetailDataClass;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.dataclass.ShareDialogBean;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.family.speakOut.bean.MomentsParamsDataLisInfo;
import com.teltavia.beibei.family.speakOut.bean.NewBusinessDetail;
import com.teltavia.beibei.fileupload.dataclass.UserInfoDataClass;
import com.teltavia.beibei.fragement.NewListFragement;
import com.teltavia.beibei.interfacer.IsCollectedInterface;
import com.teltavia.beibei.interfacer.PickPhotoInterface;
import com.teltavia.beibei.interfacer.TakePhotoInterface;
import com.teltavia.beibei.view.DiaogUserIntegralSystemBindPhone;
import com.teltavia.beibei.view.MyViewPager2;
import com.teltavia.beibei.view.XListView;
import com.teltavia.beibei.webview.view.CommonWebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.xiaojinzi.component.impl.Router;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The app's shared helpers: toasts, progress dialog, keyboard, login checks, photo picking, the
 * share dialog, text/time/file utilities. One instance for the process. Helpers that need a
 * screen but aren't given one (photo picking) use the screen the user is on, which is followed
 * through the Application's activity callbacks from the first screen any helper here sees.
 */
public class BaseTools {

    private static final String TAG = "BaseTools";
    /** Two clicks closer than this count as one (isFastClick). */
    private static final long FAST_CLICK_INTERVAL_MS = 500;
    /** Route of the place picker screen; it answers with the place name in the "location" extra. */
    private static final String LOCATION_HOST = "governance";
    private static final String LOCATION_PATH = "governance.location.list.activity";
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern LETTER_DIGIT = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]+$");
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /** Marker entry of picture lists for the "add picture" cell. */
    private static final String ADD_PICTURE_TAG = "add";

    private static volatile BaseTools instance;
    private static long lastClickTime;

    private ProgressDialog progressDialog;
    private OrientationEventListener orientationListener;
    private int rotationCode;
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    /** The Application whose screens are followed (a new one, as in tests, is followed anew). */
    private Application tracked;

    private BaseTools() {
    }

    public static BaseTools getInstance() {
        if (instance == null) {
            synchronized (BaseTools.class) {
                if (instance == null) {
                    instance = new BaseTools();
                }
            }
        }
        return instance;
    }

    // ---------------------------------------------------------------- current screen

    /**
     * Records activity as the screen in front and, the first time for its Application, starts
     * following the app's screens through the Application's lifecycle callbacks.
     */
    public void watchActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        currentActivity = new WeakReference<>(activity);
        Application application = activity.getApplication();
        if (application == null || application == tracked) {
            return;
        }
        tracked = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                currentActivity = new WeakReference<>(a);
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                currentActivity = new WeakReference<>(a);
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (currentActivity.get() == a) {
                    currentActivity = new WeakReference<>(null);
                }
            }
        });
    }

    /** The screen in front, or null when none is known. */
    public Activity getCurrentActivity() {
        Activity activity = currentActivity.get();
        if (activity == null || activity.isFinishing()) {
            activity = ActivityUtils.getTopActivity();
        }
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return activity;
    }

    private Activity asActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                watchActivity((Activity) c);
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    // ---------------------------------------------------------------- messages and dialogs

    public void showToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        asActivity(context);
        Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                msg, Toast.LENGTH_SHORT).show();
    }

    public void showLog(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public void showLog(String tag, String title, String msg) {
        Log.d(TextUtils.isEmpty(tag) ? TAG : tag, title + ": " + msg);
    }

    /** Shows a modal progress dialog (title may be null); replaces one still showing. */
    public void openProgressDialog(Context context, String title, String message) {
        closeProgressDialog();
        if (context == null) {
            return;
        }
        Activity activity = asActivity(context);
        if (activity != null && isDestroy(activity)) {
            return;
        }
        progressDialog = new ProgressDialog(context);
        if (!TextUtils.isEmpty(title)) {
            progressDialog.setTitle(title);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void closeProgressDialog() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (RuntimeException e) {
                // The dialog's screen is already gone.
                Log.w(TAG, "closeProgressDialog: " + e.getMessage());
            }
            progressDialog = null;
        }
    }

    /** A plain message box with an OK button. */
    public void alertDialog(Context context, String title, String message) {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    // ---------------------------------------------------------------- keyboard and views

    public void closeKeyBoard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Hides the soft keyboard of the screen context, when some view there has focus. */
    public void hideMsgIputKeyboard(Context context) {
        Activity activity = asActivity(context);
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            closeKeyBoard(focus);
        }
    }

    public void setClickable(View view, boolean clickable) {
        if (view != null) {
            view.setClickable(clickable);
            view.setEnabled(clickable);
        }
    }

    /** Blocks pulling on the list while a request runs (see openPullLoadAndRefresh). */
    public void stopPullLoadAndRefresh(XListView listView) {
        if (listView != null) {
            listView.setPullRefreshEnable(false);
            listView.setPullLoadEnable(false);
        }
    }

    public void openPullLoadAndRefresh(XListView listView) {
        if (listView != null) {
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(true);
        }
    }

    /** Drops the picture chosen for a comment: its preview is cleared and hidden. */
    public void clearCommentData(String uploadPicture, String cameraPath, ImageView preview, LinearLayout previewLayout) {
        Configs.commentflag = false;
        if (preview != null) {
            preview.setImageDrawable(null);
        }
        if (previewLayout != null) {
            previewLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(uploadPicture)) {
            Log.d(TAG, "comment picture dropped: " + uploadPicture);
        }
    }

    public int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** True when activity is null, finishing or destroyed. */
    public boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** True for a second click within 500 ms of the previous one. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL_MS;
        lastClickTime = now;
        return fast;
    }

    /** Closes the screen with the slide-out-to-the-right animation. */
    public static void closeActivityAnimation_RightOut(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    // ---------------------------------------------------------------- rotation

    /**
     * Follows how the device is held and returns the current code: 0 upright, 1 turned left,
     * 2 upside down, 3 turned right. While locked the code is only read, not followed. A given
     * view is turned to stay upright; a given page bridge is told of each change.
     */
    public int rotationUIListener(Context context, boolean locked, View rotateView) {
        return rotationUIListener(context, locked, rotateView, null);
    }

    public int rotationUIListener(Context context, boolean locked, final View rotateView,
                                  final JavascriptInterfaceUtils jsUtils) {
        if (context == null) {
            return rotationCode;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null && orientationListener == null) {
            int rotation = wm.getDefaultDisplay().getRotation();
            rotationCode = rotation == Surface.ROTATION_90 ? 1
                    : rotation == Surface.ROTATION_180 ? 2
                    : rotation == Surface.ROTATION_270 ? 3 : 0;
        }
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
        if (locked) {
            return rotationCode;
        }
        orientationListener = new OrientationEventListener(context.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                int code;
                if (degrees >= 315 || degrees < 45) {
                    code = 0;
                } else if (degrees < 135) {
                    code = 3;
                } else if (degrees < 225) {
                    code = 2;
                } else {
                    code = 1;
                }
                if (code == rotationCode) {
                    return;
                }
                rotationCode = code;
                if (rotateView != null) {
                    rotateView.setRotation(code == 1 ? 90 : code == 2 ? 180 : code == 3 ? 270 : 0);
                }
                if (jsUtils != null) {
                    jsUtils.onRotationChanged(code);
                }
            }
        };
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
        return rotationCode;
    }

    // ---------------------------------------------------------------- user and login

    public UserMessageDataClass getSessionIdAndToken(Context context) {
        asActivity(context);
        UserMessageDataClass data = new UserMessageDataClass();
        data.appId = Configs.appId;
        data.sessionId = "";
        data.token = "";
        try {
            UserClass user = Configs.getUserInfo();
            if (user != null) {
                data.sessionId = emptyOrNot(user.getSessionId());
                data.token = emptyOrNot(user.getToken());
            }
        } catch (Exception e) {
            Log.w(TAG, "getSessionIdAndToken: " + e.getMessage());
        }
        return data;
    }

    public UserInfoDataClass.UserInfo getUserInfo(Context context) {
        UserMessageDataClass session = getSessionIdAndToken(context);
        UserInfoDataClass.UserInfo info = new UserInfoDataClass.UserInfo();
        info.appId = session.appId;
        info.sessionId = session.sessionId;
        info.token = session.token;
        return info;
    }

    /** The logged-in user's id, "" when nobody is logged in. */
    public String getUserId(Context context) {
        asActivity(context);
        try {
            UserClass user = Configs.getUserInfo();
            if (user != null && !TextUtils.isEmpty(user.getToken())) {
                Object id = user.getUserId();
                return id == null ? "" : String.valueOf(id);
            }
        } catch (Exception e) {
            Log.w(TAG, "getUserId: " + e.getMessage());
        }
        return "";
    }

    /** True when a user is logged in; otherwise the login screen is opened and false returned. */
    public boolean isLogin(Activity activity) {
        if (!TextUtils.isEmpty(Configs.getUserToken())) {
            return true;
        }
        if (activity != null) {
            Configs.gotoLogin(activity);
        }
        return false;
    }

    /** Opens the login screen offering the phone login only. */
    public void gotoLoginOnlyTel(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("isOnlyPhoneLogin", true);
        activity.startActivityForResult(intent, Configs.WANT_LOGIN_CODE);
    }

    /** Asks the user to bind a phone number; the first button opens the account binding screen. */
    public void commonBindTelephone(final Activity activity) {
        if (isDestroy(activity)) {
            return;
        }
        final DiaogUserIntegralSystemBindPhone dialog = new DiaogUserIntegralSystemBindPhone(activity);
        dialog.setTextView1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, BindThirdAccountActivity.class));
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setTextView2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /** Opens target only for a logged-in user with a phone number; otherwise login or phone binding first. */
    public void jumpCheckTokenAndTelephone(Activity activity, Class<?> target) {
        if (checkTokenAndTelephone(activity)) {
            activity.startActivity(new Intent(activity, target));
        }
    }

    public void jumpCheckTokenAndTelephoneWithResult(Activity activity, Class<?> target, int requestCode) {
        if (checkTokenAndTelephone(activity)) {
            activity.startActivityForResult(new Intent(activity, target), requestCode);
        }
    }

    private boolean checkTokenAndTelephone(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (TextUtils.isEmpty(Configs.getUserToken())) {
            Configs.gotoLogin(activity);
            return false;
        }
        if (TextUtils.isEmpty(Configs.getUserTelephone())) {
            commonBindTelephone(activity);
            return false;
        }
        return true;
    }

    // ---------------------------------------------------------------- network and apps

    public boolean isNetworkOK(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isInstallAPP(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts the installed app's launcher screen. */
    public void startAPP(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            showToast(context, "未安装该应用");
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---------------------------------------------------------------- photos and place

    /** Lets the user pick up to count pictures from the album; the paths go to the callback. */
    public void getPicPickPhoto(int count, final PickPhotoInterface callback) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            Log.w(TAG, "getPicPickPhoto: no screen to open the album from");
            return;
        }
        EasyPhotos.createAlbum(activity, false, GlideEngine.getInstance())
                .setFileProviderAuthority(activity.getPackageName() + ".fileProvider")
                .setCount(Math.max(1, count))
                .setPuzzleMenu(false)
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
                        if (callback != null) {
                            callback.callBackPickPhoto(paths == null ? new ArrayList<String>() : paths);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /** Lets the user take a picture (the picker with its camera tile); its path goes to the callback. */
    public void getPicTakePhoto(final TakePhotoInterface callback) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            Log.w(TAG, "getPicTakePhoto: no screen to open the camera from");
            return;
        }
        EasyPhotos.createAlbum(activity, true, GlideEngine.getInstance())
                .setFileProviderAuthority(activity.getPackageName() + ".fileProvider")
                .setCount(1)
                .setPuzzleMenu(false)
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
                        if (callback != null && paths != null && !paths.isEmpty()) {
                            callback.callBackTakePhoto(paths.get(0));
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /** Opens the place picker; it answers requestCode with the place name in the "location" extra. */
    public void gotoLocationActivityforResult(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        Router.with(activity)
                .host(LOCATION_HOST)
                .path(LOCATION_PATH)
                .putString("selectedAddress", "")
                .requestCode(requestCode)
                .forward();
    }

    // ---------------------------------------------------------------- sharing

    /** Shows the share dialog (its answer to the collect query rebuilds it). */
    public void openShareDialog(Activity context, WebView webView, String[] shareItem, ShareDialogBean shareDialogBean,
                                ShareDialog.MyDialogListener listener, int position, NewListFragement newListFragement,
                                NewBusinessDetail.NewBusinessDetailInfo newBusinessDetailInfo) {
        if (isDestroy(context) || shareDialogBean == null) {
            return;
        }
        new ShareDialog(context, webView, shareItem, shareDialogBean, listener, position, newListFragement, newBusinessDetailInfo);
    }

    /** Shows the share dialog of a web page; collect changes are reported to isCollectedInterface. */
    public void openShareDialog(Activity context, WebView webView, String[] shareItem, ShareDialogBean shareDialogBean,
                                ShareDialog.MyDialogListener listener, int position, NewListFragement newListFragement,
                                CommonWebView commonWebView, IsCollectedInterface isCollectedInterface) {
        if (isDestroy(context) || shareDialogBean == null) {
            return;
        }
        new ShareDialog(context, webView, shareItem, shareDialogBean, listener, position, newListFragement,
                commonWebView, isCollectedInterface);
    }

    /**
     * Shows the share dialog of a moment (or topic). With withItems the moment's extra menu items
     * are offered after the share platforms, otherwise only the platforms. The share texts come
     * from the moment's shareDialogBean, else from its own share fields (the answers carry them).
     */
    public void showShareDialog(Activity context, boolean withItems, MomentsParamsDataLisInfo info) {
        if (info == null) {
            showToast(context, "分享信息获取中，请稍后再试");
            return;
        }
        if (info.shareDialogBean == null) {
            ShareDialogBean bean = new ShareDialogBean();
            bean.newsId = info.id;
            bean.informationId = info.id;
            bean.sourceType = TextUtils.isEmpty(info.sourceType) ? "25" : info.sourceType;
            bean.userId = info.userId;
            bean.shareTitle = info.shareTitle;
            bean.shareDescription = firstNonEmpty(info.shareDescription, info.content);
            bean.shareImageUrl = info.shareImgUrl;
            bean.shareImgUrl = info.shareImgUrl;
            bean.shareUrl = firstNonEmpty(info.shareUrl, info.shareUrlWx);
            bean.shareUrlQQ = info.shareUrlQQ;
            bean.shareUrlQzone = info.shareUrlQzone;
            bean.shareUrlWx = info.shareUrlWx;
            bean.shareUrlWxMoments = info.shareUrlWxMoments;
            bean.shareUrlWeibo = info.shareUrlWeibo;
            info.shareDialogBean = bean;
        }
        openShareDialog(context, info.mWebView, withItems ? info.shareItem : null, info.shareDialogBean,
                info.listener, info.backPosition, info.mNewListFragement,
                (NewBusinessDetail.NewBusinessDetailInfo) null);
    }

    /**
     * Fills the share fields of bean that are still empty: first from the detail's share data,
     * then from the list item (title, link, summary, first picture), with newsId and sourceType
     * from the item. A null bean gets a new one; the bean is returned.
     */
    public ShareDialogBean getShareValue(String[] names, InfomationDetailDataClass dc,
                                         NewListItemDataClass.NewListInfo info, ShareDialogBean bean) {
        if (bean == null) {
            bean = new ShareDialogBean();
        }
        if (dc != null && dc.data != null) {
            bean.shareTitle = firstNonEmpty(bean.shareTitle, dc.data.shareTitle);
            bean.shareDescription = firstNonEmpty(bean.shareDescription, dc.data.shareDescription);
            bean.shareImageUrl = firstNonEmpty(bean.shareImageUrl, dc.data.shareImgUrl);
            bean.shareUrlQQ = firstNonEmpty(bean.shareUrlQQ, dc.data.shareUrlQQ);
            bean.shareUrlQzone = firstNonEmpty(bean.shareUrlQzone, dc.data.shareUrlQzone);
            bean.shareUrlWx = firstNonEmpty(bean.shareUrlWx, dc.data.shareUrlWx);
            bean.shareUrlWxMoments = firstNonEmpty(bean.shareUrlWxMoments, dc.data.shareUrlWxMoments);
            bean.shareUrlWeibo = firstNonEmpty(bean.shareUrlWeibo, dc.data.shareUrlWeibo);
        }
        if (info != null) {
            bean.shareTitle = firstNonEmpty(bean.shareTitle, firstNonEmpty(info.shareTitle, info.title));
            bean.shareUrl = firstNonEmpty(bean.shareUrl, info.shareUrl);
            bean.shareDescription = firstNonEmpty(bean.shareDescription, info.synopsis);
            if (TextUtils.isEmpty(bean.shareImageUrl)) {
                String pictures = !TextUtils.isEmpty(info.images) ? info.images : info.imgs;
                if (!TextUtils.isEmpty(pictures)) {
                    bean.shareImageUrl = pictures.split(",")[0];
                }
            }
            bean.newsId = firstNonEmpty(bean.newsId, info.id);
            bean.sourceType = firstNonEmpty(bean.sourceType, info.sourceType);
        }
        if (TextUtils.isEmpty(bean.shareImageUrl)) {
            bean.shareImageUrl = Configs.shareImageUrl;
        }
        return bean;
    }

    /** Shares a web link (title, text, thumbnail) to one platform. */
    public void doShare(Activity activity, String url, String title, UMImage image, String text,
                        SHARE_MEDIA platform, UMShareListener listener) {
        if (isDestroy(activity)) {
            return;
        }
        UMWeb web = new UMWeb(emptyOrNot(url));
        web.setTitle(emptyWithSpace(title));
        web.setDescription(emptyWithSpace(text));
        if (image != null) {
            web.setThumb(image);
        }
        new ShareAction(activity)
                .setPlatform(platform)
                .withText(emptyWithSpace(text))
                .withMedia(web)
                .setCallback(listener)
                .share();
    }

    // ---------------------------------------------------------------- columns

    /** Index of the column with this id in the list, 0 when it isn't there. */
    public int getColumnPos(String columnId, List<GetColumnRequestDataClass.ColumnsInfo> columns) {
        if (columnId == null || columns == null) {
            return 0;
        }
        for (int i = 0; i < columns.size(); i++) {
            GetColumnRequestDataClass.ColumnsInfo column = columns.get(i);
            if (column != null && columnId.equals(String.valueOf(column.getId()))) {
                return i;
            }
        }
        return 0;
    }

    /** Shows the column with this id in the pager. */
    public void jumpToColumn(String columnId, List<GetColumnRequestDataClass.ColumnsInfo> columns, MyViewPager2 pager) {
        if (pager != null) {
            pager.setCurrentItem(getColumnPos(columnId, columns));
        }
    }

    // ---------------------------------------------------------------- text

    public String emptyOrNot(String text) {
        return text == null ? "" : text;
    }

    /** A single space for empty text (share platforms refuse empty text). */
    public String emptyWithSpace(String text) {
        return TextUtils.isEmpty(text) ? " " : text;
    }

    /** Line breaks of plain text as HTML line breaks. */
    public String lineFeeds_Html(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\r\n", "<br/>").replace("\n", "<br/>").replace("\r", "<br/>");
    }

    public String getStringWrap(String text) {
        return lineFeeds_Html(text);
    }

    public String joinToStringWithSeparator(List<String> list, String separator) {
        if (list == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (String item : list) {
            if (out.length() > 0) {
                out.append(separator);
            }
            out.append(item == null ? "" : item);
        }
        return out.toString();
    }

    /** The picture paths of a picture list, without the "add" cell and empty entries. */
    public List<String> joinToStringImg(List<String> pictures) {
        List<String> paths = new ArrayList<>();
        if (pictures != null) {
            for (String picture : pictures) {
                if (!TextUtils.isEmpty(picture) && !ADD_PICTURE_TAG.equals(picture)) {
                    paths.add(picture);
                }
            }
        }
        return paths;
    }

    /** True for a mobile phone number: 11 digits starting with 1. */
    public boolean isNotNumber(String text) {
        return text != null && PHONE.matcher(text.trim()).matches();
    }

    /** True when the text has only letters and digits, and at least one of each. */
    public static boolean isLetterDigit(String text) {
        return text != null && LETTER_DIGIT.matcher(text).matches();
    }

    /** Lower-case hex MD5 of the text. */
    public String getMD5(String text) {
        try {
            return EncryptUtils.md5Hex(text);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("MD5 not available", e);
        }
    }

    private static String firstNonEmpty(String first, String second) {
        return TextUtils.isEmpty(first) ? second : first;
    }

    // ---------------------------------------------------------------- time

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public String getUnFormatTime() {
        return new SimpleDateFormat(TIME_PATTERN, Locale.CHINA).format(new Date());
    }

    /** Calendar days from the second time to the first ("yyyy-MM-dd HH:mm:ss"); 0 if unreadable. */
    public int getDayBetweenTwoDate(String laterTime, String earlierTime) {
        SimpleDateFormat format = new SimpleDateFormat(TIME_PATTERN, Locale.CHINA);
        try {
            Calendar later = Calendar.getInstance();
            later.setTime(format.parse(laterTime));
            Calendar earlier = Calendar.getInstance();
            earlier.setTime(format.parse(earlierTime));
            clearTime(later);
            clearTime(earlier);
            long diff = later.getTimeInMillis() - earlier.getTimeInMillis();
            return (int) Math.round(diff / (24.0 * 60 * 60 * 1000));
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    private static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /** Re-formats a time text from one pattern to another; the text itself if it can't be read. */
    public String StringToDate(String time, String fromPattern, String toPattern) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat(fromPattern, Locale.CHINA).parse(time);
            return new SimpleDateFormat(toPattern, Locale.CHINA).format(date);
        } catch (ParseException e) {
            return time;
        }
    }

    // ---------------------------------------------------------------- files and pictures

    /** A byte count as text: "512B", "1.5KB", "2.3MB", "1.1GB". */
    public String convertFileSizeInt(long size) {
        if (size < 0) {
            return "0B";
        }
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        if (size >= gb) {
            return String.format(Locale.CHINA, "%.1fGB", (float) size / gb);
        } else if (size >= mb) {
            return String.format(Locale.CHINA, "%.1fMB", (float) size / mb);
        } else if (size >= kb) {
            return String.format(Locale.CHINA, "%.1fKB", (float) size / kb);
        }
        return size + "B";
    }

    public boolean fileIsExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** Deletes the file and tells the media store it is gone. */
    public boolean deleteFile(Context context, File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        boolean deleted = file.delete();
        if (deleted && context != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        return deleted;
    }

    /** The file path behind a file:// or content:// address. */
    public String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) && context != null) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "getPath: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /** The rotation (0, 90, 180, 270) a photo's EXIF data asks for. */
    public int getBitmapDegree(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** Decodes the picture at a path or file:// address. */
    public Bitmap getBitMBitmap(String pathOrUri) {
        if (TextUtils.isEmpty(pathOrUri)) {
            return null;
        }
        String path = pathOrUri.startsWith("file://") ? Uri.parse(pathOrUri).getPath() : pathOrUri;
        return BitmapFactory.decodeFile(path);
    }

    public Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
