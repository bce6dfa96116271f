/*
 * Shows the detail screen for one topic: a pull-to-refresh list whose header holds the topic's
 * icon, title, post count, time, summary and a two-page pager of list fragments. The topic bean
 * comes from one of two intent extras, and its id drives a server request whose callback fills the
 * header, records the topic name and id, and builds the share bean. Pull-to-refresh re-requests
 * the detail and forwards to the fragment on screen, while load-more goes only to that fragment.
 * The tab labels and the pager are kept in step, and showFragment always points at the page whose
 * list should react. The session token is re-read on every resume and decides whether the post
 * button opens login or the post editor.
 */
package com.teltavia.beibei.family.speakOut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.umeng.socialize.UMShareAPI;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.bean.response.UserMessageDataClass;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.DataClass;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.family.activity.ReleasePostActivity;
import com.teltavia.beibei.family.bean.EventBusInfo;
import com.teltavia.beibei.family.speakOut.adapter.HeadTopDetailAdapter;
import com.teltavia.beibei.family.speakOut.adapter.TopicDetailViewPagerFragmentAdapter;
import com.teltavia.beibei.family.speakOut.bean.MomentsParamsDataLisInfo;
import com.teltavia.beibei.family.speakOut.bean.MoreTopicDataClass;
import com.teltavia.beibei.family.speakOut.fragment.ViewPagerNewOrHotFragment;
import com.teltavia.beibei.interfacer.GetDataFromServerCallBackInterface;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.GlideUtils;
import com.teltavia.beibei.util.RequestBuilder;
import com.teltavia.beibei.util.RequestDataAndGetNoteMsg;
import com.teltavia.beibei.view.CommonViewpagerView;
import com.teltavia.beibei.view.ExpandableTextView;
import com.teltavia.beibei.view.XListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 作用： 秀享详情
 */

