package com.teltavia.beibei.governance.controller.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.teltavia.beibei.activity.firstpage.AccountFormActivity;
import com.teltavia.beibei.util.SPreferencesmyy;

/**
 * 联系方式: asks a user without a bound phone for a contact number before a question is sent.
 * Starts with "creatorPhone" when the question already has one. The number is stored under
 * "contactInformation", where the question screen reads it, and the screen closes with
 * RESULT_OK.
 */
public class GovernanceContactInformationActivity extends AccountFormActivity {

    private EditText mPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupForm("联系方式");
        addNote("请留下您的联系电话，以便相关部门与您联系");
        mPhone = addField("联系电话", false, true);
        String given = getIntent().getStringExtra("creatorPhone");
        if (!TextUtils.isEmpty(given)) {
            mPhone.setText(given);
        }
        addButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String phone = textOf(mPhone);
        if (phone.length() < 7 || !TextUtils.isDigitsOnly(phone)) {
            showToast("请输入正确的联系电话");
            return;
        }
        SPreferencesmyy.setData(this, "contactInformation", phone);
        setResult(RESULT_OK);
        finish();
    }
}
