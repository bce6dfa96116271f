/*
 * Shows the pictures of one news item in a full-screen swipeable pager, with a description panel
 * for each picture and a bottom bar for commenting, collecting, sharing and reporting. Picture
 * URLs and descriptions come from intent extras or, when no URLs are passed, from a getImageTexts
 * request whose reply fills the same two index-parallel lists; in both cases getIntentParams then
 * builds one page per URL. Item metadata arrives as the newscontent extra (mNewListInfo, read in
 * initControls) and feeds every request. getBusinessDetail refreshes the reply count and the
 * collect state in typecollect from onCreate, onResume and after a sent comment. Most replies pass
 * through the inner CallBack, which acts on an integer flag fixed when the request is made and
 * then re-enables the more and send buttons.
 */
package com.teltavia.beibei.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.teltavia.basecomponet.permission.PermissionCallBack;
import com.teltavia.basecomponet.permission.PermissionUtils;
import com.teltavia.basecomponet.utils.KtExtKt;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.adapter.ViewPagerAdapter;
import com.teltavia.beibei.common.UserIntegralSystem;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dao.SettingDao;
import com.teltavia.beibei.dataclass.CollectedDataClass;
import com.teltavia.beibei.dataclass.CommentResult;
import com.teltavia.beibei.dataclass.InfomationDetailDataClass;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.dataclass.ShareDialogBean;
import com.teltavia.beibei.dataclass.ShareLogDataClass;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.family.speakOut.bean.NewBusinessDetail;
import com.teltavia.beibei.http.HttpCallBack;
import com.teltavia.beibei.http.HttpHelper;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.interfacer.PickPhotoInterface;
import com.teltavia.beibei.interfacer.TakePhotoInterface;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.GlideUtils;
import com.teltavia.beibei.util.SPreferencesmyy;
import com.teltavia.beibei.util.UploadAliYunForCommentUtil;
import com.teltavia.beibei.view.DialogView;
import com.teltavia.beibei.view.MyViewPager;
import com.teltavia.beibei.webview.model.IntentManager;
import com.teltavia.beibei.webview.model.WebViewIntentParam;
import com.teltavia.longclickvertifyqrcomponent.VertifyQrCodeTools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Nearly every control, including the rows of the inflated report view, is routed to the single
 * onClick switch below; the back button and the pager pages install their own anonymous listeners
 * instead.
 */
public class BigPicActivity2 extends BaseActivity implements View.OnClickListener {
    @ID("svNewDetail")
    private ScrollView svNewDetail;
    private ViewPagerAdapter mBigPicAdpter;
    /**
     * One inflated page view per entry of mPicUrls, in the same order; handed to ViewPagerAdapter
     * in getIntentParams.
     */
    private List<View> mAdvPics = new ArrayList<>();
    /**
     * Picture URLs in display order; the description for page i is mPicDescriptions.get(i).
     */
    private List<String> mPicUrls = new ArrayList<>();
    /**
     * Padded with empty strings where fewer descriptions than pictures arrive, so a lookup by page
     * index finds an entry; three URLs and one description give [d1, "", ""].
     */
    private List<String> mPicDescriptions = new ArrayList<>();
    private MyViewPager mVpBigPic;

    /**
     * Zero-based page to open first; the counter shows it one-based, so index 2 of three pictures
     * reads 3/3.
     */
    private int mIndexStart = 0;

    /**
     * Comma-separated picture URLs from the strImage extra; when empty, the URLs are fetched from
     * the server instead.
     */
    private String strImage;
    private String fromActivtiy;
    /**
     * All descriptions joined in one string, split in onCreate on a fixed separator literal;
     * decesLength holds the piece count and stays 0 when the extra is empty.
     */
    private String strImagedescs;
    private String[] strImageDecesArray;
    private int decesLength = 0;
    /**
     * Starts as the informationId extra and is overwritten in initControls from mNewListInfo when
     * newscontent is present; getImageView runs before that and so sends the extra's value.
     */
    private String informationId;
    @ID("llDescriptions")
    private LinearLayout llDescriptions;
    @ID("tvDescriptions")
    private TextView tvDescriptions;
    private ImageView ivcollectpop;
    @ID("ivcollect")
    private ImageView ivcollect;
    @ID("tvSavePicture")
    private TextView tvSavePicture;
    @ID("btsendcomment")
    private Button btsendcomment; //评论发送
    @ID("etinputcommont")
    private EditText etinputcommont; //评论输入框

    @ID("ivcommentshare")
    private ImageView ivcommentshare; // 分享
    private ImageView ivpopzan;
    @ID("tv_right")
    private TextView tv_right;//更多
    @ID("comments_parent")
    private LinearLayout comments_parent;


