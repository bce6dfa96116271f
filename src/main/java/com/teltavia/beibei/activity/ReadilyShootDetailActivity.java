/*
 * Shows the detail screen for one quick-shot post that arrives in the launching Intent. The screen
 * shows the author, the text, and either a single picture, a grid of pictures or a video cover,
 * along with praise and reply counts and up to five latest comments. Views are bound through @ID
 * fields, and initControl wires them from Intent extras; every onResume re-reads the session and
 * token, reloads the comments and re-queries the post's counts. Praising, collecting, reporting a
 * comment, deleting the post and sending a comment each post an xUtils form request whose reply
 * goes to the shared CallBack class, where an integer flag chooses how views and fields change.
 * The reply target fields are set by whichever entry point opened the comment editor, and they are
 * read later when a comment is sent or reported.
 */
package com.teltavia.beibei.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;
import com.teltavia.basecomponet.utils.KtExtKt;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.adapter.CommonAdapter;
import com.teltavia.beibei.common.UserIntegralSystem;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dao.SettingDao;
import com.teltavia.beibei.dataclass.CollectedDataClass;
import com.teltavia.beibei.dataclass.CommentDataClass;
import com.teltavia.beibei.dataclass.DeleteShootInfoDataClass;
import com.teltavia.beibei.dataclass.DoPraiseDataClass;
import com.teltavia.beibei.dataclass.GetCommentsDataClass;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.dataclass.PushToControllerDataClass;
import com.teltavia.beibei.dataclass.ShareDialogBean;
import com.teltavia.beibei.dataclass.ShareItemDataClass;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.interfacer.CommentListInterface;
import com.teltavia.beibei.interfacer.IsCollectedInterface;
import com.teltavia.beibei.interfacer.JsCallbackInfterface;
import com.teltavia.beibei.interfacer.PickPhotoInterface;
import com.teltavia.beibei.interfacer.TakePhotoInterface;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.AppUtil;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.SPreferencesmyy;
import com.teltavia.beibei.util.ScreenUtils;
import com.teltavia.beibei.util.UploadAliYunForCommentUtil;
import com.teltavia.beibei.view.BottomDiaogThreeButton;
import com.teltavia.beibei.view.CustomFontTextView;
import com.teltavia.beibei.view.DialogView;
import com.teltavia.beibei.view.MyGridView;
import com.teltavia.beibei.view.XlvCommentListvScrollviewView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 随手拍详情
 */
public class ReadilyShootDetailActivity extends BaseActivity implements View.OnClickListener, CommentListInterface, JsCallbackInfterface, IsCollectedInterface {
    /**
     * Post read from the "readilyshoot" extra. It supplies the header texts, the picture layout,
     * the click targets for images and the ids used by the post-level praise cases. initControl
     * dereferences it with no null check, so the launching Intent has to carry it.
     */
    private NewListItemDataClass.NewListInfo mDataListInfo;
    @ID("ivshootuserImg")
    private ImageView ivshootuserImg;

    /**
     * Praise count that CallBackShootInfo fills from the server. A successful praise through
     * ivnewszan also raises it locally by one.
     */
    @ID("tvpraiseCount")
    private TextView tvpraiseCount;//点赞数
    /**
     * Praise count that initControl seeds from the Intent's priseCount. The flZanShow and
     * llpopclickzan praise cases pass this view to CallBack for the local increment.
     */
    @ID("tvzanCount")
    private TextView tvshootpriseCount;//点赞数
    @ID("tvshootnickname")
    private TextView tvshootnickname;//昵称
    @ID("tvshootcreateTime")
    private TextView tvshootcreateTime;//日期
    @ID("tvshootcontent")
    private TextView tvshootcontent;//随手拍的内容
    @ID("tvshootreplyCount")
    private TextView tvshootreplyCount;//热评
    @ID("ivshootpriseCount")
    private ImageView ivshootpriseCount;//点赞按钮
    @ID("tvreplyCount")
    private TextView tvreplyCount;//评论总数
    @ID("gvshootmoreimage")
    private MyGridView gvshootmoreimage;//随手拍的多出图片
    /**
     * Swapped with icErrorView in initControl by network availability, so at most one of the two
     * shows after setup.
     */
    @ID("flReadilyShoot")
    private FrameLayout flReadilyShoot;
    @ID("icErrorView")
    private RelativeLayout icErrorView;
    @ID("llmoreone")
    private LinearLayout llmoreone;
    @ID("ivonepicture")
    private ImageView ivonepicture;//一个图片

    @ID("iv_back")
    private ImageView iv_back;//返回按钮
    @ID("tv_right")
    private TextView tv_right;//右上角的图标
    @ID("ivPlay")
    private ImageView ivPlay;//视频播放

    @ID("tv_top_title")
    private TextView tv_top_title;//最顶部的标题

    @ID("llnewdetaillayout")
    private LinearLayout llnewdetaillayout;

    @ID("lldellocation")
    private LinearLayout lldellocation;//删除定位

    @ID("ivlocation")
    private ImageView ivlocation;//定位图标

    @ID("tvplaceposition")
    private TextView tvplaceposition;//点击获取位置

    @ID("llplaceposition")
    private LinearLayout llplaceposition;

    @ID("lleditcontent")
    private LinearLayout lleditcontent;//写评论

    @ID("tvcommentcancel")
    private TextView tvcommentcancel;//取消

    @ID("tvcommentmore")
    private TextView tvcommentmore;//更多评论

    @ID("btsendcomment")
    private Button btsendcomment;//发送评论按钮

    /**
     * Offered only while a token is present, each time the editor opens. Its checked state is sent
     * with the comment as the string "true" or "false".
     */
    @ID("cbwhetheranonymous")
    private CheckBox cbwhetheranonymous;

    @ID("etinputcommont")
    private EditText etinputcommont;//输入框

    @ID("ivnewszan")
    private ImageView ivnewszan;//点赞

    @ID("xlvnewsdetailcomments")
    private XlvCommentListvScrollviewView xlvnewsdetailcomments;//评论列表
    @ID("svNewDetail")
    private ScrollView svNewDetail;
    /**
     * Overlay holding the comment editor. openOrCloseWriteComment and onKeyDown test whether it is
     * shown to decide whether to close the editor.
     */
    @ID("rlcommentview")
    private RelativeLayout rlcommentview;//拉起键盘后的整个布局

    @ID("llwritecomment")
    private LinearLayout llwritecomment;//点击拉起键盘

    @ID("ivcommentshare")
    private ImageView ivcommentshare;//评论底部的分享图标

    @ID("ivcollect")
    private ImageView ivcollect;//收藏图标

    private ImageView ivcollectpop;

    private RelativeLayout rlclosedialog;
    private RelativeLayout rladvertisement;
    private RelativeLayout rlobsolete;
    private RelativeLayout rlrepeat;
    private RelativeLayout rlTypos;
    private RelativeLayout rlObscene;
    private RelativeLayout rlTitleexaggeration;

    private RelativeLayout rlErropointview;
    private RelativeLayout rlopposedfact;
    private RelativeLayout rlContentformaterror;
    private RelativeLayout rlArticlesuspectedplagiarism;
    private RelativeLayout rlArticlequalitydifference;
    /**
     * When false, a comment list response replaces the displayed comments instead of appending to
     * them. onResume and a successful comment send both reset it to false before reloading.
     */
    private boolean isAddCOMMENT = false;//是否继续加载评论
    private Button btreportsubmit;//提交举报内容

    private ShareItemDataClass mShareItemInfo;//分享的图标和文字

    private String informationId;//分享的参数;

    private String title;//文章的标题
    private String columnsId;//分类的ID
    private String newsid;

    private UserClass user;
    private List<GetCommentsDataClass.CommentsInfo> mListMyComment;//评论的集合

    private List<String> mListImageMore = new ArrayList<>();
    private String sessionId;//用户ID
    private String token;//用户token

    /**
     * Paths returned by the gallery picker. Each pick clears and refills it, and only the first
     * entry becomes the comment photo.
     */
    private ArrayList<String> mListPictureAdd;//添加进去的图片
    @ID("ivAddCommentPic")
    private ImageView ivAddCommentPic;

    @ID("tvDeleteCommentPic")
    private TextView tvDeleteCommentPic;

    @ID("llAddCommentPic")
    private LinearLayout llAddCommentPic;

    @ID("llAddCommentShowPic")
    private LinearLayout llAddCommentShowPic;//添加图片后显示该布局

    @ID("ivCommentCamera")
    private ImageView ivCommentCamera;//拍照

    @ID("ivCommentGallery")
    private ImageView ivCommentGallery;//相册

    @ID("flCommentShow")
    private FrameLayout flCommentShow;

    @ID("tvlistcommont")
    private TextView tvlistcommont;//看看此时大家都热评

    @ID("llcommentview")
    private LinearLayout llcommentview;

    /**
     * Report sheet inflated once in initControl. mDialogReport shows it, and all report option
     * rows and the submit button are looked up inside it.
     */
    private View mReportView;
    private Context mContext;
    private DialogView mDialogReport;//举报的弹层

    private CommonAdapter mCommonAdapter;//九宫格显示的图片的adapter

    private CommonAdapter mCommonAdaptercomment;//评论节目的adapater

    /**
     * Codes of the selected report reasons, "1" to "11", one per option row. onClick caps the list
     * at three entries, and btreportsubmit joins them with a trailing comma each.
     */
    private ArrayList<String> mListrReportCode;//举报的code

    /**
     * Id of the comment being replied to or reported. llwritecomment clears it to "" so that the
     * next send is a top-level comment.
     */
    private String replyId;//评论ID

    private LinearLayout lldaynighmode;

    /**
     * Set together with passiveReplyName and replyId whenever a reply is started, and passed
     * unchanged to the upload call in dealPicture.
     */
    private String passiveReplyId;  //被回复人的用户ID

    private String passiveReplyName; //被回复人的用户名称

    private BottomDiaogThreeButton dialog;

    /**
     * Built in onCreate as the theme colour integer wrapped in single quotes, for use as a font
     * colour attribute. For example, an opaque colour 0xFF00A0E7 becomes the text '-16736025',
     * because getColor returns a signed int.
     */
    private String replayColor = ""; //被评论人的字体颜色

