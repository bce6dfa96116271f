/*
 * Shows the sign-in screen and sends one login request, either from a typed account or after a QQ,
 * WeChat or Sina authorization. The account fields start filled from the "SAVE_USENAME"
 * preferences. The login button checks the fields and the agreement box before calling sendLogin.
 * The authorization listener first stores openId, type, nickname, avatar and unionId, then calls
 * sendLogin itself. The reply reaches callBack: on code 0 it writes the returned profile through
 * UserDao, sets RESULT_OK and finishes, and the server's want-login code hands control to
 * Configs.gotoLogin. The activity subscribes to EventBus from onCreate to onDestroy so that
 * EventBusInfo events close the shared dialog.
 */
package com.teltavia.beibei.activity.firstpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.google.gson.Gson;
import com.oven.umengsharecomponent.option.UMAuthVerifyUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.bean.response.LoginResponseBean;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dao.UserDao;
import com.teltavia.beibei.family.bean.EventBusInfo;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.AppUtil;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.EncryptUtils;
import com.teltavia.beibei.util.JavascriptInterfaceUtils;
import com.teltavia.beibei.util.SPreferencesmyy;
import com.teltavia.beibei.view.SingletonDialogJava;
import com.teltavia.beibei.webview.model.IntentManager;
import com.teltavia.beibei.webview.model.WebViewIntentParam;