    @ID("tvreplyCount")
    private TextView tvreplyCount; //评论数量
    @ID("rlcomments")
    private RelativeLayout rlcomments;
    @ID("tvpraiseCount")
    private TextView tvpraiseCount;//点赞
    private UserClass user;
    /**
     * Cached by getSessionIdAndToken, empty when the user has none; an empty token is the login
     * test for collecting and for offering the anonymous checkbox.
     */
    private String sessionId = "";
    private String token = "";
    private String typeclass;
    private String savedetail;
    /**
     * "0" after the server reports the item as collected and "1" otherwise; sent unchanged as the
     * type of the collect request and flipped locally by the flag-4 reply.
     */
    private String typecollect;
    @ID("llwritecomment")
    private LinearLayout llwritecomment;
    @ID("rlcommentview")
    private RelativeLayout rlcommentview;
    /**
     * Reply target of the comment being written; llwritecomment sets all three to empty strings
     * before opening the panel, and dealPicture passes them on as they are.
     */
    private String replyId;
    private String passiveReplyName;
    private String passiveReplyId;
    @ID("lleditcontent")
    private LinearLayout lleditcontent;//输入内容的界面
    @ID("lldescrible")
    private LinearLayout lldescrible;
    private String title;
    @ID("rlbigpicturebar")
    private RelativeLayout rlbigpicturebar;//顶部
    private String platform;
    /**
     * One-shot flag set by a successful comment reply; the next detail reply clears it and opens
     * NewCommentActivity.
     */
    private boolean isCommentSuccess = false;
    @ID("flnewdetaillayout")
    private FrameLayout flnewdetaillayout;//新闻详情界面布局
    @ID("flCommentShow")
    private FrameLayout flCommentShow;
    @ID("llnewdetaillayout")
    private LinearLayout llnewdetaillayout;//新闻详情界面布局
    /**
     * Place sent with a comment; empty when the location text still shows its placeholder.
     */
    private String location;//发布时的位置
    @ID("icon_messagecoumnet1")
    private ImageView icon_messagecoumnet1;//底部评论图标
    @ID("cbwhetheranonymous")
    private CheckBox cbwhetheranonymous;//是否匿名
    @ID("llAddCommentPic")
    private LinearLayout llAddCommentPic;
    @ID("ivCommentCamera")
    private ImageView ivCommentCamera;
    @ID("ivCommentGallery")
    private ImageView ivCommentGallery;
    @ID("ivAddCommentPic")
    private ImageView ivAddCommentPic;
    @ID("llAddCommentShowPic")
    private LinearLayout llAddCommentShowPic;
    @ID("tvDeleteCommentPic")
    private TextView tvDeleteCommentPic;
    /**
     * mCamerPath drives the preview and mCamerPathToServer is what dealPicture copies into
     * uploadPictureStr; the delete button and the flag-7 reply empty all three together.
     */
    private String mCamerPath;//图片路径
    private String mCamerPathToServer;//图片路径
    private String uploadPictureStr;//评论提交时使用的图片路径
    /**
     * Gallery result; replaced on each pick, and its first entry becomes the comment picture.
     */
    private ArrayList<String> mListPictureAdd;
    @ID("comment_bg")
    private RelativeLayout commentBackground;
    @ID("comment_line")
    private View comment_line;
    /**
     * Request code for the location picker; onActivityResult needs it together with RESULT_OK
     * before reading the location extra.
     */
    private final static int GETLOCATION = 1000;
    private final static int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 100;
    private String columnsId;
    private String newsid;
    @ID("tvTitle_titlelayout")
    private TextView mTvTitle;
    /**
     * Built once in initControls around mReportView and reused for every report.
     */
    private DialogView mDialogReport;//举报界面的dialog
    private RelativeLayout rlclosedialog;//关闭举报view
    private RelativeLayout rladvertisement;//广告
    private RelativeLayout rlobsolete;//过时
    private RelativeLayout rlrepeat;//重复
    private RelativeLayout rlTypos;//错别字
    private RelativeLayout rlObscene;//内容低俗
    private RelativeLayout rlTitleexaggeration;//标题夸张
    private RelativeLayout rlErropointview;//错误观点
    private RelativeLayout rlopposedfact;//违背事实
    @ID("tvplaceposition")
    private TextView tvplaceposition;//地址
    @ID("ivlocation")
    private ImageView ivlocation;
    @ID("lldellocation")
    private LinearLayout lldellocation;
    @ID("llplaceposition")
    private LinearLayout llplaceposition;
    @ID("tvcommentcancel")
    private TextView tvcommentcancel;
    private Button btreportsubmit;//提交
    /**
     * Selected report reasons as the strings "1" to "8", one per report row, in tap order; the row
     * handlers keep at most three.
     */
    private ArrayList<String> mListrReportCode;
    /**
     * The share, more, comment-list and comment-send paths read fields of this object without a
     * null check, so they need the newscontent extra.
     */
    private NewListItemDataClass.NewListInfo mNewListInfo;//上个页面传过来的
    private View mReportView;
    private ArrayList<String> mListLocation;
    /**
     * Latest detail payload from getBusinessDetail, handed to the share dialog; null until the
     * first reply with data.
     */
    private NewBusinessDetail.NewBusinessDetailInfo newBusinessDetailInfo = null;
    /**
     * A successful share is first logged through shareLog with the item id, then toasted; the
     * WEIXIN_FAVORITE platform gets the collect wording instead of the share wording.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            shareLog(mNewListInfo.id);

            if (share_media.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(BigPicActivity2.this, share_media + " 收藏成功啦",
                Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(BigPicActivity2.this, share_media + " 分享成功啦",
                Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(BigPicActivity2.this, share_media + " 分享失败啦",
            Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(BigPicActivity2.this, share_media + " 分享取消了",
            Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart(SHARE_MEDIA arg0) {
        }

    };


    /**
     * Reads the extras, then fills the picture lists; the strImage branch decides whether the
     * pager is built now or when the getImageTexts reply arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_pic1);
        commentBackground.setBackgroundColor(999999);
        comment_line.setBackgroundColor(999999);
        informationId = getIntent().getStringExtra("informationId");
        mIndexStart = getIntent().getIntExtra("indexStart", 0);
        strImage = getIntent().getStringExtra("strImage");
        fromActivtiy = getIntent().getStringExtra("fromActivtiy");
        strImagedescs = getIntent().getStringExtra("strImagedescs");
        tvDescriptions.setMovementMethod(new ScrollingMovementMethod());
        mListrReportCode = new ArrayList<String>();
        if (!TextUtils.isEmpty(strImagedescs)) {
            // Description i belongs to picture i; pieces beyond the URL count are never used.
            strImageDecesArray = strImagedescs.split("фи");
            decesLength = strImageDecesArray.length;
        }

        // Example: strImage "a.jpg,b.jpg,c.jpg" with two descriptions yields three URLs and
        // descriptions [d1, d2, ""], because index 2 is not below decesLength 2.
        if (!TextUtils.isEmpty(strImage)) {
            String[] picUrls = strImage.split(",");
            if (picUrls.length > 0) {
                for (int i = 0; i < picUrls.length; i++) {
                    mPicUrls.add(picUrls[i]);
                    if (decesLength > i) {
                        mPicDescriptions.add(strImageDecesArray[i]);
                    } else {
                        mPicDescriptions.add("");
                    }
                }
            }
            // Builds the pager at once. initControls, which reads title from newscontent, runs
            // after this call, so here the first page is shown in the description-only format;
            // onPageSelected later sees the title.
            getIntentParams();
        } else {
            // No URLs passed: CallBackGetImageText calls getIntentParams when the reply arrives,
            // so mVpBigPic stays null until then.
            getImageView();
        }
        // initControls also sets mNewListInfo, newsid, title and columnsId, which
        // getBusinessDetail and getIncreaseViewCount below read.
        initControls();
        getSessionIdAndToken();
        // readilyshoot pages get a translucent description background and skip the detail request
        // here; onResume still sends it.
        if (!TextUtils.isEmpty(fromActivtiy) && fromActivtiy.equals("readilyshoot")) {
            lldescrible.setBackgroundColor(Color.parseColor("#88000000"));
        } else {
            getBusinessDetail();
        }
        // Sent once per creation, keyed by newsid from initControls.
        getIncreaseViewCount(newsid);
    }

    /**
     * Reloads the session values before refreshing the reply count and collect state; on first
     * start this follows onCreate, so the detail request goes out twice for callers other than
     * readilyshoot.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getSessionIdAndToken();
        getBusinessDetail();
    }

    /**
     * Copies sessionId and token from Configs.getUserInfo, mapping empty values to ""; any
     * exception is printed and leaves both fields at their previous values.
     */
    private void getSessionIdAndToken() {
        try {
            user = Configs.getUserInfo();
            if (TextUtils.isEmpty(user.getSessionId())) {
                sessionId = "";
            } else {
                sessionId = user.getSessionId();
            }
            if (TextUtils.isEmpty(user.getToken())) {
                token = "";
            } else {
                token = user.getToken();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the listeners and reads the remaining extras; the report dialog view is inflated once
     * here.
     */
    protected void initControls() {
        tvSavePicture.setOnClickListener(this);

        mListPictureAdd = new ArrayList<>();
        ivCommentCamera.setOnClickListener(this);
        ivCommentGallery.setOnClickListener(this);
        tvDeleteCommentPic.setOnClickListener(this);
        llAddCommentPic.setVisibility(View.VISIBLE);
        //返回按钮
        findViewById(R.id.btnLeft_titlelayout).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        finish();

                    }
                });

        //获取列表页传过来的东西。
        Bundle bundle = this.getIntent().getExtras();
        mNewListInfo = (NewListItemDataClass.NewListInfo) bundle.getSerializable("newscontent");

        if (mNewListInfo != null) {
            newsid = mNewListInfo.id;
            title = mNewListInfo.title;
            informationId = mNewListInfo.informationId;
        }
        columnsId = this.getIntent().getStringExtra("columnsId");
        mListLocation = new ArrayList<>();
        typeclass = this.getIntent().getStringExtra("typeclass");
        savedetail = this.getIntent().getStringExtra("savedetail");

        // Any typeclass other than "0", including a missing one, shows the more button, whose
        // four-character text "icon" is fully covered by an ImageSpan of the white more drawable;
        // "0" makes the comment bar invisible instead.
        if (!"0".equals(typeclass)) {
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText("");
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_more_white);//获得资源
            ImageSpan span = new ImageSpan(this, bitmap);
            SpannableString ss = new SpannableString("icon");
            ss.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_right.setText(ss);
        } else {
            comments_parent.setVisibility(View.INVISIBLE);
        }
        // Saving pictures is offered only when savedetail is "00".
        if ("00".equals(savedetail)) {
            tvSavePicture.setVisibility(View.VISIBLE);
        } else {
            tvSavePicture.setVisibility(View.INVISIBLE);
        }
        tv_right.setOnClickListener(this);
        tvcommentcancel.setOnClickListener(this);
        ivcommentshare.setOnClickListener(this);
        ivcollect.setOnClickListener(this);
        llwritecomment.setOnClickListener(this);
        rlcommentview.setOnClickListener(this);
        // Passing null still marks lleditcontent clickable, so taps inside the edit area are
        // consumed there and never reach rlcommentview, whose click closes the panel.
        lleditcontent.setOnClickListener(null);
        btsendcomment.setOnClickListener(this);
        flCommentShow.setOnClickListener(this);
        lldellocation.setOnClickListener(this);
        llplaceposition.setOnClickListener(this);
        etinputcommont.setFocusable(true);
        etinputcommont.setFocusableInTouchMode(true);
        etinputcommont.requestFocus();
        //举报的页面
        mReportView = LayoutInflater.from(mContext).inflate(R.layout.item_report_view, null);//实例化了一个view
        mDialogReport = new DialogView(mContext, mReportView);
        rlclosedialog = (RelativeLayout) mReportView.findViewById(R.id.rlclosedialog);//关闭按钮
        rlclosedialog.setOnClickListener(this);
        rladvertisement = (RelativeLayout) mReportView.findViewById(R.id.rladvertisement);//广告
        rladvertisement.setOnClickListener(this);
        rlobsolete = (RelativeLayout) mReportView.findViewById(R.id.rlobsolete);//过时
        rlobsolete.setOnClickListener(this);
        rlrepeat = (RelativeLayout) mReportView.findViewById(R.id.rlrepeat);//重复
        rlrepeat.setOnClickListener(this);
        rlTypos = (RelativeLayout) mReportView.findViewById(R.id.rlTypos);//错别字
        rlTypos.setOnClickListener(this);
        rlObscene = (RelativeLayout) mReportView.findViewById(R.id.rlObscene);//内容低俗
        rlObscene.setOnClickListener(this);
        rlTitleexaggeration = (RelativeLayout) mReportView.findViewById(R.id.rlTitleexaggeration);//标题夸张
        rlTitleexaggeration.setOnClickListener(this);
        rlErropointview = (RelativeLayout) mReportView.findViewById(R.id.rlErropointview);//错误观点
        rlErropointview.setOnClickListener(this);
        rlopposedfact = (RelativeLayout) mReportView.findViewById(R.id.rlopposedfact);//违背事实
        rlopposedfact.setOnClickListener(this);
        btreportsubmit = (Button) mReportView.findViewById(R.id.btreportsubmit);//举报提交按钮
        btreportsubmit.setOnClickListener(this);

