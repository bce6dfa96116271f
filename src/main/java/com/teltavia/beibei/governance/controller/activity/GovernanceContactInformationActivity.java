package com.teltavia.beibei.governance.controller.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.firstpage.AccountFormActivity;
import com.teltavia.beibei.util.SPreferencesmyy;

/**
 * 联系方式: asks a user without a bound phone for a contact number before a question is sent.
 * Starts with "creatorPhone" when the question already has one. The number is stored under
 * "contactInformation", where the question screen reads it, and the screen closes with
 * RESULT_OK.
 */
public class GovernanceContactInformationActivity extends AccountFormActivity {

    private EditText et_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupForm(R.layout.activity_contact_information, "联系方式");
        String given = getIntent().getStringExtra("creatorPhone");
        if (!TextUtils.isEmpty(given)) {
            et_phone.setText(given);
        }
    }

    @Override
    protected void submit() {
        String phone = textOf(et_phone);
        if (phone.length() < 7 || !TextUtils.isDigitsOnly(phone)) {
            showToast("请输入正确的联系电话");
            return;
        }
        SPreferencesmyy.setData(this, "contactInformation", phone);
        setResult(RESULT_OK);
        finish();
    }
}
