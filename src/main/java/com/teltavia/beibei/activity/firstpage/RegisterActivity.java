package com.teltavia.beibei.activity.firstpage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.teltavia.beibei.bean.response.LoginResponseBean;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.util.BaseTools;

import java.util.TreeMap;

/**
 * 注册: a new account from a phone number, a password (letters and digits, typed twice) and an
 * optional nickname, posted to register.html like the sign-in request. The answer signs the new
 * user in; the screen then closes with RESULT_OK, which also closes the sign-in screen.
 */
public class RegisterActivity extends AccountFormActivity {

    private EditText mPhone;
    private EditText mPassword;
    private EditText mPasswordAgain;
    private EditText mNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupForm("注册");
        mPhone = addField("手机号", false, true);
        mPassword = addField("密码（字母和数字）", true, false);
        mPasswordAgain = addField("再次输入密码", true, false);
        mNickname = addField("昵称（选填）", false, false);
        addButton("注册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    private void register() {
        String phone = textOf(mPhone);
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        String password = textOf(mPassword);
        if (!checkNewPassword(password, textOf(mPasswordAgain))) {
            return;
        }
        TreeMap<String, String> map = baseParams();
        map.put("loginName", phone);
        map.put("pwd", BaseTools.getInstance().getMD5(password));
        map.put("nickName", textOf(mNickname));
        map.put("place", Configs.place);
        map.put("lng", Configs.lng);
        map.put("lat", Configs.lat);
        post("register.html", map, new AnswerHandler() {
            @Override
            public void onAnswer(LoginResponseBean answer) {
                if (answer.data != null && !TextUtils.isEmpty(answer.data.token)) {
                    saveLogin(answer.data, "");
                }
                showToast("注册成功");
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