        // Callers readilyshoot and newdetail lose the top bar entirely; in that mode a tap on a
        // picture closes the screen rather than toggling the overlays.
        if (!TextUtils.isEmpty(fromActivtiy) && fromActivtiy.equals("readilyshoot") ||
                !TextUtils.isEmpty(fromActivtiy) && fromActivtiy.equals("newdetail")) {
            rlbigpicturebar.setVisibility(View.GONE);
        }
    }

    /**
     * Needs mPicDescriptions to hold an entry at mIndexStart: the getImageTexts path pads up to
     * mIndexStart + 1, while the extras path has one entry per URL.
     */
    private void getIntentParams() {
        if (mPicUrls != null) {
            // Counter text, e.g. mIndexStart 0 with four pictures gives 1/4.
            mTvTitle.setText((mIndexStart + 1) + "/" + mPicUrls.size());
            if ("".equals(title)) {
                title = "";
            }

            // Without a title, or for readilyshoot, only the description is shown; otherwise the
            // title goes above it in a larger font. The description passes through
            // BaseTools.lineFeeds_Html before Html.fromHtml parses the markup.
            if (TextUtils.isEmpty(title) || (!TextUtils.isEmpty(fromActivtiy) && fromActivtiy.equals("readilyshoot"))) {
                tvDescriptions.setText(Html.fromHtml("<font size='15'>" + BaseTools.getInstance().lineFeeds_Html(mPicDescriptions.get(mIndexStart)) + "</font>"));
            } else {
                tvDescriptions.setText(Html.fromHtml("<font size='40'> <big>" + title + "</big><br/>" + "</font>" + "<font size='15'>" + BaseTools.getInstance().lineFeeds_Html(mPicDescriptions.get(mIndexStart)) + "</font>"));
            }
            // Hidden only when the title and the first description are both blank; nothing here
            // makes the panel visible, that is left to onPageSelected.
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(mPicDescriptions.get(mIndexStart).trim())) {
                llDescriptions.setVisibility(View.GONE);
            }
        }
        mVpBigPic = findViewById(R.id.viewpagerCompanyIntroduce);
        mVpBigPic.setOnClickListener(this);
        mVpBigPic.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.describeviewpager));
        for (int i = 0; i < mPicUrls.size(); i++) {
            // The page view is added before its URL is checked, so the page count equals
            // mPicUrls.size() even where a URL yields nothing; the progress bar is hidden at once.
            View view = View.inflate(this, R.layout.big_pic_loading, null);
            ImageView iv_big_pic_loading = view.findViewById(R.id.iv_big_pic_loading);
            ProgressBar probar_big_pic_loading = view.findViewById(R.id.probar_big_pic_loading);
            probar_big_pic_loading.setVisibility(View.GONE);
            mAdvPics.add(view);

            // Backslashes left over from JSON escaping are stripped before
            // KtExtKt.checkImageUrlResolvingPower; an empty result leaves the page blank and
            // without listeners.
            String imageStr = KtExtKt.checkImageUrlResolvingPower(mPicUrls.get(i).replace("\\", ""), "");
            if (!TextUtils.isEmpty(imageStr)) {
                try {
                    // The picture loads only when settings row 1 has getIsNoPic() == 0; an
                    // exception while reading the setting skips loading but still installs the
                    // listeners.
                    SettingDao dao = new SettingDao(mContext);
                    if (dao.queryForId(1).getIsNoPic() == 0) {
                        GlideUtils.loadImage(this, imageStr, iv_big_pic_loading);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // readilyshoot and newdetail pages close the screen on a tap, other callers toggle
                // the overlays; both keep long-press QR recognition.
                if (!TextUtils.isEmpty(fromActivtiy) && fromActivtiy.equals("readilyshoot") ||
                        !TextUtils.isEmpty(fromActivtiy) && fromActivtiy.equals("newdetail")) {
                    if (!TextUtils.isEmpty(fromActivtiy) && fromActivtiy.equals("readilyshoot") ||
                            !TextUtils.isEmpty(fromActivtiy) && fromActivtiy.equals("newdetail")) {
                        iv_big_pic_loading.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                // Recognition runs on the page shown at press time, read from
                                // mVpBigPic, not on URL i; a result of type 2 opens its content in
                                // a web view with only the top bar.
                                VertifyQrCodeTools.getInstance().setClickListener(new VertifyQrCodeTools.QrVerfityDialogClickListener() {
                                    @Override
                                    public void confirmClick(int type, String content) {
                                        if (type == 2) {
                                            WebViewIntentParam webParam = new WebViewIntentParam();
                                            webParam.setHideBottom(true);
                                            webParam.setHideTopMore(true);
                                            webParam.setHideTop(false);
                                            webParam.setTitleTop("二维码跳转页面");
                                            IntentManager.intentToX5WebView(
                                                    mContext,
                                                    webParam,
                                                    IntentManager.setInfoUrl(content)
                                            );
                                        }
                                    }

                                    @Override
                                    public void cancelClick() {

                                    }
                                }).vertifyQrCode(mContext, mPicUrls.get(mVpBigPic.getCurrentItem()));
                                // Returning false leaves the long press unconsumed, so lifting the
                                // finger afterwards also delivers the click listener below.
                                return false;
                            }
                        });
                        iv_big_pic_loading.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // isRespondClick defaults to true, which closes the screen with
                                // the close animations; when it has been stored as false, this tap
                                // is swallowed and the value reset to true, so the next tap
                                // closes.
                                if ((Boolean) SPreferencesmyy.getData(mContext, "isRespondClick", true)) {
                                    overridePendingTransition(R.anim.my_scale_action_close, R.anim.my_alpha_action_close);
                                    finish();
                                } else {
                                    SPreferencesmyy.setData(mContext, "isRespondClick", true);
                                }
                            }
                        });
                    }
                } else {
                    iv_big_pic_loading.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            VertifyQrCodeTools.getInstance().setClickListener(new VertifyQrCodeTools.QrVerfityDialogClickListener() {
                                @Override
                                public void confirmClick(int type, String content) {
                                    if (type == 2) {
                                        WebViewIntentParam webParam = new WebViewIntentParam();
                                        webParam.setHideBottom(true);
                                        webParam.setHideTopMore(true);
                                        webParam.setHideTop(false);
                                        webParam.setTitleTop("二维码跳转页面");
                                        IntentManager.intentToX5WebView(
                                                mContext,
                                                webParam,
                                                IntentManager.setInfoUrl(content)
                                        );
                                    }

                                }

                                @Override
                                public void cancelClick() {

                                }
                            }).vertifyQrCode(mContext, mPicUrls.get(mVpBigPic.getCurrentItem()));
                            return false;
                        }
                    });
                    iv_big_pic_loading.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Whether the description text is on screen serves as the overlay
                            // state: shown means bottom bar, description and top bar become
                            // INVISIBLE and keep their space, otherwise all three reappear.
                            if (tvDescriptions != null && tvDescriptions.isShown()) {
                                rlcomments.setVisibility(View.INVISIBLE);
                                lldescrible.setVisibility(View.INVISIBLE);
                                rlbigpicturebar.setVisibility(View.INVISIBLE);
                            } else {
                                lldescrible.setVisibility(View.VISIBLE);
                                rlbigpicturebar.setVisibility(View.VISIBLE);
                                rlcomments.setVisibility(View.VISIBLE);
                            }


                        }
                    });
                }
            }

        }
        // The adapter is created after every page is added, and setCurrentItem comes last so
        // mIndexStart is selected on a populated pager.
        mBigPicAdpter = new ViewPagerAdapter(mAdvPics);
        mVpBigPic.setAdapter(mBigPicAdpter);
        mVpBigPic.setOnPageChangeListener(new GuidePageChangeListener());
        mVpBigPic.setCurrentItem(mIndexStart);


    }


    /**
     * Posts appId and informationId to getImageTexts; CallBackGetImageText(1) fills the same lists
     * the extras path fills.
     */
    private void getImageView() {
        String url = Net.URL + "/info/getImageTexts.html";
        RequestParams formData = new RequestParams(url);
        formData.addBodyParameter("appId", Configs.appId);
        formData.addBodyParameter("informationId", informationId);
        RequestParams httpsParams = HttpsUtils.setXtuilsHttps(formData);
        x.http().post(httpsParams, new CallBackGetImageText(1));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Several branches return instead of breaking; as nothing follows the switch, the effect is
     * the same.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Seeds mCamerPath with the gallery picture while Configs.commentflag is set, else
            // empty; the camera callback then replaces it and the preview but leaves commentflag
            // unchanged.
            case R.id.ivCommentCamera:
                BaseTools.getInstance().closeKeyBoard(v);
                if (!Configs.commentflag) {
                    mCamerPath = "";
                } else {
                    if (mListPictureAdd != null && mListPictureAdd.size() > 0) {
                        mCamerPath = mListPictureAdd.get(0);
                    } else {
                        mCamerPath = "";
                    }
                }
                BaseTools.getInstance().getPicTakePhoto(new TakePhotoInterface() {
                    @Override
                    public void callBackTakePhoto(String path) {
                        mCamerPath = path;
                        mCamerPathToServer = mCamerPath;
                        llAddCommentShowPic.setVisibility(View.VISIBLE);
                        ivAddCommentPic.setImageResource(0);
                        ImageLoader.getInstance().displayImage("file://" + mCamerPath, ivAddCommentPic);
                    }
                });
                break;
            case R.id.ivCommentGallery:
                BaseTools.getInstance().closeKeyBoard(v);
                // Asks for one picture; the list is cleared before addAll, so its first entry is
                // always from this pick.
                BaseTools.getInstance().getPicPickPhoto(1, new PickPhotoInterface() {

                    @Override
                    public void callBackPickPhoto(List<String> photoPath) {
                        if (mListPictureAdd.size() > 0) {
                            mListPictureAdd.clear();
                        }
                        mListPictureAdd.addAll(photoPath);
                        if (mListPictureAdd != null && mListPictureAdd.size() > 0) {
                            mCamerPath = mListPictureAdd.get(0);
                            mCamerPathToServer = mCamerPath;
                            llAddCommentShowPic.setVisibility(View.VISIBLE);
                            ivAddCommentPic.setImageResource(0);

                            ImageLoader.getInstance().displayImage("file://" + mCamerPath, ivAddCommentPic);
                            // 把图片修改为可评论的状态
                            Configs.commentflag = true;
                        }
                    }
                });
                break;
            case R.id.tvDeleteCommentPic:
                // Clears the picture everywhere it is held, including the process-wide flag, so
                // the next send uploads none.
                Configs.commentflag = false;
                uploadPictureStr = "";
                mCamerPath = "";
                mCamerPathToServer = "";
                ivAddCommentPic.setImageResource(0);
                llAddCommentShowPic.setVisibility(View.GONE);
                break;
            // The token is reloaded in onResume, so returning from LoginActivity with code 1003
            // picks up the new login.
            case R.id.ivcollect:
                // 判断用户是否登录
                if (TextUtils.isEmpty(token)) {
                    showToast("请登录后收藏");
                    startActivityForResult(new Intent(mContext, LoginActivity.class), 1003);
                    return;
                } else {
                    // Passes ivcollect as the view the flag-4 reply updates; whether this collects
                    // or uncollects depends on typecollect from the last detail reply.
                    getDataCollect(title, newsid, ivcollect, columnsId);
                }
                break;
            case R.id.ivcommentshare:
                String shareImageUrl = Configs.shareImageUrl;
                // The share thumbnail is the first entry of the comma-separated
                // mNewListInfo.images when that is non-empty, else Configs.shareImageUrl.
                if (!TextUtils.isEmpty(mNewListInfo.images)) {
                    String[] url = mNewListInfo.images.split(",");
                    shareImageUrl = url[0];
                }
                ShareDialogBean bean = new ShareDialogBean();
                bean.shareUrl = mNewListInfo.shareUrl;
                bean.shareImageUrl = shareImageUrl;
                bean.shareTitle = mNewListInfo.title;
                bean.shareContext = mNewListInfo.synopsis;
                bean.newsId = mNewListInfo.id;
                bean.informationId = mNewListInfo.informationId;
                // newBusinessDetailInfo can still be null before the first detail reply arrives.
                BaseTools.getInstance().openShareDialog(this, null, null, bean, null, 0, null, newBusinessDetailInfo);
                break;
            case R.id.tv_right:
                // Builds the same share bean as the share button, but passes a title array of four
                // menu entries to the dialog.
                String[] titleText = {"无图模式", "夜间模式", "字体设置", "举报"};
                shareImageUrl = Configs.shareImageUrl;
                if (!TextUtils.isEmpty(mNewListInfo.images)) {
                    String[] url = mNewListInfo.images.split(",");
                    shareImageUrl = url[0];
                }
                bean = new ShareDialogBean();
                bean.shareUrl = mNewListInfo.shareUrl;
                bean.shareImageUrl = shareImageUrl;
                bean.shareTitle = mNewListInfo.title;
                bean.shareContext = mNewListInfo.synopsis;
                bean.newsId = mNewListInfo.id;
                bean.informationId = mNewListInfo.informationId;
                BaseTools.getInstance().openShareDialog(this, null, titleText, bean, null, 0, null, newBusinessDetailInfo);

                break;
            case R.id.llcollect: // 收藏

                if (TextUtils.isEmpty(token)) {
                    showToast("请登录后收藏");
                    startActivityForResult(new Intent(mContext, LoginActivity.class), 1003);
                    return;
                } else {
                    // Same as ivcollect but hands ivcollectpop to the reply as the view to update;
                    // the flag-4 reply updates ivcollect in every branch as well.
                    getDataCollect(title, newsid, ivcollectpop, columnsId);
                }
                break;
            case R.id.tvSavePicture: // 保存图片
                // Confirms first, then asks for storage permission; the error and rationale
                // callbacks are empty, so a refusal saves nothing and shows nothing.
                AlertDialog.Builder ab = new AlertDialog.Builder(this);
                ab.setTitle("提示");
                ab.setMessage("是否保存图片到相册");
                ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        PermissionUtils.INSTANCE.getStoragePermission(new PermissionCallBack() {
                            @Override
                            public void callBackSuccess() {
                                // Saves the picture on the page that is showing.
                                GlideUtils.saveImage(BigPicActivity2.this, mPicUrls.get(mVpBigPic.getCurrentItem()));
                            }

                            @Override
                            public void callBackError() {

                            }

                            @Override
                            public void callBackShowDialog() {

                            }
                        });

                    }
                });
                ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
                ab.create().show();

                break;
            case R.id.tvcommentcancel: // 取消写点评
                // tv_right was disabled when the panel opened and is re-enabled on the way out.
                tv_right.setClickable(true);
                rlcommentview.setVisibility(View.GONE);
                Animation animat = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out);// 动画
                rlcommentview.setAnimation(animat);
                InputMethodManager inputmanger3 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger3.hideSoftInputFromWindow(etinputcommont
                        .getWindowToken(), 0);
                break;
            case R.id.flCommentShow:
                // Opens the full comment list for the same item and column as a new activity over
                // this one.
                Intent intent = new Intent(mContext, NewCommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("newscontent", mNewListInfo);
                intent.putExtras(bundle);
                intent.putExtra("columnsId", columnsId);
                mContext.startActivity(intent);
                break;
            case R.id.llwritecomment://点击输入点评
                // Checks a fresh Configs.getUserInfo rather than the cached token, and lets a null
                // user through.
                UserClass u = Configs.getUserInfo();
                if (u != null && TextUtils.isEmpty(u.getToken())) {
                    BaseTools.getInstance().showToast(mContext, "请登录后评论");
                    Configs.gotoLogin(this);
                    return;
                }
                // With the reply fields empty the panel posts a new comment; tv_right stays
                // disabled until the panel closes or any CallBack finishes.
                replyId = "";
                passiveReplyName = "";
                passiveReplyId = "";
                rlcommentview.setVisibility(View.VISIBLE);
                // The anonymous option is offered only when a token is cached.
                if (TextUtils.isEmpty(token)) {
                    cbwhetheranonymous.setVisibility(View.GONE);
                } else {
                    cbwhetheranonymous.setVisibility(View.VISIBLE);
                }
                // toggleSoftInput with HIDE_NOT_ALWAYS brings the keyboard up for etinputcommont,
                // which got focus in initControls.
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                //软键盘显示
                inputmanger.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
                Animation animat2 = AnimationUtils.loadAnimation(this, R.anim.push_up_in);// 动画
                rlcommentview.setAnimation(animat2);
                tv_right.setClickable(false);
                break;
            case R.id.rlclosedialog: // 关闭举报对话框
                if (mDialogReport != null) {
                    if (mDialogReport.isShowing()) {
                        mDialogReport.dismiss();
                    }
                }
                break;
            case R.id.rladvertisement: // 广告
                // Each row toggles its code in mListrReportCode; with three chosen, an unselected
                // row is ignored while a selected one can still be cleared. Example: with 1, 3 and
                // 5 chosen, tapping 7 does nothing and tapping 3 leaves [1, 5].
                if (mListrReportCode.size() == 3 && !rladvertisement.isSelected()) {
                    return;
                }
                if (rladvertisement.isSelected()) {
                    rladvertisement.setSelected(false);
                    // remove(Object) drops the matching string, not an index.
                    mListrReportCode.remove("1");
                } else {
                    rladvertisement.setSelected(true);
                    mListrReportCode.add("1");
                }

                break;
            // Same rule as the advertisement row, with code 2; the rows below follow with codes 3
            // to 8.
            case R.id.rlobsolete: //过时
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
            case R.id.rlTypos: //错别字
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
            case R.id.rlObscene: // 内容低俗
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
            case R.id.rlTitleexaggeration: // 标题夸张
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
            case R.id.rlErropointview: // 错误观点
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
            case R.id.rlopposedfact: // 违背事实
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
            case R.id.btreportsubmit:
                // At least one reason is needed; codes are joined with a trailing comma, so [1, 5]
                // is sent as "1,5," with type "1".
                if (mListrReportCode.size() == 0) {
                    showToast("至少选择一个举报类型才可以提交");
                    return;
                }
                String codes = "";
                for (int i = 0; i < mListrReportCode.size(); i++) {
                    codes += mListrReportCode.get(i) + ",";
                }
                getReportNews(codes, "1");
                break;
            case R.id.rlcommentview://点击取消点评之外的区域也同样取消点评
                // Acts only while the panel is visible; taps inside the edit area never reach this
                // case because lleditcontent is clickable.
                if (rlcommentview.isShown()) {// 评论view in the screen
                    InputMethodManager inputmanger4 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger4.hideSoftInputFromWindow(etinputcommont
                            .getWindowToken(), 0);
                    rlcommentview.setVisibility(View.GONE);
                    Animation animat3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out);// 动画
                    rlcommentview.setAnimation(animat3);
                    tv_right.setClickable(true);
                }
                break;
            case R.id.btsendcomment:
                // Whitespace-only text is refused and the field cleared.
                if (TextUtils.isEmpty(etinputcommont.getText().toString().trim())) {
                    showToast("请输入评论内容");
                    etinputcommont.setText("");
                    return;
                }
                try {
                    // The placeholder text means no place was picked and an empty location is
                    // sent; any other text is sent as the place.
                    if (!TextUtils.isEmpty(tvplaceposition.getText().toString()) && tvplaceposition.getText().toString().equals("点击获取位置")) {
                        location = "";
                    } else {
                        location = tvplaceposition.getText().toString();
                    }
                    String checkistrue = "";
                    if (cbwhetheranonymous.isChecked()) {
                        checkistrue = "true";
                    } else {
                        checkistrue = "false";
                    }
                    // The button stays disabled until CallBack.onFinished runs for the comment
                    // request.
                    btsendcomment.setClickable(false);
                    dealPicture(checkistrue);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case R.id.llplaceposition://位置
                // The chosen place comes back through onActivityResult with GETLOCATION.
                BaseTools.getInstance().gotoLocationActivityforResult(mContext, GETLOCATION);
                break;
            case R.id.lldellocation:
                // Restores the placeholder, which the send handler and onActivityResult both read
                // as no location.
                tvplaceposition.setText("点击获取位置");
                lldellocation.setVisibility(View.GONE);
                ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
                break;
        }
    }

    /**
     * 查询评论
     */
    private void getDataComments(String textComments) {
        // Posts a comment-list request after lastReplyId; CallBack has no branch for flag 1, so
        // its reply only runs the shared progress-dialog dismissal and onFinished.
        String url = Net.URL + "comments.html";
        RequestParams formData = new RequestParams(url);
        formData.addBodyParameter("appId", Configs.appId);
        formData.addBodyParameter("sessionId", sessionId);
        formData.addBodyParameter("token", token);
        formData.addBodyParameter("sourceId", informationId);
        formData.addBodyParameter("sourceType", mNewListInfo.sourceType);
        formData.addBodyParameter("lastReplyId", textComments);
        RequestParams httpsParams = HttpsUtils.setXtuilsHttps(formData);
        x.http().post(httpsParams, new CallBack(1, null, null, null));
    }

    /**
     * Sends typecollect as type together with the item's title, column, newsid and source type;
     * the flag-4 reply then sets collect state on the given view and on ivcollect.
     */
    private void getDataCollect(String title, String newsid, ImageView the, String columnsId) {
        String url = Net.URL + "collect.html";
        RequestParams formData = new RequestParams(url);
        formData.addBodyParameter("appId", Configs.appId);
        formData.addBodyParameter("sessionId", sessionId);
        formData.addBodyParameter("token", token);
        formData.addBodyParameter("type", typecollect);
        formData.addBodyParameter("columnsId", columnsId);
        formData.addBodyParameter("title", title);
        formData.addBodyParameter("sourceId", newsid);
        formData.addBodyParameter("sourceType", mNewListInfo.sourceType);
        RequestParams httpsParams = HttpsUtils.setXtuilsHttps(formData);
        x.http().post(httpsParams, new CallBack(4, the, null, null));
    }

    /**
     * Reads the user at call time rather than the cached sessionId and token.
     */
    private void getBusinessDetail() {
        mParams = new LinkedHashMap<>();
        mParams.put("appId", Configs.appId);
        UserClass user = Configs.getUserInfo();
        mParams.put("sessionId", user.getSessionId());
        mParams.put("token", user.getToken());
        if (mNewListInfo != null && mNewListInfo.getSourceType() != null) {
            mParams.put("sourceType", mNewListInfo.getSourceType());
        }
        // sourceType "1" sends newsid as sourceId, any other type sends informationId; with no
        // mNewListInfo neither sourceType nor sourceId is sent.
        if (mNewListInfo != null && !TextUtils.isEmpty(mNewListInfo.getSourceType()) && mNewListInfo.getSourceType().equals("1")) {
            mParams.put("sourceId", newsid);
        } else {
            if (mNewListInfo != null)
                mParams.put("sourceId", mNewListInfo.getInformationId());
        }
        mParams.put("v", "1");
        HttpHelper.getInstance().post(null, Net.GET_NEW_BUSINESS_DETAIL, mParams, new HttpCallBack<NewBusinessDetail>() {

            @Override
            public void onSuccess(NewBusinessDetail result) {
                // A null reply returns before the isCommentSuccess check, leaving the flag for the
                // next refresh.
                if (result == null) {
                    return;
                }
                newBusinessDetailInfo = result.getData();
                if (newBusinessDetailInfo != null) {
                    // On code 0 the reply count is shown and cached under listdatatypecount, and
                    // isCollected sets typecollect to "0" with the heart selected or "1" without;
                    // other codes change nothing on screen.
                    if (result.getCode() == 0) {
                        if (!TextUtils.isEmpty(result.getData().getReplyCount())) {
                            tvreplyCount.setText(result.getData().getReplyCount());
                            SPreferencesmyy.setData(mContext, "listdatatypecount", result.getData().getReplyCount());
                        } else {
                            tvreplyCount.setText("");
                        }
                        if (result.getData().isCollected()) {// 判断"心型"标志的选定状态
                            typecollect = "0";
                            ivcollect.setSelected(true);
                        } else {
                            ivcollect.setSelected(false);
                            typecollect = "1";
                        }
                    } else if (result != null) {
                        String msg = result.getMessage();
                        if (!TextUtils.isEmpty(msg)) {
                        }
                    }
                }
                // The flag is cleared before NewCommentActivity starts, so one successful comment
                // opens the list once even though onResume keeps refreshing.
                if (isCommentSuccess) {
                    isCommentSuccess = false;
                    Intent intent = new Intent(mContext, NewCommentActivity.class);
                    Bundle bundle = new Bundle();
                    if (mNewListInfo != null) {
                        bundle.putSerializable("newscontent", mNewListInfo);
                    }
                    intent.putExtras(bundle);
                    intent.putExtra("columnsId", columnsId);
                    mContext.startActivity(intent);
                }

            }

            @Override
            public void onFailure(String error) {
            }
        });


    }

    /**
     * Reports a completed share with platform, item id and the place, lat and lng held in Configs;
     * the flag-9 reply changes no state here.
     */
    private void shareLog(String newdetailid) {
        String url = Net.URL + "/shareLog.html";
        RequestParams formData = new RequestParams(url);
        formData.addBodyParameter("appId", Configs.appId);
        formData.addBodyParameter("sessionId", sessionId);
        formData.addBodyParameter("token", token);
        formData.addBodyParameter("platform", platform);
        formData.addBodyParameter("sourceId", newdetailid);
        if (mNewListInfo != null) {
            formData.addBodyParameter("sourceType", mNewListInfo.sourceType);
        }
        formData.addBodyParameter("place", Configs.place);
        formData.addBodyParameter("lat", Configs.lat);
        formData.addBodyParameter("lng", Configs.lng);
        RequestParams httpsParams = HttpsUtils.setXtuilsHttps(formData);
        x.http().post(httpsParams, new CallBack(9, null, null, null));
    }

    /**
     * Draws v into an ARGB_8888 bitmap of its current size; v must already be laid out, since
     * Bitmap.createBitmap rejects a width or height of 0.
     */
    private Bitmap createBitmap(View v) {

        int w = v.getWidth();
        int h = v.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        v.draw(c);
        return bmp;
    }


    /**
     * Acts only on flag 1; error and cancel do nothing, so then getIntentParams never runs and the
     * screen has no pages.
     */
    private class CallBackGetImageText extends MainCallBack {
        private int flag;

        public CallBackGetImageText(int flag) {
            this.flag = flag;
        }

        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onLoading(long arg0, long arg1, boolean arg2) {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onWaiting() {
        }

        @Override
        public void onMySuccess(String str) {
            if (flag == 1) {
                if (!TextUtils.isEmpty(str)) {
                    JSONObject object;
                    try {
                        object = new JSONObject(str);
                        // getJSONArray throws when its key is missing, and both arrays are read
                        // before anything is added, so a reply lacking either adds no URLs; the
                        // padding and getIntentParams after the try still run.
                        JSONObject data = object.getJSONObject("data");
                        JSONArray imagesArray = data.getJSONArray("images");
                        JSONArray descriptionsArray =
                                data.getJSONArray("descriptions");
                        if (imagesArray != null && imagesArray.length() > 0) {
                            // The array is turned back into text and cut by hand. Android's JSON
                            // writer escapes slashes, so ["http:\/\/h\/a.jpg","http:\/\/h\/b.jpg"]
                            // becomes http:\/\/h\/a.jpg,http:\/\/h\/b.jpg and then splits into two
                            // entries, whose backslashes are removed here. This only works while
                            // no URL contains a comma or a quote.
                            String[] picsUrl = imagesArray.toString().replace("[", "").replace("]", "").replace("\"", "").split(",");
                            if (picsUrl != null && picsUrl.length > 0) {
                                for (int i = 0; i < picsUrl.length; i++) {
                                    mPicUrls.add(picsUrl[i].replace("\\", ""));
                                }
                            }
                        }
                        if (descriptionsArray != null && descriptionsArray.length() > 0) {
                            // Cut the same way on the quoted separator: ["a","b"] loses its outer
                            // [" and "] to leave a","b, which splits into a and b. No unescaping
                            // is done, so escape sequences written by toString stay in the text.
                            String[] descriptionsStr = descriptionsArray.toString().replace("[\"", "").replace("\"]", "").split("\",\"");
                            if (descriptionsStr != null && descriptionsStr.length > 0) {
                                for (int i = 0; i < descriptionsStr.length; i++) {
                                    mPicDescriptions.add(descriptionsStr[i]);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Pads to at least the URL count and to mIndexStart + 1 so getIntentParams can
                // read index mIndexStart. Example: 3 URLs, 1 description and mIndexStart 4 give 5
                // entries [d1, "", "", "", ""].
                while (mPicDescriptions.size() < Math.max(mPicUrls.size(), mIndexStart + 1)) {
                    mPicDescriptions.add("");
                }
                getIntentParams();
            }
        }

    }

    /**
     * Reply handler for getIncreaseViewCount; every callback is empty, so the result has no
     * effect.
     */
    private class CallBackIncreaseViewCount extends MainCallBack {
        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onLoading(long arg0, long arg1, boolean arg2) {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onWaiting() {
        }

        @Override
        public void onMySuccess(String str) {

        }

    }

    /**
     * One handler for several requests, chosen by flag: 3 collect state, 4 collect toggle, 5
     * report, 7 comment send, 8 detail, 9 share log. imageView is read by flags 3 and 4,
     * linearLayout only on cancel with flag 2.
     */
    private class CallBack extends MainCallBack {
        private int flag;
        private ImageView imageView;
        private TextView textView;
        private LinearLayout linearLayout;

        public CallBack(int flag, ImageView imageView, TextView textView, LinearLayout linearLayout) {
            this.flag = flag;
            this.imageView = imageView;
            this.textView = textView;
            this.linearLayout = linearLayout;
        }

        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {
            if (flag == 2) {
                if (linearLayout != null) {
                    linearLayout.setClickable(true);
                }
            }
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
            // An error only dismisses the progress dialog; no message is shown and onMySuccess
            // does not run.
            dismissProgressDialog();
        }

        @Override
        public void onFinished() {
            // Runs after every request made through this class, whatever its flag or outcome, so
            // finishing any one of them re-enables both buttons.
            tv_right.setClickable(true);
            btsendcomment.setClickable(true);
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onWaiting() {
        }

        @Override
        public void onLoading(long arg0, long arg1, boolean arg2) {
        }

        @Override
        public void onMySuccess(String str) {
            // Code "0" sets the passed view from data; any other code clears both hearts, sets
            // typecollect to "1" and shows the server message if there is one.
            if (flag == 3) { // 查询"心型"标志的选定状态
                CollectedDataClass d = new CollectedDataClass();
                d.getDataClassFromStr(str);
                if (!TextUtils.isEmpty(d.code) && d.code.equals("0")) {
                    if (d.data) {
                        typecollect = "0";
                        imageView.setSelected(true);
                    } else {
                        imageView.setSelected(false);
                        typecollect = "1";
                    }
                } else {
                    ivcollectpop.setSelected(false);
                    ivcollect.setSelected(false);
                    typecollect = "1";
                    if (!TextUtils.isEmpty(d.msg)) {
                        showToast(d.msg);
                    }
                }
            } else if (flag == 4) { // 收藏
                CollectedDataClass d = new CollectedDataClass();
                d.getDataClassFromStr(str);
                if (!TextUtils.isEmpty(d.code) && d.code.equals("0")) {
                    // With code "0" and data true the previous typecollect decides the new state:
                    // "0" becomes uncollected, anything else collected. Example: typecollect "1"
                    // leads to the heart selected, typecollect "0" and a success toast. data false
                    // or a failure code leave it uncollected.
                    if (d.data) {
                        if (!TextUtils.isEmpty(typecollect) &&
                                typecollect.equals("0")) {
                            if (imageView != null) {
                                imageView.setSelected(false);
                            }
                            ivcollect.setSelected(false);
                            typecollect = "1";
                            showToast("取消收藏");
                        } else {
                            if (imageView != null) {
                                imageView.setSelected(true);
                            }
                            ivcollect.setSelected(true);
                            typecollect = "0";
                            showToast("收藏成功");
                        }
                    } else {
                        if (imageView != null) {
                            imageView.setSelected(false);
                        }
                        ivcollect.setSelected(false);
                        showToast("取消收藏");
                        typecollect = "1";
                    }
                } else {
                    typecollect = "1";
                    showToast("取消收藏");
                    if (imageView != null) {
                        imageView.setSelected(false);
                    }
                    ivcollect.setSelected(false);
                    if (!TextUtils.isEmpty(d.msg)) {
                        showToast(d.msg);
                    }
                }
            } else if (flag == 5) { // 举报
                CollectedDataClass dataClass = new CollectedDataClass();
                dataClass.getDataClassFromStr(str);
                if (!TextUtils.isEmpty(dataClass.code) &&
                        dataClass.code.equals("0")) {
                    // On success the selection is cleared in both the code list and the rows, so
                    // the next report starts empty; on failure the selection is kept.
                    showToast("举报成功");
                    mListrReportCode.clear();
                    setReportSelectFalse();
                    if (mDialogReport != null) {
                        if (mDialogReport.isShowing()) {
                            mDialogReport.dismiss();
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(dataClass.msg)) {
                        showToast(dataClass.msg);
                    } else {
                        showToast("举报失败");
                    }
                }
            } else if (flag == 7) {// 评论提交结果
                // The attached picture is cleared before the reply is parsed, so it is dropped
                // whatever the outcome.
                Configs.commentflag = false;
                uploadPictureStr = "";
                mCamerPath = "";
                mCamerPathToServer = "";
                ivAddCommentPic.setImageResource(0);
                llAddCommentShowPic.setVisibility(View.GONE);
                Gson gson = new Gson();
                CommentResult mCommentResult = gson.fromJson(str, CommentResult.class);
                if (mCommentResult != null && mCommentResult.getCode() == 0) {
                    String msg = "评论成功";
                    if (!TextUtils.isEmpty(mCommentResult.getMessage())) {
                        msg = mCommentResult.getMessage();
                    }
                    // Earned points replace the toast with a dialog showing getPointToStr.
                    if (mCommentResult.getData().getPoint() > 0) {
                        UserIntegralSystem.getInstance().createCustomDialog(
                                getLayoutInflater(), BigPicActivity2.this,
                                msg, mCommentResult.getData().getPointToStr());
                    } else {
                        showToast(msg);
                    }
                    // Marks success and refreshes the detail; that reply updates the count and
                    // then opens the comment list.
                    isCommentSuccess = true;
                    // 刷新详情界面的评论数量
                    getBusinessDetail();
                } else if (mCommentResult != null && mCommentResult.getCode() > 0 && mCommentResult.getData().getPoint() > 0) {
                    String msg = "评论成功";
                    if (!TextUtils.isEmpty(mCommentResult.getMessage())) {
                        msg = mCommentResult.getMessage();
                    }
                    UserIntegralSystem.getInstance().createCustomDialog(
                            getLayoutInflater(), BigPicActivity2.this,
                            msg, mCommentResult.getData().getPointToStr());
                } else if (mCommentResult != null && !TextUtils.isEmpty(mCommentResult.getMessage())) {
                    showToast(mCommentResult.getMessage());
                } else {
                    showToast("评论失败");
                }
                // Every outcome clears the input and closes the panel along with the keyboard.
                etinputcommont.setText("");
                rlcommentview.setVisibility(View.GONE);
                Animation animat3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out);// 动画
                rlcommentview.setAnimation(animat3);
                InputMethodManager inputmanger4 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger4.hideSoftInputFromWindow(etinputcommont
                        .getWindowToken(), 0);
            } else if (flag == 8) {
                // Detail reply in the InfomationDetailDataClass format, handled like
                // getBusinessDetail: count and cache, collect state, then the pending comment-list
                // jump.
                InfomationDetailDataClass infomationDetailDataClass = new InfomationDetailDataClass();
                infomationDetailDataClass.getDataClassFromStr(str);
                if (!TextUtils.isEmpty(infomationDetailDataClass.code) && infomationDetailDataClass.code.equals("0")) {
                    if (!TextUtils.isEmpty(infomationDetailDataClass.data.replyCount)) {
                        tvreplyCount.setText(infomationDetailDataClass.data.replyCount);
                        SPreferencesmyy.setData(mContext, "listdatatypecount", infomationDetailDataClass.data.replyCount);
                    } else {
                        tvreplyCount.setText("");
                    }

                    if (infomationDetailDataClass.data.isCollected) {// 判断"心型"标志的选定状态
                        typecollect = "0";
                        ivcollect.setSelected(true);
                    } else {
                        ivcollect.setSelected(false);
                        typecollect = "1";
                    }
                } else {
                    String msg = infomationDetailDataClass.msg;
                    if (!TextUtils.isEmpty(msg)) {

                    }
                }
                //刷新之后调转到评论界面
                if (isCommentSuccess) {
                    isCommentSuccess = false;
                    Intent intent = new Intent(mContext, NewCommentActivity.class);
                    Bundle bundle = new Bundle();
                    if (mNewListInfo != null) {
                        bundle.putSerializable("newscontent", mNewListInfo);
                    }
                    intent.putExtras(bundle);
                    intent.putExtra("columnsId", columnsId);
                    mContext.startActivity(intent);
                }
            } else if (flag == 9) {
                ShareLogDataClass dataClass = new ShareLogDataClass();
                dataClass.getDataClassFromStr(str);
                if (!TextUtils.isEmpty(dataClass.code)) {
                    dataClass.code.equals("0");
                }
            }
            // Every flag ends by dismissing the progress dialog.
            dismissProgressDialog();
        }
    }

    /**
     * Keeps the counter and description panel in step with the selected page; the scroll callbacks
     * are empty.
     */
    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            if (mPicUrls != null) {
                mTvTitle.setText((position + 1) + "/" + mPicUrls.size());
                // The text is cleared and scrolled to 0,0 because the ScrollingMovementMethod
                // scroll offset would otherwise carry over from the previous page.
                tvDescriptions.setText("");
                tvDescriptions.scrollTo(0, 0);
                if (TextUtils.isEmpty(title) || (!TextUtils.isEmpty(fromActivtiy) &&
                        fromActivtiy.equals("readilyshoot"))) {
                    // In description-only mode the panel is shown for a non-blank description and
                    // hidden for a blank one; a description of "  " hides it.
                    if (mPicDescriptions != null && mPicDescriptions.size() > position && TextUtils.isEmpty(mPicDescriptions.get(position).trim())) {
                        llDescriptions.setVisibility(View.GONE);
                    } else {
                        llDescriptions.setVisibility(View.VISIBLE);
                    }
                    tvDescriptions.setText(Html.fromHtml("<font size='15'>" + BaseTools.getInstance().lineFeeds_Html(mPicDescriptions.get(position)) + "</font>"));
                } else {
                    // With a title the panel keeps its current visibility; the check below hides
                    // it only when title and description are both blank.
                    tvDescriptions.setText(Html.fromHtml("<font size='40'> <big>" + title + "</big><br/>" + "</font>" + "<font size='15'>" + BaseTools.getInstance().lineFeeds_Html(mPicDescriptions.get(position)) + "</font>"));
                }
                if (TextUtils.isEmpty(title) && TextUtils.isEmpty(mPicDescriptions.get(position).trim())) {
                    llDescriptions.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * 将所有举报项置为未选中
     */
    private void setReportSelectFalse() {
        // Covers all eight rows, matching codes 1 to 8; called alongside clearing mListrReportCode
        // so the rows and the codes agree.
        rladvertisement.setSelected(false);
        rlrepeat.setSelected(false);
        rlTypos.setSelected(false);
        rlObscene.setSelected(false);
        rlTitleexaggeration.setSelected(false);
        rlErropointview.setSelected(false);
        rlopposedfact.setSelected(false);
        rlobsolete.setSelected(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Configs.commentflag is process-wide, so it is reset here rather than carried into the
        // next screen; the pager exists only once getIntentParams has run, hence the null check.
        Configs.commentflag = false;
        if (mVpBigPic != null) {
            mVpBigPic.removeAllViews();
        }
    }

    /**
     * content is sent empty and type as given, "1" from the submit button; code is the
     * trailing-comma list built in onClick, and the flag-5 reply clears the selection on success.
     */
    private void getReportNews(String code, String type) {
        String url = Net.URL + "/commentReport.html";
        RequestParams formData = new RequestParams(url);
        formData.addBodyParameter("appId", Configs.appId);
        formData.addBodyParameter("sessionId", sessionId);
        formData.addBodyParameter("token", token);
        formData.addBodyParameter("content","");
        formData.addBodyParameter("type", type);
        formData.addBodyParameter("sourceId", newsid);
        if (mNewListInfo != null) {
            formData.addBodyParameter("sourceType", mNewListInfo.sourceType);
        }
        formData.addBodyParameter("reportCodes", code);
        RequestParams httpsParams = HttpsUtils.setXtuilsHttps(formData);// 发送请求
        x.http().post(httpsParams, new CallBack(5, null, null, null));
    }

    /**
     * 处理上传图片和评论提交
     */
    private void dealPicture(String checkistrue) {

        // Only a non-empty mCamerPathToServer replaces uploadPictureStr; otherwise its last value
        // is used, which is empty after a delete or a finished comment.
        if (!TextUtils.isEmpty(mCamerPathToServer)) {
            uploadPictureStr = mCamerPathToServer;
        }

        // The local mNewListInfo shadows the field; its sourceId is set to newsid before the
        // upload.
        NewListItemDataClass.NewListInfo mNewListInfo = KtExtKt.parseObjToObj(this.mNewListInfo, NewListItemDataClass.NewListInfo.class);
        mNewListInfo.sourceId = newsid;
        // The upload helper gets the send button, picture, location, reply fields, trimmed text
        // and anonymous flag, and reports back through CallBack flag 7.
        UploadAliYunForCommentUtil.INSTANCE.uploadAliYunSingle(btsendcomment, mContext,
                uploadPictureStr, mNewListInfo, location, replyId,
                passiveReplyName, passiveReplyId,
                etinputcommont.getText().toString().trim(), checkistrue, "", new CallBack(7, null, null, null));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI before the location check.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == GETLOCATION) {
            // A place equal to the placeholder is handled as no place: the delete button stays
            // hidden and the plain location icon is kept.
            String place = data.getStringExtra("location");
            tvplaceposition.setText(place);
            if (!TextUtils.isEmpty(tvplaceposition.getText().toString()) && tvplaceposition.getText().toString().equals("点击获取位置")) {
                lldellocation.setVisibility(View.GONE);
                ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
            } else {
                lldellocation.setVisibility(View.VISIBLE);
                ivlocation.setBackground(getResources().getDrawable(R.drawable.comment_location));
            }
        }

    }


    /**
     * sourceId is newsid from initControls; sourceType is sent only when mNewListInfo exists.
     */
    private void getIncreaseViewCount(String id) {
        String url = Net.URL + "increaseViewCount.html";
        RequestParams formData = new RequestParams(url);
        formData.addBodyParameter("appId", Configs.appId);
        formData.addBodyParameter("sessionId", sessionId);
        formData.addBodyParameter("token", token);
        if (mNewListInfo != null) {
            formData.addBodyParameter("sourceType", mNewListInfo.sourceType);
        }
        formData.addBodyParameter("sourceId", id);
        RequestParams httpsParams = HttpsUtils.setXtuilsHttps(formData);// 发送请求
        x.http().post(httpsParams, new CallBackIncreaseViewCount());
    }

    /**
     * Returning false leaves fling gestures unhandled here.
     */
    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }
}
