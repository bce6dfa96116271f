/*
 * Plays a single video in the player list inherited from the base activity, filled by two chained
 * POST requests. requestVideo fetches the video detail; on success requestExtraInfo fetches praise
 * and reply counts and share links, and displayVideoAndExtraInfo merges both into one list entry
 * and builds the share data. Overridden click callbacks drive praise, comment and share; a praise
 * without a token first opens the login screen and retries on a successful result. onStart and
 * onStop record the visit together with the time the screen was created.
 */
package com.teltavia.beibei.video.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.teltavia.basecomponet.entity.NewsEntity;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.NewCommentActivity;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.common.UserIntegralSystem;
import com.teltavia.beibei.common.VisitRecord;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.DoPraiseDataClass;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.dataclass.ShareDialogBean;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.dataclass.VideoDouyinDataClass;
import com.teltavia.beibei.family.speakOut.bean.NewBusinessDetail;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.AppUtil;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.videocomponet.activity.VideoDouYinListActivity;
import com.teltavia.videocomponet.option.DouyinAdapterOption;

import java.util.ArrayList;
import java.util.Date;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class BeibeiVideoDetailActivity extends VideoDouYinListActivity {

    /**
     * Intent extra key holding the Serializable list item that this screen shows.
     */
    public static final String EXTRA_NEWS_LIST_INFO = "EXTRA_NEWS_LIST_INFO";

    /**
     * Taken from the launching intent; every request, the share data and the comment page read the
     * item's id, title and source type from it.
     */
    private NewListItemDataClass.NewListInfo mExtraNewListInfo;

    /**
     * Set by the first response and read by displayVideoAndExtraInfo, which runs only after that
     * response.
     */
    private VideoDouyinDataClass.Data mVideoData;

    /**
     * Stays null until the second request succeeds; isExtraFunctionEnabled uses this to ignore
     * share clicks before then.
     */
    private ShareDialogBean mShareDialogBean;

    /**
     * The item views of the last thumbs-up click are kept so the praise result can update them,
     * even after a login round trip.
     */
    private ImageView mDoPraiseView;
    private TextView mDoPraiseCountView;

    private Date mIntoDate;//进入详情页的时间

    /**
     * Credentials are reloaded by getSessionIdAndToken before the extra-info request and after
     * login; an empty token makes a praise click open the login screen.
     */
    private UserClass user;
    private String sessionId = "";
    private String token = "";

    public static void start(Context context, NewListItemDataClass.NewListInfo mExtraNewListInfo) {
        Intent intent = new Intent(context, BeibeiVideoDetailActivity.class);
        intent.putExtra(BeibeiVideoDetailActivity.EXTRA_NEWS_LIST_INFO, mExtraNewListInfo);
        context.startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // mIntoDate is set in onCreate, which runs before onStart; the null end time marks the
        // visit as begun, and onStop passes the current time.
        VisitRecord.visitIntoDetailRecord(this, mExtraNewListInfo, mIntoDate, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        VisitRecord.visitIntoDetailRecord(this, mExtraNewListInfo, mIntoDate, new Date());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIntoDate = new Date();

        // Player options for this screen: the description is limited to three lines, horizontal
        // swipes and seekbar dragging are on, and vertical swipes are off.
        DouyinAdapterOption option = new DouyinAdapterOption()
                .setDesMaxLine(3)
                .setHorizonScroll(true)
                .setVerticalScroll(false)
                .setSeekbarScroll(true)
                .setBottomShowProgressDrawable(getResources().getDrawable(R.drawable.shape_detail_video_progress))
                .setIndicatorDrawable(getResources().getDrawable(R.drawable.shape_detail_video_progress_indicator));
        // adapter comes from the base activity.
        adapter.setOption(option);

        Intent intent = getIntent();
        if (intent != null) {
            mExtraNewListInfo = (NewListItemDataClass.NewListInfo) intent.getSerializableExtra(EXTRA_NEWS_LIST_INFO);
            requestVideo();
        }
    }

    private void requestVideo() {
        // First request, for the video detail of this item's id.
        RequestParams params = new RequestParams(Net.URL + "/info/getVideoDetail.html");
        params.addBodyParameter("id", mExtraNewListInfo.getId());
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("v", "1");
        x.http().post(params, new MainCallBack() {
            @Override
            public void onMySuccess(String result) {
                LogUtils.iTag(BeibeiVideoDetailActivity.this.getClass().getName(), result);
                VideoDouyinDataClass dataClass = new VideoDouyinDataClass();
                dataClass.getDataClassFromStr(result);
                // Success needs code "0" and a data object; mVideoData is stored before
                // requestExtraInfo so the later display can use it.
                if (dataClass.data != null && dataClass.code.equals("0")) {
                    mVideoData = dataClass.data;
                    requestExtraInfo();

                } else {
                    AppUtil.toast(BeibeiVideoDetailActivity.this, com.teltavia.beibei.R.string.loaddata_exception);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtil.toast(BeibeiVideoDetailActivity.this, com.teltavia.beibei.R.string.loaddata_exception);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Empty values are normalised to "". Any exception, including one from a null user, is only
     * printed, and sessionId and token keep their earlier values.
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
     * Second request, sent only after the video detail has arrived. It returns the praise and
     * reply counts, whether the user has already praised the item, and the share links for each
     * platform.
     */
    private void requestExtraInfo() {
        getSessionIdAndToken();
        RequestParams params = new RequestParams(Net.GET_NEW_BUSINESS_DETAIL);
        params.addBodyParameter("appId", Configs.appId);
        // The session and token go with the request only when a session exists; otherwise it is
        // sent without them.
        if (!TextUtils.isEmpty(sessionId)) {
            params.addBodyParameter("sessionId", sessionId);
            params.addBodyParameter("token", token);
        }
        params.addBodyParameter("type", "0");
        params.addBodyParameter("sourceId", mExtraNewListInfo.getId());
        params.addBodyParameter("sourceType", mExtraNewListInfo.getSourceType());

        LogUtils.iTag(getClass().getName(), "appId : " + Configs.appId + " ; sourceId : " + mExtraNewListInfo.getId() + " ; sourceType : " + mExtraNewListInfo.getSourceType());

        x.http().post(params, new MainCallBack() {
            @Override
            public void onMySuccess(String result) {
                LogUtils.iTag(BeibeiVideoDetailActivity.this.getClass().getName(), result);
                Gson gson = new Gson();
                NewBusinessDetail bean = gson.fromJson(result, NewBusinessDetail.class);
                // Here the code is numeric and 0 means success, unlike the string "0" in the other
                // responses.
                if (bean.getData() != null && bean.getCode() == 0) {
                    displayVideoAndExtraInfo(bean.getData());

                } else {
                    AppUtil.toast(BeibeiVideoDetailActivity.this, com.teltavia.beibei.R.string.loaddata_exception);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtil.toast(BeibeiVideoDetailActivity.this, com.teltavia.beibei.R.string.loaddata_exception);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Builds the one entry the player shows: counts and praise state from the second response,
     * video URL and online date from the first, synopsis from the list item and a fixed publisher
     * title from resources.
     */
    private void displayVideoAndExtraInfo(NewBusinessDetail.NewBusinessDetailInfo extraInfo) {
        NewsEntity entity = new NewsEntity();
        entity.setPraiseCount(extraInfo.getPraiseCount());
        entity.setReplyCount(extraInfo.getReplyCount());
        entity.setContentUrl(mVideoData.contentUrl);
        entity.setPublisherName(getString(com.teltavia.beibei.R.string.video_temp_fixed_dy_detail_title));
        entity.setSynopsis(mExtraNewListInfo != null ? mExtraNewListInfo.synopsis : "");
        entity.setOnlineDate(mVideoData.onlineDate);

        // The entry marks praise as 1 when the user has praised the item and 0 when not.
        entity.setThumbsUpState(extraInfo.isPraised() ? 1 : 0);
        LogUtils.iTag(this.getClass().getName(), "isPraised : " + extraInfo.isPraised());

        ArrayList<NewsEntity> dataList = new ArrayList<>();
        dataList.add(entity);
        adapter.setDataList(dataList);

        if (mShareDialogBean == null) {
            mShareDialogBean = new ShareDialogBean();
        }

        // Share title, text, image and link come from the list item, and the per-platform links
        // come from the second response.
        mShareDialogBean.shareImageUrl = mExtraNewListInfo.getShareImgUrl();
        mShareDialogBean.shareTitle = mExtraNewListInfo.getTitle();
        mShareDialogBean.shareUrl = mExtraNewListInfo.getShareUrl();
        mShareDialogBean.shareDescription = mExtraNewListInfo.getSynopsis();
        mShareDialogBean.newsId = mExtraNewListInfo.getId();
        mShareDialogBean.sourceType = mExtraNewListInfo.getSourceType();
        mShareDialogBean.shareUrlQQ = extraInfo.getShareUrlQQ();
        mShareDialogBean.shareUrlQzone = extraInfo.getShareUrlQzone();
        mShareDialogBean.shareUrlWx = extraInfo.getShareUrlWx();
        mShareDialogBean.shareUrlWxMoments = extraInfo.getShareUrlWxMoments();
        mShareDialogBean.shareUrlWeibo = extraInfo.getShareUrlWeibo();
    }

    private boolean isExtraFunctionEnabled() {
        return mShareDialogBean != null;
    }

    private void displayShareDialog() {
        // Only the share data is passed; every other argument is null or 0.
        BaseTools.getInstance().openShareDialog(this,
                null,
                null,
                mShareDialogBean,
                null,
                0,
                null, null, null
        );
    }

    /**
     * The views are stored before the token check so that onActivityResult can retry with the same
     * views after login.
     */
    private void tryDoPraise(ImageView doPraiseView, TextView doPraiseCountView) {
        mDoPraiseView = doPraiseView;
        mDoPraiseCountView = doPraiseCountView;

        if (TextUtils.isEmpty(token)) {//跳转登录
            // Request code 46081 is matched in onActivityResult to retry the praise after login.
            startActivityForResult(new Intent(this, LoginActivity.class), 46081);

        } else {
            doPraise();
        }
    }

    /**
     * Reached only with a non-empty token, which getSessionIdAndToken can only set after it has
     * loaded the user, so this.user is set here.
     */
    private void doPraise() {
        RequestParams params = new RequestParams(Net.URL + "/doPraise.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("userId", this.user.getUserId());
        params.addBodyParameter("title", mExtraNewListInfo.getTitle());
        params.addBodyParameter("type", "0");
        params.addBodyParameter("sourceId", mExtraNewListInfo.getId());
        params.addBodyParameter("v", "1");
        params.addBodyParameter("sourceType", mExtraNewListInfo.getSourceType());
        x.http().post(params, new MainCallBack() {
            @Override
            public void onMySuccess(String result) {
                DoPraiseDataClass dataClass = new DoPraiseDataClass();
                dataClass.getDataClassFromStr(result);

                // On success, a points dialog is shown when the response carries points, otherwise
                // a plain toast.
                if (dataClass.code.equals("0")) {
                    if (dataClass.data != null && !TextUtils.isEmpty(dataClass.data.point)) {
                        UserIntegralSystem.getInstance().createCustomDialog(getLayoutInflater(), BeibeiVideoDetailActivity.this, "点赞成功", dataClass.data.point);
                    } else {
                        AppUtil.toast(BeibeiVideoDetailActivity.this, "点赞成功");
                    }

                    if (mDoPraiseView != null) {
                        Glide.with(BeibeiVideoDetailActivity.this)
                                .load(R.drawable.dy_thumbsup_focus)
                                .into(mDoPraiseView);
                    }
                    if (mDoPraiseCountView != null) {
                        // The counter is raised locally from its displayed text, so "12" becomes
                        // 13 without another request.
                        int count = Integer.parseInt((String) mDoPraiseCountView.getText()) + 1;
                        mDoPraiseCountView.setText(String.valueOf(count));
                    }

                } else {
                    // A failure with a server message shows that message and still switches the
                    // icon to the praised image; a failure without a message only shows the
                    // generic failure toast.
                    if (!TextUtils.isEmpty(dataClass.msg)) {
                        AppUtil.toast(BeibeiVideoDetailActivity.this, dataClass.msg);
                        if (mDoPraiseView != null) {
                            Glide.with(BeibeiVideoDetailActivity.this)
                                    .load(R.drawable.dy_thumbsup_focus)
                                    .into(mDoPraiseView);
                        }

                    } else {
                        AppUtil.toast(BeibeiVideoDetailActivity.this, R.string.do_praise_failed);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                AppUtil.toast(BeibeiVideoDetailActivity.this, R.string.do_praise_failed);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * The comment page receives the item id as "columnsId" and the whole list item as
     * "newscontent".
     */
    private void toCommentPage() {
        Intent mIntent = new Intent(this, NewCommentActivity.class);
        mIntent.putExtra("columnsId", mExtraNewListInfo.getId());
        Bundle bundle = new Bundle();
        bundle.putSerializable("newscontent", mExtraNewListInfo);
        mIntent.putExtras(bundle);
        startActivity(mIntent);
    }

    @Override
    public void onThumbsUpClick(int position, View view) {
        // The clicked item view provides the thumbs-up icon and its counter, found by id.
        tryDoPraise((ImageView) view.findViewById(R.id.img1), (TextView) view.findViewById(R.id.zanCountTv));
    }

    @Override
    public void doCommentClick(int position) {
        toCommentPage();
    }

    @Override
    public void doShareClick(int position) {
        // Share clicks do nothing until the second request has built the share data.
        if (isExtraFunctionEnabled()) {
            displayShareDialog();
        }
    }

    @Override
    public void doHeadClick(int position) {
    }

    @Override
    public void backClick() {
        finish();
    }

    @Override
    public void topShareClick(int position) {
        if (isExtraFunctionEnabled()) {
            displayShareDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the login request code retries; the credentials are
        // reloaded first, and if the token is still empty tryDoPraise opens login again.
        if (resultCode == RESULT_OK) {  //登录
            switch (requestCode) {
                case 46081:
                    getSessionIdAndToken();
                    tryDoPraise(mDoPraiseView, mDoPraiseCountView);
                    break;
            }
        }
    }
}
