/*
 * A form screen for raising or editing a public-affairs question: the user picks an event type
 * from a bottom dialog, picks an area in PoliticsAreaActivity, types a title and content, adds up
 * to nine pictures by camera or gallery, and fills extra fields built from a JSON intent extra.
 * Publishing runs linkIsuue for validation, then base64Encoder, which uploads local pictures on a
 * worker thread and signals the handler, which posts the save request. In edit mode, onCreate
 * fetches the existing record through CallBack(1), which fills the extra fields and signals the
 * handler to fill the rest of the form. The picture methods share pathList, allImageCount and the
 * reusable add tile ivAdd.
 */
package com.teltavia.beibei.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.basecomponet.utils.UploadFileUtils;
import com.teltavia.beibei.R;
import com.teltavia.beibei.bean.response.WzAdd_back;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dao.SettingDao;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.PoliticsAreaVo;
import com.teltavia.beibei.dataclass.PoliticsIssueUpdateVo;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.dataclass.WzSaveDataClass;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.interfacer.PickPhotoInterface;
import com.teltavia.beibei.interfacer.TakePhotoInterface;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.GlideUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/****
 *
 *   我要问政的主题activity
 * **/

public class PoliticsIssueActivity extends BaseActivity implements View.OnClickListener{
    /**
     * These three codes only need to differ from each other: two are handler message 'what' values
     * and AREA_CHOSE_FINISH is the request code for the area picker result.
     */
    private  final  int ENC0DER_FINISH = 0x125;
    private  final  int AREA_CHOSE_FINISH = 0x126;
    private  final  int REQUIRE_CUSTOM_SUCESS = 0x127;

    //相机请求码
    private static final int MCAMER_REQUEST_CODE = 0x65;
    //读写权限管理
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 100;
    //图片显示的布局参数
    private RelativeLayout.LayoutParams layoutParams;
    //标题的返回键
    ImageView ivBack;
    //title
    TextView tvTitle;
    //筛选事件类型
    RelativeLayout rlEvent;

    //筛选所属区域
    RelativeLayout rlArea;

