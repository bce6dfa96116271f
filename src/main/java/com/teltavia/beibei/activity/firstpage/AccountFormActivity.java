package com.teltavia.beibei.activity.firstpage;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.activity.TitleBarView;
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
 * bar over a column of fields and a button, requests signed the way the sign-in screen signs
 * them, and storing a sign-in answer as the sign-in screen does.
 */
public abstract class AccountFormActivity extends BaseActivity {

    /** What a form does with the server's answer. */
    protected interface AnswerHandler {
        void onAnswer(LoginResponseBean answer);
    }

    private LinearLayout mForm;

    /** Sets up the screen: the title bar and an empty form under it. */
    protected void setupForm(String title) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(new TitleBarView(this, title));
        mForm = new LinearLayout(this);
        mForm.setOrientation(LinearLayout.VERTICAL);
        mForm.setPadding(dp(20), dp(16), dp(20), dp(16));
        root.addView(mForm);
        setContentView(root);
    }

    protected EditText addField(String hint, boolean password, boolean phone) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setSingleLine(true);
        field.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        if (password) {
            field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if (phone) {
            field.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(8);
        mForm.addView(field, lp);
        return field;
    }

    protected TextView addNote(String text) {
        TextView note = new TextView(this);
        note.setText(text);
        note.setTextColor(Color.parseColor("#999999"));
        note.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        note.setPadding(0, dp(6), 0, 0);
        mForm.addView(note);
        return note;
    }

    protected TextView addButton(String text, View.OnClickListener listener) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        button.setBackgroundColor(Color.parseColor("#23977e"));
        button.setOnClickListener(listener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(46));
        lp.topMargin = dp(24);
        mForm.addView(button, lp);
        return button;
    }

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

    /** Checks a new password: letters and digits, twice the same. Shows why when it fails. */
    protected boolean checkNewPassword(String password, String again) {
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码！");
            return false;
        }
        if (!BaseTools.isLetterDigit(password)) {
            showToast("密码须由字母和数字组成");
            return false;
        }
        if (!password.equals(again)) {
            showToast("两次输入的密码不一致");
            return false;
        }
        return true;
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

    protected int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
