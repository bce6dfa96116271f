package com.teltavia.beibei.activity.firstpage;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.teltavia.beibei.R;
import com.teltavia.beibei.bean.response.LoginResponseBean;
import com.teltavia.beibei.config.Configs;

import java.util.TreeMap;

/**
 * 注册: a new account from a phone number, a password (letters and digits, typed twice) and an
 * optional nickname, posted to register.html like the sign-in request. The answer signs the new
 * user in; the screen then closes with RESULT_OK, which also closes the sign-in screen.
 */
public class RegisterActivity extends AccountFormActivity {

    private EditText et_phone;
    private EditText et_pwd;
    private EditText et_pwd_again;
    private EditText et_nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupForm(R.layout.activity_register, "注册");
    }

    @Override
    protected void submit() {
        TreeMap<String, String> map = newPasswordParams(et_phone, et_pwd, et_pwd_again);
        if (map == null) {
            return;
        }
        map.put("nickName", textOf(et_nickname));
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
