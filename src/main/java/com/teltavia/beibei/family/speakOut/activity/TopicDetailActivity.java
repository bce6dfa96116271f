/*
 * Shows the detail screen for one topic, passed in through the "gototopicdetail" intent extra.
 * initControl builds the request parameters from that topic and the stored session, then fills a
 * header view inside the pull-to-refresh XListView and sends the first detail request. That header
 * also holds a two-page pager with a "new" and a "hot" ViewPagerNewOrHotFragment. The showFragment
 * field is switched by the page listener, and pull-up load-more goes only to that fragment;
 * pull-down refresh goes to it and also re-sends the header request. When the reply has no data,
 * or the request fails, the callback swaps the real header for a no-data header, and a later
 * successful reply swaps it back.
 */
package com.teltavia.beibei.family.speakOut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.bean.response.UserMessageDataClass;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.DataClass;
import com.teltavia.beibei.family.activity.ReleasePostActivity;
import com.teltavia.beibei.family.speakOut.adapter.HeadTopDetailAdapter;
import com.teltavia.beibei.family.speakOut.adapter.TopicDetailViewPagerFragmentAdapter;
import com.teltavia.beibei.family.speakOut.bean.MomentsTopicDataClass;
import com.teltavia.beibei.family.speakOut.bean.MomentsTopicDetailDataClass;
import com.teltavia.beibei.family.speakOut.bean.MoreTopicDataClass;
import com.teltavia.beibei.family.speakOut.fragment.ViewPagerNewOrHotFragment;
import com.teltavia.beibei.interfacer.GetDataFromServerCallBackInterface;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.GlideUtils;
import com.teltavia.beibei.util.RequestBuilder;
import com.teltavia.beibei.util.RequestDataAndGetNoteMsg;
import com.teltavia.beibei.view.CommonViewpagerView;
import com.teltavia.beibei.view.ShapeImageViewHaveV;
import com.teltavia.beibei.view.XListView;

import java.util.ArrayList;

/**
 * Handles clicks for the post button, the close button, the two tabs and the expand and collapse
 * controls of the description, all through one switch on the view id.
 */
public class TopicDetailActivity extends BaseActivity implements View.OnClickListener{

    @ID("rl_close")
    private RelativeLayout rl_close;
    @ID("xlvTopDetail")
    private XListView xlvTopDetail;

    private TextView tvNewTopic,tvHotTopic,tvNewTopicLine,tvHotTopicLine,tvTopicMomentsInfoCount,tvTopicContent,tvTopicImgCount,
            tvTopicName,tvTopicCreateTime,tvTopicLableName;
    private ImageView ivDetailTag;

    private ListView mlvHeadTopView;
    private View mViewHeadTop;
    /**
     * Inflated lazily the first time the no-data header is needed, then reused for every later
     * swap.
     */
    private View mViewNoData;
    /**
     * True while mViewNoData is the attached header. Both callback paths check it so that each
     * header is removed and added only once.
     */
    private boolean mShowingNoData;
    private LinearLayout llNotSeeAllContent,llSeeAllContent,llHeadTopHeight;
    private ShapeImageViewHaveV iv_headPic;

    /**
     * Recomputed from llHeadTopHeight on every page-scroll callback and passed to the visible
     * fragment.
     */
    private int headTopHeight = 0;
    /**
     * Must be present: initControl reads its fields without a null check (imgUrlMin, id, name),
     * even though the parameter setup above it tolerates null.
     */
    private MomentsTopicDataClass.MomentsTopicDataListInfo mMomentsTopicDataListInfo;
    /**
     * Holds at most one entry, because success clears the list and then adds only mtddc.data.
     * HeadTopDetailAdapter reads this same list instance.
     */
    private ArrayList<MomentsTopicDetailDataClass.MomentsTopicDetailDataInfo> mMomentsTopicDetailDataInfo;
    private HeadTopDetailAdapter mHeadTopDetailAdapter;

    private UserMessageDataClass mUserMessageDataClass;
    private MomentsTopicDetailParams momentsTopicDetailParams;

    private ViewPagerNewOrHotFragment viewPagerNewFragement;
    private ViewPagerNewOrHotFragment viewPagerHotFragement;

    /**
     * Receives the list's refresh and load-more calls. It starts as the "new" fragment and is
     * reassigned by onPageScrolled.
     */
    private ViewPagerNewOrHotFragment showFragment;
    private CommonViewpagerView vpTopicFragmentPager;
    private ArrayList<Fragment> mAlFragment;
    private TopicDetailViewPagerFragmentAdapter mTopViewPagerFragmentAdapter;

