/*
 * Shows a full-screen, swipeable gallery of pictures for one news or find item, with a caption
 * panel, a "current/total" counter and a bottom bar for commenting, collecting, sharing, reporting
 * and saving the current picture. onCreate reads the picture list and item details from the
 * launching Intent, strips size suffixes from the URLs and fills two parallel lists of URLs and
 * descriptions. getIntentParams then builds one pager page per URL, and GuidePageChangeListener
 * keeps the counter, caption and current index in step with swipes. Every server call posts
 * through xUtils and is answered by a CallBack whose flag chooses the response branch. The collect
 * state (typecollect) and the comment-panel state are shared across those callbacks and the click
 * handler.
 */
package com.teltavia.beibei.family.speakOut.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ImageSpan;
import android.util.Log;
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.teltavia.basecomponet.permission.PermissionCallBack;
import com.teltavia.basecomponet.permission.PermissionUtils;
import com.teltavia.basecomponet.utils.KtExtKt;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.activity.NewCommentActivity;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.adapter.ViewPagerAdapter;
import com.teltavia.beibei.common.UserIntegralSystem;
import com.teltavia.beibei.common.VisitRecord;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dao.SettingDao;
import com.teltavia.beibei.dataclass.CollectedDataClass;
import com.teltavia.beibei.dataclass.CommentDataClass;
import com.teltavia.beibei.dataclass.DataClass;
import com.teltavia.beibei.dataclass.InfomationDetailDataClass;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.dataclass.ShareDialogBean;
import com.teltavia.beibei.dataclass.ShareLogDataClass;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.family.speakOut.bean.FindListPicDataClass;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.interfacer.GetDataFromServerCallBackInterface;
import com.teltavia.beibei.interfacer.PickPhotoInterface;
import com.teltavia.beibei.interfacer.TakePhotoInterface;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.GlideUtils;
import com.teltavia.beibei.util.RequestDataAndGetNoteMsg;
import com.teltavia.beibei.util.SPreferencesmyy;
import com.teltavia.beibei.util.UploadAliYunForCommentUtil;
import com.teltavia.beibei.view.DialogView;
import com.teltavia.beibei.view.MyViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 大图浏览页面
 */
