/*
 * Collects identity details and two card photos, then submits them in steps. Picking a photo only
 * records its local path and shows a preview. submit checks every field and stops at the first one
 * that fails. It then uploads the front photo, then the back photo, then calls save with both
 * returned URLs. Each step starts only inside the success callback of the one before. Any failure
 * goes through failed(), which restores the button and the dialog that submit changed.
 */
package com.teltavia.beibei.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.teltavia.basecomponet.interfacer.FileUpLoadListener;
import com.teltavia.basecomponet.utils.UploadFileUtils;
import com.teltavia.beibei.R;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.DataClass;
import com.teltavia.beibei.interfacer.GetDataFromServerCallBackInterface;
import com.teltavia.beibei.interfacer.PickPhotoInterface;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.GlideUtils;
import com.teltavia.beibei.util.RequestBuilder;
import com.teltavia.beibei.util.RequestDataAndGetNoteMsg;

import java.util.List;

/**
 * 实名认证 form: name, sex, nation, identity card number, phone and photos of both sides of the
 * card. 提交 uploads the two photos, then sends the details to user/gov/save.html (the review
 * that FindAlterAuthenticatedActivity reads back from user/gov/get.html) and closes on success.
 */
public class AuthenticatedActivity extends BaseActivity implements View.OnClickListener {

    /** Where the details go; the sibling of user/gov/get.html, from which they are read back. */
    public static final String SAVE_PATH = "user/gov/save.html";

    private LinearLayout ll_back;
    private TextView tv_top_title;
    private EditText etName;
    private RadioGroup rgSex;
    private EditText etNation;
    private EditText etIdCard;
    private EditText etPhone;
    private ImageView ivIdCardFront;
    private ImageView ivIdCardBack;
    private Button btSubmit;

