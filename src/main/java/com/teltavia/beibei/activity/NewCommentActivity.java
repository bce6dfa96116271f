/*
 * Shows the comment list for one content item passed in the launching Intent, and lets the user
 * write a comment or reply with an optional picture, location and anonymity flag, praise the item
 * or a comment, collect the item, and report a comment. onCreate calls initControl, which reads
 * the extras, wires the click listeners, sends one of three detail requests chosen by fromType,
 * builds the report dialog and hands paging of the list to XlvCommentListvView. Every xUtils
 * request except the shoot-info one posts through a CallBack whose integer flag selects the branch
 * of onMySuccess that parses the reply and updates views and fields. The reply target fields
 * replyId, passiveReplyName and passiveReplyId are set by the reply entry points and read by
 * dealPicture when the comment is sent. The picture path fields, typecollect and replycount are
 * shared between the click handlers and those callback branches.
 */
package com.teltavia.beibei.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.UMShareAPI;
import com.teltavia.basecomponet.utils.KtExtKt;
import com.teltavia.beibei.R;
import com.teltavia.beibei.adapter.CommonAdapter;
import com.teltavia.beibei.common.UserIntegralSystem;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dao.SettingDao;
import com.teltavia.beibei.dataclass.CollectedDataClass;
import com.teltavia.beibei.dataclass.CommentResult;
import com.teltavia.beibei.dataclass.DoPraiseDataClass;
import com.teltavia.beibei.dataclass.GetCommentsDataClass;
import com.teltavia.beibei.dataclass.InfomationDetailDataClass;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.dataclass.SatinDataClass;
import com.teltavia.beibei.dataclass.SettingClass;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.fragement.BusinessInfoFragment;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.interfacer.CommentListInterface;
import com.teltavia.beibei.interfacer.PickPhotoInterface;
import com.teltavia.beibei.interfacer.TakePhotoInterface;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.SPreferencesmyy;
import com.teltavia.beibei.util.UploadAliYunForCommentUtil;
import com.teltavia.beibei.view.BottomDiaogThreeButton;
import com.teltavia.beibei.view.DialogView;
import com.teltavia.beibei.view.XlvCommentListvView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 评论页
 */

public class NewCommentActivity extends BaseActivity implements View.OnClickListener, CommentListInterface {

    /**
     * Request code passed to gotoLocationActivityforResult when the location row is tapped;
     * onActivityResult only reads the returned location when the result carries this code.
     */
    private static final int GETLOCATION = 1000;
    private static final int ACCESS_COARSE_LOCATION_CODE = 100;
    /**
     * initControl reassigns this field from R.id.tv_close before anything else touches it, so
     * whatever view the annotation binds here is replaced.
     */
    @BaseActivity.ID("tv_top_title")
    private TextView tvClose;
    /**
     * Item read from the "newscontent" extra; it supplies newsid, informationId, title and
     * sourceType. getDataDoPraise, getDataCollect and getReportNews read its sourceType directly,
     * so those requests need the extra to be present.
     */
    private NewListItemDataClass.NewListInfo mNewListInfo;
    private String sourceType = "";
    /**
     * Theme colour as a quoted integer string built in onCreate; the row binder places it inside
     * the font tag of the "reply to" text of reply comments.
     */
    private String replayColor = "";
    @ID("svNewDetail")
    private LinearLayout svNewDetail;
    private View mReportView;
    /**
     * Chooses the detail request in initControl: "myshoot" sends getShootInfo,
     * "SatinDetailActivity" sends getJokeInfo, and any other value, null included, sends
     * getBusinessDetail. The row binder also compares it to "myshoot".
     */
    private String fromType;
    @ID("tv_top_title")
    private TextView tv_top_title;
    @ID("tv_right")
    private TextView tv_right;
    private Context mContext;
    /**
     * Selected report reasons as code strings "1" to "11"; onClick caps it at three entries and
     * the submit button joins it into a comma-terminated list.
     */
    private ArrayList<String> mListrReportCode;//举报代码
    @ID("iv_back")
    private ImageView iv_back;
    @ID("lleditcontent")
    private LinearLayout lleditcontent;
    @ID("ivcommentshare")
    private ImageView ivcommentshare;
    @ID("btsendcomment")
    private Button btsendcomment;
    @ID("rlcommentview")
    private RelativeLayout rlcommentview;
    @ID("llnewdetaillayout")
    private LinearLayout llnewdetaillayout;
    @ID("etinputcommont")
    private EditText etinputcommont;
    @ID("llwritecomment")
    private LinearLayout llwritecomment;
    /**
     * columnsId comes from the Intent and goes only into the collect request; replycount is the
     * reply count as text, set by the flag 8 and flag 9 responses and incremented after a
     * successful comment.
     */
    private String columnsId;
    private String replycount;
    private String newsid;
    private String title;
    @ID("ivnewszan")
    private ImageView ivnewszan;

    /**
     * Source id for the comment list request and for praising the whole item, as opposed to
     * newsid, which identifies the item for the detail, collect and shoot requests.
     */
    private String informationId;
    private DialogView mDialogReport;
    private LinearLayout lldaynighmode;// 夜间模式
    private ImageView llhas_image_iamge;
    private TextView llhas_image_tv;
    @ID("xlvnewsdetailcomments")
    private XlvCommentListvView xlvnewsdetailcomments;
    /**
     * Backing list of mCommonAdapter; the flag 1 response either replaces its contents or appends
     * to them depending on isAdd.
     */
    private List<GetCommentsDataClass.CommentsInfo> mListMyComment;// 评论列表数据
    private Button btreportsubmit;
    /**
     * Empty for a top-level comment, otherwise the replyId of the comment being answered;
     * getReportNews also sends it as the sourceId, so it must point at the comment being reported.
     */
    private String replyId;
    private RelativeLayout rlTypos;// 别字或漏字
    private RelativeLayout rladvertisement;// 广告
    private RelativeLayout rlobsolete;// 内容过时
    private RelativeLayout rlrepeat;// 重复
    private RelativeLayout rlObscene;// 淫秽，反动
    private RelativeLayout rlTitleexaggeration; // 标题夸大
    private RelativeLayout rlErropointview; // 知识性错误
    private RelativeLayout rlopposedfact; // 违反事实
    private RelativeLayout rlContentformaterror; // 非内容的格式错误、、、
    private RelativeLayout rlArticlesuspectedplagiarism; // 文章疑似抄袭
    private RelativeLayout rlArticlequalitydifference; // 文章质量差，

    @ID("llcommentshare")
    private RelativeLayout llcommentshare;
    private CommonAdapter mCommonAdapter;
    @ID("ivCommentCamera")
    private ImageView ivCommentCamera;
    @ID("ivCommentGallery")
    private ImageView ivCommentGallery;
    @ID("flZanShow")
    private FrameLayout flZanShow;
    @ID("flCommentShow")
    private FrameLayout flCommentShow;
    @ID("llAddCommentShowPic")
    private LinearLayout llAddCommentShowPic;
    @ID("ivAddCommentPic")
    private ImageView ivAddCommentPic;
    @ID("llAddCommentPic")
    private LinearLayout llAddCommentPic;
    @ID("tvDeleteCommentPic")
    private TextView tvDeleteCommentPic;
    @ID("cbwhetheranonymous")
    private CheckBox cbwhetheranonymous;
    @ID("rlmycollect")
    private RelativeLayout rlmycollect;
    @ID("ivlocation")
    private ImageView ivlocation;
    @ID("lldellocation")
    private LinearLayout lldellocation;

