/*
 * Shows a news item's pictures full screen, one per ViewPager page, with a page counter and a
 * caption that follow the selected page. The picture URLs and captions come either from intent
 * extras (comma-separated URLs plus separator-split captions) or from an xUtils request whose
 * callback builds the pager. Around the gallery the screen offers collecting, sharing, commenting,
 * reporting, saving the current picture and QR recognition on long press. The sessionId and token
 * fields are refreshed on create and resume and sent with most requests, and the inner CallBack
 * class routes the replies by an integer flag. getBusinessDetail refreshes the reply count and
 * collect state, and after a successful comment it opens the comment list.
 */
package com.teltavia.beibei.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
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
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.SPreferencesmyy;
import com.teltavia.beibei.util.ScannerUtils;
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
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 头条图集大图页
 */
public class BigPicActivity3 extends BaseActivity implements View.OnClickListener {

    @ID("rlbigpicturebar")
    private RelativeLayout rlbigpicturebar;
    @ID("svNewDetail")// 新闻详情scrollview
    private ScrollView svNewDetail;
    @ID("tvTitle_titlelayout")// 顶部图片序号
    private TextView mTvTitle;
    @ID("tv_right")
    private TextView tv_right;

    @ID("tvDescriptions")// 顶部属性控件
    private TextView tvDescriptions;
    private RelativeLayout rlclosedialog;

    @ID("btsendcomment")
    private Button btsendcomment;

    private ImageView ivpopzan;

    @ID("flnewdetaillayout")//收藏分享栏
    private FrameLayout flnewdetaillayout;

    @ID("llnewdetaillayout")//收藏分享
    private LinearLayout llnewdetaillayout;

    @ID("ivcollect")
    private ImageView ivcollect;
    @ID("ivcommentshare")
    private ImageView ivcommentshare;

    @ID("llDescriptions")// 新闻详属性情
    private LinearLayout llDescriptions;
    /**
     * Request code for the location picker started from llplaceposition. onActivityResult matches
     * it to fill tvplaceposition.
     */
    private static final int GETLOCATION = 1000;
    @ID("llplaceposition")// 地址
    private LinearLayout llplaceposition;

    @ID("lldescrible")// 图集标题布局
    private LinearLayout lldescrible;

    @ID("tvSavePicture")// 保存图片
    private TextView tvSavePicture;

    @ID("comments_parent")// 底部弹出框父容
    private LinearLayout comments_parent;

    @ID("etinputcommont")// 评论值
    private EditText etinputcommont;

    @ID("cbwhetheranonymous")// 是否匿名
    private CheckBox cbwhetheranonymous;

    @ID("lldellocation")//删除定位
    private LinearLayout lldellocation;

    @ID("flCommentShow")//底部评论条
    private FrameLayout flCommentShow;

    /**
     * The eight report option rows of the report dialog. Each one toggles its own report code in
     * mListrReportCode when tapped.
     */
    private RelativeLayout rladvertisement;
    private RelativeLayout rlobsolete;
    private RelativeLayout rlrepeat;
    private RelativeLayout rlTypos;
    private RelativeLayout rlObscene;
    private RelativeLayout rlTitleexaggeration;
    private RelativeLayout rlErropointview;
    private RelativeLayout rlopposedfact;
    private Button btreportsubmit;

    @ID("llwritecomment")//写评论
    private LinearLayout llwritecomment;

    @ID("comment_bg")//评论背景
    private RelativeLayout commentBackground;

    @ID("comment_line")//遮罩层
    private View comment_line;
    /**
     * The report dialog view and its DialogView are created once in initControls. They are
     * dismissed by the close button or after a successful report (CallBack flag 5).
     */
    private View mReportView;
    private DialogView mDialogReport;
    @ID("tvlistcommont")
    private TextView tvlistcommont;//已有评论
    @ID("ivlocation")
    private ImageView ivlocation;
    @ID("tvplaceposition")
    private TextView tvplaceposition;// 地址
    @ID("icon_messagecoumnet1")
    private ImageView icon_messagecoumnet1;

    //评论父类
    @ID("rlcomments")
    private RelativeLayout rlcomments;

    //我要评论
    @ID("lleditcontent")
    private LinearLayout lleditcontent;

    @ID("rlcommentview")
    private RelativeLayout rlcommentview;

    @ID("tvcommentcancel")
    private TextView tvcommentcancel;

    //评论数量
    @ID("tvreplyCount")
    private TextView tvreplyCount;

    //点赞数量
    @ID("tvpraiseCount")
    private TextView tvpraiseCount;

    //头条详情新闻id
    private String newsid;

    //标识是哪个频道
    private String columnsId;

    //新闻标题
    private String title;
    /**
     * Empty until getSessionIdAndToken fills them. An empty token is how the collect buttons tell
     * that nobody is logged in.
     */
    private String token = "";
    private String sessionId = "";
    /**
     * Reply target of a comment. onClick clears all three to empty before opening the panel, so
     * comments sent from this screen are top-level.
     */
    private String replyId;
    private String passiveReplyName;
    private String passiveReplyId;
    /**
     * Set from tvplaceposition when a comment is sent. It becomes empty when the field still shows
     * its placeholder text.
     */
    private String location;
    /**
     * Picture string passed along with a comment upload. The comment result handler resets it to
     * empty.
     */
    private String uploadPictureStr;
    private UserClass user;

    //收藏接口类型
    private String typecollect;
    private ArrayList<String> mListPictureAdd;
    private ArrayList<String> mListLocation;
    private String mCamerPath;
    private String savedetail;
    private String typeclass;
    /**
     * Codes of the chosen report reasons, from "1" to "8". The click handlers cap it at three
     * entries and btreportsubmit joins them for the request.
     */
    private ArrayList<String> mListrReportCode;
    /**
     * Latest detail from getBusinessDetail, passed to both share dialogs. It stays null until the
     * first successful response.
     */
    private NewBusinessDetail.NewBusinessDetailInfo newBusinessDetailInfo = null;

    private static final int ACCESS_COARSE_LOCATION_CODE = 101;

    /**
     * News item from the "newscontent" extra. The share and menu branches of onClick read its
     * fields directly, so they need this extra to be present.
     */
    private NewListItemDataClass.NewListInfo mNewListInfo;
    /**
     * Share result listener. On success it logs the share through shareLog and shows a toast; the
     * WEIXIN_FAVORITE platform gets its own "collected" message.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            shareLog(mNewListInfo.id);
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(BigPicActivity3.this, platform + " 收藏成功啦",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(BigPicActivity3.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(BigPicActivity3.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(BigPicActivity3.this, " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Set after a successful comment. The next getBusinessDetail (or flag 8) response consumes it
     * and opens the comment list once.
     */
    private boolean isCommentSuccess = false;
    private String platform;
    private static final int CAMER_REQUEST_CODE = 102;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 100;
    private static final int CHOOSEPICTURE = 1008;
    private ImageView ivcollectpop;
    /**
     * Raw caption extra, in which the captions are separated by a fixed two-character separator.
     */
    private String strImagedescs;
    /**
     * Number of captions after splitting. It stays 0 when there is no caption extra, so every
     * picture then gets an empty caption.
     */
    private int decesLength = 0;
    private String strImage;//所有图集图片
    /**
     * "readilyshoot" or "newdetail" hides the top bar and makes a tap close the screen.
     * "readilyshoot" also skips the title and the detail request in onCreate.
     */
    private String fromActivtiy;//跳转指示
    private String informationId;