    /**
     * Receives item taps from the share dialog opened by showShare. Only a checked "赞" changes
     * state here, by marking mNewListInfo as praised; every other item, "删除" included, is ignored
     * by this listener.
     */
    ShareDialog.MyDialogListener shareListener = new ShareDialog.MyDialogListener() {
        @Override
        public void onClick(ShareItemDataClass item, Boolean isChecked, int positon) {
            if (!"删除".equals(item.getShareName())) {
                if ("赞".equals(item.getShareName())) {
                    if (isChecked) {
                        mNewListInfo.isPraised = "1";
                    }
                }
            }
        }
    };

    /**
     * Binds one comment row for mCommonAdaptercomment. It fills the texts, the reply preview, the
     * place and the praise state, and it attaches this row's listeners each time the row is bound.
     */
    private CommonAdapter.HandleCallBack mHandleCallBackListComment = new CommonAdapter.HandleCallBack() {
        @Override
        public void handle(int position, View item, ViewGroup parent, Object objectHolder,
                           Object objectBean) {
            final ViewHolderListComment viewHolder = (ViewHolderListComment) objectHolder;
            final GetCommentsDataClass.CommentsInfo bean = (GetCommentsDataClass.CommentsInfo) objectBean;
            ImageLoader.getInstance().displayImage(bean.headerImg, viewHolder.ivheaderImg);
            viewHolder.tvuserName.setText(bean.userName);
            viewHolder.tvcommentTime.setText(bean.commentTime);
            viewHolder.tvpraise.setText(bean.praise);
            viewHolder.tvcontent.setText(bean.content);
            // tvpraise was set just above from praise; this later praiseCount value is the one
            // that stays on screen.
            viewHolder.tvpraise.setText(bean.praiseCount);
            viewHolder.tvreplyCount.setText(bean.replyCount);
            // A tap on the row opens the copy/reply/report menu, carrying this row's text and
            // bean.
            item.setOnClickListener(new ItemOnClick(bean.content, bean));
            if (TextUtils.isEmpty(bean.passiveReplyName)) {
                viewHolder.llpassiveReplyview.setVisibility(View.GONE);
            } else {
                viewHolder.llpassiveReplyview.setVisibility(View.VISIBLE);
                // Builds the reply preview as HTML. With passiveReplyName "A" and
                // passiveReplyContent "hi", the source is 回复  <font color='…'>A</font>  的评论：hi, so
                // only the name takes the theme colour.
                viewHolder.tvpassiveReplyContent.setText(Html.fromHtml("回复" + "  " + "<font color=" + replayColor + ">" + bean.passiveReplyName + "</font>" + "  " + "的评论：" + bean.passiveReplyContent));
            }

            // The place row is hidden when the comment has no place, which avoids an empty label.
            if (TextUtils.isEmpty(bean.place)) {
                viewHolder.llcommentlocation.setVisibility(View.GONE);
            } else {
                viewHolder.llcommentlocation.setVisibility(View.VISIBLE);
                viewHolder.tvcommentlocation.setText(bean.place);
            }

            // Only the exact string "1" counts as praised; null, empty or any other value shows
            // the icon unselected.
            if (!TextUtils.isEmpty(bean.isPraised) && bean.isPraised.equals("1")) {
                viewHolder.ivdoPraise.setSelected(true);
            } else {
                viewHolder.ivdoPraise.setSelected(false);
            }

            //点赞
            viewHolder.llclickzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blocks repeat taps until the praise request ends; CallBack flag 2 makes this
                    // layout clickable again on success, error, cancel and finish. This call
                    // passes type "1", while the post-level praise calls pass "0".
                    viewHolder.llclickzan.setClickable(false);
                    getDataDoPraise(bean.userId, bean.content, bean.replyId, viewHolder.ivdoPraise, viewHolder.tvpraise, viewHolder.llclickzan, "1");
                }
            });

            //点击弹出评论的弹层
            viewHolder.llReplyComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records this comment as the reply target before the editor opens, and
                    // dealPicture reads these three fields when the comment is sent.
                    replyId = bean.replyId;
                    passiveReplyName = bean.userName;
                    passiveReplyId = bean.userId;
                    //弹出信息编辑框
                    rlcommentview.setVisibility(View.VISIBLE);
                    //弹出键盘
                    if (TextUtils.isEmpty(token)) {
                        cbwhetheranonymous.setVisibility(View.GONE);
                    } else {
                        cbwhetheranonymous.setVisibility(View.VISIBLE);
                    }
                    // toggleSoftInput flips the keyboard state, so it shows the keyboard only when
                    // the keyboard is currently hidden.
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
        }
    };

    /**
     * Binds one grid cell and sizes it as a square of a third of the screen width minus 20 pixels.
     * On a 1080-pixel-wide screen each cell is 340 by 340.
     */
    private CommonAdapter.HandleCallBack mHandleCallBackGridView = new CommonAdapter.HandleCallBack() {
        @Override
        public void handle(int position, View item, ViewGroup parent, Object objectHolder,
                           Object objectBean) {
            String imageUrl = (String) objectBean;
            final ViewHolderGridView viewHolder = (ViewHolderGridView) objectHolder;
            //设置長寬等于的九宫格的一行的三列的长度和宽度
            LinearLayout.LayoutParams paramsgone = (LinearLayout.LayoutParams) viewHolder.ivshootimage
                    .getLayoutParams();
            // screentWidth is assigned in initControl before this adapter is created, so cells
            // never bind with a width of zero.
            paramsgone.width = screentWidth / 3 - 20;
            paramsgone.height = screentWidth / 3 - 20;
            viewHolder.ivshootimage.setLayoutParams(paramsgone);

            ImageLoader.getInstance().displayImage(imageUrl, viewHolder.ivshootimage);
        }
    };
    /**
     * Screen width in pixels from ScreenUtils. Every picture size on this screen, grid cells and
     * single image alike, is derived from it.
     */
    private int screentWidth;
    private String uploadPictureStr;//需要上传到服务器的图片
    /**
     * Path shown in the comment photo preview. The camera and gallery callbacks set it together
     * with mCamerPathToServer, and delete and send clear both.
     */
    private String mCamerPath;//拍照的路径
    /**
     * Path that dealPicture hands to the upload as the comment photo. It stays empty until a photo
     * is taken or picked.
     */
    private String mCamerPathToServer;
    private String location;
    private ArrayList<String> mListLocation;
    @ID("flZanShow")
    private FrameLayout llclickzan;
    private ImageView ivpopzan;
    /**
     * Post object from the "newsinfo" Bundle extra. Every request takes sourceType from it, and it
     * also feeds the comment list, the share dialog, the delete call and the comment-page Intents.
     */
    private NewListItemDataClass.NewListInfo mNewListInfo;
    /**
     * Passed to the comment list view in initControl; nothing in this class changes it from 0.
     */
    private int position = 0;
    /**
     * Updated only through callBackIsCollected from the comment list view.
     */
    private Boolean isCollected = false;
    @ID("llsharemore")
    private LinearLayout llsharemore;
    private ArrayList<ShareItemDataClass> mListShareData;
    /**
     * Sent as the "type" of the collect request and flipped by the flag 4 response. It becomes "0"
     * after a collect succeeds and "1" after a cancel or a failure, and it starts as null.
     */
    private String typecollect;
    @ID("icon_zancoumnet1")
    private ImageView icon_zancoumnet1;

    /**
     * Request code for the location picker; onActivityResult matches it to fill in the place text.
     */
    private final static int GETLOCATION = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readilyshoot);
        // replayColor is prepared before initControl because the comment rows read it when they
        // bind.
        replayColor = "\'" + getResources().getColor(R.color.app_theme_color) + "\'";
        initControl();
    }

    /**
     * 初始化组件
     */
    private void initControl() {
        // The first block wires click handlers and chooses between the error view and the content
        // by network state. Setup continues even when offline, so every later step still runs.
        icErrorView.setOnClickListener(this);
        mListPictureAdd = new ArrayList<>();
        ivCommentCamera.setOnClickListener(this);
        ivCommentGallery.setOnClickListener(this);
        tvDeleteCommentPic.setOnClickListener(this);
        llAddCommentPic.setVisibility(View.VISIBLE);
        if (!isNetworkAvailable(this)) {
            icErrorView.setVisibility(View.VISIBLE);
            flReadilyShoot.setVisibility(View.GONE);
            showToast("网络不可用");
        } else {
            icErrorView.setVisibility(View.GONE);
            flReadilyShoot.setVisibility(View.VISIBLE);
        }
        // getExtras is dereferenced directly, so the Intent must carry a Bundle with "newsinfo".
        // Later code such as getDataComments assumes the result is non-null.
        mNewListInfo = (NewListItemDataClass.NewListInfo) (getIntent().getExtras()).getSerializable("newsinfo");
        mContext = this;
        mListShareData = new ArrayList<>();
        tv_top_title.setText("详情");
        lldellocation.setOnClickListener(this);
        ivnewszan.setOnClickListener(this);
        tvcommentmore.setOnClickListener(this);
        tvcommentcancel.setOnClickListener(this);
        etinputcommont.setHint("写评论");
        mListLocation = new ArrayList<>();
        // Taken before either adapter is created, because image sizing in the adapters and below
        // depends on it.
        screentWidth = ScreenUtils.getScreenWidth(mContext);
        mListrReportCode = new ArrayList<>();
        newsid = getIntent().getStringExtra("id");

        // This is a second post object from the Intent, separate from mNewListInfo. The header
        // texts and pictures come from this one.
        mDataListInfo = (NewListItemDataClass.NewListInfo) getIntent().getSerializableExtra("readilyshoot");
        tvshootnickname.setText(mDataListInfo.nickname);
        tvshootcreateTime.setText(mDataListInfo.createTime);
        tvshootcontent.setText(mDataListInfo.content);
        tvshootpriseCount.setText(mDataListInfo.priseCount);
        tvshootreplyCount.setText(mDataListInfo.replyCount);
        // Praise state is shown from the Intent copy first; CallBackShootInfo later overwrites it
        // with the server value.
        if (!TextUtils.isEmpty(mDataListInfo.isPraised) && mDataListInfo.isPraised.equals("1")) {
            ivnewszan.setSelected(true);
        } else {
            ivnewszan.setSelected(false);
        }
        // The grid adapter is bound to mListImageMore, so filling that list and calling
        // notifyDataSetChanged is enough to show the cells.
        mCommonAdapter = new CommonAdapter(mContext, mListImageMore, R.layout.item_shoot_more_image,
                ViewHolderGridView.class, mHandleCallBackGridView);
        gvshootmoreimage.setAdapter(mCommonAdapter);

        //多图
        if (mDataListInfo.imgs != null && -1 != mDataListInfo.imgs.indexOf(",")) {
            if (!TextUtils.isEmpty(mDataListInfo.videoImg)) {
                ivPlay.setVisibility(View.VISIBLE);
            }

            // Multi-image branch, taken whenever imgs contains a comma. The play icon is made
            // visible here if a video cover exists, but it is not hidden otherwise.
            ivonepicture.setVisibility(View.GONE);
            gvshootmoreimage.setVisibility(View.VISIBLE);
            // The list holds the comma-separated parts. "a.jpg,b.jpg" gives two cells, and
            // "a.jpg," gives one, because String.split drops trailing empty strings.
            for (int i = 0; i < mDataListInfo.imgs.split(",").length; i++) {
                mListImageMore.add(mDataListInfo.imgs.split(",")[i]);
            }
            mCommonAdapter.notifyDataSetChanged();

        } else if (!TextUtils.isEmpty(mDataListInfo.imgs)) {
            //单图
            int index = mDataListInfo.imgs.lastIndexOf("_");
            // Single-image branch. The intended display size is read from the filename, in the
            // part between the last "_" and the last ".".
            int x = mDataListInfo.imgs.lastIndexOf(".");
            RelativeLayout.LayoutParams paramsgone = (RelativeLayout.LayoutParams) ivonepicture
                    .getLayoutParams();

            // For "pic_600x800.jpg" the "_" is at 3 and the "." at 11, so mImageSize becomes
            // "600x800". A name without both markers, or with "." before "_", falls through to
            // wrap_content.
            if (!TextUtils.isEmpty(mDataListInfo.imgs) && -1 != index && -1 != x
                    && index < x && index - x < 10) {
                String mImageSize = mDataListInfo.imgs
                        .substring(mDataListInfo.imgs
                                .lastIndexOf("_") + 1, mDataListInfo.imgs.lastIndexOf("."));
                // mImageSize is empty when "_" sits directly before ".", as in "a_.jpg"; that case
                // also falls back to wrap_content.
                if (!TextUtils.isEmpty(mImageSize)) {
                    // Without an "x" in the size part, no branch sets the parameters, so the view
                    // keeps its layout-defined size.
                    if (-1 != mImageSize.indexOf("x")) {
                        String[] str = mImageSize.split("x");
                        if (str.length > 1) {
                            int mWidth = 0;
                            int mHeight = 0;
                            // A non-numeric width or height stays 0, and a zero value selects
                            // wrap_content below.
                            try {
                                mWidth = Integer.parseInt(str[0]);
                            } catch (Exception exception) {
                            }

                            try {
                                mHeight = Integer.parseInt(str[1]);
                            } catch (Exception exception) {
                            }
                            //根据图片的大小判断出图片显示的大小
                            if ((mHeight == 0) || (mWidth == 0)) {
                                // A size that parsed as zero cannot give an aspect ratio, so the
                                // image keeps its natural size.
                                paramsgone.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                                paramsgone.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                                ivonepicture.setLayoutParams(paramsgone);
                            } else {
                                //竖图显示为屏幕宽度的1/2，横图为2/3
                                if (mWidth < mHeight) {
                                    // Portrait image, height greater than width. On a 1080-pixel
                                    // screen it shows at 540 by 720, since 1080 / 2 = 540 and 540
                                    // * 4 / 3 = 720.
                                    paramsgone.width = screentWidth / 2;
                                    paramsgone.height = screentWidth / 2 * 4 / 3;
                                    ivonepicture.setLayoutParams(paramsgone);
                                } else {
                                    // Landscape or square image. On a 1080-pixel screen it shows
                                    // at 720 by 540, since 1080 * 2 / 3 = 720 and 720 * 3 / 4 =
                                    // 540.
                                    paramsgone.width = screentWidth * 2 / 3;
                                    paramsgone.height = screentWidth * 2 / 3 * 3 / 4;
                                    ivonepicture.setLayoutParams(paramsgone);
                                }

                            }
                        }
                    }
                } else {
                    paramsgone.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    paramsgone.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    ivonepicture.setLayoutParams(paramsgone);
                }
            } else {
                paramsgone.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                paramsgone.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                ivonepicture.setLayoutParams(paramsgone);
            }
            // The single view and the grid are mutually exclusive, and the play icon follows
            // whether a video cover exists.
            ivonepicture.setVisibility(View.VISIBLE);
            gvshootmoreimage.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mDataListInfo.videoImg)) {
                ivPlay.setVisibility(View.VISIBLE);
            } else {
                ivPlay.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(mDataListInfo.imgs, ivonepicture);
        } else if (!TextUtils.isEmpty(mDataListInfo.videoImg)) {
            // Video-only post with no imgs. The cover goes into the single image view and the play
            // icon is shown.
            ivPlay.setVisibility(View.VISIBLE);
            ivonepicture.setVisibility(View.VISIBLE);
            gvshootmoreimage.setVisibility(View.GONE);
            RelativeLayout.LayoutParams paramsgone = (RelativeLayout.LayoutParams) ivonepicture
                    .getLayoutParams();

            // Direction "2" gives the portrait size, for example 540 by 720 on a 1080-pixel
            // screen. Direction "1" gives full width at half height, 1080 by 540; any other value
            // keeps the layout's own size.
            if ("2".equals(mDataListInfo.videoImgDirection)) {
                paramsgone.width = screentWidth / 2;
                paramsgone.height = screentWidth / 2 * 4 / 3;
                ivonepicture.setLayoutParams(paramsgone);
            } else if ("1".equals(mDataListInfo.videoImgDirection)) {
                paramsgone.width = screentWidth;
                paramsgone.height = screentWidth * 2 / 3 * 3 / 4;
                ivonepicture.setLayoutParams(paramsgone);
            }
            ivonepicture.setLayoutParams(paramsgone);
            ImageLoader.getInstance().displayImage(mDataListInfo.videoImg, ivonepicture);
        }
        // A tap on the single image plays the video when a cover exists; otherwise it opens the
        // large-picture viewer on the full-size image.
        ivonepicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String mstrImage = "";
                if (!TextUtils.isEmpty(mDataListInfo.videoImg)) {
                    Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                    intent.putExtra("fileurl", mDataListInfo.videoUrl);
                    intent.putExtra("picurl", mDataListInfo.videoImg);
                    // The direction extra is added only when it is set, so the player receives no
                    // value rather than an empty one.
                    if (!TextUtils.isEmpty(mDataListInfo.videoImgDirection)) {
                        intent.putExtra("videoImgDirection", mDataListInfo.videoImgDirection);
                    }
                    startActivity(intent);
                } else {
                    // These checks look at the last "_" and "." in the whole imgs string. If both
                    // exist in the right order, the size suffix is stripped from the first entry.
                    if (!TextUtils.isEmpty(mDataListInfo.imgs)
                            && -1 != mDataListInfo.imgs.lastIndexOf("_")
                            && -1 != mDataListInfo.imgs.lastIndexOf(".")
                            && mDataListInfo.imgs.lastIndexOf("_") < mDataListInfo.imgs.lastIndexOf(".")
                            && mDataListInfo.imgs.lastIndexOf(".") - mDataListInfo.imgs
                            .lastIndexOf("_") < 10) {
                        String[] saveImage = mDataListInfo.imgs.split(",");
                        if (saveImage != null && saveImage.length > 0) {
                            // Removes the "_WxH" part and keeps the extension, so
                            // "pic_600x800.jpg" becomes "pic.jpg". The result is assumed to be the
                            // full-size file.
                            mstrImage = saveImage[0].substring(0, saveImage[0].lastIndexOf("_"))
                                    + saveImage[0].substring(saveImage[0].lastIndexOf("."),
                                    saveImage[0].length());
                        }

                    } else {
                        // A name without a size suffix is passed to the viewer as is.
                        mstrImage = mDataListInfo.imgs;
                    }
                    //点击图片查看大图
                    Intent intent = new Intent(mContext, BigPicActivity2.class);
                    // The viewer gets one image and starts at index 0. The post object travels in
                    // the Bundle under "newscontent".
                    intent.putExtra("strImage", mstrImage);
                    intent.putExtra("strImagedescs", mDataListInfo.descs);
                    intent.putExtra("fromActivtiy", "readilyshoot");
                    intent.putExtra("indexStart", 0);
                    intent.putExtra("typeclass", "0");
                    intent.putExtra("savedetail", "00");
                    Bundle bundle = new Bundle();//创建Bundle对象
                    bundle.putSerializable("newscontent", mDataListInfo);//装入数据
                    intent.putExtras(bundle);//Intent装入Bundle
                    mContext.startActivity(intent);
                    overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
                }
            }
        });
        // A grid tap builds the full-size list for the viewer and opens it at the tapped cell.
        gvshootmoreimage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                String mstrImage = "";
                // Each entry is converted the same way as the single image and then followed by a
                // comma. "a_1x2.jpg,b.jpg" becomes "a.jpg,b.jpg,".
                if (!TextUtils.isEmpty(mDataListInfo.imgs)) {
                    String[] saveImage = mDataListInfo.imgs.split(",");
                    if (saveImage != null && saveImage.length > 0) {
                        for (int i = 0; i < saveImage.length; i++) {
                            //获取大图的路径
                            if (!TextUtils.isEmpty(saveImage[i])
                                    && -1 != saveImage[i].lastIndexOf("_")
                                    && -1 != saveImage[i].lastIndexOf(".")
                                    && saveImage[i].lastIndexOf("_") < saveImage[i]
                                    .lastIndexOf(".")
                                    && saveImage[i].lastIndexOf(".") - saveImage[i]
                                    .lastIndexOf("_") < 10) {
                                mstrImage = mstrImage
                                        + saveImage[i].substring(0, saveImage[i]
                                        .lastIndexOf("_"))
                                        + saveImage[i].substring(saveImage[i]
                                        .lastIndexOf("."), saveImage[i].length())
                                        + ",";
                            } else {
                                mstrImage = mstrImage + saveImage[i] + ",";
                            }
                        }
                    }
                } else {
                    // This branch runs only when imgs is empty, so the viewer receives that empty
                    // or null value.
                    mstrImage = mDataListInfo.imgs;
                }

                //点击图片查看大图
                Intent intent = new Intent(mContext, BigPicActivity2.class);
                intent.putExtra("strImage", mstrImage);
                intent.putExtra("strImagedescs", mDataListInfo.descs);
                intent.putExtra("fromActivtiy", "readilyshoot");
                // indexStart is the grid position, so the viewer opens on the image that was
                // tapped.
                intent.putExtra("indexStart", position);
                intent.putExtra("typeclass", "0");
                intent.putExtra("savedetail", "00");
                Bundle bundle = new Bundle();//创建Bundle对象
                bundle.putSerializable("newscontent", mDataListInfo);//装入数据
                intent.putExtras(bundle);//Intent装入Bundle
                mContext.startActivity(intent);
                overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);


            }
        });
        ImageLoader.getInstance().displayImage(mDataListInfo.userImg, ivshootuserImg);
        // The user object is dereferenced at once. The token is normalised to "" so that the
        // isEmpty login checks elsewhere treat a missing token and an empty one alike.
        user = Configs.getUserInfo();
        sessionId = user.getSessionId();
        if (!TextUtils.isEmpty(user.getToken())) {
            token = user.getToken();
        } else {
            token = "";
        }
        mListMyComment = new ArrayList<>();
        // informationId and title are used by the ivnewszan praise, and columnsId goes to collect
        // requests, the comment list and the comment page Intents.
        informationId = getIntent().getStringExtra("informationId");
        title = getIntent().getStringExtra("title");
        columnsId = getIntent().getStringExtra("columnsId");

        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        ivcommentshare.setOnClickListener(this);
        ivcollect.setOnClickListener(this);
        // The collect icon starts hidden, although its click handler is still registered.
        ivcollect.setVisibility(View.GONE);
        llwritecomment.setOnClickListener(this);
        rlcommentview.setOnClickListener(this);
        // Registering a null listener still makes the view clickable. Taps inside the editor box
        // are therefore consumed there instead of reaching rlcommentview, whose click closes the
        // editor.
        lleditcontent.setOnClickListener(null);
        btsendcomment.setOnClickListener(this);
        llmoreone.setOnClickListener(this);
        flCommentShow.setOnClickListener(this);
        llplaceposition.setOnClickListener(this);
        llsharemore.setOnClickListener(this);

        //隐藏模块的接口
        llclickzan.setVisibility(View.GONE);
        // Focus is requested early so the input is ready as soon as the editor overlay is shown.
        etinputcommont.setFocusable(true);
        etinputcommont.setFocusableInTouchMode(true);
        etinputcommont.requestFocus();
        //右上角的图标
        tv_right.setText("");
        // tv_right shows an icon rather than text. The bitmap is drawn over the four-character
        // placeholder "icon" by an ImageSpan covering indices 0 to 4.
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.icon_ellipse);
        ImageSpan span = new ImageSpan(this, b);
        SpannableString string = new SpannableString("icon");
        string.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_right.setText(string);
        iv_back.setOnClickListener(this);
        // Comment row adapter over mListMyComment; mHandleCallBackListComment fills each row using
        // the ViewHolderListComment fields.
        mCommonAdaptercomment = new CommonAdapter(getApplicationContext(), mListMyComment,
                R.layout.item_deliciouscomment, ViewHolderListComment.class,
                mHandleCallBackListComment);
        // Inflated with no parent, because DialogView hosts it instead of this activity's layout.
        mReportView = LayoutInflater.from(mContext).inflate(R.layout.item_report_view, null);
        lldaynighmode = (LinearLayout) mReportView.findViewById(R.id.lldaynighmode);
        // Reads the settings row with id 1. isNightStyle 0 leaves the sheet transparent, and any
        // other value adds a 60% black overlay. A missing row or a database error is printed and
        // leaves the default background.
        try {
            SettingDao settingDao = new SettingDao(getApplicationContext());
            if (settingDao.queryForId(1).isNightStyle == 0) {
                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color.parseColor("#00000000")); //白天模式
                }

            } else {
                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color.parseColor("#99000000")); //夜间模式
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDialogReport = new DialogView(mContext, mReportView);
        rladvertisement = (RelativeLayout) mReportView.findViewById(R.id.rladvertisement);
        rlobsolete = (RelativeLayout) mReportView.findViewById(R.id.rlobsolete);
        rlrepeat = (RelativeLayout) mReportView.findViewById(R.id.rlrepeat);
        rlTypos = (RelativeLayout) mReportView.findViewById(R.id.rlTypos);
        rlObscene = (RelativeLayout) mReportView.findViewById(R.id.rlObscene);
        rlTitleexaggeration = (RelativeLayout) mReportView.findViewById(R.id.rlTitleexaggeration);

        rlErropointview = (RelativeLayout) mReportView.findViewById(R.id.rlErropointview);
        rlopposedfact = (RelativeLayout) mReportView.findViewById(R.id.rlopposedfact);
        rlContentformaterror = (RelativeLayout) mReportView.findViewById(R.id.rlContentformaterror);
        rlArticlesuspectedplagiarism = (RelativeLayout) mReportView.findViewById(R.id.rlArticlesuspectedplagiarism);
        rlArticlequalitydifference = (RelativeLayout) mReportView.findViewById(R.id.rlArticlequalitydifference);

        rlclosedialog = (RelativeLayout) mReportView.findViewById(R.id.rlclosedialog);
        // Every option row routes to onClick, where its report code is toggled.
        rladvertisement.setOnClickListener(this);
        rlobsolete.setOnClickListener(this);
        rlrepeat.setOnClickListener(this);
        rlTypos.setOnClickListener(this);
        rlObscene.setOnClickListener(this);
        rlTitleexaggeration.setOnClickListener(this);
        rlErropointview.setOnClickListener(this);
        rlopposedfact.setOnClickListener(this);
        rlContentformaterror.setOnClickListener(this);
        rlArticlesuspectedplagiarism.setOnClickListener(this);
        rlArticlequalitydifference.setOnClickListener(this);

        rlclosedialog.setOnClickListener(this);
        // The submit button also routes to onClick, where the selected codes are joined and sent.
        btreportsubmit = (Button) mReportView.findViewById(R.id.btreportsubmit);
        btreportsubmit.setOnClickListener(this);

        // Hands the comment list view the credentials, the post, columnsId and this activity as
        // its callback interface. Its first load starts here, and onResume, which runs right
        // after, triggers another load.
        xlvnewsdetailcomments.setCommentListData("", sessionId, token, mNewListInfo, columnsId, -1L, position, this);
        xlvnewsdetailcomments.getDataFromNet();
        // Trimmed before comparison, so " 1" also counts as praised for the icon.
        if (mNewListInfo != null && !TextUtils.isEmpty(mNewListInfo.isPraised) && mNewListInfo.isPraised.trim().equals("1")) {
            icon_zancoumnet1.setBackgroundResource(R.drawable.icon_video_zan_press);
        } else {
            icon_zancoumnet1.setBackgroundResource(R.drawable.icon_video_zan_bg);
        }
    }

    /**
     * Re-reads credentials and turns null or empty values into "". Any exception, such as a null
     * user, is printed and leaves the previous values in place.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Credentials are refreshed first, so every request below uses the token from a login that
        // may have just finished.
        getSessionIdAndToken();
        isAddCOMMENT = false;
        // Resetting isAddCOMMENT first makes this reload replace the displayed comments instead of
        // appending to them.
        getDataComments("");

        // Only type and credentials vary. The final argument becomes the lastId parameter, while
        // the post id itself comes from the newsid field.
        getShootInfo(false, Configs.appId, sessionId, token, "", "3", "");

        // Guarded because onResume also runs again after the activity has been set up, and the
        // view may be checked before use.
        if (xlvnewsdetailcomments != null) {
            xlvnewsdetailcomments.getDataFromNet();
        }
    }

    /**
     * Progress hooks from CommentListInterface, mapped to the base activity's progress dialog.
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
     * Opened for a result with request code 1004 and the same extras as the other routes to the
     * full comment page.
     */
    @Override
    public void goToCommentList() {
        Intent intent = new Intent(mContext, NewCommentActivity.class);
        Bundle bundle = new Bundle();//创建Bundle对象
        bundle.putSerializable("newscontent", mNewListInfo);//装入数据
        intent.putExtras(bundle);//Intent装入Bundle
        intent.putExtra("columnsId", columnsId);
        intent.putExtra("fromType", "myshoot");
        // The 1004 result first reaches onActivityResult, which forwards it to UMShareAPI.
        startActivityForResult(intent, 1004);
    }

    /**
     * Called by the comment list view to reply to one of its comments. It sets the reply target
     * and opens the editor the same way a row's reply button does.
     */
    @Override
    public void replyComment(GetCommentsDataClass.CommentsInfo info) {
        etinputcommont.setFocusable(true);
        etinputcommont.setFocusableInTouchMode(true);
        etinputcommont.requestFocus();
        replyId = info.replyId;
        passiveReplyName = info.userName;
        passiveReplyId = info.userId;
        //弹出信息编辑框
        rlcommentview.setVisibility(View.VISIBLE);
        //弹出键盘
        if (TextUtils.isEmpty(token)) {
            cbwhetheranonymous.setVisibility(View.GONE);
        } else {
            cbwhetheranonymous.setVisibility(View.VISIBLE);
        }
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Called through the JS callback interface; the work is posted to the UI thread because it
     * touches views.
     */
    @Override
    public void callbackReplyComment(final PushToControllerDataClass dc) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // ADJUST_RESIZE shrinks the window above the keyboard, so the editor stays visible
                // while typing.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                etinputcommont.setFocusable(true);
                etinputcommont.setFocusableInTouchMode(true);
                etinputcommont.requestFocus();
                // The target comes from the pushed data's par object and not from a bean, so names
                // and ids arrive already resolved.
                replyId = dc.par.replyId;
                passiveReplyName = dc.par.passiveReplyName;
                passiveReplyId = dc.par.passiveReplyId;
                //弹出信息编辑框
                rlcommentview.setVisibility(View.VISIBLE);
                //弹出键盘
                if (TextUtils.isEmpty(token)) {
                    cbwhetheranonymous.setVisibility(View.GONE);
                } else {
                    cbwhetheranonymous.setVisibility(View.VISIBLE);
                }
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    /**
     * These interface callbacks are left empty and have no effect on this screen.
     */
    @Override
    public void callBackAuthorization(String skey) {

    }

    @Override
    public void callBackIsPraised(Boolean isPraised) {

    }

    /**
     * Stores the collected state reported by the comment list view.
     */
    @Override
    public void callBackIsCollected(Boolean isCollected) {
        this.isCollected = isCollected;
    }

    @Override
    public void settinglldaynighmode() {

    }

    @Override
    public void showGradeDialog(String point) {

    }

    /**
     * Click handler for one comment row. It opens a bottom menu with copy, reply and report
     * actions for the comment it was built with.
     */
    private class ItemOnClick implements View.OnClickListener {
        private String commentStr;
        private GetCommentsDataClass.CommentsInfo info;

        public ItemOnClick(String commentStr, GetCommentsDataClass.CommentsInfo info) {
            this.commentStr = commentStr;
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            // Each tap creates a new menu and stores it in the shared dialog field. The flag 5 and
            // flag 6 results dismiss whichever menu was stored last.
            dialog = new BottomDiaogThreeButton(ReadilyShootDetailActivity.this);
            dialog.btn_cancel_Listener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            Button button1 = (Button) dialog.getButton1();
            Button button2 = (Button) dialog.getButton2();
            Button button3 = (Button) dialog.getButton3();
            Button buttonCancel = (Button) dialog.getButtonCancel();
            button1.setText("复制");
            button2.setText("回复");
            button3.setText("举报");
            button1.setTextColor(Color.parseColor("#00a0e7"));
            button2.setTextColor(Color.parseColor("#00a0e7"));
            button3.setTextColor(Color.parseColor("#00a0e7"));
            buttonCancel.setTextColor(Color.parseColor("#FF4711"));
            // The copy action puts the raw comment text on the clipboard and closes the menu.
            dialog.btn_1_Listener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {                                            //获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.getText();
                    // 将评论内容放到系统剪贴板里
                    cm.setText(commentStr);
                    showToast("成功复制到剪贴板");
                    dialog.dismiss();
                }
            });


            //回复子评论
            dialog.btn_2_Listener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reply action closes the menu before the editor opens, so the keyboard
                    // comes up over the editor and not over the menu.
                    dialog.dismiss();
                    etinputcommont.setFocusable(true);
                    etinputcommont.setFocusableInTouchMode(true);
                    etinputcommont.requestFocus();
                    replyId = info.replyId;
                    passiveReplyName = info.userName;
                    passiveReplyId = info.userId;
                    //弹出信息编辑框
                    rlcommentview.setVisibility(View.VISIBLE);
                    //弹出键盘
                    if (TextUtils.isEmpty(token)) {
                        cbwhetheranonymous.setVisibility(View.GONE);
                    } else {
                        cbwhetheranonymous.setVisibility(View.VISIBLE);
                    }
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });

            //举报
            dialog.btn_3_Listener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the report target to this comment and clears any earlier selection,
                    // both in the rows and in the code list, before the sheet opens. The menu
                    // stays open until the report result dismisses it.
                    replyId = info.replyId;
                    setReportSelectFalse();
                    mListrReportCode.clear();
                    mDialogReport.show();
                }
            });
        }
    }

    /**
     * Single dispatcher for every view wired with this, including the report sheet rows.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                //点击分享
                mListShareData.clear();
                // The SharedPreferences flag "isMyShoot" chooses the menu. When true, showShare
                // gets "我的随手拍" and the items 赞 and 删除; otherwise it gets "随手拍广场" and the items 赞
                // and 举报. The list is cleared first so items do not pile up over repeated taps.
                if ((boolean) SPreferencesmyy.getData(mContext, "isMyShoot", false)) {
                    mShareItemInfo = new ShareItemDataClass();
                    mShareItemInfo.setShareName("赞");
                    mShareItemInfo.setSharePicture(R.drawable.icon_new_zan_bg);
                    mListShareData.add(mShareItemInfo);
                    mShareItemInfo = new ShareItemDataClass();
                    mShareItemInfo.setShareName("删除");
                    mShareItemInfo.setSharePicture(R.drawable.shoot_delete_btn);
                    mListShareData.add(mShareItemInfo);
                    showShare(mNewListInfo, "我的随手拍");
                } else {
                    mShareItemInfo = new ShareItemDataClass();
                    mShareItemInfo.setShareName("赞");
                    mShareItemInfo.setSharePicture(R.drawable.icon_new_zan_bg);
                    mListShareData.add(mShareItemInfo);
                    mShareItemInfo = new ShareItemDataClass();
                    mShareItemInfo.setShareName("举报");
                    mShareItemInfo.setSharePicture(R.drawable.share_jubao);
                    mListShareData.add(mShareItemInfo);
                    showShare(mNewListInfo, "随手拍广场");
                }
                break;
            //点击获取位置的接口
            case R.id.llplaceposition:
                // Opens the location picker; the picked place returns through onActivityResult
                // with GETLOCATION.
                BaseTools.getInstance().gotoLocationActivityforResult(this, GETLOCATION);
                break;
            //取消评论layout的接口
            case R.id.tvcommentcancel:
                openOrCloseWriteComment();
                break;
            // Post praise from the bottom bar. It sends informationId as sourceId and title as the
            // title, raises tvpraiseCount on success, and passes no layout to re-enable.
            case R.id.ivnewszan:
                getDataDoPraise(mDataListInfo.userId, title, informationId, ivnewszan, tvpraiseCount, null, "0");
                break;
            case R.id.flZanShow:
                // This frame stays unclickable until CallBack.onCancelled, onError or onFinished
                // restores it.
                llclickzan.setClickable(false);
                getDataDoPraise(mDataListInfo.userId, mDataListInfo.content, mDataListInfo.id, ivshootpriseCount, tvshootpriseCount, null, "0");
                break;
            case R.id.llpopclickzan:
                getDataDoPraise(mDataListInfo.userId, mDataListInfo.content, mDataListInfo.id, ivpopzan, tvshootpriseCount, null, "0");
                break;
            //删除位置的接口
            case R.id.lldellocation:
                // Restores the placeholder text, which btsendcomment treats as no location, and
                // hides the remove-place control.
                tvplaceposition.setText("点击获取位置");
                lldellocation.setVisibility(View.GONE);
                ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
                break;
            //点击评论
            case R.id.llwritecomment:

                // Sends the user to login only when user info exists but has no token. A thrown
                // exception is printed, and the editor then opens anyway.
                try {
                    UserClass uc = Configs.getUserInfo();
                    if (uc != null && TextUtils.isEmpty(uc.getToken())) {
                        BaseTools.getInstance().showToast(mContext, "请登录后评论");
                        Configs.gotoLogin(ReadilyShootDetailActivity.this);
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clearing the reply target makes the next send a top-level comment on the post.
                replyId = "";
                passiveReplyName = "";
                passiveReplyId = "";
                //弹出信息编辑框
                rlcommentview.setVisibility(View.VISIBLE);
                //弹出键盘
                if (TextUtils.isEmpty(token)) {
                    cbwhetheranonymous.setVisibility(View.GONE);
                } else {
                    cbwhetheranonymous.setVisibility(View.VISIBLE);
                }
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                // The share icon stays disabled while the editor is open. openOrCloseWriteComment
                // or CallBack.onFinished makes it clickable again.
                tv_right.setClickable(false);
                break;

            case R.id.rlcommentview:
                openOrCloseWriteComment();
                break;

            //点击拍摄
            case R.id.ivCommentCamera:
                BaseTools.getInstance().closeKeyBoard(v);
                // Configs.commentflag is set only after a gallery pick. While it is set,
                // mCamerPath starts as the picked image; otherwise it is cleared. Either way a new
                // capture replaces it in the callback.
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
                    public void callBackTakePhoto(String picPath) {
                        mCamerPath = picPath;
                        mCamerPathToServer = mCamerPath;
                        llAddCommentShowPic.setVisibility(View.VISIBLE);
                        ivAddCommentPic.setImageResource(0);
                        ImageLoader.getInstance().displayImage("file://" + mCamerPath,ivAddCommentPic);
                    }
                });
                break;
            //点击相册
            case R.id.ivCommentGallery:
                BaseTools.getInstance().closeKeyBoard(v);
                // Each pick replaces earlier picks. Only the first path is used, and a pick that
                // returns an empty list leaves the current preview untouched.
                BaseTools.getInstance().getPicPickPhoto(1, new PickPhotoInterface() {
                    @Override
                    public void callBackPickPhoto(List<String> listPic) {
                        if (mListPictureAdd == null) {
                            mListPictureAdd = new ArrayList<>();
                        }

                        if (mListPictureAdd.size() > 0) {
                            mListPictureAdd.clear();
                        }
                        mListPictureAdd.addAll(listPic);

                        if (mListPictureAdd != null && mListPictureAdd.size() > 0) {
                            mCamerPath = mListPictureAdd.get(0);
                            mCamerPathToServer = mCamerPath;
                            llAddCommentShowPic.setVisibility(View.VISIBLE);
                            ivAddCommentPic.setImageResource(0);
                            ImageLoader.getInstance().displayImage("file://" + mCamerPath,ivAddCommentPic);
                            // Marks a gallery pick as active, which the camera branch and
                            // onDestroy read.
                            Configs.commentflag = true;
                        }
                    }
                });
                break;

            case R.id.llcollect:
                // Collecting needs a token. Without one the login screen opens with request code
                // 1003 and nothing is sent.
                if (TextUtils.isEmpty(token)) {
                    showToast("请登录后收藏");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intent, 1003);
                    return;
                }
                getDataCollect(title, newsid, ivcollectpop, columnsId);
                break;
            case R.id.ivcollect:
                if (TextUtils.isEmpty(token)) {
                    showToast("请登录后收藏");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intent, 1003);
                    return;
                }
                getDataCollect(title, newsid, ivcollect, columnsId);
                break;
            // Passes "" as the type, which matches neither name in showShare, so the dialog gets a
            // null item array.
            case R.id.ivcommentshare:
                showShare(mNewListInfo, "");
                break;
            // Every report row toggles its own code: advertisement 1, obsolete 2, repeat 3, typos
            // 4, obscene 5, title 6, wrong point 7, opposed fact 8, format 9, plagiarism 10,
            // quality 11. With three codes chosen, a tap on another unselected row returns at
            // once, while a tap on a selected row still removes its code.
            case R.id.rlobsolete:
                if (mListrReportCode.size() == 3 && rlobsolete.isSelected() == false) {
                    return;
                }

                //点击选择的时候对于选择的max打开，切换打开
                if (rlobsolete.isSelected()) {
                    // ArrayList.remove(Object) drops the matching code string, keeping the list in
                    // step with the selected rows.
                    rlobsolete.setSelected(false);
                    mListrReportCode.remove("2");
                } else {
                    rlobsolete.setSelected(true);
                    mListrReportCode.add("2");
                }
                break;
            // Same toggle and three-code cap as the other rows, for code "3".
            case R.id.rlrepeat:
                if (mListrReportCode.size() == 3 && rlrepeat.isSelected() == false) {
                    return;
                }
                //点击选择的时候对于选择的max打开，切换打开
                if (rlrepeat.isSelected()) {
                    rlrepeat.setSelected(false);
                    mListrReportCode.remove("3");
                } else {
                    rlrepeat.setSelected(true);
                    mListrReportCode.add("3");
                }
                break;
            case R.id.rladvertisement:
                if (mListrReportCode.size() == 3 && rladvertisement.isSelected() == false) {
                    return;
                }
                //点击选择的时候对于选择的max打开，切换打开
                if (rladvertisement.isSelected()) {
                    rladvertisement.setSelected(false);
                    mListrReportCode.remove("1");
                } else {
                    rladvertisement.setSelected(true);
                    mListrReportCode.add("1");
                }
                break;
            case R.id.rlTypos:
                if (mListrReportCode.size() == 3 && rlTypos.isSelected() == false) {
                    return;
                }
                //点击选择的时候对于选择的max打开，切换打开
                if (rlTypos.isSelected()) {
                    rlTypos.setSelected(false);
                    mListrReportCode.remove("4");
                } else {
                    rlTypos.setSelected(true);
                    mListrReportCode.add("4");
                }
                break;
            case R.id.rlObscene:
                if (mListrReportCode.size() == 3 && rlObscene.isSelected() == false) {
                    return;
                }
                //点击选择的时候对于选择的max打开，切换打开
                if (rlObscene.isSelected()) {
                    rlObscene.setSelected(false);
                    mListrReportCode.remove("5");
                } else {
                    rlObscene.setSelected(true);
                    mListrReportCode.add("5");
                }
                break;
            case R.id.rlTitleexaggeration:
                if (mListrReportCode.size() == 3 && rlTitleexaggeration.isSelected() == false) {
                    return;
                }
                //点击选择的时候对于选择的max打开，切换打开
                if (rlTitleexaggeration.isSelected()) {
                    rlTitleexaggeration.setSelected(false);
                    mListrReportCode.remove("6");
                } else {
                    rlTitleexaggeration.setSelected(true);
                    mListrReportCode.add("6");
                }
                break;
            // Same toggle and three-code cap as the other rows, for code "7".
            case R.id.rlErropointview:
                if (mListrReportCode.size() == 3 && rlErropointview.isSelected() == false) {
                    return;
                }
                //点击选择的时候对于选择的max打开，切换打开
                if (rlErropointview.isSelected()) {
                    rlErropointview.setSelected(false);
                    mListrReportCode.remove("7");
                } else {
                    rlErropointview.setSelected(true);
                    mListrReportCode.add("7");
                }
                break;
            case R.id.rlopposedfact:
                if (mListrReportCode.size() == 3 && rlopposedfact.isSelected() == false) {
                    return;
                }
                //点击选择的时候对于选择的max打开，切换打开
                if (rlopposedfact.isSelected()) {
                    rlopposedfact.setSelected(false);
                    mListrReportCode.remove("8");
                } else {
                    rlopposedfact.setSelected(true);
                    mListrReportCode.add("8");
                }
                break;
            case R.id.rlContentformaterror:
                if (mListrReportCode.size() == 3 && rlContentformaterror.isSelected() == false) {
                    return;
                }
                //点击选择的时候对于选择的max打开，切换打开
                if (rlContentformaterror.isSelected()) {
                    rlContentformaterror.setSelected(false);
                    mListrReportCode.remove("9");
                } else {
                    rlContentformaterror.setSelected(true);
                    mListrReportCode.add("9");
                }
                break;
            case R.id.rlArticlesuspectedplagiarism:
                if (mListrReportCode.size() == 3 && rlArticlesuspectedplagiarism.isSelected() == false) {
                    return;
                }
                //点击选择的时候对于选择的max打开，切换打开
                if (rlArticlesuspectedplagiarism.isSelected()) {
                    rlArticlesuspectedplagiarism.setSelected(false);
                    mListrReportCode.remove("10");
                } else {
                    rlArticlesuspectedplagiarism.setSelected(true);
                    mListrReportCode.add("10");
                }
                break;
            case R.id.rlArticlequalitydifference:
                if (mListrReportCode.size() == 3 && rlArticlequalitydifference.isSelected() == false) {
                    return;
                }
                //点击选择的时候对于选择的max打开，切换打开
                if (rlArticlequalitydifference.isSelected()) {
                    rlArticlequalitydifference.setSelected(false);
                    mListrReportCode.remove("11");
                } else {
                    rlArticlequalitydifference.setSelected(true);
                    mListrReportCode.add("11");
                }
                break;
            //关闭举报的Dialog
            case R.id.rlclosedialog:
                // Closing leaves the current selections in place; the next report tap clears them
                // before showing the sheet.
                if (mDialogReport != null && mDialogReport.isShowing()) {
                    mDialogReport.dismiss();
                }
                break;
            case R.id.tvDeleteCommentPic:
                // Clears every piece of photo state, so neither the next send nor the next camera
                // tap picks up the removed image.
                Configs.commentflag = false;
                uploadPictureStr = "";
                mCamerPath = "";
                mCamerPathToServer = "";
                ivAddCommentPic.setImageResource(0);
                llAddCommentShowPic.setVisibility(View.GONE);
                break;
            //提交举报内容
            case R.id.btreportsubmit:
                // At least one reason is required. Codes "2" and "5" are sent as "2,5,", and the
                // target is the replyId recorded when the report started.
                if (mListrReportCode.size() == 0) {
                    showToast("至少选择一个举报类型才可以提交");
                    return;
                } else {
                    String mStrReport = "";
                    for (int i = 0; i < mListrReportCode.size(); i++) {
                        mStrReport = mStrReport + mListrReportCode.get(i) + ",";
                    }
                    getReportNews(mStrReport, replyId);
                }
                break;
            //点击发表评论
            case R.id.btsendcomment:

                // A comment of only spaces is rejected, and the field is emptied so the spaces do
                // not remain.
                if (TextUtils.isEmpty(etinputcommont.getText().toString().trim())) {
                    showToast("请输入评论内容");
                    etinputcommont.setText("");
                    return;
                }
                try {
                    // The placeholder text means no place was chosen, so an empty location is
                    // sent.
                    if (!TextUtils.isEmpty(tvplaceposition.getText().toString()) && tvplaceposition
                            .getText().toString().equals("点击获取位置")) {
                        location = "";
                    } else {
                        location = tvplaceposition.getText().toString();
                    }
                    //是否匿名
                    String isAnonymous = cbwhetheranonymous.isChecked() ? "true" : "false";
                    // Send stays disabled until a CallBack's onFinished re-enables it, which
                    // prevents double posting.
                    btsendcomment.setClickable(false);
                    dealPicture(isAnonymous);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Opens the full comment page with the same extras as tvcommentmore, without waiting
            // for a result.
            case R.id.flCommentShow:
                Intent intent4Comment = new Intent(mContext, NewCommentActivity.class);
                Bundle bundle4Comment = new Bundle();//创建Bundle对象
                bundle4Comment.putSerializable("newscontent", mNewListInfo);//装入数据
                intent4Comment.putExtras(bundle4Comment);//Intent装入Bundle
                intent4Comment.putExtra("columnsId", columnsId);
                intent4Comment.putExtra("fromType", "myshoot");
                mContext.startActivity(intent4Comment);
                break;
            case R.id.tvcommentmore:
                Intent intent = new Intent(mContext, NewCommentActivity.class);
                Bundle bundle = new Bundle();//创建Bundle对象
                bundle.putSerializable("newscontent", mNewListInfo);//装入数据
                intent.putExtras(bundle);//Intent装入Bundle
                intent.putExtra("columnsId", columnsId);
                intent.putExtra("fromType", "myshoot");
                mContext.startActivity(intent);
                break;
            case R.id.llmoreone:
                // Menu for the owner's own post: the first two buttons are hidden and the third is
                // labelled 删除.
                dialog = new BottomDiaogThreeButton(this);
                dialog.btn_cancel_Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                Button button1 = (Button) dialog.getButton1();
                Button button2 = (Button) dialog.getButton2();
                Button button3 = (Button) dialog.getButton3();
                Button buttonCancel = (Button) dialog.getButtonCancel();
                button1.setText("");
                button2.setText("");
                button3.setText("删除");

                button1.setVisibility(View.GONE);
                button2.setVisibility(View.GONE);

                dialog.btn_3_Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                //删除这条随手拍
                dialog.btn_3_Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes the post by mNewListInfo.id. The flag 6 result dismisses this
                        // menu on success, and the activity stays open.
                        deleteShootInfo(mNewListInfo.id);
                    }
                });
                break;
            case R.id.llshareview:
                // Clears the "isMyShoot" flag before closing, so the next detail screen builds the
                // square menu unless the flag is set again.
                SPreferencesmyy.setData(mContext, "isMyShoot", false);
                finish();
                break;
            default:

                break;
        }
    }

    /**
     * Only ever closes the editor. It hides the keyboard through the input's window token, hides
     * the overlay and re-enables the share icon, and does nothing when the editor is already
     * hidden.
     */
    private void openOrCloseWriteComment() {
        //关闭键盘
        if (rlcommentview.isShown()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // 得到InputMethodManager的实例

            imm.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
            rlcommentview.setVisibility(View.GONE);
            tv_right.setClickable(true);
        }
    }

    /**
     * Builds the payload for a new comment and starts the upload. The comment result arrives in
     * CallBack with flag 7.
     */
    private void dealPicture(String isAnonymous) {
        // uploadPictureStr changes only when a photo path exists; otherwise it keeps whatever
        // value it already has.
        if (!TextUtils.isEmpty(mCamerPathToServer)) { //如果有照片就上传照片
            uploadPictureStr = mCamerPathToServer;
        }
        // sourceId is set on the object returned by parseObjToObj and not on mNewListInfo, so the
        // comment is tied to the newsid extra.
        NewListItemDataClass.NewListInfo mNewsListClass = KtExtKt.parseObjToObj(mNewListInfo, NewListItemDataClass.NewListInfo.class);
        mNewsListClass.sourceId = newsid;
        // The send button, place, reply target, trimmed text and anonymity flag all go to the
        // upload helper, with CallBack flag 7 for the server reply.
        UploadAliYunForCommentUtil.INSTANCE.uploadAliYunSingle(btsendcomment, mContext, uploadPictureStr, mNewsListClass, location, replyId, passiveReplyName, passiveReplyId, etinputcommont.getText().toString().trim(), isAnonymous, "", new CallBack(7, null, null, null));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share SDK first, so share flows started from showShare can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == GETLOCATION) {
                String location = data.getStringExtra("location");
                tvplaceposition.setText(location);
                // If the picker returns the placeholder itself, the remove-place control stays
                // hidden. Any other text shows it with the active location icon, and the keyboard
                // reopens so typing can continue.
                if (!TextUtils.isEmpty(tvplaceposition.getText().toString()) && tvplaceposition.getText().toString().equals("点击获取位置")) {
                    lldellocation.setVisibility(View.GONE);
                    ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
                } else {
                    lldellocation.setVisibility(View.VISIBLE);
                    ivlocation.setBackground(getResources().getDrawable(R.drawable.comment_location));
                }
                AppUtil.KeyBoard(etinputcommont, "open");
            }
        }
    }

    /**
     * 获取最新评论
     */
    private void getDataComments(String lastReplyId) {
        // noNetNote only shows a toast, and the request is sent regardless of network state.
        noNetNote();
        // The post praise icon stays disabled until the comment request finishes; the flag 1
        // branch of onFinished re-enables it.
        ivnewszan.setClickable(false);
        RequestParams params = new RequestParams(Net.URL + "comments.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("sourceId", newsid);
        params.addBodyParameter("sourceType", mNewListInfo.sourceType);
        // An empty lastReplyId asks for the newest comments, and every call in this class passes
        // "".
        params.addBodyParameter("lastReplyId", lastReplyId);
        RequestParams params1 = HttpsUtils.setXtuilsHttps(params);

        x.http().post(params1, new CallBack(1, null, null, null));
    }

    /**
     * Shared callback for the form requests. flag chooses the handling: 1 comment list, 2 praise,
     * 4 collect, 5 report, 6 delete post, 7 send comment. The three views are only used by the
     * flags whose requests pass them.
     */
    private class CallBack extends MainCallBack {
        private int flag;//1，获取评论信息
        // 2,点赞 4收藏 5 举报评论 6 删除随手拍 7 发表评论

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
            if (flag == 1) {//获取新闻评论信息
                GetCommentsDataClass dc = new GetCommentsDataClass();
                dc.getDataClassFromStr(result);
                // The comment section is shown even when the response has no comments; the
                // displayed list is then left unchanged.
                if (dc.data != null && dc.data.dataList.size() > 0) {
                    llcommentview.setVisibility(View.VISIBLE);
                    if (dc.code != null && dc.code.equals("0")) {
                        if (dc.data.dataList.size() > 0) {
                            // The list is cleared only after a response with comments and code
                            // "0", so a failed reload keeps the old comments visible.
                            if (!isAddCOMMENT) {
                                mListMyComment.clear();
                            }
                            //最多显示5条评论
                            if (dc.data.dataList.size() > 5) {
                                // At most five comments are shown. Eight results show the first
                                // five plus the more link; three results show all three and hide
                                // the link.
                                tvcommentmore.setVisibility(View.VISIBLE);
                                for (int i = 0; i < 5; i++) {
                                    mListMyComment.add(dc.data.dataList.get(i));
                                }
                            } else {
                                tvcommentmore.setVisibility(View.GONE);
                                mListMyComment.addAll(dc.data.dataList);
                            }
                            mCommonAdaptercomment.notifyDataSetChanged();
                        }
                    } else {
                        // Any code other than "0" toasts the server message, or a generic error
                        // when there is none.
                        if (!TextUtils.isEmpty(dc.msg)) {
                            showToast(dc.msg);
                        } else {
                            showToast(Configs.INTENT_ERROR);
                        }
                    }
                } else {
                    llcommentview.setVisibility(View.VISIBLE);
                }
            } else if (flag == 2) {//点赞
                DoPraiseDataClass dpdc = new DoPraiseDataClass();
                dpdc.getDataClassFromStr(result);
                // Praise succeeded. A returned point value opens the points dialog; otherwise a
                // toast shows the server message or a default text.
                if (!TextUtils.isEmpty(dpdc.code) && dpdc.code.equals("0")) {
                    if (dpdc.data != null && !TextUtils.isEmpty(dpdc.data.point)) {
                        UserIntegralSystem.getInstance().createCustomDialog(getLayoutInflater(), ReadilyShootDetailActivity.this, "点赞成功", dpdc.data.point);
                    } else {
                        if (!TextUtils.isEmpty(dpdc.msg)) {
                            Toast.makeText(mContext, dpdc.msg, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mContext, "点赞成功", Toast.LENGTH_LONG).show();
                        }
                    }
                    if (linearLayout != null) {
                        linearLayout.setClickable(true);
                    }

                    // Comments are reloaded after a praise because a comment praise changes that
                    // row's count and icon.
                    getDataComments("");
                    if (textView != null) {
                        // A count containing "万" is left unchanged, and "9999" becomes "1万". Any
                        // other text is parsed and raised by one, so "12" becomes "13", and empty
                        // or non-numeric text becomes "1".
                        if (!textView.getText().toString().contains("万")) {
                            if (textView.getText().toString().equals("9999")) {
                                textView.setText("1万");
                            } else {
                                int count = 1;
                                try {
                                    count = Integer.parseInt(textView.getText().toString()) + 1;
                                } catch (Exception exception) {
                                }
                                textView.setText(count + "");
                            }
                        }
                    }
                    // Stores the praise success and the new count text in SharedPreferences under
                    // these two keys.
                    SPreferencesmyy.setData(mContext, "isPraisedSuccess", "1");//标记在随手拍点赞成功
                    SPreferencesmyy.setData(mContext, "isPraisedCount", textView.getText().toString());//标记在随手拍点赞成功
                    // Selects the icon that was passed with this request, plus the pop-up praise
                    // icon when it exists.
                    imageView.setSelected(true);
                    if (ivpopzan != null) {
                        ivpopzan.setSelected(true);
                    }
                } else {
                    // On failure the row's praise layout becomes clickable again, and the server
                    // message or a generic error is shown.
                    if (linearLayout != null) {
                        linearLayout.setClickable(true);
                    }
                    if (!TextUtils.isEmpty(dpdc.msg)) {
                        showToast(dpdc.msg);
                    } else {
                        showToast(Configs.INTENT_ERROR);
                    }
                }

            } else if (flag == 4) {//收藏
                CollectedDataClass cdc = new CollectedDataClass();
                cdc.getDataClassFromStr(result);
                if (!TextUtils.isEmpty(cdc.code) && cdc.code.equals("0")) {
                    // data true with typecollect "0" is read as a cancel; otherwise it is read as
                    // a new collect. The stored type flips each time, so the next tap sends the
                    // opposite request.
                    if (cdc.data) {
                        //对于传过来的参数对应相反的数值
                        if (!TextUtils.isEmpty(typecollect) && typecollect.equals("0")) {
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
                        // data false is treated as not collected, and the icons are cleared to
                        // match.
                        if (imageView != null) {
                            imageView.setSelected(false);
                        }
                        ivcollect.setSelected(false);
                        showToast("取消收藏");
                        typecollect = "1";
                    }
                } else {
                    // A failed collect is shown as not collected. If the server also sent a
                    // message, that message is shown after the cancel toast.
                    typecollect = "1";
                    showToast("取消收藏");
                    if (imageView != null) {
                        imageView.setSelected(false);
                    }
                    ivcollect.setSelected(false);
                    if (!TextUtils.isEmpty(cdc.msg)) {
                        showToast(cdc.msg);
                    }
                }

            } else if (flag == 5) {//举报评论
                CollectedDataClass cdc = new CollectedDataClass();
                cdc.getDataClassFromStr(result);
                // Selections are cleared only after a report succeeds; the report sheet is closed
                // in either case.
                if (!TextUtils.isEmpty(cdc.code) && cdc.code.equals("0")) {
                    showToast("举报成功");
                    mListrReportCode.clear();
                    setReportSelectFalse();
                } else {
                    if (!TextUtils.isEmpty(cdc.msg)) {
                        showToast(cdc.msg);
                    } else {
                        showToast("举报失败");
                    }
                }

                if (mDialogReport != null && mDialogReport.isShowing()) {
                    mDialogReport.dismiss();
                }
                // dialog is not null-checked here. The report dialog can only be opened from a
                // BottomDiaogThreeButton (the item menu), which assigns dialog first, so a report
                // result always has one to dismiss.
                dialog.dismiss();
            } else if (flag == 6) {//删除随手拍
                DeleteShootInfoDataClass dsidc = new DeleteShootInfoDataClass();
                dsidc.getDataClassFromStr(result);
                // Success toasts and closes the menu. A failure with a message only toasts, and a
                // failure without a message shows nothing.
                if (!TextUtils.isEmpty(dsidc.code) && dsidc.code.equals("0")) {
                    showToast("删除我的随手拍成功");
                    dialog.dismiss();
                } else if (!TextUtils.isEmpty(dsidc.msg)) {
                    showToast(dsidc.msg);
                }
            } else if (flag == 7) {//发表评论
                // Photo state is cleared before the result is checked, so a failed send also drops
                // the attached picture.
                Configs.commentflag = false;
                uploadPictureStr = "";
                mCamerPath = "";
                mCamerPathToServer = "";
                ivAddCommentPic.setImageResource(0);
                llAddCommentShowPic.setVisibility(View.GONE);
                CommentDataClass cdc = new CommentDataClass();
                cdc.getDataClassFromStr(result);
                // Codes "0" and "1" both count as a successful post.
                if (!TextUtils.isEmpty(cdc.code) && (cdc.code.equals("0") || cdc.code.equals("1"))) {
                    if (!TextUtils.isEmpty(cdc.msg)) {
                        Toast.makeText(mContext, cdc.msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "评论成功", Toast.LENGTH_SHORT).show();
                    }
                    // After posting, the short list reloads from the newest comments and the full
                    // comment page opens.
                    isAddCOMMENT = false;
                    getDataComments("");
                    Intent intent = new Intent(mContext, NewCommentActivity.class);
                    intent.putExtra("columnsId", columnsId);
                    Bundle bundle = new Bundle();//创建Bundle对象
                    bundle.putSerializable("newscontent", mNewListInfo);//装入数据
                    intent.putExtra("fromType", "myshoot");
                    intent.putExtras(bundle);//Intent装入Bundle
                    mContext.startActivity(intent);
                } else {
                    if (!TextUtils.isEmpty(cdc.msg)) {
                        showToast(cdc.msg);
                    } else {
                        showToast("评论失败");
                    }
                }
                // Success or failure, the input is emptied and the editor and keyboard are closed.
                etinputcommont.setText("");
                rlcommentview.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // 得到InputMethodManager的实例
                imm.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
            }
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            // A cancelled or failed praise makes its layout clickable again, so the user can
            // retry.
            if (flag == 2) {
                if (linearLayout != null) {
                    linearLayout.setClickable(true);
                }
            }
            llclickzan.setClickable(true);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            if (flag == 2) {
                if (linearLayout != null) {
                    linearLayout.setClickable(true);
                }
            }
            llclickzan.setClickable(true);
        }

        @Override
        public void onFinished() {
            // Runs after every request of this class, whatever its flag, so send and share always
            // become clickable again.
            btsendcomment.setClickable(true);
            tv_right.setClickable(true);
            // Only the comment load disabled the post praise icon, so only flag 1 re-enables it
            // and closes the progress dialog.
            if (flag == 1) {
                dismissProgressDialog();
                ivnewszan.setClickable(true);
            } else if (flag == 2) {
                if (linearLayout != null) {
                    linearLayout.setClickable(true);
                }
            }
            llclickzan.setClickable(true);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Configs.commentflag is static, so it is reset here to keep a gallery pick from leaking
        // into the next screen's camera branch.
        Configs.commentflag = false;
    }

    /**
     * 对应的类
     */
    public static class ViewHolderGridView {
        /**
         * Image view of one grid cell, which mHandleCallBackGridView sizes and fills.
         */
        ImageView ivshootimage;
    }

    /**
     * Holder for one comment row, given to CommonAdapter as a class. mHandleCallBackListComment
     * reads these fields to fill the row and attach its listeners.
     */
    public static class ViewHolderListComment {
        ImageView ivheaderImg;
        CustomFontTextView tvuserName;
        CustomFontTextView tvcommentTime;
        CustomFontTextView tvreplyCount;
        CustomFontTextView tvpraise;
        CustomFontTextView tvcontent;
        ImageView ivdoPraise;
        LinearLayout llcommentlocation;
        CustomFontTextView tvcommentlocation;
        LinearLayout llReplyComment;
        LinearLayout llclickzan;
        LinearLayout llpassiveReplyview;
        CustomFontTextView tvpassiveReplyContent;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the editor is shown only hides the overlay. super is skipped, so the activity
        // stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && rlcommentview.isShown()) {
            rlcommentview.setVisibility(View.GONE);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    private void getShootInfo(final boolean refreshLoad, String appId, String
            sessionId, String token, String publishTime, String type, final String newsid) {
        // Asks the server for this post's current counts and praise state; CallBackShootInfo
        // handles the reply.
        RequestParams params = new RequestParams(Net.URL + "/shootInfo.html");
        params.addBodyParameter("v", "1");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        // shootInfoId takes the field this.newsid. The parameter newsid shadows that field and is
        // used only for lastId, and onResume passes "" for it.
        params.addBodyParameter("shootInfoId", this.newsid);
        params.addBodyParameter("type", type);
        params.addBodyParameter("lastId", newsid);//对应的最大的ID
        RequestParams params1 = HttpsUtils.setXtuilsHttps(params);

        x.http().post(params1, new CallBackShootInfo());
    }

    /**
     * Handles the post-info response. Only the first list item is read, to refresh the praise
     * count, praise icon and reply count.
     */
    private class CallBackShootInfo extends MainCallBack {


        @Override
        public void onMySuccess(String result) {
            NewListItemDataClass dc = new NewListItemDataClass();
            dc.getDataClassFromStr(result);
            // An empty or missing list only shows the server message; errors and cancels are
            // ignored in the empty methods below.
            if (dc.data != null && dc.data.dataList != null && dc.data.dataList.size() > 0) {
                // An empty count is shown as blank, not 0.
                if (!TextUtils.isEmpty(dc.data.dataList.get(0).priseCount)) {
                    tvpraiseCount.setText(dc.data.dataList.get(0).priseCount);
                } else {
                    tvpraiseCount.setText("");
                }

                if (!TextUtils.isEmpty(dc.data.dataList.get(0).isPraised) && dc.data.dataList.get(0)
                        .isPraised.equals("1")) {
                    ivnewszan.setSelected(true);
                } else {
                    ivnewszan.setSelected(false);
                }

                if (!TextUtils.isEmpty(dc.data.dataList.get(0).replyCount)) {
                    tvreplyCount.setText(dc.data.dataList.get(0).replyCount);
                    // The reply count is also saved to SharedPreferences under
                    // "listdatatypecount".
                    SPreferencesmyy.setData(mContext, "listdatatypecount", dc.data
                            .dataList.get(0).replyCount);
                    tvlistcommont.setText("最新评论");
                } else {
                    tvreplyCount.setText("");
                    tvlistcommont.setText("最新评论");
                }
            } else {
                if (!TextUtils.isEmpty(dc.msg)) {
                    showToast(dc.msg);
                }
            }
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
     * 取消掉所有选项
     */
    private void setReportSelectFalse() {
        // Clears the selected state of all eleven report rows. Callers also clear mListrReportCode
        // so that the rows and the codes stay in step.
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
     * Sends one praise request. The result goes to CallBack flag 2, which updates the given icon
     * and count text and re-enables the given layout.
     */
    private void getDataDoPraise(String userId, String title, String praiseId, ImageView
            imageView, TextView textView, LinearLayout linearLayout, String type) {
        noNetNote();
        RequestParams params = new RequestParams(Net.URL + "/doPraise.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("title", title);
        // type separates comment praises, "1", from post praises, "0", as passed by the callers.
        params.addBodyParameter("type", type);
        params.addBodyParameter("v", "1");
        params.addBodyParameter("sourceId", praiseId);
        // sourceType always comes from mNewListInfo, whichever post or comment id is sent as
        // sourceId.
        params.addBodyParameter("sourceType", mNewListInfo.sourceType);
        RequestParams params1 = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params1, new CallBack(2, imageView, textView, linearLayout));
    }

    //收藏点击的时候会发生的事情
    private void getDataCollect(String title, String collectId, ImageView
            imageView, String columnsId) {
        // Sends a collect or cancel according to the current typecollect; CallBack flag 4 handles
        // the result.
        noNetNote();
        RequestParams params = new RequestParams(Net.URL + "collect.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("type", typecollect);
        params.addBodyParameter("columnsId", columnsId);
        params.addBodyParameter("title", title);
        params.addBodyParameter("sourceId", collectId);
        params.addBodyParameter("sourceType", mNewListInfo.sourceType);

        RequestParams params1 = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params1, new CallBack(4, imageView, null, null));
    }

    /**
     * Sends a report on a comment with the joined reason codes and an empty free-text content;
     * CallBack flag 5 handles the result.
     */
    private void getReportNews(String contentReport, String evalId) {
        noNetNote();
        RequestParams params = new RequestParams(Net.URL + "/commentReport.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("content", "");
        params.addBodyParameter("type", "1");
        // evalId is the replyId recorded when the report menu action was tapped.
        params.addBodyParameter("sourceId", evalId);
        params.addBodyParameter("sourceType", mNewListInfo.sourceType);
        params.addBodyParameter("reportCodes", contentReport);
        RequestParams params1 = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params1, new CallBack(5, null, null, null));
    }

    /**
     * Deletes this post (the user's own), as the share menu's "删除" does. The result goes to
     * CallBack flag 6.
     */
    private void deleteShootInfo(String id) {
        // noNetNote only warns, and the delete request is still sent when offline.
        noNetNote();
        RequestParams params = new RequestParams(Net.URL + "/shootInfoRemove.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", id);
        RequestParams params1 = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params1, new CallBack(6, null, null, null));
    }

    /**
     * 点击分享的通用代码
     */
    public void showShare(NewListItemDataClass.NewListInfo newContent, String typeShoot) {
        // Item names for the share dialog: square mode gives 赞 and 举报, own-post mode gives 删除 and
        // 举报, and any other type leaves the array null.
        String[] strList = null;
        if ("随手拍广场".equals(typeShoot)) {  //在随手拍主页的赞和举报
            strList = new String[]{"赞", "举报"};
        } else if ("我的随手拍".equals(typeShoot)) { //在我的随手拍的删除和举报
            strList = new String[]{"删除", "举报"};
        }
        ShareDialogBean shareDialogBean = new ShareDialogBean();
        String mImageObjectstr;
        // The share image is the first comma-separated entry of imgs, falling back to the app's
        // default share image when imgs is empty.
        if (!TextUtils.isEmpty(newContent.imgs)) {
            mImageObjectstr = newContent.imgs.split(",")[0];
        } else {
            mImageObjectstr = Configs.shareImageUrl;
        }

        shareDialogBean.shareUrl = newContent.shareUrl;
        shareDialogBean.shareImageUrl = mImageObjectstr;
        shareDialogBean.shareTitle = newContent.title;
        shareDialogBean.shareContext = newContent.synopsis;
        shareDialogBean.newsId = newContent.id;
        shareDialogBean.informationId = newContent.informationId;
        // Only the exact string "1" marks the post as praised in the dialog; otherwise the bean
        // keeps its default value.
        if ("1".equals(newContent.isPraised)) {
            shareDialogBean.setPraised(true);
        }
        shareDialogBean.sourceType = newContent.sourceType;
        // shareListener receives the dialog's item taps, and this activity is passed as the host
        // for the dialog.
        BaseTools.getInstance().openShareDialog(this, null, strList, shareDialogBean, shareListener, 0, null, null, this);
    }

    /**
     * Only shows a toast when the network is down; callers go on with their request either way.
     */
    private void noNetNote() {
        if (!isNetworkAvailable(mContext)) {
            showToast("网络不可用");
        }
    }
}
