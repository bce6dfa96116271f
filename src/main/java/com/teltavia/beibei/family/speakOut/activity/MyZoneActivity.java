/*
 * Shows a user's zone: a cover image, avatar, nickname, verification badge and a paged list of
 * that user's moments in an XListView. The zone belongs to the logged-in user when no "zoneparams"
 * extra is passed, and otherwise to the user that extra carries. Each server call builds a
 * RequestObject from one of the private parameter holders and posts it asynchronously. An inner
 * callback then writes the result into the views or into mMomentsParamsDataClass, the list that
 * backs FindListAdapter. Praise, cancel-praise and comment actions re-fetch one moment's detail
 * and patch it in place, and changes go out as "momentsdetailreturn" broadcasts, which this screen
 * also receives between onCreate and onDestroy.
 */
package com.teltavia.beibei.family.speakOut.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.AuthenticatedActivity;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.bean.response.UserMessageDataClass;
import com.teltavia.beibei.common.UserIntegralSystem;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dao.UserDao;
import com.teltavia.beibei.dataclass.AuthenticatedDataClass;
import com.teltavia.beibei.dataclass.DataClass;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.family.speakOut.adapter.FindListAdapter;
import com.teltavia.beibei.family.speakOut.bean.AchieveUserDataClass;
import com.teltavia.beibei.family.speakOut.bean.AddUserCoverDataClass;
import com.teltavia.beibei.family.speakOut.bean.CancelPraiseDataClass;
import com.teltavia.beibei.family.speakOut.bean.CommentsDatasInfo;
import com.teltavia.beibei.family.speakOut.bean.DelMomentsInfoDataClass;
import com.teltavia.beibei.family.speakOut.bean.FindPraiseDataClass;
import com.teltavia.beibei.family.speakOut.bean.GetuiDataClass;
import com.teltavia.beibei.family.speakOut.bean.MomentsDetailDataClass;
import com.teltavia.beibei.family.speakOut.bean.MomentsParamsDataClass;
import com.teltavia.beibei.family.speakOut.bean.MomentsParamsDataLisInfo;
import com.teltavia.beibei.family.speakOut.bean.SelectUserCoverDataClass;
import com.teltavia.beibei.family.speakOut.inter.AuthentiCallBack;
import com.teltavia.beibei.interfacer.GetDataFromServerCallBackInterface;
import com.teltavia.beibei.interfacer.PickPhotoInterface;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.FindCommentUtils;
import com.teltavia.beibei.util.GetAuthStatusUtils;
import com.teltavia.beibei.util.GlideUtils;
import com.teltavia.beibei.util.RequestBuilder;
import com.teltavia.beibei.util.RequestDataAndGetNoteMsg;
import com.teltavia.beibei.view.DialogView;
import com.teltavia.beibei.view.ShapeImageViewHaveV;
import com.teltavia.beibei.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: 我的页面
 */
public class MyZoneActivity extends BaseActivity implements View.OnClickListener, AuthentiCallBack {

    @ID(value = "ivBack")
    private ImageView ivBack;

    /**
     * Pulling down calls refreshData; pulling up asks for the next page after the last loaded
     * item. The header view mViewHead is added to it in initControl.
     */
    @ID(value = "xlvFind")
    private XListView xlvFind;

    /**
     * The one list shared with FindListAdapter. Every clear, addAll, set or remove below is
     * followed by notifyDataSetChanged so the adapter never draws stale rows. Positions handed out
     * by the adapter callbacks index into this list.
     */
    private ArrayList<MomentsParamsDataLisInfo> mMomentsParamsDataClass;
    private FindListAdapter mFindListAdapter;
    /**
     * The moment passed in under "zoneparams". Null means the logged-in user's own zone; non-null
     * means the zone of its userId. Many branches below switch on this.
     */
    private MomentsParamsDataLisInfo mMomentsParamsDataLisInfo;

    /**
     * Request holders reused for every call of their kind; refreshUserInfo rewrites their
     * credentials on each onResume while leaving userId and paging fields alone.
     */
    private SelectUserCoverParams selectUserCoverParams;
    private AddUserCoverParams addUserCoverParams;
    private MomentsParams momentsParams;
    @ID(value = "tvClose")
    private TextView tvClose;
    private TextView tvChangeZonePic;
    private ImageView ivChangePicTransparent;
    private ImageView ivZonePic;
    private ImageView ivV;
    private List<String> imagePathList;
    /**
     * True while the cover-change controls are shown after a tap on ivChangePicTransparent;
     * cleared after a picture is picked or uploaded and when the controls are closed.
     */
    private boolean isShowChangePic = false;
    private View mViewHead;

    @ID(value = "ivZoneHeadPicHaveV")
    private ShapeImageViewHaveV ivZoneHeadPicHaveV;
    @ID(value = "tvZoneName")
    private TextView tvZoneName;

    private UserMessageDataClass mUserMessageDataClass;