import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * One activity serves both login paths, and it is also the click listener for the social buttons
 * and the two policy links.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText edit_useName = null;
    private EditText edit_passWord = null;
    private TextView register;
    private TextView forgetPassword;
    /**
     * Read from the "remember" preference, which defaults to true. When true, initViews ticks the
     * remember box and copies the saved name and password into the fields.
     */
    private boolean remember_flag = true;// 是否保存密码
    private TextView bt_login;
    private CheckBox cb_rember;
    private TextView tv_title;
    /**
     * Holds the saved name only until initViews copies it into the field. The preference default
     * is "", so setSelection(useName.length()) receives 0 when nothing was saved.
     */
    private String useName = null;
    private String passWord = null;
    private TextView tv_emailadd;
    /**
     * Follows the remember checkbox through its listener. No code in this class reads it.
     */
    private boolean ischeck = false;
    private UserClass userinfo;
    private Activity activity;
    private TextView tv_loginQQ;
    private TextView tv_loginWeChat;
    private TextView tv_loginSina;
    private TextView tv_loginHuaLongWang;
    /**
     * Set by umAuthListenergetInfo after a third-party authorization. While null, sendLogin sends
     * an empty string for it.
     */
    private String type;
    private String nickName;
    private String imgUrl;
    private String unionId;
    /**
     * Taken from the "isOnlyPhoneLogin" intent extra. When true, the third-party login panel is
     * hidden.
     */
    private boolean isOnlyPhoneLogin = false;
    private LinearLayout linearlayoutOtherLogin;
    TextView tv_privacy_check;
    /**
     * Agreement box. The login button sends a request only while it is checked.
     */
    CheckedTextView ctv_isagree;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login);
        //读取保存的账号和密码
        SharedPreferences sp = getSharedPreferences("SAVE_USENAME", Context.MODE_PRIVATE);
        // These preference reads must come before initViews, because initViews uses remember_flag,
        // useName and passWord to fill the fields.
        remember_flag = sp.getBoolean("remember", true);
        useName = sp.getString("name", "");
        passWord = sp.getString("pwd", "");
        initViews();
        // This extra is read after initViews has already tested isOnlyPhoneLogin while it was
        // still false. The check just below is therefore the one that hides the panel for this
        // extra.
        isOnlyPhoneLogin = getIntent().getBooleanExtra("isOnlyPhoneLogin", false);
        if (isOnlyPhoneLogin) {
            linearlayoutOtherLogin.setVisibility(View.GONE);
        }
        // The guard prevents a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initViews() {
        ctv_isagree = findViewById(R.id.ctv_isagree);
        // CheckedTextView does not toggle itself on click, so the state is flipped here by hand.
        // The login button background changes at the same time to show whether the user has
        // agreed.
        ctv_isagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ctv_isagree.isChecked()) {
                    ctv_isagree.setChecked(false);
                    bt_login.setBackgroundResource(R.drawable.bg_yuanjiao_privacy_bt);
                } else {
                    ctv_isagree.setChecked(true);
                    bt_login.setBackgroundResource(R.drawable.bg_yuanjiao_blue);
                }
            }
        });
        tv_privacy_check = findViewById(R.id.tv_privacy_check);
        tv_privacy_check.setOnClickListener(this);
        findViewById(R.id.login_user_agreement).setOnClickListener(this);
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        // Closes the keyboard before finishing and plays the reverse slide used when leaving the
        // screen.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKey();
                finish();
                LoginActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_top_title);
        tv_title.setText("登录");
        forgetPassword = (TextView) findViewById(R.id.forgetPassword);
        forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
                LoginActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        register = (TextView) findViewById(R.id.register);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.KeyBoard(edit_useName, "clost");// 关闭键盘
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                // Started for result with FILECHOOSER_RESULTCODE (222). When registration returns
                // RESULT_OK, onActivityResult finishes this screen as well.
                startActivityForResult(intent, FILECHOOSER_RESULTCODE);
                LoginActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_left_out);
            }
        });
        cb_rember = (CheckBox) findViewById(R.id.cbrember);
        cb_rember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                ischeck = isChecked;
            }
        });
        edit_useName = (EditText) findViewById(R.id.et_name);
        edit_passWord = (EditText) findViewById(R.id.et_pwd);
        tv_emailadd = (TextView) findViewById(R.id.tv_emailadd);
        bt_login = (TextView) findViewById(R.id.tv_login);
        if (remember_flag) {
            cb_rember.setChecked(true);
            edit_useName.setText(useName);
            edit_useName.setSelection(useName.length());
            edit_passWord.setText(passWord);
        } else {
            edit_useName.setText("");
            edit_passWord.setText("");
        }
        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isAppDebug() && Net.NET_ENVIRONMENT != 4) {
                    edit_useName.setText("10000000000");
                    edit_passWord.setText("TEST_PASSWORD");
                    ctv_isagree.setChecked(true);
                }
                //判断用户账号或者密码是否为空
                String userName = edit_useName.getText().toString().trim();
                String password = edit_passWord.getText().toString().trim();
                // Both fields are trimmed, so a field holding only spaces counts as empty. The
                // checks run in order: both empty gives the combined message, while a name of
                // "abc" with an empty password passes the first two checks and stops at the
                // password message.
                if (TextUtils.isEmpty(userName) && TextUtils.isEmpty(password)) {
                    BaseTools.getInstance().showToast(activity, "请输入账号和密码");
                    return;
                }
                if (TextUtils.isEmpty(userName)) {
                    BaseTools.getInstance().showToast(LoginActivity.this, "请输入用户名！");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    BaseTools.getInstance().showToast(LoginActivity.this, "请输入密码！");
                    return;
                }
                // The agreement is checked last, so messages about empty fields always appear
                // before the agreement prompt.
                if (ctv_isagree.isChecked()) {
                    sendLogin();
                }else {
                    BaseTools.getInstance().showToast(activity, "请阅读并同意用户协议和隐私政策");
                }
            }
        });
        tv_loginQQ = findViewById(R.id.tv_loginQQ);
        tv_loginQQ.setOnClickListener(this);
        tv_loginWeChat = findViewById(R.id.tv_loginWeChat);
        tv_loginWeChat.setOnClickListener(this);
        tv_loginSina = findViewById(R.id.tv_loginSina);
        tv_loginSina.setOnClickListener(this);
        tv_loginHuaLongWang = findViewById(R.id.tv_loginHuaLongWang);
        tv_loginHuaLongWang.setOnClickListener(this);
        linearlayoutOtherLogin = findViewById(R.id.linearlayout_other_login);
        // The social panel is also hidden when Configs.APPSESSIONTOKEN_LOGIN_TYPE is 2, whatever
        // the intent said.
        if (isOnlyPhoneLogin || Configs.APPSESSIONTOKEN_LOGIN_TYPE == 2) {
            linearlayoutOtherLogin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The three social buttons start authorization, whose result comes back in
        // umAuthListenergetInfo. The HuaLongWang button opens its own activity. The privacy and
        // agreement links open the web view with the top bar shown and its bottom bar and "more"
        // button hidden.
        switch (v.getId()) {
            case R.id.tv_loginQQ:
                doOauthVerify(SHARE_MEDIA.QQ);
                break;
            case R.id.tv_loginWeChat:
                doOauthVerify(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_loginSina:
                doOauthVerify(SHARE_MEDIA.SINA);
                break;
            case R.id.tv_loginHuaLongWang:
                startActivity(new Intent(LoginActivity.this, LoginHualongWangActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_left_out);
                break;
            case R.id.tv_privacy_check:
                WebViewIntentParam param1 = new WebViewIntentParam();
                param1.setHideBottom(true);
                param1.setHideTop(false);
                param1.setHideTopMore(true);
                param1.setTitleTop("隐私政策");
                IntentManager.intentToX5WebView(mContext , param1 , IntentManager.setInfoUrl(Net.PRIVACY_URL));
                break;
            case R.id.login_user_agreement:
                WebViewIntentParam param = new WebViewIntentParam();
                param.setHideBottom(true);
                param.setHideTop(false);
                param.setHideTopMore(true);
                param.setTitleTop("用户协议");
                IntentManager.intentToX5WebView(mContext , param , IntentManager.setInfoUrl(Net.USER_PROTOCOL_URL));
                break;
            default:
                break;
        }
    }

    //发起请求登录
    private void sendLogin() {
        // 关闭键盘
        AppUtil.KeyBoard(edit_useName, "clost");

        // TreeMap keeps the keys sorted, so EncryptUtils always receives the parameters in the
        // same order.
        TreeMap<String, String> maps = new TreeMap<String, String>();
        maps.put("appId", Configs.appId);
        maps.put("sessionId", Configs.getUserSession());
        maps.put("loginName", edit_useName.getText().toString().trim());
        // An empty password field sends "" rather than the result of getMD5 on an empty string.
        // The password is trimmed before it is passed to getMD5.
        if (!TextUtils.isEmpty(edit_passWord.getText().toString())) {
            maps.put("pwd", BaseTools.getInstance().getMD5(edit_passWord.getText().toString().trim()));
        } else {
            maps.put("pwd", "");
        }

        maps.put("place", Configs.place);// 地址
        maps.put("lng", Configs.lng);// 经度
        maps.put("lat", Configs.lat);// 纬度
        // Each null value is replaced by "" so that every key is always present. Configs.openId is
        // shared through Configs, so a value left by an earlier authorization still applies here.
        maps.put("openId", Configs.openId==null?"":Configs.openId);
        maps.put("type", type==null?"":type);
        maps.put("nickName", nickName==null?"":nickName);
        maps.put("imgUrl", imgUrl==null?"":imgUrl);
        maps.put("unionId", unionId==null?"":unionId);
        RequestParams params;
        try {
            // EncryptUtils turns the map and the login.html URL into RequestParams, and HttpsUtils
            // then sets them up for HTTPS. xUtils posts the request asynchronously, and
            // callBack(1) marks the reply as a login reply.
            params = EncryptUtils.getInstance().getMD5(maps, Net.URL + "login.html");
            params = HttpsUtils.setXtuilsHttps(params);
            x.http().post(params, new callBack(1));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes xUtils results for this screen. Only flag 1 is handled in onMySuccess, but every
     * instance shows errors and opens and closes the progress dialog.
     */
    public class callBack extends MainCallBack {
        int flag = -1;

        public callBack(int flag) {
            this.flag = flag;
        }

        @Override
        public void onMySuccess(String result) {
            if (flag == 1) {
                LoginResponseBean bean;
                try {
                    // A parse failure, or a missing data block on code 0, throws into the catch
                    // below, where it is only printed.
                    bean = new Gson().fromJson(result, LoginResponseBean.class);
                    // The server's want-login code leaves this screen as it is and hands over to
                    // Configs.gotoLogin.
                    if (bean != null && bean.code == Configs.WANT_LOGIN_CODE) {
                        Configs.gotoLogin(activity);
                    } else if (bean != null && bean.code == 0) {
                        if(SingletonDialogJava.getInstance().isShowing()){
                            SingletonDialogJava.getInstance().disMiss();
                        }
                        // An empty Configs.openId means a password login. If the typed password
                        // fails BaseTools.isLetterDigit, dialog 2 is shown, the field is cleared
                        // and the method returns before anything is stored, so the user stays on
                        // this screen. For a third-party login, the stored record's token, login
                        // flag, image, phone, unionId and userId are first cleared and saved, and
                        // then filled again below.
                        if(TextUtils.isEmpty(Configs.openId)){
                            if (!BaseTools.isLetterDigit(edit_passWord.getText().toString())) {
                                SingletonDialogJava.getInstance().showDialog(2);
                                edit_passWord.setText("");
                                return;
                            }
                        }else {
                            userinfo = Configs.getUserInfo();//获取用户信息
                            userinfo.setId(1);
                            userinfo.setToken("");
                            userinfo.setIs_login(0);
                            userinfo.setImg_url("");
                            userinfo.setTelephone("");
                            userinfo.setUnionId("");
                            userinfo.setUserId("");
                            new UserDao(activity).update(userinfo);// 更新本地数据库
                        }
                        BaseTools.getInstance().showToast(activity, "登录成功");
                        // The record is rebuilt from bean.data and always kept under id 1, so each
                        // login overwrites the same row.
                        userinfo = Configs.getUserInfo();//获取用户信息
                        userinfo.setId(1);
                        userinfo.setToken(bean.data.token);
                        userinfo.setNickname(bean.data.nickName);
                        userinfo.setImg_url(bean.data.imgUrl);
                        userinfo.setTelephone(bean.data.phone);
                        userinfo.setUserId(bean.data.userId);
                        userinfo.setIs_login(1);
                        userinfo.setUnionId(""+unionId);
                        // The gender codes map as 0 to 保密, 1 to 男 and 2 to 女. Any other code keeps
                        // the sex already stored.
                        if ( bean.data.gender == 0) {
                            userinfo.setSex("保密");
                        }else if(bean.data.gender == 1){
                            userinfo.setSex("男");
                        }else if(bean.data.gender  == 2){
                            userinfo.setSex("女");
                        }
                        if(bean.data.loginType == 1){
                            userinfo.setLogin_type(0);
                        }else{
                            userinfo.setLogin_type(1);
                        }
                        // The state is stored as display text under the key "isAuthenticed".
                        if(bean.data.isAuthenticated){
                            SPreferencesmyy.setData(mContext,"isAuthenticed","已认证");
                        }else{
                            SPreferencesmyy.setData(mContext,"isAuthenticed","未认证");
                        }
                        // Server loginType 1 becomes local login_type 0 and also calls
                        // JavascriptInterfaceUtils.isPhoneLogined_true. Every other loginType
                        // value becomes 1.
                        if(bean.data.loginType == 1){
                            JavascriptInterfaceUtils.isPhoneLogined_true(mContext);
                            userinfo.setLogin_type(0);
                        }else{
                            userinfo.setLogin_type(1);
                        }
                        userinfo.setEmail(bean.data.email);
                        userinfo.setHomeId(bean.data.homeId);
                        // A homeId equal to "1501" gets the localized family_main_name string.
                        // Every other homeId keeps the homeName sent by the server.
                        if (!TextUtils.isEmpty(bean.data.homeId) && "1501".equals(bean.data.homeId)) {
                            userinfo.setHomeName(getString(R.string.family_main_name));
                        } else {
                            userinfo.setHomeName(bean.data.homeName);
                        }
                        userinfo.setHomeLogo(bean.data.homeLogo);
                        closeKey();
                        // The record is saved before RESULT_OK is set and the activity finishes,
                        // so the caller can read it from the database when it resumes.
                        new UserDao(activity).update(userinfo);// 更新本地数据库
                        Intent data = new Intent();
                        LoginActivity.this.setResult(Activity.RESULT_OK, data);
                        LoginActivity.this.finish();
                    } else {
                        // Any other code shows the server's own message.
                        BaseTools.getInstance().showToast(activity, bean.message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(Throwable throwable, boolean isOnCallback) {
            // Failed requests show the generic Configs.INTENT_ERROR text instead of any server
            // detail.
            BaseTools.getInstance().showToast(activity, Configs.INTENT_ERROR);
        }

        @Override
        public void onCancelled(Callback.CancelledException e) {

        }

        @Override
        public void onFinished() {
            // Closes the progress dialog that onWaiting opened, whether the request succeeded or
            // failed.
            BaseTools.getInstance().closeProgressDialog();//关闭对话框
        }

        @Override
        public void onWaiting() {
            BaseTools.getInstance().openProgressDialog(LoginActivity.this, null, "正在获取数据，请稍后...");
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onStarted() {

        }

    }

    /**
     * 关闭输入法
     */
    private void closeKey() {
        // Closes the keyboard for both fields. Exceptions are swallowed so that a keyboard failure
        // cannot stop the finish that follows.
        try {
            BaseTools.getInstance().closeKeyBoard(edit_useName);
            BaseTools.getInstance().closeKeyBoard(edit_passWord);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground, for example when
        // registration or a web page opens.
        AppUtil.KeyBoard(edit_useName, "clost");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to UMAuthVerifyUtils first, so the Umeng SDK receives the reply
        // from the platform's authorization screen, before the registration check below.
        UMAuthVerifyUtils.getInstance().onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 222) {
            finish();
        }
    }
    /**
     * Runs the same name and password checks as the login button, but without the combined message
     * and without the agreement check, then calls sendLogin.
     */
    private void otherLogin() {
        // 校验用户名和密码
        if(TextUtils.isEmpty(edit_useName.getText().toString().trim())){
            BaseTools.getInstance().showToast(this,"请输入用户名！");
            return;
        }
        if(TextUtils.isEmpty(edit_passWord.getText().toString().trim())){
            BaseTools.getInstance().showToast(this,"请输入密码！");
            return;
        }
        sendLogin();
    }
    /**
     * The request code given to RegisterActivity. onActivityResult compares against the literal
     * 222, so the two values must stay equal.
     */
    public int FILECHOOSER_RESULTCODE = 222;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that EventBus keeps no reference to the finished activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventBusInfo event) {
        SingletonDialogJava.getInstance().disMiss();

    }

    /**
     * All three platforms share one listener, and the listener tells them apart by the platform
     * argument.
     */
    private void doOauthVerify(SHARE_MEDIA media) {
        UMAuthVerifyUtils.getInstance().doAuthVerify(this, media, umAuthListenergetInfo);
    }

    private UMAuthListener umAuthListenergetInfo = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            // The platform is matched by its enum name. QQ uses type "2", WEIXIN uses "0" and SINA
            // uses "1", and each platform names its id, nickname and avatar keys differently. Only
            // WeChat supplies unionId. For any other platform the fields keep their old values and
            // sendLogin still runs.
            if (!TextUtils.isEmpty(platform.toString()) && platform.toString().equals("QQ")) {
                Configs.openId = data.get("openid");
                type = "2";
                nickName = data.get("screen_name");
                imgUrl = data.get("profile_image_url");
            } else if (!TextUtils.isEmpty(platform.toString()) && platform.toString().equals("WEIXIN")) {
                Configs.openId = data.get("openid");
                type = "0";
                nickName = data.get("nickname");
                imgUrl = data.get("headimgurl");
                unionId = data.get("unionid");
            } else if (!TextUtils.isEmpty(platform.toString()) && platform.toString().equals("SINA")) {
                type = "1";
                Configs.openId = data.get("idstr");
                nickName = data.get("screen_name");
                imgUrl = data.get("profile_image_url");

            }
            // sendLogin is called straight away, with no agreement or empty-field checks.
            // loginName and pwd come from whatever the fields hold, and an empty password field
            // becomes "".
            sendLogin();

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

}
