/*
 * Shows the signed-in user's invite code, invited-friend count and share options, and lets the
 * user submit a friend's invite code. onCreate wires the views, then initInviteCode posts to
 * my/ic.html, and the inner callBack with flag 1 fills in the code, the count, the share link,
 * title and description, and the invite-flow page; onResume sends that request again. The submit
 * button posts the typed code to my/sic.html, and flag 2 hides the entry row when the server
 * accepts it. Share buttons pass the share fields from the latest successful response to
 * BaseTools.doShare with umShareListener, and onActivityResult forwards results to UMShareAPI.
 */
package com.teltavia.beibei.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.teltavia.beibei.R;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dao.SettingDao;
import com.teltavia.beibei.dataclass.InviteCodeResponseParm;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.SaveInviteCodeResponseParm;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.Options;
import com.teltavia.beibei.view.CircleImageView;
import com.teltavia.beibei.view.SingletonDialogJava;
import com.teltavia.beibei.webview.model.IntentManager;
import com.teltavia.beibei.webview.model.WebViewIntentParam;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Every view given a click listener in initView registers this activity, so all taps arrive in the
 * single onClick switch keyed by view id.
 */
public class InviteFriendsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Title, link and description start as defaults and are overwritten by each successful flag-1
     * response; share and copy-link clicks read whatever values are current at click time.
     */
    private String title="";
    private String url="http://www.app.example/install/index.html?id=1";
    private String text="";
    private String platform;
    private TextView mTvRight;
    private EditText mEdtextInvitationCode;
    private ImageView mTvMainSearch;
    private TextView mTvTopTitle;
    private TextView mTvClose;
    private ImageView mIvBack;
    private CircleImageView mIvHeadPic;
    private TextView mTvInvitationCode;
    private LinearLayout mLinearInviteNumber;
    private LinearLayout mLinearlayou_write_friends_invite_code;
    private TextView mTextInviteNumber;
    private LinearLayout mLinearInviteFlow;
    private LinearLayout mLlShareQQ;
    private LinearLayout mLlShareZone;
    private LinearLayout mLlShareWeiXin;
    private LinearLayout mLlShareFriend;
    private LinearLayout mLlShareSina;
    private LinearLayout mLlShareAddressListFrends;
    private LinearLayout mLlShareCopeLink;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private LinearLayout mLldaynighmode;
    private UMImage image;
    private Button mButtonInvitationCode,mButtonCopyinvitecode;
    /**
     * Stays empty until a flag-1 response succeeds, so tapping the invite-flow row before then
     * passes an empty string to IntentManager.setInfoUrl.
     */
    private String inviteFlowUrl="";
    /**
     * One listener is shared by every share button, and each share outcome is reported only as a
     * toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(final SHARE_MEDIA plat) {
            Log.d("plat", "platform" + plat);
            // The platform is matched by its enum name, so only WEIXIN_FAVORITE gets the message
            // that includes the platform; every other platform gets the generic success text.
            if (plat.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mContext, plat + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, " 分享取消了", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        // The views must be bound before initData, because a fast network response writes into
        // mTvInvitationCode and the other fields that initView assigns.
        initView();
        initData();
        // Only the share clicks read this image, and they can arrive only after onCreate returns,
        // so creating it last is enough.
        image = new UMImage(mContext, Configs.shareImageUrl);
    }

    private void initView() {
        try {
            // Reads the settings row with id 1. An isNightStyle of 0 makes the overlay fully
            // transparent, and any other value gives it a translucent black tint.
            SettingDao dao = new SettingDao(mContext);
            int queryForId = dao.queryForId(1).isNightStyle;
            if(queryForId==0){
                LinearLayout lldaynighmode = (LinearLayout) findViewById(R.id.lldaynighmode);
                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));
                }
            }else {
                LinearLayout lldaynighmode = (LinearLayout) findViewById(R.id.lldaynighmode);
                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color.parseColor("#99000000"));
                }
            }
        } catch (Exception e) {
            // If the settings lookup throws, for example because no row comes back and
            // isNightStyle is read on null, the stack trace is logged and the overlay keeps its
            // layout background.
            e.printStackTrace();
        }
        // These lookups are unguarded, so the layout must contain every id that gets a listener,
        // or setOnClickListener throws during onCreate.
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvClose = (TextView) findViewById(R.id.tv_close);
        mTvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        mTvTopTitle.setText("邀请好友");
        mTvMainSearch = (ImageView) findViewById(R.id.tv_main_search);
        mTvRight = (TextView) findViewById(R.id.tv_right);
        mEdtextInvitationCode = (EditText) findViewById(R.id.edtext_invitation_code);
        mButtonInvitationCode = (Button) findViewById(R.id.button_invitation_code);
        mButtonInvitationCode.setOnClickListener(this);
        mIvHeadPic = (CircleImageView) findViewById(R.id.iv_headPic);
        mTvInvitationCode = (TextView) findViewById(R.id.tv_invitation_code);
        mLinearInviteNumber = (LinearLayout) findViewById(R.id.linear_invite_number);
        mTextInviteNumber = (TextView) findViewById(R.id.text_invite_number);
        mLinearInviteFlow = (LinearLayout) findViewById(R.id.linear_invite_flow);
        mLinearInviteFlow.setOnClickListener(this);
        mLlShareQQ = (LinearLayout) findViewById(R.id.llShareQQ);
        mLlShareQQ.setOnClickListener(this);
        mLlShareZone = (LinearLayout) findViewById(R.id.llShareZone);
        mLlShareZone.setOnClickListener(this);
        mLlShareWeiXin = (LinearLayout) findViewById(R.id.llShareWeiXin);
        mLlShareWeiXin.setOnClickListener(this);
        mLlShareFriend = (LinearLayout) findViewById(R.id.llShareFriend);
        mLlShareFriend.setOnClickListener(this);
        mLlShareSina = (LinearLayout) findViewById(R.id.llShareSina);
        mLlShareSina.setOnClickListener(this);
        mLlShareAddressListFrends = (LinearLayout) findViewById(R.id.llShareAddressListFrends);
        mLlShareAddressListFrends.setOnClickListener(this);
        mLlShareCopeLink = (LinearLayout) findViewById(R.id.llShareCopeLink);
        mLlShareCopeLink.setOnClickListener(this);
        mLldaynighmode = (LinearLayout) findViewById(R.id.lldaynighmode);
        mButtonCopyinvitecode = (Button)findViewById( R.id.button_copyinvitecode );
        mButtonCopyinvitecode.setOnClickListener(this);
        mLinearlayou_write_friends_invite_code = (LinearLayout) findViewById(R.id.linearlayou_write_friends_invite_code);
    }

    private void initData() {
        initInviteCode();
    }
   //获取我的邀请码
    private void initInviteCode() {
        UserClass userInfo = Configs.getUserInfo();
        // The network check runs before the user check, so an offline user who is signed out sees
        // the no-network message. Either failure returns before the avatar load and the request.
        if(!BaseTools.getInstance().isNetworkOK(mContext)) {
            showToast(Configs.NOTE_NONETWORK_MSG);
            return;
        }
        if(userInfo==null){
            showToast(Configs.COMMENT_FAIL);
            return;
        }
        options = Options.getListOptions();
        imageLoader = ImageLoader.getInstance();
        // The avatar is requested before the server call, so it shows even if the invite-code
        // request later fails.
        imageLoader.displayImage(userInfo.getImg_url(),mIvHeadPic,options);
        RequestParams params = new RequestParams(Net.URL + "my/ic.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", userInfo.getSessionId());
        params.addBodyParameter("token", userInfo.getToken());
        // The request that is posted is the one HttpsUtils.setXtuilsHttps returns, not the
        // original params.
        RequestParams params1 = HttpsUtils.setXtuilsHttps(params);
        // Flag 1 tells callBack to parse the reply as an InviteCodeResponseParm.
        x.http().post(params1, new callBack(1));
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                InputMethodManager imm = (InputMethodManager) InviteFriendsActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard only when it is active and a focused view has a window
                // token, so it does not linger over the previous screen after finish.
                if (imm.isActive() && getCurrentFocus() != null) {
                    if (getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                finish();
                // Called after finish so this close uses the slide animations instead of the
                // default transition.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case R.id.button_invitation_code:
                // The check is on trimmed text, so input of "  " counts as blank and shows the
                // prompt instead of sending a request.
                if(mEdtextInvitationCode.getText().toString().trim().equals("")){
                    showToast("请输入好友邀请码");
                }else{
                    sendInviteCode();
                }
                break;
            case R.id.linear_invite_flow://邀请流程
                WebViewIntentParam mwebViewIntentParam = new WebViewIntentParam();
                mwebViewIntentParam.setHideTop(false);
                mwebViewIntentParam.setTitleTop("邀请好友流程");
                mwebViewIntentParam.isHideTopMore = true;
                IntentManager.intentToX5WebView(mContext, mwebViewIntentParam, IntentManager.setInfoUrl(inviteFlowUrl));
                break;
            case R.id.llShareQQ:
                // Each share case stores a code in platform, then calls doShare with the matching
                // SHARE_MEDIA target and the current title, link, image and description.
                platform = "3";
                BaseTools.getInstance().doShare(mContext, url, title, image, text, SHARE_MEDIA.QQ, umShareListener);
                break;
            case R.id.llShareZone:
                platform = "2";
                BaseTools.getInstance().doShare(mContext, url, title, image, text, SHARE_MEDIA.QZONE, umShareListener);
                break;
            case R.id.llShareWeiXin:
                platform = "1";
                BaseTools.getInstance().doShare(mContext, url, title, image, text, SHARE_MEDIA.WEIXIN, umShareListener);
                break;
            case R.id.llShareFriend:
                platform = "0";
                BaseTools.getInstance().doShare(mContext, url, title, image, text, SHARE_MEDIA.WEIXIN_CIRCLE, umShareListener);
                break;
            case R.id.llShareSina:
                platform = "4";
                BaseTools.getInstance().doShare(mContext, url, title, image, text, SHARE_MEDIA.SINA, umShareListener);
                break;
            case R.id.llShareAddressListFrends://通讯录好友
                break;
            case R.id.llShareCopeLink:
                // Copies the share link through the legacy text clipboard. After a successful
                // fetch, this is the link the server returned.
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(url);
                Toast.makeText(this, "复制成功，赶紧去发给您的小伙伴吧！", Toast.LENGTH_LONG).show();
                break;
            case R.id.button_copyinvitecode:
                // On API levels above 11 the code goes in as a ClipData through the content
                // clipboard; otherwise the legacy text clipboard is used.
                if (Build.VERSION.SDK_INT > 11) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("newPlainText", mTvInvitationCode.getText().toString().trim());
                    cmb.setPrimaryClip(clipData);
                } else {
                    android.text.ClipboardManager cmb = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(mTvInvitationCode.getText().toString().trim());
                }
                Toast.makeText(InviteFriendsActivity.this, "复制成功，赶紧去发给您的小伙伴吧！", Toast.LENGTH_LONG).show();
            default:
                break;
        }
    }
    //提交好友邀请码
    private void sendInviteCode() {
        // Uses the same guards as initInviteCode, in the same order, and returns without posting
        // if either check fails.
        UserClass userInfo = Configs.getUserInfo();
        if(!BaseTools.getInstance().isNetworkOK(mContext)) {
            showToast(Configs.NOTE_NONETWORK_MSG);
            return;
        }
        if(userInfo==null){
            showToast(Configs.COMMENT_FAIL);
            return;
        }
        RequestParams params = new RequestParams(Net.URL + "my/sic.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("token", userInfo.getToken());
        params.addBodyParameter("sessionId", userInfo.getSessionId());
        // The code is trimmed the same way the click handler checked it, so what is sent is
        // exactly what passed the blank check.
        params.addBodyParameter("ic", mEdtextInvitationCode.getText().toString().trim());
        RequestParams params1 = HttpsUtils.setXtuilsHttps(params);
        // Flag 2 tells callBack to parse the reply as a SaveInviteCodeResponseParm.
        x.http().post(params1, new callBack(2));
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try{
            // Passes activity results to the share SDK so it can report share outcomes. Any
            // exception there is only logged, so it cannot break the activity.
            UMShareAPI.get(mContext).onActivityResult( requestCode, resultCode, data );
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the invite-code request repeats on each
        // return to the foreground. It is skipped while the SingletonDialogJava instance reports
        // that it is showing.
        if (!SingletonDialogJava.getInstance().isShowing()) {
            initData();
        }
    }

    /**
     * One class handles both requests: flag 1 means the fetch of my invite code, and flag 2 means
     * the submit of a friend's code. Any other value makes onMySuccess ignore the result.
     */
    private class callBack extends MainCallBack {
        int flag=-1;
        public callBack(int flag){
            this.flag=flag;
        }
        @Override
        public void onError(final Throwable ex, final boolean isOnCallback) {
            // A failed request only shows a toast, and the page keeps whatever it showed before;
            // the progress dialog is still closed in onFinished.
            BaseTools.getInstance().showToast(mContext, Configs.INTENT_ERROR);
        }
        @Override
        public void onFinished() {
            // Closes the dialog that onWaiting opened, whether the request succeeded or failed.
            BaseTools.getInstance().closeProgressDialog();
        }
        @Override
        public void onMySuccess(final String result) {
            // Any exception from parsing or from the UI updates is caught here and shown as a
            // data-parse error. This includes a null code, where equals would throw.
            try {
                if(flag==1){
                    InviteCodeResponseParm obj=new InviteCodeResponseParm();
                    obj.getDataClassFromStr(result);
                    if (obj.code.equals("0")) {//返回数据成功
                        // The server's canSaveCode flag decides whether the row for entering a
                        // friend's code is shown.
                        if(obj.getData().isCanSaveCode()){
                            mLinearlayou_write_friends_invite_code.setVisibility(View.VISIBLE);
                        }else{
                            mLinearlayou_write_friends_invite_code.setVisibility(View.GONE);
                        }
                        mTvInvitationCode.setVisibility(View.VISIBLE);
                        mButtonCopyinvitecode.setVisibility(View.VISIBLE);
                        // Concatenating with the empty string turns the returned code into text,
                        // whatever its type.
                        mTvInvitationCode.setText(""+obj.getData().getMyCode());
                        // A count of 5 displays as "5 人".
                        mTextInviteNumber.setText(obj.getData().getInvitedUserCount()+" 人");
                        // These four values replace the defaults that the share, copy-link and
                        // invite-flow clicks use from now on.
                        url=obj.getData().getShareUrl();
                        title=obj.getData().getShareTitle();
                        text=obj.getData().getShareDescription();
                        inviteFlowUrl=obj.getData().getInviteFlowUrl();
                    } else {
                        BaseTools.getInstance().showToast(mContext, obj.msg);
                    }
                }else if(flag==2){//提交好友邀请码
                    SaveInviteCodeResponseParm obj=new SaveInviteCodeResponseParm();
                    obj.getDataClassFromStr(result);
                    if (obj.code.equals("0")) {//返回数据成功
                        // If the code is "0" but the data flag is false, there is no toast and the
                        // entry row stays visible.
                        if(obj.isData()){
                            showToast("好友邀请码验证成功");
                            mLinearlayou_write_friends_invite_code.setVisibility(View.GONE);
                        }
                    } else {
                        BaseTools.getInstance().showToast(mContext, obj.msg);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                BaseTools.getInstance().showToast(mContext, "数据解析错误");
            }

        }

        @Override
        public void onWaiting() {
            // Opened when the request is queued, and closed by onFinished.
            BaseTools.getInstance().openProgressDialog(mContext, null, "正在获取数据，请稍后...");
        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(final long total, final long current, final boolean isDownloading) {

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }
    }
}