public class FindBigPicActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for storage permission; the permission flow in this class goes through
     * PermissionUtils, and onRequestPermissionsResult only passes results to the superclass.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 100;
    /**
     * Request code for the location picker; onActivityResult matches it to fill in the place text
     * of the comment panel.
     */
    private static final int GETLOCATION = 1000;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE_SAVE = 101;
    private String strImage;
    private String strImagedescs;
    private String[] strImageDecesArray;
    /**
     * Picture entries passed in the "findbigpicture" extra; each entry adds one URL and one
     * description, in the same order.
     */
    private ArrayList<FindListPicDataClass> findListPicDataInfo;
    private MyViewPager mVpBigPic;
    @ID("tvTitle_titlelayout")
    private TextView mTvTitle;
    /**
     * Pager pages, one inflated loading layout per URL, handed to ViewPagerAdapter.
     */
    private List<View> mAdvPics = new ArrayList<>();
    /**
     * Picture URLs by page index; mPicDescriptions must keep the same length and order, because
     * both are read with the same index.
     */
    private List<String> mPicUrls = new ArrayList<>();
    private List<String> mPicDescriptions = new ArrayList<>();
    /**
     * Index of the page on screen; it starts from the "indexStart" extra, is updated on every
     * swipe and chooses which URL the save action writes.
     */
    private int mIndexStart = 0;
    private int decesLength = 0;
    @ID("tvDescriptions")
    private TextView tvDescriptions;
    @ID("llDescriptions")
    private LinearLayout llDescriptions;

    private int position;
    private ArrayList<String> mListPictureAdd; // 显示在界面了的图片
    /**
     * Local file path of the picture picked from the camera or gallery for the next comment; empty
     * or null means the comment has no picture.
     */
    private String mCamerPath;
    /**
     * Path actually sent with the comment; dealPicture copies mCamerPath into it just before
     * upload.
     */
    private String uploadPictureStr;
    @ID("rlcommentview")
    private RelativeLayout rlcommentview;
    @ID("ivCommentGallery")
    private ImageView ivCommentGallery;
    @ID("ivCommentCamera")
    private ImageView ivCommentCamera;
    @ID("tvDeleteCommentPic")
    private TextView tvDeleteCommentPic;
    @ID("llAddCommentPic")
    private LinearLayout llAddCommentPic;
    @ID("llAddCommentShowPic")
    private LinearLayout llAddCommentShowPic;
    @ID("ivAddCommentPic")
    private ImageView ivAddCommentPic;
    @ID("lleditcontent")
    private LinearLayout lleditcontent;
    @ID("btsendcomment")
    private Button btsendcomment;
    @ID("etinputcommont")
    private EditText etinputcommont;
    @ID("llnewdetaillayout")
    private LinearLayout llnewdetaillayout;
    @ID("rlcomments")
    private RelativeLayout rlcomments;
    @ID("flnewdetaillayout")
    private FrameLayout flnewdetaillayout;
    @ID("tvcommentcancel")
    private TextView tvcommentcancel;
    @ID("tv_right")
    private TextView tv_right;
    @ID("ivcommentshare")
    private ImageView ivcommentshare;
    @ID("ivcollect")
    private ImageView ivcollect;
    @ID("llwritecomment")
    private LinearLayout llwritecomment;
    @ID("tvreplyCount")
    private TextView tvreplyCount;
    @ID("tvpraiseCount")
    private TextView tvpraiseCount;
    @ID("tvlistcommont")
    private TextView tvlistcommont;
    @ID("flCommentShow")
    private FrameLayout flCommentShow;
    /**
     * Reply target fields; opening the write-comment panel resets all three to "", so a comment
     * posted from here goes to the item itself.
     */
    private String replyId;
    private String passiveReplyId;
    private String passiveReplyName;

    @ID("cbwhetheranonymous")
    private CheckBox cbwhetheranonymous;
    private NewListItemDataClass.NewListInfo mNewListInfo;

    private String informationId;
    private String columnsId;
    /**
     * "0" hides the comment bar with INVISIBLE; any other value, including null, leaves it GONE
     * and sets up the menu icon.
     */
    private String typeclass;
    /**
     * Only "00" shows the save-picture button.
     */
    private String savedetail;
    /**
     * Set after a comment is posted; the next detail response (flag 8) clears it and opens the
     * full comment list.
     */
    private boolean isCommentSuccess = false;

    /**
     * Share result listener; a successful share is logged to the server under the item id, and the
     * toast differs only for the WEIXIN_FAVORITE target.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            // Reads mNewListInfo.id, so a share result needs the item passed in the "newscontent"
            // extra.
            shareLog(mNewListInfo.id);
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(FindBigPicActivity.this, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(FindBigPicActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(FindBigPicActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(FindBigPicActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };
    /**
     * Report dialog built in initControls; its rows toggle report codes and its submit button
     * sends them.
     */
    private DialogView mDialogReport;
    private View mReportView;
    private RelativeLayout rlclosedialog;
    private RelativeLayout rladvertisement;
    private RelativeLayout rlobsolete;
    private RelativeLayout rlrepeat;
    private RelativeLayout rlTypos;
    private RelativeLayout rlObscene;
    private RelativeLayout rlTitleexaggeration;
    private RelativeLayout rlErropointview;
    private RelativeLayout rlopposedfact;
    private Button btreportsubmit;
    /**
     * Selected report codes, "1" to "8" in the order tapped; the row handlers cap it at three
     * entries.
     */
    private ArrayList<String> mListrReportCode;
    @ID("tvplaceposition")
    private TextView tvplaceposition;
    @ID("ivlocation")
    private ImageView ivlocation;
    @ID("lldellocation")
    private LinearLayout lldellocation;
    private ArrayList<String> mListLocation;
    @ID("llplaceposition")
    private LinearLayout llplaceposition;
    private String location;
    private String newsid;
    private String title;
    private String fromActivtiy;
    @ID("lldescrible")
    private LinearLayout lldescrible;
    /**
     * Collect state shared by the callbacks: "0" means the item is collected, "1" means not. It is
     * set from the detail response and sent as "type" with each collect request.
     */
    private String typecollect;
    /**
     * String sent as "platform" in the share log request; it is a field of the activity, not the
     * SHARE_MEDIA argument given to the listener.
     */
    private String platform;
    @ID("comment_bg")
    private RelativeLayout rlCommentBg;
    @ID("comment_line")
    private View comment_line;
    @ID("icon_messagecoumnet1")
    private ImageView icon_messagecoumnet1;
    @ID("rlbigpicturebar")
    private RelativeLayout rlbigpicturebar;
    private ImageView ivcollectpop;
    private ImageView ivpopzan;
    private ViewPagerAdapter mBigPicAdpter;

    @ID("tvSavePicture")
    private TextView tvSavePicture;

    @ID("svNewDetail")
    private ScrollView svNewDetail;

    @ID("llParentView")
    private LinearLayout llParentView;

    @ID("comments_parent")
    private LinearLayout comments_parent;

    /**
     * Order matters here: initControls must run before getIntentParams, because it sets title from
     * the "newscontent" item and the caption depends on it. The session and token must be loaded
     * before getBusinessDetail sends them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_pic1);
        rlCommentBg.setBackgroundColor(999999);
        comment_line.setBackgroundColor(999999);
        icon_messagecoumnet1.setImageResource(R.drawable.icon_messagecoumnet1);
        ivcollect.setImageResource(R.drawable.ico_collection1);
        llParentView.setOnClickListener(this);
        ivcommentshare.setImageResource(R.drawable.iconc_sharecomunent1);
        // This value can be replaced in initControls by the informationId of the "newscontent"
        // item when that item is present.
        informationId = getIntent().getStringExtra("informationId");
        mIndexStart = getIntent().getIntExtra("indexStart", 0); // 选择显示哪一个图
        strImage = getIntent().getStringExtra("strImage");
        fromActivtiy = getIntent().getStringExtra("fromActivtiy");
        strImagedescs = getIntent().getStringExtra("strImagedescs");
        // When this extra is missing or empty, the loop below is skipped and no pages are built in
        // onCreate.
        findListPicDataInfo = (ArrayList<FindListPicDataClass>) getIntent().getSerializableExtra("findbigpicture");

        tvDescriptions.setMovementMethod(new ScrollingMovementMethod());
        mListrReportCode = new ArrayList<String>();
        String typeactivity = getIntent().getStringExtra("fromActivtiy");
        initControls();

        if (findListPicDataInfo != null) {
            if (findListPicDataInfo.size() > 0) {
                for (int i = 0; i < findListPicDataInfo.size(); i++) {
                    // Pictures coming from the topic list adapter keep their URLs unchanged; every
                    // other source has the size suffix stripped first.
                    if (!("topiclistadapter".equals(typeactivity))) {
                        String strCop = "";
                        // The suffix is stripped only when the URL has an underscore before its
                        // last dot. Example: "img/p_200x200.jpg,img/q.jpg" splits on commas, the
                        // first part keeps everything before "_" plus the extension, and gives
                        // "img/p.jpg"; the later comma parts are dropped.
                        if (!TextUtils.isEmpty(findListPicDataInfo.get(i).picUrl) && -1 != findListPicDataInfo.get(i).picUrl.lastIndexOf("_") && -1 != findListPicDataInfo.get(i).picUrl.lastIndexOf(".") && findListPicDataInfo.get(i).picUrl.lastIndexOf("_") < findListPicDataInfo.get(i).picUrl.lastIndexOf(".")) {
                            String str = findListPicDataInfo.get(i).picUrl;
                            String[] ss = str.split(",");
                            // The outer test was made on the whole string, so this checks the
                            // first comma part again; if that part has no suitable underscore, the
                            // full original string is kept.
                            if (ss != null && ss.length > 0 && -1 != ss[0].lastIndexOf("_") && ss[0].lastIndexOf("_") < ss[0].lastIndexOf(".")) {
                                strCop = ss[0].substring(0, ss[0].lastIndexOf("_")) + ss[0].substring(ss[0].lastIndexOf("."), ss[0].length());
                            } else {
                                strCop = str;
                            }
                        } else {
                            strCop = findListPicDataInfo.get(i).picUrl;
                        }
                        mPicUrls.add(strCop);
                    } else {
                        mPicUrls.add(findListPicDataInfo.get(i).picUrl);
                    }
                    // The description is added even when the URL branch changed nothing, which
                    // keeps the two lists index-aligned.
                    mPicDescriptions.add(findListPicDataInfo.get(i).descs);
                }
                // Builds the pages only after both lists are filled, since it reads
                // mPicDescriptions at mIndexStart.
                getIntentParams();
            }
        }
        getSessionIdAndToken();
        // Items from the quick-shoot source only get a translucent caption background and skip the
        // detail request here; onResume still fetches the details for every source.
        if (!TextUtils.isEmpty(fromActivtiy) && fromActivtiy.equals("readilyshoot")) {
            lldescrible.setBackgroundColor(Color.parseColor("#88000000"));
        } else {
            getBusinessDetail();
        }


        // The entry time is recorded now and sent again with an exit time in onDestroy, so the
        // visit is reported as a pair.
        intoDate = new Date();
        VisitRecord.visitIntoDetailRecord(FindBigPicActivity.this, mNewListInfo, intoDate, null);

    }

    /**
     * Re-enables sending, since a comment upload disables the button until its callback finishes.
     * It also refreshes reply count and collect state, for example after returning from login or
     * the comment list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        btsendcomment.setClickable(true);
        getBusinessDetail();
    }

    private String sessionId = "";
    private String token = "";
    private UserClass user;

    /**
     * 获取sessionID和token
     */
    private void getSessionIdAndToken() {
        // Empty values are normalised to "", so the requests never send null. If the user lookup
        // throws, the exception is only printed and both keep their earlier values, which start as
        // "".
        try {
            // 拿userInfo信息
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
     * Reads the remaining extras (position, newscontent, columnsId, typeclass, savedetail), wires
     * every click listener and builds the report dialog. onCreate calls it before any picture page
     * exists.
     */
    protected void initControls() {
        mListPictureAdd = new ArrayList<String>();
        position = getIntent().getIntExtra("position", 0);
        ivCommentCamera.setOnClickListener(this);
        ivCommentGallery.setOnClickListener(this);
        tvDeleteCommentPic.setOnClickListener(this);
        llAddCommentPic.setVisibility(View.VISIBLE);
        tvSavePicture.setOnClickListener(this);
        comments_parent.setVisibility(View.GONE);
        findViewById(R.id.btnLeft_titlelayout).setVisibility(View.GONE);
        mNewListInfo = (NewListItemDataClass.NewListInfo) getIntent().getExtras().getSerializable("newscontent");
        // The item's id becomes newsid, the sourceId for the detail, collect and report requests;
        // without the item those requests carry a null id.
        if (mNewListInfo != null) {
            newsid = mNewListInfo.id;
            title = mNewListInfo.title;
            informationId = mNewListInfo.informationId;
        }
        columnsId = getIntent().getStringExtra("columnsId");

        mListLocation = new ArrayList<String>();
        // typeclass and savedetail both arrive as strings and are compared as literals, so null
        // counts as "not 0" and "not 00".
        typeclass = getIntent().getStringExtra("typeclass");
        savedetail = getIntent().getStringExtra("savedetail");
       /*
        *0:关闭评论
        */
        if (!"0".equals(typeclass)) {
            tv_right.setVisibility(View.GONE);
            tv_right.setText("");
            // The menu button shows an image in place of text: an ImageSpan covering the four
            // characters of "icon" draws the ellipse drawable.
            Bitmap zmImg = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_ellipse);
            ImageSpan imgSpan1 = new ImageSpan(this, zmImg);
            SpannableString spanTop = new SpannableString("icon");
            spanTop.setSpan(imgSpan1, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_right.setText(spanTop);
        } else {
            comments_parent.setVisibility(View.INVISIBLE);
        }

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
        // Setting a null listener still makes the editor area clickable, so taps inside it are
        // consumed and never reach rlcommentview, whose click would close the panel.
        lleditcontent.setOnClickListener(null);
        //点击编辑区域时不隐藏键盘
        btsendcomment.setOnClickListener(this);
        flCommentShow.setOnClickListener(this);
        lldellocation.setOnClickListener(this);
        llplaceposition.setOnClickListener(this);
        etinputcommont.setFocusable(true);
        etinputcommont.setFocusableInTouchMode(true);
        etinputcommont.requestFocus();


        //弹窗的信息
        mReportView = LayoutInflater.from(mContext).inflate(R.layout.item_report_view, null);
        // The report layout is inflated once and reused; its row views are kept as fields so the
        // click handler and setReportSelectFalse can toggle them.
        mDialogReport = new DialogView(mContext, mReportView);
        rlclosedialog = (RelativeLayout) mReportView.findViewById(R.id.rlclosedialog);
        rlclosedialog.setOnClickListener(this);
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
        btreportsubmit = (Button) mReportView.findViewById(R.id.btreportsubmit);
        btreportsubmit.setOnClickListener(this);
        // && binds tighter than ||, so the bar is hidden when the source is exactly "readilyshoot"
        // or exactly "newdetail".
        if ((!TextUtils.isEmpty(fromActivtiy)) && fromActivtiy.equals("readilyshoot") || (!TextUtils.isEmpty(fromActivtiy)) && fromActivtiy.equals("newdetail")) {
            rlbigpicturebar.setVisibility(View.GONE);
        }

    }


    /**
     * Sets the counter and caption for the starting page, then creates one pager page per URL and
     * selects mIndexStart. A resource lookup failure is caught and printed, which leaves the pager
     * partly set up.
     */
    private void getIntentParams() {
        try {
            if (mPicUrls != null) {
                // The int addition runs before the string concatenation, so index 0 of 5 pictures
                // shows "1/5".
                mTvTitle.setText(mIndexStart + 1 + "/" + mPicUrls.size());
                if ("".equals(title)) {
                  title = "";
                }
                // With a title, and a source other than the find list adapter, the caption is the
                // title in big type above the wrapped description. Otherwise only the description
                // is shown, and the literal text "null" becomes an empty caption.
                if (!TextUtils.isEmpty(title) && (TextUtils.isEmpty(fromActivtiy) || (!fromActivtiy.equals("findlistadapter")))) {
                    tvDescriptions.setText(Html.fromHtml("<font size='40'> <big>" + title + "</big><br/></font>" + "<font size='15'>" + BaseTools.getInstance().getStringWrap(mPicDescriptions.get(mIndexStart)) + "</font>"));
                } else {
                    if (mPicDescriptions.get(mIndexStart).equals("null")) {
                        tvDescriptions.setText("");
                    } else {
                        tvDescriptions.setText(Html.fromHtml("<font size='15'>" + BaseTools.getInstance().getStringWrap(mPicDescriptions.get(mIndexStart)) + "</font>"));
                    }
                }
                // The caption panel is hidden only when both title and description are empty; a
                // description of "null" still counts as non-empty here.
                if (TextUtils.isEmpty(title) && TextUtils.isEmpty(mPicDescriptions.get(mIndexStart))) {
                    llDescriptions.setVisibility(View.GONE);
                }
            }


            mVpBigPic = (MyViewPager) findViewById(R.id.viewpagerCompanyIntroduce);
            mVpBigPic.setOnClickListener(this);
            mVpBigPic.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.describeviewpager));

            // Each page starts from the loading layout with its progress bar hidden; the image is
            // loaded straight into its ImageView.
            for (int i = 0; i < mPicUrls.size(); i++) {
                View viewBigPicLoading = View.inflate(FindBigPicActivity.this, R.layout.big_pic_loading, null);
                ImageView ivBigPicLoading = (ImageView) viewBigPicLoading.findViewById(R.id.iv_big_pic_loading);
                ProgressBar pbBigPicLoading = (ProgressBar) viewBigPicLoading.findViewById(R.id.probar_big_pic_loading);
                pbBigPicLoading.setVisibility(View.GONE);
                mAdvPics.add(viewBigPicLoading);

                String getImgUrl = mPicUrls.get(i);
                // Backslashes are removed first, since URLs taken from JSON text can still contain
                // escaped slashes.
                String midImgUrl = getImgUrl.replace("\\", "");

                if (!TextUtils.isEmpty(midImgUrl)) {
                    try {
                        // Settings row 1 holds the no-picture mode; only a value of 0 loads the
                        // image, so in no-picture mode the page stays blank. A missing row throws,
                        // which is caught for that page alone.
                        Integer isNoPic = new SettingDao(mContext).queryForId(1).getIsNoPic();
                        if (isNoPic == 0) {
                            GlideUtils.loadImage(mContext, midImgUrl, ivBigPicLoading);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The tap handler is attached only to pages whose URL is not empty.
                    ivBigPicLoading.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Boolean isRespond = true;
                            // Reads the "isRespondClick" preference with true as its default. When
                            // true, the tap closes the gallery with a scale and fade animation;
                            // when false, the preference is set to true, so the next tap closes
                            // it.
                            if (((Boolean) SPreferencesmyy.getData(mContext, "isRespondClick", isRespond))) {
                                overridePendingTransition(R.anim.my_scale_action_close,
                                        R.anim.my_alpha_action_close);
                                finish();
                            } else {
                                SPreferencesmyy.setData(mContext, "isRespondClick", isRespond);
                            }
                        }
                    });
                }
            }
            // The adapter gets the finished page list. A second call adds further pages to the
            // same list and builds a new adapter over all of them.
            mBigPicAdpter = new ViewPagerAdapter(mAdvPics);
            mVpBigPic.setAdapter(mBigPicAdpter);
            mVpBigPic.setOnPageChangeListener(new GuidePageChangeListener());
            // Moving to the start page here fires onPageSelected only if the index differs from
            // the current item, so the caption for page 0 comes from the code above.
            mVpBigPic.setCurrentItem(mIndexStart);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取图片
     */
    private void getImageView() {
        // Asks the server for the image texts of informationId; CallBackGetImageText adds the
        // returned URLs and descriptions to the lists and then builds the pages.
        RequestParams params = new RequestParams(Net.URL + "/info/getImageTexts.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("informationId", informationId);
        /**
         * 设置Https访问
         */
        params = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params, new CallBackGetImageText(1));
    }

    /**
     * Takes the anonymity flag as "true" or "false". Sending is disabled until the CallBack with
     * flag 7 reaches onFinished.
     */
    private void dealPicture(String string) {
        // A picked or captured picture always wins over an older uploadPictureStr; when mCamerPath
        // is empty the last value is sent again.
        if (!TextUtils.isEmpty(mCamerPath)) {
            uploadPictureStr = mCamerPath;
        }
        btsendcomment.setClickable(false);
        // The upload gets a converted copy of the item with sourceId set to newsid, so
        // mNewListInfo itself is left unchanged.
        NewListItemDataClass.NewListInfo newListInfo = KtExtKt.parseObjToObj(mNewListInfo, NewListItemDataClass.NewListInfo.class);
        newListInfo.sourceId = newsid;
        UploadAliYunForCommentUtil.INSTANCE.uploadAliYunSingle(btsendcomment, mContext, uploadPictureStr, newListInfo,
                location, replyId, passiveReplyName, passiveReplyId, etinputcommont.getText().toString().trim(), string, "", new CallBack(7, null, null, null));
    }

    /**
     * One handler covers the gallery, the comment bar, the comment panel and the report dialog
     * rows, all chosen by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The parent layout is clickable, so a tap outside the pictures closes the gallery.
            case R.id.llParentView:
                mContext.finish();
                break;
            case R.id.ivcollect: {//收藏
                // The token field decides login state; without one the login screen opens with
                // request code 1003, and nothing is collected.
                if (TextUtils.isEmpty(token)) {
                    showToast("请登录后收藏");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intent, 1003);
                    return;
                }
                getDataCollect(title, newsid, ivcollect, columnsId);
                break;
            }
            // This branch updates ivcollectpop, the icon of a popup variant, instead of the bar
            // icon.
            case R.id.llcollect: {//收藏
                if (TextUtils.isEmpty(token)) {
                    showToast("请登录后收藏");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intent, 1003);
                    return;
                }
                getDataCollect(title, newsid, ivcollectpop, columnsId);
                break;
            }
            case R.id.ivcommentshare://分享
                ShareDialogBean mple = new ShareDialogBean();
                // The share picture is the first comma-separated image of the item, or the default
                // share image when the item has none.
                String shareImageUrl = TextUtils.isEmpty(mNewListInfo.images) ? Configs.shareImageUrl : mNewListInfo.images.split(",")[0];
                mple.shareUrl = mNewListInfo.shareUrl;
                mple.shareImageUrl = shareImageUrl;
                mple.shareTitle = mNewListInfo.title;
                mple.shareContext = mNewListInfo.synopsis;
                mple.newsId = mNewListInfo.id;
                mple.informationId = mNewListInfo.informationId;
                BaseTools.getInstance().openShareDialog(FindBigPicActivity.this, null, null, mple, null, 0, null, null);
                break;
            case R.id.llplaceposition://获取当前位置
                BaseTools.getInstance().gotoLocationActivityforResult(this, GETLOCATION);
                break;
            case R.id.lldellocation://删除获取到的位置
                tvplaceposition.setText("点击获取位置");
                lldellocation.setVisibility(View.GONE);
                ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
                break;
            case R.id.btsendcomment://发表评论
                // Input made only of whitespace counts as empty, and the field is cleared so the
                // spaces do not stay.
                if (TextUtils.isEmpty(etinputcommont.getText().toString().trim())) {
                    showToast("请输入评论内容");
                    etinputcommont.setText("");
                    return;
                }
                try {
                    // The placeholder "点击获取位置" means no place was chosen, so an empty location is
                    // sent.
                    if (TextUtils.isEmpty(tvplaceposition.getText().toString()) || tvplaceposition.getText().toString().equals("点击获取位置")) {
                        location = "";
                    } else {
                        location = tvplaceposition.getText().toString();
                    }
                    // The checkbox is turned into the strings "true" and "false" because the
                    // upload passes it on as text.
                    String whetherAnonymous = cbwhetheranonymous.isChecked() ? "true" : "false";
                    btsendcomment.setClickable(false);
                    dealPicture(whetherAnonymous);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.flCommentShow: //点击展示全部的回复的页面
                Intent intent = new Intent(mContext, NewCommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("newscontent", mNewListInfo);
                intent.putExtras(bundle);
                intent.putExtra("columnsId", columnsId);
                mContext.startActivity(intent);
                break;
            // A tap on the dim area around the editor closes the panel: the pending picture is
            // cleared, the keyboard is hidden, the panel slides out and the menu button works
            // again.
            case R.id.rlcommentview: {
                if (rlcommentview.isShown()) {
                    BaseTools.getInstance().clearCommentData(uploadPictureStr, mCamerPath, ivAddCommentPic, llAddCommentShowPic);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
                    rlcommentview.setVisibility(View.GONE);
                    Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.push_up_out);
                    rlcommentview.setAnimation(anim);


                    tv_right.setClickable(true);
                }
                break;
            }
            case R.id.llwritecomment: // 填写评论
                UserClass userInfo = Configs.getUserInfo();
                // This branch checks the stored user's token, unlike the collect branch, which
                // checks the token field. A null user lets the panel open.
                if (userInfo != null && TextUtils.isEmpty(userInfo.getToken())) {
                    BaseTools.getInstance().showToast(mContext, "请登录后评论");
                    Configs.gotoLogin(mContext);
                    return;
                }
                replyId = "";
                passiveReplyName = "";
                passiveReplyId = "";
                rlcommentview.setVisibility(View.VISIBLE);
                // Anonymous posting is offered only to logged-in users.
                if (TextUtils.isEmpty(token)) {
                    cbwhetheranonymous.setVisibility(View.GONE);
                } else {
                    cbwhetheranonymous.setVisibility(View.VISIBLE);
                }
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Forces the keyboard open, since the editor already has focus from initControls
                // and would not raise it alone.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                Animation anim = AnimationUtils.loadAnimation(this,
                        R.anim.push_up_in);
                rlcommentview.setAnimation(anim);
                // The menu button stays disabled while the panel is open; closing the panel or
                // finishing any request enables it again.
                tv_right.setClickable(false);
                break;
            case R.id.tv_right:
                // Same share data as the share icon, plus four extra entries for the share dialog:
                // no-picture mode, night mode, font settings and report.
                String shezhings[] = {
                        "无图模式", "夜间模式", "字体设置", "举报"};
                ShareDialogBean mple2 = new ShareDialogBean();
                String shareImageUrl2 = TextUtils.isEmpty(mNewListInfo.images) ? Configs.shareImageUrl : mNewListInfo.images.split(",")[0];
                mple2.shareUrl = mNewListInfo.shareUrl;
                mple2.shareImageUrl = shareImageUrl2;
                mple2.shareTitle = mNewListInfo.title;
                mple2.shareContext = mNewListInfo.synopsis;
                mple2.newsId = mNewListInfo.id;
                mple2.informationId = mNewListInfo.informationId;
                BaseTools.getInstance().openShareDialog(FindBigPicActivity.this, null, shezhings, mple2, null, 0, null, null);
                break;
            case R.id.tvcommentcancel://取消评论
                // Cancelling discards the pending picture and hides the panel, but keeps the typed
                // text.
                BaseTools.getInstance().clearCommentData(uploadPictureStr, mCamerPath, ivAddCommentPic, llAddCommentShowPic);
                rlcommentview.setVisibility(View.GONE);
                Animation anim1 = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.push_up_out);
                rlcommentview.setAnimation(anim1);
                InputMethodManager inputMethodManager1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager1.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
                tv_right.setClickable(true);
                tv_right.setClickable(true);
                break;
            case R.id.ivCommentCamera://拍照
                BaseTools.getInstance().closeKeyBoard(view);
                BaseTools.getInstance().getPicTakePhoto(new TakePhotoInterface() {
                    @Override
                    public void callBackTakePhoto(String takePhotoPath) {
                        // A new photo replaces any earlier picked picture; the preview is cleared
                        // before the file is shown.
                        mCamerPath = takePhotoPath;
                        llAddCommentShowPic.setVisibility(View.VISIBLE);
                        ivAddCommentPic.setImageResource(0);
                        ImageLoader.getInstance().displayImage("file://" + mCamerPath, ivAddCommentPic);
                    }
                });
                break;
            case R.id.ivCommentGallery: //打开相册
                BaseTools.getInstance().closeKeyBoard(view);
                BaseTools.getInstance().getPicPickPhoto(1, new PickPhotoInterface() {
                    @Override
                    public void callBackPickPhoto(List<String> path) {
                        // The gallery is asked for one picture. The list is cleared before adding,
                        // so only the first returned path becomes the comment picture.
                        if (mListPictureAdd == null) {
                            mListPictureAdd = new ArrayList<>();
                        }
                        if (mListPictureAdd.size() > 0) {
                            mListPictureAdd.clear();
                        }
                        mListPictureAdd.addAll(path);
                        if (mListPictureAdd != null && mListPictureAdd.size() > 0) {
                            mCamerPath = mListPictureAdd.get(0);
                            llAddCommentShowPic.setVisibility(View.VISIBLE);
                            ivAddCommentPic.setImageResource(0);
                            ImageLoader.getInstance().displayImage("file://" + mCamerPath, ivAddCommentPic);
                        }
                    }
                });
                break;

            case R.id.tvDeleteCommentPic:
                // Drops the picture from the pending comment by emptying both path fields.
                uploadPictureStr = "";
                mCamerPath = "";
                ivAddCommentPic.setImageResource(0);
                llAddCommentShowPic.setVisibility(View.GONE);
                break;

            // After confirmation and storage permission, saves the picture of the current page
            // (mIndexStart) into the app's image folder on external storage. A refused permission
            // does nothing.
            case R.id.tvSavePicture:
                AlertDialog.Builder builderTwo = new AlertDialog.Builder(this);
                builderTwo.setTitle("提示");
                builderTwo.setMessage("是否保存图片到相册");
                builderTwo.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.INSTANCE.getStoragePermission(new PermissionCallBack() {
                            @Override
                            public void callBackSuccess() {
                                String saveFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Configs.APPSAVEADDRESS + "/image";
                                RequestDataAndGetNoteMsg.getInstance().saveImageToGallery(FindBigPicActivity.this, mPicUrls.get(mIndexStart), saveFilePath, new GetDataFromServerCallBackInterface() {
                                    @Override
                                    public void success(String code, DataClass data) {
                                        showToast("保存图片成功");
                                    }

                                    @Override
                                    public void error(String msg) {
                                        showToast("保存图片失败");
                                    }

                                    @Override
                                    public void finish() {

                                    }
                                });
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
                builderTwo.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builderTwo.create().show();

                break;
            // Closing the dialog keeps the selected rows and codes; they are reset only after a
            // successful report.
            case R.id.rlclosedialog://举报取消
                if (mDialogReport != null && mDialogReport.isShowing()) {
                    mDialogReport.dismiss();
                }
                break;
            case R.id.rladvertisement://广告
                // At most three reasons can be selected: a fourth unselected row is ignored, while
                // a selected row can always be turned off. Each row below follows the same rule
                // with its own code, 1 to 8.
                if (mListrReportCode.size() == 3 && rladvertisement.isSelected() == false) {
                    return;
                }
                if (rladvertisement.isSelected()) {
                    rladvertisement.setSelected(false);
                    mListrReportCode.remove("1");
                } else {
                    rladvertisement.setSelected(true);
                    mListrReportCode.add("1");
                }
                break;
            case R.id.rlobsolete://过时
                if (mListrReportCode.size() == 3 && rlobsolete.isSelected() == false) {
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
            case R.id.rlrepeat://重复
                if (mListrReportCode.size() == 3 && rlrepeat.isSelected() == false) {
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
            case R.id.rlTypos://错别字
                if (mListrReportCode.size() == 3 && rlTypos.isSelected() == false) {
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
            case R.id.rlObscene://不雅
                if (mListrReportCode.size() == 3 && rlObscene.isSelected() == false) {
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
            case R.id.rlTitleexaggeration://标题夸张
                if (mListrReportCode.size() == 3 && rlTitleexaggeration.isSelected() == false) {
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
            case R.id.rlErropointview://观点错误
                if (mListrReportCode.size() == 3 && rlErropointview.isSelected() == false) {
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
            case R.id.rlopposedfact://事实相悖
                if (mListrReportCode.size() == 3 && rlopposedfact.isSelected() == false) {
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
            case R.id.btreportsubmit://提交
                // Example: picking advertisement, then typos, gives "1,4," with a trailing comma,
                // sent with type "1".
                if (mListrReportCode.size() == 0) {
                    showToast("至少选择一个举报类型才可以提交");
                    return;
                }
                String reprotcode = "";
                for (int i = 0; i < mListrReportCode.size(); i++) {
                    reprotcode = reprotcode + mListrReportCode.get(i) + ",";
                }
                getReportNews(reprotcode, "1");
                break;

            default:
                break;
        }
    }

    private Date intoDate;

    /**
     * Requests the comment list for informationId after lastReplyId; the CallBack with flag 1 has
     * no branch in onMySuccess, so only the progress dialog is dismissed.
     */
    private void getDataComments(String lastReplyId) {
        RequestParams params = new RequestParams(Net.URL + "comments.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("sourceId", informationId);
        params.addBodyParameter("sourceType", mNewListInfo.sourceType);
        params.addBodyParameter("lastReplyId", lastReplyId);
        /**
         * 设置Https访问
         */
        params = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params, new CallBack(1, null, null, null));
    }

    /**
     * 收藏
     *
     * @param title
     * @param newsid
     */
    private void getDataCollect(String title, String newsid, ImageView imageView, String columnsId) {
        // Toggles collection on the server; the CallBack with flag 4 sets both icons and
        // typecollect from the reply.
        RequestParams params = new RequestParams(Net.URL + "collect.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        // typecollect is the state read from the last detail response, so the server can tell
        // whether to add or remove.
        params.addBodyParameter("type", typecollect);
        params.addBodyParameter("columnsId", columnsId);
        params.addBodyParameter("title", title);
        params.addBodyParameter("sourceId", newsid);
        params.addBodyParameter("sourceType", mNewListInfo.sourceType);
        /**
         * 设置Https访问
         */
        params = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params, new CallBack(4, imageView, null, null));
    }

    /**
     * 获取资讯评论详情
     */
    private void getBusinessDetail() {
        // Fetches reply count and collected state for newsid; sourceType is added only when the
        // item exists, so this can run without it.
        RequestParams params = new RequestParams(Net.URL + "/getBusinessDetail.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("sourceId", newsid);
        if (mNewListInfo != null) {
            params.addBodyParameter("sourceType", mNewListInfo.sourceType);
        }
        /**
         * 设置Https访问
         */
        params = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params, new CallBack(8, null, null, null));
    }

    /**
     * 分享记录
     *
     * @param sourceId
     */
    private void shareLog(String sourceId) {
        // Logs a completed share with the stored place and coordinates from Configs.
        RequestParams params = new RequestParams(Net.URL + "/shareLog.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("platform", platform);
        params.addBodyParameter("sourceId", sourceId);
        params.addBodyParameter("sourceType", mNewListInfo.sourceType);
        params.addBodyParameter("place", Configs.place);
        params.addBodyParameter("lat", Configs.lat);
        params.addBodyParameter("lng", Configs.lng);
        /**
         * 设置Https访问
         */
        params = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params, new CallBack(9, null, null, null));
    }

    /**
     * view转为bitmap.
     */
    private Bitmap createBitmap(View view) {
        // Draws the view into a bitmap of its current size; a view that has not been laid out has
        // width or height 0, and Bitmap.createBitmap rejects that.
        int w = view.getWidth();
        int h = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Deselects every report row so they match the emptied code list after a successful report.
     */
    private void setReportSelectFalse() {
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
     * Passes keys straight to the superclass; back therefore finishes the activity normally.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        return super.onKeyDown(keyCode, msg);
    }

    /**
     * Keeps counter, caption and mIndexStart in step with the visible page; the scroll callbacks
     * are not needed.
     */
    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int index) { // 滑动viewPager联动标题TextView变化
            if (mPicUrls != null) {
                // Updating mIndexStart here is what lets the save action write the picture now on
                // screen.
                mIndexStart = index;
                mTvTitle.setText(index + 1 + "/" + mPicUrls.size());
                tvDescriptions.setText("");
                tvDescriptions.scrollTo(0, 0);
                // This test excludes the "readilyshoot" source, while getIntentParams excludes
                // "findlistadapter", so the caption style on swipe can differ from the first page.
                if (!TextUtils.isEmpty(title) && (TextUtils.isEmpty(fromActivtiy) || (!fromActivtiy.equals("readilyshoot")))) {
                    tvDescriptions.setText(Html.fromHtml("<font size='40'> <big>" + title + "</big><br/></font>" + "<font size='15'>" + BaseTools.getInstance().getStringWrap(mPicDescriptions.get(index)) + "</font>"));
                } else {
                    if (mPicDescriptions.get(index).equals("null")) {
                        tvDescriptions.setText("");
                    } else {
                        tvDescriptions.setText(Html.fromHtml("<font size='15'>" + BaseTools.getInstance().getStringWrap(mPicDescriptions.get(index)) + "</font>"));
                        llDescriptions.setVisibility(View.VISIBLE);
                    }

                }
                // The description is trimmed here, so a page with only whitespace and no title
                // hides the caption panel.
                if (TextUtils.isEmpty(title) && TextUtils.isEmpty(mPicDescriptions.get(mIndexStart).trim())) { // 没有标题和描述时隐藏描述
                    llDescriptions.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Sends the exit time with the entry time from onCreate, so the visit duration is recorded;
     * failures are only printed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            Date outDate = new Date();
            VisitRecord.visitIntoDetailRecord(FindBigPicActivity.this, mNewListInfo, intoDate, outDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removes the pages from the pager on the way out; the pager exists only if
        // getIntentParams ran.
        if (mVpBigPic != null) {
            mVpBigPic.removeAllViews();
        }
    }

    /**
     * Shared xUtils response handler; flag selects the branch: 4 collect, 5 report, 7 comment, 8
     * detail and 9 share log. Flag 3 handles a collected-state reply, and flag 2 affects
     * cancellation only.
     */
    private class CallBack extends MainCallBack {

        private int flag;

        /**
         * Icon to update for collect replies; it may be null, which is why flag 4 checks it before
         * use.
         */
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
            // Collected-state reply: data true marks the item collected ("0"), and any error code
            // resets both icons to not collected ("1").
            if (flag == 3) {
                CollectedDataClass cdc = new CollectedDataClass();
                cdc.getDataClassFromStr(result);
                if (!TextUtils.isEmpty(cdc.code) && cdc.code.equals("0")) {
                    if (cdc.data) {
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
                    if (!TextUtils.isEmpty(cdc.msg)) {
                        showToast(cdc.msg);
                    }
                }
            }

            // Collect reply: on success with data true, the new state is the opposite of
            // typecollect. Example: typecollect "0" becomes "1" with a "取消收藏" toast. Data false or
            // an error always ends not collected.
            if (flag == 4) { // 收藏
                CollectedDataClass cdc = new CollectedDataClass();
                cdc.getDataClassFromStr(result);
                if (!TextUtils.isEmpty(cdc.code) && cdc.code.equals("0")) {
                    if (cdc.data) {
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
                    if (!TextUtils.isEmpty(cdc.msg)) {
                        showToast(cdc.msg);
                    }
                }
            }

            // Report reply: success clears the codes, the row selections and the dialog; on
            // failure the server message is shown when present, so the user can change the choice
            // and submit again.
            if (flag == 5) {
                CollectedDataClass cdc = new CollectedDataClass();
                cdc.getDataClassFromStr(result);
                if (!TextUtils.isEmpty(cdc.code) && cdc.code.equals("0")) {
                    showToast("举报成功");
                    mListrReportCode.clear();
                    setReportSelectFalse();
                    if (mDialogReport != null && mDialogReport.isShowing()) {
                        mDialogReport.dismiss();
                    }
                } else if (!TextUtils.isEmpty(cdc.msg)) {
                    showToast(cdc.msg);
                } else {
                    showToast("举报失败");
                }
            }
            // Comment reply: codes "0" and "1" count as posted, the pending picture is cleared and
            // the detail is reloaded; isCommentSuccess makes that reload open the comment list.
            if (flag == 7) { // 评论回调
                CommentDataClass cdc = new CommentDataClass();
                cdc.getDataClassFromStr(result);
                if (!TextUtils.isEmpty(cdc.code) && (cdc.code.equals("0") || cdc.code.equals("1"))) {
                    if (!TextUtils.isEmpty(cdc.msg)) {
                        showToast(cdc.msg);
                    } else {
                        showToast("评论成功");
                    }
                    BaseTools.getInstance().clearCommentData(uploadPictureStr, mCamerPath, ivAddCommentPic, llAddCommentShowPic);
                    uploadPictureStr = "";
                    mCamerPath = "";
                    isCommentSuccess = true;
                    getBusinessDetail();
                } else if (cdc.data != null && !TextUtils.isEmpty(cdc.data.point) && !TextUtils.isEmpty(cdc.code) && Integer.parseInt(cdc.code) > 0) {
                    UserIntegralSystem.getInstance().createCustomDialog(getLayoutInflater(), FindBigPicActivity.this.mContext, "发表评论成功，等待审核", cdc.data.point);
                } else {
                    if (!TextUtils.isEmpty(cdc.msg)) {
                        if (cdc.msg.contains("审核")) {
                            showToast("发表评论成功，等待审核");
                        } else {
                            showToast(cdc.msg);
                        }
                    } else {
                        showToast("评论失败");
                    }
                }
                // Whatever the outcome, the text is cleared and the panel closes with the keyboard
                // hidden.
                etinputcommont.setText("");
                rlcommentview.setVisibility(View.GONE);
                Animation anim1 = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.push_up_out);
                rlcommentview.setAnimation(anim1);
                InputMethodManager inputMethodManager1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager1.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
            }
            // Detail reply: fills the reply count, saves it under "listdatatypecount" and sets
            // collect state; data is read only when the code is "0".
            if (flag == 8) { //取评论详情
                InfomationDetailDataClass iddc = new InfomationDetailDataClass();
                iddc.getDataClassFromStr(result);
                if (!TextUtils.isEmpty(iddc.code) && iddc.code.equals("0")) {
                    if (!TextUtils.isEmpty(iddc.data.replyCount)) {
                        tvreplyCount.setText(iddc.data.replyCount);
                        // 保存评论数
                        SPreferencesmyy.setData(mContext, "listdatatypecount", iddc.data.replyCount);
                    } else {
                        tvreplyCount.setText("");
                    }
                    // This is the source of typecollect for later collect requests.
                    if (iddc.data.isCollected) {
                        typecollect = "0";
                        ivcollect.setSelected(true);
                    } else {
                        ivcollect.setSelected(false);
                        typecollect = "1";
                    }
                } else {
                    if (TextUtils.isEmpty(iddc.msg)) {
                        showToast("获取数据失败");
                    }
                }
                // Runs after a detail reply of any outcome, so a posted comment always leads to
                // the comment list once.
                if (isCommentSuccess) {
                    isCommentSuccess = false;
                    Intent intent = new Intent(mContext, NewCommentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("newscontent", mNewListInfo);
                    intent.putExtras(bundle);
                    intent.putExtra("columnsId", columnsId);
                    mContext.startActivity(intent);
                }
            }

            // Share log reply; the parsed code is not acted on.
            if (flag == 9) { // 分享记录
                ShareLogDataClass sldc = new ShareLogDataClass();
                sldc.getDataClassFromStr(result);
                if (!TextUtils.isEmpty(sldc.code) && sldc.code.equals("0")) {
                }
            }
            // Every success branch ends here, so the progress dialog is closed whichever flag
            // answered.
            dismissProgressDialog();

        }

        /**
         * Errors only close the progress dialog; re-enabling the buttons is left to onFinished.
         */
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            dismissProgressDialog();
        }

        /**
         * A cancelled flag 2 request makes its row clickable again; every cancellation shows the
         * same failure toast.
         */
        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            if (flag == 2) {
                if (linearLayout != null) {
                    linearLayout.setClickable(true);
                }
            }
            Toast.makeText(getApplicationContext(), "获取数据失败",
                    Toast.LENGTH_LONG).show();
        }


        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onWaiting() {

        }

        /**
         * Called after success, error or cancel; it undoes the disabling done while the comment
         * panel was open or sending.
         */
        @Override
        public void onFinished() {
            tv_right.setClickable(true);
            btsendcomment.setClickable(true);
        }
    }


    // 提交举报内容
    private void getReportNews(String reportCodes, String type) {
        // Sends the comma-joined report codes for newsid with empty content; the CallBack with
        // flag 5 handles the reply.
        RequestParams params = new RequestParams(Net.URL + "/commentReport.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("content", "");
        params.addBodyParameter("type", type);
        params.addBodyParameter("sourceId", newsid);
        params.addBodyParameter("sourceType", mNewListInfo.sourceType);
        params.addBodyParameter("reportCodes", reportCodes);
        /**
         * 设置Https访问
         */
        params = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params, new CallBack(5, null, null, null));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs the result to finish its share flow, so it is passed on before this
        // class checks its own request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Only a successful location pick is handled; a cancelled pick leaves the place text
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == GETLOCATION) {
            String location = data.getStringExtra("location");
            tvplaceposition.setText(location);
            // If the picker sends back the placeholder text, the delete button stays hidden and
            // the plain icon is shown; any other text shows the delete button and the set-location
            // icon.
            if (!TextUtils.isEmpty(tvplaceposition.getText().toString()) && tvplaceposition.getText().toString().equals("点击获取位置")) {
                lldellocation.setVisibility(View.GONE);
                ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
            } else {
                lldellocation.setVisibility(View.VISIBLE);
                ivlocation.setBackground(getResources().getDrawable(R.drawable.comment_location));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns false, so fling gestures are never reported as handled here.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * 获取图片等描述
     */
    private class CallBackGetImageText extends MainCallBack {

        private int flag;

        /**
         * Only flag 1, used by getImageView, is handled; errors and cancellations are ignored, so
         * a failed request builds no pages.
         */
        public CallBackGetImageText(int flag) {
            this.flag = flag;
        }

        @Override
        public void onMySuccess(String result) {
            if (flag == 1) {
                JSONObject jsonObject;
                if (!TextUtils.isEmpty(result)) {
                    try {
                        jsonObject = new JSONObject(result).getJSONObject("data");
                        JSONArray imagesJSONArray = jsonObject.getJSONArray("images");
                        JSONArray descriptionJSONArray = jsonObject.getJSONArray("descriptions");
                        if (imagesJSONArray != null) {
                            if (imagesJSONArray.length() > 0) {
                                // The JSON array text has its brackets and quotes removed and is
                                // split on commas. Example: ["a.jpg","b.jpg"] becomes a.jpg and
                                // b.jpg, which are appended after any URLs already in the list.
                                String strTo = imagesJSONArray.toString().replace("[", "").replace("]", "").replace("\"", "");
                                String[] strings = strTo.split(",");
                                for (int i = 0; i < strings.length; i++) {
                                    mPicUrls.add(strings[i]);
                                }
                            }
                        }
                        if (descriptionJSONArray != null) {
                            if (descriptionJSONArray.length() > 0) {
                                String strDess = descriptionJSONArray.toString().replace("[", "").replace("]", "").replace("\"", "");
                                String[] strings = strDess.split(",");
                                for (int i = 0; i < strings.length; i++) {
                                    mPicDescriptions.add(strings[i]);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Called even for an empty result or a parse failure, so the pager is built from
                // whatever the lists hold.
                getIntentParams();
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }

        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

        }


        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onFinished() {
        }
    }


}
