/*
 * Provides a base activity whose subclasses get reflective view binding, a shared loading dialog,
 * toast and title-bar helpers, a night-mode overlay and a swipe-right-to-close gesture. Each
 * setContentView variant inflates the layout detached, fills the subclass's View fields from it by
 * id name through initComponents, and only then hands it to the framework, optionally wrapped in a
 * LeftToRightFinishLayout. Every touch reaching the activity passes through dispatchTouchEvent
 * into a GestureDetector built in onCreate, whose onFling closes the screen on a long rightward
 * swipe. onResume registers the activity with the application and applies the night-mode overlay;
 * onDestroy unregisters it and clears mHandler, after which the handler-posted dialog dismissals
 * do nothing. The progress dialog is built once and reused by the show methods, so its layout and
 * cancel flags come from whichever method first creates it.
 */
package com.teltavia.beibei.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.RomUtils;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.main.MainActicityBottomMenu;
import com.teltavia.beibei.application.XinhualongApplication;
import com.teltavia.beibei.dao.SettingDao;
import com.teltavia.beibei.family.speakOut.view.LeftToRightFinishLayout;
import com.teltavia.beibei.interfacer.OnCloseInterfaceCallBack;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.GlideUtils;
import com.teltavia.beibei.util.StatusBarUtil;
import com.teltavia.beibei.view.ShapeImageView;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.Map;

public class BaseActivity extends FragmentActivity implements GestureDetector.OnGestureListener {
    /**
     * Minimum horizontal travel, in the pixel coordinates of the motion events, that onFling
     * treats as a swipe.
     */
    public static final int FLEEP_DISTANCE = 200;
    /**
     * Created in onCreate and fed every touch by dispatchTouchEvent, so it must exist before any
     * touch arrives.
     */
    private GestureDetector mGestureDetector;
    /**
     * Created on the thread that constructs the activity, so runnables posted by the dismiss
     * methods run there; set to null in onDestroy so later dismiss calls become no-ops.
     */
    public Handler mHandler = new Handler();
    /**
     * Set to this instance by onCreate and by every setContentView variant; used as the context
     * for dialogs and the close animation, and as the key for the application's activity registry.
     */
    public BaseActivity mContext;
    protected Map<String, String> mParams;

    protected Dialog myyProgressDialog;
    private ImageView ivMyyProgress;


    private Animation anim;
    private ShapeImageView ivMyyProgressanimation;

    /**
     * Static, so it is shared by all instances: onCreate of any subclass sets it false and
     * onDestroy of any sets it true, and it reflects whichever of those ran last.
     */
    private static boolean mIsDestroy = true;

    /**
     * Inflates without a parent, so the root's layout_ attributes are not applied, then sets the
     * status bar style, binds View fields and passes the view to the framework; it is the only
     * variant that calls StatusBarUtil.
     */
    @Override
    public void setContentView(int layoutResID) {
        View v = LayoutInflater.from(this).inflate(layoutResID, null);
        StatusBarUtil.setStatusBar(this,true);
        initComponents(this, v, this);
        mContext = this;
        super.setContentView(v);
    }

    /**
     * Same binding path as the one-argument version but without the status bar call;
     * isFinishlayout is not read here.
     */
    public void setContentView(int layoutResID, boolean isFinishlayout) {
        View v = LayoutInflater.from(this).inflate(layoutResID, null);
        initComponents(this, v, this);
        mContext = this;
        super.setContentView(v);
    }

