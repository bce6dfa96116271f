package com.teltavia.beibei.activity.firstpage;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.teltavia.beibei.R;
import com.teltavia.beibei.bean.response.LoginResponseBean;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.util.BaseTools;

import java.util.TreeMap;

/**
 * 华龙网账号登录: signs in with an account of the partner news site. The account and password go
 * to login.html as a partner sign-in (type "3", after the three social sign-ins 0–2); the answer
 * is stored like any sign-in and both this and the sign-in screen close.
 */
public class LoginHualongWangActivity extends AccountFormActivity {

    /** The sign-in type of a partner-site account. */
    private static final String TYPE_HUALONGWANG = "3";

    private EditText et_account;
    private EditText et_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupForm(R.layout.activity_login_hualongwang, "华龙网账号登录");
    }

    @Override
    protected void submit() {
        String account = textOf(et_account);
        String password = textOf(et_pwd);
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            showToast("请输入账号和密码");
            return;
        }
        TreeMap<String, String> map = baseParams();
        map.put("loginName", account);
        map.put("pwd", BaseTools.getInstance().getMD5(password));
        map.put("place", Configs.place);
        map.put("lng", Configs.lng);
        map.put("lat", Configs.lat);
        map.put("openId", "");
        map.put("type", TYPE_HUALONGWANG);
        map.put("nickName", "");
        map.put("imgUrl", "");
        map.put("unionId", "");
        post("login.html", map, new AnswerHandler() {
            @Override
            public void onAnswer(LoginResponseBean answer) {
                saveLogin(answer.data, "");
                showToast("登录成功");
                setResult(RESULT_OK);
                finishLoginScreen();
                finish();
            }
        });
    }
}