    /**
     * Views of the delete-confirmation dialog. Ok sends the delete for mDelMomentParams and Cancel
     * only dismisses.
     */
    private View mDilogNoteView;
    private TextView tvNewsNoteOk;
    private TextView tvNewsNoteCancel;
    private TextView tvNewsNoteTitle;
    @ID(value = "flParentView")
    private FrameLayout flParentView;
    /**
     * Filled by the adapter's delMomentsInfo callback just before the dialog opens, and read when
     * Ok is tapped.
     */
    private DelMomentParams mDelMomentParams;
    private DialogView mDialogView;
    /**
     * Path of the picture being uploaded as cover; reset to empty after a successful upload.
     */
    private String uploadPictureStr = "";
    private LinearLayout llAttention;
    private LinearLayout llFans;
    private TextView tvAttentionNum;
    private TextView tvFansNum;
    /**
     * Holds the picker's result; only its first entry is uploaded.
     */
    ArrayList<String> mListPictureSelectorTemp = new ArrayList<String>();
    private TextView tvNoAuthentication;
    private TextView tvIsAuthentication;
    /**
     * Chooses which page the badge and fans views open. It is set by authentiCallback for the own
     * zone and by achieveUserCallBack for another user's zone.
     */
    private boolean isAuthentication = false;
    GetAuthStatusUtils getAuthStatusUtils;
    private AchieveUserParams achieveUserParams;
    private TextView tvUserName;
    /**
     * Copied from the extra, defaulting to "0", and stays null when no extra is passed. In that
     * case selectUserCoverParams.userId is empty, so the ownership tests in onClick and
     * PicOnLongClick stop at TextUtils.isEmpty before calling isMine.equals.
     */
    private String isMine;
    /**
     * True when the viewer owns the zone shown. isCurrentuser sets it synchronously, and
     * GetuiCallBack may overwrite it later when its answer arrives.
     */
    private boolean checkmyself;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_zone);
        // Runs after setContentView so that the layout the views come from is in place.
        initControl();
    }

    /**
     * Order matters: the receiver is registered first and the dialog and request holders are
     * built. The header is inflated and bound, and credentials are copied in. The own or other
     * zone branch then fires its first requests, the listeners and adapter are wired, and the
     * first page of moments is requested last.
     */
    private void initControl() {
        // Paired with unregisterReceiver in onDestroy.
        registerBoradcastReceiver();
        mMomentsParamsDataLisInfo = (MomentsParamsDataLisInfo) getIntent().getSerializableExtra("zoneparams");

        // Inflated without a parent; DialogView wraps it and shows or hides it as a whole.
        mDilogNoteView = LayoutInflater.from(mContext).inflate(R.layout.item_deltopic_note, null);
        mDialogView = new DialogView(mContext, mDilogNoteView);
        tvNewsNoteTitle = (TextView) mDilogNoteView.findViewById(R.id.tvNewsNoteTitle);
        tvNewsNoteTitle.setText("是否删除消息");
        tvNewsNoteOk = (TextView) mDilogNoteView.findViewById(R.id.tvNewsNoteOk);
        tvNewsNoteCancel = (TextView) mDilogNoteView.findViewById(R.id.tvNewsNoteCancel);
        tvNewsNoteOk.setOnClickListener(this);
        tvNewsNoteCancel.setOnClickListener(this);

        imagePathList = new ArrayList<String>();
        mMomentsParamsDataClass = new ArrayList<MomentsParamsDataLisInfo>();
        selectUserCoverParams = new SelectUserCoverParams();
        achieveUserParams = new AchieveUserParams();
        addUserCoverParams = new AddUserCoverParams();
        momentsParams = new MomentsParams();
        // Inflated once and added to xlvFind as its header below, so these lookups must happen on
        // mViewHead rather than on the activity.
        mViewHead = LayoutInflater.from(mContext).inflate(R.layout.item_myzonehead, null);

        ivChangePicTransparent = (ImageView) mViewHead.findViewById(R.id.ivChangePicTransparent);
        ivZonePic = (ImageView) mViewHead.findViewById(R.id.ivZonePic);
        ivZoneHeadPicHaveV = (ShapeImageViewHaveV) mViewHead.findViewById(R.id.ivZoneHeadPicHaveV);
        tvChangeZonePic = (TextView) mViewHead.findViewById(R.id.tvChangeZonePic);
        tvUserName = (TextView) mViewHead.findViewById(R.id.tvUserName);
        llAttention = (LinearLayout) mViewHead.findViewById(R.id.llAttention);
        llFans = (LinearLayout) mViewHead.findViewById(R.id.llFans);
        ivV = (ImageView) mViewHead.findViewById(R.id.ivV);
        tvNoAuthentication = (TextView) mViewHead.findViewById(R.id.tvNoAuthentication);
        tvIsAuthentication = (TextView) mViewHead.findViewById(R.id.tvIsAuthentication);
        tvAttentionNum = (TextView) mViewHead.findViewById(R.id.tvAttentionNum);
        tvFansNum = (TextView) mViewHead.findViewById(R.id.tvFansNum);


        llAttention.setOnClickListener(this);
        llFans.setOnClickListener(this);

        tvNoAuthentication.setOnClickListener(this);
        tvIsAuthentication.setOnClickListener(this);

        // When no session is stored, the holders keep null appId, token and sessionId, and
        // requests are still sent with those fields unset.
        mUserMessageDataClass = BaseTools.getInstance().getSessionIdAndToken(mContext);
        if (mUserMessageDataClass != null) {
            selectUserCoverParams.appId = Configs.appId;//查询用户背景
            selectUserCoverParams.token = mUserMessageDataClass.token;
            selectUserCoverParams.sessionId = mUserMessageDataClass.sessionId;

            addUserCoverParams.appId = Configs.appId;//上传用户背景
            addUserCoverParams.token = mUserMessageDataClass.token;
            addUserCoverParams.sessionId = mUserMessageDataClass.sessionId;

            momentsParams.appId = Configs.appId;//获取动态
            momentsParams.token = mUserMessageDataClass.token;
            momentsParams.sessionId = mUserMessageDataClass.sessionId;

            achieveUserParams.appId = Configs.appId;
            achieveUserParams.token = mUserMessageDataClass.token;
            achieveUserParams.sessionId = mUserMessageDataClass.sessionId;
        }
        // Every moments request from this screen carries listType "u".
        momentsParams.listType = "u";

        // For the own zone, name and avatar come from the local database. The badge comes from
        // GetAuthStatusUtils, which answers through authentiCallback, and the cover is requested
        // without a userId. For another zone, the extra's userId fills three holders and
        // achieveUser fetches avatar, name and badge status.
        if(mMomentsParamsDataLisInfo == null){
            initUserData();
            new GetAuthStatusUtils().getAuthStatus(mContext,this);
            selectUserCover(selectUserCoverParams);
        }else{
            selectUserCoverParams.userId = mMomentsParamsDataLisInfo.userId;
            momentsParams.userId = mMomentsParamsDataLisInfo.userId;
            achieveUserParams.userId = mMomentsParamsDataLisInfo.userId;
            // An extra without isMine is treated as "0".
            if(!TextUtils.isEmpty(mMomentsParamsDataLisInfo.isMine)){
                isMine = mMomentsParamsDataLisInfo.isMine;
            }else{
                isMine = "0";
            }
            selectUserCover(selectUserCoverParams);
            achieveUser(achieveUserParams);
        }

        ivChangePicTransparent.setOnClickListener(this);
        ivZoneHeadPicHaveV.setOnClickListener(this);

        tvChangeZonePic.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvZoneName.setOnClickListener(this);
        tvClose.setOnClickListener(this);

        // The adapter shares mMomentsParamsDataClass and reports row actions through
        // onMomentsInfoCallBack.
        mFindListAdapter = new FindListAdapter(mContext, mMomentsParamsDataClass, onMomentsInfoCallBack, 9);
        xlvFind.addHeaderView(mViewHead);
        xlvFind.setAdapter(mFindListAdapter);
        xlvFind.setPullLoadEnable(true);
        xlvFind.setPullRefreshEnable(true);
        // The footer starts hidden; stopLoadAndRegresh hides it again after each load finishes.
        xlvFind.mFooterView.hide();
        xlvFind.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // The next page is keyed on the last loaded item's id, createTime and replyCount.
                // For example, with 20 items loaded, the values of item 19 are sent. With an empty
                // list, the cursor keeps its previous values: null before any refresh and empty
                // strings after refreshData.
                if (mMomentsParamsDataClass != null && mMomentsParamsDataClass.size() > 0) {
                    momentsParams.lastId = mMomentsParamsDataClass.get(mMomentsParamsDataClass.size() - 1).id;
                    momentsParams.lastBusinessValue = mMomentsParamsDataClass.get(mMomentsParamsDataClass.size() - 1).createTime;
                    momentsParams.lastReplyCountValue = mMomentsParamsDataClass.get(mMomentsParamsDataClass.size() - 1).replyCount + "";
                }
                // MomentsCallBack captures isAdd when the request is sent, so an in-flight page
                // keeps appending even if a refresh resets the flag meanwhile.
                momentsParams.isAdd = true;
                getMoments(momentsParams);
            }
        });

        // First page: isAdd is still false and the cursor fields are null, so the callback
        // replaces the (empty) list.
        getMoments(momentsParams);
    }

    @Override
    protected void onResume() {
        // Credentials are re-read on every resume so later requests carry the current token. The
        // badge is re-fetched only for the own zone, because another user's badge comes from
        // achieveUser.
        super.onResume();
        refreshUserInfo();
        if(mMomentsParamsDataLisInfo == null){
            new GetAuthStatusUtils().getAuthStatus(mContext,this);
        }

    }

    /**
     * Only credentials are rewritten; userId, paging cursor and imgUrl in the holders keep their
     * values. With no stored session the holders keep the previous credentials.
     */
    private void refreshUserInfo() {
        mUserMessageDataClass = BaseTools.getInstance().getSessionIdAndToken(mContext);
        if (mUserMessageDataClass != null) {
            selectUserCoverParams.appId = Configs.appId;//查询用户背景
            selectUserCoverParams.token = mUserMessageDataClass.token;
            selectUserCoverParams.sessionId = mUserMessageDataClass.sessionId;

            addUserCoverParams.appId = Configs.appId;//上传用户背景
            addUserCoverParams.token = mUserMessageDataClass.token;
            addUserCoverParams.sessionId = mUserMessageDataClass.sessionId;

            momentsParams.appId = Configs.appId;//获取动态
            momentsParams.token = mUserMessageDataClass.token;
            momentsParams.sessionId = mUserMessageDataClass.sessionId;

            achieveUserParams.appId = Configs.appId;
            achieveUserParams.token = mUserMessageDataClass.token;
            achieveUserParams.sessionId = mUserMessageDataClass.sessionId;
        }
    }

    /**
     * Empty strings, not null, clear the cursor, and isAdd false makes MomentsCallBack clear the
     * list and scroll to the top before adding the first page.
     */
    private void refreshData() {
        momentsParams.isAdd = false;
        momentsParams.lastId = "";
        momentsParams.lastBusinessValue = "";
        momentsParams.lastReplyCountValue = "";
        getMoments(momentsParams);
    }

    /**
     * 获取用户神马信息（昵称，头像）
     */
    private void initUserData() {
        // The local user is the row with id 1, the same row isCurrentuser and GetuiCallBack read.
        UserDao userDao = new UserDao(mContext);
        UserClass uc = userDao.queryForId(1);
        boolean isLogin = false;
        if (uc != null) {
            // Any nonzero is_login counts as logged in.
            isLogin = uc.getIs_login() != 0;
        }
        // When logged out, tvUserName gets a single space and tvZoneName keeps whatever text it
        // already had.
        if (uc != null && isLogin) {
            tvZoneName.setText(uc.getNickname());
            tvUserName.setText(uc.getNickname());
        } else {
            tvUserName.setText(" ");
        }
        // The stored avatar is used only when both token and image URL are non-empty; otherwise an
        // empty string is passed to setHeadPic.
        if (uc == null || uc.getToken() == null || "".equals(uc.getToken()) || uc.getImg_url() == null || "".equals(uc.getImg_url())) {
            ivZoneHeadPicHaveV.setHeadPic("");
        } else {
            ivZoneHeadPicHaveV.setHeadPic(uc.getImg_url());
        }
    }

    @Override
    public void onClick(View v) {
        // Each id maps to one action. tvNoAuthentication, llFans and tvIsAuthentication share the
        // verification branch.
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivChangePicTransparent:
                // The first tap shows the change controls only when the viewer owns the zone: no
                // userId (own zone), isMine "1", or checkmyself. The next tap hides the two
                // buttons but leaves the transparent view visible.
                if (!isShowChangePic) {
                    // Any exception in the ownership test becomes a long toast instead of
                    // propagating out of the click handler.
                    try {
                        if(TextUtils.isEmpty(selectUserCoverParams.userId) || isMine.equals("1") || checkmyself ){
                            tvChangeZonePic.setVisibility(View.VISIBLE);
                            tvClose.setVisibility(View.VISIBLE);
                            ivChangePicTransparent.setVisibility(View.VISIBLE);
                            isShowChangePic = true;
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "背景设置失败！", Toast.LENGTH_LONG).show();
                    }
                } else {
                    tvClose.setVisibility(View.GONE);
                    tvChangeZonePic.setVisibility(View.GONE);
                    isShowChangePic = false;
                }
                break;
            case R.id.tvChangeZonePic:
                choicePhoto();
                break;
            // The transparent view is hidden only when isShowChangePic was already false; after a
            // normal tap-open it stays visible so the controls can be reopened.
            case R.id.tvClose:
                tvClose.setVisibility(View.GONE);
                tvChangeZonePic.setVisibility(View.GONE);
                if(!isShowChangePic){
                    ivChangePicTransparent.setVisibility(View.GONE);
                }
                isShowChangePic = false;
                break;
            case R.id.tvNewsNoteCancel:
                dimissDialog();
                break;
            // The list is not changed here. The row disappears when DelMomentsInfoCallBack
            // broadcasts the deletion and mBroadcastReceiver removes it by id.
            case R.id.tvNewsNoteOk:
                delMomentsInfo(mDelMomentParams);
                dimissDialog();
                break;
            case R.id.llAttention:
                // FansListActivity is opened with extra "gotofanslist" set to "0"; this works the
                // same on any zone.
                Intent fans = new Intent(mContext, FansListActivity.class);
                fans.putExtra("gotofanslist", "0");
                startActivity(fans);
                break;
            case R.id.tvNoAuthentication:
            case R.id.llFans:
            case R.id.tvIsAuthentication:
                // Refreshes checkmyself from the local row first. When that needs a getui round
                // trip, this tap still uses the value known now.
                isCurrentuser();
                // Since && binds tighter than ||, this reads: no extra, or an extra whose isMine
                // is "1", or checkmyself. For example, an extra with isMine "0" and checkmyself
                // false opens nothing.
                if(mMomentsParamsDataLisInfo == null || mMomentsParamsDataLisInfo != null && (!TextUtils.isEmpty(mMomentsParamsDataLisInfo.isMine) && mMomentsParamsDataLisInfo.isMine.equals("1") || checkmyself)){
                    Intent intent;
                    // Unverified goes to AuthenticatedActivity, verified to
                    // FindAlterAuthenticatedActivity.
                    if(!isAuthentication){//否
                        intent = new Intent(mContext, AuthenticatedActivity.class);
                    }else{//是
                        intent = new Intent(mContext, FindAlterAuthenticatedActivity.class);
                    }
                    startActivity(intent);
                }
                break;
        }
    }

    private void choicePhoto() {
        // The limit is 9 minus imagePathList's size; this class only creates that list, so the
        // count sent is 9.
        BaseTools.getInstance().getPicPickPhoto(9 - imagePathList.size(), new PickPhotoInterface() {// 获取图片
            @Override
            public void callBackPickPhoto(List<String> mListPicturePath) {
                // The temp list is emptied before reuse so index 0 is the first picture of this
                // pick, not of an earlier one.
                if (mListPictureSelectorTemp == null) {
                    mListPictureSelectorTemp = new ArrayList<String>();
                }
                if (mListPictureSelectorTemp.size() > 0) {
                    mListPictureSelectorTemp.clear();
                }
                isShowChangePic = false;
                mListPictureSelectorTemp.addAll(mListPicturePath);
                dealPicture(mListPictureSelectorTemp.get(0)); // 处理图片
                // The upload is asynchronous, so the dialog shown after starting it still covers
                // the wait. It is dismissed when the upload request completes.
                showProgressDialog("图片加载中，请稍候...", false);
            }

        });
    }

    @Override
    public void authentiCallback(AuthenticatedDataClass adc) {
        if(adc != null && adc.code != null && adc.code.equals("0")){
            switch (adc.data){
                case 0:
                    isAuthentication = true;
                    tvNoAuthentication.setVisibility(View.VISIBLE);
                    tvIsAuthentication.setVisibility(View.GONE);
                    break;
                case 1:
                    isAuthentication = false;
                    tvNoAuthentication.setVisibility(View.VISIBLE);
                    tvIsAuthentication.setVisibility(View.GONE);
                    break;
                case 7:
                    isAuthentication = true;
                    tvNoAuthentication.setVisibility(View.VISIBLE);
                    tvIsAuthentication.setVisibility(View.GONE);
                    break;
                case 3:
                    isAuthentication = true;
                    tvNoAuthentication.setVisibility(View.GONE);
                    tvIsAuthentication.setVisibility(View.VISIBLE);
                    break;
            }
        }else{
            isAuthentication = false;
            tvNoAuthentication.setVisibility(View.VISIBLE);
            tvIsAuthentication.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to request code 2012 is handled; its "picUrl" extra is uploaded
        // as the new cover.
        if (resultCode == RESULT_OK && requestCode == 2012) {
            isShowChangePic = false;
            dealPicture(data.getStringExtra("picUrl"));
        }
    }

    /**
     * The parameter shadows the field of the same name, so the values read here are the request
     * holder's. For the own zone, userId is null and sent as such.
     */
    private void selectUserCover(final SelectUserCoverParams mUserMessageDataClass) {
        RequestBuilder.RequestObject ro = new RequestBuilder.RequestObject();
        ro.method = "moments/selectUserCover.html";
        ro.map.put("appId", mUserMessageDataClass.appId);
        ro.map.put("sessionId", mUserMessageDataClass.sessionId);
        ro.map.put("token", mUserMessageDataClass.token);
        ro.map.put("userId", mUserMessageDataClass.userId);
        SelectUserCoverDataClass sucdc = new SelectUserCoverDataClass();
        RequestDataAndGetNoteMsg.getInstance().postAsynGetData(ro, new selectUserCoverCallBack(), sucdc);
    }

    /**
     * 添加我的背景
     *
     * @param mUserMessageDataClass
     */
    private void addUserCover(final AddUserCoverParams mUserMessageDataClass) {
        RequestBuilder.RequestObject ro = new RequestBuilder.RequestObject();
        ro.method = "moments/addUserCover.html";
        ro.map.put("appId", mUserMessageDataClass.appId);
        ro.map.put("sessionId", mUserMessageDataClass.sessionId);
        ro.map.put("imgUrl", mUserMessageDataClass.imgUrl);
        ro.map.put("token", mUserMessageDataClass.token);
        AddUserCoverDataClass aucdc = new AddUserCoverDataClass();
        RequestDataAndGetNoteMsg.getInstance().postAsynGetData(ro, new addUserCoverCallBack(), aucdc);
    }

    /**
     * 处理图片
     *
     * @param picUrl
     */
    private void dealPicture(String picUrl) {
        if (!TextUtils.isEmpty(picUrl)) {
            uploadPictureStr = picUrl;
        } else {
            uploadPictureStr = "";
        }
        //上传图片
        addUserCoverParams.imgUrl = uploadPictureStr;
        addUserCover(addUserCoverParams);
    }

    /**
     * A new MomentsCallBack is made per request with the isAdd value of this moment. The map key
     * lastReplayCountValue carries the field lastReplyCountValue, and that key string is what the
     * request sends.
     */
    private void getMoments(final MomentsParams mMomentsParams) {
        RequestBuilder.RequestObject ro = new RequestBuilder.RequestObject();
        ro.method = "moments/getMoments.html";
        ro.map.put("appId", mMomentsParams.appId);
        ro.map.put("sessionId", mMomentsParams.sessionId);
        ro.map.put("token", mMomentsParams.token);
        ro.map.put("lastId", mMomentsParams.lastId);
        ro.map.put("userId", mMomentsParams.userId);
        ro.map.put("topicId", mMomentsParams.topicId);
        ro.map.put("lastBusinessValue", mMomentsParams.lastBusinessValue);
        ro.map.put("listType", mMomentsParams.listType);
        ro.map.put("lastReplayCountValue", mMomentsParams.lastReplyCountValue);
        MomentsParamsDataClass mpdc = new MomentsParamsDataClass();
        RequestDataAndGetNoteMsg.getInstance().postAsynGetData(ro, new MomentsCallBack(mMomentsParams.isAdd), mpdc);
    }

    /**
     * 停止加载，刷新
     */
    private void stopLoadAndRegresh(XListView xListView) {
        if (xListView != null) {
            xListView.stopLoadMore();
            xListView.stopRefresh();
            xListView.mFooterView.hide();
        }
    }

    /**
     * 删除动态
     */
    private void delMomentsInfo(DelMomentParams delMomentParams) {
        RequestBuilder.RequestObject ro = new RequestBuilder.RequestObject();
        ro.method = "moments/delMomentsInfo.html";
        ro.map.put("id", delMomentParams.momentsParamsDataListnfo.id);
        ro.map.put("sessionId", delMomentParams.sessionId);
        ro.map.put("token", delMomentParams.token);
        DelMomentsInfoDataClass dmidc = new DelMomentsInfoDataClass();
        RequestDataAndGetNoteMsg.getInstance().postAsynGetData(ro, new DelMomentsInfoCallBack(delMomentParams.position), dmidc);
    }

    /**
     * Handles the cover lookup started in initControl.
     */
    private class selectUserCoverCallBack implements GetDataFromServerCallBackInterface {
        @Override
        public void success(String msg, DataClass dc) {
            SelectUserCoverDataClass sucdc = (SelectUserCoverDataClass) dc;
            // An empty or failed URL leaves the placeholder drawable.
            GlideUtils.loadImageUrl(ivZonePic, sucdc.data, R.drawable.news_defalut_4x3);
            // Ownership is checked before deciding whether to offer the change controls.
            isCurrentuser();
            // An own zone without a cover opens the change controls straight away.
            if (TextUtils.isEmpty(sucdc.data) && checkmyself) {
                tvChangeZonePic.setVisibility(View.VISIBLE);
                tvClose.setVisibility(View.VISIBLE);
                isShowChangePic = true;
            }
        }

        @Override
        public void error(String msg) {
            showToast(msg);
        }

        @Override
        public void finish() {
        }
    }

    /**
     * A non-empty data string is taken as the new cover URL; an empty one only shows a failure
     * toast.
     */
    private class addUserCoverCallBack implements GetDataFromServerCallBackInterface {
        @Override
        public void success(String msg, DataClass dc) {
            AddUserCoverDataClass aucdc = (AddUserCoverDataClass) dc;
            if (!TextUtils.isEmpty(aucdc.data) && !aucdc.data.equals("")) {
                GlideUtils.loadImageUrl(ivZonePic, aucdc.data, R.drawable.news_defalut_4x3);
                tvChangeZonePic.setVisibility(View.GONE);
                ivChangePicTransparent.setVisibility(View.VISIBLE);
                tvClose.setVisibility(View.GONE);
                isShowChangePic = false;
                uploadPictureStr = "";
                // The dialog is dismissed here and again in finish; the second call covers the
                // empty-data path.
                dismissProgressDialog();
            } else {
                showToast("图片设置失败----->>> MyZoneActivity");
            }
        }

        @Override
        public void error(String msg) {
            showToast(msg);
        }

        @Override
        public void finish() {
            dismissProgressDialog();
        }
    }

    /**
     * Handles both first pages and appended pages, depending on the flag captured when the request
     * was made.
     */
    private class MomentsCallBack implements GetDataFromServerCallBackInterface {
        private boolean isAdd;

        public MomentsCallBack(boolean isAdd) {
            this.isAdd = isAdd;
        }

        @Override
        public void success(String msg, DataClass dc) {
            MomentsParamsDataClass mpdc = (MomentsParamsDataClass) dc;
            if (mpdc != null && mpdc.data != null && mpdc.data.dataList != null) {
                // Replacing clears old rows and scrolls to the top; appending keeps them and adds
                // the new page after the last item.
                if (!isAdd) {
                    mMomentsParamsDataClass.clear();
                    xlvFind.smoothScrollToPosition(0);
                }
                mMomentsParamsDataClass.addAll(mpdc.data.dataList);
                mFindListAdapter.notifyDataSetChanged();
            } else {
                showToast(Configs.NOTE_MSG);
            }
        }

        @Override
        public void error(String msg) {
            if (!TextUtils.isEmpty(msg)) {
                showToast(msg);
            } else {
                showToast(Configs.INTENT_ERROR);
            }
        }

        @Override
        public void finish() {
            // Stops the pull indicators once the request is done, whatever its result.
            stopLoadAndRegresh(xlvFind);
        }

    }

    /**
     * Confirms a delete; the row itself is removed through the broadcast path.
     */
    private class DelMomentsInfoCallBack implements GetDataFromServerCallBackInterface {
        private int position;

        public DelMomentsInfoCallBack(int position) {
            this.position = position;
        }

        @Override
        public void success(String msg, DataClass dc) {
            // The index is checked against the current size because the list may have been
            // replaced since the tap; out of range means no broadcast, though the toast still
            // shows.
            if (mMomentsParamsDataClass != null && mMomentsParamsDataClass.size() > position) {
                sendBroadcast(true, mMomentsParamsDataClass.get(position), position);
            }
            // The server's message wins over the fixed success text.
            if (dc != null && !TextUtils.isEmpty(dc.msg)) {
                showToast(dc.msg);
            } else {
                showToast("删除成功");
            }
        }

        @Override
        public void error(String msg) {
            if (!TextUtils.isEmpty(msg)) {
                showToast(msg);
            } else {
                showToast(Configs.COMMENT_FAIL);
            }

        }

        @Override
        public void finish() {
        }

    }

    /**
     * 点赞
     */
    private void findDoPraise(final int postion, final DoPraiseParams doPraiseParams) {
        RequestBuilder.RequestObject ro = new RequestBuilder.RequestObject();
        ro.method = "doPraise.html";
        ro.map.put("appId", doPraiseParams.appId);
        ro.map.put("sessionId", doPraiseParams.sessionId);
        ro.map.put("token", doPraiseParams.token);
        ro.map.put("userId", doPraiseParams.userId);
        ro.map.put("title", doPraiseParams.title);
        ro.map.put("type", doPraiseParams.type);
        ro.map.put("sourceId", doPraiseParams.sourceId);
        ro.map.put("v", doPraiseParams.v);
        ro.map.put("sourceType", doPraiseParams.sourceType);
        FindPraiseDataClass fpdc = new FindPraiseDataClass();
        RequestDataAndGetNoteMsg.getInstance().postAsynGetData(ro, new PraiseCallBack(postion, doPraiseParams), fpdc);
    }

    /**
     * Sends only credentials, sourceType, sourceId and v; the other DoPraiseParams fields are kept
     * for the detail refresh in the callback.
     */
    private void cancelPraiseFun(final int postion, final DoPraiseParams doPraiseParams) {
        RequestBuilder.RequestObject ro = new RequestBuilder.RequestObject();
        ro.method = "cancelPraise.html";
        ro.map.put("appId", doPraiseParams.appId);
        ro.map.put("sessionId", doPraiseParams.sessionId);
        ro.map.put("token", doPraiseParams.token);
        ro.map.put("sourceType", doPraiseParams.sourceType);
        ro.map.put("sourceId", doPraiseParams.sourceId);
        ro.map.put("v", doPraiseParams.v);
        CancelPraiseDataClass cpdc = new CancelPraiseDataClass();
        RequestDataAndGetNoteMsg.getInstance().postAsynGetData(ro, new CancelPraiseCallBack(postion, doPraiseParams), cpdc);
    }

    /**
     * Holds the row position and request values so the success path can re-fetch that moment.
     */
    private class PraiseCallBack implements GetDataFromServerCallBackInterface {
        private int postion;
        private DoPraiseParams doPraiseParams;

        public PraiseCallBack(int postion, DoPraiseParams doPraiseParams) {
            this.postion = postion;
            this.doPraiseParams = doPraiseParams;
        }

        @Override
        public void success(String msg, DataClass dc) {
            FindPraiseDataClass fpdc = (FindPraiseDataClass) dc;
            // A null result does nothing. When isSuccess is set, a non-empty point opens the
            // integral dialog; otherwise the server message or a fixed text is toasted. The
            // moment's detail is then re-fetched. When isSuccess is false, a failure toast is
            // shown instead.
            if (fpdc != null && fpdc.data != null) {
                if (fpdc.data.isSuccess) {
                    if (fpdc.data != null && !TextUtils.isEmpty(fpdc.data.point)) {
                        UserIntegralSystem uis = UserIntegralSystem.getInstance();
                        uis.createCustomDialog((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE), mContext, "点赞成功", fpdc.data.point);
                    } else if (!TextUtils.isEmpty(fpdc.msg)) {
                        showToast(fpdc.msg);
                    } else {
                        showToast("点赞成功");
                    }
                    // The detail request rebuilds the row's praise and comment data rather than
                    // editing it locally.
                    MomentsDetailActivity.MomentsTopicDetailParams topicDetailParams = new MomentsDetailActivity.MomentsTopicDetailParams();
                    if (mUserMessageDataClass != null) {
                        topicDetailParams.appId = Configs.appId;
                        topicDetailParams.sessionId = mUserMessageDataClass.sessionId;
                        topicDetailParams.token = mUserMessageDataClass.token;
                    }
                    if (doPraiseParams != null) {
                        topicDetailParams.id = doPraiseParams.id;
                    }
                    getMomentsDetail(postion, topicDetailParams);
                } else {
                    showToast("点赞失败");
                }
            }
        }

        @Override
        public void error(String msg) {
            if (!TextUtils.isEmpty(msg)) {
                showToast(msg);
            }
        }

        @Override
        public void finish() {
        }

    }

    /**
     * Same carrying of position and values as PraiseCallBack.
     */
    private class CancelPraiseCallBack implements GetDataFromServerCallBackInterface {
        private int postion;
        private DoPraiseParams doPraiseParams;

        public CancelPraiseCallBack(int postion, DoPraiseParams doPraiseParams) {
            this.postion = postion;
            this.doPraiseParams = doPraiseParams;
        }

        @Override
        public void success(String msg, DataClass dc) {
            // The row is flagged locally first so the list reacts at once. getMomentsDetail then
            // overwrites isPraise when the detail comes back with data.
            if (mMomentsParamsDataClass != null && mMomentsParamsDataClass.size() > postion) {
                mMomentsParamsDataClass.get(postion).isPraise = "1";
                mMomentsParamsDataClass.get(postion).isShowCommentAndPraise = false;
                MyZoneActivity.this.showToast("取消点赞成功");

                MomentsDetailActivity.MomentsTopicDetailParams topicDetailParams = new MomentsDetailActivity.MomentsTopicDetailParams();
                if (mUserMessageDataClass != null) {
                    topicDetailParams.appId = Configs.appId;
                    topicDetailParams.sessionId = mUserMessageDataClass.sessionId;
                    topicDetailParams.token = mUserMessageDataClass.token;
                }
                if (doPraiseParams != null) {
                    topicDetailParams.id = doPraiseParams.id;
                }
                getMomentsDetail(postion, topicDetailParams);
            }
        }

        @Override
        public void error(String msg) {
            if (!TextUtils.isEmpty(msg)) {
                showToast(msg);
            }
        }

        @Override
        public void finish() {
        }

    }

    /**
     * Safe to call whether or not the dialog was ever shown.
     */
    private void dimissDialog() {
        if (mDialogView != null) {
            mDialogView.dismiss();
        }
    }

    /**
     * 获取详情
     *
     * @param mop
     */
    private void getMomentsDetail(final int position, final MomentsDetailActivity.MomentsTopicDetailParams mop) {
        RequestBuilder.RequestObject ro = new RequestBuilder.RequestObject();
        ro.method = "moments/getMomentsDetail.html";
        ro.map.put("appId", mop.appId);
        ro.map.put("sessionId", mop.sessionId);
        ro.map.put("token", mop.token);
        ro.map.put("id", mop.id);
        MomentsDetailDataClass mddc = new MomentsDetailDataClass();
        MomentsDetailCallBack mdcb = new MomentsDetailCallBack(position);
        mdcb.id = mop.id;
        RequestDataAndGetNoteMsg.getInstance().postAsynGetData(ro, mdcb, mddc);
    }

    /**
     * Patches a single row with fresh detail data and broadcasts it.
     */
    private class MomentsDetailCallBack implements GetDataFromServerCallBackInterface {
        private int position;

        private String id;

        public MomentsDetailCallBack(int position) {
            this.position = position;
        }

        /**
         * Looks up by id first because a refresh or page load may shift rows between request and
         * reply. Example: id "42" now at index 5 gives 5; an id no longer loaded gives -1. Without
         * an id, the original position is used only if still in range.
         */
        private int findMomentPosition() {
            if (TextUtils.isEmpty(id)) {
                return position < mMomentsParamsDataClass.size() ? position : -1;
            }
            for (int i = 0; i < mMomentsParamsDataClass.size(); i++) {
                if (id.equals(mMomentsParamsDataClass.get(i).id)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public void success(String msg, DataClass dc) {
            MomentsDetailDataClass mddc = (MomentsDetailDataClass) dc;
            // This local position shadows the field and is the one used below; -1 drops the reply.
            int position = findMomentPosition();
            if (position < 0) {
                return;
            }
            // The inline comment and praise box is closed whether or not detail data came back.
            mMomentsParamsDataClass.get(position).isShowCommentAndPraise = false;
            if (mddc != null && mddc.data != null) {
                mMomentsParamsDataClass.get(position).userPraise = mddc.data.userPraise;
                mMomentsParamsDataClass.get(position).isPraise = mddc.data.isPraise;
                // Praises are always replaced, while comments are replaced only when the reply has
                // at least one, so an empty comment list keeps the old ones.
                mMomentsParamsDataClass.get(position).praisesDatas.clear();
                mMomentsParamsDataClass.get(position).praisesDatas.addAll(mddc.data.praisesDatas);
                if (mddc.data.commentsDatas != null && mddc.data.commentsDatas.size() > 0) {
                    mMomentsParamsDataClass.get(position).commentsDatas.clear();
                    mMomentsParamsDataClass.get(position).commentsDatas.addAll(mddc.data.commentsDatas);
                }
            }
            // A non-delete broadcast; this screen's own receiver then sets the same object back at
            // the same index.
            sendBroadcast(false, mMomentsParamsDataClass.get(position), position);
            mFindListAdapter.notifyDataSetChanged();
        }

        @Override
        public void error(String msg) {
        }

        @Override
        public void finish() {
        }
    }

    /**
     * 点赞
     */
    private class DoPraiseParams {
        private String appId;
        private String sessionId;
        private String token;
        private String id;
        private String sourceId;
        private String title;
        private String userId;
        private String type;
        private String v;
        private String sourceType;
    }

    /**
     * 删除动态
     */
    private class DelMomentParams {
        private String sessionId;
        private String token;
        private MomentsParamsDataLisInfo momentsParamsDataListnfo;
        private int position;

    }

    /**
     * 广播监听动态
     */
    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int postion = -1;
            boolean isDelMoment = intent.getBooleanExtra("isdelimtemoments", false);
            MomentsParamsDataLisInfo mMomentsParamsDataLisInfo = (MomentsParamsDataLisInfo) intent.getSerializableExtra("momentsdetailreturnparams");
            if (mMomentsParamsDataClass != null && mMomentsParamsDataLisInfo != null && !TextUtils.isEmpty(mMomentsParamsDataLisInfo.id)) {
                for (int i = 0; i < mMomentsParamsDataClass.size(); i++) {
                    if (!TextUtils.isEmpty(mMomentsParamsDataClass.get(i).id) && mMomentsParamsDataClass.get(i).id.equals(mMomentsParamsDataLisInfo.id)) {
                        postion = i;
                        break;
                    }
                }
            }
            if (isDelMoment) {
                // A delete for a moment not in the list is ignored.
                if (postion == -1 || mMomentsParamsDataClass.size() <= postion) {
                    return;
                }
                mMomentsParamsDataClass.remove(postion);
                mFindListAdapter.notifyDataSetChanged();
                return;
            } else if (mMomentsParamsDataLisInfo != null && mMomentsParamsDataClass != null && postion >= 0 && mMomentsParamsDataClass.size() > postion) {
                mMomentsParamsDataClass.set(postion, mMomentsParamsDataLisInfo);
                mFindListAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 发送动态变更广播
     *
     * @param isDelMoment
     * @param momentsParamsDataLisInfo
     */
    private void sendBroadcast(boolean isDelMoment, MomentsParamsDataLisInfo momentsParamsDataLisInfo, int postion) {
        Intent intent = new Intent("momentsdetailreturn");
        Bundle bundle = new Bundle();
        bundle.putSerializable("momentsdetailreturnparams", momentsParamsDataLisInfo);
        intent.putExtra("isdelimtemoments", isDelMoment);
        intent.putExtras(bundle);
        mContext.sendBroadcast(intent);
    }

    /**
     * Request fields for achieveUser, filled in initControl and refreshUserInfo.
     */
    private class AchieveUserParams {
        private String sessionId;
        private String appId;
        private String userId;
        private String token;
    }

    /**
     * 查询我的背景请求字段
     */
    private class SelectUserCoverParams {
        private String userId;
        private String appId;
        private String sessionId;
        private String token;
    }

    /**
     * 上传我的背景请求字段
     */
    private class AddUserCoverParams {
        private String appId;
        private String sessionId;
        private String token;
        private String imgUrl;
    }

    /**
     * 获取动态请求参数
     */
    private class MomentsParams {
        private String appId;
        private String sessionId;
        private String token;
        private String lastBusinessValue;
        private String lastId;
        private String userId;
        public boolean isAdd;
        private String listType;
        private String lastReplyCountValue;
        private String topicId;
    }

    /**
     * Handles another user's profile. Status -1 and 1 mean unverified and 0 and 7 set the flag but
     * keep the unverified view. 3 shows the verified view, and any other value leaves flag and
     * views unchanged. The avatar and nickname are always applied afterwards.
     */
    private class achieveUserCallBack implements GetDataFromServerCallBackInterface {
        @Override
        public void success(String msg, DataClass dc) {
            AchieveUserDataClass audc = (AchieveUserDataClass) dc;
            switch (audc.data.authStatus){
                case -1:
                    isAuthentication = false;
                    tvNoAuthentication.setVisibility(View.VISIBLE);
                    tvIsAuthentication.setVisibility(View.GONE);
                    break;
                case 0:
                    isAuthentication = true;
                    tvNoAuthentication.setVisibility(View.VISIBLE);
                    tvIsAuthentication.setVisibility(View.GONE);
                    break;
                case 1:
                    isAuthentication = false;
                    tvNoAuthentication.setVisibility(View.VISIBLE);
                    tvIsAuthentication.setVisibility(View.GONE);
                    break;
                case 7:
                    isAuthentication = true;
                    tvNoAuthentication.setVisibility(View.VISIBLE);
                    tvIsAuthentication.setVisibility(View.GONE);
                    break;
                case 3:
                    isAuthentication = true;
                    tvNoAuthentication.setVisibility(View.GONE);
                    tvIsAuthentication.setVisibility(View.VISIBLE);
                    break;
            }
            ivZoneHeadPicHaveV.setHeadPic(audc.data.avatar);
            tvZoneName.setText(audc.data.nickName);
            tvUserName.setText(audc.data.nickName);
        }

        @Override
        public void error(String msg) {

        }

        @Override
        public void finish() {
        }
    }

    /**
     * Called only for another user's zone, with that user's id.
     */
    private void achieveUser(final AchieveUserParams aup) {
        RequestBuilder.RequestObject ro = new RequestBuilder.RequestObject();
        ro.method = "/achieveUser.html";
        ro.map.put("appId", aup.appId);
        ro.map.put("sessionId", aup.sessionId);
        ro.map.put("token", aup.token);
        ro.map.put("userId", aup.userId);
        AchieveUserDataClass audc = new AchieveUserDataClass();
        RequestDataAndGetNoteMsg.getInstance().postAsynGetData(ro, new achieveUserCallBack(), audc);
    }

    /**
     * Needs a local row with a token, otherwise false. If the row has no userId, getui fetches it
     * and checkmyself keeps its old value until GetuiCallBack sets it. With an extra, the ids are
     * compared and a match also triggers getui. With no extra, the own zone is assumed and it is
     * set true.
     */
    private void isCurrentuser() {
        UserDao userDao = new UserDao(mContext);
        UserClass uc = userDao.queryForId(1);
        if(uc != null && !TextUtils.isEmpty(uc.getToken())){
            if(TextUtils.isEmpty(uc.getUserId())){
                getui(uc.token);
            }else if(mMomentsParamsDataLisInfo != null){
                if((!TextUtils.isEmpty(uc.getUserId()) && !TextUtils.isEmpty(mMomentsParamsDataLisInfo.userId)) && mMomentsParamsDataLisInfo.userId.equals(uc.getUserId())){//相等为自己的
                    checkmyself = true;
                    getui(uc.token);
                }else{
                    checkmyself = false;
                }
            }else{
                checkmyself = true;
            }
        }
        else{
            checkmyself = false;
        }
    }
    /**
     * 获取个推信息得到userId
     */
    private void getui(final String token) {
        RequestBuilder.RequestObject ro = new RequestBuilder.RequestObject();
        ro.method = "/getui.html";
        ro.map.put("appId", Configs.appId);
        ro.map.put("token", token);
        GetuiDataClass gdc = new GetuiDataClass();
        RequestDataAndGetNoteMsg.getInstance().postAsynGetData(ro, new GetuiCallBack(), gdc);
    }

    /**
     * Fills name and avatar from the reply, stores the returned id in local row 1 and recomputes
     * checkmyself.
     */
    private class GetuiCallBack implements GetDataFromServerCallBackInterface {
        @Override
        public void success(String msg, DataClass dc) {
            GetuiDataClass gdc = (GetuiDataClass) dc;
            if (gdc != null && gdc.data != null) {
                tvUserName.setText(gdc.data.nickName);
                tvZoneName.setText(gdc.data.nickName);
                ivZoneHeadPicHaveV.setHeadPic(gdc.data.avatar);
            }

            if(gdc != null && gdc.data != null && !TextUtils.isEmpty(gdc.data.id)){
                UserDao ud = new UserDao(mContext);
                UserClass c = ud.queryForId(1);
                // The returned id is written to the local row so later isCurrentuser calls can
                // compare ids without another request.
                c.setUserId(gdc.data.id);
                UserDao ud1 = new UserDao(mContext);
                ud1.update(c);

                // True only when an extra is present and its userId equals the returned id; with
                // no extra this sets false, and own-zone checks elsewhere rely on the null extra
                // or empty userId instead.
                if ((mMomentsParamsDataLisInfo != null && !TextUtils.isEmpty(mMomentsParamsDataLisInfo.userId) && mMomentsParamsDataLisInfo.userId.equals(gdc.data.id))) {
                    checkmyself = true;
                }else{
                    checkmyself = false;
                }
            }else{
                checkmyself = false;
            }
        }

        @Override
        public void error(String msg) {
            showToast(msg);
        }

        @Override
        public void finish() {
        }
    }

    /**
     * Same ownership test as the tap on ivChangePicTransparent, but it does not set
     * isShowChangePic, and returning true consumes the long press.
     */
    private class PicOnLongClick implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            try {
                if(TextUtils.isEmpty(selectUserCoverParams.userId) || isMine.equals("1") || checkmyself ){
                    tvChangeZonePic.setVisibility(View.VISIBLE);
                    tvClose.setVisibility(View.VISIBLE);
                    ivChangePicTransparent.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "背景设置失败！", Toast.LENGTH_LONG).show();
            }
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initControl; without it the activity would keep receiving
        // broadcasts after it is destroyed.
        mContext.unregisterReceiver(mBroadcastReceiver);
    }
    /**
     * 注册广播
     */
    private void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("momentsdetailreturn");
        // 注册广播
        mContext.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Receives row actions from FindListAdapter, each with the row's position in
     * mMomentsParamsDataClass.
     */
    private FindListAdapter.OnMomentsInfoCallBack onMomentsInfoCallBack = new FindListAdapter.OnMomentsInfoCallBack() {

        @Override
        public void delMomentsInfo(int postion, final MomentsParamsDataLisInfo mMomentsPraisesInfo) {
            // Only stores what the delete needs and opens the confirmation; the request is sent
            // when Ok is tapped.
            mDelMomentParams = null;
            mDelMomentParams = new DelMomentParams();
            mDelMomentParams.sessionId = mUserMessageDataClass.sessionId;
            mDelMomentParams.token = mUserMessageDataClass.token;
            mDelMomentParams.position = postion;
            mDelMomentParams.momentsParamsDataListnfo = mMomentsPraisesInfo;
            mDialogView.show();
        }

        @Override
        public void doPraise(int postion, final MomentsParamsDataLisInfo mMomentsPraisesInfo) {
            DoPraiseParams findListPraiseParams = new DoPraiseParams();
            if (mUserMessageDataClass != null) {
                findListPraiseParams.appId = Configs.appId;
                findListPraiseParams.token = mUserMessageDataClass.token;
                findListPraiseParams.sessionId = mUserMessageDataClass.sessionId;
            }
            // Fixed request values, with userId and sourceId blanked and then taken from the
            // tapped moment.
            findListPraiseParams.v = "1";
            findListPraiseParams.type = "0";
            findListPraiseParams.sourceType = "25";
            findListPraiseParams.userId = "";
            findListPraiseParams.sourceId = "";

            // A moment without text is sent with a fixed fallback title.
            if (!TextUtils.isEmpty(mMomentsPraisesInfo.content)) {
                findListPraiseParams.title = mMomentsPraisesInfo.content;
            } else {
                findListPraiseParams.title = "璧山-璧友圈";
            }
            findListPraiseParams.userId = mMomentsPraisesInfo.userId;
            findListPraiseParams.sourceId = mMomentsPraisesInfo.id;
            findListPraiseParams.id = mMomentsPraisesInfo.id;
            findDoPraise(postion, findListPraiseParams);
        }

        @Override
        public void cancelPraise(int postion, MomentsParamsDataLisInfo mMomentsPraisesInfo) {
            DoPraiseParams findListPraiseParams = new DoPraiseParams();
            if (mUserMessageDataClass != null) {
                findListPraiseParams.appId = Configs.appId;
                findListPraiseParams.token = mUserMessageDataClass.token;
                findListPraiseParams.sessionId = mUserMessageDataClass.sessionId;
            }
            // The same fixed values as doPraise; no title is set because cancelPraiseFun does not
            // send one.
            findListPraiseParams.v = "1";
            findListPraiseParams.type = "0";
            findListPraiseParams.sourceType = "25";
            findListPraiseParams.userId = "";
            findListPraiseParams.sourceId = "";
            findListPraiseParams.userId = mMomentsPraisesInfo.userId;
            findListPraiseParams.sourceId = mMomentsPraisesInfo.id;
            findListPraiseParams.id = mMomentsPraisesInfo.id;
            cancelPraiseFun(postion, findListPraiseParams);
        }

        @Override
        public void commentSave(final int position, final MomentsParamsDataLisInfo momentsParamsDataListnfo, CommentsDatasInfo commentsDatasInfo) {
            // The request is built here and sent by FindCommentUtils after the user types in an
            // editor shown over flParentView.
            FindCommentUtils.CommentSaveParams commentSaveParams = new FindCommentUtils.CommentSaveParams();
            if (mUserMessageDataClass != null) {
                commentSaveParams.appId = Configs.appId;
                commentSaveParams.sessionId = mUserMessageDataClass.sessionId;
                commentSaveParams.token = mUserMessageDataClass.token;
            }
            // A non-null comment makes this a reply to that comment; a null one leaves the reply
            // fields unset.
            if (commentsDatasInfo != null) {
                commentSaveParams.replyId = commentsDatasInfo.replyId;
                commentSaveParams.passiveReplyName = commentsDatasInfo.userName;
                commentSaveParams.passiveReplyId = commentsDatasInfo.userId;
            }
            if (momentsParamsDataListnfo != null) {
                commentSaveParams.sourceId = momentsParamsDataListnfo.id;
            }
            commentSaveParams.sourceType = "25";
            commentSaveParams.columnsType = "25";
            commentSaveParams.isAnonymous = "false";
            commentSaveParams.v = "1";
            FindCommentUtils.getInstance().showCommentEdit(mContext, flParentView, commentSaveParams, new FindCommentUtils.CommentResult() {
                @Override
                public void onResultSuccess(DataClass dc) {
                    // After a successful save, the moment's detail is re-fetched so the new
                    // comment appears in its row.
                    MomentsDetailActivity.MomentsTopicDetailParams topicDetailParams = new MomentsDetailActivity.MomentsTopicDetailParams();
                    if (mUserMessageDataClass != null) {
                        topicDetailParams.appId = Configs.appId;
                        topicDetailParams.sessionId = mUserMessageDataClass.sessionId;
                        topicDetailParams.token = mUserMessageDataClass.token;
                    }
                    if (momentsParamsDataListnfo != null) {
                        topicDetailParams.id = momentsParamsDataListnfo.id;
                    }
                    getMomentsDetail(position, topicDetailParams);
                }

                @Override
                public void onResultFail(String errString) {
                    if (!TextUtils.isEmpty(errString)) {
                        showToast(errString);
                    } else {
                        showToast(Configs.INTENT_ERROR);
                    }
                }
            });
        }
    };

}
