package com.teltavia.beibei.activity.firstpage;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.bean.response.LoginResponseBean;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dao.UserDao;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.EncryptUtils;
import com.teltavia.beibei.util.SPreferencesmyy;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.security.NoSuchAlgorithmException;
import java.util.TreeMap;

/**
 * Base of the account forms (register, reset password, partner sign-in, phone binding): a title
 * bar over a layout of fields and a button, requests signed the way the sign-in screen signs
 * them, and storing a sign-in answer as the sign-in screen does.
 */
public abstract class AccountFormActivity extends BaseActivity implements View.OnClickListener {

    /** What a form does with the server's answer. */
    protected interface AnswerHandler {
        void onAnswer(LoginResponseBean answer);
    }

    /** Sets up the screen: the form's layout under the title bar; its tv_submit sends the form. */
    protected void setupForm(int layoutResID, String title) {
        setContentView(layoutResID);
        ((TextView) findViewById(R.id.tv_top_title)).setText(title);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            onBackPressed();
        } else {
            submit();
        }
    }

    /** Checks the fields and sends the form. */
    protected abstract void submit();

    protected static String textOf(EditText field) {
        return field.getText().toString().trim();
    }

    /** A new request map with the app and device fields every account request carries. */
    protected TreeMap<String, String> baseParams() {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("appId", Configs.appId);
        map.put("sessionId", Configs.getUserSession());
        return map;
    }

    /**
     * The request map for an account's new password: the phone number, then the password (letters
     * and digits, typed twice the same). Shows why and answers null when one fails.
     */
    protected TreeMap<String, String> newPasswordParams(EditText phone, EditText password, EditText again) {
        if (TextUtils.isEmpty(textOf(phone))) {
            showToast("请输入手机号");
            return null;
        }
        if (TextUtils.isEmpty(textOf(password))) {
            showToast("请输入密码！");
            return null;
        }
        if (!BaseTools.isLetterDigit(textOf(password))) {
            showToast("密码须由字母和数字组成");
            return null;
        }
        if (!textOf(password).equals(textOf(again))) {
            showToast("两次输入的密码不一致");
            return null;
        }
        TreeMap<String, String> map = baseParams();
        map.put("loginName", textOf(phone));
        map.put("pwd", BaseTools.getInstance().getMD5(textOf(password)));
        return map;
    }

    /** Signs map and posts it to Net.URL + path; the answer is read as a sign-in answer. */
    protected void post(String path, TreeMap<String, String> map, final AnswerHandler handler) {
        RequestParams params;
        try {
            params = HttpsUtils.setXtuilsHttps(EncryptUtils.getInstance().getMD5(map, Net.URL + path));
        } catch (NoSuchAlgorithmException e) {
            showToast(Configs.INTENT_ERROR);
            return;
        }
        BaseTools.getInstance().openProgressDialog(this, null, "正在提交，请稍后...");
        x.http().post(params, new MainCallBack() {
            @Override
            public void onMySuccess(String result) {
                LoginResponseBean answer;
                try {
                    answer = new Gson().fromJson(result, LoginResponseBean.class);
                } catch (JsonParseException e) {
                    showToast("数据解析错误");
                    return;
                }
                if (answer == null) {
                    showToast("数据解析错误");
                } else if (answer.code == Configs.WANT_LOGIN_CODE) {
                    Configs.gotoLogin(AccountFormActivity.this);
                } else if (answer.code != 0) {
                    showToast(TextUtils.isEmpty(answer.message) ? Configs.COMMENT_FAIL : answer.message);
                } else {
                    handler.onAnswer(answer);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(Configs.INTENT_ERROR);
            }

            @Override
            public void onFinished() {
                BaseTools.getInstance().closeProgressDialog();
            }
        });
    }

    /** Stores a sign-in answer as the signed-in user, as the sign-in screen does. */
    protected void saveLogin(LoginResponseBean.DataInfo data, String unionId) {
        UserClass user = Configs.getUserInfo();
        if (user == null || data == null) {
            return;
        }
        user.setId(1);
        user.setToken(data.token);
        user.setNickname(data.nickName);
        user.setImg_url(data.imgUrl);
        user.setTelephone(data.phone);
        user.setUserId(data.userId);
        user.setIs_login(1);
        user.setUnionId(unionId == null ? "" : unionId);
        user.setSex(data.gender == 1 ? "男" : data.gender == 2 ? "女" : "保密");
        user.setLogin_type(data.loginType == 1 ? 0 : 1);
        user.setEmail(data.email);
        user.setHomeId(data.homeId);
        user.setHomeName(data.homeName);
        user.setHomeLogo(data.homeLogo);
        SPreferencesmyy.setData(this, "isAuthenticed", data.isAuthenticated ? "已认证" : "未认证");
        new UserDao(this).update(user);
    }

    /** Closes an open sign-in screen with RESULT_OK, for callers waiting on a sign-in. */
    protected void finishLoginScreen() {
        for (Activity activity : ActivityUtils.getActivityList()) {
            if (activity instanceof LoginActivity && !activity.isFinishing()) {
                activity.setResult(RESULT_OK);
                activity.finish();
            }
        }
    }
}
