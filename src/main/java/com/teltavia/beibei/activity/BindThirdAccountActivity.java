/*
 * Shows any phone number already bound, checks the new one and posts it with the token. After a
 * successful answer it writes the number into the stored user, returns RESULT_OK and closes the
 * screen.
 */
package com.teltavia.beibei.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.firstpage.AccountFormActivity;
import com.teltavia.beibei.bean.response.LoginResponseBean;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dao.UserDao;
import com.teltavia.beibei.dataclass.UserClass;

import java.util.TreeMap;

/**
 * 绑定手机: binds a phone number to the signed-in account (needed for signing in daily and for
 * the 问政 pages) through my/bindPhone.html; the stored user then carries the number.
 */
public class BindThirdAccountActivity extends AccountFormActivity {

    private EditText et_phone;
    private TextView tv_note;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupForm(R.layout.activity_bind_third_account, "绑定手机");
        String current = Configs.getUserTelephone();
        if (!TextUtils.isEmpty(current)) {
            et_phone.setText(current);
            tv_note.setText("当前绑定：" + current);
            tv_note.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void submit() {
        // Without a token, the login screen opens and nothing is sent.
        if (TextUtils.isEmpty(Configs.getUserToken())) {
            Configs.gotoLogin(this);
            return;
        }
        final String phone = textOf(et_phone);
        // Only exactly 11 digits pass. For example, "1380000000" (10 digits) or an entry
        // containing a dash is refused.
        if (phone.length() != 11 || !TextUtils.isDigitsOnly(phone)) {
            showToast("请输入11位手机号");
            return;
        }
        TreeMap<String, String> map = baseParams();
        map.put("token", Configs.getUserToken());
        map.put("telephone", phone);
        post("my/bindPhone.html", map, new AnswerHandler() {
            @Override
            public void onAnswer(LoginResponseBean answer) {
                // The local record changes only when a stored user exists. Either way the toast,
                // result and close still follow.
                UserClass user = Configs.getUserInfo();
                if (user != null) {
                    user.setId(1);
                    user.setTelephone(phone);
                    new UserDao(BindThirdAccountActivity.this).update(user);
                }
                showToast("绑定成功");
                // RESULT_OK tells the caller that the binding went through.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
