/*
 * Shows the detail page for one politics item passed in the "politcsdetail" intent extra. It loads
 * the item's url in a WebView and adds, around it, a preview of comments, a comment composer
 * (place, anonymity, one picture), collecting, sharing and a report dialog. onCreate first copies
 * the PoliticsHomeVo into a NewListInfo; the WebView bridge, share dialog, visit records and
 * NewCommentActivity all read that model, and initWebView and initControl then wire the views and
 * fire the first requests. Every network call is an xUtils POST whose CallBack carries a flag
 * number that tells onMySuccess which response it is parsing. Click handlers set the shared
 * reply-target and session fields that the send and report requests read. onResume reloads
 * credentials, the reply count and the comments each time the screen returns.
 */
package com.teltavia.beibei.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.teltavia.basecomponet.utils.KtExtKt;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.adapter.CommonAdapter;
import com.teltavia.beibei.common.VisitRecord;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dao.SettingDao;
import com.teltavia.beibei.dataclass.CollectedDataClass;
import com.teltavia.beibei.dataclass.CommentDataClass;
import com.teltavia.beibei.dataclass.DoPraiseDataClass;
import com.teltavia.beibei.dataclass.GetCommentsDataClass;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.dataclass.PoliticsHomeVo;
import com.teltavia.beibei.dataclass.ShareDialogBean;
import com.teltavia.beibei.dataclass.ShareItemDataClass;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.interfacer.CommentListInterface;
import com.teltavia.beibei.interfacer.PickPhotoInterface;
import com.teltavia.beibei.interfacer.TakePhotoInterface;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.AppUtil;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.JavascriptInterfaceUtils;
import com.teltavia.beibei.util.JavascriptInterfaceUtils_New;
import com.teltavia.beibei.util.SPreferencesmyy;
import com.teltavia.beibei.util.UploadAliYunForCommentUtil;
import com.teltavia.beibei.util.WebViewUtils;
import com.teltavia.beibei.view.BottomDiaogThreeButton;
import com.teltavia.beibei.view.DialogView;
import com.teltavia.beibei.view.XlvCommentListvScrollviewView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements CommentListInterface so the embedded XlvCommentListvScrollviewView can ask this
 * screen to show or hide progress, open the full comment list, or start a reply to a comment it
 * displays.
 */
public class PoliticsDetailsActivity extends BaseActivity implements View.OnClickListener, CommentListInterface {
    /**
     * Holds the action sheet built by the most recent comment tap in ItemOnClick; each tap
     * replaces it, and the report response (flag 5) dismisses whatever it holds.
     */
    private BottomDiaogThreeButton dialog;
    /**
     * Created empty in onCreate and filled by convertToNewListInfo; this single instance is what
     * the JS bridge, showShare, VisitRecord and every NewCommentActivity launch receive, so a
     * change to a field here is seen by all of them.
     */
    private NewListItemDataClass.NewListInfo mNewListInfo;

    @ID("icErrorView")
    private RelativeLayout icErrorView;
    @ID("flPoliticsView")
    private FrameLayout flPoliticsView;
    @ID("lldellocation")
    private LinearLayout lldellocation;
    @ID("xlvnewsdetailcomments")
    private XlvCommentListvScrollviewView xlvnewsdetailcomments;
    @ID("rlmycollect")
    private RelativeLayout rlmycollect;
    @ID("llnewdetaillayout")
    private LinearLayout llnewdetaillayout;
    @ID("svNewDetail")
    private ScrollView svNewDetail;
    @ID("subject_title_back")
    private ImageView iv_back;
    @ID("subject_title_tv_name")
    private TextView subject_title_tv_name;
    @ID("subject_title_tv_issue")
    private TextView tv_right;
    @ID("tvreplyCount")
    private TextView tvreplyCount;
    @ID("tvlistcommont")
    private TextView tvCommontCount;
    @ID("ivlocation")
    private ImageView ivlocation;
    @ID("tvcommentmore")
    private TextView tvcommentmore;
    @ID("ivcollect")
    private ImageView ivcollect;
    private ImageView ivcollectpop;
    private ImageView ivpopzan;
    @ID("ivcommentshare")
    private ImageView ivcommentshare;
    /**
     * When false, the next comments response replaces mListMyComment rather than appending to it;
     * every refresh path in this class sets it to false before asking for comments.
     */
    private boolean isAddCOMMENT = false;

    @ID("lleditcontent")
    private LinearLayout lleditcontent;
    @ID("cbwhetheranonymous")
    private CheckBox cbwhetheranonymous;
    @ID("rlcommentview")
    private RelativeLayout rlcommentview;
    @ID("etinputcommont")
    private EditText etinputcommont;
    @ID("btsendcomment")
    private Button btsendcomment;
    @ID("llwritecomment")
    private LinearLayout llwritecomment;
    @ID("llplaceposition")
    private LinearLayout llplaceposition;
    @ID("tvplaceposition")
    private TextView tvplaceposition;
    @ID("tvcommentcancel")
    private TextView tvcommentcancel;
    @ID("flCommentShow")
    private FrameLayout flCommentShow;

    @ID("ivAddCommentPic")
    private ImageView ivAddCommentPic;
    @ID("tvDeleteCommentPic")
    private TextView tvDeleteCommentPic;
    @ID("llAddCommentShowPic")
    private LinearLayout llAddCommentShowPic;
    @ID("ivCommentCamera")
    private ImageView ivCommentCamera;
    @ID("ivCommentGallery")
    private ImageView ivCommentGallery;
    @ID("llAddCommentPic")
    private LinearLayout llAddCommentPic;
    /**
     * Holds the result of the gallery picker; only index 0 is ever read, because getPicPickPhoto
     * is asked for a single image.
     */
    private ArrayList<String> mListPictureAdd;

    private UserClass user;
    /**
     * After initControl or getSessionIdAndToken this is never null; an empty string is how the
     * class tells that the user is logged out, for example when hiding the anonymity checkbox.
     */
    private String token;//基础网络交互支持
    private String sessionId;//基础网络交互支持

    /**
     * The preview of comments shown on this page; each comments response adds at most five entries
     * to it.
     */
    private List<GetCommentsDataClass.CommentsInfo> mListMyComment;
    private String title;