    //发布
    TextView tvIssue;
    //事件类型控件
    TextView tvEventKind;
    //所在区域控件
    TextView tvAre;
    //事件标题
    private EditText etTitle;
    //事件内容
    private EditText etCotent;
    /**
     * Filled either by the area picker result or by the edit echo, and sent as regionCode and
     * regionName. An empty string means no area has been chosen yet.
     */
    String areaCode = "";
    String areaName = "";
    //存放图片路径字符串
    private String images = "";
    //类型
    private  String typeEventId;
    //选择图片dialog
    Dialog dialog;
    //动态布局获取高度
    private int screeHeight;
    /**
     * Thumbnails are square at a third of the screen width; for example a 1080 px wide screen
     * gives 360 x 360 px tiles.
     */
    private int screeWidth;
    //存放采集信息输入框的集合
    private List<EditText> editTexts;
//所在的区域类
    PoliticsAreaVo politicsAreaVo;
    //存放图片的scrollview子布局
    private LinearLayout llScrollview;
    //+号view
    private View ivAdd;
    /**
     * Raised when camera or gallery pictures are added and lowered by each close button; compared
     * against cutsomeIamgeCount to decide whether the add tile stays at the end of the strip.
     */
    private  int allImageCount;
    /**
     * Limit of nine pictures; the gallery request and the size checks on pathList also use the
     * literal 9.
     */
    private int cutsomeIamgeCount = 9;
    //得到选择图片的集合
    private ArrayList<String> mSelectPath;
    //拍照后图片的路径
    private  String mCamerPath = "";
    //上下文
    private Activity activity;
    /**
     * -1 is the getLongExtra default and means a new question; any other value is sent as the id
     * on save and drives the edit fetch.
     */
    private long politicsId;
    //问政更新后bean
    PoliticsIssueUpdateVo politicsIssueUpdateVo;
    //采集信息项的列表
    private ArrayList<WzAdd_back.WzAdditem> dataCollect;
    //需要用户填写的采集信息json
    private String collectUserString;
    //采集信息上级提供[] 的id
    private  String collectIds = "";
    //采集信息上级提供[] 的value
    private String collectValues = "";
    /**
     * Edit mode needs this extra to equal "update_issue" and politicsId to be set.
     */
    private String strUpdateFlag = "";
    /**
     * Each child row holds a label at index 0 and an EditText at index 1; linkIsuue reads the rows
     * by that layout and matches row i to dataCollect entry i.
     */
    private LinearLayout linear_subUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: init finds the views and creates pathList; initData creates
        // editTexts and the add tile; isNeedCollectUserEdit then appends to editTexts; the edit
        // fetch comes last so its callback can fill those EditTexts by position.
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.politics_issue_activity);
        politicsId = getIntent().getLongExtra("politics_id",-1);
        strUpdateFlag = getIntent().getStringExtra("update_issue");
        init();
        initData();
        linear_subUserInfo = getView(R.id.linear_subUserInfo);
        //加载是否需要用户编辑信息页面
        isNeedCollectUserEdit();
        // Calling equals on the literal keeps an absent extra (null) from throwing.
        if (politicsId!=-1&&"update_issue".equals(strUpdateFlag)){
            politicsCustomeInfo();
        }

    }

    /***
     *  查询是否需要用户填写信息
     *  */
    private void isNeedCollectUserEdit() {
        // Absent or empty extra means no extra fields, so the container stays empty and no collect
        // ids or values are sent.
        collectUserString =  getIntent().getStringExtra("collectUserString");
        if (!TextUtils.isEmpty(collectUserString)){
            // Gson maps the JSON onto WzAdd_back.
            WzAdd_back wzAdd_back = new Gson().fromJson(collectUserString, WzAdd_back.class);
            dataCollect = new ArrayList<WzAdd_back.WzAdditem>();
            // The list created just above is replaced by wzAdd_back.data, which may be null; the
            // next check covers null and empty.
            dataCollect = wzAdd_back.data;
            if (dataCollect!=null&&dataCollect.size()!=0){
                for (int i = 0; i < dataCollect.size(); i++) {
                    LinearLayout linearLayout = new LinearLayout(activity);
                    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    // Each label is 150 px wide and as tall as its row; the margins applied below
                    // add 20 px on the left and right.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(150,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    TextView textView = new TextView(mContext);
                    textView.setText(dataCollect.get(i).name);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setLayoutParams(layoutParams);
                    ((ViewGroup.MarginLayoutParams)textView.getLayoutParams()).setMargins(20,0,20,0);
                    LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                    EditText editText = new EditText(activity);
                    editText.setHint("请输入"+dataCollect.get(i).name);
                    editText.setTextSize(15f);
                    editText.setLayoutParams(editParams);
                    // editTexts, dataCollect and the child rows of linear_subUserInfo share one
                    // order, so index i refers to the same field in all three.
                    editTexts.add(editText);
                    linearLayout.addView(textView);
                    linearLayout.addView(editText);
                    linear_subUserInfo.addView(linearLayout);
                }
            }
        }
    }

    /***
     *  初始化
     * **/
    private void init() {
        // Created here, before any picture can be added; the field itself is declared further
        // down.
        pathList = new ArrayList<String>();
        ivBack = getView(R.id.subject_title_back);
        ivBack.setOnClickListener(this);
        tvTitle = getView(R.id.subject_title_tv_name);
        tvTitle.setText("我要问政");
        rlEvent = getView(R.id.politics_event_kind);
        rlEvent.setOnClickListener(this);
        rlArea = getView(R.id.politics_area);
        rlArea.setOnClickListener(this);
        tvIssue = getView(R.id.politics_tv_issue);
        tvIssue.setOnClickListener(this);
        tvEventKind = getView(R.id.politics_tv_event_kind);
        tvAre = getView(R.id.politics_tv_area);
        etTitle = getView(R.id.politics_issue_et_tg);
        etCotent = getView(R.id.politics_issue_et_describe);
        llScrollview = getView(R.id.scrollview_linnear);
    }

    /***
     *  问政更新数据回显
     * **/

    private void politicsCustomeInfo() {
        UserClass userInfo = Configs.getUserInfo();
        // The URL is the base address plus the id, e.g. id 42 gives Net.URL + "wz/modify/42.html".
        RequestParams requestParams = new RequestParams(Net.URL+"wz/modify/"+politicsId+".html");
        requestParams.addBodyParameter("appId",Configs.appId);
        // Without a logged-in user, empty session and token values are still sent.
        if (userInfo == null) {
            requestParams.addBodyParameter("sessionId","");
            requestParams.addBodyParameter("token","");
        }else {
            requestParams.addBodyParameter("sessionId", userInfo.getSessionId());
            requestParams.addBodyParameter("token", userInfo.getToken());
        }
        RequestParams https = HttpsUtils.setXtuilsHttps(requestParams);
        // CallBack(1) marks the response as the edit fetch, handled by the JSON branch of
        // onMySuccess.
        x.http().post(https,new CallBack(1));
    }

    /***
     * 初始化一些数据
     * **/

    private void initData() {
        // Must exist before isNeedCollectUserEdit runs, because that method adds to it.
        editTexts = new ArrayList<>();
        WindowManager mWindowManager = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        // 获取屏幕宽、高用
        screeWidth = dm.widthPixels;
        screeHeight = dm.heightPixels;
        // 用于设定选择照片的显示宽高
        layoutParams = new RelativeLayout.LayoutParams(screeWidth/3, screeWidth/3);
        // The add tile is inflated once and reused; picture code removes it and adds it back so it
        // stays last in the strip.
        ivAdd = LayoutInflater.from(mContext).inflate(R.layout.choise_image_view, null);

        ImageView imageView = ivAdd.findViewById(R.id.image);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screeWidth/3, screeWidth/3 );
        Bitmap bitmapAdd = BitmapFactory.decodeResource(getResources(), R.drawable.add_image);
        imageView.setImageBitmap(bitmapAdd);
        ivAdd.setLayoutParams(params);
        // Tapping the add tile opens the camera or gallery choice dialog.
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMyDialog(R.layout.politics_dilog_take_photo);
            }
        });
        llScrollview.addView(ivAdd);

    }
    /******
     * 展示选择照片和拍照dialog dilog
     *
     * ******/
    private void showMyDialog(int layout) {
        View view = LayoutInflater.from(mContext).inflate(layout, null);
        // Some dialog layouts may lack this container, hence the null checks.
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.lldaynighmode);
        //判断白天夜晚模式
        try {
            // Row 1 of the settings table holds the night-mode flag; any exception while reading
            // it is printed and the dialog still opens with the layout's own background.
            if (new SettingDao(getApplicationContext()).queryForId(1).isNightStyle==0){
                //白天模式
                if (linearLayout!=null){
                    linearLayout.setBackgroundColor(Color.parseColor("#00000000"));
                }
            }else {
                //夜晚模式
                if (linearLayout!=null){
                    linearLayout.setBackgroundColor(Color.parseColor("#99000000"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The field holds the single dialog currently open, so dismissMyDialog can close it.
        dialog = new Dialog(mContext,R.style.take_photo_anim);
        dialog.setContentView(view);
        // Every leaf view in the dialog gets this activity as its listener, so its buttons reach
        // the switch in onClick.
        dilogControlClick((ViewGroup) view);
        Window window = dialog.getWindow();
        // The window is anchored to the bottom; its width and height are copied from MATCH_PARENT
        // and WRAP_CONTENT constants, so it spans the full width and wraps its content.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width = params.width;
        lp.height = params.height;
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    /***
     * 递归为dialog 中的view添加点击事件
     * **/
    private void dilogControlClick(ViewGroup view) {
        // Nested groups are walked recursively; only non-group children get the listener.
        if (view==null)return;
        int childCount = view.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = view.getChildAt(i);
            if (childAt instanceof ViewGroup){
                dilogControlClick((ViewGroup) childAt);
            }else {
                childAt.setOnClickListener(this);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Handles views in the activity and buttons in the dialogs, since dilogControlClick
        // registers this activity on the dialog leaves.
        switch (v.getId()){
            case R.id.subject_title_back:    //返回键
                // The soft keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.politics_event_kind: //点击事件类型
                showMyDialog(R.layout.dialog_politcs_event);
                break;
            case R.id.politics_area:
                Intent intentArea = new Intent(mContext, PoliticsAreaActivity.class);
                startActivityForResult(intentArea,AREA_CHOSE_FINISH);
                break;
            case R.id.politics_tv_issue: //发布 点击事件
                // Publishing is disabled at once against repeated taps; each validation failure,
                // the upload error path and the request's onFinished turn it back on.
                tvIssue.setClickable(false);
                linkIsuue();
                break;
            case R.id.btn_cancel ://取消-----dilog
                dismissMyDialog();
                break;
            case R.id.btn_take_photo://拍照---dilog
                dismissMyDialog();
                // The camera callback adds one thumbnail for the new file path.
                BaseTools.getInstance().getPicTakePhoto(new TakePhotoInterface() {
                    @Override
                    public void callBackTakePhoto(String imageStr) {
                        mCamerPath = imageStr;
                        allImageCount ++;
                        // The add tile is taken out first so the new thumbnail goes before it; it
                        // is added back below if room remains.
                        llScrollview.removeView(ivAdd);
                        try {
                            final View view = LayoutInflater.from(mContext).inflate(R.layout.choise_image_view, null);
                            ImageView imageView = (ImageView) view.findViewById(R.id.image_close);
                            imageView.setVisibility(View.VISIBLE);
                            //提升图片z轴的视图
                            imageView.bringToFront();
                            //删除view
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    llScrollview.removeView(view);
                                    allImageCount --;
                                    // Removing the tile before adding it keeps it from being added
                                    // while it still has a parent, which would throw, and moves it
                                    // to the end.
                                    if (allImageCount<=cutsomeIamgeCount){
                                        llScrollview.removeView(ivAdd);
                                        llScrollview.addView(ivAdd);
                                    }
                                    // The tag holds the path, so remove(Object) drops the first
                                    // equal string from pathList.
                                    pathList.remove(view.getTag());
                                }
                            });
                            imageView =(ImageView)view.findViewById(R.id.image);
                            view.setLayoutParams(layoutParams);
                            ImageLoader.getInstance().displayImage("file://"+mCamerPath,imageView);
                            llScrollview.addView(view);
                            // Example: after the eighth picture the count is 8 < 9, so the add
                            // tile returns; after the ninth it does not.
                            if (allImageCount<cutsomeIamgeCount){
                                llScrollview.addView(ivAdd);
                            }
                            // Tagging the view with its path lets the close button find the
                            // matching pathList entry.
                            view.setTag(mCamerPath);
                            pathList.add(mCamerPath);
                            // A second check on pathList hides the add tile once nine paths are
                            // held.
                            if (pathList.size() == 9) {
                                llScrollview.removeView(ivAdd);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case R.id.btn_pick_photo://相册---dilog
                dismissMyDialog();
                // The picker may return only the remaining room, e.g. with three pictures held it
                // allows six more.
                BaseTools.getInstance().getPicPickPhoto(9-pathList.size(), new PickPhotoInterface() {
                    @Override
                    public void callBackPickPhoto(List<String> selectedImages) {
                        // mSelectPath is reused and cleared on each pick, so it holds only the
                        // latest batch.
                        if (mSelectPath == null) {
                            mSelectPath = new ArrayList<>();
                        }
                        if (mSelectPath.size() > 0) {
                            mSelectPath.clear();
                        }
                        mSelectPath.addAll(selectedImages);
                        // The count grows by the whole batch at once.
                        allImageCount = allImageCount +mSelectPath.size();
                        llScrollview.removeView(ivAdd);
                        for (int i = 0; i < mSelectPath.size() ; i++) {
                            final View view = LayoutInflater.from(mContext).inflate(R.layout.choise_image_view, null);
                            ImageView imageView = (ImageView) view.findViewById(R.id.image_close);
                            imageView.setVisibility(View.VISIBLE);
                            imageView.bringToFront();
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    llScrollview.removeView(view);
                                    pathList.remove(view.getTag());
                                    allImageCount --;
                                    if (allImageCount<=cutsomeIamgeCount){
                                        llScrollview.removeView(ivAdd);
                                        llScrollview.addView(ivAdd);
                                    }
                                }
                            });
                            imageView =(ImageView)view.findViewById(R.id.image);
                            String str = mSelectPath.get(i);
                            // Gallery paths load through GlideUtils, with mis_default_error shown
                            // on failure.
                            GlideUtils.loadImage(mContext,str,imageView,R.drawable.mis_default_error);
                            view.setLayoutParams(layoutParams);
                            llScrollview.addView(view);
                            view.setTag(str);
                            pathList.add(str);
                        }
                        // The add tile returns after the batch only if room remains, and is
                        // removed again when pathList reaches nine.
                        if (allImageCount<cutsomeIamgeCount){
                            llScrollview.addView(ivAdd);
                        }
                        if (pathList.size() == 9) {
                            llScrollview.removeView(ivAdd);
                        }
                    }
                });
                break;
            case R.id.btn_whistle_blowing: //投诉举报--dilog
                // Each type button copies its own label into tvEventKind and sets a fixed id: 2
                // here, 3 for advisory, 1 for advice, 4 for other. The edit echo uses the same
                // mapping from label back to id.
                tvEventKind.setText(((Button)v).getText().toString());
                typeEventId = "2";
                dismissMyDialog();
                break;
            case R.id.btn_advisory: // 咨询求助--dialog
                tvEventKind.setText(((Button)v).getText().toString());
                typeEventId = "3";
                dismissMyDialog();
                break;
            case R.id.btn_advice://建言献策 --dialog
                tvEventKind.setText(((Button)v).getText().toString());
                typeEventId = "1";
                dismissMyDialog();
                break;
            case R.id.btn_other://其他--dialog
                tvEventKind.setText(((Button)v).getText().toString());
                typeEventId = "4";
                dismissMyDialog();
                break;
        }
    }

    //dilog消失
    private void dismissMyDialog() {
        // The field is cleared after dismissal; calling this with no dialog shown does nothing.
        if (dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }
    }
    /**
     * 开始问政
     * */

    private void  linkIsuue(){
        //筛选事件类型
        if (TextUtils.isEmpty(tvEventKind.getText().toString().trim())){
            // Checks run in order of type, area, title, then content, on trimmed text; the first
            // failure shows a toast, turns publishing back on and stops.
            Toast.makeText(mContext,"请您选择事件类型",Toast.LENGTH_SHORT).show();
            tvIssue.setClickable(true);
            return;
        }
        //所属区域
        if (TextUtils.isEmpty(tvAre.getText().toString().trim())){
            Toast.makeText(mContext,"请您选择所属区域",Toast.LENGTH_SHORT).show();
            tvIssue.setClickable(true);
            return;
        }
        //标题
        if (TextUtils.isEmpty(etTitle.getText().toString().trim())){
            Toast.makeText(mContext,"请您输入标题...",Toast.LENGTH_SHORT).show();
            // Clearing a whitespace-only title shows the hint again.
            etTitle.setText("");
            tvIssue.setClickable(true);
            return;
        }
        //标题长度
        if (etTitle.getText().length()>50){
            // The 50-character limit counts the raw text, including leading and trailing spaces.
            Toast.makeText(mContext,"标题字数在50字内",Toast.LENGTH_SHORT).show();
            tvIssue.setClickable(true);
            return;
        }
        // 话题的描述
        if (TextUtils.isEmpty(etCotent.getText().toString().trim())){
            Toast.makeText(mContext,"请您输入话题描述...",Toast.LENGTH_SHORT).show();
            etCotent.setText("");
            tvIssue.setClickable(true);
            return;
        }
        // Same rule for the content, with a limit of 200 characters.
        if(etCotent.getText().length()>200){
            Toast.makeText(mContext,"内容字数在200字内",Toast.LENGTH_SHORT).show();
            tvIssue.setClickable(true);
            return;
        }

        //检查采集信息的必填项，并拼接id和value
        collectIds = "";
        // Both strings are reset so a retry after a failed check does not append to the previous
        // attempt.
        collectValues = "";
        // Row i of the container is matched to dataCollect entry i, the order in which
        // isNeedCollectUserEdit built them.
        for (int i = 0; i < linear_subUserInfo.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) linear_subUserInfo.getChildAt(i);
            EditText childAt = (EditText) linearLayout.getChildAt(1);
            // A field with isRequired equal to 1 and only blanks stops the submit, with a toast of
            // its hint followed by "(必填)".
            if (dataCollect.get(i).isRequired==1&&TextUtils.isEmpty(childAt.getText().toString().trim())){
                childAt.setText("");
                //展示为必填写项目
                BaseTools.getInstance().showToast(activity,childAt.getHint().toString()+"(必填)");
                tvIssue.setClickable(true);
                return;
            }
            // Ids and values are joined with commas in the same order; e.g. ids 5 and 7 with
            // values "a" and "" give "5,7" and "a,".
            if (i==0){
                collectIds = collectIds + dataCollect.get(i).id+"";
                collectValues = collectValues + childAt.getText().toString();
            }else {
                collectIds = collectIds + ","+dataCollect.get(i).id+"";
                collectValues = collectValues + ","+childAt.getText().toString();
            }
        }
        // Only after every check passes are the pictures handed on for upload and saving.
        base64Encoder(pathList);
    }

    /***
     *  多图片上传
     * **/
    private synchronized void base64Encoder(final List<String> paths ){
        // images is reset on every submit so an earlier upload is never reused. Uploads run on a
        // worker thread. The success callback only posts ENC0DER_FINISH, so the save request is
        // built on the handler's thread. On error a toast is shown, publishing is enabled again
        // and no save request is sent. Remote addresses already held are kept as they are.
        images = "";
        final List<String> remotePaths = new ArrayList<>();
        final List<String> localPaths = new ArrayList<>();
        for (String p : paths) {
            if (p.startsWith("http://") || p.startsWith("https://")) {
                remotePaths.add(p);
            } else {
                localPaths.add(p);
            }
        }
        if (localPaths.size() > 0) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    UploadFileUtils.batchUploadFilesToAliOss(
                            urls -> {
                                // 成功回调
                                images  = BaseTools.getInstance().joinToStringWithSeparator(urls, ",");
                                // Remote addresses go before the newly uploaded ones; e.g. remote
                                // r1 and uploaded u1, u2 give "r1,u1,u2".
                                if (remotePaths.size() > 0) {
                                    images = TextUtils.join(",", remotePaths) + "," + images;
                                }
                                handler.sendEmptyMessage(ENC0DER_FINISH);
                                return null;
                            },
                            message -> {
                                // 错误回调
                                ToastUtils.showShort(message);
                                // Posting to the view queues the re-enable on the UI thread.
                                tvIssue.post(() -> tvIssue.setClickable(true));
                                return null;
                            },
                            localPaths
                    );
                }
            }).start();

        } else {
            // With no local pictures the save goes straight out with the remote addresses, or an
            // empty photos value.
            images = TextUtils.join(",", remotePaths);
            // The message queues the save on the handler's thread, as in the upload path.
            handler.sendEmptyMessage(ENC0DER_FINISH);
        }

    }

    /***
     * 图片上传完成后提交问政；获取到问政信息后回显
     * **/
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            StringBuffer stringBuffer = new StringBuffer();
            if (msg.what == ENC0DER_FINISH){
                //提交到网络
                UserClass userInfo = Configs.getUserInfo();
                String url = Net.URL +"wz/save.html";
                RequestParams requestParams = new RequestParams(url);
                requestParams.addBodyParameter("appId", Configs.appId);
                // A missing user or an empty token sends an empty token, with the session id taken
                // from the user when one exists.
                if (userInfo == null||TextUtils.isEmpty(userInfo.getToken())){
                    requestParams.addBodyParameter("sessionId",userInfo == null ? "" : userInfo.getSessionId());
                    requestParams.addBodyParameter("token","");
                }else {
                    requestParams.addBodyParameter("sessionId",userInfo.getSessionId());
                    requestParams.addBodyParameter("token",userInfo.getToken());
                }
                // An empty id is sent for a new question; otherwise the existing id is sent with
                // the save.
                if (politicsId==-1){
                    requestParams.addBodyParameter("id","");
                }else {
                    requestParams.addBodyParameter("id", String.valueOf(politicsId));
                }
                requestParams.addBodyParameter("type",typeEventId);
                requestParams.addBodyParameter("regionCode",areaCode);
                requestParams.addBodyParameter("regionName",areaName);
                requestParams.addBodyParameter("title",etTitle.getText().toString().trim());
                requestParams.addBodyParameter("content",etCotent.getText().toString().trim());
                requestParams.addBodyParameter("photos",images);
                requestParams.addBodyParameter("place","");
                //添加经度 和纬度
                DecimalFormat df = new DecimalFormat("#,#####0.000000");

                // Configs.lat and Configs.lng are parsed and written with six decimals through df;
                // e.g. 39.9 gives "39.900000".
                Double wdf = Double.parseDouble(Configs.lat);
                Double jdf = Double.parseDouble(Configs.lng);
                requestParams.addBodyParameter("lat",df.format(wdf));
                requestParams.addBodyParameter("lng",df.format(jdf));
                requestParams.addBodyParameter("collectIds",collectIds);
                requestParams.addBodyParameter("collectValues", collectValues);
                RequestParams requestParams1 = HttpsUtils.setXtuilsHttps(requestParams);
                // CallBack(0) marks the response as the save result.
                x.http().post(requestParams1,new CallBack(0));
            }else if (msg.what == REQUIRE_CUSTOM_SUCESS){
                // Runs after CallBack(1) has filled politicsIssueUpdateVo and posted this message.
                etTitle.setText(politicsIssueUpdateVo.getTitle());
                etCotent.setText(politicsIssueUpdateVo.getContent());
                String typeStr = politicsIssueUpdateVo.getTypeStr().toString().trim();
                tvEventKind.setText(typeStr);
                tvAre.setText(politicsIssueUpdateVo.getRegionName());
                // Maps the label back to the same ids the type buttons set; an unknown label
                // leaves typeEventId as it was.
                if (typeStr.equals("建言献策")){
                    typeEventId = "1";
                }else if(typeStr.equals("投诉举报")){
                    typeEventId = "2";
                }else if(typeStr.equals("咨询求助")){
                    typeEventId = "3";
                }else if(typeStr.equals("其他")){
                    typeEventId = "4";
                }
                // The saved region code and name are restored so a resave sends them unchanged.
                areaCode = politicsIssueUpdateVo.getRegionCode();
                areaName =politicsIssueUpdateVo.getRegionName();
                //遍历图片  添加到scrollview
                setImageViewInScrollView(politicsIssueUpdateVo.getImages());

            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the area picker is used, read from its Serializable "area" extra.
        if(resultCode==RESULT_OK&&requestCode==AREA_CHOSE_FINISH){
            politicsAreaVo = (PoliticsAreaVo) data.getSerializableExtra("area");
            if (politicsAreaVo!=null){
                tvAre.setText(politicsAreaVo.getName());
                areaCode = politicsAreaVo.getCode();
                areaName = politicsAreaVo.getName();
            }

        }
    }
    /****
     *  按泛型指定的view类型获取控件
     * **/
    private <T extends View> T getView(int viewId) {
        // The cast is unchecked; a wrong target type fails with ClassCastException where the
        // result is assigned.
        return (T) findViewById(viewId);
    }

    /**
     * Holds local paths and remote addresses in strip order; base64Encoder reads it and the
     * gallery limit is counted from it.
     */
    private List<String> pathList;

    /***
     * 为ScrollView 中添加具体的imageView
     * **/
    private  void  setImageViewInScrollView(String imageStr){
        // Split on a non-empty string gives at least one element, so the second check never
        // returns here.
        if (TextUtils.isEmpty(imageStr))return;
        if (imageStr.split(",").length<=0)return;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screeWidth/3, screeWidth/3);
        String[] imagesList = imageStr.split(",");
        // The add tile is taken out so the pictures go before it; it is added back after the loop
        // if room remains.
        llScrollview.removeView(ivAdd);
        for (int i = 0; i < imagesList.length; i++) {
            final View view = LayoutInflater.from(mContext).inflate(R.layout.choise_image_view, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image_close);
            imageView.setVisibility(View.VISIBLE);
            imageView.bringToFront();
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llScrollview.removeView(view);
                    // The tag holds the address, so remove(Object) drops the first equal entry.
                    pathList.remove(view.getTag());
                    allImageCount --;
                    if (allImageCount<cutsomeIamgeCount){
                        llScrollview.removeView(ivAdd);
                        llScrollview.addView(ivAdd);
                    }
                }
            });
            imageView =(ImageView)view.findViewById(R.id.image);
            String str = imagesList[i];
            GlideUtils.loadImage(mContext,str,imageView,R.drawable.mis_default_error);
            view.setLayoutParams(layoutParams);
            llScrollview.addView(view);
            view.setTag(str);
            // Remote addresses are stored as they are; base64Encoder keeps http(s) entries and
            // only uploads local ones.
            pathList.add(str);
        }
        if (allImageCount<cutsomeIamgeCount){
            llScrollview.addView(ivAdd);
        }
        // The add tile is hidden when exactly nine pictures came back.
        if (imagesList.length == 9) {
            llScrollview.removeView(ivAdd);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only passes the result to the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Returning false leaves fling gestures unconsumed on this screen.
        return false;
    }
    /***
     *
     *  问政数据提交网络
     * **/
    public class CallBack extends MainCallBack{
        /**
         * Chooses the branch in onMySuccess: 0 handles the save response, 1 the edit fetch.
         */
        int type; //0 提交保存问政   1  获取问政信息用于更新

        public CallBack(int type) {
            this.type = type;
        }

        @Override
        public void onMySuccess(String result) {
            if (type==0){
                WzSaveDataClass wzsc = new WzSaveDataClass();
                wzsc.getDataClassFromStr(result);
                // Success is code "0": a toast of the message, result -1 (the value of RESULT_OK),
                // a broadcast with this action string, and the screen closes.
                if (!TextUtils.isEmpty(wzsc.code)&&wzsc.code.equals("0")){
                    showToast(wzsc.msg);
                    setResult(-1);
                    Intent intent = new Intent("politicsissue.activity.beibei.teltavia.com");
                    sendBroadcast(intent);
                    finish();
                }else {
                    // On any other code the server message is shown, or "发布失败" when it is empty.
                    if (!TextUtils.isEmpty(wzsc.msg)){
                        showToast(wzsc.msg);
                    }else {
                        showToast("发布失败");
                    }
                }
            }else if (type==1){
                //问政更新接口数据解析
                try {
                    // getString, getLong and getInt throw when a field is missing; the exception
                    // is caught below, so nothing is posted and the form stays unfilled.
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("data")){
                        JSONObject data = jsonObject.getJSONObject("data");
                        //id
                        politicsIssueUpdateVo = new PoliticsIssueUpdateVo();
                        politicsIssueUpdateVo.setQuestionId(data.getLong("questionId"));
                        //标题
                        politicsIssueUpdateVo.setTitle(data.getString("title"));
                        //内容
                        politicsIssueUpdateVo.setContent(data.getString("content"));
                        //多张图片
                        politicsIssueUpdateVo.setImages(data.getString("images"));
                        //事件类型
                        politicsIssueUpdateVo.setType(data.getInt("type"));
                        politicsIssueUpdateVo.setTypeStr(data.getString("typeStr"));
                        //区域代码
                        politicsIssueUpdateVo.setRegionCode(data.getString("regionCode"));
                        politicsIssueUpdateVo.setRegionName(data.getString("regionName"));
                        //采集信息
                        politicsIssueUpdateVo.setCollectInfo(data.optJSONArray("collectInfo"));
                        if (data.has("collectInfo")){
                            JSONArray collectInfo = data.getJSONArray("collectInfo");
                            if (collectInfo!=null){
                                // Values are written by position into editTexts, so item i fills
                                // the i-th field built from the intent extra.
                                for (int i = 0; i < collectInfo.length(); i++) {
                                    JSONObject jsonObject1 = collectInfo.getJSONObject(i);
                                    if (jsonObject1.has("value")){
                                        String value = jsonObject1.getString("value");
                                        // Empty values leave the field untouched.
                                        if(value==null||value.equals("")||value.length()<=0){
                                        }else {
                                            // The literal string "null" is treated as empty.
                                            if (TextUtils.isEmpty(jsonObject1.getString("value"))||jsonObject1.getString("value").equals("null")){
                                                editTexts.get(i).setText("");
                                            }else {
                                                editTexts.get(i).setText(jsonObject1.getString("value"));
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // The handler fills the title, content, type, area and pictures.
                        handler.sendEmptyMessage(REQUIRE_CUSTOM_SUCESS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onCancelled(Callback.CancelledException e) {

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onFinished() {
            // Runs after both success and error, hiding the progress dialog and turning publishing
            // back on.
            dismissProgressDialog();
            tvIssue.setClickable(true);
        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            // The progress dialog is shown whenever loading progress is reported.
            showProgressDialog();
        }

        @Override
        public void onWaiting() {

        }
    }
}