    /** Local files of the two card photos, until uploaded. */
    private String frontPath;
    private String backPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticated);
        tv_top_title.setText("实名认证");
        // The stored phone number is only a starting value. The user can edit it, and submit
        // checks whatever is in the field.
        etPhone.setText(Configs.getUserTelephone());
        ll_back.setOnClickListener(this);
        ivIdCardFront.setOnClickListener(this);
        ivIdCardBack.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.ivIdCardFront:
                pickCardPhoto(true);
                break;
            case R.id.ivIdCardBack:
                pickCardPhoto(false);
                break;
            case R.id.btSubmit:
                submit();
                break;
        }
    }

    /**
     * Asks for exactly one photo. If the pick is cancelled or empty (a null list, an empty list or
     * an empty first path), the earlier path and preview stay as they were.
     */
    private void pickCardPhoto(final boolean front) {
        BaseTools.getInstance().getPicPickPhoto(1, new PickPhotoInterface() {
            @Override
            public void callBackPickPhoto(List<String> pickPhotos) {
                if (pickPhotos == null || pickPhotos.isEmpty() || TextUtils.isEmpty(pickPhotos.get(0))) {
                    return;
                }
                String path = pickPhotos.get(0);
                if (front) {
                    frontPath = path;
                    GlideUtils.loadImage(mContext, path, ivIdCardFront, R.drawable.icon_default4x3);
                } else {
                    backPath = path;
                    GlideUtils.loadImage(mContext, path, ivIdCardBack, R.drawable.icon_default4x3);
                }
            }
        });
    }

    /**
     * The checks run in a fixed order and each shows its own toast. Nothing is uploaded, and the
     * button stays enabled, until every check passes.
     */
    private void submit() {
        final String name = etName.getText().toString().trim();
        final String nation = etNation.getText().toString().trim();
        // Upper-casing lets a lower-case check letter x pass the pattern below and be sent as X.
        final String idCard = etIdCard.getText().toString().trim().toUpperCase();
        final String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入真实姓名");
            return;
        }
        if (TextUtils.isEmpty(nation)) {
            showToast("请输入民族");
            return;
        }
        // Accepts 17 digits followed by a digit or X (18 characters), or exactly 15 digits. A
        // 16-digit entry, or an 18-character one with a letter other than X at the end, is
        // refused.
        if (!idCard.matches("\\d{17}[\\dX]|\\d{15}")) {
            showToast("请输入正确的身份证号");
            return;
        }
        // Requires 11 digits with a leading 1. A 10-digit number, or one starting with 2, is
        // refused.
        if (!phone.matches("1\\d{10}")) {
            showToast("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(frontPath) || TextUtils.isEmpty(backPath)) {
            showToast("请上传身份证正反面照片");
            return;
        }
        if (!BaseTools.getInstance().isNetworkOK(mContext)) {
            showToast(Configs.NOTE_NONETWORK_MSG);
            return;
        }
        // Sends 2 only when the female button is checked. Any other state, including no button
        // checked, sends 1.
        final int sex = rgSex.getCheckedRadioButtonId() == R.id.rbFemale ? 2 : 1;
        // Disabling the button keeps a second tap from starting a second upload chain. failed()
        // enables it again, and success closes the screen.
        btSubmit.setEnabled(false);
        showProgressDialog("提交中...", false);
        // The uploads run one after the other. frontUrl is final so the inner callback can pass it
        // on to save together with backUrl.
        upload(frontPath, new Uploaded() {
            @Override
            public void done(final String frontUrl) {
                upload(backPath, new Uploaded() {
                    @Override
                    public void done(String backUrl) {
                        save(name, sex, nation, idCard, phone, frontUrl, backUrl);
                    }
                });
            }
        });
    }

    /**
     * The continuation called with the remote URL of a file that finished uploading.
     */
    private interface Uploaded {
        void done(String url);
    }

    /**
     * On failure, next is never called, so the whole chain stops after the message. Progress
     * reports are ignored.
     */
    private void upload(String path, final Uploaded next) {
        UploadFileUtils.uploadFileToAliOss(path, new FileUpLoadListener() {
            @Override
            public void onSuccess(String url) {
                next.done(url);
            }

            @Override
            public void onFailure(String errorMsg) {
                failed("照片上传失败");
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
            }
        });
    }

    /**
     * Sends the session and token along with the details. sex goes as the int chosen in submit,
     * and the two uploaded URLs go under idCardFront and idCardBack.
     */
    private void save(String name, int sex, String nation, String idCard, String phone,
                      String frontUrl, String backUrl) {
        RequestBuilder.RequestObject request = new RequestBuilder.RequestObject();
        request.method = SAVE_PATH;
        request.map.put("appId", Configs.appId);
        request.map.put("sessionId", Configs.getUserSession());
        request.map.put("token", Configs.getUserToken());
        request.map.put("name", name);
        request.map.put("sex", sex);
        request.map.put("nationName", nation);
        request.map.put("idCard", idCard);
        request.map.put("phone", phone);
        request.map.put("idCardFront", frontUrl);
        request.map.put("idCardBack", backUrl);
        RequestDataAndGetNoteMsg.getInstance().postAsynGetData(request, new GetDataFromServerCallBackInterface() {
            @Override
            public void success(String json, DataClass data) {
                dismissProgressDialog();
                showToast("您的认证信息已提交，请耐心等待审核");
                // The qualified call is needed because a plain finish() here would call the
                // callback's own empty finish method, not close the activity.
                AuthenticatedActivity.this.finish();
            }

            @Override
            public void error(String message) {
                // Falls back to a fixed text when the server's message is empty.
                failed(TextUtils.isEmpty(message) ? "提交失败" : message);
            }

            // Left empty on purpose: the dialog and button are already handled in success and
            // error.
            @Override
            public void finish() {
            }
        }, new DataClass());
    }

    /**
     * Shared by upload and save failures. It undoes what submit set up and leaves the chosen
     * photos in place, so the user can tap submit again.
     */
    private void failed(String message) {
        dismissProgressDialog();
        btSubmit.setEnabled(true);
        showToast(message);
    }
}
