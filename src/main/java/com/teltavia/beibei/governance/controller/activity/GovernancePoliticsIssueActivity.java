/*
 * Lets a user compose and submit a question with title, description, region, tag, place, photos or
 * video and extra custom fields, posting to wz/save.html, or a follow-up on an existing question
 * through wz/ask.html when a PoliticsHomeVo arrives in the intent. onCreate builds the form and
 * fires the region, tag and, in edit mode, saved-entry requests, whose replies CallBack routes by
 * its type number. Submitting disables the button and validates in commitGovernance, which may
 * detour to the contact or login screen. base64Encoder then uploads photos and posts
 * ENC0DER_FINISH to handler, which sends the request.
 */
package com.teltavia.beibei.governance.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.teltavia.basecomponet.utils.UploadFileUtils;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.bean.response.AllBackData;
import com.teltavia.beibei.bean.response.WzAdd_back;
import com.teltavia.beibei.common.UserIntegralSystem;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.conversation.customview.DropMenu;
import com.teltavia.beibei.conversation.customview.DropMenuClickInterface;
import com.teltavia.beibei.conversation.customview.XCFlowLayout;
import com.teltavia.beibei.conversation.utils.JsonUtil;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.PoliticsAreaVo;
import com.teltavia.beibei.dataclass.PoliticsHomeVo;
import com.teltavia.beibei.dataclass.PoliticsIssueUpdateVo;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.dataclass.WzSaveIntegralDataClass;
import com.teltavia.beibei.fileupload.dataclass.EditNewsPhotoDataClass;
import com.teltavia.beibei.fileupload.dataclass.ParameterDataClass;
import com.teltavia.beibei.fileupload.dataclass.PictureOarameterDataClass;
import com.teltavia.beibei.governance.model.GovernanceObjects;
import com.teltavia.beibei.governance.model.PoliticsLables;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.AppUtil;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.SPreferencesmyy;
import com.teltavia.beibei.view.SendImageVideo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements DropMenuClickInterface so the region menu reports picks to dropMenuItemClick, and
 * View.OnClickListener for the place text, the clear-place button and the submit button.
 */
public class GovernancePoliticsIssueActivity extends BaseActivity implements View.OnClickListener, DropMenuClickInterface {
    private ImageView mSubjectTitleBack;
    private TextView mSubjectTitleTvName;
    private EditText mPoliticsIssueEtTg;
    private TextView mSubjectTitleTvIssue;
    private ImageView mSubjectTitleIvMenu;
    private TextView mHintWordNumber;
    private EditText mPoliticsIssueEtDescribe;
    private TextView mTvplaceposition;
    private LinearLayout mLldellocation;
    private ImageView mIvlocation;
    private LinearLayout mLlplaceposition;
    private TextView mPoliticsTvIssue;
    /**
     * Message codes for the handler; GETLOCATION is also the request code checked in
     * onActivityResult.
     */
    private final int REQUIRE_SECUESS = 293;
    /**
     * Posted by base64Encoder once the photo addresses are ready; the handler then sends the save
     * or follow-up request.
     */
    private final int ENC0DER_FINISH = 294;
    /**
     * Posted after the edit-mode reply has filled politicsIssueUpdateVo, so the handler can copy
     * it into the form.
     */
    private final int REQUIRE_CUSTOM_SUCESS = 295;//获取自定义列表的
    private static final int GETLOCATION = 1000;
    private DropMenu mPolitiKindDroupmenu;//区域选择控件
    /**
     * Every region received so far, in arrival order; entry i matches entry i of dropmenuKindList,
     * which the drop menu shows, so a menu index can pick the area directly.
     */
    private List<PoliticsAreaVo> politicsAreaVos = new ArrayList<>();
    private List<PoliticsAreaVo> tempPoliticsAreaVos = new ArrayList<>();
    /**
     * Tag views in the same order as politicsLables.getData(), so commitGovernance can map a
     * selected view's index back to its tag code.
     */
    final List<View> textViews_lable = new ArrayList<>();
    /**
     * Area sent with a new submission; null until regions load, then set to the first region and
     * replaced on each menu pick.
     */
    PoliticsAreaVo politicsAreaVo;
    private PoliticsLables politicsLables;//问政标签
    private LinearLayout mLinPolitiKindDroupmenu;
    private List<String> dropmenuKindList;
    private String areaName;
    private String areaCode;
    private GovernanceObjects.DataEntity.ObjListEntity wzObject;//监督对象
    private TextView mGovernanceObject;
    /**
     * Read-only field showing the supervision target's name, taken from the wzObject extra or from
     * the saved entry in edit mode.
     */
    private EditText mPoliticsIssueObject;
    private PoliticsHomeVo politicsHomeVo;

    /**
     * Code of the chosen tag, filled by commitGovernance; an empty value blocks submission outside
     * follow-up mode.
     */
    private String lableId = "";
    /**
     * Contact details read from preferences under contactInformation; when non-empty they are sent
     * as concatInfo and let a user who is not logged in submit.
     */
    private String concatInfo = "";
    /**
     * Comma-joined custom field ids and values, rebuilt in the same order on every submit, e.g.
     * ids 3 and 7 with values a and b give 3,7 and a,b.
     */
    private String collectIds = "";
    private String collectValues = "";
    /**
     * Stays -1 when no politics_id extra was passed, which means a new question; any other value
     * is sent as the id of the entry to update.
     */
    private long politicsId;
    private String strUpdateFlag;
    private UserClass user;
    private String labelStrIntent = "";
    /**
     * JSON describing extra fields to collect, passed in by the caller and parsed into
     * dataCollect.
     */
    private String collectUserString;
    private ArrayList<WzAdd_back.WzAdditem> dataCollect;
    /**
     * One EditText per entry of dataCollect, in the same order; the edit-mode reply writes saved
     * values back into them by index.
     */
    private List<EditText> editTexts;
    private Uri imageUri;
    private ArrayList<String> mListLocation;
    private String videourl = "";
    private String fromActivity = "";
    private EditNewsPhotoDataClass editNewsPhotoDataClass = new EditNewsPhotoDataClass();
    private ParameterDataClass.SaveContent saveContentEdit = new ParameterDataClass.SaveContent();
    private ArrayList<PictureOarameterDataClass> mListReturnFigurePicture = new ArrayList<>();
    private ArrayList<String> mListReturnFigurePicturedescribe = new ArrayList<>();


