package com.teltavia.beibei.activity.firstpage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.teltavia.beibei.bean.response.LoginResponseBean;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.view.SingletonDialogJava;

import java.util.TreeMap;

/**
 * 忘记密码 / 重设密码 (title from the "str" extra): sets a new password (letters and digits,
 * typed twice) for an account's phone number through resetPwd.html. On success the weak-password
 * notice, if it is open, is closed and the user goes back to sign in.
 */
public class ForgetPasswordActivity extends AccountFormActivity {

    private EditText mPhone;
    private EditText mPassword;
    private EditText mPasswordAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("str");
        setupForm(TextUtils.isEmpty(title) ? "忘记密码" : title);
        mPhone = addField("手机号", false, true);
        mPassword = addField("新密码（字母和数字）", true, false);
        mPasswordAgain = addField("再次输入新密码", true, false);
        addButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });
    }

    private void reset() {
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
        post("resetPwd.html", map, new AnswerHandler() {
            @Override
            public void onAnswer(LoginResponseBean answer) {
                showToast("密码已重设，请重新登录");
                if (SingletonDialogJava.getInstance().isShowing()) {
                    SingletonDialogJava.getInstance().disMiss();
                }
                finish();
            }
        });
    }
}
