/*
 * Drives the bottom bar of a detail page: praise, comment count, collect and share controls, plus
 * a hidden panel for writing a comment with an optional photo, location and anonymous flag. Clicks
 * go through onClick, and network calls post through xUtils with an inner CallBack whose integer
 * type selects the branch in onMySuccess (1 detail counts, 2 praise, 4 collect, 6 collect state, 7
 * comment send). Fields such as typecollect, typepraise, the picked photo path and the reply
 * target carry state between click handlers, host callbacks and those results. Call setData before
 * any click or request, because many paths dereference mNewListInfo; setDataWebView supplies the
 * WebView that receives JavaScript result callbacks.
 */
package com.teltavia.beibei.webview.view;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.basecomponet.utils.KtExtKt;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.activity.NewCommentActivity;
import com.teltavia.beibei.activity.ShareDialog;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.common.UserIntegralSystem;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.CollectedDataClass;
import com.teltavia.beibei.dataclass.CommentDataClass;
import com.teltavia.beibei.dataclass.DoPraiseDataClass;
import com.teltavia.beibei.dataclass.InfomationDetailDataClass;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.dataclass.PushToControllerDataClass;
import com.teltavia.beibei.dataclass.ShareDialogBean;
import com.teltavia.beibei.dataclass.ShareItemDataClass;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.interfacer.NewDetailZhuanTiInterface;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.AppUtil;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.GlideUtils;
import com.teltavia.beibei.util.UploadAliYunForCommentUtil;
import com.teltavia.beibei.view.LoadingDialog;
import com.teltavia.beibei.webview.model.BottomBarConfig;
import com.teltavia.beibei.webview.model.WebViewIntentParam;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 详情页底部统一的评论控件。
 */

public class CommentBottomView extends RelativeLayout implements View.OnClickListener {
    /**
     * Request codes: TAKE_PICTURE is matched in the cancel branch of onActivityResult, and
     * GETLOCATION is passed to the location picker and matched when its result comes back.
     */
    private static final int TAKE_PICTURE = 0;
    private static final int GETLOCATION = 1000;
    private static final int CHOOSEPICTURE = 1008;
    private RelativeLayout comment_bg;
    private Context context;
    /**
     * Cached credentials: empty strings when no user is stored; getSessionIdAndToken refreshes
     * them before login-gated actions.
     */
    String token = "";
    String sessionId = "";
    private ArrayList<String> mListPictureAdd;
    private TextView tvDeleteCommentPic;
    private LinearLayout llAddCommentShowPic;
    private ImageView ivAddCommentPic;
    private ImageView ivCommentCamera;
    private ImageView ivCommentGallery;
    private LinearLayout llAddCommentPic;
    /**
     * Local path of the photo attached to the draft comment; takePhotoResult and pickPhotoResult
     * set it, and the delete and reset paths clear it.
     */
    public String mCamerPath;
    /**
     * Copy of the photo path that dealPicture moves into uploadPictureStr just before sending.
     */
    private String mCamerPathToServer;
    private View view;
    private Button btsendcomment;                         // 发表评论
    private EditText etinputcommont;                      // 输入评论内容
    private LinearLayout llwritecomment;                  // 点击整个写评论的布局
    private RelativeLayout rlcommentview;
    private RelativeLayout parent;
    private CheckBox cbwhetheranonymous;                  // 是否匿名的cb
    private LinearLayout llplaceposition;                 // 选择位置
    private LinearLayout lleditcontent;
    private LinearLayout lldellocation;
    private ImageView ivlocation;
    private ShareDialogBean shareDialogBean;
    private TextView tvcommentcancel;
    private TextView tvplaceposition;
    private RelativeLayout rlmycollect;
    private ImageView ivcollect;
    private ImageView ivcommentshare;
    private TextView tvreplyCount;
    private TextView tvzanCount;
    private FrameLayout flZanShow;
    private ImageView icon_zancoumnet1;
    private FrameLayout flCommentShow;
    /**
     * Supplied only by the four-argument setData, and used only by setBottomBarConfig to make the
     * page recompute its bottom height.
     */
    private CommonWebView commonWebView;
    /**
     * Praise and collect state passed into the share dialog by showShare; CallBack results update
     * them, but setBusinessDetail does not, because it uses locals with the same names.
     */
    private Boolean isCollect = false;
    private Boolean isParice = false;
    private NewDetailZhuanTiInterface mNewDetailZhuanTiInterface;
    private ArrayList<String> mListLocation;
    private UserClass userinfo;
    /**
     * Strings taken from the last detail or collect result. typecollect is sent as the collect
     * request type, and the collect branch treats "0" as the state to undo. typepraise is reported
     * to JavaScript after a praise.
     */
    private String typecollect;
    private String typepraise;
    /**
     * Result values reported to JavaScript through callBackJs: "1" on success and "0" on failure.
     */
    private String valuecollect;
    private String valuepraise;
    private String valuecomment;
    private String columnsId = "";
    private String location = "";
    /**
     * Extra delay, in milliseconds, that initZan waits after the GIF's own play time before the
     * overlay is removed.
     */
    private int duration;
    private final int MESSAGE_SUCCESS = 1;
    private NewListItemDataClass.NewListInfo mNewListInfo;
    /**
     * Overlay view that shows the praise animation; initZan adds it to parent and the handler
     * removes it again.
     */
    private ImageView imageView;
    private LoadingDialog progressDialog;
    private CommonTopBar topBar;
    private InfomationDetailDataClass dc;
    private String mUpdataPicturePath;
    /**
     * Optional page configuration; when it names a reply-list callback, tapping the comment count
     * defers to JavaScript instead of opening the comment list.
     */
    private BottomBarConfig bottomBarConfig;// 动态配置
    /**
     * Separate from commonWebView: this one receives the callBackJs calls and is passed to the
     * share dialog.
     */
    private CommonWebView webView;        // 用于回调JS的WebView
    /**
     * Drawable resource ids used when the praise icon is loaded; the setters below change them
     * before the next load.
     */
    private int praiseUnSelected = R.drawable.icon_video_zan_bg;
    private int praiseSelected = R.drawable.icon_video_zan_press;
    private int animatedCartoon = R.drawable.zan;// 点赞按钮的动画
    private boolean isShowAnimatedCartoon = true; //是否显示点赞动画
    private View comment_line;
    /**
     * Set by setShareDialogBean; while true, showShare keeps the provided share values instead of
     * filling them from the detail data.
     */
    private boolean isJsSetShareData;// 是否由JS设置了分享数据，设置后优先使用


    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    private String communityId;