    /**
     * Wraps the content in a LeftToRightFinishLayout when isFinishlayout is true; with no listener
     * given, the swipe simply finishes the activity. Any exception is printed and swallowed, which
     * can leave no content view set.
     */
    public void setContentView(int layoutResID, boolean isFinishlayout, LeftToRightFinishLayout.OnFinishListener onFinishLisner) {
        try {
            View v = LayoutInflater.from(this).inflate(layoutResID, null);
            initComponents(this, v, this);
            mContext = this;
            if (isFinishlayout) {
                // Explicit MATCH_PARENT params are needed because inflating with a null parent
                // leaves the root without layout params, and the wrapper must fill the screen.
                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                LeftToRightFinishLayout leftToRightFinishLayout = new LeftToRightFinishLayout(mContext);
                leftToRightFinishLayout.addView(v);
                if (onFinishLisner != null) {
                    leftToRightFinishLayout.setOnFinishListener(onFinishLisner);
                } else {
                    leftToRightFinishLayout.setOnFinishListener(new LeftToRightFinishLayout.OnFinishListener() {
                        @Override
                        public void onFinish() {
                            finish();
                        }
                    });
                }
                super.setContentView(leftToRightFinishLayout);
            } else {
                super.setContentView(v);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * requestWindowFeature runs here, after super.onCreate but before subclasses call
     * setContentView, because a window feature must be requested before content is added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // 强制竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mGestureDetector = new GestureDetector(this);
            mContext = this;
            View.OnTouchListener viewListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (mGestureDetector.onTouchEvent(motionEvent)) {
                        return true;
                    } else {
                        return false;
                    }
                }
            };
            mIsDestroy = false;
            // A non-null bundle means the activity is being recreated; it then starts the main
            // menu activity with NEW_TASK and CLEAR_TASK, which clears the current task so the app
            // restarts from that screen instead of restoring this one.
            if (savedInstanceState != null) {
                Intent intent = new Intent(this, MainActicityBottomMenu.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Nulling mHandler turns later dismissProgressDialog calls into no-ops, and removeActivity
     * undoes the addActivity done in onResume.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler = null;
        mIsDestroy = true;
        XinhualongApplication.getInstance().removeActivity(mContext);
    }

    /**
     * One Toast is reused for every message, so rapid calls replace the shown text instead of
     * queueing several toasts.
     */
    private Toast toast = null;

    /**
     * 吐司Toast,处理华为手机弹出吐司Toast导致的，iput输入框会清空的问题
     *
     * @param msg
     */
    public void showToast(String msg) {
        // On Huawei ROMs, if the focused view is an EditText whose input type is exactly
        // TYPE_CLASS_TEXT plus TYPE_TEXT_VARIATION_PASSWORD (1 + 128 = 129), the keyboard is
        // hidden before the toast shows; a password field with any extra input flags has a
        // different value and is not matched.
        if (RomUtils.isHuawei()) {
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                View views = activity.getWindow().getDecorView().findFocus();
                if (views instanceof EditText && ((EditText) views).getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD + InputType.TYPE_CLASS_TEXT) {//查找view焦点是否在己设置过的密码框上
                    hideMsgIputKeyboard(mContext);
                }
            }
        }
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * 隐藏软键盘 不影响其他键盘的输入框,EditText
     * 只适用于系统键盘
     *
     * @param context 上下文
     */
    public void hideMsgIputKeyboard(final Context context) {
        // The context must be an Activity or this cast throws ClassCastException. The work runs on
        // the UI thread and does nothing when no view has focus; setSoftInputMode then overwrites
        // the whole mode set in onCreate with the single hidden state.
        final Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (activity.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                }
            }
        });
    }

    /**
     * Id注释
     */
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ID {
        /**
         * Runtime retention is required because initComponents reads this annotation by
         * reflection; its value is the resource id name used in place of the field name.
         */
        String value();
    }

    /**
     * 按字段名或ID注解值在v中查找子View，并赋给t中对应的View类型成员变量
     *
     * @param context
     * @param v       父view
     * @param t       包含View子类成员变量的对象
     */
    public static void initComponents(Context context, View v, Object t) {
        // getClass() is the concrete subclass, so only fields declared in that class are scanned,
        // not fields inherited from BaseActivity or other ancestors. For example a field TextView
        // tvTitle is filled from R.id.tvTitle, and @ID("tv_title") TextView title from
        // R.id.tv_title. Non-View fields are skipped, and when no matching view is found the field
        // keeps its current value.
        for (Field field : t.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            if (!View.class.isAssignableFrom(field.getType())) {
                continue;
            }
            String name = field.getName();
            ID id = field.getAnnotation(ID.class);
            if (id != null) name = id.value();
            // getIdentifier resolves the name at runtime within the app's package and returns 0
            // for an unknown name.
            View target = v.findViewById(context.getResources().getIdentifier(name, "id", context.getPackageName()));
            if (target != null) {
                try {
                    field.set(t, target);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 手势识别成功时取消本次触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the detector reports the event as handled, it is changed to ACTION_CANCEL before
        // normal dispatch, so child views abort their gesture instead of treating it as a tap or
        // press.
        if (mGestureDetector.onTouchEvent(ev)) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * All listener callbacks except onFling do nothing and return false.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    /**
     * A rightward swipe closes the screen: the finger must move right by at least FLEEP_DISTANCE,
     * and horizontal travel must exceed vertical by more than 100. For example, down at (100, 500)
     * and up at (350, 520) gives oldX - newX = -250 and 250 - 100 = 150 > 20, so the close
     * animation runs. The leftward and vertical cases do nothing, and false is always returned.
     */
    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        float oldX = motionEvent.getX(), oldY = motionEvent.getY(), newX = motionEvent1.getX(), newY = motionEvent1
                .getY();
        if (oldX - newX <= -FLEEP_DISTANCE && Math.abs(oldX - newX) - 100 > Math.abs(oldY - newY)) {// 左滑右进
            BaseTools.closeActivityAnimation_RightOut(BaseActivity.this.mContext);
        } else if (oldX - newX >= FLEEP_DISTANCE && Math.abs(oldX - newX) - 100 > Math.abs(oldY - newY)) {// 右滑左进
        } else {// 上下

        }
        return false;
    }

    /**
     * Plays the left-in, right-out transition after the default back handling finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers on every resume; onDestroy removes the same instance.
        XinhualongApplication.getInstance().addActivity(this);
        try {
            // Reads settings row 1 on each resume: isNightStyle 0 makes the optional lldaynighmode
            // overlay fully transparent, and any other value gives it black at alpha 0x99 (153 of
            // 255). Layouts without that view are unaffected, and any exception is printed and
            // ignored.
            SettingDao settingDao = new SettingDao(getApplicationContext());
            //判断是否启用夜间模式
            if (settingDao.queryForId(1).isNightStyle == 0) {
                LinearLayout ll_daynighmode = (LinearLayout) findViewById(R.id.lldaynighmode);
                if (ll_daynighmode != null) {
                    ll_daynighmode.setBackgroundColor(Color.parseColor("#00000000"));
                }
            } else {
                LinearLayout ll_daynighmode = (LinearLayout) findViewById(R.id.lldaynighmode);
                if (ll_daynighmode != null) {
                    ll_daynighmode.setBackgroundColor(Color.parseColor("#99000000"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 加载对话框 (request methed)
     */
    public void showProgressDialog() {
        // Passes null, so in that variant the label shows no text.
        showProgressDialog(null);
    }

    /**
     * Shares myyProgressDialog with the one-argument version: msg and isCancel are applied only
     * when this call creates the dialog, while later calls just reshow it and restart the
     * animation.
     */
    public void showProgressDialog(String msg, boolean isCancel) {
        if (myyProgressDialog == null) {
            myyProgressDialog = new Dialog(mContext, R.style.myy_progress_dialog);// 自定义样式
            myyProgressDialog.setContentView(R.layout.myy_progress_dialog);
            ivMyyProgressanimation = (ShapeImageView) myyProgressDialog.findViewById(R.id.ivMyyProgressanimation);
            TextView loadmsg = ((TextView) myyProgressDialog.findViewById(R.id.id_tv_loadingmsg));
            myyProgressDialog.setCancelable(isCancel);
            myyProgressDialog.setCanceledOnTouchOutside(isCancel);
            myyProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            GlideUtils.loadImage(mContext, "", ivMyyProgressanimation, R.drawable.ic_loading_gif);
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.dialog_load_animation);
            ivMyyProgressanimation.startAnimation(animation);
            // A null or empty message falls back to the default loading text.
            if (!TextUtils.isEmpty(msg)) {
                loadmsg.setText(msg);
            } else {
                loadmsg.setText("加载中");
            }
            myyProgressDialog.show();
        } else if (!myyProgressDialog.isShowing()) {
            myyProgressDialog.show();
            // The image field can be null when the other overload built the dialog, so it is
            // looked up on whatever layout the dialog was built with.
            if (ivMyyProgressanimation == null) {
                ivMyyProgressanimation = (ShapeImageView) myyProgressDialog.findViewById(R.id.ivMyyProgressanimation);
            }
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.dialog_load_animation);
            ivMyyProgressanimation.startAnimation(animation);
            GlideUtils.loadImage(mContext, "", ivMyyProgressanimation, R.drawable.ic_loading_gif);
        }
    }

    /**
     * Builds the dialog from a different layout, always cancelable, with an animated progress
     * image; once it exists, later calls only reshow it and ignore msg.
     */
    public void showProgressDialog(String msg) {
        if (myyProgressDialog == null) {
            myyProgressDialog = new Dialog(mContext, R.style.myy_progress_dialog);// 自定义样式
            myyProgressDialog.setContentView(R.layout.myyy_progress_dialog);
            myyProgressDialog.setCancelable(true);
            myyProgressDialog.setCanceledOnTouchOutside(true);
            myyProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            TextView loadmsg = ((TextView) myyProgressDialog.findViewById(R.id.id_tv_loadingmsg));
            ImageView image = (ImageView) myyProgressDialog.findViewById(R.id.ivMyyProgress);
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.loading_dialog_progressbar);
            image.setAnimation(animation);
            loadmsg.setText(msg);
            myyProgressDialog.show();
        } else if (!myyProgressDialog.isShowing()) {
            myyProgressDialog.show();
        }
    }

    /**
     * Posts the dismissal to mHandler so it can be called from a background thread; after
     * onDestroy the handler is null and nothing happens. Exceptions from dismiss are printed.
     */
    public void dismissProgressDialog() {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (myyProgressDialog != null && myyProgressDialog.isShowing()) {
                        try {
                            myyProgressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        }

    }


    /**
     * Returns true as soon as any network reports CONNECTED; a missing ConnectivityManager or a
     * null or empty list gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager localConnectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (localConnectivityManager == null)
            return false;
        NetworkInfo[] arrayOfNetworkInfo = localConnectivityManager.getAllNetworkInfo();
        if (arrayOfNetworkInfo != null && arrayOfNetworkInfo.length > 0) {
            for (int i = 0; i < arrayOfNetworkInfo.length; i++) {
                if (arrayOfNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call;
     * NEW_TASK lets a non-Activity context start it. A null or empty number does nothing.
     */
    public static void callNumber(Context context, String strPhone) {
        if (!TextUtils.isEmpty(strPhone)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strPhone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void showProgressDialogMyy() {
        showProgressDialogMyy(null);
    }

    /**
     * Cancelable variant: routes to the two-argument method with isCancel true.
     */
    public void showProgressDialogMyy(String msg) {
        showProgressDialog(msg, true);
    }

    /**
     * Posts two identical dismissal runnables; they run in order on the handler, and the second
     * finds the dialog already dismissed unless it was shown again in between.
     */
    public void dismissProgressDialogMyy() {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (myyProgressDialog != null && myyProgressDialog.isShowing()) {
                        try {
                            myyProgressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        }
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (myyProgressDialog != null && myyProgressDialog.isShowing()) {
                        try {
                            myyProgressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        }
    }

    /**
     * ==============================================================================================
     * 方法介绍：通过visibililty参数设置所有View的显示状/隐藏状态
     *
     * @param visibility：0：显示，8：隐藏,4：表示控制的组件不可以见，但是仍然占据布局空间
     * @param view：视图
     *                ==============================================================================================
     */
    public void setVisibility(int visibility, View... view) {
        // Views already in the requested state are skipped, and each element must be non-null.
        // Values follow View.VISIBLE 0, INVISIBLE 4 and GONE 8.
        for (View v : view) {
            if (v.getVisibility() == visibility) {
                continue;
            }
            v.setVisibility(visibility);
        }
    }

    /**
     * 通过strIsEmpty方法判断字符串是否为空
     *
     * @param str
     * @return
     */
    public boolean strIsEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * 头部左边点击事件
     */
    public void setLeftClick() {
        // Only the llCommonTitleBack container gets the listener, and nothing happens if the
        // layout lacks it. The click calls finish() directly, so onBackPressed and its transition
        // are not used.
        final ImageView ivReturn = (ImageView) findViewById(R.id.ivCommonTitleBack);
        LinearLayout llCommonTitleBack = (LinearLayout) findViewById(R.id.llCommonTitleBack);
        if (llCommonTitleBack != null) {
            llCommonTitleBack.setVisibility(View.VISIBLE);
            llCommonTitleBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //头部左边返回键
                    finish();
                }
            });
        }

    }

    /**
     * 头部右边点击事件
     */
    public void setRightClick() {
        // Empty text and -1 mean no text and no icon, so this shows the right view with its
        // current text and a finish-on-click listener.
        setRightClick("", -1, null);
    }

    /**
     * 头部右边点击事件,设置文字
     */
    public void setRightClick(String rightText, OnCloseInterfaceCallBack onCloseInterfaceCallBack) {
        setRightClick(rightText, -1, onCloseInterfaceCallBack);
    }

    /**
     * 头部右边点击事件,设置图标
     */
    public void setRightClick(int rightId, OnCloseInterfaceCallBack onCloseInterfaceCallBack) {
        setRightClick("", rightId, onCloseInterfaceCallBack);
    }

    /**
     * 头部右边点击事件
     * rightText不为空时显示文字，否则rightId不为-1时显示图标
     */
    public void setRightClick(String rightText, int rightId, final OnCloseInterfaceCallBack onCloseInterfaceCallBack) {
        // Text takes precedence over an icon; with neither, the view keeps its layout text. An
        // icon is shown by decoding the drawable to a Bitmap and spanning an ImageSpan over all
        // four characters of the placeholder "icon", so the image replaces that word. A click
        // calls the callback or, when it is null, finishes the activity.
        TextView tv_common_setting = (TextView) findViewById(R.id.tvCommonRight);
        if (tv_common_setting != null) {
            //头部右边设置按钮
            tv_common_setting.setVisibility(View.VISIBLE);
            if (!strIsEmpty(rightText)) {
                tv_common_setting.setText(rightText);
            } else if (rightId != -1) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), rightId);
                ImageSpan imageSpan = new ImageSpan(this, bitmap);
                SpannableString spannableString = new SpannableString("icon");
                spannableString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_common_setting.setText(spannableString);
            }
            tv_common_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //头部右边设置按钮
                    if (onCloseInterfaceCallBack != null) {
                        onCloseInterfaceCallBack.onFinishListener();
                    } else {
                        finish();
                    }
                }
            });
        }
    }

}