    /**
     * Never assigned in this class, so null is the value passed to the comment list view, the
     * collect request and every NewCommentActivity launch.
     */
    private String columnsId;
    /**
     * Filled only at send time: empty when the place label is blank or still shows the placeholder
     * prompt, otherwise the chosen place text.
     */
    private String location;
    /**
     * Together with replyId this names the reply target. llwritecomment sets all three to empty
     * strings for a top-level comment; the reply handlers copy them from the tapped comment.
     */
    private String passiveReplyName;
    private String passiveReplyId;
    private ShareItemDataClass mShareItemInfo;
    //新评论列表
    private CommonAdapter mCommonAdaptercomment;//适配器
    /**
     * Binds one row of a comment list. It sets avatar, name, time and counts, and it shows the
     * quoted-reply line only when passiveReplyName is non-empty and the location line only when
     * place is non-empty. The row's praise and reply taps are wired to the same request and
     * composer paths as the rest of the screen.
     */
    private CommonAdapter.HandleCallBack mHandleCallBackListComment = new CommonAdapter.HandleCallBack() {
        @Override
        public void handle(final int position, View thisView, ViewGroup parent, Object holder, Object data) {
            final ViewHolderListComment viewHolder = (ViewHolderListComment) holder;//给holder赋值
            final GetCommentsDataClass.CommentsInfo itemData = (GetCommentsDataClass.CommentsInfo) data;//获取实体类
            ImageLoader.getInstance().displayImage(itemData.headerImg, viewHolder.ivheaderImg);//加载头像
            viewHolder.tvuserName.setText(itemData.userName);//用户昵称
            viewHolder.tvcommentTime.setText(itemData.commentTime);//评论时间
            viewHolder.tvpraise.setText(itemData.praise);//点赞量

            viewHolder.tvcontent.setText(itemData.content);
            // praiseCount is set after praise on the same view, so the count text is what stays
            // visible.
            viewHolder.tvpraise.setText(itemData.praiseCount);
            viewHolder.tvreplyCount.setText(itemData.replyCount);

            // Tapping the row body opens the copy / reply / report sheet for this comment's
            // content and data.
            thisView.setOnClickListener(new ItemOnClick(itemData.content, itemData));

            if (TextUtils.isEmpty(itemData.passiveReplyName)) {
                viewHolder.llpassiveReplyview.setVisibility(View.GONE);
            } else {
                viewHolder.llpassiveReplyview.setVisibility(View.VISIBLE);
                // The quoted name is wrapped in a font tag whose color attribute is replayColor,
                // the theme color int set up in onCreate.
                viewHolder.tvpassiveReplyContent.setText(Html.fromHtml("回复" + "  <font color=" + replayColor + ">" + itemData.passiveReplyName + "</font>  " + "的评论：" + itemData.passiveReplyContent));
            }

            if (TextUtils.isEmpty(itemData.place)){
                viewHolder.llcommentlocation.setVisibility(View.GONE);
            }else {
                viewHolder.llcommentlocation.setVisibility(View.VISIBLE);
                viewHolder.tvcommentlocation.setText(itemData.place);
            }

            // Only the exact string "1" marks the row as praised; null, empty or any other value
            // leaves the icon unselected, so a recycled row never keeps an old state.
            if (!TextUtils.isEmpty(itemData.isPraised)) {
                if (itemData.isPraised.equals("1")) {
                    viewHolder.ivdoPraise.setSelected(true);
                } else {
                    viewHolder.ivdoPraise.setSelected(false);
                }
            } else {
                viewHolder.ivdoPraise.setSelected(false);
            }

            viewHolder.llclickzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The praise area is disabled until CallBack flag 2 turns it back on in
                    // onMySuccess, onError, onCancelled or onFinished; this stops a second tap
                    // from sending a duplicate request.
                    viewHolder.llclickzan.setClickable(false);
                    // The replyId is sent as sourceId and "1" as the request's type field; the
                    // icon, count text and tap area go into the CallBack so the response can
                    // update this exact row.
                    getDataDoPraise(itemData.userId, itemData.content, itemData.replyId, viewHolder.ivdoPraise, viewHolder.tvpraise, viewHolder.llclickzan, "1");
                }
            });

            viewHolder.llReplyComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the reply target from this row, then opens the composer so the next
                    // send posts a reply instead of a top-level comment.
                    replyId = itemData.replyId;
                    passiveReplyName = itemData.userName;
                    passiveReplyId = itemData.userId;
                    rlcommentview.setVisibility(View.VISIBLE);
                    // The anonymity option is only offered when a token is present, since the
                    // token being empty is treated as logged out.
                    if (TextUtils.isEmpty(token)) {
                        cbwhetheranonymous.setVisibility(View.GONE);
                    } else {
                        cbwhetheranonymous.setVisibility(View.VISIBLE);
                    }

                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
        }
    };
    //ViewHolderListComment
    public static class ViewHolderListComment {
        LinearLayout llReplyComment;
        LinearLayout llcommentlocation;
        TextView tvcommentlocation;
        TextView tvpraise, tvuserName, tvcommentTime;
        TextView tvcontent, tvreplyCount;
        TextView tvpassiveReplyContent;
        LinearLayout llclickzan, llpassiveReplyview;
        ImageView ivheaderImg, ivdoPraise;
    }

    /**
     * String forms of the politics id and source type, filled in initControl. Every request here
     * sends them as sourceId and sourceType, and they stay empty when no PoliticsHomeVo was
     * passed.
     */
    private String newsid = "";
    private String sourceType = "";

    /**
     * Built in onCreate as the theme color int wrapped in single quotes, so it can be dropped
     * straight into the font tag's color attribute.
     */
    private String replayColor = "";//回复颜色

    /**
     * The item url plus whatever suffix Configs.isNoImgStyle returns. It is also the host
     * reference in shouldOverrideUrlLoading, so it must be set before the page starts following
     * links.
     */
    private String loadUrl = "";

    private WebView webView;
    private WebSettings settings;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 101;//写存储权限请求码
    /**
     * Only this request code has a branch in onRequestPermissionsResult; it shows a granted or
     * refused toast.
     */
    private static final int ACCESS_COARSE_LOCATION_CODE = 100;//定位权限请求码
    /**
     * Request code for the place picker opened from llplaceposition; onActivityResult writes the
     * returned "location" extra into the composer.
     */
    private static final int GETLOCATION = 1000;//获取地址查询码

    //举报列表
    private LinearLayout lldaynighmode;
    /**
     * Report layout inflated once in initControl; its eleven category rows, close row and submit
     * button all send their clicks to this activity's onClick.
     */
    private View mReportView;
    private RelativeLayout rladvertisement;//广告软文
    private RelativeLayout rlobsolete;//内容过时
    private RelativeLayout rlrepeat;//内容重复
    private RelativeLayout rlTypos;//错别字
    private RelativeLayout rlObscene;//色情低俗
    private RelativeLayout rlTitleexaggeration;//标题夸张
    private RelativeLayout rlErropointview;//错误观点
    private RelativeLayout rlopposedfact;//违背事实
    private RelativeLayout rlContentformaterror;//内容格式错误
    private RelativeLayout rlArticlesuspectedplagiarism;//文章疑似抄袭
    private RelativeLayout rlArticlequalitydifference;//文章质量差
    private RelativeLayout rlclosedialog;//取消举报
    private Button btreportsubmit;//举报提交按钮
    /**
     * Chosen report category codes as the strings "1" to "11", at most three, in tap order. The
     * list is cleared each time the report dialog opens and after a report succeeds.
     */
    private ArrayList<String> mListrReportCode;
    private DialogView mDialogReport;
    /**
     * Flips on every submit tap and only decides which text color the button shows next, dark grey
     * or white.
     */
    private boolean btreportsubmitIsClick;

    //输入框点击地址列表
    private ArrayList<String> mListLocation;

    /**
     * The intent payload; most launches of NewCommentActivity and both broadcasts read its id
     * directly.
     */
    private PoliticsHomeVo politicsHomeVo;

    private String informationId;
    private int screentWidth;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.politics_details_activity);
        // getColor returns an ARGB int, so the attribute carries that decimal integer in quotes,
        // not a hex string.
        replayColor = "'" + getResources().getColor(R.color.app_theme_color) + "'";
        mNewListInfo = new NewListItemDataClass.NewListInfo();
        // May be null when the extra is missing; convertToNewListInfo is skipped in that case and
        // mNewListInfo keeps its empty fields.
        politicsHomeVo = (PoliticsHomeVo) getIntent().getSerializableExtra("politcsdetail");
        subject_title_tv_name.setText("问政详情");

        // The title text is set and then hidden at once, so the header shows no title.
        subject_title_tv_name.setVisibility(View.GONE);

        if (politicsHomeVo != null) {
            convertToNewListInfo();
        }
        // The error view stays clickable, and its onClick branch repeats this network check and
        // reloads the page and data.
        icErrorView.setOnClickListener(this);
        if (!isNetworkAvailable(mContext)) {
            icErrorView.setVisibility(View.VISIBLE);
            flPoliticsView.setVisibility(View.GONE);
            showToast("网络不可用");
        } else {
            icErrorView.setVisibility(View.GONE);
            flPoliticsView.setVisibility(View.VISIBLE);
        }

        // initWebView must come after convertToNewListInfo because it builds loadUrl from
        // mNewListInfo.url; initControl then reads the same model for the title and the comment
        // list.
        initWebView();
        initControl();
        // intoDate marks the start of the visit; onDestroy passes it again together with the exit
        // time so the record covers the whole stay.
        intoDate = new Date();
        VisitRecord.visitIntoDetailRecord(this.mContext, this.mNewListInfo, intoDate, null);
    }

    /**
     * Copies the intent payload into the shared NewListInfo. Numeric fields become strings by
     * concatenation, so an id of 42 gives "42" in both id and informationId; commentType is always
     * "0".
     */
    private void convertToNewListInfo() {
        mNewListInfo.id = "" + politicsHomeVo.getId();
        mNewListInfo.informationId = "" + politicsHomeVo.getId();
        mNewListInfo.title = politicsHomeVo.getTitle();
        mNewListInfo.content = politicsHomeVo.getContent();
        mNewListInfo.sourceType = "" + politicsHomeVo.getSourceType();
        mNewListInfo.detailViewType = "" + politicsHomeVo.getDetailViewType();
        mNewListInfo.replyCount = "" + politicsHomeVo.getReplyCount();
        mNewListInfo.viewCount = "" + politicsHomeVo.getViewCount();
        mNewListInfo.createTime = politicsHomeVo.getCreateTime();
        mNewListInfo.shareUrl = politicsHomeVo.getShareUrl();
        mNewListInfo.url = politicsHomeVo.getUrl();
        mNewListInfo.commentType = "0";
    }

    /**
     * Sets up the WebView with JavaScript, DOM storage, an app cache, file access and
     * wide-viewport overview layout. It registers two JS bridges, keeps same-host links inside the
     * view, sends other links to an ACTION_VIEW intent, and cancels loads that hit a certificate
     * error.
     */
    private void initWebView() {
        webView = (WebView) findViewById(R.id.politics_webview);
        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        WebViewUtils.setUserAgentString(webView, getApplicationContext());
        settings.setDomStorageEnabled(true);//dom缓存
        settings.setAppCacheEnabled(true);//页面可缓存
        settings.setAllowFileAccess(true);//支持文件目录访问
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        /*设置缓存的大小*/
        settings.setAppCacheMaxSize(1024 * 1024 * 9);

        /*以概览模式加载页面*/
        settings.setLoadWithOverviewMode(true);
        /*支持viewport*/
        settings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(0);//允许混合内容
        }

        // Page scripts reach these objects as window.AppJsObj and window.New_AppJsObj; only the
        // first is given the shared mNewListInfo.
        JavascriptInterfaceUtils jsInterfaceUtils = new JavascriptInterfaceUtils(null, this.mContext, webView, this.mNewListInfo, null, null);
        webView.addJavascriptInterface(jsInterfaceUtils, "AppJsObj");

        JavascriptInterfaceUtils_New jsInterfaceUtilsNew = new JavascriptInterfaceUtils_New(this.mContext, webView);
        webView.addJavascriptInterface(jsInterfaceUtilsNew, "New_AppJsObj");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                // Compares the link's host with loadUrl's host, ignoring case. A match loads
                // inside the WebView; anything else, including a url without a host, goes to an
                // external ACTION_VIEW intent. An error from a missing handler is only printed.
                // Returning true in both cases means the WebView never follows the link on its
                // own.
                String host = Uri.parse(url).getHost();
                if (host != null && host.equalsIgnoreCase(Uri.parse(loadUrl).getHost())) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
                //证书校验失败时不继续加载
                sslErrorHandler.cancel();
            }
        });

        if (this.mNewListInfo != null) {
            // mNewListInfo is always created in onCreate, so this branch always runs; a null url
            // ends up as part of the concatenated string.
            loadUrl = this.mNewListInfo.url + Configs.isNoImgStyle(mContext, this.mNewListInfo, this.mNewListInfo.url);
        }

        webView.loadUrl(loadUrl);
    }

    /**
     * Wires every click listener, reads the session, builds the report dialog and its night-mode
     * background, points the embedded comment list at this item, and starts the collect-state
     * check and the view-count broadcast. It runs once from onCreate, after initWebView.
     */
    private void initControl() {
        registerBoradcastReceiver();
        ivCommentCamera.setOnClickListener(this);
        ivCommentGallery.setOnClickListener(this);
        tvDeleteCommentPic.setOnClickListener(this);

        // Starts empty so the gallery callback and the camera branch can read it before any pick.
        mListPictureAdd = new ArrayList<>();
        llAddCommentPic.setVisibility(View.VISIBLE);

        if (politicsHomeVo != null) {
            newsid = politicsHomeVo.getId() + "";
            sourceType = politicsHomeVo.getSourceType() + "";
        }

        // Points mContext at this activity before the later calls that use it for dialogs,
        // inflation and requests.
        this.mContext = this;
        lldellocation.setOnClickListener(this);
        tvcommentmore.setOnClickListener(this);
        tvcommentcancel.setOnClickListener(this);
        etinputcommont.setHint("写评论");
        mListLocation = new ArrayList<String>();
        mListrReportCode = new ArrayList<String>();

        user = Configs.getUserInfo();
        // sessionId is taken here as returned; getSessionIdAndToken, run from onResume, later
        // turns an empty value into "".
        sessionId = user.getSessionId();
        if (!TextUtils.isEmpty(user.getToken())) {
            token = user.getToken();
        } else {
            token = "";
        }
        mListMyComment = new ArrayList<GetCommentsDataClass.CommentsInfo>();
        title = mNewListInfo.title;

        tv_right.setOnClickListener(this);
        tv_right.setVisibility(View.VISIBLE);
        ivcommentshare.setOnClickListener(this);
        rlmycollect.setOnClickListener(this);
        llwritecomment.setOnClickListener(this);
        rlcommentview.setOnClickListener(this);
        lleditcontent.setOnClickListener(null);
        btsendcomment.setOnClickListener(this);
        flCommentShow.setOnClickListener(this);

        llplaceposition.setOnClickListener(this);

        //点击输入框自动弹出软键盘
        etinputcommont.setFocusable(true);
        etinputcommont.setFocusableInTouchMode(true);
        // The input field asks for focus here, although the composer that holds it stays hidden
        // until a write or reply action shows it.
        etinputcommont.requestFocus();


        // Replaces the text of the right-hand header button with a four-character span drawn as
        // the white "more" icon, so the button shows only the icon.
        tv_right.setText("");
        Bitmap rightIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_more_white);
        ImageSpan imageSpan = new ImageSpan(this, rightIcon);
        SpannableString spannableString = new SpannableString("icon");
        spannableString.setSpan(imageSpan, 0, "icon".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv_right.setText(spannableString);
        iv_back.setOnClickListener(this);

        //用于举报框
        SimpleDateFormat formatall = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mReportView = LayoutInflater.from(mContext).inflate(
                R.layout.item_report_view, null);
        //昼夜模式
        lldaynighmode = (LinearLayout) mReportView.findViewById(R.id.lldaynighmode);
        try {
            // Reads row id 1 of the settings table: 0 keeps the report layout clear, any other
            // value gives it a dim backdrop. Any exception, such as a missing row, is only printed
            // and the layout keeps its default background.
            int nightsytle = new SettingDao(getApplicationContext()).queryForId(1).isNightStyle;
            if (nightsytle == 0) {//日间模式，0
                if (lldaynighmode != null){
                    lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));
                }
            } else {//夜间模式，1
                if (lldaynighmode!=null){
                    lldaynighmode.setBackgroundColor(Color.parseColor("#99000000"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The report dialog is built once and reused; each report path resets the selection before
        // showing it.
        mDialogReport = new DialogView(mContext, mReportView);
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
        rlErropointview = (RelativeLayout) mReportView.findViewById(R.id.rlErropointview);
        rlErropointview.setOnClickListener(this);
        rlopposedfact = (RelativeLayout) mReportView.findViewById(R.id.rlopposedfact);
        rlopposedfact.setOnClickListener(this);
        rlContentformaterror = (RelativeLayout) mReportView.findViewById(R.id.rlContentformaterror);
        rlContentformaterror.setOnClickListener(this);
        rlArticlesuspectedplagiarism = (RelativeLayout) mReportView.findViewById(R.id.rlArticlesuspectedplagiarism);
        rlArticlesuspectedplagiarism.setOnClickListener(this);
        rlArticlequalitydifference = (RelativeLayout) mReportView.findViewById(R.id.rlArticlequalitydifference);
        rlArticlequalitydifference.setOnClickListener(this);
        rlclosedialog = (RelativeLayout) mReportView.findViewById(R.id.rlclosedialog);
        rlclosedialog.setOnClickListener(this);
        btreportsubmit = (Button) mReportView.findViewById(R.id.btreportsubmit);
        btreportsubmit.setOnClickListener(this);

        // The embedded list gets this item's session, token, model and the null columnsId. -1L and
        // position (always 0) are passed as they stand, and this activity is the callback target.
        xlvnewsdetailcomments.setCommentListData("", sessionId, token, mNewListInfo, columnsId, -1L, position, this);
        xlvnewsdetailcomments.getDataFromNet();

        // The progress dialog opened here is closed by whichever request callback dismisses first;
        // the comments request started from onResume dismisses it in onFinished.
        showProgressDialog();
        isCollected(newsid, sourceType);
        // Sends Configs.POLITICS_VIEW_DETAIL with politicsFlag "BrowseVolume" so listeners can
        // count this view.
        sendBoradCastView();
    }

    /**
     * Asks the server whether the current user has collected this item. CallBack flag 6 then sets
     * the collect icon and typecollect, so the first collect tap sends the correct add or remove
     * type.
     */
    private void isCollected(String mSourceId, String mSourceType) {

        String URLStr = Net.URL + "isCollected.html";
        RequestParams params = new RequestParams(URLStr);
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("sourceId", mSourceId);
        params.addBodyParameter("sourceType", mSourceType);
        params = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params, new CallBack(6, null, null, null));
    }


    /**
     * Rereads the user from Configs and turns an empty sessionId or token into "". Any exception
     * is printed and the old values stay, so later requests still have non-null strings.
     */
    private void getSessionIdAndToken() {
        //更新登录信息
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
     * Runs on the first show and after every return, including from login or NewCommentActivity,
     * so the counts and preview reflect comments posted elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getSessionIdAndToken();
        isAddCOMMENT = false;
        getBusinessDetail();
        getDataComments("");
    }

    /**
     * Central click handler for the header, error view, composer, report dialog rows, picture
     * buttons and comment shortcuts. Branches are chosen by view id, and report rows keep
     * mListrReportCode in step with each row's selected state.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        String reportCode = "";
        // Cancel closes the composer and makes the share button clickable again, since opening the
        // composer disabled it.
        if (viewId == R.id.tvcommentcancel) {//取消
            openOrCloseWriteComment();
            tv_right.setClickable(true);
            tv_right.setClickable(true);

        } else if (viewId == R.id.btreportsubmit) {//提交
            // The color flip happens on every submit tap, including taps rejected for having no
            // category.
            if (!btreportsubmitIsClick) {
                btreportsubmitIsClick = true;
                btreportsubmit.setTextColor(getResources().getColor(R.color.darkgrey));
            } else {
                btreportsubmitIsClick = false;
                btreportsubmit.setTextColor(getResources().getColor(R.color.white));
            }
            if (mListrReportCode.size() == 0) {
                showToast("至少选择一个举报类型才可以提交");
            } else {
                //整理举报信息
                for (int i = 0; i < mListrReportCode.size(); i++) {
                    // Each code is followed by a comma, so the selection ["1", "5"] is sent as
                    // "1,5,".
                    reportCode = reportCode + mListrReportCode.get(i) + ",";
                }
                // replyId is the last reply target set by a comment's report or reply action, or
                // by a write action, and it goes out as the report's sourceId.
                getReportNews(reportCode, replyId);
            }

        } else if (viewId == R.id.subject_title_back) {
            // -1 is the value of RESULT_OK; the keyboard is closed before finishing so it does not
            // linger over the previous screen.
            setResult(-1);
            BaseTools.getInstance().closeKeyBoard(v);
            finish();

        } else if (viewId == R.id.subject_title_tv_issue) {//右上角分享
            showShare(mNewListInfo, "");

        } else if (viewId == R.id.icErrorView) {
            if (!isNetworkAvailable(mContext)) {
                icErrorView.setVisibility(View.VISIBLE);
                flPoliticsView.setVisibility(View.GONE);
                showToast("网络不可用");
            } else {
                icErrorView.setVisibility(View.GONE);
                flPoliticsView.setVisibility(View.VISIBLE);
                webView.loadUrl(mNewListInfo.getUrl());
                getSessionIdAndToken();
                isAddCOMMENT = false;
                getBusinessDetail();
                getDataComments("");
            }

        } else if (viewId == R.id.rlclosedialog) {
            if (mDialogReport != null) {
                if (mDialogReport.isShowing()) {
                    mDialogReport.dismiss();
                }
            }

        } else if (viewId == R.id.rladvertisement) {//广告软文
            // Caps the selection at three: once three codes are chosen, tapping an unselected row
            // does nothing, while a selected row can still be turned off. For example, with "1",
            // "4" and "5" chosen, tapping this row again frees a slot, and a fourth new row is
            // ignored. The other ten category branches below follow the same pattern with their
            // own codes.
            if (mListrReportCode.size() == 3) {
                if (!rladvertisement.isSelected()) {
                    return;
                }
            }
            if (rladvertisement.isSelected()) {
                rladvertisement.setSelected(false);
                // remove with a String argument deletes the first equal entry rather than an
                // index, so "1" is removed wherever it sits in the list.
                mListrReportCode.remove("1");//去除对应的
            } else {
                rladvertisement.setSelected(true);
                mListrReportCode.add("1");
            }

        } else if (viewId == R.id.rlobsolete) {//信息过时
            if (mListrReportCode.size() == 3) {
                if (!rlobsolete.isSelected()) {
                    return;
                }
            }
            if (rlobsolete.isSelected()) {
                rlobsolete.setSelected(false);
                mListrReportCode.remove("2");//去除对应的
            } else {
                rlobsolete.setSelected(true);
                mListrReportCode.add("2");
            }

        } else if (viewId == R.id.rlrepeat) {//内容重复
            if (mListrReportCode.size() == 3) {
                if (!rlrepeat.isSelected()) {
                    return;
                }
            }
            if (rlrepeat.isSelected()) {
                rlrepeat.setSelected(false);
                mListrReportCode.remove("3");//去除对应的
            } else {
                rlrepeat.setSelected(true);
                mListrReportCode.add("3");
            }

        } else if (viewId == R.id.rlTypos) {//错别字
            if (mListrReportCode.size() == 3) {
                if (!rlTypos.isSelected()) {
                    return;
                }
            }
            if (rlTypos.isSelected()) {
                rlTypos.setSelected(false);
                mListrReportCode.remove("4");//去除对应的
            } else {
                rlTypos.setSelected(true);
                mListrReportCode.add("4");
            }


        } else if (viewId == R.id.rlObscene) {//色情低俗
            if (mListrReportCode.size() == 3) {
                if (!rlObscene.isSelected()) {
                    return;
                }
            }
            if (rlObscene.isSelected()) {
                rlObscene.setSelected(false);
                mListrReportCode.remove("5");//去除对应的
            } else {
                rlObscene.setSelected(true);
                mListrReportCode.add("5");
            }

        } else if (viewId == R.id.rlTitleexaggeration) {//标题夸张
            if (mListrReportCode.size() == 3) {
                if (!rlTitleexaggeration.isSelected()) {
                    return;
                }
            }
            if (rlTitleexaggeration.isSelected()) {
                rlTitleexaggeration.setSelected(false);
                mListrReportCode.remove("6");//去除对应的
            } else {
                rlTitleexaggeration.setSelected(true);
                mListrReportCode.add("6");
            }

        } else if (viewId == R.id.rlErropointview) {//错误观点
            if (mListrReportCode.size() == 3) {
                if (!rlErropointview.isSelected()) {
                    return;
                }
            }
            if (rlErropointview.isSelected()) {
                rlErropointview.setSelected(false);
                mListrReportCode.remove("7");//去除对应的
            } else {
                rlErropointview.setSelected(true);
                mListrReportCode.add("7");
            }

        } else if (viewId == R.id.rlopposedfact) {//违背事实
            if (mListrReportCode.size() == 3) {
                if (!rlopposedfact.isSelected()) {
                    return;
                }
            }
            if (rlopposedfact.isSelected()) {
                rlopposedfact.setSelected(false);
                mListrReportCode.remove("8");//去除对应的
            } else {
                rlopposedfact.setSelected(true);
                mListrReportCode.add("8");
            }

        } else if (viewId == R.id.rlContentformaterror) {//内容格式错误
            if (mListrReportCode.size() == 3) {
                if (!rlContentformaterror.isSelected()) {
                    return;
                }
            }
            if (rlContentformaterror.isSelected()) {
                rlContentformaterror.setSelected(false);
                mListrReportCode.remove("9");//去除对应的
            } else {
                rlContentformaterror.setSelected(true);
                mListrReportCode.add("9");
            }

        } else if (viewId == R.id.rlArticlesuspectedplagiarism) {//文章疑似抄袭
            if (mListrReportCode.size() == 3) {
                if (!rlArticlesuspectedplagiarism.isSelected()) {
                    return;
                }
            }
            if (rlArticlesuspectedplagiarism.isSelected()) {
                rlArticlesuspectedplagiarism.setSelected(false);
                mListrReportCode.remove("10");//去除对应的
            } else {
                rlArticlesuspectedplagiarism.setSelected(true);
                mListrReportCode.add("10");
            }

        } else if (viewId == R.id.rlArticlequalitydifference) {//文章质量差
            if (mListrReportCode.size() == 3) {
                if (!rlArticlequalitydifference.isSelected()) {
                    return;
                }
            }
            if (rlArticlequalitydifference.isSelected()) {
                rlArticlequalitydifference.setSelected(false);
                mListrReportCode.remove("11");//去除对应的
            } else {
                rlArticlequalitydifference.setSelected(true);
                mListrReportCode.add("11");
            }
        } else if (viewId == R.id.btsendcomment) {//提交按钮


            // A comment made only of whitespace is refused and the field is cleared; otherwise the
            // trimmed text is what dealPicture uploads.
            if (TextUtils.isEmpty(etinputcommont.getText().toString().trim())) {
                showToast("请输入评论内容");
                etinputcommont.setText("");
            } else {
                try {
                    // The placeholder prompt and an empty label both mean that no place was
                    // chosen, so an empty location is sent.
                    if (TextUtils.isEmpty(tvplaceposition.getText().toString()) || tvplaceposition.getText().toString().equals("点击获取位置")) {
                        location = "";
                    } else {
                        location = tvplaceposition.getText().toString();
                    }
                    // The checkbox state travels as the strings "true" or "false", because the
                    // upload utility takes it as text.
                    boolean whetheranonymous = false;
                    whetheranonymous = cbwhetheranonymous.isChecked();
                    String anonymoustrue = "";
                    if (whetheranonymous) {
                        anonymoustrue = "true";
                    } else {
                        anonymoustrue = "false";
                    }

                    /**防止连续点击*/
                    btsendcomment.setClickable(false);
                    dealPicture(anonymoustrue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (viewId == R.id.rlcommentview) {
            // A tap on the composer backdrop closes it; lleditcontent has a null listener, so taps
            // inside the edit area are handled there rather than reaching this branch.
            openOrCloseWriteComment();

        } else if (viewId == R.id.lldellocation) {//删除位置
            // Restores the placeholder prompt, which the send path reads as no location, and
            // brings back the plain location icon.
            tvplaceposition.setText("点击获取位置");
            lldellocation.setVisibility(View.GONE);
            ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));

        } else if (viewId == R.id.llplaceposition) {//定位位置

            BaseTools.getInstance().gotoLocationActivityforResult(this, GETLOCATION);

        } else if (viewId == R.id.llcollect) {//收藏和取消收藏
            // Without a token the user is sent to LoginActivity with request 1003, and
            // onActivityResult reloads credentials when login returns OK.
            if (TextUtils.isEmpty(token)) {
                showToast("请登录后收藏");
                Intent intent = new Intent(mContext, LoginActivity.class);//当没有的时候进入登录注册页面。
                startActivityForResult(intent, 1003);
            } else {
                showProgressDialog();
                getDataCollect(title, newsid, ivcollectpop, columnsId);
            }

        } else if (viewId == R.id.rlmycollect) {
            if (TextUtils.isEmpty(token)) {
                showToast("请登录后收藏");
                Intent intent = new Intent(mContext, LoginActivity.class);//当没有的时候进入登录注册页面。
                startActivityForResult(intent, 1003);
            } else {
                // typecollect decides whether this request adds or removes the collection, and
                // flag 4 flips it when the server confirms.
                getDataCollect(title, newsid, ivcollect, columnsId);
            }

        } else if (viewId == R.id.llmoreone) {
            final BottomDiaogThreeButton dialog = new BottomDiaogThreeButton(mContext);
            dialog.btn_cancel_Listener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            Button btitem1 = (Button) dialog.getButton1();
            Button btitem2 = (Button) dialog.getButton2();
            Button btitem3 = (Button) dialog.getButton3();
            Button btitem = (Button) dialog.getButtonCancel();
            btitem1.setText("");
            btitem2.setText("");
            btitem3.setText("删除");
            btitem1.setVisibility(View.GONE);
            btitem2.setVisibility(View.GONE);
            dialog.btn_3_Listener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            dialog.btn_3_Listener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setReportSelectFalse();
                    mListrReportCode.clear();//清除reportcode
                    mDialogReport.show();
                }
            });

        } else if (viewId == R.id.llshareview) {//分享
            // Stores isMyShoot as false in preferences and closes the screen.
            SPreferencesmyy.setData(mContext, "isMyShoot", false);
            finish();
        } else if (viewId == R.id.ivcommentshare) {//分享
            showShare(mNewListInfo, "");
        } else if (viewId == R.id.tvcommentmore) {
            //进入评论页面
            Intent intent = new Intent(mContext, NewCommentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("newscontent", mNewListInfo);
            intent.putExtras(bundle);
            intent.putExtra("columnsId", columnsId);
            intent.putExtra("politicsId", politicsHomeVo.getId());
            intent.putExtra("fromType", "polotocs");
            mContext.startActivity(intent);

        } else if (viewId == R.id.llwritecomment) {//写评论
            // Only a user object whose token is empty is sent to login; when Configs returns no
            // user the composer still opens.
            UserClass mUserInfo = Configs.getUserInfo();
            if (mUserInfo != null && TextUtils.isEmpty(mUserInfo.getToken())) {
                BaseTools.getInstance().showToast(mContext, "请登录后评论");
                Configs.gotoLogin(this);//去登录
                return;
            }
            // Empty reply fields make the next send a top-level comment instead of a reply to the
            // last comment acted on.
            replyId = "";
            passiveReplyName = "";
            passiveReplyId = "";
            rlcommentview.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(token)) {
                cbwhetheranonymous.setVisibility(View.GONE);
            } else {
                cbwhetheranonymous.setVisibility(View.VISIBLE);
            }
            //点击输入框自动弹出软键盘
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            // The share button stays disabled while composing; cancel, closing the composer and
            // every request's onFinished turn it back on.
            tv_right.setClickable(false);
        } else if (viewId == R.id.tvDeleteCommentPic) {//删除图片
            // Clears both path fields and Configs.commentflag, so neither the next send nor the
            // next camera tap reuses the removed picture.
            uploadPictureStr = "";
            mCamerPath = "";
            ivAddCommentPic.setImageResource(0);
            llAddCommentShowPic.setVisibility(View.GONE);
            Configs.commentflag = false;

        } else if (viewId == R.id.ivCommentCamera) {//拍照
            //把photo拍照的照片存入到指定路径
            BaseTools.getInstance().closeKeyBoard(v);
            // Configs.commentflag is true only after a gallery pick; in that case mCamerPath is
            // preset to the picked file, and the camera callback replaces it with the new photo's
            // path.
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
                public void callBackTakePhoto(String mPhotoPath) {
                    mCamerPath = mPhotoPath;
                    llAddCommentShowPic.setVisibility(View.VISIBLE);
                    ivAddCommentPic.setImageResource(0);
                    ImageLoader.getInstance().displayImage("file://" + mCamerPath, ivAddCommentPic);
                }
            });


        } else if (viewId == R.id.ivCommentGallery) {//选择照片
            BaseTools.getInstance().closeKeyBoard(v);
            //把选择的照相存入到指定的路径
            BaseTools.getInstance().getPicPickPhoto(1, new PickPhotoInterface() {
                @Override
                public void callBackPickPhoto(List<String> mList) {
                    if (mListPictureAdd == null) {
                        mListPictureAdd = new ArrayList<>();
                    }
                    if (mListPictureAdd.size() > 0) {
                        mListPictureAdd.clear();
                    }
                    mListPictureAdd.addAll(mList);
                    if (mListPictureAdd != null && mListPictureAdd.size() > 0) {
                        mCamerPath = mListPictureAdd.get(0);
                        llAddCommentShowPic.setVisibility(View.VISIBLE);
                        ivAddCommentPic.setImageResource(0);
                        ImageLoader.getInstance().displayImage("file://" + mCamerPath, ivAddCommentPic);
                        Configs.commentflag = true;
                    }
                }
            });

        } else if (viewId == R.id.flCommentShow) {//跳转到评论
            // The same launch as tvcommentmore but with startActivity, so returning from it is
            // picked up by onResume and not by request 1004.
            Intent intent = new Intent(mContext, NewCommentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("newscontent", mNewListInfo);
            intent.putExtra("fromType", "polotocs");
            intent.putExtras(bundle);
            intent.putExtra("columnsId", columnsId);
            intent.putExtra("politicsId", politicsHomeVo.getId());
            mContext.startActivity(intent);
        }

    }


    /**
     * Filled in dealPicture from mCamerPath only when that path is non-empty; it is cleared on
     * delete and after every send result so a sent picture is never attached again.
     */
    private String uploadPictureStr;
    private String mCamerPath;

    /**
     * Makes a converted copy of the shared model with KtExtKt.parseObjToObj and sets sourceId on
     * the copy, so mNewListInfo itself is not changed. Text, picture, place, reply target and
     * anonymity flag then go to UploadAliYunForCommentUtil, with CallBack flag 7 receiving the
     * result.
     */
    private void dealPicture(String anonymoustrue) {
        if (!TextUtils.isEmpty(mCamerPath)) {
            uploadPictureStr = mCamerPath;
        }

        final NewListItemDataClass.NewListInfo copyinfo = KtExtKt.parseObjToObj(mNewListInfo, NewListItemDataClass.NewListInfo.class);
        copyinfo.sourceId = newsid;
        UploadAliYunForCommentUtil.INSTANCE.uploadAliYunSingle(btsendcomment,mContext, uploadPictureStr, copyinfo, location, replyId, passiveReplyName, passiveReplyId, etinputcommont.getText().toString().trim(), anonymoustrue, "", new CallBack(7, null, null, null));
    }


    /**
     * Only ever closes: when the composer is showing it hides the keyboard and the composer and
     * re-enables the share button, otherwise it does nothing.
     */
    private void openOrCloseWriteComment() {//隐藏评论框
        if (rlcommentview.isShown()) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
            rlcommentview.setVisibility(View.GONE);
            tv_right.setClickable(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to the share SDK first, so its callbacks still fire even when no
        // case below matches.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GETLOCATION://获取位置返回
                    // Only reached with RESULT_OK, and data is assumed to carry the "location"
                    // extra from the picker.
                    String location = data.getStringExtra("location");
                    tvplaceposition.setText(location);

                    // The label is checked after being set, so an empty or placeholder result
                    // hides the delete control and restores the plain icon.
                    if (TextUtils.isEmpty(tvplaceposition.getText().toString()) || tvplaceposition.getText().toString().equals("点击获取位置")) {
                        lldellocation.setVisibility(View.GONE);
                        ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
                    } else {
                        lldellocation.setVisibility(View.VISIBLE);
                        ivlocation.setBackground(getResources().getDrawable(R.drawable.comment_location));

                    }
                    // Reopens the keyboard on the comment field, because picking a place left the
                    // composer.
                    AppUtil.KeyBoard(etinputcommont, "open");
                    break;
                // Login return: fresh credentials first, then the reply count. Comments are
                // refreshed by the onResume that follows.
                case 1003://登录返回
                    getSessionIdAndToken();
                    getBusinessDetail();
                    break;

                case 10001://通知网页回调
                    // Request 10001 is expected from pages started through the JS bridge; a
                    // short-lived bridge calls the page's callback function when such a screen
                    // returns OK.
                    JavascriptInterfaceUtils jsInterfaceUtils = new JavascriptInterfaceUtils(mContext, webView);
                    jsInterfaceUtils.callBackJsFunction();
                    break;
                // Returning from the full list that goToCommentList opened refreshes the embedded
                // comment list.
                case 1004://评论列表返回
                    isAddCOMMENT = false;
                    xlvnewsdetailcomments.sendCommentRefresh();
                    break;
            }

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case ACCESS_COARSE_LOCATION_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
                break;
        }
    }

    /**
     * Callbacks from the embedded comment list that reuse this activity's progress dialog.
     */
    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }

    /**
     * Opened with request 1004 so that onActivityResult can refresh the embedded list when the
     * full list returns OK.
     */
    @Override
    public void goToCommentList() {//进入到看全部评论
        Intent intent = new Intent(mContext, NewCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("newscontent", mNewListInfo);
        intent.putExtras(bundle);
        intent.putExtra("columnsId", columnsId);
        intent.putExtra("politicsId", politicsHomeVo.getId());
        intent.putExtra("fromType", "polotocs");
        startActivityForResult(intent, 1004);//跳转到回复列表。
    }

    /**
     * The parameter shadows the mListMyComment field; it is the single comment being answered, and
     * its ids become the reply target for the next send.
     */
    @Override
    public void replyComment(GetCommentsDataClass.CommentsInfo mListMyComment) {
        //点击输入框自动弹出软键盘
        etinputcommont.setFocusable(true);
        etinputcommont.setFocusableInTouchMode(true);
        etinputcommont.requestFocus();

        replyId = mListMyComment.replyId;
        passiveReplyName = mListMyComment.userName;
        passiveReplyId = mListMyComment.userId;
        rlcommentview.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(token)) {
            cbwhetheranonymous.setVisibility(View.GONE);
        } else {
            cbwhetheranonymous.setVisibility(View.VISIBLE);
        }

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    //获取评论列表数据
    private String replyId;

    /**
     * An empty lastreplayid asks for the first page. noNetNote only shows a toast, so the request
     * is sent even when offline, and CallBack flag 1 fills the preview.
     */
    private void getDataComments(String lastreplayid) {
        noNetNote();//判断是否有网
        String URLStr = Net.URL + "comments.html";
        RequestParams params = new RequestParams(URLStr);
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("sourceId", newsid);
        params.addBodyParameter("sourceType", sourceType);
        params.addBodyParameter("lastReplyId", lastreplayid);
        params = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params, new CallBack(1, null, null, null));
    }


    //回复点赞
    private void getDataDoPraise(String userId, String replyContent, String sourceId, ImageView ivdoPraise, TextView tvpraise, LinearLayout llclickzan, String version) {
        noNetNote();//判断是否有网
        String URLStr = Net.URL + "doPraise.html";
        RequestParams params = new RequestParams(URLStr);
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("title", replyContent);
        params.addBodyParameter("type", version);
        params.addBodyParameter("sourceId", sourceId);
        params.addBodyParameter("sourceType", sourceType);
        params.addBodyParameter("v", "1");
        params = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params, new CallBack(2, ivdoPraise, tvpraise, llclickzan));
    }

    /**
     * The collect request type: "1" while the item is not collected and "0" while it is, going by
     * the flag 4 handling. It is set by flags 4 and 6 and starts as "1".
     */
    private String typecollect = "1";

    private void getDataCollect(String title, String newsid, ImageView imageview, String columnsid) {
        noNetNote();//判断是否有网
        String URLStr = Net.URL + "collect.html";
        RequestParams params = new RequestParams(URLStr);
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("type", typecollect);
        params.addBodyParameter("title", title);
        params.addBodyParameter("sourceId", newsid);
        params.addBodyParameter("sourceType", sourceType);
        params = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params, new CallBack(4, imageview, null, null));
    }

    //举报的信息
    private void getReportNews(String reportCode, String replayId) {
        noNetNote();//判断是否有网
        // The path starts with a slash, unlike the other endpoints, and is appended to Net.URL as
        // written.
        String URLStr = Net.URL + "/commentReport.html";
        RequestParams params = new RequestParams(URLStr);
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("content", "");
        params.addBodyParameter("type", "1");
        params.addBodyParameter("sourceId", replayId);
        params.addBodyParameter("sourceType", sourceType);
        params.addBodyParameter("reportCodes", reportCode);
        params = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params, new CallBack(5, null, null, null));

    }

    //获取评论数
    private void getBusinessDetail() {
        String URLStr = Net.URL + "getReplyCount.html";
        RequestParams params = new RequestParams(URLStr);
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sourceId", newsid);
        params.addBodyParameter("sourceType", sourceType);
        params = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params, new CallBackBusinessDetail());
    }

    /**
     * Back while the composer is open only hides it. Any other key except volume, delete and power
     * ends the screen with RESULT_OK; those four keys are consumed by returning false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //评论框打开时，返回键只关闭评论框
        if (keyCode == KeyEvent.KEYCODE_BACK && rlcommentview.isShown()) {
            rlcommentview.setVisibility(View.GONE);
            return false;
        }
        if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP
                && keyCode != KeyEvent.KEYCODE_DEL && keyCode != KeyEvent.KEYCODE_POWER) {
            setResult(RESULT_OK);
            finish();
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * Fling gestures are declined by returning false.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }


    /**
     * Always 0; passed to the embedded comment list in initControl.
     */
    private int position = 0;

    /**
     * Shared xUtils callback for every request except the reply count. flag selects the branch: 1
     * comments, 2 praise, 4 collect toggle, 5 report, 6 collect check, 7 comment post. The view
     * fields are only given for praise (all three) and collect (the icon).
     */
    private class CallBack extends MainCallBack {
        private int flag;//请求标记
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
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onMySuccess(String result) {
            if (flag == 1) {
                GetCommentsDataClass gcdc = new GetCommentsDataClass();
                gcdc.getDataClassFromStr(result);
                // A missing data block or an empty list still shows the list view but leaves the
                // current preview as it is.
                if (null != gcdc.data && gcdc.data.dataList.size() > 0) {
                    xlvnewsdetailcomments.setVisibility(View.VISIBLE);
                    if (gcdc.code != null && gcdc.code.equals("0")) {
                        if (gcdc.data.dataList.size() > 0) {

                            //加载下拉列表
                            if (!isAddCOMMENT) {
                                // Replaces rather than appends while isAddCOMMENT is false, so
                                // refreshes do not duplicate entries.
                                mListMyComment.clear();
                            }

                            int count = gcdc.data.dataList.size();
                            // The preview takes at most five per response: 8 comments returned
                            // means the first 5 are added and "more" is shown, while 3 returned
                            // means all 3 are added and "more" is hidden.
                            if (count > 5) {
                                tvcommentmore.setVisibility(View.VISIBLE);
                                for (int i = 0; i < 5; i++) {
                                    mListMyComment.add(gcdc.data.dataList.get(i));
                                }
                            } else {
                                tvcommentmore.setVisibility(View.GONE);
                                mListMyComment.addAll(gcdc.data.dataList);
                            }

                            // The embedded list view is told to refresh on its own; the adapter is
                            // notified only if one was created.
                            xlvnewsdetailcomments.sendCommentRefresh();
                            if (mCommonAdaptercomment != null) {
                                mCommonAdaptercomment.notifyDataSetChanged();
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(gcdc.msg)) {
                            showToast(gcdc.msg);
                        } else {
                            showToast(Configs.INTENT_ERROR);
                        }
                    }
                } else {
                    xlvnewsdetailcomments.setVisibility(View.VISIBLE);
                }


            } else if (flag == 2) {
                DoPraiseDataClass dpdc = new DoPraiseDataClass();
                dpdc.getDataClassFromStr(result);
                if (!TextUtils.isEmpty(dpdc.code) && dpdc.code.equals("0")) {
                    showToast("点赞成功");
                    if (linearLayout != null) {
                        linearLayout.setClickable(true);
                    }

                    // Opens progress and reloads the comments, whose flag 1 onFinished closes the
                    // dialog again.
                    showProgressDialog();
                    getDataComments("");//点赞成功后重新加载评论
                    // Counts already shown with 万 are left as they are. "9999" becomes "1万", "12"
                    // becomes "13", and text that is not a number leaves count at 1, so "1" is
                    // shown.
                    if (null != textView && !textView.getText().toString().contains("万")) {
                        int count = 1;
                        if (textView.getText().toString().equals("9999")) {
                            textView.setText("1万");
                        } else {
                            try {
                                count = Integer.parseInt(textView.getText().toString()) + 1;
                            } catch (Exception e) {
                            }

                            textView.setText(count + "");
                        }
                    }

                    // Stores the praised flag and the count text now shown in preferences under
                    // isPraisedSuccess and isPraisedCount.
                    SPreferencesmyy.setData(mContext, "isPraisedSuccess", "1");
                    SPreferencesmyy.setData(mContext, "isPraisedCount", textView.getText().toString());
                    imageView.setSelected(true);
                    if (null != ivpopzan) {
                        ivpopzan.setSelected(true);
                    }

                } else {
                    if (linearLayout != null) {
                        linearLayout.setClickable(true);
                    }
                    if (!TextUtils.isEmpty(dpdc.msg)) {
                        showToast(dpdc.msg);
                    } else {
                        showToast(Configs.INTENT_ERROR);
                    }
                }
            } else if (flag == 4) {//收藏和取消收藏按钮
                CollectedDataClass cdc = new CollectedDataClass();
                cdc.getDataClassFromStr(result);
                if (!TextUtils.isEmpty(cdc.code)) {
                    if (cdc.code.equals("0")) {
                        if (cdc.data) {
                            // A confirmed toggle flips both icons and typecollect together. For
                            // example, with typecollect "0", a success shows the item as not
                            // collected and sets typecollect to "1" for the next tap.
                            if (typecollect.equals("0")) {//已经收藏，点击取消后改为1
                                if (imageView != null) {
                                    imageView.setSelected(false);
                                }
                                ivcollect.setSelected(false);
                                typecollect = "1";
                            } else {//已经取消，点击收藏后改为0
                                if (imageView != null) {
                                    imageView.setSelected(true);
                                }

                                ivcollect.setSelected(true);
                                typecollect = "0";
                            }
                        }
                    } else if (!TextUtils.isEmpty(cdc.code) && cdc.code.equals("-1")) {
                        ivcollect.setSelected(true);
                        typecollect = "0";
                    }
                }

                // Closes the progress opened by the llcollect branch; the rlmycollect path opens
                // none.
                dismissProgressDialog();

            } else if (flag == 5) {//举报

                CollectedDataClass cdc = new CollectedDataClass();
                cdc.getDataClassFromStr(result);
                if (!TextUtils.isEmpty(cdc.code) && cdc.code.equals("0")) {
                    showToast("举报成功");
                    // On success the codes and row selections are reset so a later report starts
                    // empty; on failure they are kept.
                    mListrReportCode.clear();//清除reportcode
                    setReportSelectFalse();
                } else {
                    if (!TextUtils.isEmpty(cdc.msg)) {
                        showToast(cdc.msg);
                    } else {
                        showToast("举报失败");
                    }
                }

                if (mDialogReport != null) {
                    if (mDialogReport.isShowing()) {
                        mDialogReport.dismiss();
                    }
                }
                dialog.dismiss();
            } else if (flag == 6) {

                // No code check here: a failed or unparsed response leaves data false, which shows
                // the item as not collected.
                CollectedDataClass cdc = new CollectedDataClass();
                cdc.getDataClassFromStr(result);
                if (cdc.data) {
                    ivcollect.setSelected(true);
                    typecollect = "0";
                } else {
                    ivcollect.setSelected(false);
                    typecollect = "1";
                }

            } else if (flag == 7) {//评论结果

                // Picture state is cleared whatever the outcome, so a failed post must be
                // recomposed with the picture attached again.
                uploadPictureStr = "";
                mCamerPath = "";
                ivAddCommentPic.setImageResource(0);
                llAddCommentShowPic.setVisibility(View.GONE);
                Configs.commentflag = false;
                CommentDataClass cdcclass = new CommentDataClass();
                cdcclass.getDataClassFromStr(result);
                if (!TextUtils.isEmpty(cdcclass.code) && cdcclass.code.equals("0")) {

                    if (!TextUtils.isEmpty(cdcclass.msg)) {
                        showToast(cdcclass.msg);
                    } else {
                        showToast("评论成功");
                    }

                    // Sends POLITICS_VIEW_DETAIL with "BrowseComment", refreshes the reply count,
                    // and opens the full comment list, where the new comment can be seen.
                    sendBoradCastComment();
                    isAddCOMMENT = false;
                    getBusinessDetail();
                    //进入评论页面

                    Intent intent = new Intent(mContext, NewCommentActivity.class);
                    intent.putExtra("columnsId", columnsId);
                    intent.putExtra("politicsId", politicsHomeVo.getId());
                    intent.putExtra("fromType", "polotocs");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("newscontent", mNewListInfo);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);

                } else {//显示评论失败
                    if (!TextUtils.isEmpty(cdcclass.msg)) {
                        showToast(cdcclass.msg);
                    } else {
                        showToast("评论失败");
                    }
                }
                // Clears and hides the composer after both success and failure.
                etinputcommont.setText("");//提交完成后，清空输入框
                rlcommentview.setVisibility(View.GONE);
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
            }
        }


        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            // A cancelled praise request re-enables that row's tap area; other flags need nothing
            // here.
            if (flag == 2) {
                if (linearLayout != null) {
                    linearLayout.setClickable(true);
                }
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // A failed praise request re-enables its tap area, and for every flag the progress
            // dialog is closed.
            if (flag == 2) {//afterdopraise
                if (linearLayout != null) {
                    linearLayout.setClickable(true);
                }
            }
            dismissProgressDialog();
        }

        @Override
        public void onFinished() {
            // Runs after every request of this class, so the send button disabled before upload
            // and the share button disabled while composing are always enabled again.
            btsendcomment.setClickable(true);
            tv_right.setClickable(true);
            if (flag == 1) {

                dismissProgressDialog();

            } else if (flag == 2) {//afterdopraise

                if (linearLayout != null) {
                    linearLayout.setClickable(true);
                }
            }
        }

        @Override
        public void onWaiting() {

        }
    }

    /**
     * Reads "data" as an int and writes it to both labels: a data of 12 gives "12" and "评论（12）". A
     * missing key changes nothing, and malformed JSON is only printed.
     */
    private class CallBackBusinessDetail extends MainCallBack {

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onMySuccess(String result) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                if (jsonObject.has("data")) {
                    tvreplyCount.setText(jsonObject.getInt("data") + "");
                    tvCommontCount.setText("评论（" + jsonObject.getInt("data") + "）");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onWaiting() {

        }
    }

    /**
     * Deselects all eleven category rows; callers pair it with clearing mListrReportCode so the
     * rows and the code list stay in step.
     */
    private void setReportSelectFalse() {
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
     * Builds the share payload and opens the share dialog with one extra "举报" item. The image is
     * the first entry of the comma-separated imgs, so "a.jpg,b.jpg" gives "a.jpg", or
     * Configs.shareImageUrl when imgs is empty. Praise state is passed only when isPraised is
     * exactly "1".
     */
    public void showShare(NewListItemDataClass.NewListInfo info, String shareType) {
        String[] items = {"举报"};
        ShareDialogBean bean = new ShareDialogBean();
        //有图片时取第一张，否则使用默认分享图
        String imageUrl = !TextUtils.isEmpty(info.imgs) ? info.imgs.split(",")[0] : Configs.shareImageUrl;
        bean.shareUrl = info.shareUrl;
        bean.shareImageUrl = imageUrl;
        bean.shareTitle = info.title;
        bean.shareContext = info.synopsis;
        bean.newsId = info.id;
        bean.informationId = info.informationId;
        if ("1".equals(info.isPraised)) {
            bean.setPraised(true);
        }
        bean.sourceType = info.sourceType;
        BaseTools.getInstance().openShareDialog(mContext, null, items, bean, shareListener, 0, null, null);
    }


    /**
     * 点击评论条目，弹出三个按钮
     */
    private class ItemOnClick implements View.OnClickListener {
        private String commentStr;
        private GetCommentsDataClass.CommentsInfo mListMyComment;

        /**
         * Keeps the row's text for copying and its comment data for the reply and report actions.
         */
        public ItemOnClick(String content, GetCommentsDataClass.CommentsInfo mListMyCommentDate) {
            this.commentStr = content;
            this.mListMyComment = mListMyCommentDate;
        }

        @Override
        public void onClick(View v) {
            // A new sheet is built on every tap and stored in the dialog field, which the report
            // response later dismisses.
            dialog = new BottomDiaogThreeButton(mContext);
            dialog.btn_cancel_Listener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            Button btitem1 = (Button) dialog.getButton1();
            Button btitem2 = (Button) dialog.getButton2();
            Button btitem3 = (Button) dialog.getButton3();
            Button btcancel = (Button) dialog.getButtonCancel();
            btitem1.setText("复制");
            btitem2.setText("回复");
            btitem3.setText("举报");
            btitem1.setTextColor(Color.parseColor("#00a0e7"));
            btitem2.setTextColor(Color.parseColor("#00a0e7"));
            btitem3.setTextColor(Color.parseColor("#00a0e7"));
            btcancel.setTextColor(Color.parseColor("#FF4711"));

            dialog.btn_1_Listener(new View.OnClickListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View v) {
                    // 得到剪贴板管理器
                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    cmb.getText();
                    // Uses the older text-only clipboard API and copies the comment text exactly
                    // as received.
                    cmb.setText(commentStr);
                    showToast("成功复制到剪贴板");
                    dialog.dismiss();
                }
            });
            dialog.btn_2_Listener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    //点击输入框自动弹出软键盘
                    etinputcommont.setFocusable(true);
                    etinputcommont.setFocusableInTouchMode(true);
                    etinputcommont.requestFocus();


                    // Same reply setup as the row's reply button: the target ids come from this
                    // comment and the composer opens with the keyboard.
                    replyId = mListMyComment.replyId;
                    passiveReplyName = mListMyComment.userName;
                    passiveReplyId = mListMyComment.userId;
                    rlcommentview.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(token)) {
                        cbwhetheranonymous.setVisibility(View.GONE);
                    } else {
                        cbwhetheranonymous.setVisibility(View.VISIBLE);
                    }

                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });

            dialog.btn_3_Listener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Makes this comment the report target, then resets and shows the shared
                    // report dialog.
                    replyId = mListMyComment.replyId;
                    setReportSelectFalse();
                    mListrReportCode.clear();//清除reportcode
                    mDialogReport.show();
                }
            });
        }
    }


    /**
     * Receives share-dialog actions: "删除" is ignored, and "赞" with enableClick marks mNewListInfo
     * as praised, which showShare reads the next time it runs.
     */
    ShareDialog.MyDialogListener shareListener = new ShareDialog.MyDialogListener() {

        @Override
        public void onClick(ShareItemDataClass shareInfo, Boolean enableClick, int flag) {
            if ("删除".equals(shareInfo.getShareName())) {
                //删除不做处理
            } else if ("赞".equals(shareInfo.getShareName())) {
                //赞
                if (enableClick) {
                    mNewListInfo.isPraised = "1";
                }
            }
        }
    };

    /**
     * Only warns; callers go on to send their request whatever the result.
     */
    private void noNetNote() {
        if (!isNetworkAvailable(mContext)) {
            showToast("网络不可用");
        }
    }


    /**
     * Set in onCreate and reused in onDestroy as the start time of the visit.
     */
    Date intoDate;

    /**
     * Records the visit from intoDate to now, and clears Configs.commentflag so a gallery pick
     * made here does not carry over to the next screen.
     */
    @Override
    protected void onDestroy() {
        // 离开详情页的访问记录
        VisitRecord.visitIntoDetailRecord(this.mContext, this.mNewListInfo, intoDate, new Date());
        super.onDestroy();
        Configs.commentflag = false;
    }

    /**
     * Description: 注册广播Action
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(Configs.POLITICS_VIEW_DETAIL);
    }

    /**
     * Sends Configs.POLITICS_VIEW_DETAIL with politicsFlag "BrowseVolume" and this item's id once
     * per creation.
     */
    private void sendBoradCastView() {
        Intent intent = new Intent(Configs.POLITICS_VIEW_DETAIL);
        intent.putExtra("politicsFlag", "BrowseVolume");
        intent.putExtra("politicsId", politicsHomeVo.getId());
        sendBroadcast(intent);
    }

    /**
     * Same broadcast with "BrowseComment", sent only after a comment posts with code "0".
     */
    private void sendBoradCastComment() {
        Intent intent = new Intent(Configs.POLITICS_VIEW_DETAIL);
        intent.putExtra("politicsFlag", "BrowseComment");
        intent.putExtra("politicsId", politicsHomeVo.getId());
        sendBroadcast(intent);
    }
}
