/*
 * Shows the current user's real-name verification record, read from the server, and lets the user
 * leave the screen or start verification again. initControl sets the title, warns when offline,
 * loads the session, shows a progress dialog and posts the request. authenticatedCallBack then
 * fills in the name, sex, nation, ID number, masked phone and both ID card images. An auth status
 * of 0 shows a pending notice, 7 shows the rejection reason and relabels the back button, and any
 * other status leaves the hint views as the layout set them. The back button reads its own label
 * to decide whether to open AuthenticatedActivity before finishing.
 */
package com.teltavia.beibei.family.speakOut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.AuthenticatedActivity;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.bean.response.UserMessageDataClass;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.AuthenticatedResponseBean;
import com.teltavia.beibei.dataclass.DataClass;
import com.teltavia.beibei.interfacer.GetDataFromServerCallBackInterface;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.GlideUtils;
import com.teltavia.beibei.util.RequestBuilder;
import com.teltavia.beibei.util.RequestDataAndGetNoteMsg;

public class FindAlterAuthenticatedActivity extends BaseActivity implements View.OnClickListener {
    @BaseActivity.ID("tvName")
    private TextView tvName;
    @BaseActivity.ID("tvSex")
    private TextView tvSex;
    @BaseActivity.ID("tvNation")
    private TextView tvNation;
    @BaseActivity.ID("tvIDNum")
    private TextView tvIDNum;
    @BaseActivity.ID("tvPhoneNumber")
    private TextView tvPhoneNumber;
    @BaseActivity.ID("tvBack")
    private TextView tvBack;
    @BaseActivity.ID("ivIDCardFront")
    private ImageView ivIDCardFront;
    @BaseActivity.ID("ivIDCardReverse")
    private ImageView ivIDCardReverse;
    @BaseActivity.ID("tvHintInformation")
    private TextView tvHintInformation;
    @BaseActivity.ID("tvWrongMessage")
    private TextView tvWrongMessage;

    private UserMessageDataClass mUserMessageDataClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_alter_authenticated);
        initControl();
    }

    private void initControl() {
        //左边返回箭头（菜单）设置点击结束该Activity事件
        setLeftClick();
        setTitle("实名认证");
        //检查网络状态
        saveChangeAuthenticated();
        // Must run before getData, which reads sessionId and token from this object.
        mUserMessageDataClass = BaseTools.getInstance().getSessionIdAndToken(mContext);
        // The success and error callbacks dismiss this dialog.
        showProgressDialog("加载中...", false);
        getData();
        tvBack.setOnClickListener(this);
    }

    //网络不可用时提示
    private void saveChangeAuthenticated() {
        if (!BaseTools.getInstance().isNetworkOK(mContext)) {
            showToast(Configs.NOTE_NONETWORK_MSG);
        }
    }

    @Override
    public void onClick(View view) {
        int mId = view.getId();
        if (mId == R.id.tvBack) {
            // The status-7 branch of the success callback sets this label, which makes the button
            // open AuthenticatedActivity before the screen finishes.
            if (tvBack.getText().toString().trim().equals("重新认证")) {
                Intent intent = new Intent(mContext, AuthenticatedActivity.class);
                startActivity(intent);
            }
            finish();
        }
    }

    private void getData() {
        RequestBuilder.RequestObject request = new RequestBuilder.RequestObject();
        request.method = "user/gov/get.html";
        request.map.put("appId", Configs.appId);
        request.map.put("sessionId", mUserMessageDataClass.sessionId);
        request.map.put("token", mUserMessageDataClass.token);
        AuthenticatedResponseBean authenticatedResponseBean = new AuthenticatedResponseBean();
        // The empty bean is handed to the request call; success casts the DataClass it receives
        // back to AuthenticatedResponseBean.
        RequestDataAndGetNoteMsg.getInstance().postAsynGetData(request, new authenticatedCallBack(), authenticatedResponseBean);
    }

    private class authenticatedCallBack implements GetDataFromServerCallBackInterface {
        @Override
        public void success(String response, DataClass dataClass) {
            dismissProgressDialog();
            AuthenticatedResponseBean authenticatedResponseBean = (AuthenticatedResponseBean) dataClass;
            tvName.setText(authenticatedResponseBean.getData().getName().toString());
            // Sex code 1 shows 男; any other value, including 0, shows 女.
            tvSex.setText(authenticatedResponseBean.getData().getSex() == 1 ? "男" : "女");
            tvNation.setText(authenticatedResponseBean.getData().getNationName().toString());
            String IDNum = authenticatedResponseBean.getData().getIdCard().toString();
            tvIDNum.setText(IDNum);
            String phoneNumber = authenticatedResponseBean.getData().getPhone().toString();
            // Masks the middle of an 11-digit number by keeping characters 0–2 and 7–10, so
            // "12345678901" becomes "123****8901"; a string shorter than 11 characters makes
            // substring throw.
            phoneNumber = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, 11);
            tvPhoneNumber.setText(phoneNumber);
            GlideUtils.loadImage(mContext, authenticatedResponseBean.getData().getIdCardFront(), ivIDCardFront, R.drawable.icon_default4x3);
            GlideUtils.loadImage(mContext, authenticatedResponseBean.getData().getIdCardBack(), ivIDCardReverse, R.drawable.icon_default4x3);
            if (authenticatedResponseBean.getData().getAuthStatus() == 0) {
                tvHintInformation.setText("您的认证信息已提交，请耐心等待审核");
                tvHintInformation.setVisibility(View.VISIBLE);
            } else if (authenticatedResponseBean.getData().getAuthStatus() == 7) {
                if (authenticatedResponseBean.getData().getAuthDescr() != null) {
                    tvWrongMessage.setVisibility(View.VISIBLE);
                    tvWrongMessage.setText(authenticatedResponseBean.getData().getAuthDescr());
                }
                tvHintInformation.setVisibility(View.VISIBLE);
                tvHintInformation.setText("您的认证信息未通过");
                tvBack.setText("重新认证");
            }
        }

        @Override
        public void error(String message) {
            dismissProgressDialog();
            showToast(message);
        }

        @Override
        public void finish() {

        }
    }
}