    /*去发表*/
    @ID("llReleasePost")
    private LinearLayout llReleasePost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topicdetail);
        initControl();
    }

    private void initControl() {
        ((ImageView) findViewById(R.id.ivPost)).setOnClickListener(this);

        // The same extra key is used when the topic is handed on to ReleasePostActivity in
        // onClick.
        mMomentsTopicDataListInfo = (MomentsTopicDataClass.MomentsTopicDataListInfo) getIntent().getSerializableExtra("gototopicdetail");

        momentsTopicDetailParams = new TopicDetailActivity.MomentsTopicDetailParams();
        // If no session is stored, sessionId and token stay null and are still put into the
        // request map as null values.
        mUserMessageDataClass = BaseTools.getInstance().getSessionIdAndToken(mContext);
        momentsTopicDetailParams.appId = Configs.appId;
        if (mUserMessageDataClass != null) {
            momentsTopicDetailParams.sessionId = mUserMessageDataClass.sessionId;
            momentsTopicDetailParams.token = mUserMessageDataClass.token;
        }
        if (mMomentsTopicDataListInfo != null) {
            momentsTopicDetailParams.id = mMomentsTopicDataListInfo.id;
        }

        mAlFragment = new ArrayList<>();
        mMomentsTopicDetailDataInfo = new ArrayList<>();

        mViewHeadTop= LayoutInflater.from(mContext).inflate(R.layout.item_headtop_view,null);
        mlvHeadTopView = (ListView) mViewHeadTop.findViewById(R.id.mlvHeadTopView);
        iv_headPic = (ShapeImageViewHaveV) mViewHeadTop.findViewById(R.id.iv_headPic);
        iv_headPic.setOnClickListener(this);
        tvTopicMomentsInfoCount = (TextView) mViewHeadTop.findViewById(R.id.tvTopicMomentsInfoCount);
        ivDetailTag = (ImageView) mViewHeadTop.findViewById(R.id.ivDetailTag);
        tvTopicImgCount = (TextView) mViewHeadTop.findViewById(R.id.tvTopicImgCount);
        tvTopicName = (TextView) mViewHeadTop.findViewById(R.id.tvTopicName);
        tvTopicCreateTime = (TextView) mViewHeadTop.findViewById(R.id.tvTopicCreateTime);
        tvTopicLableName = (TextView) mViewHeadTop.findViewById(R.id.tvTopicLableName);
        llHeadTopHeight = (LinearLayout) mViewHeadTop.findViewById(R.id.llHeadTopHeight);
        tvTopicContent = (TextView) mViewHeadTop.findViewById(R.id.tvTopicContent);
        tvNewTopic = (TextView) mViewHeadTop.findViewById(R.id.tvNewTopic);
        tvNewTopicLine = (TextView) mViewHeadTop.findViewById(R.id.tvNewTopicLine);
        tvHotTopic = (TextView) mViewHeadTop.findViewById(R.id.tvHotTopic);
        tvHotTopicLine = (TextView) mViewHeadTop.findViewById(R.id.tvHotTopicLine);
        // Shows the topic's thumbnail from the intent at once. A successful reply then either
        // reloads the image from the server's URL or hides the view.
        if(!TextUtils.isEmpty(mMomentsTopicDataListInfo.imgUrlMin)){
            GlideUtils.loadImage(mContext, mMomentsTopicDataListInfo.imgUrlMin, ivDetailTag ,R.drawable.news_defalut_4x3);
        }
        /*去发表*/
        llReleasePost.setOnClickListener(this);
        //关闭页面
        rl_close.setOnClickListener(this);

        tvNewTopic.setOnClickListener(this);
        tvHotTopic.setOnClickListener(this);

        tvNewTopic.setSelected(true);
        tvNewTopicLine.setVisibility(View.VISIBLE);
        tvHotTopic.setSelected(false);
        tvHotTopicLine.setVisibility(View.GONE);

        vpTopicFragmentPager = (CommonViewpagerView) mViewHeadTop.findViewById(R.id.vpTopicFragmentPager);
        // Page indices 0 and 1 must match the order the fragments are added to mAlFragment. The
        // page listener maps 0 to the new page and anything else to the hot page, and the two tabs
        // select items 0 and 1.
        // The pages take the topic as MoreTopicDataClass's bean and read only its id.
        MoreTopicDataClass.DataBean.DataListBean pageTopic = new MoreTopicDataClass.DataBean.DataListBean();
        // The string id is trimmed and parsed with Integer.parseInt, so " 42 " becomes 42, while a
        // non-numeric id throws NumberFormatException. A null or empty id leaves pageTopic.id at
        // its default.
        if (!TextUtils.isEmpty(mMomentsTopicDataListInfo.id)) {
            pageTopic.id = Integer.parseInt(mMomentsTopicDataListInfo.id.trim());
        }
        pageTopic.name = mMomentsTopicDataListInfo.name;
        viewPagerNewFragement = new ViewPagerNewOrHotFragment(0,"t-n",vpTopicFragmentPager,pageTopic);
        viewPagerHotFragement = new ViewPagerNewOrHotFragment(1,"t-h",vpTopicFragmentPager,pageTopic);

        showFragment = viewPagerNewFragement;

        llSeeAllContent = (LinearLayout) mViewHeadTop.findViewById(R.id.llSeeAllContent);
        llSeeAllContent.setOnClickListener(this);
        llSeeAllContent.setVisibility(View.VISIBLE);
        llNotSeeAllContent = (LinearLayout) mViewHeadTop.findViewById(R.id.llNotSeeAllContent);
        llNotSeeAllContent.setOnClickListener(this);

        // Everything visible lives in the header view, so the list gets no adapter of its own, and
        // the footer stays hidden until a load finishes.
        xlvTopDetail.addHeaderView(mViewHeadTop);
        xlvTopDetail.setAdapter(null);
        xlvTopDetail.setPullLoadEnable(true);
        xlvTopDetail.setPullRefreshEnable(true);
        xlvTopDetail.mFooterView.hide();
        xlvTopDetail.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                /**
                 * 下拉刷新
                 */
                getMomentsTopicDetail(momentsTopicDetailParams);
                // Refresh fans out two ways. The header request's finish callback stops the list
                // indicators, while the fragment handles its own page.
                showFragment.onRefresh();
            }

            @Override
            public void onLoadMore() {
                /**
                 * 上拉加载
                 */
                showFragment.onLoadMore();
            }
        });
        mHeadTopDetailAdapter = new HeadTopDetailAdapter(mContext,mMomentsTopicDetailDataInfo);
        mlvHeadTopView.setAdapter(mHeadTopDetailAdapter);

        mAlFragment.add(viewPagerNewFragement);
        mAlFragment.add(viewPagerHotFragement);

        mTopViewPagerFragmentAdapter = new TopicDetailViewPagerFragmentAdapter(getSupportFragmentManager(),mAlFragment);
        vpTopicFragmentPager.setCurrentItem(0);
        vpTopicFragmentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This runs on every scroll frame, not only when a page is settled. While the user
                // drags from "new" halfway toward "hot", position is 0 with an offset of 0.5, so
                // the "new" tab stays selected until the pager settles on page 1.
                if(position == 0){
                    tvNewTopic.setSelected(true);
                    tvNewTopicLine.setVisibility(View.VISIBLE);
                    tvHotTopic.setSelected(false);
                    tvHotTopicLine.setVisibility(View.GONE);
                    showFragment = (ViewPagerNewOrHotFragment) mAlFragment.get(0);
                }else{
                    tvNewTopic.setSelected(false);
                    tvNewTopicLine.setVisibility(View.GONE);
                    tvHotTopic.setSelected(true);
                    tvHotTopicLine.setVisibility(View.VISIBLE);
                    showFragment = (ViewPagerNewOrHotFragment) mAlFragment.get(1);
                }
                // The header height is read from the current layout on each frame, so the fragment
                // always gets the height at that moment.
                headTopHeight = llHeadTopHeight.getHeight();
                showFragment.setHeadTopHeight(headTopHeight);
                showFragment.setHeadTopHeight(headTopHeight);
                vpTopicFragmentPager.resetHeight(position);

            }

            @Override
            public void onPageSelected(int position) {
                vpTopicFragmentPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter is attached after the listener is registered, so the listener already sees
        // the first page-scroll callbacks for the new adapter.
        vpTopicFragmentPager.setAdapter(mTopViewPagerFragmentAdapter);

        /**
         * 请求数据
         */
        getMomentsTopicDetail(momentsTopicDetailParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivPost:
                // Reads the session again before checking it, so a login completed in
                // LoginActivity is noticed on the next tap without recreating this screen.
                reFreshMessage();
                if(mUserMessageDataClass == null || TextUtils.isEmpty(mUserMessageDataClass.token)){
                  Intent intent = new Intent(mContext, LoginActivity.class);
                  startActivityForResult(intent, 1003);
                }else{
                    Intent intent = new Intent(mContext, ReleasePostActivity.class);
                    intent.putExtra("fromWhere", "FROMTOPIC");
                    intent.putExtra("topicId", mMomentsTopicDataListInfo.id);

                    // This local variable shadows the field, which is why the field is read
                    // through this. Only id and name are copied into the bean sent to
                    // ReleasePostActivity.
                    MomentsTopicDataClass.MomentsTopicDataListInfo mMomentsTopicDataListInfo = new MomentsTopicDataClass.MomentsTopicDataListInfo();
                    mMomentsTopicDataListInfo.id = this.mMomentsTopicDataListInfo.id;
                    mMomentsTopicDataListInfo.name = this.mMomentsTopicDataListInfo.name;
                  Bundle mBundle = new Bundle();
                  mBundle.putSerializable("gototopicdetail", mMomentsTopicDataListInfo);
                  intent.putExtras(mBundle);
                  startActivityForResult(intent, 2010);
                }
                break;
            case R.id.rl_close:
                finish();
                break;
            case R.id.llSeeAllContent:
                // Expanding lifts the line limit and drops the ellipsis. The check skips this work
                // when the text is already unlimited.
                if (tvTopicContent.getMaxLines() != Integer.MAX_VALUE) {
                    tvTopicContent.setMaxLines(Integer.MAX_VALUE);
                    tvTopicContent.setEllipsize(null);
                }
                llSeeAllContent.setVisibility(View.GONE);
                llNotSeeAllContent.setVisibility(View.VISIBLE);
                break;
            case R.id.llNotSeeAllContent:
                // Collapsing returns to 3 lines with an end ellipsis. The condition is true for
                // MAX_VALUE and for any limit of at least 3.
                if (tvTopicContent.getMaxLines() >= 3) {
                    tvTopicContent.setMaxLines(3);
                    tvTopicContent.setEllipsize(TextUtils.TruncateAt.END);
                }
                llNotSeeAllContent.setVisibility(View.GONE);
                llSeeAllContent.setVisibility(View.VISIBLE);
                break;
            case R.id.tvNewTopic:
                vpTopicFragmentPager.setCurrentItem(0);
                break;
            case R.id.tvHotTopic:
                vpTopicFragmentPager.setCurrentItem(1);
                break;
        }
    }

    private void reFreshMessage() {
        // Overwrites the cached session with whatever is currently stored, which may be null.
        mUserMessageDataClass = BaseTools.getInstance().getSessionIdAndToken(mContext);
    }

    /**
     * Filled once in initControl and reused unchanged for every request, including refreshes.
     */
    private class MomentsTopicDetailParams {
        private String appId;
        private String sessionId;
        private String token;
        private String id;
    }


    /**
     * Each call posts the same four keys asynchronously. The empty MomentsTopicDetailDataClass is
     * handed over as the result object, and the reply arrives in a new MomentsTopicDetailCallBack.
     */
    private void getMomentsTopicDetail(MomentsTopicDetailParams params){
        /**
         * 注意 - 接口地址。
         */
        String url = "moments/getMomentsTopicDetail.html";

        RequestBuilder.RequestObject object = new RequestBuilder.RequestObject();
        object.method = url;
        object.map.put("appId", params.appId);
        object.map.put("sessionId", params.sessionId);
        object.map.put("token", params.token);
        object.map.put("id",params.id);

        /**
         * 注意 - Class应该是与返回field对应的。
         */
        MomentsTopicDetailDataClass mtddc = new MomentsTopicDetailDataClass();
        /**
         * 注意 - 请求服务器方法调用。
         */
        RequestDataAndGetNoteMsg.getInstance().postAsynGetData(object, new MomentsTopicDetailCallBack(), mtddc);

    }


    private class MomentsTopicDetailCallBack implements GetDataFromServerCallBackInterface {

        @Override
        public void success(String tag, DataClass dc) {
            /**
             * 注意 - parse 清空原有的数据源增加新的数据源。
             */
            MomentsTopicDetailDataClass mtddc = (MomentsTopicDetailDataClass) dc;
            // The list is cleared before the null check, so an empty reply also empties the
            // adapter's data.
            mMomentsTopicDetailDataInfo.clear();
            if(mtddc!=null && mtddc.data != null){
                mMomentsTopicDetailDataInfo.add(mtddc.data);
                // Puts the real header back if an earlier empty or failed reply had replaced it.
                if (mShowingNoData) {
                    xlvTopDetail.removeHeaderView(mViewNoData);
                    xlvTopDetail.addHeaderView(mViewHeadTop);
                    mShowingNoData = false;
                }

                if(!TextUtils.isEmpty(mtddc.data.icon)) {
                    iv_headPic.setHeadPic(mtddc.data.icon);
                } else {
                    iv_headPic.setBackgroundResource(R.drawable.personal_head_default);
                }

                if (!TextUtils.isEmpty(mtddc.data.name)) {
                    tvTopicName.setText(mtddc.data.name);
                    // Writes the server's name back into the topic bean, so the post button later
                    // passes the current name on.
                    mMomentsTopicDataListInfo.name = mtddc.data.name;
                }
                if (!TextUtils.isEmpty(mtddc.data.momentsInfoCount)) {
                    tvTopicMomentsInfoCount.setText(mtddc.data.momentsInfoCount);
                }
                if (!TextUtils.isEmpty(mtddc.data.imgCount)) {
                    tvTopicImgCount.setText(mtddc.data.imgCount);
                }
                if (!TextUtils.isEmpty(mtddc.data.createTime)) {
                    // Converts the server time from "yyyy-MM-dd hh:mm:ss" into a date-only string
                    // and appends the created label.
                    String creatTime =  BaseTools.getInstance().StringToDate(mtddc.data.createTime,"yyyy-MM-dd hh:mm:ss","yyyy年MM月dd日");
                    tvTopicCreateTime.setText(creatTime + "  创建");
                } else {
                    tvTopicCreateTime.setText("");
                }
                if(!TextUtils.isEmpty(mtddc.data.imgUrlMin)){
                    ivDetailTag.setVisibility(View.VISIBLE);
                    GlideUtils.loadImage(mContext, mtddc.data.imgUrlMin, ivDetailTag ,R.drawable.news_defalut_4x3);
                }else{
                    ivDetailTag.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(mtddc.data.lableName)){
                    tvTopicLableName.setText(mtddc.data.lableName);
                }
                if(!TextUtils.isEmpty(mtddc.data.description)){
                    tvTopicContent.setText(mtddc.data.description);
                    // The line count decides the expand control. For example, with 5 lines the
                    // text is cut to 3 with an ellipsis and "see all" is shown. With 2 lines "see
                    // all" is hidden. With exactly 3 lines its visibility is left as it was.
                    int toNum = tvTopicContent.getLineCount();
                    if(toNum > 3){
                        tvTopicContent.setMaxLines(3);//  显示3行也可以用此方式
                        tvTopicContent.setEllipsize(TextUtils.TruncateAt.END);//显示完整的可以 用null

                        llSeeAllContent.setVisibility(View.VISIBLE);
                    }else if(toNum < 3){
                        llSeeAllContent.setVisibility(View.GONE);
                    }
                    llNotSeeAllContent.setVisibility(View.GONE);
                }
                // A value of "1" hides the post entry, and nothing in this class makes it visible
                // again on a later reply.
                if(!TextUtils.isEmpty(mtddc.data.isExpire) && "1".equals(mtddc.data.isExpire)){
                    llReleasePost.setVisibility(View.GONE);
                }
            } else {
                // With no data the header is swapped for the item_notipic view. mViewHeadTop keeps
                // the real header so that a later successful load can put it back.
                if (!mShowingNoData) {
                    xlvTopDetail.removeHeaderView(mViewHeadTop);
                    if (mViewNoData == null) {
                        mViewNoData = LayoutInflater.from(mContext).inflate(R.layout.item_notipic,null);
                    }
                    xlvTopDetail.addHeaderView(mViewNoData);
                    mShowingNoData = true;
                }
            }
            /**
             * 注意 - 通知数据发生变化。
             */
            mHeadTopDetailAdapter.notifyDataSetChanged();

        }

        @Override
        public void error(String msg) {
            // A failure swaps in the no-data header just as an empty reply does, but it leaves
            // mMomentsTopicDetailDataInfo untouched, so the adapter keeps its last item.
            if (!mShowingNoData) {
                xlvTopDetail.removeHeaderView(mViewHeadTop);
                if (mViewNoData == null) {
                    mViewNoData = LayoutInflater.from(mContext).inflate(R.layout.item_notipic,null);
                }
                xlvTopDetail.addHeaderView(mViewNoData);
                mShowingNoData = true;
            }
        }

        @Override
        public void finish() {
            // Stops both the refresh and the load-more indicators and hides the footer, which ends
            // the spinner that onRefresh started.
            stopLoadAndRegresh(xlvTopDetail);
        }

    }

    private void stopLoadAndRegresh(XListView listView){
        if(listView != null){
            listView.stopLoadMore();
            listView.stopRefresh();
            listView.mFooterView.hide();
        }
    }

    /**
     * Both request codes, 1003 and 2010, arrive here. The result is only passed to the base class,
     * and nothing in this class reacts to it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reports every fling as not consumed.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