    /**
     * Only the XML constructor exists, so the view is built by layout inflation, and all child
     * views are ready as soon as init returns.
     */
    public CommentBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }


    //是否显示收藏按钮
    public void setShowcollect(boolean isShowcollect) {
        // No null check is needed because init assigns rlmycollect in the constructor.
        rlmycollect.setVisibility(isShowcollect ? VISIBLE : GONE);
    }

    //是否显示分享按钮
    public void setShowShare(boolean isShowcollect) {
        ivcommentshare.setVisibility(isShowcollect ? VISIBLE : GONE);
    }

    //是否显示底部点赞
    public void hideBottomZan(boolean flag) {
        // true hides the praise block and false shows it again; the null guard lets this be called
        // whatever order the host uses.
        if (flag) {
            if (flZanShow != null) flZanShow.setVisibility(GONE);
        } else {
            if (flZanShow != null) flZanShow.setVisibility(VISIBLE);
        }
    }

    //是否显示收藏按钮
    public void hideBottomCollect(boolean flag) {
        if (flag) {
            if (rlmycollect != null) rlmycollect.setVisibility(GONE);
        } else {
            if (rlmycollect != null) rlmycollect.setVisibility(VISIBLE);
        }
    }

    //是否显示评论
    public void hideBottomComment(boolean flag) {
        if (flag) {
            if (flCommentShow != null) flCommentShow.setVisibility(GONE);
        } else {
            if (flCommentShow != null) flCommentShow.setVisibility(VISIBLE);
        }
    }

    /**
     * Reads the stored user once; without one, token and sessionId start as empty strings instead
     * of null, so request parameters stay non-null.
     */
    private void init() {
        userinfo = Configs.getUserInfo();
        token = userinfo == null ? "" : userinfo.getToken();
        sessionId = userinfo == null ? "" : userinfo.getSessionId();
        mListLocation = new ArrayList<>();
        // Inflating with a null root drops the root layout_* attributes, and addView below then
        // applies the RelativeLayout default wrap_content parameters.
        view = LayoutInflater.from(context).inflate(R.layout.comments, null);
        comment_line = view.findViewById(R.id.comment_line);
        parent = view.findViewById(R.id.parent);
        comment_bg = view.findViewById(R.id.comment_bg);
        // Created in code instead of the layout, because initZan sizes and positions it at run
        // time and adds it to parent.
        imageView = new ImageView(context);
        tvzanCount = view.findViewById(R.id.tvzanCount);
        icon_zancoumnet1 = view.findViewById(R.id.icon_zancoumnet1);
        icon_zancoumnet1.setOnClickListener(this);

        llAddCommentPic = (LinearLayout) view.findViewById(R.id.llAddCommentPic);
        ivCommentCamera = (ImageView) view.findViewById(R.id.ivCommentCamera);

        llAddCommentShowPic = (LinearLayout) view.findViewById(R.id.llAddCommentShowPic);
        ivAddCommentPic = (ImageView) view.findViewById(R.id.ivAddCommentPic);
        ivCommentGallery = (ImageView) view.findViewById(R.id.ivCommentGallery);
        tvDeleteCommentPic = (TextView) view.findViewById(R.id.tvDeleteCommentPic);

        mListPictureAdd = new ArrayList<String>();

        ivCommentCamera.setOnClickListener(this);
        ivCommentGallery.setOnClickListener(this);
        tvDeleteCommentPic.setOnClickListener(this);

        // The photo picker row starts visible; the preview row llAddCommentShowPic appears only
        // once a photo is chosen.
        llAddCommentPic.setVisibility(View.VISIBLE);
        addView(view);
        flZanShow = view.findViewById(R.id.flZanShow);
        flCommentShow = view.findViewById(R.id.flCommentShow);
        flCommentShow.setOnClickListener(this);
        tvreplyCount = view.findViewById(R.id.tvreplyCount);
        rlmycollect = view.findViewById(R.id.rlmycollect);
        rlmycollect.setOnClickListener(this);
        ivcollect = view.findViewById(R.id.ivcollect);
        ivcommentshare = view.findViewById(R.id.ivcommentshare);
        ivcommentshare.setOnClickListener(this);

        rlcommentview = view.findViewById(R.id.rlcommentview);
        rlcommentview.setOnClickListener(this);

        llwritecomment = view.findViewById(R.id.llwritecomment);
        llwritecomment.setOnClickListener(this);
        llplaceposition = view.findViewById(R.id.llplaceposition);
        llplaceposition.setOnClickListener(this);
        ivlocation = view.findViewById(R.id.ivlocation);
        tvplaceposition = view.findViewById(R.id.tvplaceposition);
        lldellocation = view.findViewById(R.id.lldellocation);
        lldellocation.setOnClickListener(this);
        lleditcontent = view.findViewById(R.id.lleditcontent);
        tvcommentcancel = view.findViewById(R.id.tvcommentcancel);
        tvcommentcancel.setOnClickListener(this);

        btsendcomment = view.findViewById(R.id.btsendcomment);
        btsendcomment.setOnClickListener(this);
        // The send button starts clickable, and the comment-result branch makes it clickable again
        // after each send.
        btsendcomment.setClickable(true);
        etinputcommont = view.findViewById(R.id.etinputcommont);
        cbwhetheranonymous = view.findViewById(R.id.cbwhetheranonymous);
    }

    /**
     * Besides the article and the host callbacks, this overload keeps the top bar, whose collect
     * and praise flags are mirrored on every result, and the WebView that setBottomBarConfig
     * resizes.
     */
    public void setData(NewListItemDataClass.NewListInfo mNewListInfo, NewDetailZhuanTiInterface mNewDetailZhuanTiInterface, CommonTopBar topBar, CommonWebView commonWebView) {
        this.topBar = topBar;
        this.commonWebView = commonWebView;
        this.mNewListInfo = mNewListInfo;
        this.mNewDetailZhuanTiInterface = mNewDetailZhuanTiInterface;
    }

    /**
     * With this overload topBar and commonWebView stay null, so top-bar mirroring and the
     * bottom-height refresh are skipped.
     */
    public void setData(NewListItemDataClass.NewListInfo mNewListInfo, NewDetailZhuanTiInterface mNewDetailZhuanTiInterface) {
        this.mNewListInfo = mNewListInfo;
        this.mNewDetailZhuanTiInterface = mNewDetailZhuanTiInterface;
    }

    public void setDataWebView(CommonWebView webView) {
        this.webView = webView;
    }

    /**
     * 从网络获取数据，获得评论条数
     */
    public void requireCommenCount() {
        // Fetches the article's counts and its praise and collect state; the answer is handled by
        // the CallBack type 1 branch. It runs after a praise, after a comment is sent and on
        // return from the comment list.
        String url = Net.URL + "getBusinessDetail.html";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("appId", Configs.appId);
        if (userinfo == null) {
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        } else {
            params.addBodyParameter("sessionId", userinfo.getSessionId() == null ? "" : userinfo.getSessionId());
            params.addBodyParameter("token", userinfo.getToken() == null ? "" : userinfo.getToken());
        }
        // sourceType "1" identifies the article by getId(); any other value uses
        // getInformationId(). For example, sourceType "2" sends the information id.
        if (mNewListInfo != null && !TextUtils.isEmpty(mNewListInfo.getSourceType()) && mNewListInfo.getSourceType().equals("1")) {
            params.addBodyParameter("sourceId", mNewListInfo.getId());
        } else {
            params.addBodyParameter("sourceId", mNewListInfo.getInformationId());
        }
        params.addBodyParameter("v", "1");
        params.addBodyParameter("sourceType", mNewListInfo.getSourceType());
        // Nothing is posted when sourceType is empty, so the counts on screen stay as they are.
        if (mNewListInfo.sourceType != null && !TextUtils.isEmpty(mNewListInfo.sourceType)) {
            RequestParams setXtuilsHttps = HttpsUtils.setXtuilsHttps(params);
            x.http().post(setXtuilsHttps, new
                    CallBack(1, null, null));
        }

    }

    /**
     * 获取收藏数据
     */
    private void getDataCollect(final String title, String sourceId, String hasImg) {
        // Only warns when there is no network; the request is still built and posted.
        noNetNote();
        String url = Net.URL + "collect.html";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", userinfo==null || userinfo.getSessionId() == null ? "" : userinfo.getSessionId());
        params.addBodyParameter("token", userinfo==null || userinfo.getToken() == null ? "" : userinfo.getToken());
        // typecollect comes from the last detail or collect result, so the server is asked to
        // toggle relative to the state shown; it is null until one of those has arrived.
        params.addBodyParameter("type", typecollect);
        params.addBodyParameter("title", title);
        if (mNewListInfo != null && !TextUtils.isEmpty(mNewListInfo.getSourceType()) && mNewListInfo.getSourceType().equals("1")) {
            params.addBodyParameter("sourceId", sourceId);
        } else {
            params.addBodyParameter("sourceId", mNewListInfo.getInformationId());
        }
        params.addBodyParameter("v", "1");
        // The third argument receives the article's sourceType from both callers, so that value is
        // what is sent.
        params.addBodyParameter("sourceType", hasImg);
        if (mNewListInfo.sourceType != null && !TextUtils.isEmpty(mNewListInfo.sourceType)) {
            RequestParams setXtuilsHttps = HttpsUtils.setXtuilsHttps(params);
            x.http().post(setXtuilsHttps, new
                    CallBack(4, null, null));
        }
    }

    /**
     * 获取点赞数据
     *
     * @param userId 用户ID
     * @param title  标题
     * @param id     该文ID
     * @param type   点赞类型
     */
    private void getDataDoPraise(final String userId, final String title, final String id, final ImageView imageView, final TextView textView, String type) {
        // Uses the cached sessionId and token fields as they stand; the praise click does not
        // refresh them first.
        String url = Net.URL + "doPraise.html";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("v", "1");
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("title", title);
        params.addBodyParameter("type", type);
        params.addBodyParameter("sourceId", id);
        params.addBodyParameter("sourceType", mNewListInfo.sourceType);
        if (mNewListInfo.sourceType != null && !TextUtils.isEmpty(mNewListInfo.sourceType)) {
            RequestParams setXtuilsHttps = HttpsUtils.setXtuilsHttps(params);
            // The icon and count view travel with the callback, so the success branch can bump the
            // count shown without waiting for the refresh.
            x.http().post(setXtuilsHttps, new
                    CallBack(2, imageView, textView));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivCommentCamera://拍照
                // Closes the keyboard before handing control to the host, which opens the camera
                // or the gallery and later reports back through takePhotoResult or
                // pickPhotoResult.
                BaseTools.getInstance().closeKeyBoard(view);
                mNewDetailZhuanTiInterface.takePhoto();
                break;
            case R.id.ivCommentGallery: //找到照片
                BaseTools.getInstance().closeKeyBoard(view);
                mNewDetailZhuanTiInterface.goToCommentGallery();
                break;
            case R.id.tvDeleteCommentPic://删除照片
                // Clears every photo path, so dealPicture sends no picture unless a new one is
                // chosen.
                uploadPictureStr = "";
                mCamerPath = "";
                mCamerPathToServer = "";
                ivAddCommentPic.setImageResource(0);
                llAddCommentShowPic.setVisibility(View.GONE);
                break;
            case R.id.flCommentShow:
                // When the page configured a reply-list callback, JavaScript handles the tap.
                // Otherwise the comment list opens with request code 1004, and onActivityResult
                // refreshes the counts when it returns.
                if (bottomBarConfig != null && !TextUtils.isEmpty(bottomBarConfig.getCallBack_replyList())) {
                    callBackJs(2, "", "");
                } else {
                    //点击评论回调的是点击，如果不是用户设置的点击事件，执行原有逻辑
                    Intent intent = new Intent(context, NewCommentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("newscontent", mNewListInfo);
                    intent.putExtras(bundle);
                    intent.putExtra("columnsId", columnsId);
                    ((Activity) context).startActivityForResult(intent, 1004);
                }
                break;
            case R.id.icon_zancoumnet1:
                // Blocks double taps; onFinished, onError and onCancelled of the callback make the
                // icon clickable again.
                BaseTools.getInstance().setClickable(icon_zancoumnet1, false);
                getDataDoPraise("", mNewListInfo.title, mNewListInfo.informationId, icon_zancoumnet1, tvzanCount, "0");
                break;
            case R.id.rlmycollect:
                // Refreshes credentials first, so a login made elsewhere is seen before the check.
                getSessionIdAndToken();
                if (TextUtils.isEmpty(token)) {
                    Toast.makeText(context, "请登录后收藏", Toast.LENGTH_SHORT).show();
                    // Request code 1003 makes onActivityResult retry the collect once login
                    // succeeds.
                    Intent intent = new Intent(context, LoginActivity.class);
                    ((Activity) context).startActivityForResult(intent, 1003);
                } else {
                    getDataCollect(mNewListInfo.getTitle(), mNewListInfo.getId(), mNewListInfo.getSourceType());//收藏或取消收藏
                }
                break;
            case R.id.ivcommentshare:
                showShare(mNewListInfo);
                break;
            case R.id.rlcommentview:
                // Tapping the panel background and tapping cancel both discard the draft text and
                // photo and then hide the panel.
                resetCommentShow();
                openOrCloseWriteComment();
                break;
            case R.id.tvcommentcancel:
                resetCommentShow();
                openOrCloseWriteComment();
                break;
            case R.id.lldellocation:
                // Restores the placeholder text, which both the send path and onActivityResult
                // treat as meaning no location.
                tvplaceposition.setText("点击获取位置");
                lldellocation.setVisibility(View.GONE);
                ivlocation.setBackgroundResource(R.drawable.location_bg);
                break;
            case R.id.llplaceposition:
                BaseTools.getInstance().gotoLocationActivityforResult((Activity) context, GETLOCATION);
                break;
            case R.id.llwritecomment:
                //逻辑要求登陆后才能评论
                getSessionIdAndToken();
                if (userinfo != null) {
                    if (userinfo.is_login == 0) {
                        Toast.makeText(context, "请登录后评论", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        return;
                    }
                }
                // Clears any reply target left by callbackReplyComment, so this comment goes to
                // the article itself.
                mReplySourceId = "";
                mReplySourceType = "";
                replyId = "";
                passiveReplyName = "";
                passiveReplyId = "";
                rlcommentview.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(token)) {
                    cbwhetheranonymous.setVisibility(View.GONE);
                } else {
                    cbwhetheranonymous.setVisibility(View.VISIBLE);
                }
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput shows the keyboard when it is hidden; focusing the input then
                // directs typing there.
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                etinputcommont.requestFocus();
                break;
            case R.id.btsendcomment:
                getSessionIdAndToken();
                // Whitespace-only input counts as empty, and the box is cleared so no stray spaces
                // remain.
                if (TextUtils.isEmpty(etinputcommont.getText().toString().trim())) {
                    Toast.makeText(context, "请输入评论内容", Toast.LENGTH_SHORT).show();
                    etinputcommont.setText("");
                    return;
                }
                try {
                    // The placeholder text means no location was picked, so an empty location is
                    // sent; any other text is sent as the location.
                    if (!TextUtils.isEmpty(tvplaceposition.getText().toString()) && tvplaceposition.getText().toString().equals("点击获取位置")) {
                        location = "";
                    } else {
                        location = tvplaceposition.getText().toString();
                    }
                    // The anonymous choice is passed as the string "true" or "false".
                    dealPicture(cbwhetheranonymous.isChecked() ? "true" : "false");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Photo path handed to the upload helper. It is null until the first send or reset, and the
     * delete, reset and comment-result paths clear it to "".
     */
    private String uploadPictureStr;
    private String mReplySourceId;
    private String mReplySourceType;

    /**
     * Builds the payload for the upload helper, which receives the send button, the draft text,
     * the location, the reply fields and the anonymous flag, and reports back through CallBack
     * type 7.
     */
    private void dealPicture(String passportOpen) {
        // 如果选择了照片，拿出来之后直接发给服务器
        if (!TextUtils.isEmpty(mCamerPathToServer)) {
            uploadPictureStr = mCamerPathToServer;
        }
        // Works on a converted copy, so changing sourceId and sourceType for a reply leaves
        // mNewListInfo untouched for later requests.
        NewListItemDataClass.NewListInfo tempNewListInfo = KtExtKt.parseObjToObj(mNewListInfo, NewListItemDataClass.NewListInfo.class);

        tempNewListInfo.sourceId = mNewListInfo.getId();
        // 回复某条评论时使用被回复评论的来源
        if (!TextUtils.isEmpty(mReplySourceId)) {
            // When replying, the copy takes the replied comment's source. For example, a reply to
            // a comment with id "c1" sends sourceId "c1" and that comment's sourceType instead of
            // the article id.
            tempNewListInfo.sourceId = mReplySourceId;
            tempNewListInfo.sourceType = mReplySourceType;
        }
        UploadAliYunForCommentUtil.INSTANCE.uploadAliYunSingle(btsendcomment, context, uploadPictureStr, tempNewListInfo, location, replyId, passiveReplyName, passiveReplyId, etinputcommont.getText().toString().trim(), passportOpen,
                "", new CallBack(7, null, null));
    }

    /**
     * Reply target fields: callbackReplyComment fills them and the write-comment click clears
     * them; dealPicture passes them to the upload helper.
     */
    private String replyId, passiveReplyName, passiveReplyId;

    /**
     * @param dc 被回复评论的数据
     */
    public void callbackReplyComment(final PushToControllerDataClass dc) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread because it changes views, which lets callers on other
                // threads use it. It applies the same login gate as the write-comment click.
                getSessionIdAndToken();
                if (userinfo != null) {
                    if (userinfo.is_login == 0) {
                        Toast.makeText(context, "请登录后评论", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        return;
                    }
                }
                ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // Makes the input focusable again before requesting focus, so the keyboard opened
                // below types into it.
                etinputcommont.setFocusable(true);
                etinputcommont.setFocusableInTouchMode(true);
                etinputcommont.requestFocus();
                // Stores the replied comment's id, source type and reply names for dealPicture.
                // The draft text is not cleared, unlike a fresh comment.
                mReplySourceId = dc.par.id;
                mReplySourceType = dc.par.sourceType;
                replyId = dc.par.replyId;
                passiveReplyName = dc.par.passiveReplyName;
                passiveReplyId = dc.par.passiveReplyId;
                rlcommentview.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(token)) {
                    cbwhetheranonymous.setVisibility(View.GONE);
                } else {
                    cbwhetheranonymous.setVisibility(View.VISIBLE);
                }
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        });

    }

    /*保存评论后发送广播*/
    public void sendBoradCastComment() {
        // Tells other screens that a comment was saved on this item; it is only sent after a
        // successful comment on an item whose sourceType is "2".
        Intent intent = new Intent(Configs.POLITICS_VIEW_DETAIL);
        intent.putExtra("politicsFlag", "BrowseComment");
        intent.putExtra("politicsId", mNewListInfo.id);
        context.sendBroadcast(intent);
    }

    /**
     * 联网获取数据过程提示
     */
    public void showProgressDialog() {
        // Uses one LoadingDialog for the whole view. The added, visible and removing checks keep
        // repeated onLoading calls from showing it twice, and any stale fragment tagged "loading"
        // is removed in the same transaction.
        synchronized (this) {
            if (progressDialog == null) {
                progressDialog = new LoadingDialog();
            }

            if (!progressDialog.isAdded() && !progressDialog.isVisible() && !progressDialog.isRemoving())
            {
                FragmentManager ft = ((Activity) context).getFragmentManager();
                FragmentTransaction beginTransaction = ft.beginTransaction();
                Fragment prev = ((Activity) context).getFragmentManager().findFragmentByTag("loading");
                if (prev != null) {
                    beginTransaction.remove(prev);
                }
                // Putting the dialog on the back stack lets the back key pop it.
                beginTransaction.addToBackStack(null);
                progressDialog.show(beginTransaction, "loading");

            }
        }
    }


    /*关闭进度提示*/
    public void dismissProgressDialog() {
        // dismiss commits a fragment transaction, which can throw once the activity has saved its
        // state; the catch only prints that error.
        synchronized (this) {
            if (progressDialog != null && !progressDialog.isHidden()) {
                try {
                    progressDialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows a toast and returns; callers carry on with their request either way.
     */
    private void noNetNote() {
        if (!BaseActivity.isNetworkAvailable(context))
            Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
    }

    public void takePhotoResult(String camerPath) {
        llAddCommentShowPic.setVisibility(View.VISIBLE);
        ivAddCommentPic.setImageResource(0);
        mCamerPath = camerPath;
        mCamerPathToServer = camerPath;
        ImageLoader.getInstance().displayImage("file://" + mCamerPath, ivAddCommentPic);
    }

    //相册选择图片后的回调
    public void pickPhotoResult(List<String> photos) {
        // A null or empty selection returns at once and keeps the previous photo.
        if (photos == null || photos.size() == 0) {
            return;
        }

        if (mListPictureAdd == null) {
            mListPictureAdd = new ArrayList<String>();
        }
        if (mListPictureAdd.size() > 0) {
            mListPictureAdd.clear();
        }
        mListPictureAdd.addAll(photos);
        if (mListPictureAdd != null && mListPictureAdd.size() > 0) {
            // Only the first picked photo is attached; for ["/a.jpg", "/b.jpg"] the draft uses
            // "/a.jpg". The full list stays in mListPictureAdd for the cancel branch of
            // onActivityResult.
            mCamerPath = mListPictureAdd.get(0);//只取第一张图片
            mCamerPathToServer = mCamerPath;
            llAddCommentShowPic.setVisibility(View.VISIBLE);
            ivAddCommentPic.setImageResource(0);
            ImageLoader.getInstance().displayImage("file://" + mCamerPath, ivAddCommentPic);
        }

    }

    /**
     * The host forwards its activity results here; the outer switch tests the result code and the
     * inner switch tests the request code.
     */
    public void onActivityResult(int requestCode, int resultcode, Intent data, String mCurrentPhotoPathCrop) {
        final Activity context = (Activity) this.context;
        switch (resultcode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case GETLOCATION:
                        // Shows the picked location and, unless it is the placeholder, reveals the
                        // delete button and switches to the highlighted location icon.
                        String posititon = data.getStringExtra("location");
                        tvplaceposition.setText(posititon);
                        if (!TextUtils.isEmpty(tvplaceposition.getText().toString()) && tvplaceposition.getText().toString().equals("点击获取位置")) {
                            lldellocation.setVisibility(View.GONE);
                            ivlocation.setBackgroundResource(R.drawable.location_bg);
                        } else {
                            lldellocation.setVisibility(View.VISIBLE);
                            ivlocation.setBackgroundResource(R.drawable.comment_location);
                        }
                        // Reopens the keyboard so the user can go back to typing after picking a
                        // location.
                        AppUtil.KeyBoard(etinputcommont, "open");
                        break;
                    case 1003:
                        //登录返回后执行收藏
                        getSessionIdAndToken();
                        // Retries the collect that was blocked by login; credentials are refreshed
                        // first so the new token is sent.
                        getDataCollect(mNewListInfo.getTitle(), mNewListInfo.getId(), mNewListInfo.getSourceType());
                        break;
                    case 1004://从评论列表页返回，需要刷新称赞和评论数据
                        requireCommenCount();
                        break;
                }

                break;
            // On any non-OK result only TAKE_PICTURE is handled. Configs.commentflag decides
            // whether the photo path is cleared or restored to the first gallery pick; only
            // mCamerPath is changed here.
            default:// 如果取消，图片取消，并且将显示默认显示
                if (requestCode == TAKE_PICTURE) {
                    if (!Configs.commentflag) {
                        mCamerPath = "";
                    } else {
                        if (mListPictureAdd != null && mListPictureAdd.size() > 0) {
                            mCamerPath = mListPictureAdd.get(0);
                        } else {
                            mCamerPath = "";
                        }

                    }
                }

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with the comment panel open closes the panel and returns false. Any other key, or
        // back with the panel hidden, sets RESULT_OK, finishes the host activity and then falls
        // through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && rlcommentview.isShown()) {
            rlcommentview.setVisibility(View.GONE);
            return false;
        } else {
            ((Activity) context).setResult(Activity.RESULT_OK);
            ((Activity) context).finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Re-reads the stored user and normalizes empty values to "". If no user is stored, the null
     * dereference is caught: userinfo becomes null while the previous token and sessionId stay.
     */
    public void getSessionIdAndToken() {
        try {
            userinfo = Configs.getUserInfo();
            if (TextUtils.isEmpty(userinfo.getSessionId())) {
                sessionId = "";
            } else {
                sessionId = userinfo.getSessionId();
            }
            if (TextUtils.isEmpty(userinfo.getToken())) {
                token = "";
            } else {
                token = userinfo.getToken();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开/关闭写评论编辑框
     */
    private void openOrCloseWriteComment() {
        // Only hides: when the panel is showing, the keyboard is dismissed first, using the
        // input's window token, and then the panel is removed; when hidden, nothing happens.
        if (rlcommentview.isShown()) {
            InputMethodManager m = (InputMethodManager) this.context.getSystemService(this.context.INPUT_METHOD_SERVICE);
            m.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
            rlcommentview.setVisibility(View.GONE);
        }
    }


    /**
     * 显示分享弹出框
     */
    public void showShare(NewListItemDataClass.NewListInfo newContent) {
        // Copies the current praise and collect state into the share data. When JavaScript has not
        // supplied share values, BaseTools fills them from the detail data dc, which is still null
        // if no detail has been set.
        if (shareDialogBean == null) {
            shareDialogBean = new ShareDialogBean();
        }
        shareDialogBean.isCollected = isCollect;
        shareDialogBean.isPraised = isParice;
        // 如果js没有传递分享值，那么则采用默认的方式
        if (!isJsSetShareData) {
            BaseTools.getInstance().getShareValue(null, dc, newContent, shareDialogBean);
        }
        BaseTools.getInstance().openShareDialog((Activity) context, null, null, shareDialogBean, shareListener, 0, null, webView, null);
    }

    /**
     * Only records a praise made from the share dialog, by setting isPraised to "1" when the "赞"
     * item is selected; the "删除" item and all other items change nothing here.
     */
    ShareDialog.MyDialogListener shareListener = new ShareDialog.MyDialogListener() {

        @Override
        public void onClick(ShareItemDataClass sidc, Boolean selectState, int positon) {
            if (!"删除".equals(sidc.getShareName())) {
                if ("赞".equals(sidc.getShareName()) && selectState) {
                    mNewListInfo.isPraised = "1";
                }
            }
        }


    };


    /**
     * 重置展示
     */
    private void resetCommentShow() {
        // Clears the draft text and photo but keeps the location and the reply target.
        uploadPictureStr = "";
        mCamerPath = "";
        mCamerPathToServer = "";
        ivAddCommentPic.setImageResource(0);
        llAddCommentShowPic.setVisibility(View.GONE);
        etinputcommont.setText("");
    }

    /**
     * 设置底部点赞和评论显示与隐藏
     *
     * @param config 底部栏配置
     */
    public void setBottomBarConfig(BottomBarConfig config) {
        // "0" hides the bar and "1" shows it; other values or a null config leave visibility
        // alone. The WebView is told to recompute its bottom height in every case where
        // commonWebView is set.
        WebViewIntentParam webViewIntentParam = new WebViewIntentParam();
        // 传递评论点赞事件配置
        if (config != null) {
            this.bottomBarConfig = config;
            if (config.getIsShowBottom().trim().equals("0")) {
                comment_bg.setVisibility(GONE);
                webViewIntentParam.setHideBottom(true);
            } else if (config.getIsShowBottom().trim().equals("1")) {
                comment_bg.setVisibility(VISIBLE);
                webViewIntentParam.setHideBottom(false);
            }
        }
        if (commonWebView != null) {
            commonWebView.onRefreshBottomHeight(webViewIntentParam);
        }
    }

    /**
     * 回调页面中的JS方法
     *
     * @param operateType  1评论 2评论列表 3点赞 4收藏 5分享
     * @param operateValue 第一个回调参数
     * @param value1       第二个回调参数
     */
    public void callBackJs(int operateType, String operateValue, String value1) {
        // Values are pasted into the JavaScript source unquoted, so numeric strings arrive as
        // numbers and a null value becomes null. For example, callBackJs(3, "1", "9") loads
        // javascript:cq_callBack_praise(1,9). Nothing happens without a WebView set.
        if (webView != null) {
            if (operateType == 1) {
                webView.loadUrl("javascript:cq_callBack_reply(" + operateValue + ")");
            } else if (operateType == 2) {
                webView.loadUrl("javascript:cq_callback_replyList()");
            } else if (operateType == 3) {
                webView.loadUrl("javascript:cq_callBack_praise(" + operateValue + "," + value1 + ")");
            } else if (operateType == 4) {
                webView.loadUrl("javascript:cq_callBack_collect(" + operateValue + "," + value1 + ")");
            } else if (operateType == 5) {
                webView.loadUrl("javascript:cq_callBack_share(" + operateValue + "," + value1 + ")");
            }
        }
    }

    /**
     * Applies a detail result supplied by the host: it fills share values and updates counts and
     * praise/collect state the same way as CallBack type 1, so keep the two in step.
     */
    public void setBusinessDetail(InfomationDetailDataClass dc) {
        this.dc = dc;
        if (dc != null && dc.data != null) {
            if (shareDialogBean == null) {
                shareDialogBean = new ShareDialogBean();
            }
            // Share image order: the detail's shareImgUrl, then the article's shareImgUrl, then
            // the first entry of imgs, overridden by the first entry of images if present, and
            // last Configs.shareImageUrl.
            if (!TextUtils.isEmpty(this.dc.data.shareImgUrl)) {
                shareDialogBean.shareImgUrl = this.dc.data.shareImgUrl;
                shareDialogBean.shareImageUrl = this.dc.data.shareImgUrl;
            } else {
                if (mNewListInfo != null) {
                    if (!TextUtils.isEmpty(mNewListInfo.shareImgUrl)) {
                        shareDialogBean.shareImageUrl = mNewListInfo.shareImgUrl;
                    } else {
                        String shareImageUrl = "";
                        if (!TextUtils.isEmpty(mNewListInfo.imgs)) {// 拿第一张分享
                            shareImageUrl = mNewListInfo.imgs;                                // 新闻
                            // Takes the first comma-separated entry; imgs "a.jpg,b.jpg" gives
                            // "a.jpg".
                            shareImageUrl = !TextUtils.isEmpty(mNewListInfo.imgs) ? mNewListInfo.imgs.split(",")[0] : shareImageUrl;
                            shareDialogBean.shareImageUrl = shareImageUrl;
                        }
                        if (!TextUtils.isEmpty(mNewListInfo.images)) {// 拿第一张分享
                            shareImageUrl = mNewListInfo.images;                                // 图文直播
                            shareImageUrl = !TextUtils.isEmpty(mNewListInfo.images) ? mNewListInfo.images.split(",")[0] : shareImageUrl;
                            shareDialogBean.shareImageUrl = shareImageUrl;
                        }
                        if (TextUtils.isEmpty(shareDialogBean.shareImageUrl)) {// 从资源获得
                            shareDialogBean.shareImageUrl = Configs.shareImageUrl;
                        }
                    }
                }
            }
            // Each share field is copied only when non-empty, so values already in the bean, for
            // example from JavaScript, survive a missing one.
            if (!TextUtils.isEmpty(this.dc.data.shareDescription)) {
                shareDialogBean.shareDescription = this.dc.data.shareDescription;
            }
            if (!TextUtils.isEmpty(this.dc.data.shareTitle)) {
                shareDialogBean.shareTitle = this.dc.data.shareTitle;
            }
            if (!TextUtils.isEmpty(this.dc.data.shareUrlQQ)) {
                shareDialogBean.shareUrlQQ = this.dc.data.shareUrlQQ;
            }
            if (!TextUtils.isEmpty(this.dc.data.shareUrlQzone)) {
                shareDialogBean.shareUrlQzone = this.dc.data.shareUrlQzone;
            }
            if (!TextUtils.isEmpty(this.dc.data.shareUrlWx)) {
                shareDialogBean.shareUrlWx = this.dc.data.shareUrlWx;
            }
            if (!TextUtils.isEmpty(this.dc.data.shareUrlWxMoments)) {
                shareDialogBean.shareUrlWxMoments = this.dc.data.shareUrlWxMoments;
            }
            if (!TextUtils.isEmpty(this.dc.data.shareUrlWeibo)) {
                shareDialogBean.shareUrlWeibo = this.dc.data.shareUrlWeibo;
            }

            try {
                if (this.dc.data != null) {
                    mNewListInfo.setPriseCount(this.dc.data.praiseCount);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Concatenating with "" turns the reply count into text for the TextView.
            String replyCount = this.dc.data.replyCount + "";
            tvreplyCount.setText(replyCount);
            tvzanCount.setText(this.dc.data.praiseCount);
            mNewListInfo.setPriseCount(this.dc.data.praiseCount);
            // These locals hide the fields of the same name, so the state given to the share
            // dialog is not changed here.
            boolean isCollect = this.dc.data.isCollected;
            boolean isParice = this.dc.data.isPraised;
            //根据当前是否点赞以及收藏来更新控件的显示
            if (isCollect) {
                ivcollect.setSelected(true);
                if (topBar != null) {
                    topBar.isCollected = true;
                }
                // typecollect becomes "0" when the item is collected and "1" when not, so the next
                // collect request toggles from the state shown.
                typecollect = "0";
            } else {
                if (topBar != null) {
                    topBar.isCollected = false;
                }
                ivcollect.setSelected(false);
                typecollect = "1";
            }
            if (isParice) {
                // typepraise becomes "9" when already praised and "1" when not; the praise icon is
                // loaded with the matching drawable.
                typepraise = "9";
                if (topBar != null) {
                    topBar.isPraised = true;
                }
                GlideUtils.loadImage(context, "", icon_zancoumnet1, praiseSelected);
            } else {
                if (topBar != null) {
                    topBar.isPraised = false;
                }
                typepraise = "1";
                GlideUtils.loadImage(context, "", icon_zancoumnet1, praiseUnSelected);
            }
        }
    }


    public boolean isShowAnimatedCartoon() {
        return isShowAnimatedCartoon;
    }

    public void setShowAnimatedCartoon(boolean showAnimatedCartoon) {
        isShowAnimatedCartoon = showAnimatedCartoon;
    }

    public int getAnimatedCartoon() {
        return animatedCartoon;
    }

    public void setAnimatedCartoon(int animatedCartoon) {
        this.animatedCartoon = animatedCartoon;
    }

    public int getPraiseUnSelected() {
        return praiseUnSelected;
    }

    public void setPraiseUnSelected(int praiseUnSelected) {
        this.praiseUnSelected = praiseUnSelected;
    }

    public int getPraiseSelected() {
        return praiseSelected;
    }

    /**
     * Takes effect on the next icon load, from a detail result or a praise.
     */
    public void setPraiseSelected(int praiseSelected) {
        this.praiseSelected = praiseSelected;
    }

    /**
     * Colors only the bar background; setThemeConfig also sets this color, and whichever runs last
     * wins.
     */
    public void setBgColor(int color) {
        comment_bg.setBackgroundColor(color);
    }

    /**
     * 是否显示底部分割线
     */
    public void hideBottomDividingLine(boolean flag) {
        if (flag) {
            if (comment_line != null) comment_line.setVisibility(GONE);
        } else {
            if (comment_line != null) comment_line.setVisibility(VISIBLE);
        }
    }

    /**
     * Shared result handler for every request in this view; type picks the branch in onMySuccess,
     * and tv is the count view that a praise result increments.
     */
    public class CallBack extends MainCallBack {

        private int type = 0;
        private ImageView iv;
        private TextView tv;

        public CallBack(int type, ImageView iv, TextView tv) {
            this.type = type;
            this.iv = iv;
            this.tv = tv;
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            // Shows the loading dialog while a request progresses; onFinished dismisses it.
            showProgressDialog();
        }

        @Override
        public void onMySuccess(String str) {
            // Every branch needs str to be a JSON object; otherwise the catch prints the error and
            // no branch runs.
            try {
                JSONObject jo = new JSONObject(str);
                if (this.type == 1) {
                    // Replaces the dc field, so a later showShare builds default share values from
                    // this fresh detail.
                    dc = new InfomationDetailDataClass();
                    dc.getDataClassFromStr(str);
                    if (jo.has("data")) {
                        JSONObject data = jo.getJSONObject("data");
                        if (data != null) {
                            // The reply count is read from the raw JSON, and the praise count from
                            // the parsed class. A missing isCollected or isPraised key throws, and
                            // the catch then skips the remaining updates.
                            String replyCount = data.getInt("replyCount") + "";
                            tvreplyCount.setText(replyCount);
                            tvzanCount.setText(dc.data.praiseCount);
                            mNewListInfo.setPriseCount(dc.data.praiseCount);
                            boolean isCollect = data.getBoolean("isCollected");
                            boolean isParice = data.getBoolean("isPraised");
                            if (isCollect) {
                                ivcollect.setSelected(true);
                                if (topBar != null) {
                                    topBar.isCollected = true;
                                }
                                typecollect = "0";
                            } else {
                                if (topBar != null) {
                                    topBar.isCollected = false;
                                }
                                ivcollect.setSelected(false);
                                typecollect = "1";
                            }
                            if (isParice) {
                                typepraise = "9";
                                if (topBar != null) {
                                    topBar.isPraised = true;
                                }
                                GlideUtils.loadImage(context, "", icon_zancoumnet1, praiseSelected);

                            } else {
                                if (topBar != null) {
                                    topBar.isPraised = false;
                                }
                                typepraise = "1";
                                GlideUtils.loadImage(context, "", icon_zancoumnet1, praiseUnSelected);

                            }
                        }
                    }
                } else if (this.type == 2) {
                    //提示语 用户点赞是否获取了积分。
                    DoPraiseDataClass dc = new DoPraiseDataClass();
                    dc.getDataClassFromStr(str);
                    // Code "0" is success. A point value in the answer opens the points dialog;
                    // otherwise a plain toast is shown.
                    if (!TextUtils.isEmpty(dc.code) && dc.code.equals("0")) {//是否是数据获取成功。
                        if (dc.data != null && !TextUtils.isEmpty(dc.data.point)) {//是否有分数。
                            UserIntegralSystem.getInstance().createCustomDialog(((Activity) context).getLayoutInflater(), (Activity) context, "点赞成功", dc.data.point);
                        } else {
                            Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                        }
                        valuepraise = "1";
                        isParice = true;
                        if (topBar != null) {
                            topBar.isPraised = true;
                        }
                        // Resets typepraise to "1" and asks for fresh counts, while the count view
                        // below is bumped at once.
                        typepraise = "1";
                        requireCommenCount();//更新点赞的数量
                        if (tv != null) {
                            // Local increment of the count shown: "12" becomes "13" and "9999"
                            // becomes "1万". Text already containing 万 is left unchanged, and text
                            // that is not a number becomes "1".
                            if (!tv.getText().toString().contains("万")) {
                                //9999 加一后显示为 1万
                                if (tv.getText().toString().equals("9999")) {
                                    tv.setText("1万");
                                } else {
                                    int count;
                                    try {
                                        count = Integer.parseInt(tv.getText().toString()) + 1;
                                    } catch (Exception e) {
                                        count = 1;
                                    }
                                    tv.setText(count + "");
                                }
                            }
                        }
                        // Hides the praise block while the animation plays; the handler shows it
                        // again. initZan is posted so it measures the icon after the layout pass.
                        if (isShowAnimatedCartoon) {
                            flZanShow.setVisibility(View.INVISIBLE);
                            GlideUtils.loadImage(context, "", icon_zancoumnet1, praiseSelected);
                            if (context instanceof Activity) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        initZan();
                                    }
                                });
                            } else {
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        initZan();
                                    }
                                });
                            }
                        } else {
                            GlideUtils.loadImage(context, "", icon_zancoumnet1, praiseSelected);
                        }
                    } else {//点赞失败的
                        // The "已点赞" message sets typepraise to "9"; every failure marks the praise
                        // as not done and shows the server message or a generic error.
                        if (!TextUtils.isEmpty(dc.msg) && dc.msg.equals("已点赞")) {
                            typepraise = "9";
                        }
                        isParice = false;
                        if (topBar != null) {
                            topBar.isPraised = false;
                        }
                        valuepraise = "0";
                        if (!TextUtils.isEmpty(dc.msg)) {
                            Toast.makeText(context, dc.msg, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, Configs.INTENT_ERROR, Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Both outcomes report to JavaScript, for example cq_callBack_praise(1,1)
                    // after a success.
                    callBackJs(3, valuepraise, typepraise);
                } else if (this.type == 4) {
                    CollectedDataClass dc = new CollectedDataClass();
                    dc.getDataClassFromStr(str);
                    // On code "0" with data true, the toggle follows typecollect: "0" turns to not
                    // collected and sets "1", while "1" turns to collected and sets "0".
                    // valuecollect and isCollect mark only that the call succeeded.
                    if (!TextUtils.isEmpty(dc.code) && dc.code.equals("0")) {
                        valuecollect = "1";
                        isCollect = true;
                        if (dc.data) {

                            if (typecollect.equals("0")) {
                                if (ivcollect != null) {
                                    ivcollect.setSelected(false);
                                }
                                ivcollect.setSelected(false);
                                typecollect = "1";
                                Toast.makeText(context, "取消收藏", Toast.LENGTH_SHORT).show();
                                if (topBar != null) {
                                    topBar.isCollected = false;
                                }
                            } else {
                                Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                                if (ivcollect != null) {
                                    ivcollect.setSelected(true);
                                }
                                if (topBar != null) {
                                    topBar.isCollected = true;
                                }
                                ivcollect.setSelected(true);
                                typecollect = "0";
                            }
                        }
                    } else {
                        isCollect = false;
                        valuecollect = "0";
                        Toast.makeText(context, "取消收藏", Toast.LENGTH_SHORT).show();
                    }
                    // Reports the outcome and the new typecollect to JavaScript.
                    callBackJs(4, valuecollect, typecollect);
                } else if (this.type == 6) {
                    CollectedDataClass dc = new CollectedDataClass();
                    dc.getDataClassFromStr(str);
                    // Sets the collect icon and typecollect from the boolean answer alone, without
                    // toasts or JavaScript callbacks.
                    if (dc.data) {
                        ivcollect.setSelected(true);
                        typecollect = "0";
                    } else {
                        ivcollect.setSelected(false);
                        typecollect = "1";
                    }
                } else if (this.type == 7) {
                    // Clears the draft photo and text whatever the server answers, so a failed
                    // comment must be typed again.
                    uploadPictureStr = "";
                    mUpdataPicturePath = "";
                    mCamerPath = "";
                    ivAddCommentPic.setImageResource(0);
                    llAddCommentShowPic.setVisibility(View.GONE);
                    resetCommentShow();
                    CommentDataClass dc = new CommentDataClass();
                    dc.getDataClassFromStr(str);
                    // Both "0" and "1" count as success; a point value opens the points dialog,
                    // and otherwise the server message or a default toast is shown.
                    if (!TextUtils.isEmpty(dc.code) && (dc.code.equals("0") || dc.code.equals("1"))) {
                        valuecomment = "1";
                        if (dc.data != null && !TextUtils.isEmpty(dc.data.point)) {
                            UserIntegralSystem.getInstance().createCustomDialog((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE), (Activity) context, TextUtils.isEmpty(dc.msg) ? "评论成功" : dc.msg, dc.data.point);
                        } else {
                            if (!TextUtils.isEmpty(dc.msg)) {
                                Toast.makeText(context, dc.msg, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT).show();
                            }

                        }
                        requireCommenCount();  //更新评论数量
                        /*保存评论后发送广播*/
                        if (!TextUtils.isEmpty(mNewListInfo.sourceType)) {
                            if (mNewListInfo.sourceType.trim().equals("2")) {
                                sendBoradCastComment();
                            }
                        }
                        // detailViewType "12" lets the page show its own comment list through
                        // JavaScript; otherwise the comment list opens, but only for code "0".
                        if (!TextUtils.isEmpty(mNewListInfo.detailViewType) && mNewListInfo.detailViewType.equals("12")) {
                            callBackJs(2, "", "");
                        } else {  //需要跳转到评论列表页
                            if (dc.code.equals("0")) {
                                Intent detailintent = new Intent(context, NewCommentActivity.class);
                                detailintent.putExtra("columnsId", columnsId);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("newscontent", mNewListInfo);
                                detailintent.putExtras(bundle);
                                context.startActivity(detailintent);
                            }

                        }
                    } else {
                        if (!TextUtils.isEmpty(dc.msg)) {
                            Toast.makeText(context, dc.msg, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "评论失败", Toast.LENGTH_SHORT).show();

                        }
                        valuecomment = "0";
                    }
                    // Runs for success and failure alike: report to JavaScript, close the panel,
                    // make sending possible again and hide the keyboard.
                    callBackJs(1, valuecomment, "");
                    etinputcommont.setText("");
                    rlcommentview.setVisibility(View.GONE);
                    btsendcomment.setClickable(true);
                    InputMethodManager m = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
                    m.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // The praise icon is made clickable again after any request ends, whatever its type.
            BaseTools.getInstance().setClickable(icon_zancoumnet1, true);
        }

        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            BaseTools.getInstance().setClickable(icon_zancoumnet1, true);

        }

        @Override
        public void onWaiting() {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onFinished() {
            // onFinished also dismisses the loading dialog that onLoading showed.
            BaseTools.getInstance().setClickable(icon_zancoumnet1, true);
            dismissProgressDialog();
        }
    }

    /**
     * Sizes the animation from the icon's on-screen size: width = icon width / 0.4 and height =
     * width / 0.6. A 40 px icon gives a 100 x 166 px overlay.
     */
    private void initZan() {
        Rect ivZanRect = new Rect();
        Rect parentRect = new Rect();
        icon_zancoumnet1.getGlobalVisibleRect(ivZanRect);
        parent.getGlobalVisibleRect(parentRect);
        float h;
        int gifWidth = (int) (ivZanRect.width() / 0.4f);
        h = gifWidth / 0.6f;
        int gifHeight = (int) h;
        LayoutParams layoutParams = new LayoutParams(gifWidth, gifHeight);
        imageView.setLayoutParams(layoutParams);
        // Detaches the overlay from any earlier parent, so repeated praises reuse one ImageView
        // without an IllegalStateException from addView.
        ViewGroup viewGroup = (ViewGroup) imageView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(imageView);
        }
        parent.addView(imageView);
        // Global rects include the status bar, which parent coordinates do not, so it is
        // subtracted. The overlay's bottom lines up with the icon's bottom, and x centers it: left
        // + (40 - 100) / 2 = left - 30.
        imageView.setY(ivZanRect.bottom - gifHeight - BaseTools.getInstance().getStatusBarHeight(context));
        imageView.setX(ivZanRect.left + (icon_zancoumnet1.getWidth() - gifWidth) / 2);
        // Skips the memory cache, so a fresh drawable is decoded each time instead of one reused
        // from the cache.
        Glide.with(context).load(animatedCartoon).apply(new RequestOptions().skipMemoryCache(true)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {//当gif出现在屏幕上时回调
                try {
                    // Reaches Glide's internal GifDrawable state, frame loader and decoder by
                    // reflection to call getDelay per frame; if any of these names is missing, the
                    // catches print and no removal is scheduled.
                    Field fieldState = GifDrawable.class.getDeclaredField("state");
                    fieldState.setAccessible(true);
                    //gif时长
                    Class<?> classGifState = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable" + "$GifState");
                    Field fieldFrameLoader = classGifState.getDeclaredField("frameLoader");
                    fieldFrameLoader.setAccessible(true);
                    Class<?> classGifFrameLoader = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader");
                    Field fieldGifDecoder = classGifFrameLoader.getDeclaredField("gifDecoder");
                    fieldGifDecoder.setAccessible(true);
                    Class<?> classGifDecoder = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                    Object gifDecoder = fieldGifDecoder.get(fieldFrameLoader.get(fieldState.get(resource)));
                    Method getDelay = classGifDecoder.getDeclaredMethod("getDelay", int.class);
                    getDelay.setAccessible(true);
                    ((GifDrawable) resource).setLoopCount(1);
                    int frameCount = ((GifDrawable) resource).getFrameCount();
                    int duration = 0;
                    for (int i = 0; i < frameCount; i++) {
                        // Sums the frame delays in milliseconds; for example, 20 frames of 50 ms
                        // give 1000 ms.
                        duration = duration + (Integer) getDelay.invoke(gifDecoder, i);
                    }
                    imageView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The local duration hides the field, so
                            // CommentBottomView.this.duration is the extra wait added after the
                            // play time.
                            handler.sendEmptyMessageDelayed(MESSAGE_SUCCESS, CommentBottomView.this.duration);
                        }
                    }, duration);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                // Returning false lets Glide set the drawable on the overlay itself.
                return false;
            }
        }).into(imageView);
    }

    /**
     * Built with the no-argument constructor on the thread that creates the view; MESSAGE_SUCCESS
     * removes the overlay and shows the praise block again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESSAGE_SUCCESS) {
                parent.removeView(imageView);
                flZanShow.setVisibility(VISIBLE);
            }
        }
    };

    /**
     * Switches the bar background, divider and input background between the black and light
     * resources.
     */
    public void setThemeConfig(boolean isBlack) {
        if (isBlack) {
            comment_bg.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
            comment_line.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
            llwritecomment.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_press_comment_black));
        } else {
            comment_bg.setBackgroundColor(ContextCompat.getColor(context, R.color.f5));
            comment_line.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_line_d));
            llwritecomment.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_press_comment));
        }
    }

    /**
     * Marks the share data as supplied from outside; the flag is never cleared here, so showShare
     * keeps these values from then on.
     */
    public void setShareDialogBean(ShareDialogBean shareDialogBean) {
        this.shareDialogBean = shareDialogBean;
        isJsSetShareData = true;
    }
}