    @ID("llplaceposition")
    private LinearLayout llplaceposition;
    @ID("tvplaceposition")
    private TextView tvplaceposition;
    private ImageView ivcollectpop;
    @ID("tvzanCount")
    private TextView tvzanCount;
    @ID("tvreplyCount")
    private TextView tvreplyCount;
    @ID("ivcollect")
    private ImageView ivcollect;
    @ID("tvpraiseCount")
    private TextView tvpraiseCount;
    /**
     * Collect state token sent as "type" by getDataCollect: "0" once the item is known to be
     * collected, "1" otherwise. It stays null until a detail or collect response sets it.
     */
    private String typecollect;
    @ID("icon_zancoumnet1")
    private ImageView icon_zancoumnet1;
    @ID("tvcommentcancel")
    private TextView tvcommentcancel;
    private ImageView ivpopzan;
    /**
     * Name and user id of the author being replied to; cleared with replyId for a top-level
     * comment and passed to the upload utility by dealPicture.
     */
    private String passiveReplyName;
    private String passiveReplyId;
    /**
     * Location text sent with the comment; btsendcomment sets it to "" while the location row
     * still shows its placeholder prompt.
     */
    private String location;
    /**
     * Bottom copy/reply/report dialog; a new instance is stored here on every row click so
     * hideDialog and the report response can dismiss it later.
     */
    private BottomDiaogThreeButton dialog;
    /**
     * List position from the Intent, echoed back in the UPDATE_COMMENT_NUM broadcast so the
     * receiver can update that row's count.
     */
    private int position;
    /**
     * Dismisses the row action dialog when one has been created and is still showing; a null field
     * or a hidden dialog is left alone.
     */
    public void hideDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
    /**
     * mCamerPath is the local path previewed in the compose panel; mCamerPathToServer is the same
     * path once a picture has been chosen and is what dealPicture uploads.
     */
    private String mCamerPath; //照片地址
    private String mCamerPathToServer; //照片地址
    private ArrayList<String> mListLocation; //经纬度
    /**
     * Photos returned by the gallery picker; created in initControl before any picker callback can
     * run, and read by the camera button when Configs.commentflag is set.
     */
    private ArrayList<String> mListPictureAdd = null; //图片数据,有时候需要用添加之前的图片
    /**
     * Path handed to the upload utility; dealPicture copies mCamerPathToServer into it, and the
     * cancel, delete and send-result paths reset it to "".
     */
    private String uploadPictureStr; //原始传递给服务器的地址
    /**
     * Id from the "politicsId" extra, defaulting to 0, sent to the list view and in the
     * POLITICS_VIEW_DETAIL broadcast after a successful comment.
     */
    private long politicsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newcomment);
        // getColor returns a packed ARGB int, so the colour ends up as its decimal value between
        // single quotes, ready to drop into a font color attribute.
        replayColor = "'" + getResources().getColor(R.color.app_theme_color) + "'";
        // The layout must already be set here, since initControl reads the injected view fields at
        // once.
        initControl();
    }

    private void initControl() {
        // Registered first so the fragment's receiver can hear count updates caused by the detail
        // request sent below; onDestroy unregisters it.
        registerBoradcastReceiver();
        // Created before the gallery button is wired, because the picker callback clears and fills
        // this list without a null check.
        mListPictureAdd = new ArrayList<>();
        ivCommentCamera.setOnClickListener(this);
        tvDeleteCommentPic.setOnClickListener(this);
        ivCommentGallery.setOnClickListener(this);
        llAddCommentPic.setVisibility(View.VISIBLE);
        position = getIntent().getIntExtra("position", 0);
        // Set before any request is sent, because noNetNote and the upload utility read mContext.
        mContext = this;
        flZanShow.setVisibility(View.GONE);
        politicsId = getIntent().getLongExtra("politicsId",0);
        fromType = getIntent().getStringExtra("fromType");
        tv_top_title.setText("评论列表");
        tv_top_title.setTextSize(20);
        tvClose = findViewById(R.id.tv_close);
        tvClose.setVisibility(View.VISIBLE);
        tvClose.setText("");

        mListMyComment = new ArrayList<>();
        mListLocation = new ArrayList<>();
        // getExtras must return a bundle here; a missing "newscontent" entry leaves mNewListInfo
        // null and newsid, informationId, title and sourceType unset.
        mNewListInfo = (NewListItemDataClass.NewListInfo) getIntent().getExtras().getSerializable("newscontent");
        if (mNewListInfo != null) {
            newsid = mNewListInfo.id;
            informationId = mNewListInfo.informationId;
            title = mNewListInfo.title;
            sourceType = mNewListInfo.sourceType;
        }
        // The rows below are hidden on this screen; the praise, collect and share controls they
        // contain stay wired to onClick but cannot be reached while hidden.
        columnsId = getIntent().getStringExtra("columnsId");
        mListrReportCode = new ArrayList<>();
        tv_right.setVisibility(View.INVISIBLE);
        flCommentShow.setVisibility(View.GONE);
        rlmycollect.setVisibility(View.GONE);
        llcommentshare.setVisibility(View.GONE);
        //-----监听-----start-----

        tv_right.setOnClickListener(this);
        ivcommentshare.setOnClickListener(this);
        ivnewszan.setOnClickListener(this);
        ivcollect.setOnClickListener(this);
        ivcollect.setOnClickListener(this);
        llwritecomment.setOnClickListener(this);
        lldellocation.setOnClickListener(this);
        rlcommentview.setOnClickListener(this);
        // In Android, setting even a null click listener marks the view clickable, so touches on
        // the edit area are consumed there instead of being passed to an enclosing view.
        lleditcontent.setOnClickListener(null);
        btsendcomment.setOnClickListener(this);
        flCommentShow.setOnClickListener(this);
        llplaceposition.setOnClickListener(this);
        tvcommentcancel.setOnClickListener(this);
        // Focus is requested up front so the input is ready when the compose panel is shown.
        etinputcommont.setFocusable(true);
        etinputcommont.setFocusableInTouchMode(true);
        icon_zancoumnet1.setOnClickListener(this);
        etinputcommont.requestFocus();

        tv_right.setText("");
        // The span covers indices 0 to 4, the whole of "icon", so the right title shows only the
        // ellipse bitmap and none of the four letters.
        android.graphics.Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_ellipse);
        ImageSpan span = new ImageSpan(this, bitmap);
        SpannableString ss = new SpannableString("icon");
        ss.setSpan(span, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_right.setText(ss);

        iv_back.setOnClickListener(this);
        // Each row is bound by mHandleCallBackListComment with a ViewHolderListComment, using the
        // item_deliciouscomment layout and mListMyComment as data.
        mCommonAdapter = new CommonAdapter(getApplicationContext(), mListMyComment, R.layout.item_deliciouscomment, ViewHolderListComment.class,
                mHandleCallBackListComment);
        // Exactly one detail request is sent, choosing its response handler: CallBackShootInfo for
        // "myshoot", flag 9 for jokes, flag 8 for business detail.
        if (!TextUtils.isEmpty(fromType) && fromType.equals("myshoot")) {
            getShootInfo(false, "", "3", "");
        } else {
            if (!TextUtils.isEmpty(fromType) && fromType.equals("SatinDetailActivity")) {
                getJokeInfo(false, "" , "");
            } else {
                getBusinessDetail();
            }
        }
        // Within this file the progress dialog is closed by CallBack.onFinished for flag 1 and by
        // dismissProgress, the CommentListInterface callback.
        showProgressDialog();
        //对话框加载布局文件
        mReportView = LayoutInflater.from(mContext).inflate(R.layout.item_report_view, null);
        lldaynighmode = (LinearLayout) mReportView.findViewById(R.id.lldaynighmode);
        mDialogReport = new DialogView(mContext, mReportView);
        rladvertisement = (RelativeLayout) mReportView.findViewById(R.id.rladvertisement);// 广告
        rladvertisement.setOnClickListener(this);
        rlobsolete = (RelativeLayout) mReportView.findViewById(R.id.rlobsolete);// 内容过时
        rlobsolete.setOnClickListener(this);
        rlrepeat = (RelativeLayout) mReportView.findViewById(R.id.rlrepeat);// 重复
        rlrepeat.setOnClickListener(this);
        rlTypos = (RelativeLayout) mReportView.findViewById(R.id.rlTypos);// 别字或漏字
        rlTypos.setOnClickListener(this);
        rlObscene = (RelativeLayout) mReportView.findViewById(R.id.rlObscene);// 淫秽，反动
        rlObscene.setOnClickListener(this);
        rlTitleexaggeration = (RelativeLayout) mReportView.findViewById(R.id.rlTitleexaggeration);// 标题夸大
        rlTitleexaggeration.setOnClickListener(this);
        rlErropointview = (RelativeLayout) mReportView.findViewById(R.id.rlErropointview);// 知识性错误
        rlErropointview.setOnClickListener(this);
        rlopposedfact = (RelativeLayout) mReportView.findViewById(R.id.rlopposedfact);// 违反事实
        rlopposedfact.setOnClickListener(this);

        rlContentformaterror = (RelativeLayout) mReportView.findViewById(R.id.rlContentformaterror);// 非内容的格式错误、、、
        rlContentformaterror.setOnClickListener(this);
        rlArticlesuspectedplagiarism = (RelativeLayout) mReportView.findViewById(R.id.rlArticlesuspectedplagiarism);// 文章疑似抄袭
        rlArticlesuspectedplagiarism.setOnClickListener(this);
        rlArticlequalitydifference = (RelativeLayout) mReportView.findViewById(R.id.rlArticlequalitydifference);// 文章质量差，
        rlArticlequalitydifference.setOnClickListener(this);
        rlclosedialog = (RelativeLayout) mReportView.findViewById(R.id.rlclosedialog);// 右上角的关闭图标
        rlclosedialog.setOnClickListener(this);
        btreportsubmit = (Button) mReportView.findViewById(R.id.btreportsubmit);// 提交举报
        btreportsubmit.setOnClickListener(this);
        // The list view gets the same identifiers and this activity as its CommentListInterface,
        // so it can call back into showProgress, dismissProgress and replyComment.
        xlvnewsdetailcomments.setCommentListData(fromType, mNewListInfo, columnsId, politicsId, position, this);
        // Loads the first page of comments inside the list view; this is separate from the detail
        // request sent above.
        xlvnewsdetailcomments.getDataFromNet();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any dialog the list view left open when this screen returns to the foreground.
        xlvnewsdetailcomments.hideDialog();
    }

    @Override
    public void onClick(View v) {
        // All click handling for the screen goes through this switch: eleven report toggles, the
        // compose panel, collect, location, picture and praise buttons.
        switch (v.getId()) {
            case R.id.rladvertisement: // 广告
                // With three reasons already chosen, tapping an unselected one does nothing, while
                // a selected one can still be cleared; e.g. with "1","4","5" chosen, rlrepeat is
                // ignored but rladvertisement removes "1".
                if (mListrReportCode.size() == 3 && !rladvertisement.isSelected()) {
                    return;
                }
                if (rladvertisement.isSelected()) {
                    rladvertisement.setSelected(false);
                    // remove(Object) drops the first equal string, not an index, so "1" is removed
                    // wherever it sits in the list.
                    mListrReportCode.remove("1");
                } else {
                    rladvertisement.setSelected(true);
                    mListrReportCode.add("1");
                }
                break;
            // Cancelling discards the draft: picture paths, preview, text and panel are cleared,
            // then the keyboard is hidden with the input's window token.
            case R.id.tvcommentcancel:
                mCamerPath = "";
                mCamerPathToServer = "";
                uploadPictureStr = "";
                ivAddCommentPic.setImageResource(0);
                llAddCommentShowPic.setVisibility(View.GONE);
                etinputcommont.setText("");
                rlcommentview.setVisibility(View.GONE);
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(NewCommentActivity.this.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
                break;
            case R.id.llcollect:
                // Collecting needs a user token; without one only a toast is shown and no request
                // is sent.
                if (TextUtils.isEmpty(Configs.getUserToken())) {
                    showToast("请登录后收藏");
                    return;
                }
                getDataCollect(false, title, newsid, ivcollectpop, columnsId);
                break;
            case R.id.ivcollect:
                if (TextUtils.isEmpty(Configs.getUserToken())) {
                    showToast("请登录后收藏");
                    return;
                }
                getDataCollect(false, title, newsid, ivcollect, columnsId);
                break;
            // Putting the placeholder prompt back makes btsendcomment send an empty location, and
            // the icon returns to its no-location background.
            case R.id.lldellocation: // 删除位置
                tvplaceposition.setText("点击获取位置");
                lldellocation.setVisibility(View.GONE);
                ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
                break;
            // Opening the report dialog starts from a clean state: all options deselected, codes
            // cleared and the night-mode background applied.
            case R.id.llrepoetnewsdetail: // 打开举报对话框
                setReportSelectFalse();
                mListrReportCode.clear();
                setDayAndNight();
                mDialogReport.show();
                break;
            case R.id.rlTypos: // 别字或漏字
                if (mListrReportCode.size() == 3 && !rlTypos.isSelected()) {
                    return;
                }
                if (rlTypos.isSelected()) {
                    rlTypos.setSelected(false);
                    mListrReportCode.remove("4");
                } else {
                    rlTypos.setSelected(true);
                    mListrReportCode.add("4");
                }
                break;
            case R.id.rlobsolete: // 内容过时
                if (mListrReportCode.size() == 3 && !rlobsolete.isSelected()) {
                    return;
                }
                if (rlobsolete.isSelected()) {
                    rlobsolete.setSelected(false);
                    mListrReportCode.remove("2");
                } else {
                    rlobsolete.setSelected(true);
                    mListrReportCode.add("2");
                }
                break;
            case R.id.rlrepeat: // 重复
                if (mListrReportCode.size() == 3 && !rlrepeat.isSelected()) {
                    return;
                }
                if (rlrepeat.isSelected()) {
                    rlrepeat.setSelected(false);
                    mListrReportCode.remove("3");
                } else {
                    rlrepeat.setSelected(true);
                    mListrReportCode.add("3");
                }
                break;
            case R.id.rlopposedfact:// 违反事实
                if (mListrReportCode.size() == 3 && !rlopposedfact.isSelected()) {
                    return;
                }
                if (rlopposedfact.isSelected()) {
                    rlopposedfact.setSelected(false);
                    mListrReportCode.remove("8");
                } else {
                    rlopposedfact.setSelected(true);
                    mListrReportCode.add("8");
                }
                break;
            case R.id.rlContentformaterror:// 非内容的格式错误
                if (mListrReportCode.size() == 3 && !rlContentformaterror.isSelected()) {
                    return;
                }
                if (rlContentformaterror.isSelected()) {
                    rlContentformaterror.setSelected(false);
                    mListrReportCode.remove("9");
                } else {
                    rlContentformaterror.setSelected(true);
                    mListrReportCode.add("9");
                }
                break;
            case R.id.rlArticlesuspectedplagiarism:// 文章疑似抄袭
                if (mListrReportCode.size() == 3 && !rlArticlesuspectedplagiarism.isSelected()) {
                    return;
                }
                if (rlArticlesuspectedplagiarism.isSelected()) {
                    rlArticlesuspectedplagiarism.setSelected(false);
                    mListrReportCode.remove("10");
                } else {
                    rlArticlesuspectedplagiarism.setSelected(true);
                    mListrReportCode.add("10");
                }
                break;
            case R.id.rlArticlequalitydifference:// 文章质量差
                if (mListrReportCode.size() == 3 && !rlArticlequalitydifference.isSelected()) {
                    return;
                }
                if (rlArticlequalitydifference.isSelected()) {
                    rlArticlequalitydifference.setSelected(false);
                    mListrReportCode.remove("11");
                } else {
                    rlArticlequalitydifference.setSelected(true);
                    mListrReportCode.add("11");
                }
                break;
            case R.id.rlErropointview:// 常识性错误
                if (mListrReportCode.size() == 3 && !rlErropointview.isSelected()) {
                    return;
                }
                if (rlErropointview.isSelected()) {
                    rlErropointview.setSelected(false);
                    mListrReportCode.remove("7");
                } else {
                    rlErropointview.setSelected(true);
                    mListrReportCode.add("7");
                }
                break;
            case R.id.llplaceposition:
                // Opens the location picker; the chosen text comes back through onActivityResult
                // under GETLOCATION.
                BaseTools.getInstance().gotoLocationActivityforResult(this, GETLOCATION);
                break;
            // Removes the attached picture by clearing all three path fields, so dealPicture has
            // nothing to upload.
            case R.id.tvDeleteCommentPic:
                mCamerPath = "";
                mCamerPathToServer = "";
                uploadPictureStr = "";
                ivAddCommentPic.setImageResource(0);
                llAddCommentShowPic.setVisibility(View.GONE);
                break;
            case R.id.rlTitleexaggeration:// 标题夸大
                if (mListrReportCode.size() == 3 && !rlTitleexaggeration.isSelected()) {
                    return;
                }
                if (rlTitleexaggeration.isSelected()) {
                    rlTitleexaggeration.setSelected(false);
                    mListrReportCode.remove("6");
                } else {
                    rlTitleexaggeration.setSelected(true);
                    mListrReportCode.add("6");
                }
                break;
            case R.id.rlObscene:// 淫秽，反动
                if (mListrReportCode.size() == 3 && !rlObscene.isSelected()) {
                    return;
                }
                if (rlObscene.isSelected()) {
                    rlObscene.setSelected(false);
                    mListrReportCode.remove("5");
                } else {
                    rlObscene.setSelected(true);
                    mListrReportCode.add("5");
                }
                break;
            // Closes the report dialog only if it exists and is showing, leaving the chosen codes
            // in place until the next opening clears them.
            case R.id.rlclosedialog:// 点击右上角的关闭按钮
                if (mDialogReport != null) {
                    if (mDialogReport.isShowing()) {
                        mDialogReport.dismiss();
                    }
                }
                break;
            case R.id.btreportsubmit: // 举报提交按钮
                // An empty selection is refused with a toast; no request is sent.
                if (mListrReportCode.size() == 0) {
                    showToast("至少选择一个举报类型才可以提交");
                } else {
                    // Codes are joined in selection order with a comma after each one, e.g.
                    // ["1","4"] becomes "1,4,".
                    String report_code_string = "";
                    for (int i = 0; i < mListrReportCode.size(); i++) {
                        report_code_string += mListrReportCode.get(i) + ",";
                    }
                    // Type "1" and the current replyId go with the codes; the flag 5 response
                    // closes the dialogs and reports the outcome.
                    getReportNews(report_code_string, "1", replyId);// 调用举报方法,评论的时候要传值 评论ID给后台
                }
                break;
            case R.id.llwritecomment:
                // Only a user object with an empty token is sent to login; when getUserInfo
                // returns null the code falls through and opens the compose panel.
                UserClass user_temp = Configs.getUserInfo();
                if (user_temp != null) {
                    if (TextUtils.isEmpty(user_temp.getToken())) {
                        BaseTools.getInstance().showToast(mContext, "请登录后评论");
                        Configs.gotoLogin(this);
                        return;
                    }
                }
                // Clearing the reply targets makes the next send a top-level comment on the item
                // rather than a reply.
                replyId = "";
                passiveReplyName = "";
                passiveReplyId = "";
                rlcommentview.setVisibility(View.VISIBLE);
                // The anonymous option is offered only when a token exists.
                if (TextUtils.isEmpty(Configs.getUserToken())) {
                    cbwhetheranonymous.setVisibility(View.GONE);
                } else {
                    cbwhetheranonymous.setVisibility(View.VISIBLE);
                }
                // toggleSoftInput with flag 0 shows the keyboard when it is hidden.
                InputMethodManager im = (InputMethodManager) getSystemService(NewCommentActivity.this.INPUT_METHOD_SERVICE);
                im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // The right title stays disabled while the compose panel is open; tapping the dim
                // background re-enables it.
                tv_right.setClickable(false);
                break;
            case R.id.btsendcomment: // 点击发送评论
                // Text that is empty after trimming is refused, and the input is emptied so stray
                // spaces do not stay behind.
                if (TextUtils.isEmpty(etinputcommont.getText().toString().trim())) {
                    showToast("请输入评论内容");
                    etinputcommont.setText("");
                    return;
                } else {
                    //处理
                    try {
                        // The placeholder prompt means no location was chosen, so an empty
                        // location is sent; any other text, such as a picked address, is sent as
                        // is.
                        if (!TextUtils.isEmpty(tvplaceposition.getText().toString()) && tvplaceposition.getText().toString().equals("点击获取位置")) {
                            location = "";
                        } else {
                            location = tvplaceposition.getText().toString();
                        }
                        // The anonymity choice travels as the strings "true" or "false".
                        String isanonymous = cbwhetheranonymous.isChecked() ? "true" : "false";
                        // The send button stays disabled until CallBack.onFinished re-enables it,
                        // which blocks double sends while the upload and comment request run.
                        btsendcomment.setClickable(false);
                        // Any exception from building the request is caught and printed here,
                        // which leaves the send button disabled.
                        dealPicture(isanonymous);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.iv_back:
                // RESULT_OK is set on both the back button and the hardware back key.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.rlcommentview: // 当点击的是黑屏的时候
                // Tapping the dim background outside the editor discards the draft text and
                // picture, hides the keyboard and panel, and re-enables the right title.
                if (rlcommentview.isShown()) {
                    uploadPictureStr = "";
                    mCamerPath = "";
                    mCamerPathToServer = "";
                    ivAddCommentPic.setImageResource(0);
                    llAddCommentShowPic.setVisibility(View.GONE);
                    etinputcommont.setText("");
                    InputMethodManager imm1 = (InputMethodManager) getSystemService(NewCommentActivity.this.INPUT_METHOD_SERVICE);
                    imm1.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
                    rlcommentview.setVisibility(View.GONE);
                    tv_right.setClickable(true);
                }
                break;
            case R.id.llhas_image: // 让文章无图
                try {
                    // Flips isNoPic on settings row 1 between 1 and 0 and stores it; any
                    // exception, a missing row included, is caught and printed.
                    SettingDao settingDao = new SettingDao(mContext);
                    SettingClass setting = settingDao.queryForId(1);
                    if (setting.getIsNoPic() == 1) {// 这是显示无图模式
                        llhas_image_tv.setText("有图模式");
                        llhas_image_iamge.setImageResource(R.drawable.photo);
                        setting.setIsNoPic(0);
                        // 保存到数据库
                        SettingDao sdao = new SettingDao(mContext);
                        sdao.update(setting);

                    } else {
                        llhas_image_tv.setText("无图模式");
                        llhas_image_iamge.setImageResource(R.drawable.non_photo);
                        setting.setIsNoPic(1);
                        // 保存到数据库
                        SettingDao sdao = new SettingDao(mContext);
                        sdao.update(setting);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ivCommentCamera:
                BaseTools.getInstance().closeKeyBoard(v);
                // Configs.commentflag is set once a gallery photo was picked; then the first
                // picked path is loaded into mCamerPath before the camera opens, otherwise it
                // starts empty.
                if(Configs.commentflag){
                    if(mListPictureAdd != null && mListPictureAdd.size() > 0)
                        mCamerPath = mListPictureAdd.get(0);
                    else
                        mCamerPath = "";
                }else{
                    mCamerPath = "";
                }
                BaseTools.getInstance().getPicTakePhoto(new TakePhotoInterface() {
                    @Override
                    public void callBackTakePhoto(String cameraImgPath) {
                        mCamerPath = cameraImgPath;
                        mCamerPathToServer = mCamerPath;
                        llAddCommentShowPic.setVisibility(View.VISIBLE);
                        ivAddCommentPic.setImageResource(0);
                        ImageLoader.getInstance().displayImage("file://" + mCamerPath, ivAddCommentPic);
                    }
                });
                break;
            case R.id.ivCommentGallery:
                BaseTools.getInstance().closeKeyBoard(v);
                // The picker is asked for a single photo; only the first returned path is
                // previewed and uploaded.
                BaseTools.getInstance().getPicPickPhoto(1, new PickPhotoInterface() {
                    @Override
                    public void callBackPickPhoto(List<String> selectPhoto) {
                        // Previous picks are replaced, not merged, so mListPictureAdd holds only
                        // the latest selection.
                        if (mListPictureAdd.size() > 0) mListPictureAdd.clear();
                        mListPictureAdd.addAll(selectPhoto);
                        if(mListPictureAdd != null && mListPictureAdd.size() > 0) {
                            mCamerPath = mListPictureAdd.get(0);
                            mCamerPathToServer = mCamerPath;
                            llAddCommentShowPic.setVisibility(View.VISIBLE);
                            ivAddCommentPic.setImageResource(0);
                            ImageLoader.getInstance().displayImage("file://" + mCamerPath, ivAddCommentPic);
                            // Only set when at least one photo came back, so an empty pick does
                            // not change what the camera button preloads.
                            Configs.commentflag = true;
                        }
                    }
                });
                break;
            case R.id.icon_zancoumnet1:
                // Praises the whole item by informationId with an empty user id; no layout is
                // passed, so nothing is disabled while the request runs.
                getDataDoPraise(false, "", title, informationId, icon_zancoumnet1, tvzanCount, null);
                break;
            default:
                break;
        }
    }

    private void dealPicture(String isanonymous) {
        // With no new picture, uploadPictureStr keeps its last value, which the cancel, delete and
        // send-result paths reset to "".
        if (!TextUtils.isEmpty(mCamerPathToServer))
            uploadPictureStr =  mCamerPathToServer;

        //1: 上传图片到阿里云，并把得到的URL给评论接口
        //2.调用原有的评论接口
        NewListItemDataClass.NewListInfo dataClass = (NewListItemDataClass.NewListInfo) KtExtKt.parseObjToObj(mNewListInfo, NewListItemDataClass.NewListInfo.class);
        // The item is converted by KtExtKt.parseObjToObj and its sourceId set to newsid; the
        // result, location, reply targets, trimmed text and anonymity flag go to the upload
        // utility, whose reply arrives in CallBack flag 7.
        dataClass.sourceId = newsid;
        UploadAliYunForCommentUtil.INSTANCE.uploadAliYunSingle(btsendcomment,mContext, uploadPictureStr, dataClass, location, replyId, passiveReplyName, passiveReplyId, etinputcommont.getText().toString().trim(), isanonymous, "",new CallBack(false, 7, null, null, null));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI first, whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Only a successful location pick is handled; a cancelled picker leaves the current
        // location text unchanged.
        if (resultCode == RESULT_OK && requestCode == GETLOCATION) {
            String data_result = data.getStringExtra("location");
            tvplaceposition.setText(data_result);
            // The picker may return the placeholder prompt itself, in which case the delete button
            // and icon stay in their no-location state.
            if (!TextUtils.isEmpty(tvplaceposition.getText().toString()) && tvplaceposition.getText().toString().equals("点击获取位置")) {
                lldellocation.setVisibility(View.GONE);
                ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
            } else {
                lldellocation.setVisibility(View.VISIBLE);
                ivlocation.setBackground(getResources().getDrawable(R.drawable.comment_location));
            }
            // After a one-second delay on the input's handler, focus goes back to the comment
            // field and the keyboard is shown again so typing can continue.
            etinputcommont.postDelayed(new Runnable() {
                @Override
                public void run() {
                    etinputcommont.setFocusable(true);
                    etinputcommont.setFocusableInTouchMode(true);
                    etinputcommont.requestFocus();
                    InputMethodManager im1 = (InputMethodManager) etinputcommont.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    im1.showSoftInput(etinputcommont, 0);
                }
            }, 1000);
        }
    }

    @Override
    public void showProgress() {
        // Progress callbacks from the list view map straight onto the base activity's progress
        // dialog.
        showProgressDialog();
    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }

    /**
     * Called by the list view with the comment to answer: it stores that comment as the reply
     * target and opens the compose panel with the keyboard, like the row reply button.
     */
    @Override
    public void replyComment(GetCommentsDataClass.CommentsInfo info) {
        etinputcommont.setFocusable(true);
        etinputcommont.setFocusableInTouchMode(true);
        etinputcommont.requestFocus();
        replyId = info.replyId;
        passiveReplyName = info.userName;
        passiveReplyId = info.userId;
        rlcommentview.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(Configs.getUserToken())) {
            cbwhetheranonymous.setVisibility(View.GONE);
        } else {
            cbwhetheranonymous.setVisibility(View.VISIBLE);
        }
        InputMethodManager im = (InputMethodManager) getSystemService(NewCommentActivity.this.INPUT_METHOD_SERVICE);
        im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Left empty; the list is already shown on this screen.
     */
    @Override
    public void goToCommentList() {

    }

    // 获取评论的内容
    private void getDataComments(boolean isAdd, String lastReplyId) {
        // Loads comments for informationId, using lastReplyId for paging; the flag 1 response
        // replaces the list when isAdd is false. noNetNote only warns, and the request is sent
        // even when offline.
        noNetNote();
        RequestParams params = new RequestParams(Net.URL + "comments.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserSession());
        params.addBodyParameter("token", Configs.getUserToken());
        params.addBodyParameter("sourceId", informationId);
        params.addBodyParameter("sourceType", sourceType);
        params.addBodyParameter("lastReplyId", lastReplyId);
        RequestParams requestParams = HttpsUtils.setXtuilsHttps(params);
        x.http().post(requestParams, new CallBack(isAdd, 1, null, null, null));
    }

    // 获取点赞功能的数据--在评论列表页面中
    private void getDataDoPraise(boolean isAdd, String userId, String tiele, String sourceId, ImageView imageview, TextView textview, LinearLayout ll) {
        // Praises the item or a comment: userId is the comment author or empty, the title field
        // carries the item title or comment text, and sourceId picks the target. The views ride in
        // the flag 2 callback so the count can be bumped and the layout re-enabled.
        noNetNote();
        RequestParams params = new RequestParams(Net.URL + "/doPraise.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserSession());
        params.addBodyParameter("token", Configs.getUserToken());
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("title", tiele);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("sourceId", sourceId);
        params.addBodyParameter("v", "1");
        params.addBodyParameter("sourceType", mNewListInfo.sourceType);
        RequestParams requestParams = HttpsUtils.setXtuilsHttps(params);
        x.http().post(requestParams, new CallBack(isAdd, 2, imageview, textview, ll));
    }

    // 获取收藏功能数据
    private void getDataCollect(boolean isAdd, String title, String sourceId, ImageView imageView, String columnsId) {
        // Toggles collection of the item using typecollect as the type; the flag 4 response
        // decides whether the outcome was a collect or an uncollect.
        noNetNote();
        RequestParams params = new RequestParams(Net.URL + "collect.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserSession());
        params.addBodyParameter("token", Configs.getUserToken());
        params.addBodyParameter("type", typecollect);
        params.addBodyParameter("columnsId", columnsId);
        params.addBodyParameter("title", title);
        params.addBodyParameter("sourceId", sourceId);
        params.addBodyParameter("sourceType", mNewListInfo.sourceType);
        RequestParams requestParams = HttpsUtils.setXtuilsHttps(params);
        x.http().post(requestParams, new CallBack(isAdd, 4, imageView, null, null));
    }

    // 获取举报功能数据（评论列表界面使用此获取举报的方法）
    private void getReportNews(String code, String type, String replyId) {
        // Reports the comment whose id is passed in, with an empty content and the
        // comma-terminated reason codes; handled by flag 5.
        noNetNote();
        RequestParams params = new RequestParams(Net.URL + "/commentReport.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserSession());
        params.addBodyParameter("token", Configs.getUserToken());
        params.addBodyParameter("content", "");
        params.addBodyParameter("sourceId", replyId);
        params.addBodyParameter("sourceType", mNewListInfo.sourceType);
        params.addBodyParameter("type", type);
        params.addBodyParameter("reportCodes", code);// 举报码
        RequestParams requestParams = HttpsUtils.setXtuilsHttps(params);
        x.http().post(requestParams, new CallBack(false, 5, null, null, null));
    }

    /**
     * Detail request for joke items by newsid with empty paging values; flag 9 updates the reply
     * count.
     */
    private void getJokeInfo(boolean isAdd, String lastOnlineTime, String lastId) {
        noNetNote();
        RequestParams params = new RequestParams(Net.URL + "jokeInfo.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserSession());
        params.addBodyParameter("token", Configs.getUserToken());
        params.addBodyParameter("id", newsid);
        params.addBodyParameter("lastOnlineTime", lastOnlineTime);
        params.addBodyParameter("lastId", lastId);
        RequestParams requestParams = HttpsUtils.setXtuilsHttps(params);
        x.http().post(requestParams, new CallBack(false, 9, null, null, null));
    }

    /**
     * Detail request for other items; flag 8 fills the reply and praise counts and the praise and
     * collect states.
     */
    private void getBusinessDetail() {
        noNetNote();
        RequestParams params = new RequestParams(Net.URL + "/getBusinessDetail.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserSession());
        params.addBodyParameter("token", Configs.getUserToken());
        // Items with sourceType "1" are looked up by newsid, any other item by its informationId.
        if (mNewListInfo != null && !TextUtils.isEmpty(mNewListInfo.getSourceType()) && mNewListInfo.getSourceType().equals("1")) {
            params.addBodyParameter("sourceId", newsid);
        } else {
            params.addBodyParameter("sourceId", mNewListInfo.getInformationId());
        }
        params.addBodyParameter("v", "1");
        params.addBodyParameter("sourceType", sourceType);
        RequestParams requestParams = HttpsUtils.setXtuilsHttps(params);
        x.http().post(requestParams, new CallBack(false, 8, null, null, null));
    }
    /**
     * Clears the draft after a successful comment; mCamerPathToServer has already been cleared at
     * the top of the flag 7 branch.
     */
    private void resetCommentShow(){
        uploadPictureStr = "";
        mCamerPath = "";
        ivAddCommentPic.setImageResource(0);
        llAddCommentShowPic.setVisibility(View.GONE);
        etinputcommont.setText("");
    }

    /**
     * Back while the compose panel is shown only hides the panel and returns without passing the
     * key to the superclass; otherwise the screen finishes with RESULT_OK.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && rlcommentview.isShown()) {// 点击手机自带返回键
            rlcommentview.setVisibility(View.GONE);
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    // 清空选中状态
    private void setReportSelectFalse() {
        // Deselects all eleven report options; callers clear mListrReportCode separately so the
        // views and the list stay in step.
        rladvertisement.setSelected(false);
        rlrepeat.setSelected(false);
        rlTypos.setSelected(false);
        rlObscene.setSelected(false);
        rlTitleexaggeration.setSelected(false);
        rlErropointview.setSelected(false);
        rlopposedfact.setSelected(false);
        rlContentformaterror.setSelected(false);
        rlArticlesuspectedplagiarism.setSelected(false);
        rlArticlequalitydifference.setSelected(false);
        rlobsolete.setSelected(false);
    }

    /**
     * 发布说的数据查询
     */
    private void getShootInfo(boolean isAdd, String lastOnlineTime, String searchType, String searchValue) {
        // Shoot detail lookup by newsid with type "3" from initControl; it has its own callback
        // and skips the network warning the other requests show.
        RequestParams params = new RequestParams(Net.URL + "/shootInfo.html");
        params.addBodyParameter("v", "1");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserSession());
        params.addBodyParameter("token", Configs.getUserToken());
        params.addBodyParameter("shootInfoId", newsid);
        params.addBodyParameter("type", searchType);
        params.addBodyParameter("lastId", searchValue);// 上次信息中最后一条信息的id
        RequestParams requestParams = HttpsUtils.setXtuilsHttps(params);
        x.http().post(requestParams, new CallBackShootInfo());
    }

    /**
     * Handles only the shoot detail reply; the start, error, cancel and finish callbacks do
     * nothing.
     */
    private class CallBackShootInfo extends MainCallBack {
        @Override
        public void onStarted() {
        }

        @Override
        public void onWaiting() {
        }

        @Override
        public void onMySuccess(String success) {
            NewListItemDataClass nlidc = new NewListItemDataClass();
            nlidc.getDataClassFromStr(success);
            // Only the first entry of dataList is read; an empty or missing list shows the server
            // message instead.
            if (nlidc != null && nlidc.data != null && nlidc.data.dataList != null && nlidc.data.dataList.size() > 0) {
                if (!TextUtils.isEmpty(nlidc.data.dataList.get(0).priseCount)) {
                    tvpraiseCount.setText(nlidc.data.dataList.get(0).priseCount);
                } else {
                    tvpraiseCount.setText("");
                }
                if (!TextUtils.isEmpty(nlidc.data.dataList.get(0).isPraised) && nlidc.data.dataList.get(0).isPraised.equals("1")) {
                    ivnewszan.setSelected(true);
                } else {
                    ivnewszan.setSelected(false);
                }
                if (!TextUtils.isEmpty(nlidc.data.dataList.get(0).replyCount)) {
                    tvreplyCount.setText(nlidc.data.dataList.get(0).replyCount);
                    // The reply count is also stored under "listdatatypecount" in preferences, the
                    // same key the flag 8 and 9 branches write.
                    SPreferencesmyy.setData(mContext,"listdatatypecount",nlidc.data.dataList.get(0).replyCount);
                } else {
                    tvreplyCount.setText("");
                }
            } else {
                if (!TextUtils.isEmpty(nlidc.msg)) {
                    showToast(nlidc.msg);
                }
            }
        }

        @Override
        public void onCancelled(CancelledException arg0) {
        }

        @Override
        public void onError(Throwable e, boolean arg1) {
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }
    }

    /**
     * Unregisters the fragment receiver this activity registered in initControl.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterBoradcastReceiver();
    }
    /**
     * Only shows a toast; callers go on to send their request either way.
     */
    private void noNetNote() {
        if (!BaseActivity.isNetworkAvailable(mContext)) {
            showToast("网络不可用");
        }
    }

    /**
     * Reads settings row 1; isNightStyle 0 leaves the report panel transparent, any other value
     * gives it a "#99000000" overlay, black at 0x99 = 153/255, about 60% opacity.
     */
    private void setDayAndNight() { // 设置图标
        try {
            SettingDao settingDao = new SettingDao(mContext);
            SettingClass setting = settingDao.queryForId(1);
            if (setting.isNightStyle == 0) {
                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));
                }
            } else {
                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color.parseColor("#99000000"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent after a successful comment with the "BrowseComment" flag so listeners for
     * POLITICS_VIEW_DETAIL can update the item with this politicsId.
     */
    private void sendBoradCastComment(long politicsId) {
        Intent intent = new Intent(Configs.POLITICS_VIEW_DETAIL);
        intent.putExtra("politicsFlag", "BrowseComment");
        intent.putExtra("politicsId",  politicsId);
        sendBroadcast(intent);
    }

    /**
     * 注册广播
     */
    private void registerBoradcastReceiver() {
        // Registers the fragment's receiver against this activity for UPDATE_COMMENT_NUM, so the
        // count broadcasts sent here reach it; skipped when the fragment instance or its receiver
        // is null.
        if(null == BusinessInfoFragment.instacne || null == BusinessInfoFragment.instacne.mBroadcastReceiver){
            return;
        }
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(Configs.UPDATE_COMMENT_NUM);
        //注册广播
        registerReceiver(BusinessInfoFragment.instacne.mBroadcastReceiver, myIntentFilter);
    }

    /**
     * 取消注册广播
     */
    public void unRegisterBoradcastReceiver() {
        // Uses the same null checks as registration so it only unregisters what
        // registerBoradcastReceiver could have registered.
        if(null == BusinessInfoFragment.instacne || null == BusinessInfoFragment.instacne.mBroadcastReceiver){
            return;
        }
        unregisterReceiver(BusinessInfoFragment.instacne.mBroadcastReceiver);
    }


    /**
     * Carries the new reply count under "commoentNum" together with this screen's list position.
     */
    private void sendBroadcastComment(String commentNum){
        Intent intent = new Intent(Configs.UPDATE_COMMENT_NUM);
        intent.putExtra("commoentNum", commentNum);
        intent.putExtra("position", position);
        sendBroadcast(intent);
    }

    /**
     * Close icon of the report dialog, found in initControl.
     */
    private RelativeLayout rlclosedialog;

    /**
     * Passes permission results to the base class without handling any code here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * ViewHolder
     */
    public static class ViewHolderListComment {
        /**
         * Row holder read by mHandleCallBackListComment; CommonAdapter builds it from the class
         * given in initControl.
         */
        ImageView ivheaderImg;
        TextView tvuserName;
        TextView tvcommentTime;
        TextView tvpraise;
        TextView tvcontent; // 评论的内容
        TextView tvcommentlocation;// 评论列表上的位置信息
        ImageView ivdoPraise;// 评论列表上的赞
        LinearLayout llclickzan; // 评论列表上的点赞
        LinearLayout llReplyComment; // 回复-点击事件
        TextView tvreplyCount;// 评论列表上的关于评论列表评论数目
        LinearLayout llcommentlocation; // 评论列表上的位置信息布局
        LinearLayout llpassiveReplyview; // 被回复的布局
        TextView tvpassiveReplyContent; // 被回复的内容
        ImageView ivCommentImage; // 评论列表上的图片
    }

    /**
     * CallBackHandleListComment
     */
    private CommonAdapter.HandleCallBack mHandleCallBackListComment = new CommonAdapter.HandleCallBack() {
        // Binds one comment row: avatar, name, time, text, counts, optional picture or "reply to"
        // block, location, praise state, and the click actions for the row, praise and reply.
        @Override
        public void handle(final int position, View contentView, ViewGroup parent, Object holder, Object item) {
            final ViewHolderListComment viewHolder = (ViewHolderListComment) holder;
            final GetCommentsDataClass.CommentsInfo info = (GetCommentsDataClass.CommentsInfo) item;
            // 用户头像
            if (!TextUtils.isEmpty(info.headerImg)) {
                // A header image that fails to load, like an empty URL, is replaced by the fixed
                // drawable URI below.
                ImageLoader.getInstance().displayImage(info.headerImg, viewHolder.ivheaderImg, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {

                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                        ImageLoader.getInstance().displayImage("drawable://2131231897", viewHolder.ivheaderImg); // 默认设个固定图
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                        viewHolder.ivheaderImg.setImageBitmap(arg2);
                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {
                    }
                });
            } else {
                ImageLoader.getInstance().displayImage("drawable://2131231897", viewHolder.ivheaderImg); // 默认设个固定图
            }
            viewHolder.tvuserName.setText(info.userName);
            viewHolder.tvcommentTime.setText(info.commentTime);
            viewHolder.tvpraise.setText(info.praise);
            viewHolder.tvcontent.setText(info.content);
            // This praiseCount assignment overwrites the praise text set two lines up, so the row
            // shows praiseCount.
            viewHolder.tvpraise.setText(info.praiseCount);
            viewHolder.tvreplyCount.setText(info.replyCount);
            // Tapping the row opens the copy/reply/report dialog; the comment text goes in as the
            // string to copy.
            contentView.setOnClickListener(new ItemOnClick(info.content, info));
            // No passive reply name means a top-level comment: the reply block is hidden and any
            // attached picture is shown inline.
            if(TextUtils.isEmpty(info.passiveReplyName)){//被回复人为空
                viewHolder.llpassiveReplyview.setVisibility(View.GONE);
                if(info != null && !TextUtils.isEmpty(info.imageUrl)){
                    // The picture view stays hidden until the image has loaded with a non-null
                    // bitmap, so a failed load leaves no empty space in the row.
                    viewHolder.ivCommentImage.setVisibility(View.GONE);
                    // 设置评论列表上的大图
                    ImageLoader.getInstance().displayImage(info.imageUrl, viewHolder.ivCommentImage, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String arg0, View arg1) {

                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

                        }

                        @Override
                        public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                            // Tapping the loaded picture opens BigPicActivity2 with the image URL
                            // and the item, using the scale and alpha transition.
                            if (arg2 != null) {
                                viewHolder.ivCommentImage.setVisibility(View.VISIBLE);
                                viewHolder.ivCommentImage.setImageBitmap(arg2);
                                viewHolder.ivCommentImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mContext, BigPicActivity2.class);
                                        intent.putExtra("strImage", info.imageUrl);
                                        intent.putExtra("typeclass", "0");
                                        intent.putExtra("savedetail", "00");
                                        intent.putExtra("fromActivtiy", "newdetail");
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("newscontent", mNewListInfo);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {

                        }
                    });
                }else{
                    viewHolder.ivCommentImage.setVisibility(View.GONE);
                }
            }else{
                // For a reply comment, the inline picture is hidden and a picture icon with a blue
                // "查看图片" link is appended to the text instead.
                viewHolder.ivCommentImage.setVisibility(View.GONE);
                ImageView in=new ImageView(mContext);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_comment_pic);
                in.setImageResource(R.drawable.icon_comment_pic);
                Drawable drawable = in.getDrawable();
                // ImageSpan draws the drawable within its bounds, so they are set to the intrinsic
                // size before the span is built.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                ImageSpan span=new ImageSpan(drawable,ImageSpan.ALIGN_BASELINE);
                SpannableString ss = new SpannableString("icon");
                ss.setSpan(span, 0, "icon".length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // tvcontent was reset by setText above, so appending here does not pile up icons
                // when a row view is reused.
                viewHolder.tvcontent.append(ss);
                viewHolder.tvcontent.append(Html.fromHtml("<font color=#00a0e7>查看图片</font>"));

                // Tapping the text of a reply comment opens BigPicActivity2 with the comment's
                // imageUrl and the item.
                viewHolder.tvcontent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, BigPicActivity2.class);
                        intent.putExtra("strImage", info.imageUrl);
                        intent.putExtra("typeclass", "0");
                        intent.putExtra("savedetail", "00");
                        intent.putExtra("fromActivtiy", "newdetail");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("newscontent", mNewListInfo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
                    }
                });
                if(!TextUtils.isEmpty(fromType) && fromType.equals("myshoot")){
                    viewHolder.llpassiveReplyview.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.llpassiveReplyview.setVisibility(View.VISIBLE);
                }
                // Builds "回复  name  的评论：content" with the author name in the theme colour, e.g.
                // <font color='-1234'>name</font> when replayColor is "'-1234'".
                viewHolder.tvpassiveReplyContent.setText(Html.fromHtml("回复  <font color="+replayColor+">"+info.passiveReplyName+"</font>  "+"的评论："+info.passiveReplyContent));
            }
            // The location row appears only when the comment has a place.
            if (TextUtils.isEmpty(info.place)) {
                viewHolder.llcommentlocation.setVisibility(View.GONE);
            } else {
                viewHolder.llcommentlocation.setVisibility(View.VISIBLE);
                viewHolder.tvcommentlocation.setText(info.place);
            }
            // isPraised equal to "1" marks the praise icon selected; any other value, or none,
            // clears it.
            if (!TextUtils.isEmpty(info.isPraised) && info.isPraised.equals("1")) {
                viewHolder.ivdoPraise.setSelected(true);
            } else {
                viewHolder.ivdoPraise.setSelected(false);
            }
            // 点击点赞- 调用点赞方法
            viewHolder.llclickzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The praise area is made unclickable until the flag 2 callback re-enables it
                    // on success, failure, error, cancel or finish, which blocks repeat taps.
                    viewHolder.llclickzan.setClickable(false);
                    viewHolder.llclickzan.setClickable(false);
                    // Praises this comment: its author id, its text as title and its replyId as
                    // sourceId.
                    getDataDoPraise(false, info.userId, info.content, info.replyId, viewHolder.ivdoPraise, viewHolder.tvpraise, viewHolder.llclickzan);
                }
            });
            // 点击回复
            viewHolder.llReplyComment.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Replying from a row sets that comment as the target and opens the compose
                    // panel, the same as replyComment.
                    replyId = info.replyId;
                    passiveReplyName = info.userName;
                    passiveReplyId = info.userId;
                    rlcommentview.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(Configs.getUserToken())) {
                        cbwhetheranonymous.setVisibility(View.GONE);
                    } else {
                        cbwhetheranonymous.setVisibility(View.VISIBLE);
                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(NewCommentActivity.this.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
        }
    };

    /**
     * CallBack
     */
    private class CallBack extends MainCallBack {
        /**
         * flag selects the onMySuccess branch: 1 comment list, 2 praise, 3 and 4 collect, 5
         * report, 6 praise state, 7 comment result, 8 business detail, 9 joke detail.
         */
        private int flag;
        private ImageView imageView;
        private TextView textView;
        private LinearLayout linearLayout;
        private boolean isAdd;

        /**
         * The views are only those the request needs to update; callers pass null for the rest.
         */
        public CallBack(boolean isAdd, int flag, ImageView imageView, TextView textView, LinearLayout linearLayout) {
            this.flag = flag;
            this.imageView = imageView;
            this.textView = textView;
            this.linearLayout = linearLayout;
            this.isAdd = isAdd;
        }
        @Override
        public void onStarted() {
        }

        @Override
        public void onWaiting() {
        }

        /**
         * A cancelled praise request still re-enables the praise area.
         */
        @Override
        public void onCancelled(CancelledException arg0) {
            if (flag == 2) {
                if (linearLayout != null) {
                    linearLayout.setClickable(true);
                    linearLayout.setClickable(true);
                }
            }
        }

        @Override
        public void onFinished() {
            // The send button is re-enabled after every request using this callback, whatever its
            // flag or outcome.
            btsendcomment.setClickable(true);
            if (flag == 1) {
                dismissProgressDialog();
            }

            if (flag == 1) {
            } else if (flag == 2) {
                if (linearLayout != null) {
                    linearLayout.setClickable(true);
                }
            }
        }

        /**
         * A failed praise request re-enables the praise area so it can be tried again.
         */
        @Override
        public void onError(Throwable e, boolean arg1) {
            if (flag == 2) {
                if (linearLayout != null) {
                    linearLayout.setClickable(true);
                    linearLayout.setClickable(true);
                }
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        /**
         * Parses the reply with the data class matching flag and updates the views and fields that
         * flag owns.
         */
        @Override
        public void onMySuccess(String success) {
            if (flag == 1) { // 评论列表的内容
                GetCommentsDataClass gcdc = new GetCommentsDataClass();
                gcdc.getDataClassFromStr(success);
                // The list changes only for code "0" with a non-empty dataList, so an empty page
                // leaves the current comments in place.
                if (gcdc.data != null && gcdc.data.dataList.size() > 0 && gcdc.code != null
                        && gcdc.code.equals("0")) {
                    // isAdd false means a fresh load, so old entries are dropped before the new
                    // page is added.
                    if(!isAdd){
                        mListMyComment.clear();
                    }
                    mListMyComment.addAll(gcdc.data.dataList);
                    mCommonAdapter.notifyDataSetChanged();
                } else if (gcdc.data == null || gcdc.code == null || !gcdc.code.equals("0")) {
                    TextUtils.isEmpty(gcdc.msg);
                }
            } else if (flag == 2) { // 说客点赞
                DoPraiseDataClass dpdc = new DoPraiseDataClass();
                dpdc.getDataClassFromStr(success);
                // A missing code or anything but "0" is a failure: the praise area is re-enabled
                // and the server message, or Configs.INTENT_ERROR, is shown.
                if (TextUtils.isEmpty(dpdc.code) || !dpdc.code.equals("0")) {
                    if (linearLayout != null) {
                        linearLayout.setClickable(true);
                    }
                    if (!TextUtils.isEmpty(dpdc.msg)) {
                        showToast(dpdc.msg);
                    } else {
                        showToast(Configs.INTENT_ERROR);
                    }
                } else { // 展示赞成功
                    // An empty success message falls back to "点赞成功".
                    String msgPrompt;
                    if(TextUtils.isEmpty(dpdc.msg)){
                        msgPrompt = "点赞成功";
                    }else{
                        msgPrompt = dpdc.msg;
                    }
                    // A non-empty points value shows the integral dialog with the message;
                    // otherwise only a toast is shown.
                    if(dpdc != null && dpdc.data != null && !TextUtils.isEmpty(dpdc.data.point)){
                        UserIntegralSystem.getInstance().createCustomDialog(getLayoutInflater(), NewCommentActivity.this,msgPrompt,dpdc.data.point);
                    }else{
                        showToast(msgPrompt);
                    }

                    // Reloads the first page so the praised comment shows its updated state from
                    // the server.
                    getDataComments(false,"");
                    if (linearLayout != null) {
                        linearLayout.setClickable(true);
                        linearLayout.setClickable(true);
                    }
                    // The count goes up by one locally unless it already contains "万": "9999"
                    // becomes "1万", "12" becomes "13", and text that does not parse, such as "",
                    // becomes "1".
                    if (textView != null && !textView.getText().toString().contains("万")) {
                        if (textView.getText().toString().equals("9999")) {
                            textView.setText("1万");
                        } else {
                            int count = 1;
                            try {
                                count = Integer.parseInt(textView.getText().toString()) + 1;
                            } catch (Exception e) {
                            }
                            textView.setText(count + "");
                        }
                    }
                    imageView.setSelected(true);
                    if (ivpopzan != null) {
                        ivpopzan.setSelected(true);
                    }
                }
            } else if (flag == 3) { // 取消收藏数据
                // Collect state reply: a failure or false data marks the item uncollected with
                // typecollect "1", while true data marks it collected with "0".
                CollectedDataClass cdc = new CollectedDataClass();
                cdc.getDataClassFromStr(success);
                if (TextUtils.isEmpty(cdc.code) || !cdc.code.equals("0")) { // 请求失败
                    ivcollectpop.setSelected(false);
                    ivcollect.setSelected(false);
                    typecollect = "1";
                    if (!TextUtils.isEmpty(cdc.msg)) {
                        showToast(cdc.msg);
                    }
                } else {
                    if (cdc.data == true) { // 是收藏
                        typecollect = "0";
                        imageView.setSelected(true);
                    } else { // 取消收藏
                        imageView.setSelected(false);
                        typecollect = "1";
                    }
                }
            } else if (flag == 4) { // 收藏数据
                // Collect toggle reply: a failure shows "取消收藏", then the server message if
                // present, and marks the item uncollected.
                CollectedDataClass cdc1 = new CollectedDataClass();
                cdc1.getDataClassFromStr(success);
                if (TextUtils.isEmpty(cdc1.code) || !cdc1.code.equals("0")) { // 请求失败
                    typecollect = "1";
                    showToast("取消收藏");
                    if (imageView != null) {
                        imageView.setSelected(false);
                    }
                    ivcollect.setSelected(false);
                    if (!TextUtils.isEmpty(cdc1.msg)) {
                        showToast(cdc1.msg);
                    }
                } else { // 请求成功
                    // True data is read against the current typecollect: from "1" it means
                    // collected, from "0" it means uncollected, e.g. "1" then tap shows "收藏成功" and
                    // sets "0".
                    if (cdc1.data == true) { // 是收藏
                        // 1.变选中状态
                        // 2.typecollect变true
                        if (!TextUtils.isEmpty(typecollect) && typecollect.equals("0")) {
                            showToast("取消收藏");
                            if (imageView != null) {
                                imageView.setSelected(false);
                            }
                            ivcollect.setSelected(false);
                            typecollect = "1";
                        } else {
                            showToast("收藏成功");
                            if (imageView != null) {
                                imageView.setSelected(true);
                            }
                            ivcollect.setSelected(true);
                            typecollect = "0";
                        }
                    } else { // 取消收藏
                        // 1.变未选中状态
                        // 2.typecollect变false
                        showToast("取消收藏");
                        if (imageView != null) {
                            imageView.setSelected(false);
                        }
                        ivcollect.setSelected(false);
                        typecollect = "1";
                    }
                }
            } else if (flag == 5) { // 举报
                // Both the row dialog and the report dialog are closed before the reply is
                // checked, so they close on failure too.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                if (mDialogReport != null) {
                    if (mDialogReport.isShowing()) {
                        mDialogReport.dismiss();
                    }
                }
                CollectedDataClass cdc11 = new CollectedDataClass();
                cdc11.getDataClassFromStr(success);
                if (TextUtils.isEmpty(cdc11.code) || !(cdc11.code.equals("0"))) { // 请求失败--举报失败
                    if (!TextUtils.isEmpty(cdc11.msg)) {
                        showToast(cdc11.msg);
                    } else {
                        showToast("举报失败");
                    }
                } else { // 请求成功--举报成功
                    showToast("举报成功");
                    // A successful report clears the chosen reasons and their selection, so the
                    // next report starts empty.
                    mListrReportCode.clear();
                    setReportSelectFalse();
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
            } else if (flag == 6) { // 说说点赞列表
                // Praise state reply: the item praise icon follows the boolean data, and a failure
                // clears it.
                CollectedDataClass cdc11 = new CollectedDataClass();
                cdc11.getDataClassFromStr(success);
                if (TextUtils.isEmpty(cdc11.code) || !(cdc11.code.equals("0"))) { // 请求失败--
                    ivnewszan.setSelected(false);
                    if (!TextUtils.isEmpty(cdc11.msg)) {
                        showToast(cdc11.msg);
                    }
                } else {
                    if (cdc11.data == true) {
                        ivnewszan.setSelected(true);
                    } else {
                        ivnewszan.setSelected(false);
                    }
                }
            }else if(flag == 7){ //评论
                    // The attached picture is cleared before the result is read, so it is dropped
                    // whether the comment succeeded or not.
                    mCamerPath = "";
                    mCamerPathToServer = "";
                    uploadPictureStr = "";
                    ivAddCommentPic.setImageResource(0);
                    llAddCommentShowPic.setVisibility(View.GONE);
                    //从阿里云或本地返回的评论结果 start
                        CommentResult commentResult = new Gson().fromJson(success, CommentResult.class);
                        // The reply is parsed with Gson straight into CommentResult; code 0 is
                        // success and a positive code with points still counts as earned points.
                        String prompt = "发表评论成功，等待审核";
                        if(commentResult != null && commentResult.getCode() == 0){
                            sendBoradCastComment(politicsId);
                            // replycount may still be null or not numeric; Integer.parseInt then
                            // throws NumberFormatException, which is caught and leaves it
                            // unchanged.
                            try{
                                int countCommentCurrent = 0;
                                countCommentCurrent = Integer.parseInt(replycount);
                                countCommentCurrent++;
                                replycount = "" + countCommentCurrent;
                            }catch(NumberFormatException e){
                                e.printStackTrace();
                            }
                            // An empty message becomes "评论成功", a message containing "审核" becomes
                            // the fixed pending-review prompt, and any other message is shown as
                            // sent.
                            if(TextUtils.isEmpty(commentResult.getMessage())){
                                prompt ="评论成功";
                            }else{
                                if(commentResult.getMessage().contains("审核")){
                                    prompt = "发表评论成功，等待审核";
                                }else{
                                    prompt = commentResult.getMessage();
                                }
                            }
                            // Points above zero show the integral dialog, otherwise a toast.
                            if(commentResult.getData().getPoint() > 0){
                                UserIntegralSystem.getInstance().createCustomDialog(getLayoutInflater(), NewCommentActivity.this,prompt,String.valueOf(commentResult.getData().getPoint()));
                            }else{
                                showToast(prompt);
                            }
                            // After success the draft is cleared and the list view refreshes to
                            // show the new comment.
                            resetCommentShow();
                            xlvnewsdetailcomments.sendCommentRefresh();
                        }else if(commentResult != null && commentResult.getCode() > 0 && commentResult.getData().getPoint() > 0){
                            if(TextUtils.isEmpty(commentResult.getMessage())){
                                prompt ="评论成功";
                            }else{
                                if(commentResult.getMessage().contains("审核")){
                                    prompt = "发表评论成功，等待审核";
                                }else{
                                    prompt = commentResult.getMessage();
                                }
                            }
                            UserIntegralSystem.getInstance().createCustomDialog(getLayoutInflater(), NewCommentActivity.this,prompt,String.valueOf(commentResult.getData().getPoint()));
                        }
                        else{
                            // Any other outcome, including a reply Gson could not map, shows the
                            // server message or "评论失败".
                            if(commentResult != null && !TextUtils.isEmpty(commentResult.getMessage())){
                                showToast(commentResult.getMessage());
                            }else{
                                showToast("评论失败");
                            }
                        }
                        // Whatever the outcome, the input is emptied, the compose panel hidden and
                        // the keyboard closed.
                        etinputcommont.setText("");
                        rlcommentview.setVisibility(View.GONE);
                        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        im.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
                        //从阿里云或本地返回的评论结果  end
            } else if (flag == 8) { // 详情数据
                // Detail reply: a failure changes nothing; success fills counts and the praise and
                // collect states.
                InfomationDetailDataClass iddc = new InfomationDetailDataClass();
                iddc.getDataClassFromStr(success);
                if (TextUtils.isEmpty(iddc.code) || !(iddc.code.equals("0"))) { // 请求失败
                } else {
                    // A non-empty reply count is stored in preferences, shown, broadcast to the
                    // list fragment with this position, and kept in replycount for the increment
                    // after commenting.
                    if (!TextUtils.isEmpty(iddc.data.replyCount)) {
                        SPreferencesmyy.setData(mContext,"listdatatypecount",iddc.data.replyCount);
                        tvreplyCount.setText(iddc.data.replyCount);
                        sendBroadcastComment(iddc.data.replyCount);
                        replycount = iddc.data.replyCount;
                    } else {
                        tvreplyCount.setText("");
                    }
                    if (!TextUtils.isEmpty(iddc.data.praiseCount)) {
                        tvzanCount.setText(iddc.data.praiseCount);
                    } else {
                        tvzanCount.setText("");
                    }
                    // isPraised and isCollected are booleans here; isCollected also sets
                    // typecollect, "0" when collected and "1" otherwise, for the next collect tap.
                    if (iddc.data.isPraised) {
                        icon_zancoumnet1.setSelected(true);
                    } else {
                        icon_zancoumnet1.setSelected(false);
                    }
                    if (iddc.data.isCollected) {
                        typecollect = "0";
                        ivcollect.setSelected(true);

                    } else {
                        ivcollect.setSelected(false);
                        typecollect = "1";
                    }
                }
            } else if(flag == 9){
                // Joke detail reply: a failure shows the server message or "获取数据失败"; success
                // updates the reply count from the first entry only.
                SatinDataClass sdc = new SatinDataClass();
                sdc.getDataClassFromStr(success);
                if (TextUtils.isEmpty(sdc.code) || !sdc.code.equals("0")) {
                    if (!TextUtils.isEmpty(sdc.msg)) {
                        showToast(sdc.msg);
                    } else {
                        showToast("获取数据失败");
                    }
                } else {
                    if (sdc.data != null && sdc.data.dataList != null && sdc.data.dataList.size() > 0) {
                        if (!TextUtils.isEmpty(sdc.data.dataList.get(0).replyCount)) {
                            SPreferencesmyy.setData(mContext,"listdatatypecount",sdc.data.dataList.get(0).replyCount);
                            tvreplyCount.setText(sdc.data.dataList.get(0).replyCount);
                            replycount = sdc.data.dataList.get(0).replyCount;
                        } else {
                            tvreplyCount.setText("");
                        }
                    }
                }
            }
        }
    }

    /**
     * ItemOnClick
     */
    private class ItemOnClick implements View.OnClickListener {
        /**
         * Holds the text copied by the copy button, which the row binder fills with the comment's
         * content, and the comment used by reply and report.
         */
        private String strimageurl;
        private GetCommentsDataClass.CommentsInfo info;

        public ItemOnClick(String strimageurl, GetCommentsDataClass.CommentsInfo info) {
            this.strimageurl = strimageurl;
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            // A new dialog is built on every row click and stored in the shared dialog field,
            // replacing any earlier reference.
            dialog = new BottomDiaogThreeButton(NewCommentActivity.this);
            dialog.btn_cancel_Listener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // 展现效果
            Button btn_1 = (Button) dialog.getButton1();
            Button btn_2 = (Button) dialog.getButton2();
            Button btn_3 = (Button) dialog.getButton3();
            Button btn_cancel = (Button) dialog.getButtonCancel();
            btn_1.setText("复制");
            btn_2.setText("回复");
            btn_3.setText("举报");
            btn_1.setTextColor(Color.parseColor("#00a0e7"));
            btn_2.setTextColor(Color.parseColor("#00a0e7"));
            btn_3.setTextColor(Color.parseColor("#00a0e7"));
            btn_cancel.setTextColor(Color.parseColor("#FF4711"));
            // Copy puts the stored text on the clipboard through the android.text
            // ClipboardManager, confirms with a toast and closes the dialog.
            dialog.btn_1_Listener(new View.OnClickListener() {
                public void onClick(View v) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。 （复制text到粘贴板）
                    cm.getText();
                    cm.setText(strimageurl);
                    showToast("成功复制到剪贴板");
                    dialog.dismiss();
                }
            });
            // Reply closes the dialog, focuses the input and sets this comment as the reply target
            // before opening the compose panel.
            dialog.btn_2_Listener(new View.OnClickListener() {

                public void onClick(View v) {
                    dialog.dismiss();
                    etinputcommont.setFocusable(true);
                    etinputcommont.setFocusableInTouchMode(true);
                    etinputcommont.requestFocus();
                    replyId = info.replyId;
                    passiveReplyName = info.userName;
                    passiveReplyId = info.userId;
                    rlcommentview.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(Configs.getUserToken())) {
                        cbwhetheranonymous.setVisibility(View.GONE);
                    } else {
                        cbwhetheranonymous.setVisibility(View.VISIBLE);
                    }
                    InputMethodManager im = (InputMethodManager) getSystemService(NewCommentActivity.this.INPUT_METHOD_SERVICE);
                    im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                }
            });
            // Report sets replyId to this comment so getReportNews targets it, then opens a
            // cleared report dialog; the bottom dialog stays open until the flag 5 reply dismisses
            // it.
            dialog.btn_3_Listener(new View.OnClickListener() {
                public void onClick(View v) {
                    replyId = info.replyId;
                    setReportSelectFalse();
                    mListrReportCode.clear();
                    setDayAndNight();
                    mDialogReport.show();
                }
            });
        }
    }
}
