package com.teltavia.beibei.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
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
public class AuthenticatedActivity extends BaseActivity {

    /** Where the details go; the sibling of user/gov/get.html, from which they are read back. */
    public static final String SAVE_PATH = "user/gov/save.html";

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
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(new TitleBarView(this, "实名认证"));

        ScrollView scroll = new ScrollView(this);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(dp(16), dp(8), dp(16), dp(16));
        scroll.addView(form);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        etName = addField(form, "姓名", "请输入真实姓名", InputType.TYPE_CLASS_TEXT);

        form.addView(label("性别"));
        rgSex = new RadioGroup(this);
        rgSex.setOrientation(RadioGroup.HORIZONTAL);
        RadioButton male = new RadioButton(this);
        male.setId(View.generateViewId());
        male.setText("男");
        male.setTag(1);
        RadioButton female = new RadioButton(this);
        female.setId(View.generateViewId());
        female.setText("女");
        female.setTag(2);
        rgSex.addView(male);
        rgSex.addView(female);
        rgSex.check(male.getId());
        form.addView(rgSex);

        etNation = addField(form, "民族", "如：汉族", InputType.TYPE_CLASS_TEXT);
        etIdCard = addField(form, "身份证号", "请输入18位身份证号", InputType.TYPE_CLASS_TEXT);
        etPhone = addField(form, "手机号", "请输入手机号", InputType.TYPE_CLASS_PHONE);
        etPhone.setText(Configs.getUserTelephone());

        form.addView(label("身份证正面"));
        ivIdCardFront = cardImage();
        form.addView(ivIdCardFront);
        form.addView(label("身份证反面"));
        ivIdCardBack = cardImage();
        form.addView(ivIdCardBack);
        ivIdCardFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickCardPhoto(true);
            }
        });
        ivIdCardBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickCardPhoto(false);
            }
        });

        btSubmit = new Button(this);
        btSubmit.setText("提交");
        btSubmit.setTextColor(Color.WHITE);
        btSubmit.setBackgroundColor(Color.parseColor("#23977e"));
        LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        submitParams.topMargin = dp(24);
        form.addView(btSubmit, submitParams);
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        setContentView(root);
    }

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

    private void submit() {
        final String name = etName.getText().toString().trim();
        final String nation = etNation.getText().toString().trim();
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
        if (!idCard.matches("\\d{17}[\\dX]|\\d{15}")) {
            showToast("请输入正确的身份证号");
            return;
        }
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
        RadioButton checked = (RadioButton) rgSex.findViewById(rgSex.getCheckedRadioButtonId());
        final int sex = checked == null ? 1 : (Integer) checked.getTag();
        btSubmit.setEnabled(false);
        showProgressDialog("提交中...", false);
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

    private interface Uploaded {
        void done(String url);
    }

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
                finish();
            }

            @Override
            public void error(String message) {
                failed(TextUtils.isEmpty(message) ? "提交失败" : message);
            }

            @Override
            public void finish() {
            }
        }, new DataClass());
    }

    private void failed(String message) {
        dismissProgressDialog();
        btSubmit.setEnabled(true);
        showToast(message);
    }

    private EditText addField(LinearLayout form, String title, String hint, int inputType) {
        form.addView(label(title));
        EditText input = new EditText(this);
        input.setHint(hint);
        input.setSingleLine(true);
        input.setInputType(inputType);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        form.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return input;
    }

    private TextView label(String text) {
        TextView label = new TextView(this);
        label.setText(text);
        label.setTextColor(Color.parseColor("#333333"));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        label.setGravity(Gravity.START);
        label.setPadding(0, dp(12), 0, dp(4));
        return label;
    }

    private ImageView cardImage() {
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundColor(Color.parseColor("#eeeeee"));
        image.setImageResource(R.drawable.icon_default4x3);
        image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(180)));
        return image;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
