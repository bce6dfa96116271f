/*
 * Shows one moments post in detail: a header view holds author, text, topics, pictures, video
 * cover, praise list and action buttons, and sits above a paged comment list in an XListView.
 * initControl reads the post id from the intent extras and requests moments/getMomentsDetail.html.
 * MomentsDetailCallBack stores the result in momentsParamsDataListInfo, which setMomentsDetail
 * renders and every click handler reads; the intent's serialized copy is the fallback. Praising,
 * cancelling, commenting and deleting each send their own request, and their callbacks either
 * reload the detail or finish the screen. Each of these broadcasts the current post on action
 * momentsdetailreturn, while setRefresh copies the stored session into the request parameters in
 * onResume and before comment and delete requests.
 */
package com.teltavia.beibei.family.speakOut.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMShareAPI;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.activity.FullVideoActivity;
import com.teltavia.beibei.activity.VideoPlayerActivity;
import com.teltavia.beibei.adapter.CommonAdapter;
import com.teltavia.beibei.bean.response.UserMessageDataClass;
import com.teltavia.beibei.common.UserIntegralSystem;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.DataClass;
import com.teltavia.beibei.dataclass.InfomationDetailDataClass;
import com.teltavia.beibei.family.speakOut.adapter.FindListCommentAdapter;
import com.teltavia.beibei.family.speakOut.bean.CancelPraiseDataClass;
import com.teltavia.beibei.family.speakOut.bean.CommentsDatasInfo;
import com.teltavia.beibei.family.speakOut.bean.DelMomentsInfoDataClass;
import com.teltavia.beibei.family.speakOut.bean.FindListPicDataClass;
import com.teltavia.beibei.family.speakOut.bean.FindPraiseDataClass;
import com.teltavia.beibei.family.speakOut.bean.MomentsDetailDataClass;
import com.teltavia.beibei.family.speakOut.bean.MomentsParamsDataLisInfo;
import com.teltavia.beibei.family.speakOut.bean.MomentsTopicDataClass;
import com.teltavia.beibei.family.speakOut.bean.MoreMomentsCommentsDataClass;
import com.teltavia.beibei.family.speakOut.bean.PraisesAndCommentDatasInfo;
import com.teltavia.beibei.interfacer.GetDataFromServerCallBackInterface;
import com.teltavia.beibei.util.AppUtil;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.FindCommentUtils;
import com.teltavia.beibei.util.GlideUtils;
import com.teltavia.beibei.util.MediaHelp;
import com.teltavia.beibei.util.RequestBuilder;
import com.teltavia.beibei.util.RequestDataAndGetNoteMsg;
import com.teltavia.beibei.util.VideoSuperPlayer;
import com.teltavia.beibei.view.CircleImageView;
import com.teltavia.beibei.view.DialogView;
import com.teltavia.beibei.view.FindDianZanView;
import com.teltavia.beibei.view.FindTopNameAndContentView;
import com.teltavia.beibei.view.MyGridView;
import com.teltavia.beibei.view.XListView;

import java.util.ArrayList;

/**
 * Implements OnClickListener so a single onClick switch serves the header buttons, the delete
 * confirmation dialog and the video network dialog, all reading the shared
 * momentsParamsDataListInfo.
 */
public class MomentsDetailActivity extends BaseActivity implements View.OnClickListener {

    @ID("xlvMomentsDetail")
    private XListView xlvMomentsDetail;
    @ID("llParntView")
    private LinearLayout llParntView;
    /**
     * Intent extras read in initControl; the first non-empty of informationId, mSourceId and
     * newsMessageId becomes the detail request id.
     */
    private String informationId ;
    private String newsMessageId ;
    /**
     * List index from the calling screen, default -1, echoed back in every broadcast as
     * delfindposition.
     */
    private int newslistPosition;
    private String mSourceId ;

    /**
     * Detail request parameters: created in initControl, session fields filled by setRefresh, and
     * reused by the list's refresh callback.
     */
    private MomentsTopicDetailParams momentsTopicDetailParams;
    private UserMessageDataClass mUserMessageDataClass;
    private MomentsCommentsDataClass mMomentsCommentsDataClass;
    /**
     * Post passed in the intent as a serialized extra; it is rendered only when the detail
     * response carries no data.
     */
    private MomentsParamsDataLisInfo momentsParamsDataListInfoTemp;
    /**
     * Current post on screen: replaced on each detail response, changed in place by the praise and
     * share callbacks, and read by click handlers and sendBroadcast.
     */
    private MomentsParamsDataLisInfo momentsParamsDataListInfo = null;
    private int goToMomentsDetailPosition;

    private FindListCommentAdapter findListCommentAdapter;
    /**
     * Delete request parameters; setMomentsDetail points momentsParamsDataListnfo at the rendered
     * post so the confirm button deletes what is shown.
     */
    private DelMomentParams mDelMomentParams;
    private DialogView mDialogView;
    private View mDilogNoteView;
    private TextView tvNewsNoteTitle, tvNewsNoteOk, tvNewsNoteCancel;

    /**
     * Header view inflated from item_momoentsdetail and added with addHeaderView, so the post
     * widgets below are found inside it rather than in the activity layout.
     */
    private View mViewMomentsDetail;
    private RelativeLayout rlVideo;
    private ImageView ivBgPicHorizontal, ivBgPicVertical;
    private VideoSuperPlayer videoPlayer;//播放视频的容器
    private ImageView ivPlay;
    private CircleImageView iv_headPic;
    private TextView tvTopicContent, tvTopicLocation, tvTopicTime, tvuserName,
            tvTopicName, tvZan, tvComment, tvTopicDel, tvReview;
    private ImageView ivTopicComment;
    private FindDianZanView fdzvDianZan;
    private ImageView ivFindZan;
    private FindTopNameAndContentView fdzvTopicContent;
    private MyGridView gvFindmoreimage;
    private ImageView ivFindOnePic;
    private LinearLayout llShowZanAndComment;
    /**
     * Backing list of the comment adapter; setMomentsDetail replaces it with the comments embedded
     * in the post and load-more appends later pages.
     */
    private ArrayList<CommentsDatasInfo> mAlCommentsDatasInfo;
    /**
     * Backing list of the picture grid; setMomentsDetail puts at most nine entries in it, and the
     * whole list is passed to the big-picture screen.
     */
    private ArrayList<FindListPicDataClass> mFindListPicData;
    private CommonAdapter mCommentCommonAdapter;
    /**
     * Built lazily on the first showCommentMore call and reused afterwards, together with tvZanPop
     * and tvCommentPop.
     */
    private PopupWindow mMorePopupWindow = null;
    private TextView tvZanPop = null;
    private TextView tvCommentPop = null;

    /**
     * Session and id for the detail request; getNewBusinessDetail reuses the same object and sends
     * id as sourceId.
     */
    public static class MomentsTopicDetailParams {
        public String appId;
        public String sessionId;
        public String token;
        public String id;
    }

    /**
     * Only the session fields and the post's id go into the delete request; position is handed to
     * the callback.
     */
    private class DelMomentParams {
        private String sessionId;
        private String token;
        private String appId;
        private int position;
        private MomentsParamsDataLisInfo momentsParamsDataListnfo;
    }