    /**
     * Re-enables the submit button, because the contact and login detours leave it in the disabled
     * state the tap put it in.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPoliticsTvIssue.setClickable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the keyboard hidden on entry and pans the window instead of resizing it when the
        // keyboard opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.governance_activity_politics_issue);
        // Clears the stored contact details, so commitGovernance asks for them again on this visit
        // whenever its other conditions hold.
        SPreferencesmyy.setData(mContext, "contactInformation", "");
        // initView must run first, because isNeedCollectUserEdit adds rows into linear_subUserInfo
        // and the later branches here use views it finds.
        initView();
        initdata();
        isNeedCollectUserEdit();
        politicsId = getIntent().getLongExtra("politics_id", -1);
        wzObject = (GovernanceObjects.DataEntity.ObjListEntity) getIntent().getSerializableExtra("wzObject");
        strUpdateFlag = getIntent().getStringExtra("update_issue");
        labelStrIntent = getIntent().getStringExtra("labelStr");
        videourl = getIntent().getStringExtra("videourl");
        // A preset supervision target is shown but made non-focusable and non-clickable, so it
        // cannot be edited.
        if (wzObject != null) {
            mGovernanceObject.setVisibility(View.VISIBLE);
            mPoliticsIssueObject.setVisibility(View.VISIBLE);
            mPoliticsIssueObject.setText(wzObject.getValue() + "");
            mPoliticsIssueObject.setClickable(false);
            mPoliticsIssueObject.setClickable(false);
            mPoliticsIssueObject.setFocusable(false);
            mPoliticsIssueObject.setFocusableInTouchMode(false);
        }
        this.politicsHomeVo = (PoliticsHomeVo) getIntent().getSerializableExtra("politicsHomeVo");
        // Follow-up mode: the original title is shown greyed and unfocusable, the region, place
        // and tag pickers are hidden, and no region or tag request is made.
        if (politicsHomeVo != null) {
            if (mSendImageVideo != null) {
                mSendImageVideo.hideVideo();
                mSendImageVideo.setPoliticsHomeVo(politicsHomeVo);
            }
            //是追问界面
            mLinPolitiKindDroupmenu.setVisibility(View.GONE);
            mLlplaceposition.setVisibility(View.GONE);
            mLinSubjectIssueTvTag.setVisibility(View.GONE);
            xcFlowLayout.setVisibility(View.GONE);
            tv_describe.setText("追问描述");
            mPoliticsIssueEtTg.setTextColor(getResources().getColor(R.color.darkgrey));
            mPoliticsIssueEtTg.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext_grey));
            mPoliticsIssueEtTg.setText(politicsHomeVo.getTitle() + "");
            mPoliticsIssueEtDescribe.setHint("请输入您的追问描述");
            mPoliticsIssueEtTg.setEllipsize(TextUtils.TruncateAt.END);
            if (politicsHomeVo.getTitle().length() == 100) {
                mPoliticsIssueEtTg.setText(politicsHomeVo.getTitle().substring(10, 100) + "...");
            }
            mPoliticsIssueEtTg.setSelection(mPoliticsIssueEtTg.getText().length());
            mPoliticsIssueEtTg.setFocusable(false);
            mPoliticsIssueEtTg.setClickable(true);
        } else {
            //不是追问界面，请求数据
            requireData(false, "");
            requireGovernanacePoliticsData();
        }

        // 是否是编辑更新模式，即问政列表编辑，还是首页创建问政，true代表编辑更新模式
        if (politicsId != -1 && strUpdateFlag.equals("update_issue")) {
            // 编辑更新模式
            politicsCustomeInfo();
        }
    }

    //获取编辑自定义字段的数据
    private void politicsCustomeInfo() {
        // Fetches the saved entry for politicsId from wz/modify/<id>.html; CallBack type 3 parses
        // it into politicsIssueUpdateVo and posts REQUIRE_CUSTOM_SUCESS. Without a logged-in user,
        // an empty session and token are sent.
        UserClass userInfo = Configs.getUserInfo();
        RequestParams params = new RequestParams(Net.URL + "wz/modify/" + politicsId + ".html");
        params.addBodyParameter("appId", Configs.appId);
        if (userInfo == null) {
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        } else {
            params.addBodyParameter("sessionId", userInfo.getSessionId());
            params.addBodyParameter("token", userInfo.getToken());
        }
        RequestParams params2 = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params2, new CallBack(false, 3));
    }

    /**
     * 请求问政标签数据
     */
    private void requireGovernanacePoliticsData() {
        // Requests the tag list; CallBack type 2 builds the tag views from it. With no logged-in
        // user an empty session and token are sent, as in the other loaders.
        UserClass userInfo = null;
        RequestParams params = new RequestParams(Net.URL + "/wz/labels.html");
        params.addBodyParameter("appId", Configs.appId);
        userInfo = Configs.getUserInfo();
        if (userInfo == null) {
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        } else {
            params.addBodyParameter("sessionId", userInfo.getSessionId());
            params.addBodyParameter("token", userInfo.getToken());
        }
        RequestParams params2 = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params2, new CallBack(false, 2));
    }

    /**
     * Caches the current user and creates the empty list that the region drop menu is fed from.
     */
    private void initdata() {
        user = Configs.getUserInfo();

        dropmenuKindList = new ArrayList<>();

        mListLocation = new ArrayList<>();
    }

    /**
     * 是否需要收集自定义信息
     */
    private void isNeedCollectUserEdit() {
        // Builds one row per field described by the collectUserString extra: a 150-pixel label and
        // an EditText hinted with the field name. Rows go into linear_subUserInfo and the
        // EditTexts into editTexts in dataCollect order, which commitGovernance and the edit-mode
        // reply rely on. With no extra, or an empty data list, no rows are built and editTexts
        // stays empty.
        collectUserString = getIntent().getStringExtra("collectUserString");
        editTexts = new ArrayList<>();
        if (!TextUtils.isEmpty(collectUserString)) {
            WzAdd_back add_back = new Gson().fromJson(collectUserString, WzAdd_back.class);
            dataCollect = new ArrayList<WzAdd_back.WzAdditem>();
            dataCollect = add_back.data;


            if (dataCollect != null && dataCollect.size() != 0) {
                for (int i = 0; i < dataCollect.size(); i++) {
                    LinearLayout linear = new LinearLayout(this);
                    LinearLayout.LayoutParams paramsLinear = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    linear.setLayoutParams(paramsLinear);
                    linear.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams paramsTv = new LinearLayout.LayoutParams(150, LinearLayout.LayoutParams.MATCH_PARENT);

                    TextView tvName = new TextView(mContext);
                    tvName.setText(dataCollect.get(i).name);
                    tvName.setGravity(Gravity.CENTER_VERTICAL);
                    tvName.setLayoutParams(paramsTv);
                    // The label was given LinearLayout params just above, so this cast succeeds
                    // and the label gets 20-pixel side margins.
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) tvName.getLayoutParams();
                    marginParams.setMargins(20, 0, 20, 0);

                    LinearLayout.LayoutParams paramsEt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    EditText etDetail = new EditText(this);
                    etDetail.setHint("请输入" + dataCollect.get(i).name);
                    etDetail.setTextSize(15);
                    etDetail.setLayoutParams(paramsEt);
                    editTexts.add(etDetail);
                    linear.addView(tvName);
                    linear.addView(etDetail);
                    linear_subUserInfo.addView(linear);
                }
            }
        }
    }

    private LinearLayout mLinSubjectIssueTvTag;
    private TextView mSubjectIssueTvTag;
    private TextView tv_describe;
    private LinearLayout mLldaynighmode;
    /**
     * Holds only the custom field rows, so its child i pairs with dataCollect entry i when
     * commitGovernance reads them.
     */
    private LinearLayout linear_subUserInfo;
    private XCFlowLayout xcFlowLayout;
    /**
     * Picks and shows images and a video; its image path list drives both the photo upload and
     * whether the video address is sent.
     */
    private SendImageVideo mSendImageVideo;

    /**
     * Finds the views and wires their listeners; the region menu is styled here and set to report
     * picks to this activity.
     */
    private void initView() {
        mLinSubjectIssueTvTag = (LinearLayout) findViewById(R.id.lin_subject_issue_tv_tag);

        tv_describe = (TextView) findViewById(R.id.tv_describe);
        mLinPolitiKindDroupmenu = (LinearLayout) findViewById(R.id.lin_politi_kind_droupmenu);

        mGovernanceObject = (TextView) findViewById(R.id.governance_object);
        mPoliticsIssueObject = (EditText) findViewById(R.id.politics_issue_object);
        mSubjectTitleBack = (ImageView) this.findViewById(R.id.subject_title_back);

        mSubjectTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before leaving; the caller gets RESULT_OK even though nothing
                // was submitted.
                InputMethodManager manager = ((InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE));
                if (manager.isActive()) {
                    manager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                GovernancePoliticsIssueActivity.this.setResult(RESULT_OK);
                GovernancePoliticsIssueActivity.this.finish();
            }
        });
        mSubjectTitleTvName = (TextView) this.findViewById(R.id.subject_title_tv_name);
        mSubjectTitleTvName.setText("发布问政");
        mSubjectTitleIvMenu = (ImageView) this.findViewById(R.id.subject_title_iv_menu);
        mSubjectTitleTvIssue = (TextView) this.findViewById(R.id.subject_title_tv_issue);
        //问政区域下拉菜单
        mPolitiKindDroupmenu = (DropMenu) findViewById(R.id.politi_kind_droupmenu);
        mPolitiKindDroupmenu.setBackgroud(R.color.white);
        mPolitiKindDroupmenu.setmMenuPressedTitleTextColor(R.color.app_theme_color);
        mPolitiKindDroupmenu.setChoiceFrontColor(R.color.app_theme_color);
        mPolitiKindDroupmenu.setDropMenuClickInterface(this);

        mPoliticsIssueEtTg = (EditText) findViewById(R.id.politics_issue_et_tg);

        mHintWordNumber = (TextView) findViewById(R.id.hint_word_number);
        mPoliticsIssueEtDescribe = (EditText) findViewById(R.id.politics_issue_et_describe);
        // While the description can scroll, the parent is told not to take the gesture until the
        // finger lifts; returning false still lets the EditText handle the touch itself.
        mPoliticsIssueEtDescribe.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (v.getId()) {
                    case R.id.politics_issue_et_describe:
                        if (canVerticalScroll(mContext, mPoliticsIssueEtDescribe)) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                        break;
                }
                return false;
            }
        });

        mPoliticsIssueEtDescribe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows how many of 1000 characters remain; for example, 25 typed characters give
                // 975.
                mHintWordNumber.setText("还能输入" + (1000 - s.length()) + "字");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mLlplaceposition = (LinearLayout) findViewById(R.id.llplaceposition);
        mIvlocation = (ImageView) findViewById(R.id.ivlocation);
        mTvplaceposition = (TextView) findViewById(R.id.tvplaceposition);
        // The place text opens the location picker and the small clear button resets the place,
        // both handled in onClick.
        mTvplaceposition.setOnClickListener(this);
        mLldellocation = (LinearLayout) findViewById(R.id.lldellocation);
        mLldellocation.setOnClickListener(this);

        mPoliticsTvIssue = (TextView) findViewById(R.id.politics_tv_issue);
        mPoliticsTvIssue.setOnClickListener(this);
        mLldaynighmode = (LinearLayout) findViewById(R.id.lldaynighmode);
        linear_subUserInfo = (LinearLayout) findViewById(R.id.linear_subUserInfo);
        xcFlowLayout = (XCFlowLayout) findViewById(R.id.xcflowlayout);
        mSubjectIssueTvTag = (TextView) findViewById(R.id.subject_issue_tv_tag);

        mSendImageVideo = (SendImageVideo) findViewById(R.id.mSendImageVideo);
    }


    /**
     * 解决嵌套滑动冲突的问题
     */
    private boolean canVerticalScroll(BaseActivity theActivity, EditText mEditText) {
        //滚动的距离
        int scrollY = mEditText.getScrollY();
        //计算控件可以滚动的高度
        int scrollRange = mEditText.getLayout().getHeight() - (mEditText.getHeight() - mEditText.getCompoundPaddingTop() - mEditText.getCompoundPaddingBottom());
        // scrollRange is the text layout height minus the visible content height: a 600-pixel
        // layout in a 400-pixel view with 20-pixel top and bottom padding gives 600 - 360 = 240.
        if (scrollRange == 0) {
            //如果高度为0的时候，则是触摸不能滚动
            return false;
        } else {
            // With a range of 240, scrollY 0 gives 0 < 239, so true; a negative range, when the
            // text is shorter than the view, makes both tests false at scrollY 0.
            return (scrollY > 0) || (scrollY < scrollRange - 1);
        }
    }

    /**
     * 请求区域数据
     */
    private void requireData(boolean isAdd, String query) {
        // Loads regions from wz/region.html, filtered by query (empty from onCreate); CallBack
        // type 1 appends them to the drop menu. isAdd is only passed along into the CallBack.
        UserClass userInfo = Configs.getUserInfo();
        RequestParams params = new RequestParams(Net.URL + "wz/region.html");
        params.addBodyParameter("appId", Configs.appId);
        if (userInfo == null) {
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        } else {
            params.addBodyParameter("sessionId", userInfo.getSessionId());
            params.addBodyParameter("token", userInfo.getToken());
        }
        params.addBodyParameter("query", query);
        RequestParams params2 = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params2, new CallBack(isAdd, 1));
    }

    /**
     * Adds one bordered tag view per label to the flow layout, in list order, preselecting any
     * whose text equals the labelStr extra. A tap restyles every tag as unselected and then
     * selects the tapped one, so at most one tag is selected after any tap.
     */
    private void initLablesView(final List<PoliticsLables.DataEntity> labels) {
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        lp.leftMargin = 8;
        lp.rightMargin = 8;
        lp.topMargin = 0;
        lp.bottomMargin = 8;
        for (int i = 0; i < labels.size(); i++) {
            final TextView textView = new TextView(this);
            textView.setText(labels.get(i).getValue().toString());
            textView.setBackground(getResources().getDrawable(R.drawable.bt_border3));
            textView.setTextColor(getResources().getColor(R.color.app_theme_color));
            textView.setTextSize(14);

            textView.setPadding(40, 12, 40, 12);

            // The match is on the tag's shown text, not its code, so the labelStr extra must equal
            // that text exactly.
            if (!TextUtils.isEmpty(labelStrIntent) && labels.get(i).getValue().toString().equals(labelStrIntent)) {
                setClick(textView);
            }
            textViews_lable.add(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 重置所有tab的选中状态
                    for (int i = 0; i < textViews_lable.size(); i++) {
                        TextView textView = (TextView) textViews_lable.get(i);
                        textView.setBackground(getResources().getDrawable(R.drawable.bt_border3));
                        textView.setTextColor(getResources().getColor(R.color.app_theme_color));
                        textView.setSelected(false);
                        textView.setPadding(40, 12, 40, 12);
                    }
                    // 设置当前tab为选中状态
                    setClick(textView);
                }
            });
            xcFlowLayout.addView(textView, lp);
        }

    }

    /**
     * Marks a tag as chosen; commitGovernance reads the selected flag, not the colours. Padding is
     * set again after setBackground because a background drawable can replace the view's padding.
     */
    private void setClick(TextView textView) {
        textView.setBackground(getResources().getDrawable(R.drawable.bt_border2));
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setPadding(40, 12, 40, 12);
        textView.setSelected(true);
    }

    /**
     * Submit is disabled before validation so a second tap cannot start a second upload; every
     * failed check in commitGovernance turns it back on.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvplaceposition:
                BaseTools.getInstance().gotoLocationActivityforResult(GovernancePoliticsIssueActivity.this, GETLOCATION);
                break;
            case R.id.lldellocation:
                // Resets the place to its placeholder text, which doFirstOrUpdatePublish sends as
                // an empty place.
                mTvplaceposition.setText("点击获取位置");
                mLldellocation.setVisibility(View.GONE);
                mIvlocation.setBackgroundResource(R.drawable.location_bg);
                break;
            case R.id.politics_tv_issue:
                mPoliticsTvIssue.setClickable(false);
                commitGovernance();
                break;
        }
    }

    /**
     * 发布
     */
    private void commitGovernance() {
        // Checks run in order: region, title, description, tag, then required custom fields; the
        // first failure shows a message and re-enables submit. Region and tag are not required for
        // follow-ups. The region check compares the menu's shown text with its placeholder.
        if (mPolitiKindDroupmenu.getText().equals("选择区域") && politicsHomeVo == null) {
            Toast.makeText(mContext, "请您选择区域", Toast.LENGTH_SHORT).show();
            mPoliticsTvIssue.setClickable(true);
            return;
        }

        if (TextUtils.isEmpty(mPoliticsIssueEtTg.getText().toString().trim())) {
            Toast.makeText(mContext, "请您输入标题", Toast.LENGTH_SHORT).show();
            mPoliticsTvIssue.setClickable(true);
            return;
        }


        if (TextUtils.isEmpty(mPoliticsIssueEtDescribe.getText().toString().trim())) {
            Toast.makeText(mContext, "请您输入内容描述...", Toast.LENGTH_SHORT).show();
            mPoliticsTvIssue.setClickable(true);
            return;
        }

        // Index i of textViews_lable matches index i of the tag data; if several were selected the
        // last one wins, and if none is, lableId keeps the value it already held.
        for (int i = 0; i < textViews_lable.size(); i++) {
            if (textViews_lable.get(i).isSelected()) {
                PoliticsLables.DataEntity item = (PoliticsLables.DataEntity) politicsLables.getData().get(i);
                lableId = item.getCode();
            }
        }
        if (TextUtils.isEmpty(lableId) && politicsHomeVo == null) {
            showToast("请选择一个问政标签");
            mPoliticsTvIssue.setClickable(true);
            mPoliticsTvIssue.setClickable(true);
            return;
        }

        // Reset first so values from an earlier attempt are not appended a second time.
        collectIds = "";
        collectValues = "";
        for (int i = 0; i < linear_subUserInfo.getChildCount(); i++) {
            LinearLayout userLinear = (LinearLayout) linear_subUserInfo.getChildAt(i);
            EditText etUserInfo = (EditText) userLinear.getChildAt(1);
            // A required field (isRequired 1) left empty stops the submit with its hint plus a
            // required marker. Others are comma-joined: ids 3 and 7 with values a and blank give
            // collectIds 3,7 and collectValues a, with a trailing comma.
            if (dataCollect.get(i).isRequired == 1 && TextUtils.isEmpty(etUserInfo.getText().toString())) {
                BaseTools.getInstance().showToast(GovernancePoliticsIssueActivity.this, etUserInfo.getHint().toString() + "(必填)");
                mPoliticsTvIssue.setClickable(true);
                return;
            } else {
                if (i == 0) {
                    collectIds = "" + dataCollect.get(i).id;
                    collectValues = etUserInfo.getText().toString();
                } else {
                    collectIds = collectIds + ("," + dataCollect.get(i).id);
                    collectValues = collectValues + ("," + etUserInfo.getText().toString());
                }
            }
        }


        UserClass userInfo = Configs.getUserInfo();

        // Read again because the contact screen stores its result under the same preference key.
        concatInfo = (String) SPreferencesmyy.getData(mContext, "contactInformation", "");
        //检测用户是否填写了联系方式(携数据去填写)
        if (userInfo != null && userInfo.getLogin_type() != 0 && concatInfo.equals("") && politicsHomeVo == null &&
                TextUtils.isEmpty(userInfo.getTelephone())) {
            // A logged-in user with a non-zero login type, no stored contact and no telephone must
            // first give contact details; in edit mode the saved phone is prefilled. Result 297
            // only re-enables submit and reloads concatInfo, so the user taps submit again.
            Intent intent = new Intent(mContext, GovernanceContactInformationActivity.class);
            if (politicsIssueUpdateVo != null && politicsIssueUpdateVo.getCreatorPhone() != null && !politicsIssueUpdateVo.getCreatorPhone().equals("")) {
                intent.putExtra("creatorPhone", politicsIssueUpdateVo.getCreatorPhone().toString().trim());
            } else {
                intent.putExtra("creatorPhone", "");
            }
            startActivityForResult(intent, 297);
        } else if ((userInfo != null && userInfo.getIs_login() != 0) || !concatInfo.equals("")) {
            base64Encoder(mSendImageVideo.getImagePathList());
        } else {
            //未登录的条件下
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("fromActivity", "addGovernance");
            startActivityForResult(intent, 296);
        }
    }

    /**
     * Comma-joined photo addresses sent as photos or imgs; written on the upload thread and read
     * by the handler after ENC0DER_FINISH.
     */
    private String images = "";

    /**
     * images is cleared first so a retry does not resend old URLs. Local photos are uploaded off
     * the main thread; the photos echoed for editing are already on the server and keep their
     * addresses, which come first in the comma-joined list. ENC0DER_FINISH is posted to the
     * handler either after the upload or at once when there are no photos. On an upload error only
     * a toast is shown.
     */
    private synchronized void base64Encoder(final List<String> photoPaths) {
        images = "";
        final List<String> photoUrls = new ArrayList<>();
        final List<String> localPaths = new ArrayList<>();
        // Paths starting with http are already on the server and kept as they are; every other
        // path is a local file to upload.
        for (String path : photoPaths) {
            if (path.startsWith("http")) {
                photoUrls.add(path);
            } else {
                localPaths.add(path);
            }
        }
        // Any path at all starts the upload thread, so localPaths can be empty here when every
        // photo is already remote.
        if (photoPaths.size() > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // On success the new addresses follow the kept ones: kept u1 plus uploaded u2
                    // and u3 give images u1,u2,u3.
                    UploadFileUtils.batchUploadFilesToAliOss(fileUrlsList -> {
                        photoUrls.addAll(fileUrlsList);
                        images = BaseTools.getInstance().joinToStringWithSeparator(photoUrls, ",");
                        handler.sendEmptyMessage(ENC0DER_FINISH);
                        return null;
                    }, err -> {
                        ToastUtils.showShort(err);
                        // post runs the re-enable on the main thread, since this callback is
                        // reached from the upload thread's call.
                        mPoliticsTvIssue.post(() -> mPoliticsTvIssue.setClickable(true));
                        return null;
                    }, localPaths);
                }
            }).start();
        } else {
            handler.sendEmptyMessage(ENC0DER_FINISH);
        }
    }

    /**
     * Created on the main thread, so messages sent from the upload thread are handled there; it
     * sends the request after upload, or fills the form in edit mode.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            StringBuffer sb = new StringBuffer();
            if (msg.what == ENC0DER_FINISH) {
                // Follow-up mode sends only the description and images through doZhuiWenPublish;
                // otherwise the tag is checked again before the full save request goes out.
                if (politicsHomeVo != null) {
                    //请求追问
                    if (!isNetworkAvailable(mContext)) {
                        Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
                        mPoliticsTvIssue.setClickable(true);
                        mPoliticsTvIssue.setClickable(true);
                    } else {
                        doZhuiWenPublish();
                    }
                } else {
                    if (lableId != null && lableId.equals("")) {
                        showToast("请选择一个问政标签");
                        mPoliticsTvIssue.setClickable(true);
                        mPoliticsTvIssue.setClickable(true);
                    }
                    //请求后台保存信息
                    else {

                        // 请求网络
                        if (!isNetworkAvailable(mContext)) {
                            Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
                            mPoliticsTvIssue.setClickable(true);
                            mPoliticsTvIssue.setClickable(true);
                        } else {
                            doFirstOrUpdatePublish();
                        }
                    }
                }
            } else if (msg.what == REQUIRE_CUSTOM_SUCESS) {
                // Copies the saved entry into the form: title, description, region title, place
                // and target name, then images and video through SendImageVideo. areaCode and
                // areaName are kept from it too.
                mPoliticsIssueEtTg.setText(politicsIssueUpdateVo.getTitle());
                mPoliticsIssueEtDescribe.setText(politicsIssueUpdateVo.getContent());
                mPolitiKindDroupmenu.setTitleText(politicsIssueUpdateVo.getRegionName());
                if (politicsIssueUpdateVo != null&&!politicsIssueUpdateVo.getPlace().equals("")) {
                    mTvplaceposition.setText(politicsIssueUpdateVo.getPlace());
                }
                // The clear-place button and the location icon show only when the place holds text
                // other than the placeholder; onActivityResult applies the same test.
                if((!TextUtils.isEmpty(mTvplaceposition.getText().toString()))&&(mTvplaceposition.getText().toString().equals("点击获取位置")) ){
                    mLldellocation.setVisibility(View.GONE);
                    mIvlocation.setBackgroundResource(R.drawable.location_bg);
                }else{
                    mLldellocation.setVisibility(View.VISIBLE);
                    mIvlocation.setBackgroundResource(R.drawable.comment_location);
                }
                // Besides empty, the literal texts null and NULL count as no target, since
                // org.json's getString turns a JSON null into the text null.
                if (politicsIssueUpdateVo.getWzObjName() != null && !politicsIssueUpdateVo.getWzObjName().equals("") && !politicsIssueUpdateVo.getWzObjName().equals("null") && !politicsIssueUpdateVo.getWzObjName().equals("NULL")) {
                    mGovernanceObject.setVisibility(View.VISIBLE);
                    mPoliticsIssueObject.setVisibility(View.VISIBLE);

                    mPoliticsIssueObject.setText(politicsIssueUpdateVo.getWzObjName());
                } else {
                    mGovernanceObject.setVisibility(View.GONE);
                    mPoliticsIssueObject.setVisibility(View.GONE);
                }
                areaCode = politicsIssueUpdateVo.getRegionCode();
                areaName = politicsIssueUpdateVo.getRegionName();

                mSendImageVideo.setImageViewInScrollView(politicsIssueUpdateVo.getImages());
                mSendImageVideo.setVideoUpdate(politicsIssueUpdateVo.getVideoUrl());
            }
        }

        // Posts a follow-up to wz/ask.html with the parent question id, the trimmed description
        // and the images; the session id is sent either way, the token only when the user has one.
        // CallBack type 5 handles the reply.
        private void doZhuiWenPublish() {
            UserClass userInfo = Configs.getUserInfo();
            RequestParams params = new RequestParams(Net.URL + "wz/ask.html");
            params.addBodyParameter("appId", Configs.appId);


            if (userInfo != null && !TextUtils.isEmpty(userInfo.getToken())) {
                params.addBodyParameter("sessionId", userInfo.getSessionId());
                params.addBodyParameter("token", userInfo.getToken());
            }else{
                params.addBodyParameter("sessionId", userInfo.getSessionId());
                params.addBodyParameter("token", "");
            }
            params.addBodyParameter("id", politicsHomeVo.getId() + "");
            params.addBodyParameter("content", mPoliticsIssueEtDescribe.getText().toString().trim());
            params.addBodyParameter("imgs", images);
            RequestParams params2 = HttpsUtils.setXtuilsHttps(params);
            x.http().post(params2, new CallBack(false, 5));
        }

        // Posts a new or edited question to wz/save.html with title, description, region, place,
        // coordinates, photos or video, custom fields and tag, plus contact and target when
        // present; CallBack type 4 handles the reply.
        private void doFirstOrUpdatePublish() {
            RequestParams params = new RequestParams(Net.URL + "wz/save.html");
            params.addBodyParameter("appId", Configs.appId);
            params.addBodyParameter("v", "1");
            params.addBodyParameter("ip", "");


            String videoUrlValue ="";
            // The video is sent as its address and cover joined by a comma; an address v.mp4 with
            // no cover gives v.mp4, with a trailing comma.
            if(mSendImageVideo!=null&&!TextUtils.isEmpty(mSendImageVideo.mVideoUrl)) {
                 videoUrlValue = mSendImageVideo.mVideoUrl + "," + (mSendImageVideo.videoPic==null ? "": mSendImageVideo.videoPic);
            }

            // 有图片时不提交视频
            boolean hasVideo = mSendImageVideo != null && (mSendImageVideo.getImagePathList() != null && mSendImageVideo.getImagePathList().size() > 0);
            // hasVideo is true when the image list is non-empty, so any images blank the video
            // field.
            params.addBodyParameter("videoUrl", hasVideo ? "" : videoUrlValue);

            params.addBodyParameter("sessionId", Configs.getUserInfo().sessionId);
            params.addBodyParameter("token", Configs.getUserInfo().token);
            if (concatInfo != null && !concatInfo.equals("")) {
                params.addBodyParameter("concatInfo", concatInfo);
            }
            // An empty id creates a new entry; a real politicsId names the entry to update.
            if (politicsId == -1) {
                // 创建新建政务
                params.addBodyParameter("id", "");
            } else {
                // 编辑模式
                params.addBodyParameter("id", String.valueOf(politicsId));
            }
            // In edit mode the region comes from the saved entry, which dropMenuItemClick updates
            // when the user picks another; otherwise it comes from politicsAreaVo.
            if (politicsId != -1 && strUpdateFlag.equals("update_issue")) {
                params.addBodyParameter("regionCode", politicsIssueUpdateVo.getRegionCode());
                params.addBodyParameter("regionName", politicsIssueUpdateVo.getRegionName());
            } else {
                params.addBodyParameter("regionCode", politicsAreaVo.getCode());
                params.addBodyParameter("regionName", politicsAreaVo.getName());
            }
            params.addBodyParameter("title", mPoliticsIssueEtTg.getText().toString().trim());
            params.addBodyParameter("content", mPoliticsIssueEtDescribe.getText().toString().trim());

            params.addBodyParameter("photos", images);

            // The placeholder means no place was picked, so an empty place is sent instead.
            String job = mTvplaceposition.getText().toString().trim();
            if (job.equals("点击获取位置")) {
                job = "";
            }

            params.addBodyParameter("place", job);

            // Six fraction digits and a grouping size of six, so a latitude of 31.2304 becomes
            // 31.230400 and values under one million never get a separator.
            DecimalFormat df = new DecimalFormat("#,#####0.000000");
            Double val1 = Double.parseDouble(Configs.lat);
            Double val2 = Double.parseDouble(Configs.lng);
            String displayLatitude = df.format(val1);
            String displayLongitude = df.format(val2);
            params.addBodyParameter("lat", displayLatitude);
            params.addBodyParameter("lng", displayLongitude);

            params.addBodyParameter("collectIds", collectIds);
            if (wzObject != null) {
                params.addBodyParameter("wzObjId", wzObject.getCode());
            }
            params.addBodyParameter("collectValues", collectValues);
            params.addBodyParameter("labelId", lableId);

            RequestParams params2 = HttpsUtils.setXtuilsHttps(params);
            x.http().post(params2, new CallBack(false, 4));
        }
    };


    /**
     * One callback class serves every request here; type picks the reply handling: 1 regions, 2
     * tags, 3 saved entry for editing, 4 save result, 5 follow-up result. onStarted shows the
     * progress dialog; onFinished hides it and re-enables submit.
     */
    public class CallBack extends MainCallBack {
        private boolean isAdd;
        private final int type;

        public CallBack(boolean isAdd, int type) {
            this.isAdd = isAdd;
            this.type = type;
        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {
            showProgressDialog();
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onMySuccess(String result) {
            // An exception while parsing any reply is printed and ignored, leaving the screen's
            // fields as they were.
            try {
                Gson gson = new Gson();
                if (type == 1) {
                    // Regions are appended, not replaced, so both lists keep the same order; the
                    // current area defaults to the first region in the list.
                    tempPoliticsAreaVos = JsonUtil.getListObject(PoliticsAreaVo.class, result, "data");
                    if (tempPoliticsAreaVos == null || tempPoliticsAreaVos.size() < 1) {
                        Toast.makeText(mContext, "没有更多数据", Toast.LENGTH_SHORT).show();
                    } else {
                        for (int i = 0; i < tempPoliticsAreaVos.size(); i++) {
                            politicsAreaVos.add(tempPoliticsAreaVos.get(i));
                            dropmenuKindList.add(tempPoliticsAreaVos.get(i).getName());
                        }
                        mPolitiKindDroupmenu.setDataSouece(dropmenuKindList);
                        politicsAreaVo = politicsAreaVos.get(0);
                    }

                } else if (type == 5) {
                    // The screen closes after any parsed follow-up reply, success or not, first
                    // showing the server message when the code is not 0.
                    AllBackData backData = gson.fromJson(result, AllBackData.class);
                    if (backData != null&&backData.code==0) {
                        showToast("追问发布成功");
                    }else{
                        showToast(backData.message);
                    }
                    setResult(RESULT_OK);
                    finish();
                } else if (type == 4) {
                    // Code 0 means saved: a positive point award shows the points dialog,
                    // otherwise the message, and the screen closes with RESULT_OK. On failure the
                    // screen stays open with the server message or a generic one.
                    WzSaveIntegralDataClass saveIntegralDataClass = new WzSaveIntegralDataClass();
                    saveIntegralDataClass.getDataClassFromStr(result);
                    if (!TextUtils.isEmpty(saveIntegralDataClass.code) && saveIntegralDataClass.code.equals("0")) {
                        if (saveIntegralDataClass.data.point > 0) {
                            UserIntegralSystem.getInstance().createCustomDialog(mContext.getLayoutInflater(), mContext, saveIntegralDataClass.msg, saveIntegralDataClass.data.point + "");
                        } else {
                            showToast(saveIntegralDataClass.msg);
                        }
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        if (!TextUtils.isEmpty(saveIntegralDataClass.msg)) {
                            showToast(saveIntegralDataClass.msg);
                        } else {
                            showToast("发布失败");
                        }
                    }
                } else if (type == 2) {
                    // An empty tag list hides the tag heading; otherwise the tag views are built.
                    politicsLables = gson.fromJson(result, PoliticsLables.class);
                    if (politicsLables == null || politicsLables.getData().size() <= 0) {
                        mSubjectIssueTvTag.setVisibility(View.GONE);
                    } else {
                        mSubjectIssueTvTag.setVisibility(View.VISIBLE);
                        initLablesView(politicsLables.getData());
                    }
                } else if (type == 3) {
                    try {
                        // getString, getLong and getJSONArray throw when a key is missing, which
                        // skips the rest of this block, including the form update.
                        JSONObject obj = new JSONObject(result);
                        if (obj.has("data")) {
                            JSONObject data = obj.getJSONObject("data");
                            politicsIssueUpdateVo = new PoliticsIssueUpdateVo();
                            politicsIssueUpdateVo.setQuestionId(data.getLong("questionId"));
                            politicsIssueUpdateVo.setTitle(data.getString("title"));
                            politicsIssueUpdateVo.setContent(data.getString("content"));

                            politicsIssueUpdateVo.setImages(data.getString("images"));
                            politicsIssueUpdateVo.setVideoUrl(data.getString("videoUrl"));

                            politicsIssueUpdateVo.setRegionCode(data.getString("regionCode"));
                            politicsIssueUpdateVo.setRegionName(data.getString("regionName"));
                            politicsIssueUpdateVo.setCreatorPhone(data.getString("concatInfo"));
                            politicsIssueUpdateVo.setCollectInfo(data.getJSONArray("collectInfo"));
                            politicsIssueUpdateVo.setPlace(data.getString("place"));
                            String wzObjName = data.getString("wzObjName");
                            if (wzObjName != null && !data.getString("wzObjName").equals("")) {
                                politicsIssueUpdateVo.setWzObjName(data.getString("wzObjName"));
                            }

                            if (data.has("collectInfo")) {
                                JSONArray jsonArray = data.getJSONArray("collectInfo");
                                if (jsonArray != null) {
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject object = jsonArray.getJSONObject(j);
                                        if (object.has("value")) {
                                            String str_value = object.getString("value");
                                            if (str_value != null && !str_value.equals("") && str_value.length() > 0) {
                                                // Each saved custom value goes into the field at the
                                                // same index; an index past the end of editTexts
                                                // throws, is caught below, and the form is then not
                                                // filled.
                                                editTexts.get(j).setText(object.getString("value"));
                                            }

                                        }
                                    }
                                }
                            }
                            // The form itself is filled by the handler, not here.
                            handler.sendEmptyMessage(REQUIRE_CUSTOM_SUCESS);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }


        @Override
        public void onFinished() {
            dismissProgressDialog();
            mPoliticsTvIssue.setClickable(true);
        }
    }

    /**
     * Every result is first handed to SendImageVideo for its own picker requests; only RESULT_OK
     * results are handled further here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        mSendImageVideo.onActivityResult(requestCode, resultCode, intent, politicsHomeVo);
        if (resultCode == Activity.RESULT_OK) {
            // Returning from login or contact entry only re-enables submit; the user must tap
            // again, and for 297 the newly stored contact details are read.
            if (requestCode == 296) {
                mPoliticsTvIssue.setClickable(true);
                mPoliticsTvIssue.setClickable(true);
            } else if (requestCode == 297) {
                mPoliticsTvIssue.setClickable(true);
                mPoliticsTvIssue.setClickable(true);
                concatInfo = (String) SPreferencesmyy.getData(mContext, "contactInformation", "");
            } else if (requestCode == GETLOCATION) {
                // An empty location keeps the current text; the clear button and the icon then
                // follow the same placeholder test as the edit-mode fill.
                String locationStr = intent.getStringExtra("location");
                if (locationStr != null&&!locationStr.equals("")) {
                    mTvplaceposition.setText(locationStr);
                }
                if((!TextUtils.isEmpty(mTvplaceposition.getText().toString()))&&(mTvplaceposition.getText().toString().equals("点击获取位置")) ){
                    mLldellocation.setVisibility(View.GONE);
                    mIvlocation.setBackgroundResource(R.drawable.location_bg);
                }else{
                    mLldellocation.setVisibility(View.VISIBLE);
                    mIvlocation.setBackgroundResource(R.drawable.comment_location);
                }
                // Then closes the keyboard on the description field.
                AppUtil.KeyBoard(mPoliticsIssueEtDescribe,"close");
            }
        }
    }

    /**
     * Returning false leaves fling gestures unconsumed by this activity.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    private PoliticsIssueUpdateVo politicsIssueUpdateVo;

    /**
     * Request code for a coarse location permission; its outcome is only reported with a toast.
     */
    private static final int ACCESS_COARSE_LOCATION_CODE = 102;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to SendImageVideo first; then code 102 gets a granted or refused
        // toast.
        mSendImageVideo.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ACCESS_COARSE_LOCATION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showToast("授权成功");
            } else {
                showToast("授权失败");
            }
        }
    }

    /**
     * The menu index selects the area because politicsAreaVos and the menu list share one order.
     * In edit mode the saved entry's region is overwritten too, since doFirstOrUpdatePublish reads
     * the region from there.
     */
    @Override
    public void dropMenuItemClick(int dropMenuIndex, int dropItemIndex) {
        mPolitiKindDroupmenu.setIndex(dropMenuIndex);
        politicsAreaVo = politicsAreaVos.get(dropMenuIndex);

        if (politicsIssueUpdateVo != null) {
            // 更改地点
            politicsIssueUpdateVo.setRegionName(politicsAreaVo.getName());
            politicsIssueUpdateVo.setRegionCode(politicsAreaVo.getCode());
        }
    }
}