public class ShowShareDetailsActivity extends BaseActivity implements View.OnClickListener {
    private XListView xlvDetail;
    private RelativeLayout rl_close;
    private TextView tv_main_title;
    private ArrayList<MoreTopicDataClass.DataBean.DataListBean> mMomentsTopicDetailDataInfo = new ArrayList<>();
    /**
     * Topic being shown, taken whole from the "gototopicdetail" extra or assembled field by field
     * from "gototopicdetail2"; its id is used for every detail request.
     */
    private MoreTopicDataClass.DataBean.DataListBean mMomentsTopicDataListInfo;
    private View mViewHeadTop;
    private HeadTopDetailAdapter mHeadTopDetailAdapter;
    private CommonViewpagerView vpTopicFragmentPager;
    private ViewPagerNewOrHotFragment viewPagerNewFragement;
    // 热门
    private ViewPagerNewOrHotFragment viewPagerHotFragement;
    private ArrayList<Fragment> mAlFragment = new ArrayList<>();
    private TopicDetailViewPagerFragmentAdapter mTopViewPagerFragmentAdapter;
    private UserClass userInfo;
    private LinearLayout llMineTopic;
    //登录的bean
    private UserMessageDataClass mUserMessageDataClass;
    /**
     * Share data handed to the share dialog; it stays null until the first successful detail
     * response builds it.
     */
    private MomentsParamsDataLisInfo mMomentsParamsDataLisInfo;
    private TextView tvNewest;
    private TextView tvHottest;
    /**
     * Topic name and id are empty strings until a detail response arrives, and are passed as
     * extras to the post editor.
     */
    private String mTopicName = "";
    private String mTopicId = "";
    /**
     * Fragment that receives refresh and load-more from the list; it starts as the first page and
     * is switched by the pager's scroll callback.
     */
    private ViewPagerNewOrHotFragment showFragment;
    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvDynamicMsg;
    private TextView tvTime;
    private ExpandableTextView etvContent;
    private ImageView ivReleasePost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_share_details);
        // Registered before any view work and released in onDestroy only if still registered, so a
        // second unregister call cannot happen.
        EventBus.getDefault().register(this);
        initBinding();
        // Reads the session token early so a tap on the post button before the first resume still
        // has a value to check.
        reFreshMessage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading on each resume lets a login finished in another screen take effect when the
        // user comes back.
        reFreshMessage();
    }

    private void initBinding() {
        rl_close = (RelativeLayout) findViewById(R.id.rl_close);
        rl_close.setOnClickListener(this);
        llMineTopic = (LinearLayout) findViewById(R.id.llMineTopic);
        llMineTopic.setOnClickListener(this);
        xlvDetail = (XListView) findViewById(R.id.xlvDetail);
        // 拿到主标题
        tv_main_title = (TextView) findViewById(R.id.tv_main_title);
        // Two callers supply different extras: the full list bean under one key, or a moments
        // parameter bean under the other that must be copied into a list bean here.
        if (getIntent().getSerializableExtra("gototopicdetail") == null) {
            MomentsParamsDataLisInfo paramsInfo = (MomentsParamsDataLisInfo) getIntent().getSerializableExtra("gototopicdetail2");
            mMomentsTopicDataListInfo = new MoreTopicDataClass.DataBean.DataListBean();
            String[] split;
            // The id list may begin with a comma; for ",12,34" the substring is "12,34", split
            // gives ["12","34"] and the topic id becomes 12, whereas splitting the raw text would
            // put an empty string first and parseInt would throw.
            if (paramsInfo.momentsTopicIds.startsWith(",")) {
                split = paramsInfo.momentsTopicIds.substring(1, paramsInfo.momentsTopicIds.length()).split(",");
            } else {
                split = paramsInfo.momentsTopicIds.split(",");
            }
            mMomentsTopicDataListInfo.id = Integer.parseInt(split[0]);
            mMomentsTopicDataListInfo.createTime = paramsInfo.timestamp;
            mMomentsTopicDataListInfo.replyCount = paramsInfo.replyCount;
            mMomentsTopicDataListInfo.name = paramsInfo.userNickname;
            mMomentsTopicDataListInfo.shareUrlWeibo = paramsInfo.shareUrlWeibo;
            mMomentsTopicDataListInfo.shareUrlWxMoments = paramsInfo.shareUrlWxMoments;
            mMomentsTopicDataListInfo.shareUrlWx = paramsInfo.shareUrlWx;
            mMomentsTopicDataListInfo.shareUrlQzone = paramsInfo.shareUrlQzone;
            mMomentsTopicDataListInfo.shareUrlQQ = paramsInfo.shareUrlQQ;
            mMomentsTopicDataListInfo.shareDescription = paramsInfo.content;
            mMomentsTopicDataListInfo.shareImgUrl = paramsInfo.shareImgUrl;
            mMomentsTopicDataListInfo.shareTitle = paramsInfo.shareTitle;
            mMomentsTopicDataListInfo.isExpire = paramsInfo.isExpire;
            // Status arrives as text in the parameter bean but is an int in the list bean, so a
            // non-numeric value throws NumberFormatException here.
            mMomentsTopicDataListInfo.status = Integer.parseInt(paramsInfo.status);
            mMomentsTopicDataListInfo.lableName = paramsInfo.lableName;
            mMomentsTopicDataListInfo.description = paramsInfo.content;
            mMomentsTopicDataListInfo.imgUrlMax = paramsInfo.imgUrlMax;
            mMomentsTopicDataListInfo.imgUrlMin = paramsInfo.imgUrlMin;
            mMomentsTopicDataListInfo.imgCount = paramsInfo.imgCount;
            mMomentsTopicDataListInfo.momentsInfoCount = paramsInfo.momentsInfoCount;
            mMomentsTopicDataListInfo.sortNo = paramsInfo.sortNo;
            mMomentsTopicDataListInfo.listImgUrl = paramsInfo.imgs;
            mMomentsTopicDataListInfo.listViewType = paramsInfo.listViewType;
            mMomentsTopicDataListInfo.icon = paramsInfo.icon;
            mMomentsTopicDataListInfo.configCommonTypeId = paramsInfo.configCommonTypeId;
            // This second assignment replaces the nickname written above, so name ends up holding
            // paramsInfo.name.
            mMomentsTopicDataListInfo.name = paramsInfo.name;
        } else {
            // 拿到上个页面传来的点击item
            mMomentsTopicDataListInfo = (MoreTopicDataClass.DataBean.DataListBean) getIntent().getSerializableExtra("gototopicdetail");
        }
        // The header is inflated without a parent because XListView adds it as a header view
        // below, which sets its layout parameters.
        mViewHeadTop = LayoutInflater.from(mContext).inflate(R.layout.header_show_share, null);
        ivIcon = mViewHeadTop.findViewById(R.id.ivIcon);
        tvTitle = mViewHeadTop.findViewById(R.id.tvTitle);
        tvDynamicMsg = mViewHeadTop.findViewById(R.id.tvDynamicMsg);
        tvTime = mViewHeadTop.findViewById(R.id.tvTime);
        etvContent = mViewHeadTop.findViewById(R.id.etvContent);
        tvNewest = mViewHeadTop.findViewById(R.id.tvNewest);
        tvHottest = mViewHeadTop.findViewById(R.id.tvHottest);
        tvNewest.setOnClickListener(this);
        tvHottest.setOnClickListener(this);
        ivReleasePost = findViewById(R.id.ivReleasePost);
        ivReleasePost.setOnClickListener(this);
        vpTopicFragmentPager = mViewHeadTop.findViewById(R.id.vpTopicFragmentPager);
        // Both pages share the same pager and topic bean and differ only by index and key string;
        // index 0 is the first tab and index 1 the second.
        viewPagerNewFragement = new ViewPagerNewOrHotFragment(0, "t-n", vpTopicFragmentPager, mMomentsTopicDataListInfo);
        viewPagerHotFragement = new ViewPagerNewOrHotFragment(1, "t-h", vpTopicFragmentPager, mMomentsTopicDataListInfo);
        showFragment = viewPagerNewFragement;
        xlvDetail.addHeaderView(mViewHeadTop);
        xlvDetail.setPullLoadEnable(true);
        xlvDetail.setPullRefreshEnable(true);
        // The footer stays hidden until a load actually needs it; the callback's finish hides it
        // again after each request.
        xlvDetail.mFooterView.hide();
        xlvDetail.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A pull refresh reloads the header detail and the visible page's list together.
                getMomentsTopicDetail(mMomentsTopicDataListInfo.id + "");
                showFragment.onRefresh();
            }

            @Override
            public void onLoadMore() {
                showFragment.onLoadMore();
            }
        });
        // The header view was added before setAdapter, the order ListView requires on older
        // platform versions.
        xlvDetail.setAdapter(mHeadTopDetailAdapter);
        mAlFragment.add(viewPagerNewFragement);
        mAlFragment.add(viewPagerHotFragement);
        // Fragment order in mAlFragment sets page order, so index 0 and 1 here must match the tab
        // handling in onClick and the scroll listener.
        mTopViewPagerFragmentAdapter = new TopicDetailViewPagerFragmentAdapter(getSupportFragmentManager(), mAlFragment);
        vpTopicFragmentPager.setCurrentItem(0);
        vpTopicFragmentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // 根据当前页切换标签样式，并记录当前显示的列表
                if (i == 0) {
                    tvNewest.setTextColor(ContextCompat.getColor(ShowShareDetailsActivity.this, R.color.white));
                    tvHottest.setTextColor(ContextCompat.getColor(ShowShareDetailsActivity.this, R.color.all_c9));
                    tvNewest.setBackgroundResource(R.drawable.shape_d5_20_bg);
                    tvHottest.setBackgroundResource(R.color.color_f5);
                    showFragment = (ViewPagerNewOrHotFragment) mAlFragment.get(0);
                } else {
                    tvNewest.setBackgroundResource(R.color.color_f5);
                    tvHottest.setBackgroundResource(R.drawable.shape_d5_20_bg);
                    tvNewest.setTextColor(ContextCompat.getColor(ShowShareDetailsActivity.this, R.color.all_c9));
                    tvHottest.setTextColor(ContextCompat.getColor(ShowShareDetailsActivity.this, R.color.white));
                    showFragment = (ViewPagerNewOrHotFragment) mAlFragment.get(1);
                }
            }

            @Override
            public void onPageSelected(int i) {
                // Re-sets the pager to the page it has just selected.
                vpTopicFragmentPager.setCurrentItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        vpTopicFragmentPager.setAdapter(mTopViewPagerFragmentAdapter);
        // 获取话题详情的列表数据
        if (mMomentsTopicDataListInfo != null)
            getMomentsTopicDetail(mMomentsTopicDataListInfo.id + "");
    }


    private void reFreshMessage() {
        // Both values are refreshed together; onClick reads only the token from
        // mUserMessageDataClass.
        userInfo = Configs.getUserInfo();
        mUserMessageDataClass = BaseTools.getInstance().getSessionIdAndToken(mContext);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivReleasePost:
                // An empty or null token sends the user to login with request code 1003; the
                // result comes back through onActivityResult.
                if (TextUtils.isEmpty(mUserMessageDataClass.token)) {
                    Intent intentLogun = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intentLogun, 1003);
                } else {
                    Intent intentRelease = new Intent(this, ReleasePostActivity.class);
                    // Name and id are the values filled in by the detail response, so they are
                    // empty if the post editor is opened before that response.
                    intentRelease.putExtra("name", mTopicName);
                    intentRelease.putExtra("nameId", mTopicId);
                    intentRelease.putExtra("fromWhere", "FROMFIND");
                    intentRelease.putExtra("join", "0");
                    startActivity(intentRelease);
                }
                break;
            case R.id.llMineTopic:
                // Passes the bean built in the success callback, so the dialog gets null until a
                // detail response has succeeded.
                BaseTools.getInstance().showShareDialog(mContext, false, mMomentsParamsDataLisInfo);
                break;
            case R.id.rl_close:
                finish();
                break;
            case R.id.tvHottest:
                // Styles the tabs at once on tap; the pager's scroll callback then applies the
                // same styles and updates showFragment once the page changes.
                tvNewest.setBackgroundResource(R.color.color_f5);
                tvHottest.setBackgroundResource(R.drawable.shape_d5_20_bg);
                tvNewest.setTextColor(ContextCompat.getColor(this, R.color.all_c9));
                tvHottest.setTextColor(ContextCompat.getColor(this, R.color.white));
                vpTopicFragmentPager.setCurrentItem(1);
                break;
            case R.id.tvNewest:
                tvNewest.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvHottest.setTextColor(ContextCompat.getColor(this, R.color.all_c9));
                tvNewest.setBackgroundResource(R.drawable.shape_d5_20_bg);
                tvHottest.setBackgroundResource(R.color.color_f5);
                // Moving to page 0 fires the scroll callback, which points showFragment back at
                // the first fragment.
                vpTopicFragmentPager.setCurrentItem(0);
                break;
            default:
                break;
        }
    }

    /**
     * Handles the detail response: success fills the header and share data, error swaps the header
     * for a no-topic layout, and finish ends the list's refresh and load states.
     */
    private class MomentsTopicDetailCallBack implements GetDataFromServerCallBackInterface {

        @Override
        public void success(String msg, DataClass dataClass) {
            MoreTopicDataClass mMoreTopicDataClass = (MoreTopicDataClass) dataClass;
            // Only the first image is shown; "a.jpg,b.jpg" gives "a.jpg", and an empty string
            // gives a one-element array holding "" so index 0 still exists and the placeholder
            // shows.
            String[] firstMsgImgUrl = mMoreTopicDataClass.data.listImgUrl.split(",");
            GlideUtils.loadImageWithDefaultResource(ShowShareDetailsActivity.this, ivIcon, firstMsgImgUrl[0],
                    R.drawable.icon_default4x3, R.drawable.icon_default4x3, R.drawable.icon_default4x3);
            // Stored for onClick, which passes them to the post editor.
            mTopicName = mMoreTopicDataClass.data.name;
            mTopicId = "" + mMoreTopicDataClass.data.id;
            tv_main_title.setText(mMoreTopicDataClass.data.lableName);
            tvTitle.setText(mTopicName);
            tvDynamicMsg.setText("已有" + mMoreTopicDataClass.data.momentsInfoCount + "条动态");
            tvTime.setText(mMoreTopicDataClass.data.createTime);
            // An expired topic (isExpire 1) hides the post button; any other value shows it.
            if (mMoreTopicDataClass.data.isExpire == 1) {
                ivReleasePost.setVisibility(View.GONE);
            } else {
                ivReleasePost.setVisibility(View.VISIBLE);
            }
            // 设置文字高亮
            SpannableStringBuilder span = new SpanUtils()
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_8d))
                    .append("摘要|").setFontSize(14, true)
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_8d))
                    .append(mMoreTopicDataClass.data.description).setFontSize(14, true)
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_24))
                    .create();
            etvContent.setText(span);
            // 设置分享bean
            mMomentsParamsDataLisInfo = new MomentsParamsDataLisInfo();
            mMomentsParamsDataLisInfo.shareUrlQQ = mMoreTopicDataClass.data.shareUrlQQ;
            mMomentsParamsDataLisInfo.shareUrlQzone = mMoreTopicDataClass.data.shareUrlQzone;
            mMomentsParamsDataLisInfo.shareUrlWx = mMoreTopicDataClass.data.shareUrlWx;
            mMomentsParamsDataLisInfo.shareUrlWxMoments = mMoreTopicDataClass.data.shareUrlWxMoments;
            mMomentsParamsDataLisInfo.shareUrlWeibo = mMoreTopicDataClass.data.shareUrlWeibo;
            mMomentsParamsDataLisInfo.shareImgUrl = mMoreTopicDataClass.data.shareImgUrl;
            mMomentsParamsDataLisInfo.shareTitle = mMoreTopicDataClass.data.shareTitle;
            mMomentsParamsDataLisInfo.id = mMoreTopicDataClass.data.id + "";
            // Share description reuses the topic description rather than a separate share field.
            mMomentsParamsDataLisInfo.shareDescription = mMoreTopicDataClass.data.description;
        }

        @Override
        public void error(String msg) {
            // On failure the title falls back to a string resource and the share entry is hidden,
            // since there is no share data to offer.
            tv_main_title.setText(R.string.speak_out);
            llMineTopic.setVisibility(View.GONE);
            xlvDetail.removeHeaderView(mViewHeadTop);
            // The field now refers to the no-topic view, so a later refresh's error removes this
            // view rather than the original header.
            mViewHeadTop = (View) LayoutInflater.from(mContext).inflate(R.layout.item_notipic, null);
            xlvDetail.addHeaderView(mViewHeadTop);
        }

        @Override
        public void finish() {
            // Guards the list reference before ending the pull and load states so the spinners
            // stop whether the request succeeded or failed.
            if (xlvDetail != null) {
                xlvDetail.stopLoadMore();
                xlvDetail.stopRefresh();
                xlvDetail.mFooterView.hide();
            }
        }
    }


    /**
     * Builds the request with app id, session id, token and topic id, and hands a fresh
     * MoreTopicDataClass in for the response to be parsed into before the callback runs.
     */
    private void getMomentsTopicDetail(String topicId) {  // 话题详情
        RequestBuilder.RequestObject mRequestObject = new RequestBuilder.RequestObject();
        mRequestObject.method = "moments/getMomentsTopicDetail.html";
        mRequestObject.map.put("appId", Configs.appId);
        // Session id and token are read fresh from BaseTools here rather than from
        // mUserMessageDataClass.
        mRequestObject.map.put("sessionId", BaseTools.getInstance().getSessionIdAndToken(this).sessionId);
        mRequestObject.map.put("token", BaseTools.getInstance().getSessionIdAndToken(this).token);
        mRequestObject.map.put("id", topicId);
        MoreTopicDataClass mMoreTopicDataClass = new MoreTopicDataClass();
        RequestDataAndGetNoteMsg.getInstance().postAsynGetData(mRequestObject, new MomentsTopicDetailCallBack(), mMoreTopicDataClass);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the Umeng share API, which needs it to finish share
        // flows that return through this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventBusInfo info) {
    }
}