    /**
     * Handles the detail response: sets the video cover by orientation, asks for share data when
     * shareUrl is missing, then renders the post.
     */
    private class MomentsDetailCallBack implements GetDataFromServerCallBackInterface {
        @Override
        public void success(String note, DataClass dc) {
            dismissProgressDialog();
            // setMomentsDetail appends to mFindListPicData, so clearing here keeps a reload from
            // duplicating the pictures.
            mFindListPicData.clear();
            MomentsDetailDataClass mddc = (MomentsDetailDataClass) dc;
            // Assigned before the checks, so a response without data leaves the field null even
            // though the intent copy is displayed below.
            momentsParamsDataListInfo = mddc.data;
            if (mddc != null && mddc.data != null && !TextUtils.isEmpty(mddc.data.videoUrl)) {
                // videoImgDirection 1 uses the horizontal cover view; any other value uses the
                // vertical one, and only one of the two is visible.
                if (mddc.data.videoImgDirection == 1) {
                    GlideUtils.loadImage(mContext, mddc.data.videoImg, ivBgPicHorizontal, R.drawable.news_defalut_4x3);
                    ivBgPicHorizontal.setVisibility(View.VISIBLE);
                    ivBgPicVertical.setVisibility(View.GONE);
                } else {
                    GlideUtils.loadImage(mContext, mddc.data.videoImg, ivBgPicVertical, R.drawable.news_defalut_4x3);
                    ivBgPicVertical.setVisibility(View.VISIBLE);
                    ivBgPicHorizontal.setVisibility(View.GONE);
                }
                rlVideo.setVisibility(View.VISIBLE);
            } else {
                rlVideo.setVisibility(View.GONE);
            }
            // Share links come from a second request only when the detail lacks shareUrl;
            // infomationDetailCallBack then writes them into this same object.
            if (momentsParamsDataListInfo != null && TextUtils.isEmpty(momentsParamsDataListInfo.shareUrl)) {
                getNewBusinessDetail(momentsTopicDetailParams);
            }
            // setMomentsDetail ignores null, so when the server sent no data this call does
            // nothing and the intent copy is rendered by the next call instead.
            setMomentsDetail(momentsParamsDataListInfo);
            if (momentsParamsDataListInfo == null) {
                setMomentsDetail(momentsParamsDataListInfoTemp);
            }
        }

        @Override
        public void error(String error) {
            showToast(error);
        }

        @Override
        public void finish() {
            // Runs after success or error to end the list's loading state and dismiss the progress
            // dialog.
            stopLoadAndRegresh(xlvMomentsDetail);
        }
    }

    /**
     * Copies share title, image and per-platform links into the current post when the response
     * code equals "0"; the share dialog opened from tvRight reads them from that object.
     */
    private class infomationDetailCallBack implements GetDataFromServerCallBackInterface {
        @Override
        public void success(String note, DataClass dc) {
            InfomationDetailDataClass iddc = (InfomationDetailDataClass) dc;
            if (dc != null && !TextUtils.isEmpty(iddc.code) && iddc.code.equals("0")) {
                momentsParamsDataListInfo.shareTitle = iddc.data.shareTitle;
                momentsParamsDataListInfo.shareImgUrl = iddc.data.shareImgUrl;
                momentsParamsDataListInfo.shareUrlQQ = iddc.data.shareUrlQQ;
                momentsParamsDataListInfo.shareUrlQzone = iddc.data.shareUrlQzone;
                momentsParamsDataListInfo.shareUrlWx = iddc.data.shareUrlWx;
                momentsParamsDataListInfo.shareUrlWxMoments = iddc.data.shareUrlWxMoments;
                momentsParamsDataListInfo.shareUrlWeibo = iddc.data.shareUrlWeibo;
            }
        }

        @Override
        public void error(String error) {
        }

        @Override
        public void finish() {
            stopLoadAndRegresh(xlvMomentsDetail);
        }
    }

    /**
     * Appends one page of comments after a load-more request; an empty page shows
     * Configs.NOTE_MSG, and errors show nothing.
     */
    private class MomentsDetailCommentsCallBack implements GetDataFromServerCallBackInterface {
        @Override
        public void success(String note, DataClass dc) {

            MoreMomentsCommentsDataClass mmcdc = (MoreMomentsCommentsDataClass) dc;
            if (mmcdc != null && mmcdc.data != null && mmcdc.data.dataList != null && mmcdc.data.dataList.size() > 0) {
                mAlCommentsDatasInfo.addAll(mmcdc.data.dataList);
                findListCommentAdapter.notifyDataSetChanged();
            } else {
                showToast(Configs.NOTE_MSG);
            }
        }

        @Override
        public void finish() {
            stopLoadAndRegresh(xlvMomentsDetail);
        }

        @Override
        public void error(String error) {
        }

    }

    /**
     * Built by doPraiseOrCancelPraise; id and sourceId both hold the post id, and the callbacks
     * reuse id to reload the detail.
     */
    private class DoPraiseParams {
        private String sessionId;
        private String token;
        private String appId;
        private String userId;
        private String v;
        private String sourceType;
        private String id;
        private String title;
        private String type;
        private String sourceId;
    }

    /**
     * Load-more cursor: sourceId is the post id and lastReplyId the replyId of the last loaded
     * comment; session values are taken from mUserMessageDataClass when the request is built.
     */
    private class MomentsCommentsDataClass {
        private String sourceType;
        public String lastReplyId;
        private String appId;
        public String sourceId;
    }

    /**
     * After a successful praise, marks the post as praised (isPraise "0"), reports the outcome,
     * then broadcasts and reloads the detail so the praise list updates.
     */
    private class PraiseCallBack implements GetDataFromServerCallBackInterface {

        private DoPraiseParams doPraiseParams;
        public PraiseCallBack(DoPraiseParams doPraiseParams) {
            this.doPraiseParams = doPraiseParams;
        }

        @Override
        public void success(String note, DataClass dc) {
            FindPraiseDataClass fpdc = (FindPraiseDataClass) dc;
            if (fpdc != null && fpdc.data != null ) {
                if (fpdc.data.isSuccess) {
                    // Feedback priority: a points dialog when point is set, else the server msg as
                    // a toast, else a default toast; the state change is the same in all three
                    // branches.
                    if (!TextUtils.isEmpty(fpdc.data.point)) {
                        momentsParamsDataListInfo.isPraise = "0";
                        tvZan.setText("取消赞");
                        UserIntegralSystem.getInstance().createCustomDialog(
                                mContext.getLayoutInflater(), mContext, "点赞成功", fpdc.data.point);
                    } else if (!TextUtils.isEmpty(fpdc.msg)) {
                        momentsParamsDataListInfo.isPraise = "0";
                        tvZan.setText("取消赞");
                        showToast(fpdc.msg);
                    } else {
                        momentsParamsDataListInfo.isPraise = "0";
                        tvZan.setText("取消赞");
                        showToast("点赞成功");
                    }

                    // The reload request is rebuilt from the current session and the id carried in
                    // the praise parameters.
                    MomentsTopicDetailParams params = new MomentsTopicDetailParams();
                    if (mUserMessageDataClass != null) {
                        params.appId = Configs.appId;
                        params.sessionId = mUserMessageDataClass.sessionId;
                        params.token = mUserMessageDataClass.token;
                    }
                    if(this.doPraiseParams != null) {
                        params.id = this.doPraiseParams.id;
                    }
                    sendBroadcast(false);
                    getMomentsDetail(params);
                } else {
                    showToast("点赞失败");
                }
            }
        }

        @Override
        public void error(String error) {
            if (!TextUtils.isEmpty(error)) {
                showToast(error);
            }
        }

