package com.teltavia.beibei.activity.firstpage;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.teltavia.beibei.R;
import com.teltavia.beibei.bean.response.LoginResponseBean;
import com.teltavia.beibei.view.SingletonDialogJava;

import java.util.TreeMap;

/**
 * 忘记密码 / 重设密码 (title from the "str" extra): sets a new password (letters and digits,
 * typed twice) for an account's phone number through resetPwd.html. On success the weak-password
 * notice, if it is open, is closed and the user goes back to sign in.
 */
public class ForgetPasswordActivity extends AccountFormActivity {

    private EditText et_phone;
    private EditText et_pwd;
    private EditText et_pwd_again;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("str");
        setupForm(R.layout.activity_forget_password, TextUtils.isEmpty(title) ? "忘记密码" : title);
    }

    @Override
    protected void submit() {
        TreeMap<String, String> map = newPasswordParams(et_phone, et_pwd, et_pwd_again);
        if (map == null) {
            return;
        }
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