    /**
     * mAdvPics holds one inflated page per URL. mPicUrls and mPicDescriptions are parallel lists:
     * index i of mPicDescriptions is the caption for URL i.
     */
    private ViewPagerAdapter mBigPicAdpter;
    private MyViewPager mVpBigPic;// 放置图片的viewpager
    private List<View> mAdvPics = new ArrayList<>();
    private List<String> mPicUrls = new ArrayList<>();
    private List<String> mPicDescriptions = new ArrayList<>();


    /**
     * Order matters here. Pictures are gathered first, then initControls sets newsid, title and
     * mNewListInfo, which the detail request and the view-count call that follow both need.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_pic1);

        commentBackground.setBackgroundColor(999999);
        // The comment bar starts hidden. In headline mode a tap on a picture toggles it together
        // with the caption and the top bar.
        rlcomments.setVisibility(View.GONE);
        comment_line.setBackgroundColor(999999);
        // This value comes from the intent. initControls later replaces it with the news item's
        // informationId, but getImageView below runs before that and so sends this intent value.
        informationId =  getIntent().getStringExtra("informationId");//信息ID
        // Page to open first; 0 when the extra is missing. onPageSelected keeps it equal to the
        // current page afterwards.
        mIndexStart = getIntent().getIntExtra("indexStart", 0);// 传递点击哪副图
        strImage = getIntent().getStringExtra("strImage");//头条图集图片url,逗号分隔
         fromActivtiy = getIntent().getStringExtra("fromActivtiy");//即拍即享或头条详情跳过来的
        strImagedescs = getIntent().getStringExtra("strImagedescs");//图片属性,使用一个特殊字符分隔
        tvDescriptions.setMovementMethod(new ScrollingMovementMethod());
        mListrReportCode = new ArrayList<>();//举报内容列表类型


        //有图集属性
        if(!TextUtils.isEmpty(strImagedescs)){
             // Splits the caption extra. For example, two captions joined by the separator give an
             // array of length 2, so decesLength becomes 2.
             strImageDecesArray = strImagedescs.split("фи");//分隔图集属性数据
             decesLength = strImageDecesArray.length;
        }

        //即拍即享-头条详情
        if(!TextUtils.isEmpty(strImage)){
            // Each URL is paired with the caption at the same index, or with an empty string when
            // the captions run out. For example, "u1,u2,u3" with two captions gives the captions
            // [c1, c2, ""].
            String[] arrPic = strImage.split(",");
                if (arrPic.length > 0) {
                    for (int i = 0; i < arrPic.length; i++) {
                        mPicUrls.add(arrPic[i]);
                        //动态判断图集属性赋值   是否有图集属性,否
                        if(decesLength > i){
                            mPicDescriptions.add(strImageDecesArray[i]);
                        }else{
                            mPicDescriptions.add("");//没有图集属性
                        }
                    }
                }
            // The pager is built synchronously here, before initControls has assigned title. In
            // this path title is therefore still null, and only captions are shown.
            getIntentParams();//初始化参数
        }else {//url获取新闻图片
            //图片Url和相对于的描述
            getImageView();
        }
        initControls();//初始化参数
        getSessionIdAndToken();//获取登录信息
        // Pictures opened from "readilyshoot" skip the detail request here and only get a darker
        // caption background.
        if(TextUtils.isEmpty(fromActivtiy) || !fromActivtiy.equals("readilyshoot")){//从即拍即享界面过来的不调用(没有评论)
              getBusinessDetail();//获取新闻数据详情
        }else{//即拍即享数据设置
            lldescrible.setBackgroundColor(Color.parseColor("#88000000"));
        }

        /**
         * 浏览量统计
         */
        getIncreaseViewCount(newsid);
    }

    /**
     * onResume also runs right after onCreate, so on first display a detail request is made from
     * both methods. Coming back from login or from the comment list refreshes the credentials and
     * the counts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getSessionIdAndToken();//刷新登录信息
        getBusinessDetail();//刷新请求用户信息(获取最新的评论数量)
    }

    // 获取sessionId和token
    private void getSessionIdAndToken() {
        // If getUserInfo returns null, the call on user throws and the catch keeps the previous
        // (initially empty) sessionId and token.
        try {
            user = Configs.getUserInfo();
            if (TextUtils.isEmpty(user.getSessionId())) {
                sessionId = "";
            } else {
                sessionId = user.getSessionId();
            }
            token = TextUtils.isEmpty(user.getToken()) ? "" : user.getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 新闻详情控制器初始化参数
    protected void initControls() {
        // Reads the remaining extras and wires every click target. It must run before any code
        // that reads newsid, title or mNewListInfo.
        tvSavePicture.setOnClickListener(this);
        mListPictureAdd = new ArrayList<String>();
        findViewById(R.id.btnLeft_titlelayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              BigPicActivity3.this.finish();
            }
        });
        // getExtras() has to be non-null here, so callers must always put at least one extra.
        mNewListInfo = (NewListItemDataClass.NewListInfo) getIntent().getExtras().getSerializable("newscontent");
        if (mNewListInfo != null) {
            newsid = mNewListInfo.id;
            title = mNewListInfo.title;
            informationId = mNewListInfo.informationId;
        }
        columnsId = getIntent().getStringExtra("columnsId");// 获取频道id
        mListLocation = new ArrayList<String>();
        typeclass = getIntent().getStringExtra("typeclass");// 页面点击进来参数,区分头条
        savedetail = getIntent().getStringExtra("savedetail");// 页面点击进来参数,区分详细信息

        // typeclass "0" hides the comment area. Any other value, null included, shows the
        // right-hand menu button.
        if(!"0".equals(typeclass)) {// typeclass为0的时候不显示评论栏
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText("");
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_ellipse);
            ImageSpan span = new ImageSpan(this, bitmap);
            SpannableString spannable = new SpannableString("icon");
            // The image span covers all four characters of the placeholder text "icon", so the
            // button shows only the ellipse bitmap.
            spannable.setSpan(span,0,4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
            tv_right.setText(spannable);
        }else{
            comments_parent.setVisibility(View.INVISIBLE);
        }
        // 保存到本地权限
        if("00".equals(savedetail)){
            tvSavePicture.setVisibility(View.VISIBLE);
        }else{
            tvSavePicture.setVisibility(View.INVISIBLE);
        }
        tv_right.setOnClickListener(this);
        tvcommentcancel.setOnClickListener(this);
        ivcommentshare.setOnClickListener(this);
        ivcollect.setOnClickListener(this);
        llwritecomment.setOnClickListener(this);
        rlcommentview.setOnClickListener(this);
        // Setting even a null listener marks the view clickable, so taps inside the edit area are
        // consumed instead of falling through to the views behind it.
        lleditcontent.setOnClickListener(null);
        btsendcomment.setOnClickListener(this);
        flCommentShow.setOnClickListener(this);
        lldellocation.setOnClickListener(this);
        llplaceposition.setOnClickListener(this);
        etinputcommont.setFocusable(true);
        etinputcommont.setFocusableInTouchMode(true);
        etinputcommont.requestFocus();

        // The report dialog is inflated once and reused. Its selections persist between openings
        // until a successful report resets them.
        mReportView = LayoutInflater.from(mContext).inflate(R.layout.item_report_view, null);
        mDialogReport = new DialogView(mContext, mReportView);
        rlclosedialog = (RelativeLayout) mReportView.findViewById(R.id.rlclosedialog);
        rlclosedialog.setOnClickListener(this);
        // 举报的8个布局
        rladvertisement = (RelativeLayout) mReportView.findViewById(R.id.rladvertisement);
        rladvertisement.setOnClickListener(this);
        rlobsolete = (RelativeLayout) mReportView.findViewById(R.id.rlobsolete);
        rlobsolete.setOnClickListener(this);
        rlrepeat = (RelativeLayout) mReportView.findViewById(R.id.rlrepeat);
        rlrepeat.setOnClickListener(this);
        rlTypos = (RelativeLayout) mReportView.findViewById(R.id.rlTypos);
        rlTypos.setOnClickListener(this);
        rlObscene = (RelativeLayout) mReportView.findViewById(R.id.rlObscene);
        rlObscene.setOnClickListener(this);
        rlTitleexaggeration = (RelativeLayout) mReportView.findViewById(R.id.rlTitleexaggeration);
        rlTitleexaggeration.setOnClickListener(this);
        rlErropointview = (RelativeLayout) mReportView.findViewById(R.id.rlErropointview);//错误观点
        rlErropointview.setOnClickListener(this);
        rlopposedfact = (RelativeLayout) mReportView.findViewById(R.id.rlopposedfact);
        rlopposedfact.setOnClickListener(this);

        btreportsubmit = (Button) mReportView.findViewById(R.id.btreportsubmit);
        btreportsubmit.setOnClickListener(this);

        // 判断即拍即享还是头条
        if(!TextUtils.isEmpty(fromActivtiy) && fromActivtiy.equals("readilyshoot") ||
                !TextUtils.isEmpty(fromActivtiy) && fromActivtiy.equals("newdetail") ){
          rlbigpicturebar.setVisibility(View.GONE);//隐藏顶部栏
        }
    }

    /**
     * Index of the page being shown. Saving a picture and QR recognition both read mPicUrls at
     * this index.
     */
    private int mIndexStart = 0;// 开始索引
    private String[] strImageDecesArray;


    /**
     * Builds the pager from mPicUrls and mPicDescriptions. It is called exactly once, either from
     * onCreate or from the image-text callback.
     */
    private void getIntentParams() {

        if (mPicUrls != null) {//动态创建图片属性
            // The counter is one-based. For example, mIndexStart 2 with 5 URLs shows "3/5".
            mTvTitle.setText((mIndexStart+1)+"/"+ mPicUrls.size());
            // Pads the captions so that get(mIndexStart) and onPageSelected never index past the
            // end when the server returns fewer captions than images.
            while (mPicDescriptions.size() < mPicUrls.size()) {
                mPicDescriptions.add("");//没有图集属性
            }
            if("".equals(title)) {
                title = "";
            }
            // With a title, and when not opened from "readilyshoot", the title is shown in large
            // type above the caption of the current page.
            if(!TextUtils.isEmpty(title) && (TextUtils.isEmpty(fromActivtiy) || !fromActivtiy.equals("readilyshoot"))) {
                tvDescriptions.setText(Html.fromHtml("<font size='40'> <big>" + title + "</big><br/></font>"
                        + "<font size='15'>" + mPicDescriptions.get(mIndexStart) + "</font>"));
            }else{
                tvDescriptions.setText(Html.fromHtml("<font size='15'>" + mPicDescriptions.get(mIndexStart) + "</font>"));
            }
            //没有图片属性和标题不显示图片属性
            if(TextUtils.isEmpty(title) && TextUtils.isEmpty(mPicDescriptions.get(mIndexStart).trim())){
                llDescriptions.setVisibility(View.GONE);
            }

        }

        mVpBigPic = (MyViewPager) findViewById(R.id.viewpagerCompanyIntroduce);// 放置图片的viewpager
        mVpBigPic.setOnClickListener(this);
        // Gap between pages, taken from a dimension resource.
        mVpBigPic.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.describeviewpager));
        // A page is added for every URL, including empty ones. This keeps the pager count equal to
        // the counter's total; empty URLs just get no image and no listeners.
        for (int i = 0; i < mPicUrls.size(); i++) {
            View mView = View.inflate(this, R.layout.big_pic_loading, null);
            final ImageView ivCompanyPic = (ImageView) mView.findViewById(R.id.iv_big_pic_loading);
            final ProgressBar pbLoading = (ProgressBar) mView.findViewById(R.id.probar_big_pic_loading);
            pbLoading.setVisibility(View.GONE);
            mAdvPics.add(mView);
            String url = mPicUrls.get(i).replace("\\","");
            if(!TextUtils.isEmpty(url)){
                try {
                    // Settings row 1 holds the no-picture mode. Only isNoPic 0 loads the image. If
                    // the lookup throws, the exception is caught and that page stays blank.
                    SettingDao dao = new SettingDao(mContext);
                    int isNoPic = dao.queryForId(1).getIsNoPic();
                    if (isNoPic == 0) {
                        // Each load shows the shared progress dialog when it starts and dismisses
                        // it on completion, failure or cancellation.
                        ImageLoader.getInstance().displayImage(url, ivCompanyPic, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                showProgressDialog();
                            }
                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                dismissProgressDialog();
                            }
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                dismissProgressDialog();
                                ivCompanyPic.setImageBitmap(loadedImage);
                            }
                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                dismissProgressDialog();
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                // Pages opened from "readilyshoot" or "newdetail" get QR recognition on long
                // press, and a tap that closes the screen.
                if(!TextUtils.isEmpty(fromActivtiy) && fromActivtiy.equals("readilyshoot") ||
                        !TextUtils.isEmpty(fromActivtiy) && fromActivtiy.equals("newdetail")){
                    if(!TextUtils.isEmpty(fromActivtiy) && fromActivtiy.equals("readilyshoot") ||
                            !TextUtils.isEmpty(fromActivtiy) && fromActivtiy.equals("newdetail")) {
                        ivCompanyPic.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                // The listener is set before vertifyQrCode is called. Only status
                                // 2 acts, opening the decoded result in the X5 web view with the
                                // bottom bar and the top "more" button hidden.
                                VertifyQrCodeTools.getInstance().setClickListener(new VertifyQrCodeTools.QrVerfityDialogClickListener() {
                                    @Override
                                    public void confirmClick(int qrStatus, String result) {
                                        switch (qrStatus) {
                                            case 2:
                                                WebViewIntentParam param = new WebViewIntentParam();
                                                param.setHideBottom(true);//hideBottomTabGroup
                                                param.setHideTopMore(true);
                                                param.setHideTop(false);
                                                param.setTitleTop("二维码跳转页面");

                                                IntentManager.intentToX5WebView(mContext, param, IntentManager.setInfoUrl(result));
                                                break;
                                        }
                                    }

                                    @Override
                                    public void cancelClick() {

                                    }
                                }).vertifyQrCode(mContext,mPicUrls.get(mIndexStart));
                                // Returning false leaves the long press unconsumed, so the view's
                                // click listener can still run when the finger lifts.
                                return false;
                            }
                        });
                        ivCompanyPic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The "isRespondClick" preference defaults to true, and true means
                                // a tap closes the screen with the scale and alpha animations.
                                // When it is stored as false, the tap only sets it back to true,
                                // so exactly one tap is ignored.
                                if((boolean)SPreferencesmyy.getData(mContext,"isRespondClick",true)){
                                    BigPicActivity3.this.overridePendingTransition(R.anim.my_scale_action_close,
                                            R.anim.my_alpha_action_close);
                                    BigPicActivity3.this.finish();
                                }else {
                                    SPreferencesmyy.setData(mContext,"isRespondClick",true);
                                }
                            }
                        });
                    }
                }else{//头条
                    // Headline mode: the long press behaves the same way, but a tap toggles the
                    // overlays instead of closing the screen.
                    ivCompanyPic.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            VertifyQrCodeTools.getInstance().setClickListener(new VertifyQrCodeTools.QrVerfityDialogClickListener() {
                                @Override
                                public void confirmClick(int qrStatus, String result) {
                                    switch (qrStatus) {
                                        case 2:
                                            WebViewIntentParam param = new WebViewIntentParam();
                                            param.setHideBottom(true);//hideBottomTabGroup
                                            param.setHideTopMore(true);
                                            param.setHideTop(false);
                                            param.setTitleTop("二维码跳转页面");

                                            IntentManager.intentToX5WebView(mContext, param, IntentManager.setInfoUrl(result));
                                            break;
                                    }
                                }

                                @Override
                                public void cancelClick() {

                                }
                            }).vertifyQrCode(mContext,mPicUrls.get(mIndexStart));
                            return false;
                        }
                    });
                    ivCompanyPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {//是否显示属性和评论底部栏,防止遮盖图片
                            // isShown() is false when tvDescriptions or any of its ancestors is
                            // hidden. After the first tap hides lldescrible, the next tap
                            // therefore takes the show branch.
                            if(tvDescriptions != null && tvDescriptions.isShown()){
                                rlcomments.setVisibility(View.INVISIBLE);
                                lldescrible.setVisibility(View.INVISIBLE);
                                rlbigpicturebar.setVisibility(View.INVISIBLE);
                            }else{
                                lldescrible.setVisibility(View.VISIBLE);
                                rlbigpicturebar.setVisibility(View.VISIBLE);
                                rlcomments.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        }
        // 使用自定义引导viewpager的Adapter,设置图片集合到适配器中,
        mBigPicAdpter = new ViewPagerAdapter(mAdvPics);
        // The page change listener is attached before setCurrentItem. Moving to a non-zero start
        // page therefore already goes through onPageSelected.
        mVpBigPic.setAdapter(mBigPicAdpter);
        mVpBigPic.setOnPageChangeListener(new GuidePageChangeListener());
        mVpBigPic.setCurrentItem(mIndexStart);
    }

    /**
     * 根据informationId请求新闻图片Url和相对于的文字描述
     */
    private void getImageView() {
        // Uses the informationId taken from the intent, because this runs before initControls. The
        // reply is handled by CallBackGetImageText with flag 1.
        RequestParams mParams = new RequestParams(Net.URL + "/info/getImageTexts.html");
        mParams.addBodyParameter("appId", Configs.appId);
        mParams.addBodyParameter("informationId", informationId);
        RequestParams paramsd = HttpsUtils.setXtuilsHttps(mParams);
        x.http().post(paramsd, new CallBackGetImageText(1));
    }

    /**
     * Single click dispatcher for the screen's own views and for the report dialog rows, which
     * were all registered with this activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right: //新闻顶部属性控制栏
                // Menu entries offered in the share dialog opened from the top-right button, in
                // addition to the share targets.
                String type[]={"无图模式", "夜间模式", "字体设置","举报"};
                ShareDialogBean intent= new ShareDialogBean();
                // Uses the first image of the item as the share picture, falling back to the
                // configured default. For example, "a.jpg,b.jpg" gives "a.jpg".
                String url = !TextUtils.isEmpty(mNewListInfo.images)?mNewListInfo.images.split(",")[0]:Configs.shareImageUrl;
                intent.shareUrl = mNewListInfo.shareUrl;
                intent.shareImageUrl = url;
                intent.shareTitle = mNewListInfo.title;
                intent.shareContext = mNewListInfo.synopsis;
                intent.newsId = mNewListInfo.id;
                intent.informationId = mNewListInfo.informationId;
                BaseTools.getInstance().openShareDialog(this, null,type,intent, null, 0, null,newBusinessDetailInfo);

                break;

            case R.id.ivcollect://selector的收藏按钮
                // Without a token, collecting opens login with request code 1003. onActivityResult
                // has no branch for 1003; the refresh on return comes from onResume.
                if (TextUtils.isEmpty(token)) {
                    showToast("请登录后收藏");
                    Intent intentlogin = new Intent(mContext,
                            LoginActivity.class);
                    startActivityForResult(intentlogin, 1003);// 收藏登陆
                    return;
                }
                // Sends the current typecollect, so the request means collect or uncollect
                // depending on the last known state.
                getDataCollect(title, newsid, ivcollect, columnsId);
                break;

            case R.id.llcollect: //收藏按钮
                if (TextUtils.isEmpty(token)) {
                    showToast("请登录后收藏");
                    Intent intentlogin = new Intent(mContext,
                            LoginActivity.class);
                    startActivityForResult(intentlogin, 1003);// 收藏登陆
                    return;
                }
                getDataCollect(title, newsid, ivcollectpop, columnsId);
                break;

            case R.id.ivcommentshare: //分享

                ShareDialogBean intentShare = new ShareDialogBean();
                String urlShare = !TextUtils.isEmpty(mNewListInfo.images)?mNewListInfo.images.split(",")[0]:Configs.shareImageUrl;
                intentShare.shareUrl = mNewListInfo.shareUrl;
                intentShare.shareImageUrl = urlShare;
                intentShare.shareTitle = mNewListInfo.title;
                intentShare.shareContext = mNewListInfo.synopsis;
                intentShare.newsId = mNewListInfo.id;
                intentShare.informationId = mNewListInfo.informationId;
                BaseTools.getInstance().openShareDialog(this, null,null,intentShare, null, 0, null,newBusinessDetailInfo);
                break;

            case R.id.llwritecomment:// 新闻评论
                // A null user skips the login check entirely and goes straight to opening the
                // comment panel.
                UserClass user = Configs.getUserInfo();// 获取当前登录用户
                // 本地判断控制登录
                if (user != null) {
                    // This local token exists only inside the if block. The anonymity check
                    // further down reads the field token.
                    String token = user.getToken();
                    if (TextUtils.isEmpty(token)) {
                        BaseTools.getInstance().showToast(mContext, "请登录后评论");
                        Configs.gotoLogin(this);// 跳转到登陆界面
                        return;
                    }
                }
                replyId = "";// 评论 回复id
                passiveReplyName = "";// 被回复人名称
                passiveReplyId = "";// 被回复人id
                rlcommentview.setVisibility(View.VISIBLE);
                //获取是否匿名
                if (!TextUtils.isEmpty(token)) {// 登陆状态
                    cbwhetheranonymous.setVisibility(View.VISIBLE);
                } else {
                    cbwhetheranonymous.setVisibility(View.GONE);
                }

                // 弹出软键盘
                InputMethodManager service = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard so typing can start at once. The slide-up animation is
                // attached to the panel.
                service.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                Animation itemin = AnimationUtils.loadAnimation(this,R.anim.push_up_in);
                rlcommentview.setAnimation(itemin);
                // 设置头条不能点击
                tv_right.setClickable(false);
                break;

            case R.id.rlcommentview:
                // A tap on the panel's backdrop closes it only while it is showing, hides the
                // keyboard and enables the top-right button again.
                if (rlcommentview.isShown()) {
                    // 隐藏软键盘的代码：
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);

                    rlcommentview.setVisibility(View.GONE);
                    Animation item = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.push_up_out);
                    rlcommentview.setAnimation(item);
                    tv_right.setClickable(true);
                }
                break;

            case R.id.tvcommentcancel:
                rlcommentview.setVisibility(View.GONE);
                Animation itemupout = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out);
                rlcommentview.setAnimation(itemupout);
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
                break;

            case R.id.btsendcomment:
                // Only a completely empty field is rejected. Whitespace-only input passes this
                // check and is then sent trimmed to an empty string.
                if (TextUtils.isEmpty(etinputcommont.getText().toString())) {
                    showToast("请输入评论内容");
                } else {
                    try {
                        // The placeholder text means no location was chosen, so an empty location
                        // is sent instead.
                        if (!TextUtils.isEmpty(tvplaceposition.getText().toString()) && tvplaceposition.getText().toString().equals("点击获取位置")) {
                            location = "";
                        } else {
                            location = tvplaceposition.getText().toString();
                        }
                        String whetheranonymous = "false";
                        if (cbwhetheranonymous.isChecked()) {
                            whetheranonymous = "true";
                        }
                        // The send button stays disabled until CallBack.onFinished enables it
                        // again.
                        btsendcomment.setClickable(false);
                        // The news item is converted through parseObjToObj, and sourceId on the
                        // result is then set to newsid for the upload.
                        NewListItemDataClass.NewListInfo newListInfo = KtExtKt.parseObjToObj(mNewListInfo, NewListItemDataClass.NewListInfo.class);
                        newListInfo.sourceId = newsid;
                        // The comment text, its location, the anonymity flag and the reply targets
                        // go to the upload helper. Its reply is handled by CallBack with flag 7.
                        UploadAliYunForCommentUtil.INSTANCE.uploadAliYunSingle(btsendcomment,
                                mContext, uploadPictureStr, newListInfo, location, replyId,
                                passiveReplyName, passiveReplyId, etinputcommont.getText().toString().trim(),
                                whetheranonymous, "", new CallBack(7, null, null, null));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.flCommentShow: //底部评论条跳转评论
                // 评论列表接口传递
                Intent nintent = new Intent(mContext, NewCommentActivity.class);
                Bundle nbundle = new Bundle();
                nbundle.putSerializable("newscontent", mNewListInfo);
                nintent.putExtras(nbundle);
                nintent.putExtra("columnsId", columnsId);
                mContext.startActivity(nintent);
                break;

            // Report rows map to codes: advertisement 1, obsolete 2, repeat 3, typos 4, obscene 5,
            // title exaggeration 6, error view 7, opposed fact 8. Once three codes are selected,
            // taps on unselected rows are ignored, but selected rows can still be deselected. For
            // example, with [1,2,3] a tap on typos does nothing, while a tap on advertisement
            // removes "1".
            case R.id.rlErropointview: // 错误观点
                if(mListrReportCode.size() == 3 && !rlErropointview.isSelected()){
                    return;
                }
                if(rlErropointview.isSelected()){
                    rlErropointview.setSelected(false);
                    // The argument is a String, so remove(Object) deletes the matching code, not
                    // an element at some index.
                    mListrReportCode.remove("7");
                }else{
                    rlErropointview.setSelected(true);
                    mListrReportCode.add("7");
                }
                break;

            case R.id.rlobsolete: // 信息过时或滞后
                if(mListrReportCode.size() == 3 && !rlobsolete.isSelected()){
                    return;
                }
                if(rlobsolete.isSelected()){
                    rlobsolete.setSelected(false);
                    mListrReportCode.remove("2");
                }else{
                    rlobsolete.setSelected(true);
                    mListrReportCode.add("2");
                }
                break;

            case R.id.rlObscene: // 色情低俗
                if(mListrReportCode.size() == 3 && !rlObscene.isSelected()){
                    return;
                }
                if(rlObscene.isSelected()){
                    rlObscene.setSelected(false);
                    mListrReportCode.remove("5");
                }else{
                    rlObscene.setSelected(true);
                    mListrReportCode.add("5");
                }
                break;

            case R.id.rlopposedfact: // 有悖事实
                if(mListrReportCode.size() == 3 && !rlopposedfact.isSelected()){
                    return;
                }
                if(rlopposedfact.isSelected()){
                    rlopposedfact.setSelected(false);
                    mListrReportCode.remove("8");
                }else{
                    rlopposedfact.setSelected(true);
                    mListrReportCode.add("8");
                }
                break;

            case R.id.rlrepeat: // 重复，旧闻
                if(mListrReportCode.size() == 3 && !rlrepeat.isSelected()){
                    return;
                }
                if(rlrepeat.isSelected()){
                    rlrepeat.setSelected(false);
                    mListrReportCode.remove("3");
                }else{
                    rlrepeat.setSelected(true);
                    mListrReportCode.add("3");
                }
                break;

            case R.id.rladvertisement: // 软广告
                if(mListrReportCode.size() == 3 && !rladvertisement.isSelected()){
                    return;
                }
                if(rladvertisement.isSelected()){
                    rladvertisement.setSelected(false);
                    mListrReportCode.remove("1");
                }else{
                    rladvertisement.setSelected(true);
                    mListrReportCode.add("1");
                }
                break;

            case R.id.rlTypos:// 错字病句
                if(mListrReportCode.size() == 3 && !rlTypos.isSelected()){
                    return;
                }
                if(rlTypos.isSelected()){
                    rlTypos.setSelected(false);
                    mListrReportCode.remove("4");
                }else{
                    rlTypos.setSelected(true);
                    mListrReportCode.add("4");
                }
                break;

            case R.id.rlTitleexaggeration: // 标题夸张
                if(mListrReportCode.size() == 3 && !rlTitleexaggeration.isSelected()){
                    return;
                }
                if(rlTitleexaggeration.isSelected()){
                    rlTitleexaggeration.setSelected(false);
                    mListrReportCode.remove("6");
                }else{
                    rlTitleexaggeration.setSelected(true);
                    mListrReportCode.add("6");
                }
                break;

            // 提交举报
            case R.id.btreportsubmit:
                if(mListrReportCode.size() == 0){
                    showToast("至少选择一个举报类型才可以提交");
                    return;
                }
                // Joins the codes with a trailing comma each. For example, ["2","5"] becomes
                // "2,5,".
                String codedata = "";
                for(int i = 0; i <mListrReportCode.size(); i++){
                    codedata += mListrReportCode.get(i)+",";
                }
                // Report type "1" is sent together with newsid as sourceId.
                getReportNews(codedata,"1");
                break;

            case R.id.llplaceposition:// 选择定位地址
                // The chosen address comes back in onActivityResult under GETLOCATION.
                BaseTools.getInstance().gotoLocationActivityforResult(mContext, GETLOCATION);
                break;

            case R.id.lldellocation:// 删除定位地址
                // Puts back the placeholder text, which the send branch and onActivityResult both
                // treat as "no location".
                tvplaceposition.setText("点击获取位置");
                lldellocation.setVisibility(View.GONE);
                ivlocation.setBackground(getResources().getDrawable(
                        R.drawable.location_bg));
                break;

            case R.id.rlclosedialog:// 关闭举报弹窗
                if (mDialogReport != null) {
                    if (mDialogReport.isShowing()) {
                        mDialogReport.dismiss();
                    }
                }
                break;

            case R.id.tvSavePicture:// 保存图片到本地
                AlertDialog.Builder dialog = new AlertDialog.Builder(BigPicActivity3.this);
                dialog.setTitle("提示");
                dialog.setMessage("是否保存图片到相册");
                dialog.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    // 存储权限
                    PermissionUtils.INSTANCE.getStoragePermission(new PermissionCallBack() {
                        @Override
                        public void callBackSuccess() {
                            // Loads the image of the current page synchronously, inside the
                            // permission success callback, and then saves it to the gallery.
                            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(mPicUrls.get(mIndexStart));
                            ScannerUtils.saveImageToGallery(BigPicActivity3.this, bitmap, ScannerUtils.ScannerType.MEDIA);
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
                dialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) { }
                });
                dialog.create().show();

                break;

            default:
                break;
        }
    }

    // 获取评论列表
    private void getDataComments(String lastReplyId) {
        RequestParams mParams = new RequestParams(Net.URL + "comments.html");
        mParams.addBodyParameter("appId", Configs.appId);
        mParams.addBodyParameter("sessionId", sessionId);
        mParams.addBodyParameter("token", token);
        mParams.addBodyParameter("sourceId", informationId);
        mParams.addBodyParameter("sourceType", mNewListInfo.sourceType);
        mParams.addBodyParameter("lastReplyId", lastReplyId);
        RequestParams paramsd = HttpsUtils.setXtuilsHttps(mParams);
        x.http().post(paramsd, new CallBack(1, null, null, null));
    }

    // 添加/取消收藏
    private void getDataCollect(String strTitle, String newsid,ImageView ivcollect,String columnsId) {
        // type carries typecollect ("0" or "1"). The flag-4 reply decides the new state and
        // updates both ivcollect and the view passed in.
        RequestParams mParams = new RequestParams(Net.URL + "collect.html");
        mParams.addBodyParameter("appId", Configs.appId);
        mParams.addBodyParameter("sessionId", sessionId);
        mParams.addBodyParameter("token", token);
        mParams.addBodyParameter("type", typecollect);
        mParams.addBodyParameter("columnsId", columnsId);
        mParams.addBodyParameter("title", strTitle);
        mParams.addBodyParameter("sourceId", newsid);
        mParams.addBodyParameter("sourceType", mNewListInfo.sourceType);
        RequestParams paramsd = HttpsUtils.setXtuilsHttps(mParams);
        x.http().post(paramsd, new CallBack(4, ivcollect, null, null));
    }

    //获取业务详细数据
    private void getBusinessDetail(){
        // mParams here is an instance map that is replaced with a new LinkedHashMap on every call.
        mParams = new LinkedHashMap<String, String>();
        mParams.put("appId", Configs.appId);
        UserClass user = Configs.getUserInfo();
        mParams.put("sessionId", user.getSessionId());
        mParams.put("token", user.getToken());
        if(mNewListInfo != null && mNewListInfo.getSourceType() != null)
            mParams.put("sourceType",mNewListInfo.getSourceType());
        // For sourceType "1" the id sent is newsid; for any other non-null item it is the item's
        // informationId. With no item, no sourceId is sent.
        if(mNewListInfo != null && !TextUtils.isEmpty(mNewListInfo.getSourceType()) && mNewListInfo.getSourceType().equals("1")){
            mParams.put("sourceId",newsid);
        }else if(mNewListInfo != null){
            mParams.put("sourceId",mNewListInfo.getInformationId());
        }
        mParams.put("v", "1");
        // The reply arrives already parsed as NewBusinessDetail. Failures are ignored.
        HttpHelper.getInstance().post(null, Net.GET_NEW_BUSINESS_DETAIL, mParams, new HttpCallBack<NewBusinessDetail>() {
            @Override
            public void onSuccess(NewBusinessDetail data) {
                if(data == null){
                    return ;
                }
                 newBusinessDetailInfo  = data.getData();
                 if(newBusinessDetailInfo != null) {
                     // Only code 0 updates the UI. The reply count is shown and also stored under
                     // "listdatatypecount", and collected maps to typecollect "0" with the
                     // selected icon.
                     if (data.getCode() == 0) {
                         if (!TextUtils.isEmpty(data.getData().getReplyCount())) {
                             tvreplyCount.setText(data.getData().getReplyCount());
                             SPreferencesmyy.setData(mContext, "listdatatypecount", data.getData().getReplyCount());
                         } else {
                             tvreplyCount.setText("");
                         }
                         if (data.getData().isCollected()) {
                             typecollect = "0";
                             ivcollect.setSelected(true);
                         } else {
                             ivcollect.setSelected(false);
                             typecollect = "1";
                         }
                     } else {
                         if(data != null){
                             if(!TextUtils.isEmpty(data.getMessage())){
                             }
                         }
                     }
                 }else {
                     if(data != null){
                         if(!TextUtils.isEmpty(data.getMessage())){
                         }
                     }
                 }
                // Runs whatever the response code was. After a successful comment it opens the
                // comment list and clears the flag so that it opens only once.
                if(isCommentSuccess) {
                    isCommentSuccess = false;
                    Intent intent = new Intent(mContext, NewCommentActivity.class);
                    Bundle bundle = new Bundle();
                    if(mNewListInfo != null) {
                        bundle.putSerializable("newscontent", mNewListInfo);
                    }
                    intent.putExtras(bundle);
                    intent.putExtra("columnsId",columnsId);
                    mContext.startActivity(intent);
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    // 分享所调用接口
    private void shareLog(String newid) {
        // Records a share for the given item together with the configured place and coordinates.
        // The reply goes to CallBack with flag 9.
        RequestParams mParams = new RequestParams(Net.URL + "/shareLog.html");
        mParams.addBodyParameter("appId", Configs.appId);
        mParams.addBodyParameter("sessionId", sessionId);
        mParams.addBodyParameter("token", token);
        mParams.addBodyParameter("platform", platform);
        mParams.addBodyParameter("sourceId", newid);
        if(mNewListInfo != null)
            mParams.addBodyParameter("sourceType", mNewListInfo.sourceType);
        mParams.addBodyParameter("place", Configs.place);
        mParams.addBodyParameter("lat", Configs.lat);
        mParams.addBodyParameter("lng", Configs.lng);
        RequestParams paramsd = HttpsUtils.setXtuilsHttps(mParams);
        x.http().post(paramsd, new CallBack(9, null, null, null));
    }

    // 重置举报
    private void setReportSelectFalse(){
        rladvertisement.setSelected(false);
        rlrepeat.setSelected(false);
        rlTypos.setSelected(false);
        rlObscene.setSelected(false);
        rlTitleexaggeration.setSelected(false);
        rlErropointview.setSelected(false);
        rlopposedfact.setSelected(false);
        rlobsolete.setSelected(false);
    }



    /**
     * Returns false, so flings are never consumed here.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                             float velocityY) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVpBigPic != null) {
            // Detaches the pager's page views when the activity is destroyed.
            mVpBigPic.removeAllViews();
        }
    }
    // 举报
    private void getReportNews(String code,String type) {
        // content is always empty here; the chosen reasons travel in reportCodes.
        RequestParams mParams = new RequestParams(Net.URL + "/commentReport.html");
        mParams.addBodyParameter("appId", Configs.appId);
        mParams.addBodyParameter("sessionId", sessionId);
        mParams.addBodyParameter("token", token);
        mParams.addBodyParameter("content", "");
        mParams.addBodyParameter("type", type);
        mParams.addBodyParameter("sourceId", newsid);
        if(mNewListInfo != null)
            mParams.addBodyParameter("sourceType", mNewListInfo.sourceType);
        mParams.addBodyParameter("reportCodes", code);
        RequestParams paramsd = HttpsUtils.setXtuilsHttps(mParams);
        x.http().post(paramsd, new CallBack(5, null, null, null));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the share SDK so that its platform callbacks can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // 选择定位地址
        if (resultCode == RESULT_OK && requestCode == GETLOCATION) {
            // A RESULT_OK from the picker must carry an intent. The returned text decides whether
            // the delete button and the active location icon are shown.
            String stringExtra = data.getStringExtra("location");
            tvplaceposition.setText(stringExtra);
            if(!TextUtils.isEmpty(tvplaceposition.getText().toString()) && tvplaceposition.getText().toString().equals("点击获取位置")){
                lldellocation.setVisibility(View.GONE);
                ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
            }else{
                lldellocation.setVisibility(View.VISIBLE);
                ivlocation.setBackground(getResources().getDrawable(R.drawable.comment_location));
            }
        }
    }

    /**
     * One callback type shared by several requests; flag picks the branch: 3 collect state, 4
     * collect toggle, 5 report, 7 comment, 8 news detail, 9 share log. imageView is an extra view
     * whose selected state follows the collect result. linearLayout is read only in onCancelled,
     * for flag 2, and textView is only stored.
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
        public void onMySuccess(String result) {

            // 收藏状态
            if (flag == 3) {
                CollectedDataClass pdc = new CollectedDataClass();
                pdc.getDataClassFromStr(result);
                if (!TextUtils.isEmpty(pdc.code) && pdc.code.equals("0")) {
                    if (pdc.data) {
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
                    if (!TextUtils.isEmpty(pdc.msg)) {
                        showToast(pdc.msg);
                    }
                }

            // 收藏
            }else if (flag == 4) {
                CollectedDataClass pdc = new CollectedDataClass();
                pdc.getDataClassFromStr(result);
                if (!TextUtils.isEmpty(pdc.code) && pdc.code.equals("0")) {
                    // data true means the toggle went through, and the previous typecollect tells
                    // which way. For example, "0" (collected) becomes "1" with the toast "取消收藏",
                    // and any other value becomes "0" with "收藏成功".
                    if (pdc.data) {
                        if(!TextUtils.isEmpty(typecollect) && typecollect.equals("0")){
                            typecollect = "1";// 已取消收藏
                            if(imageView != null)
                                imageView.setSelected(false);
                            ivcollect.setSelected(false);
                            showToast("取消收藏");
                        }else {
                            typecollect = "0";// 已收藏
                            if(imageView != null)
                                imageView.setSelected(true);
                            ivcollect.setSelected(true);
                            showToast("收藏成功");
                        }
                    } else {
                        if(imageView != null)
                            imageView.setSelected(false);
                        ivcollect.setSelected(false);
                        showToast("取消收藏");
                        typecollect = "1";
                    }
                } else {
                    // A non-zero code resets everything to the uncollected state, then shows the
                    // server message if there is one.
                    typecollect = "1";

                    showToast("取消收藏");

                    if(imageView != null)
                        imageView.setSelected(false);
                    ivcollect.setSelected(false);
                    if (!TextUtils.isEmpty(pdc.msg)) {
                        showToast(pdc.msg);
                    }
                }
            }
            // 举报
            else if (flag == 5) {//举报flag
                CollectedDataClass pdc = new CollectedDataClass();
                pdc.getDataClassFromStr(result);
                // On success the selections are cleared and the dialog is closed. On failure the
                // server message is shown, or a default text when it is empty.
                if (!TextUtils.isEmpty(pdc.code) && pdc.code.equals("0")) {
                    showToast("举报成功");
                    mListrReportCode.clear();
                    setReportSelectFalse();
                    if(mDialogReport != null){
                        if(mDialogReport.isShowing()){
                            mDialogReport.dismiss();
                        }
                    }
                }else{
                    if (!TextUtils.isEmpty(pdc.msg)) {
                        showToast(pdc.msg);
                    }else{
                        showToast("举报失败");
                    }
                }
                // 评论
            }else if (flag == 7) {
                // The input and the picture fields are cleared before parsing, so they are reset
                // whatever the outcome.
                uploadPictureStr = "";
                mCamerPath = "";
                etinputcommont.setText("");
                CommentResult commentResult = new Gson().fromJson(result, CommentResult.class);
                // getData() is read without a null check, so a reply with code 0 must carry data.
                if(commentResult != null && commentResult.getCode() == 0){
                    String msg = "评论成功";
                    if(!TextUtils.isEmpty(commentResult.getMessage())){
                        msg = commentResult.getMessage();
                    }
                    // A reply that awards points shows the points dialog; otherwise the success
                    // message appears as a toast.
                    if(commentResult.getData().getPoint() > 0){
                        UserIntegralSystem.getInstance().
                                createCustomDialog(getLayoutInflater(),BigPicActivity3.this, msg, commentResult.getData().getPointToStr());
                    }else{
                        showToast(msg);
                    }
                    // Marks success before refreshing, so the detail reply opens the comment list
                    // with the updated count.
                    isCommentSuccess = true;
                    getBusinessDetail();

                }else if(commentResult != null && commentResult.getCode() > 0 && commentResult.getData().getPoint() > 0){
                    String msg = "评论成功";
                    if(!TextUtils.isEmpty(commentResult.getMessage())){
                        msg = commentResult.getMessage();
                    }
                    UserIntegralSystem.getInstance().
                            createCustomDialog(getLayoutInflater(),BigPicActivity3.this, msg, commentResult.getData().getPointToStr());
                } else{
                    if(commentResult != null && !TextUtils.isEmpty(commentResult.getMessage())){
                        showToast(commentResult.getMessage());
                    }else{
                        showToast("评论失败");
                    }
                }
                // Every outcome closes the comment panel and hides the keyboard.
                etinputcommont.setText("");
                rlcommentview.setVisibility(View.GONE);
                Animation itemupout = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out);
                rlcommentview.setAnimation(itemupout);
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
            }
            // 新闻详情
            else if (flag == 8) {
                // Same handling as getBusinessDetail, for replies parsed into
                // InfomationDetailDataClass: code "0" updates the reply count and the collect
                // state, and a pending isCommentSuccess opens the comment list.
                InfomationDetailDataClass idc = new InfomationDetailDataClass();
                idc.getDataClassFromStr(result);
                if (!TextUtils.isEmpty(idc.code) && idc.code.equals("0")) {
                    if (!TextUtils.isEmpty(idc.data.replyCount)) {
                        tvreplyCount.setText(idc.data.replyCount);
                        SPreferencesmyy.setData(mContext, "listdatatypecount", idc.data.replyCount);
                    } else {
                        tvreplyCount.setText("");
                    }
                    if (idc.data.isCollected) {
                        typecollect = "0";
                        ivcollect.setSelected(true);
                    } else {
                        ivcollect.setSelected(false);
                        typecollect = "1";
                    }
                } else {
                    if (!TextUtils.isEmpty(idc.msg)) {// 没有加载到数据
                    }
                }

                if(isCommentSuccess) {
                    isCommentSuccess = false;
                    Intent intent = new Intent(mContext, NewCommentActivity.class);
                    Bundle bundle = new Bundle();
                    if(mNewListInfo != null) {
                        bundle.putSerializable("newscontent", mNewListInfo);
                    }
                    intent.putExtras(bundle);
                    intent.putExtra("columnsId",columnsId);
                    mContext.startActivity(intent);
                }
            }
            // 分享所调用接口
            else if (flag == 9) {//分享接口调用flag
                ShareLogDataClass pdc = new ShareLogDataClass();//分享接口
                pdc.getDataClassFromStr(result);
                if (!TextUtils.isEmpty(pdc.code) && pdc.code.equals("0")) {
                }
            }
            // Runs after every branch, including flags that have no branch of their own.
            dismissProgressDialog();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            dismissProgressDialog();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            // Only flag 2 reacts to cancellation, by making the stored layout clickable again.
            if (flag == 2) {
                if(linearLayout != null){
                    linearLayout.setClickable(true);
                }
            }
        }

        @Override
        public void onFinished() {
            // Runs when any CallBack request finishes, whatever its flag or outcome, so the menu
            // button and the send button are always enabled again.
            tv_right.setClickable(true);
            btsendcomment.setClickable(true);
        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

    }

    /**
     * Keeps the counter, the caption and mIndexStart in step with the page being shown.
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
                mIndexStart = position;
                mTvTitle.setText( (position + 1)  + "/" + mPicUrls.size());
                mIndexStart = position;

                tvDescriptions.setText("");
                // With ScrollingMovementMethod the old scroll offset would remain, so the caption
                // is scrolled back to the top for each page.
                tvDescriptions.scrollTo(0, 0);//滚到顶部
                // The title branch leaves the visibility of llDescriptions as it was. The else
                // branch shows or hides it depending on whether this page's caption is blank.
                if(!TextUtils.isEmpty(title) && (TextUtils.isEmpty(fromActivtiy) || !fromActivtiy.equals("readilyshoot"))) {
                    tvDescriptions.setText(Html.fromHtml("<font size='40'> <big>" + title + "</big><br/></font>"
                            + "<font size='15'>" + mPicDescriptions.get(position) + "</font>"));
                }else{
                    if(mPicDescriptions != null && mPicDescriptions.size()>position && TextUtils.isEmpty(mPicDescriptions.get(position).trim())) {//没有图片属性的时候不显示
                        llDescriptions.setVisibility(View.GONE);
                    }else{
                        llDescriptions.setVisibility(View.VISIBLE);
                    }
                    tvDescriptions.setText(Html.fromHtml("<font size='15'>" + mPicDescriptions.get(position) + "</font>"));
                }

                // Final rule: with no title and a blank caption, the description area is hidden
                // whatever the branches above decided.
                if(TextUtils.isEmpty(title) && TextUtils.isEmpty(mPicDescriptions.get(mIndexStart).trim())){//没有标题
                    llDescriptions.setVisibility(View.GONE);
                }

            }
        }
    }

    // 头条详情图集
    private class CallBackGetImageText extends MainCallBack {
        private int flag;

        public CallBackGetImageText(int flag) {
            super();
            this.flag = flag;
        }

        @Override
        public void onMySuccess(String result) {
            // 获取头条图集图片
            if (flag == 1) {
                // An empty reply still calls getIntentParams with empty lists, which leaves an
                // empty pager and the counter "1/0".
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jb = new JSONObject(result);
                        JSONObject object = jb.getJSONObject("data");
                        // getJSONObject and getJSONArray throw when a key is missing. The catch
                        // keeps the images read so far, and getIntentParams then pads any missing
                        // captions with "".
                        JSONArray array = object.getJSONArray("images");//获取图片数组
                        JSONArray YESjsonObject =null;
                        if(array != null && array.length()>0){
                            for (int i = 0; i < array.length(); i++) {
                                 String getImage = array.get(i).toString();
                                mPicUrls.add(getImage);
                            }
                        }
                        YESjsonObject= object.getJSONArray("descriptions");//获取图集标题
                        if(YESjsonObject != null && YESjsonObject.length()>0){
                            for (int i = 0; i < YESjsonObject.length(); i++) {
                                 String getimagedesc = YESjsonObject.get(i).toString();
                                mPicDescriptions.add(getimagedesc);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Builds the pager here, on the callback, after initControls has already run. In
                // this path the title is therefore available to the caption.
                getIntentParams();

            }
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }

        @Override
        public void onFinished() {

        }
    }


    // 浏览量统计
    private void getIncreaseViewCount(String sourceId) {
        RequestParams mParams = new RequestParams(Net.URL + "increaseViewCount.html");
        mParams.addBodyParameter("appId", Configs.appId);
        mParams.addBodyParameter("sessionId", sessionId);
        mParams.addBodyParameter("token", token);
        if(mNewListInfo != null)
            mParams.addBodyParameter("sourceType", mNewListInfo.sourceType);
        mParams.addBodyParameter("sourceId", sourceId);
        RequestParams paramUpate = HttpsUtils.setXtuilsHttps(mParams);
        x.http().post(paramUpate, new CallBackIncreaseViewCount());
    }

    /**
     * Every reply, success or failure, of the view-count request is ignored.
     */
    private class CallBackIncreaseViewCount extends MainCallBack {
        @Override
        public void onMySuccess(String result) {
        }
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }
        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }
        @Override
        public void onFinished() {
        }
        @Override
        public void onWaiting() {
        }
        @Override
        public void onStarted() {
        }
        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }
    }

}