        @Override
        public void finish() {
            // Hides the inline action bar whether the request succeeded or failed.
            llShowZanAndComment.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the post as not praised (isPraise "1") and reloads; the response body is not
     * inspected, so any success callback counts as a cancel.
     */
    private class CancelPraiseCallBack implements GetDataFromServerCallBackInterface {
        private DoPraiseParams doPraiseParams;

        public CancelPraiseCallBack(DoPraiseParams doPraiseParams) {
            this.doPraiseParams = doPraiseParams;
        }

        @Override
        public void success(String note, DataClass dc) {
            if (momentsParamsDataListInfo != null) {
                momentsParamsDataListInfo.isPraise = "1";
                momentsParamsDataListInfo.isShowCommentAndPraise = false;
                tvZan.setText("赞");
                showToast("取消点赞成功");
                MomentsTopicDetailParams params = new MomentsTopicDetailParams();
                if (mUserMessageDataClass != null) {
                    params.appId = Configs.appId;
                    params.sessionId = mUserMessageDataClass.sessionId;
                    params.token = mUserMessageDataClass.token;
                }
                if(this.doPraiseParams != null) {
                    params.id = this.doPraiseParams.id;
                }
                sendBroadcast(false);
                getMomentsDetail(params);
            }
        }

        @Override
        public void error(String error) {
            if (!TextUtils.isEmpty(error)) {
                showToast(error);
            }
        }

        @Override
        public void finish() {
            llShowZanAndComment.setVisibility(View.GONE);
        }
    }

    /**
     * After a delete, shows the server message or a default text, broadcasts with the delete flag
     * true and closes the screen; on error the screen stays open and shows the error or
     * Configs.COMMENT_FAIL.
     */
    private class DelMomentsInfoCallBack implements GetDataFromServerCallBackInterface {
        private int position;

        public DelMomentsInfoCallBack(int position) {
            this.position = position;
        }

        @Override
        public void success(String note, DataClass dc) {
            if (dc != null && !TextUtils.isEmpty(dc.msg)) {
                showToast(dc.msg);
            } else {
                showToast("删除成功");
            }
            sendBroadcast(true);
            mContext.finish();
        }

        @Override
        public void error(String error) {
            if (!TextUtils.isEmpty(error)) {
                showToast(error);
            } else {
                showToast(Configs.COMMENT_FAIL);
            }
        }

        @Override
        public void finish() {

        }
    }

    /**
     * initControl looks up views in this layout and sends the first detail request, so it must run
     * after setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_momentsdetail);

        initControl();
    }

    /**
     * Re-reads the stored session each time the screen returns to the foreground, so later
     * requests carry the current credentials.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setRefresh();
    }

    /**
     * Copies the stored session into the detail, comment-page and delete parameters; when no
     * session is stored, these parameters keep whatever values they held before.
     */
    private void setRefresh() {
        mUserMessageDataClass = BaseTools.getInstance().getSessionIdAndToken(mContext);
        goToMomentsDetailPosition = getIntent().getIntExtra("gotomomentsdetailposition", -1);
        if (mUserMessageDataClass != null) {
            momentsTopicDetailParams.appId = Configs.appId;
            momentsTopicDetailParams.sessionId = mUserMessageDataClass.sessionId;
            momentsTopicDetailParams.token = mUserMessageDataClass.token;

            mMomentsCommentsDataClass.appId = Configs.appId;

            mDelMomentParams.appId = Configs.appId;
            mDelMomentParams.sessionId = mUserMessageDataClass.sessionId;
            mDelMomentParams.token = mUserMessageDataClass.token;
        }
    }

    private TextView tvRight;
    UMShareAPI mShareAPI = null;
    /**
     * Order matters: the parameter objects and adapters are created before setRefresh fills them,
     * and getMomentsDetail sends the first request only at the end.
     */
    private void initControl() {
        mShareAPI = UMShareAPI.get(mContext);
        // The back button stops and releases playback before finishing; onKeyDown does the same
        // for key presses.
        findViewById(R.id.ll_back).setOnClickListener(view -> {

            indexPostion = -1;
            isPlaying = false;
            videoPlayer.pausePlay();
            videoPlayer.stopPlay();
            MediaHelp.release();
            finish();
        });

        ((TextView) (findViewById(R.id.tv_top_title))).setText("详情");
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setVisibility(View.VISIBLE);
        // The top-right button shows the icon as an ImageSpan over placeholder text, so it stays a
        // TextView with a click listener.
        Bitmap shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_more_black);
        // 用ImageSpan替换
        ImageSpan span = new ImageSpan(this, shareBitmap);
        SpannableString sp = new SpannableString("icon");
        sp.setSpan(span, 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRight.setText(sp);
        // The share dialog receives the current post, including the share fields that
        // infomationDetailCallBack fills once that request has returned.
        tvRight.setOnClickListener(view -> BaseTools.getInstance().showShareDialog(mContext, false,
                momentsParamsDataListInfo));

        // The extra key "gotomomentsdetail" is read here as a string id and later as a serialized
        // post; getStringExtra yields null when the extra is not a String, so a caller can pass
        // either form.
        informationId = getIntent().getStringExtra("informationIdformewslist");
        newslistPosition = getIntent().getIntExtra("informationIdformewslistindex", -1);
        newsMessageId = getIntent().getStringExtra("findidformnewmessage");
        mSourceId = getIntent().getStringExtra("gotomomentsdetail");

        mDilogNoteView = LayoutInflater.from(mContext).
                inflate(R.layout.item_deltopic_note, null);
        // Delete confirmation dialog; its OK button reaches delMomentsInfo through onClick.
        mDialogView = new DialogView(mContext, mDilogNoteView);

        tvNewsNoteTitle = (TextView) mDilogNoteView.findViewById(R.id.tvNewsNoteTitle);
        tvNewsNoteTitle.setText("是否删除消息");
        tvNewsNoteOk = (TextView) mDilogNoteView.findViewById(R.id.tvNewsNoteOk);
        tvNewsNoteCancel = (TextView) mDilogNoteView.findViewById(R.id.tvNewsNoteCancel);
        tvNewsNoteOk.setOnClickListener(this);
        tvNewsNoteCancel.setOnClickListener(this);

        mDelMomentParams = new DelMomentParams();

        mMomentsCommentsDataClass = new MomentsCommentsDataClass();

        mViewMomentsDetail = LayoutInflater.from(mContext).inflate(R.layout.item_momoentsdetail, null);
        rlVideo = (RelativeLayout) mViewMomentsDetail.findViewById(R.id.rlVideo);
        ivBgPicHorizontal = (ImageView) mViewMomentsDetail.findViewById(R.id.ivBgPicHorizontal);
        ivBgPicVertical = (ImageView) mViewMomentsDetail.findViewById(R.id.ivBgPicVertical);
        videoPlayer = (VideoSuperPlayer) mViewMomentsDetail.findViewById(R.id.videoPlayer);
        ivPlay = (ImageView) mViewMomentsDetail.findViewById(R.id.ivPlay);

        iv_headPic = (CircleImageView) mViewMomentsDetail.findViewById(R.id.iv_headPic);
        tvTopicContent = (TextView) mViewMomentsDetail.findViewById(R.id.tvTopicContent);
        tvReview = (TextView) mViewMomentsDetail.findViewById(R.id.tvReview);
        tvTopicTime = (TextView) mViewMomentsDetail.findViewById(R.id.tvTopicTime);
        tvuserName = (TextView) mViewMomentsDetail.findViewById(R.id.tvuserName);
        tvTopicLocation = (TextView) mViewMomentsDetail.findViewById(R.id.tvTopicLocation);
        tvTopicName = (TextView) mViewMomentsDetail.findViewById(R.id.tvTopicName);
        tvZan = (TextView) mViewMomentsDetail.findViewById(R.id.tvZan);
        tvComment = (TextView) mViewMomentsDetail.findViewById(R.id.tvComment);
        tvTopicDel = (TextView) mViewMomentsDetail.findViewById(R.id.tvTopicDel);
        tvTopicDel.setOnClickListener(this);
        ivTopicComment = (ImageView) mViewMomentsDetail.findViewById(R.id.ivTopicComment);
        fdzvDianZan = (FindDianZanView) mViewMomentsDetail.findViewById(R.id.fdzvDianZan);
        ivFindZan = (ImageView) mViewMomentsDetail.findViewById(R.id.ivFindZan);
        gvFindmoreimage = (MyGridView) mViewMomentsDetail.findViewById(R.id.gvFindmoreimage);
        ivFindOnePic = (ImageView) mViewMomentsDetail.findViewById(R.id.ivFindOnePic);
        llShowZanAndComment = (LinearLayout) mViewMomentsDetail.findViewById(R.id.llShowZanAndComment);
        fdzvTopicContent = (FindTopNameAndContentView) mViewMomentsDetail.findViewById(R.id.fdzvTopicContent);

        //视频网络状态提示
        mViewVideoNote = LayoutInflater.from(mContext).inflate(R.layout.item_video_netnote, null);
        // Dialog that MyOnclick shows when Wi-Fi is not connected: tvstartplayvideo plays anyway,
        // tvstopplayvideo only closes it.
        tvstartplayvideo = (TextView) mViewVideoNote.findViewById(R.id.tvstartplayvideo);
        tvstopplayvideo = (TextView) mViewVideoNote.findViewById(R.id.tvstopplayvideo);
        tvstartplayvideo.setOnClickListener(this);
        tvstopplayvideo.setOnClickListener(this);
        mDialogVideoNoteView = new DialogView(mContext, mViewVideoNote);
        // Tapping the cover opens VideoPlayerActivity instead of playing inline.
        rlVideo.setOnClickListener(this);
        iv_headPic.setOnClickListener(this);
        ivTopicComment.setOnClickListener(this);
        tvZan.setOnClickListener(this);
        tvComment.setOnClickListener(this);

        mFindListPicData = new ArrayList<>();
        mAlCommentsDatasInfo = new ArrayList<CommentsDatasInfo>();

        // Comment rows call back here: a reply needs login and opens the comment editor with the
        // tapped comment as its target, and tapping a user opens that user's zone.
        findListCommentAdapter = new FindListCommentAdapter(mContext, mAlCommentsDatasInfo, new FindListCommentAdapter.OnFindCommentCallBack() {
            @Override
            public void OnGoToCommentCallBack(CommentsDatasInfo commentsDatasInfo) {

                if (BaseTools.getInstance().isLogin(mContext)) {
                    setRefresh();
                    commentSave(momentsParamsDataListInfo, commentsDatasInfo);
                }
            }

            @Override
            public void OnGoToZone(MomentsParamsDataLisInfo momentsParamsDataLisInfo) {
                goToZone(momentsParamsDataLisInfo);
            }
        });

        // Picture grid adapter: CommonAdapter uses item_find_more_image with ViewHolderGridView
        // holders and leaves binding to handleCallBack.
        mCommentCommonAdapter = new CommonAdapter(mContext, mFindListPicData,
                R.layout.item_find_more_image, ViewHolderGridView.class, handleCallBack);
        momentsTopicDetailParams = new MomentsTopicDetailParams();
        momentsParamsDataListInfoTemp = (MomentsParamsDataLisInfo) getIntent().getSerializableExtra("gotomomentsdetail");
        momentsParamsDataListInfo = momentsParamsDataListInfoTemp;
        // Id precedence: news-list id, then the gotomomentsdetail string, then the news-message
        // id, then the id of the serialized post. Example: a caller that passes only a serialized
        // post with id "88" ends up with id "88" here.
        if (!TextUtils.isEmpty(informationId)) {
            momentsTopicDetailParams.id = informationId;
        } else if (!TextUtils.isEmpty(mSourceId)) {
            momentsTopicDetailParams.id = mSourceId;
        } else if (!TextUtils.isEmpty(newsMessageId)) {
            momentsTopicDetailParams.id = newsMessageId;
        } else {
            if (momentsParamsDataListInfoTemp != null) {
                momentsTopicDetailParams.id = momentsParamsDataListInfoTemp.id;
            }
        }

        gvFindmoreimage.setAdapter(mCommentCommonAdapter);
        // Opens the full-size viewer at the tapped index and passes the whole picture list.
        gvFindmoreimage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, FindBigPicActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtra("fromActivtiy", "momentsDetailActivity");
                intent.putExtra("indexStart", position);
                intent.putExtra("savedetail", "00");
                bundle.putSerializable("findbigpicture", mFindListPicData);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        // The single-picture layout only ever shows one entry, so the viewer starts at index 0.
        ivFindOnePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, FindBigPicActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtra("fromActivtiy", "momentsDetailActivity");
                intent.putExtra("indexStart", 0);
                intent.putExtra("savedetail", "00");
                bundle.putSerializable("findbigpicture", mFindListPicData);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        // The post scrolls with the comments because it is a list header; pull-to-refresh is off,
        // only load-more is on, and the footer stays hidden until loading starts.
        xlvMomentsDetail.addHeaderView(mViewMomentsDetail);
        xlvMomentsDetail.setAdapter(findListCommentAdapter);
        xlvMomentsDetail.setPullRefreshEnable(false);
        xlvMomentsDetail.setPullLoadEnable(true);
        xlvMomentsDetail.mFooterView.hide();
        xlvMomentsDetail.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getMomentsDetail(momentsTopicDetailParams);
            }

            @Override
            public void onLoadMore() {
                // The cursor is reset each time and rebuilt from the last loaded comment; with no
                // comments loaded, no request is sent. Example: loaded replyIds "5", "9", "12"
                // give lastReplyId "12" and sourceType "25".
                mMomentsCommentsDataClass.sourceId = "";
                mMomentsCommentsDataClass.lastReplyId = "";
                if (momentsParamsDataListInfo != null) {
                    mMomentsCommentsDataClass.sourceId = momentsParamsDataListInfo.id;
                }
                if (mAlCommentsDatasInfo != null && mAlCommentsDatasInfo.size() > 0) {
                    mMomentsCommentsDataClass.sourceType = "25";
                    mMomentsCommentsDataClass.lastReplyId = mAlCommentsDatasInfo.get(mAlCommentsDatasInfo.size() - 1).replyId;
                    getMomentsCommentsDetail(mMomentsCommentsDataClass);
                }
            }
        });
        // The session fields must be set before this first request; onResume calls setRefresh
        // again, but only after this request has been sent.
        setRefresh();
        getMomentsDetail(momentsTopicDetailParams);
    }

    /**
     * Inline video state: MyOnclick sets indexPostion and isPlaying, and they are reset whenever
     * playback is closed or the screen is left.
     */
    TextView tvstartplayvideo, tvstopplayvideo;
    View mViewVideoNote;
    DialogView mDialogVideoNoteView;
    private boolean isPlaying = false;
    private int indexPostion = -1;

    /**
     * Any key press, not only back, stops and releases the player before the default handling
     * runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        indexPostion = -1;
        isPlaying = false;
        videoPlayer.pausePlay();
        videoPlayer.stopPlay();
        MediaHelp.release();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Opens the standalone player with the url, cover and orientation of the current post.
            case R.id.rlVideo:
                intent = new Intent(mContext, VideoPlayerActivity.class);
                intent.putExtra("fileurl", momentsParamsDataListInfo.videoUrl);
                intent.putExtra("picurl", momentsParamsDataListInfo.videoImg);
                intent.putExtra("videoImgDirection", momentsParamsDataListInfo.videoImgDirection);
                startActivity(intent);
                break;
            case R.id.iv_headPic:
                intent = new Intent(mContext, MyZoneActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("zoneparams", momentsParamsDataListInfo);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
            // Checks run in order: login first, then status "1" shows the review notice instead of
            // actions, then a missing post shows a network message; otherwise the action popup
            // opens anchored to the comment icon.
            case R.id.ivTopicComment:
                if (BaseTools.getInstance().isLogin(mContext)) {
                    if (momentsParamsDataListInfo != null && !TextUtils.isEmpty(momentsParamsDataListInfo.status) && momentsParamsDataListInfo.status.equals("1")) {
                        BaseTools.getInstance().showToast(mContext, "审核中，暂不能进行评论和点赞操作");
                    } else {
                        if (momentsParamsDataListInfo != null) {
                            showCommentMore(ivTopicComment, momentsParamsDataListInfo);
                        } else {
                            showToast("网络不佳暂不支持点赞评论");
                        }

                    }
                }
                break;

            // Unlike comment, praise has no login check here; doPraiseOrCancelPraise chooses
            // praise or cancel from isPraise.
            case R.id.tvZan://点赞
                llShowZanAndComment.setVisibility(View.GONE);
                doPraiseOrCancelPraise(momentsParamsDataListInfo);
                break;
            case R.id.tvComment://评论
                if (BaseTools.getInstance().isLogin(mContext)) {
                    llShowZanAndComment.setVisibility(View.GONE);
                    commentSave(momentsParamsDataListInfo, null);
                }
                break;
            // The user chose to play on a non-Wi-Fi network: any earlier player is released, the
            // inline player is shown and playback starts at position 0.
            case R.id.tvstartplayvideo:
                mDialogVideoNoteView.dismiss();
                MediaHelp.release();
                videoPlayer.setVisibility(View.VISIBLE);
                videoPlayer.loadAndPlay(MediaHelp.getInstance(), momentsParamsDataListInfo.videoUrl, 0, false);
                videoPlayer.setVideoPlayCallback(new MyVideoPlayCallback(ivPlay, videoPlayer, momentsParamsDataListInfo));
                break;
            case R.id.tvstopplayvideo:
                mDialogVideoNoteView.dismiss();
                break;
            case R.id.tvTopicDel:
                if (mDialogView != null) {
                    mDialogView.show();
                }
                break;
            // The dialog closes right after the request is sent; the result arrives in
            // DelMomentsInfoCallBack.
            case R.id.tvNewsNoteOk:
                delMomentsInfo(mDelMomentParams);
                dimissDialog();
                break;
            case R.id.tvNewsNoteCancel:
                dimissDialog();
                break;
            default:
                break;
        }
    }

    private void dimissDialog() {
        if (mDialogView != null) {
            mDialogView.dismiss();
        }
    }

    /**
     * Posts the detail request; the response is parsed into a MomentsDetailDataClass and handed to
     * a new MomentsDetailCallBack.
     */
    private void getMomentsDetail(MomentsTopicDetailParams params) {
        RequestBuilder.RequestObject object = new RequestBuilder.RequestObject();
        object.method = "moments/getMomentsDetail.html";
        object.map.put("appId", params.appId);
        object.map.put("sessionId", params.sessionId);
        object.map.put("token", params.token);
        object.map.put("id", params.id);
        MomentsDetailDataClass mddc = new MomentsDetailDataClass();
        RequestDataAndGetNoteMsg.getInstance().postAsynGetData(object, new MomentsDetailCallBack(), mddc);
    }

    /**
     * Renders a post into the header views, rebuilds the picture list and replaces the comment
     * list with the post's embedded comments; null input does nothing. It also broadcasts the post
     * and points the delete parameters at it.
     */
    private void setMomentsDetail(MomentsParamsDataLisInfo momentsParamsDataListInfo) {
        if (momentsParamsDataListInfo != null) {
            sendBroadcast(false);
            if (mDelMomentParams != null) {
                mDelMomentParams.momentsParamsDataListnfo = momentsParamsDataListInfo;
            }

            setTopicNameData(fdzvTopicContent, momentsParamsDataListInfo);

            // isPraise "0" means the user has already praised; any other value, including empty,
            // shows the praise label.
            if (!TextUtils.isEmpty(momentsParamsDataListInfo.isPraise) && (momentsParamsDataListInfo.isPraise).equals("0")) {
                tvZan.setText("取消赞");
            } else {
                tvZan.setText("赞");
            }

            // Here an empty videoImg also falls to the vertical view, so the horizontal view needs
            // both a cover and direction 1.
            if (!TextUtils.isEmpty(momentsParamsDataListInfo.videoImg) && momentsParamsDataListInfo.videoImgDirection == 1) {
                GlideUtils.loadImage(mContext, momentsParamsDataListInfo.videoImg, ivBgPicHorizontal, R.drawable.news_defalut_4x3);
                ivBgPicHorizontal.setVisibility(View.VISIBLE);
                ivBgPicVertical.setVisibility(View.GONE);
            } else {
                GlideUtils.loadImage(mContext, momentsParamsDataListInfo.videoImg, ivBgPicVertical, R.drawable.news_defalut_4x3);
                ivBgPicVertical.setVisibility(View.VISIBLE);
                ivBgPicHorizontal.setVisibility(View.GONE);
            }
            // status "1" shows the review notice; the same value blocks commenting and praising in
            // onClick.
            if (!TextUtils.isEmpty(momentsParamsDataListInfo.status) && momentsParamsDataListInfo.status.equals("1")) {
                tvReview.setVisibility(View.VISIBLE);
            } else {
                tvReview.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(momentsParamsDataListInfo.userAvatar)) {
                GlideUtils.loadImage(mContext, momentsParamsDataListInfo.userAvatar, iv_headPic, R.drawable.personal_head_default);
            } else {

                iv_headPic.setBackgroundResource(R.drawable.personal_head_default);
            }
            if (!TextUtils.isEmpty(momentsParamsDataListInfo.content)) {
                tvTopicContent.setVisibility(View.VISIBLE);
                tvTopicContent.setText(momentsParamsDataListInfo.content);
            } else {
                tvTopicContent.setVisibility(View.GONE);
            }

            // Delete is offered only when isMine is "1".
            if (!TextUtils.isEmpty(momentsParamsDataListInfo.isMine) && momentsParamsDataListInfo.isMine.equals("1")) {
                tvTopicDel.setVisibility(View.VISIBLE);
            } else {
                tvTopicDel.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(momentsParamsDataListInfo.place)) {
                tvTopicLocation.setText(momentsParamsDataListInfo.place);
                tvTopicLocation.setVisibility(View.VISIBLE);
            } else {
                tvTopicLocation.setVisibility(View.GONE);
                tvTopicLocation.setText("");
            }

            if (!TextUtils.isEmpty(momentsParamsDataListInfo.timestamp)) {
                tvTopicTime.setText(momentsParamsDataListInfo.timestamp);
            } else {
                tvTopicTime.setText("");
            }

            if (!TextUtils.isEmpty(momentsParamsDataListInfo.userNickname)) {
                tvuserName.setText(momentsParamsDataListInfo.userNickname);
            } else {
                tvuserName.setText("");
            }


            // The praised icon is used only when the post has praises and isPraise is "0";
            // setDianZanData hides both views when the list is empty.
            if (momentsParamsDataListInfo != null && momentsParamsDataListInfo.praisesDatas != null && momentsParamsDataListInfo.praisesDatas.size() > 0
                    && !TextUtils.isEmpty(momentsParamsDataListInfo.isPraise) && momentsParamsDataListInfo.isPraise.equals("0")) {
                setDianZanData(momentsParamsDataListInfo, ivFindZan, fdzvDianZan, R.drawable.icon_iszan, momentsParamsDataListInfo.praisesDatas);
            } else {
                setDianZanData(momentsParamsDataListInfo, ivFindZan, fdzvDianZan, R.drawable.icon_iszanay, momentsParamsDataListInfo.praisesDatas);
            }


            String[] imageArray = null;
            String[] descArray = null;
            // imgs is comma-separated and descs uses the separator string shown; descriptions pair
            // with pictures by index, and missing ones become empty.
            if (!TextUtils.isEmpty(momentsParamsDataListInfo.imgs)) {
                imageArray = momentsParamsDataListInfo.imgs.split(",");
            }
            if (!TextUtils.isEmpty(momentsParamsDataListInfo.descs)) {
                descArray = (momentsParamsDataListInfo.descs).split("фи");
            }
            if (imageArray != null && imageArray.length > 0) {
                // At most nine pictures are kept. Example: 12 urls give imageCount 9; 4 urls give
                // 4.
                int imageCount = 9;
                if (imageArray.length <= 9) {
                    imageCount = imageArray.length;
                }

                FindListPicDataClass flpdc;
                for (int ii = 0; ii < imageCount; ii++) {
                    flpdc = new FindListPicDataClass();
                    flpdc.picUrl = imageArray[ii];
                    if (descArray != null && descArray.length > ii) {
                        flpdc.descs = descArray[ii];
                    } else {
                        flpdc.descs = "";
                    }

                    mFindListPicData.add(flpdc);
                }
            }

            // One picture uses the large single-image view, two or more use the grid, and none
            // hides both.
            if (mFindListPicData.size() > 0) {
                if (mFindListPicData.size() > 1) {
                    gvFindmoreimage.setVisibility(View.VISIBLE);
                    ivFindOnePic.setVisibility(View.GONE);
                } else {
                    gvFindmoreimage.setVisibility(View.GONE);
                    ivFindOnePic.setVisibility(View.VISIBLE);

                    GlideUtils.loadImage(mContext, mFindListPicData.get(0).picUrl, ivFindOnePic, R.drawable.news_defalut_4x3);
                }
            } else {
                gvFindmoreimage.setVisibility(View.GONE);
                ivFindOnePic.setVisibility(View.GONE);
            }
            // Comments are replaced, not merged, so a reload after praising or commenting drops
            // the pages that load-more had added.
            mCommentCommonAdapter.notifyDataSetChanged();
            mAlCommentsDatasInfo.clear();
            if (momentsParamsDataListInfo.commentsDatas != null && momentsParamsDataListInfo.commentsDatas.size() > 0) {
                mAlCommentsDatasInfo.addAll(momentsParamsDataListInfo.commentsDatas);
            }
            findListCommentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the praise list with the chosen icon; tapping a name opens that user's zone with a
     * post object built only from the praise entry's user id, nickname and avatar.
     */
    private void setDianZanData(MomentsParamsDataLisInfo momentsParamsDataListInfo, ImageView zanIcon, FindDianZanView dianZanView, int drawableId, ArrayList<PraisesAndCommentDatasInfo> praisesDatas) {
        if (momentsParamsDataListInfo != null && momentsParamsDataListInfo.praisesDatas != null && momentsParamsDataListInfo.praisesDatas.size() > 0) {
            dianZanView.setVisibility(View.VISIBLE);
            zanIcon.setVisibility(View.VISIBLE);
            zanIcon.setImageResource(drawableId);
            dianZanView.setDianData(false, drawableId, momentsParamsDataListInfo.praisesDatas,
                    new FindDianZanView.OnDianZanCallBack() {
                        @Override
                        public void dianZanCallBack(PraisesAndCommentDatasInfo pacdi) {
                            MomentsParamsDataLisInfo momentsParams = new MomentsParamsDataLisInfo();
                            momentsParams.userId = pacdi.userId;
                            momentsParams.userNickname = pacdi.nickName;
                            momentsParams.userAvatar = pacdi.sourceUserImage;
                            Intent intent = new Intent(mContext, MyZoneActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("zoneparams", momentsParams);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    });

        } else {
            dianZanView.setVisibility(View.GONE);
            zanIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one parameter set for both requests; isPraise "0" sends cancelPraise and any other
     * value sends doPraise. Without a stored session, the session fields stay null.
     */
    public void doPraiseOrCancelPraise(MomentsParamsDataLisInfo momentsParamsDataListInfo) {
        if (momentsParamsDataListInfo == null) {
            return;
        }
        DoPraiseParams doPraiseParams = new DoPraiseParams();
        if (mUserMessageDataClass != null) {
            doPraiseParams.appId = Configs.appId;
            doPraiseParams.token = mUserMessageDataClass.token;
            doPraiseParams.sessionId = mUserMessageDataClass.sessionId;
        }
        doPraiseParams.v = "1";
        doPraiseParams.type = "0";
        doPraiseParams.sourceType = "25";
        doPraiseParams.userId = "";
        doPraiseParams.sourceId = "";
        // title falls back to a fixed text when the post has no content.
        if (!TextUtils.isEmpty(momentsParamsDataListInfo.content)) {
            doPraiseParams.title = momentsParamsDataListInfo.content;
        } else {
            doPraiseParams.title = "璧山-璧友圈";
        }
        doPraiseParams.userId = momentsParamsDataListInfo.userId;
        doPraiseParams.sourceId = momentsParamsDataListInfo.id;
        doPraiseParams.id = momentsParamsDataListInfo.id;
        if (momentsParamsDataListInfo != null && !TextUtils.isEmpty(momentsParamsDataListInfo.isPraise) && momentsParamsDataListInfo.isPraise.equals("0")) {//已赞
            cancelPraiseFun(doPraiseParams);
        } else {
            findDoPraise(doPraiseParams);
        }
    }

    /**
     * doPraise.html also gets userId (the post author), title and type besides the shared fields;
     * the callback keeps params so it can reload this post.
     */
    private void findDoPraise(DoPraiseParams params) {
        RequestBuilder.RequestObject object = new RequestBuilder.RequestObject();
        object.method = "doPraise.html";
        object.map.put("appId", params.appId);
        object.map.put("sessionId", params.sessionId);
        object.map.put("token", params.token);
        object.map.put("userId", params.userId);
        object.map.put("title", params.title);
        object.map.put("type", params.type);
        object.map.put("sourceId", params.sourceId);
        object.map.put("v", params.v);
        object.map.put("sourceType", params.sourceType);
        FindPraiseDataClass fpdc = new FindPraiseDataClass();
        RequestDataAndGetNoteMsg.getInstance().postAsynGetData(object, new PraiseCallBack(params), fpdc);
    }

    /**
     * 评论
     * 评论接口
     *
     * @param momentsInfo  实体数据
     * @param commentsInfo 被回复的评论，可为空
     */
    public void commentSave(MomentsParamsDataLisInfo momentsInfo, CommentsDatasInfo commentsInfo) {
        // The session is refreshed first so the comment request carries current credentials;
        // replyId, passiveReplyName and passiveReplyId are set only when replying to an existing
        // comment.
        setRefresh();
        FindCommentUtils.CommentSaveParams params = new FindCommentUtils.CommentSaveParams();
        if (mUserMessageDataClass != null) {
            params.appId = Configs.appId;
            params.sessionId = mUserMessageDataClass.sessionId;
            params.token = mUserMessageDataClass.token;
        }
        if (momentsInfo != null) {
            params.sourceId = momentsInfo.id;
        }
        if (commentsInfo != null) {
            params.replyId = commentsInfo.replyId;
            params.passiveReplyName = commentsInfo.userName;
            params.passiveReplyId = commentsInfo.userId;
        }
        // The type values are "25", as in the praise and comment-page requests; isAnonymous is
        // always "false".
        params.sourceType = "25";
        params.columnsType = "25";
        params.isAnonymous = "false";
        params.v = "1";
        // The editor opens over llParntView; success reloads the whole detail so the new comment
        // appears through setMomentsDetail, and failure shows the message or Configs.INTENT_ERROR.
        FindCommentUtils.getInstance().showCommentEdit(mContext,llParntView, params, new FindCommentUtils.CommentResult() {
            @Override
            public void onResultSuccess(DataClass dc) {
                MomentsTopicDetailParams params = new MomentsTopicDetailParams();
                if (mUserMessageDataClass != null) {
                    params.appId = Configs.appId;
                    params.sessionId = mUserMessageDataClass.sessionId;
                    params.token = mUserMessageDataClass.token;
                }
                if (momentsInfo != null) {
                    params.id = momentsInfo.id;
                }
                llShowZanAndComment.setVisibility(View.GONE);
                getMomentsDetail(params);
            }

            @Override
            public void onResultFail(String result) {
                llShowZanAndComment.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(result)) {
                    showToast(result);
                } else {
                    showToast(Configs.INTENT_ERROR);
                }
            }
        });
    }

    /**
     * Fetches the post's share data; the detail id goes out as sourceId with both type values
     * "25".
     */
    private void getNewBusinessDetail(MomentsTopicDetailParams params) {
        RequestBuilder.RequestObject object = new RequestBuilder.RequestObject();
        object.method = "getBusinessDetail.html";
        object.map.put("appId", params.appId);
        object.map.put("sessionId", params.sessionId);
        object.map.put("token", params.token);
        object.map.put("sourceId", params.id);
        object.map.put("columnsType", "25");
        object.map.put("sourceType", "25");
        InfomationDetailDataClass iddc = new InfomationDetailDataClass();
        RequestDataAndGetNoteMsg.getInstance().postAsynGetData(object, new infomationDetailCallBack(), iddc);
    }

    /**
     * Session values are read from mUserMessageDataClass rather than the parameter object, so a
     * stored session must exist when load-more fires.
     */
    private void getMomentsCommentsDetail(MomentsCommentsDataClass commentMomentsParams) {
        RequestBuilder.RequestObject object = new RequestBuilder.RequestObject();
        object.method = "comments.html";
        object.map.put("appId", commentMomentsParams.appId);
        object.map.put("sessionId", mUserMessageDataClass.sessionId);
        object.map.put("token", mUserMessageDataClass.token);
        object.map.put("sourceId", commentMomentsParams.sourceId);
        object.map.put("sourceType", commentMomentsParams.sourceType);
        object.map.put("lastReplyId", commentMomentsParams.lastReplyId);
        MoreMomentsCommentsDataClass mmcdc = new MoreMomentsCommentsDataClass();
        RequestDataAndGetNoteMsg.getInstance().postAsynGetData(object, new MomentsDetailCommentsCallBack(), mmcdc);
    }

    /**
     * Holder class handed to CommonAdapter; handleCallBack casts each holder to it.
     */
    public static class ViewHolderGridView {
        ImageView ivFindImage;
    }

    /**
     * Binds one grid cell by loading picUrl with the default placeholder; an entry with an empty
     * url is left unbound.
     */
    CommonAdapter.HandleCallBack handleCallBack = new CommonAdapter.HandleCallBack() {
        @Override
        public void handle(int position, View convertView, ViewGroup parent, Object holder, Object bean) {
            ViewHolderGridView holderFmi = (ViewHolderGridView) holder;
            FindListPicDataClass flpdc = (FindListPicDataClass) bean;
            if (flpdc != null && !TextUtils.isEmpty(flpdc.picUrl)) {
                GlideUtils.loadImage(mContext, flpdc.picUrl, holderFmi.ivFindImage, R.drawable.news_defalut_4x3);
            }
        }
    };

    /**
     * Pairs topic names with topic ids by index and hands them to the topic view, where tapping
     * one opens TopicDetailActivity; the view is hidden unless both names and ids are present.
     */
    private void setTopicNameData(FindTopNameAndContentView fdzv, MomentsParamsDataLisInfo momentsParamsDataListInfo) {
        fdzv.setShowMaxLines(0);
        ArrayList<PraisesAndCommentDatasInfo> alpacdi = new ArrayList<PraisesAndCommentDatasInfo>();
        if (momentsParamsDataListInfo != null && !TextUtils.isEmpty(momentsParamsDataListInfo.momentsTopicNames) && !TextUtils.isEmpty(momentsParamsDataListInfo.momentsTopicIds)) {
            fdzv.setVisibility(View.VISIBLE);
            String[] momentsTopicArr = momentsParamsDataListInfo.momentsTopicNames.split("фи");
            String momentsTopicIds = "";
            // Ids wrapped in commas lose both ends. Example: ",12,34," becomes "12,34" and splits
            // into ["12","34"]. In all other cases only the first character is removed.
            if (!TextUtils.isEmpty(momentsParamsDataListInfo.momentsTopicIds) && momentsParamsDataListInfo.momentsTopicIds.indexOf(",") == 0 && momentsParamsDataListInfo.momentsTopicIds.lastIndexOf(",") == momentsParamsDataListInfo.momentsTopicIds.length() - 1) {

                momentsTopicIds = momentsParamsDataListInfo.momentsTopicIds.substring(1);
                if (!TextUtils.isEmpty(momentsTopicIds)) {
                    momentsTopicIds = momentsTopicIds.substring(0, momentsTopicIds.length() - 1);//去掉最后一个逗号
                }
            } else {
                momentsTopicIds = momentsParamsDataListInfo.momentsTopicIds.substring(1);
            }
            String[] momentsTopicIdsArr = momentsTopicIds.split(",");
            // Names and ids must have equal counts; on a mismatch an empty list is passed, so the
            // view stays visible with no topics.
            if (momentsTopicArr != null && momentsTopicIdsArr != null && momentsTopicIdsArr.length > 0
                    && momentsTopicArr.length > 0 && momentsTopicIdsArr.length == momentsTopicArr.length) {
                for (int mm = 0; mm < momentsTopicArr.length; mm++) {
                    PraisesAndCommentDatasInfo pacdi = new PraisesAndCommentDatasInfo();
                    pacdi.nickName = momentsTopicArr[mm];
                    pacdi.id = momentsTopicIdsArr[mm];
                    alpacdi.add(pacdi);
                }
            }
            fdzv.setTopNameAndContentData(alpacdi, new FindTopNameAndContentView.OnDianZanCallBack() {
                @Override
                public void dianZanCallBack(PraisesAndCommentDatasInfo pacdi) {
                    MomentsTopicDataClass.MomentsTopicDataListInfo mtdli = new MomentsTopicDataClass.MomentsTopicDataListInfo();
                    mtdli.id = pacdi.id;
                    mtdli.name = pacdi.nickName;
                    Intent intent = new Intent(mContext, TopicDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("gototopicdetail", mtdli);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        } else {
            fdzv.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the inline action bar; isShown also checks ancestors, so a bar inside a hidden
     * parent counts as not shown and is made visible.
     */
    private void setShowZanAndComment() {
        if (llShowZanAndComment.isShown()) {
            llShowZanAndComment.setVisibility(View.GONE);
        } else {
            llShowZanAndComment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the zone screen with the given post object as zoneparams, as the avatar click does.
     */
    private void goToZone(MomentsParamsDataLisInfo momentsParams) {
        Intent intent = new Intent(mContext, MyZoneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("zoneparams", momentsParams);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Ends both list animations and hides the footer, then dismisses the progress dialog even when
     * the list is null.
     */
    private void stopLoadAndRegresh(XListView xlvMomentsDetail) {
        if (xlvMomentsDetail != null) {
            xlvMomentsDetail.stopLoadMore();
            xlvMomentsDetail.stopRefresh();
            xlvMomentsDetail.mFooterView.hide();
        }
        dismissProgressDialog();
    }

    /**
     * Sends fewer fields than doPraise: no userId, title or type.
     */
    private void cancelPraiseFun(DoPraiseParams params) {
        RequestBuilder.RequestObject object = new RequestBuilder.RequestObject();
        object.method = "cancelPraise.html";
        object.map.put("appId", params.appId);
        object.map.put("sessionId", params.sessionId);
        object.map.put("token", params.token);
        object.map.put("sourceType", params.sourceType);
        object.map.put("sourceId", params.sourceId);
        object.map.put("v", params.v);
        CancelPraiseDataClass cpdc = new CancelPraiseDataClass();
        RequestDataAndGetNoteMsg.getInstance().postAsynGetData(object, new CancelPraiseCallBack(params), cpdc);
    }

    /**
     * Reads the post id from momentsParamsDataListnfo, which setMomentsDetail sets; the session is
     * refreshed first so the delete request carries current credentials.
     */
    private void delMomentsInfo(DelMomentParams params) {
        setRefresh();
        RequestBuilder.RequestObject object = new RequestBuilder.RequestObject();
        object.method = "moments/delMomentsInfo.html";
        object.map.put("id", params.momentsParamsDataListnfo.id);
        object.map.put("sessionId", params.sessionId);
        object.map.put("token", params.token);
        DelMomentsInfoDataClass dmidc = new DelMomentsInfoDataClass();
        RequestDataAndGetNoteMsg.getInstance().postAsynGetData(object, new DelMomentsInfoCallBack(params.position), dmidc);
    }

    /**
     * Player of the running inline playback: set when a play callback is created and cleared when
     * it closes. It is static, so it is shared across instances of this activity.
     */
    private static VideoSuperPlayer mVideoViewLayouttemp;

    /**
     * Player events: close and finish both tear down playback and show the play button again; a
     * page switch opens full screen.
     */
    class MyVideoPlayCallback implements VideoSuperPlayer.VideoPlayCallbackImpl {
        ImageView mPlayBtnView;
        VideoSuperPlayer mSuperVideoPlayer;
        MomentsParamsDataLisInfo info;

        public MyVideoPlayCallback(ImageView mPlayBtnView, VideoSuperPlayer mSuperVideoPlayer, MomentsParamsDataLisInfo info) {
            this.mPlayBtnView = mPlayBtnView;
            this.info = info;
            this.mSuperVideoPlayer = mSuperVideoPlayer;
            mVideoViewLayouttemp = mSuperVideoPlayer;
        }

        @Override
        public void onCloseVideo() {
            closeVideo();
        }

        @Override
        public void onSwitchPageType() {
            // Full screen is opened only from portrait and carries the post and the current
            // position; request code 1017 is matched in onActivityResult to resume at the returned
            // position.
            if (mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                Intent intent = new Intent(new Intent(mContext, FullVideoActivity.class));
                intent.putExtra("videoFind", info);
                intent.putExtra("position", mSuperVideoPlayer.getCurrentPosition());
                mContext.startActivityForResult(intent, 1017);
            }
        }

        @Override
        public void onPlayFinish() {
            closeVideo();
        }

        /**
         * Teardown order: reset the state flags, close the player, release media, then swap the
         * player back for the play button.
         */
        private void closeVideo() {
            isPlaying = false;
            indexPostion = -1;
            mSuperVideoPlayer.close();
            MediaHelp.release();
            mPlayBtnView.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setVisibility(View.GONE);
            mVideoViewLayouttemp = null;
        }
    }

    /**
     * Inline play handler: records the active player and index, stops with a toast when there is
     * no network, asks for confirmation through mDialogVideoNoteView when Wi-Fi is not connected,
     * and otherwise plays the current post's video from 0.
     */
    class MyOnclick implements View.OnClickListener {
        int position;
        VideoSuperPlayer mSuperVideoPlayer;
        ImageView mPlayBtnView;
        TextView tvvideotitle;

        public MyOnclick(ImageView mPlayBtnView, VideoSuperPlayer mSuperVideoPlayer, int position) {
            this.position = position;
            this.mSuperVideoPlayer = mSuperVideoPlayer;
            this.mPlayBtnView = mPlayBtnView;
            // The constructor also replaces the shared ivPlay with this button, so the dialog's
            // play path uses the same view.
            ivPlay = mPlayBtnView;
        }

        @Override
        public void onClick(View v) {
            MediaHelp.release();
            videoPlayer = mSuperVideoPlayer;

            // Play state is recorded before the network checks run.
            indexPostion = position;
            isPlaying = true;
            if (!isNetworkAvailable(mContext)) {
                Toast.makeText(mContext, "当前网络不可用,请稍后重试", 1).show();
                return;
            }
            if (!AppUtil.isWifiConnected(mContext)) {
                mDialogVideoNoteView.show();
                return;
            }
            mPlayBtnView.setVisibility(View.GONE);
            mSuperVideoPlayer.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.loadAndPlay(MediaHelp.getInstance(), momentsParamsDataListInfo.videoUrl, 0, false);
            mSuperVideoPlayer.setVideoPlayCallback(new MyVideoPlayCallback(mPlayBtnView, mSuperVideoPlayer, momentsParamsDataListInfo));
        }
    }

    /**
     * Broadcasts action momentsdetailreturn with the current post, the delete flag and the
     * caller's list index (-1 when none was given); the inner call is the Context overload that
     * takes an Intent.
     */
    private void sendBroadcast(boolean isDelImtemoments) {
        Intent intent = new Intent("momentsdetailreturn");
        Bundle bundle = new Bundle();
        bundle.putSerializable("momentsdetailreturnparams", momentsParamsDataListInfo);
        intent.putExtra("isdelimtemoments", isDelImtemoments);
        intent.putExtra("delfindposition", newslistPosition);
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    /**
     * Share SDK results are forwarded first; exceptions are printed and swallowed so the video
     * branch below still runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            mShareAPI.onActivityResult(requestCode, resultCode, data);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // 1017 is the full-screen video request; its returned position, default 0, is applied to
        // the shared media player.
        if (resultCode == Activity.RESULT_OK && requestCode == 1017) {
            MediaHelp.getInstance().seekTo(data.getIntExtra("position", 0));
        }
    }

    /**
     * 显示更多弹框
     */
    private int mShowMorePopupWindowWidth;
    private int mShowMorePopupWindowHeight;

    /**
     * Builds the popup once, then toggles it: a second tap dismisses it. Listeners are bound again
     * on each show so they act on the post passed this time.
     */
    private void showCommentMore(View v, MomentsParamsDataLisInfo momentsInfo) {
        if (mMorePopupWindow == null) {
            View contentView = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.layout_more, null, false);
            mMorePopupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 需要设置一下此参数，点击外边可消失
            mMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 设置点击窗口外边窗口消失
            mMorePopupWindow.setOutsideTouchable(true);
            // 设置窗口可触摸
            mMorePopupWindow.setTouchable(true);
            // Measured without constraints so its size is known before the first show, for the
            // offset below.
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mShowMorePopupWindowWidth = contentView.getMeasuredWidth();
            mShowMorePopupWindowHeight = contentView.getMeasuredHeight();

            View collectView = mMorePopupWindow.getContentView();
            tvZanPop = (TextView) collectView.findViewById(R.id.tvZanPop);
            tvCommentPop = (TextView) collectView.findViewById(R.id.tvCommentPop);
        }

        if (mMorePopupWindow.isShowing()) {
            mMorePopupWindow.dismiss();
        } else {
            int xOff = v.getWidth();
            int yOff = v.getHeight();
            // Places the popup left of the anchor and centres it vertically on it. Example: a
            // 200x80 popup on a 40x40 icon gives x -(200+20) = -220 and y -(80+40)/2 = -60, so the
            // popup spans from 20 above to 20 below the icon and ends 20 left of it.
            mMorePopupWindow.showAsDropDown(v, -(mShowMorePopupWindowWidth + xOff / 2), -(mShowMorePopupWindowHeight + yOff) / 2);
            tvCommentPop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mMorePopupWindow.dismiss();

                    commentSave(momentsInfo, null);
                }
            });

            // The popup label follows the same isPraise "0" rule as tvZan.
            if (momentsInfo != null && !TextUtils.isEmpty(momentsInfo.isPraise) && momentsInfo.isPraise.equals("0")) {
                tvZanPop.setText("取消赞");
            } else {
                tvZanPop.setText("赞");
            }
            tvZanPop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mMorePopupWindow.dismiss();
                    doPraiseOrCancelPraise(momentsInfo);
                }
            });
        }

    }

}
