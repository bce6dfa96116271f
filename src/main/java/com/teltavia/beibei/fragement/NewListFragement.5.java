package com.teltavia.beibei.fragement;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tencent.smtt.sdk.WebView;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.adapter.HotlineListAdapter;
import com.teltavia.beibei.adapter.NewsListAdapter;
import com.teltavia.beibei.adapter.NewsListAdapterTwoItem;
import com.teltavia.beibei.adapter.VideoAdapter;
import com.teltavia.beibei.bean.response.VideoBean;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.db.DatabaseHelper;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.MediaHelp;
import com.teltavia.beibei.view.MyViewPagerScrollble;
import com.teltavia.beibei.view.MyViewPagerScrollblePreview;
import com.teltavia.beibei.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewListFragement extends BaseFragement implements View.OnClickListener, Serializable {
    private MyViewPagerScrollble myViewPagerScrollble;
    private MyViewPagerScrollblePreview myViewPagerScrollbleOther;

    private XListView xlvinformationitem;
    private BaseAdapter mBaseAdapter;
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo;//新闻正常列表的数据
    private NewsListAdapter mNewsListAdapter;
    //上面的头布局中有两行数据的适配器数据的设置
    private NewsListAdapterTwoItem mNewsListAdapterTwoItem;
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfoleft;//两个列表的左边
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInforight;//两个列表的右边
    private View viewVideoHead = null;
    private View viewItemVideoLayout = null;
    private HorizontalScrollView hs_activity_item, hs_activity_itemVideo;
    private LinearLayout ll_activity_item, ll_activity_itemVideo, ll_item_view, ll_item_viewVideo;
    private WebView nomal_link_web;
    private View viewheaddivision, viewheaddivisionVideo;
    private List<View> mListViewVideoLine;
    private ArrayList<VideoBean> mListVideo;
    private HotlineListAdapter hotlineListAdapter;
    private List<String> mListDefaultImg;

    private ArrayList<ImageView> mListThreeImageView;
    public VideoAdapter mAdapterVideo;
    private List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsVideoThress = new ArrayList<>();
    private String mColumnsVideoThressType;
    private int videoThreeIndex = 0;
    private GetColumnRequestDataClass.ColumnsInfo columnsInfo;

    /**
     * 添加子栏目的横向标签头布局，并加载第一个子栏目的数据
     */
    private void addThreeView(String parentCode) {
        mListThreeImageView = new ArrayList<>();
        try {
            // Child columns are the rows whose parentCode matches. If there are none, no tabs are
            // built and nothing is fetched.
            mListColumnsVideoThress = DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo.class).queryBuilder().where().eq("parentCode", parentCode).query();
            mListViewVideoLine = new ArrayList<>();
            // Inflated with a null parent, so the layout params from the root of the XML are not
            // applied.
            viewVideoHead = LayoutInflater.from(getActivity()).inflate(R.layout.item_carouselfigure_video, null);
            viewItemVideoLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_activity_layout_video, null);
            hs_activity_itemVideo = (HorizontalScrollView) viewVideoHead.findViewById(R.id.hs_activity_item);
            viewheaddivisionVideo = viewVideoHead.findViewById(R.id.viewheaddivision);
            ll_activity_itemVideo = (LinearLayout) viewItemVideoLayout.findViewById(R.id.ll_activity_item);
            ll_item_viewVideo = (LinearLayout) viewVideoHead.findViewById(R.id.ll_item_view);
            ll_item_viewVideo.setVisibility(View.GONE);
            hs_activity_itemVideo.setVisibility(View.VISIBLE);
            viewheaddivisionVideo.setVisibility(View.VISIBLE);
            // Returning false leaves the scroll view to handle the touch itself. Pager scrolling
            // is switched off on DOWN and MOVE so a horizontal drag moves the tab strip instead of
            // paging, and switched back on at UP.
            hs_activity_itemVideo.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    try {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (myViewPagerScrollble != null) {
                                myViewPagerScrollble.setScanScroll(false);
                            }
                            if (myViewPagerScrollbleOther != null) {
                                myViewPagerScrollbleOther.setScanScroll(false);
                            }
                        } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
                            if (myViewPagerScrollble != null) {
                                myViewPagerScrollble.setScanScroll(false);
                            }
                            if (myViewPagerScrollbleOther != null) {
                                myViewPagerScrollbleOther.setScanScroll(false);
                            }
                        } else if (MotionEvent.ACTION_UP == event.getAction()) {
                            if (myViewPagerScrollble != null) {
                                myViewPagerScrollble.setScanScroll(true);
                            }
                            if (myViewPagerScrollbleOther != null) {
                                myViewPagerScrollbleOther.setScanScroll(true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
            if (mListColumnsVideoThress != null && mListColumnsVideoThress.size() > 0) {
                for (int i = 0; i < mListColumnsVideoThress.size(); i++) {

                    final View avtivity_itemVideo = LayoutInflater.from(getActivity()).inflate(R.layout.item_activity_video, null);
                    TextView tvactivity = (TextView) avtivity_itemVideo.findViewById(R.id.tvactivity);
                    final ImageView ivThreePiC = (ImageView) avtivity_itemVideo.findViewById(R.id.ivThreePiC);
                    mListThreeImageView.add(ivThreePiC);
                    View viewindexlinevideo = avtivity_itemVideo.findViewById(R.id.viewindexlinevideo);
                    tvactivity.setText(mListColumnsVideoThress.get(i).name);
                    mListViewVideoLine.add(viewindexlinevideo);
                    // The first tab starts selected with its underline shown, matching the initial
                    // load further down.
                    if (i == 0) {
                        getImageFromNet(ivThreePiC, mListColumnsVideoThress.get(i).imageUrl + "3.png");
                        if (avtivity_itemVideo != null && viewindexlinevideo != null) {
                            avtivity_itemVideo.setSelected(true);
                            viewindexlinevideo.setVisibility(View.VISIBLE);
                        }
                    } else {
                        getImageFromNet(ivThreePiC, mListColumnsVideoThress.get(i).imageUrl + "30.png");
                    }
                    avtivity_itemVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String newsItem = "";
                            // A web view left visible by a link column is hidden before any other
                            // column's content is shown.
                            if (nomal_link_web != null && nomal_link_web.isShown()) {
                                nomal_link_web.setVisibility(View.GONE);
                            }
                            // Any playing video is paused before the list is swapped to another
                            // column.
                            pauseVideo();
                            // The column list must be at least as long as the tab row, so get(i)
                            // stays in range for every child index.
                            if (ll_activity_itemVideo != null && ll_activity_itemVideo.getChildCount() > 0 && mListColumnsVideoThress != null && mListColumnsVideoThress.size() >= ll_activity_itemVideo.getChildCount()) {
                                for (int i = 0; i < ll_activity_itemVideo.getChildCount(); i++) {
                                    // The clicked tab's index is found by comparing it against the
                                    // row's children. The selected tab gets the "3.png" image and
                                    // a visible underline; every other tab gets "30.png" and a
                                    // hidden underline.
                                    if (ll_activity_itemVideo.getChildAt(i).equals(avtivity_itemVideo)) {
                                        if (mListThreeImageView != null && mListThreeImageView.size() > i) {
                                            getImageFromNet(mListThreeImageView.get(i), mListColumnsVideoThress.get(i).imageUrl + "3.png");
                                        }
                                        mListViewVideoLine.get(i).setVisibility(View.VISIBLE);
                                        ll_activity_itemVideo.getChildAt(i).setSelected(true);
                                        if (!TextUtils.isEmpty(mListColumnsVideoThress.get(i).templetCode) && mListColumnsVideoThress.get(i).templetCode.equals("NEWS_NOMAR")) {
                                            mBaseAdapter = getNewsListAdapter();
                                            xlvinformationitem.setAdapter(mNewsListAdapter);
                                            mListArticleListInfo.clear();
                                            mNewsListAdapter.notifyDataSetChanged();
                                            mColumnsVideoThressType = "NEWS_NOMAR";
                                            newsItem = "NEWS_NOMAR";
                                        } else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(i).templetCode) && mListColumnsVideoThress.get(i).templetCode.equals("NEWS_VIDEO_PLF")) {
                                            // The video adapter is created once and reused. Its
                                            // backing lists are cleared in place instead of being
                                            // rebuilt.
                                            if (mAdapterVideo == null) {
                                                mAdapterVideo = getAdapterVideo();
                                            }
                                            mBaseAdapter = mAdapterVideo;
                                            xlvinformationitem.setAdapter(mAdapterVideo);
                                            mListArticleListInfo.clear();
                                            mListVideo.clear();
                                            mListDefaultImg.clear();
                                            mAdapterVideo.notifyDataSetChanged();
                                            mColumnsVideoThressType = "NEWS_VIDEO_PLF";
                                            newsItem = "NEWS_VIDEO_PLF";
                                        } else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(i).templetCode) && mListColumnsVideoThress.get(i).templetCode.equals("NEWS_TWO_LINE_PLF")) {
                                            mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
                                            mBaseAdapter = mNewsListAdapterTwoItem;
                                            xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);
                                            mListArticleListInfoleft.clear();
                                            mListArticleListInforight.clear();
                                            mNewsListAdapterTwoItem.notifyDataSetChanged();
                                            mColumnsVideoThressType = "NEWS_TWO_LINE_PLF";
                                            newsItem = "NEWS_TWO_LINE_PLF";
                                        } else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(i).templetCode) && mListColumnsVideoThress.get(i).templetCode.equals("NEWS_NORMAL_NOTOP_PLF")) {
                                            // This builds a new adapter over the shared list,
                                            // using the fields of columnsInfo. The stored type is
                                            // "NEWS_NOMAR", while the request below is sent
                                            // "NEWS_NORMAL_NOTOP_PLF".
                                            mListArticleListInfo.clear();
                                            mNewsListAdapter = new NewsListAdapter(getActivity(), mListArticleListInfo, columnsInfo.name, columnsInfo.id, "NEWS_NORMAL_NOTOP_PLF");
                                            mBaseAdapter = mNewsListAdapter;

                                            xlvinformationitem.setAdapter(mNewsListAdapter);
                                            mColumnsVideoThressType = "NEWS_NOMAR";
                                            newsItem = "NEWS_NORMAL_NOTOP_PLF";
                                        } else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(i).templetCode) && mListColumnsVideoThress.get(i).templetCode.equals("NOMAL_LINK")) {
                                            // Link columns show the web view, turn off
                                            // pull-to-refresh and load-more, and drop the list
                                            // adapter, so only the page is shown.
                                            nomal_link_web = getWebview(viewVideoHead, R.id.nomal_link_web);
                                            nomal_link_web.setVisibility(View.VISIBLE);
                                            xlvinformationitem.setPullLoadEnable(false);
                                            xlvinformationitem.setPullRefreshEnable(false);
                                            noSlidingListView(xlvinformationitem, nomal_link_web);
                                            nomal_link_web.loadUrl(mListColumnsVideoThress.get(i).getColumnsUrl());
                                            xlvinformationitem.setAdapter(null);
                                        } else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(i).templetCode) && mListColumnsVideoThress.get(i).templetCode.equals("HOT_PHONE_PLF")) {
                                            // Hotline data is requested with an empty type id.
                                            xlvinformationitem.setAdapter(hotlineListAdapter);
                                            requireHotLineData("");
                                        } else {
                                            mBaseAdapter = getNewsListAdapter();
                                            xlvinformationitem.setAdapter(mNewsListAdapter);
                                            mListArticleListInfo.clear();
                                            mNewsListAdapter.notifyDataSetChanged();
                                            mColumnsVideoThressType = "NEWS_NOMAR";
                                            newsItem = "NEWS_NOMAR";
                                        }
                                        // An empty templetCode still installs the normal adapter
                                        // in the else branch above, but no fetch is made.
                                        // NOMAL_LINK is excluded because its content comes from
                                        // the web view. For HOT_PHONE_PLF this runs as well, with
                                        // newsItem still "".
                                        if (!TextUtils.isEmpty(mListColumnsVideoThress.get(i).templetCode) && !mListColumnsVideoThress.get(i).templetCode.equals("NOMAL_LINK")) {
                                            mListArticleListInfo.clear();
                                            mNewsListAdapter.notifyDataSetChanged();
                                            getNewsList(Configs.appId, "true", mListColumnsVideoThress.get(i).id, "", "", 0, false, true, "", "", "", mListColumnsVideoThress.get(i).name,newsItem);
                                        }
                                        // Records which tab is currently selected.
                                        videoThreeIndex = i;
                                    } else {
                                        if (mListThreeImageView != null && mListThreeImageView.size() > i) {
                                            getImageFromNet(mListThreeImageView.get(i), mListColumnsVideoThress.get(i).imageUrl + "30.png");
                                        }
                                        mListViewVideoLine.get(i).setVisibility(View.INVISIBLE);
                                        ll_activity_itemVideo.getChildAt(i).setSelected(false);
                                    }
                                }
                            }
                        }
                    });
                    ll_activity_itemVideo.addView(avtivity_itemVideo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A HorizontalScrollView accepts only one direct child, so any earlier child is
            // removed before the tab row is added. This is kept in its own try so the header is
            // still attached if the query above failed.
            hs_activity_itemVideo.removeAllViews();
            hs_activity_itemVideo.addView(ll_activity_itemVideo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The back-key listener is attached to the list.
        xlvinformationitem.setOnKeyListener(backlistener);
        // The header is added before any setAdapter call below; older ListView versions reject
        // addHeaderView once an adapter is set.
        xlvinformationitem.addHeaderView(viewVideoHead);
        // Selects the first column at startup. Unlike the click path, this does not clear the
        // lists. It calls getNewsList for every template, NOMAL_LINK and an empty code included.
        // HOT_PHONE_PLF has no branch here and falls back to the normal list.
        if (mListColumnsVideoThress != null && mListColumnsVideoThress.size() > 0) {
            if (nomal_link_web != null && nomal_link_web.isShown()) {
                nomal_link_web.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mListColumnsVideoThress.get(0).templetCode) && mListColumnsVideoThress.get(0).templetCode.equals("NEWS_NOMAR")) {
                mBaseAdapter = getNewsListAdapter();
                xlvinformationitem.setAdapter(mNewsListAdapter);
                mColumnsVideoThressType = "NEWS_NOMAR";
            } else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(0).templetCode) && mListColumnsVideoThress.get(0).templetCode.equals("NEWS_VIDEO_PLF")) {
                mAdapterVideo = getAdapterVideo();
                mBaseAdapter = mAdapterVideo;
                xlvinformationitem.setAdapter(mAdapterVideo);
                mColumnsVideoThressType = "NEWS_VIDEO_PLF";
            } else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(0).templetCode) && mListColumnsVideoThress.get(0).templetCode.equals("NEWS_TWO_LINE_PLF")) {
                mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
                mBaseAdapter = mNewsListAdapterTwoItem;
                xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);
                mColumnsVideoThressType = "NEWS_TWO_LINE_PLF";
            } else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(0).templetCode) && mListColumnsVideoThress.get(0).templetCode.equals("NOMAL_LINK")) {
                nomal_link_web = getWebview(viewVideoHead, R.id.nomal_link_web);
                nomal_link_web.setVisibility(View.VISIBLE);
                nomal_link_web.loadUrl(mListColumnsVideoThress.get(0).columnsUrl);
                noSlidingListView(xlvinformationitem, nomal_link_web);
                xlvinformationitem.setAdapter(null);
            } else {
                mBaseAdapter = getNewsListAdapter();
                xlvinformationitem.setAdapter(mNewsListAdapter);
                mColumnsVideoThressType = "NEWS_NOMAR";
            }
            getNewsList(Configs.appId, "true", mListColumnsVideoThress.get(0).id, "", "", 0, false, true, "", "", "", mListColumnsVideoThress.get(0).name,mColumnsVideoThressType);
        }
        xlvinformationitem.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // 正在播放的视频滑出可见范围时停止播放
                if (mAdapterVideo != null && (mAdapterVideo.getindexPostion() < xlvinformationitem.getFirstVisiblePosition() - 2 || mAdapterVideo.getindexPostion() > xlvinformationitem.getLastVisiblePosition() - 2) && mAdapterVideo.getisPlaying()) {
                    // The index is reset to -1 and the flag is cleared before the player is
                    // released, so the adapter no longer draws that row as playing.
                    mAdapterVideo.setindexPostion(-1);
                    mAdapterVideo.setisPlaying(false);
                    mAdapterVideo.notifyDataSetChanged();

                    MediaHelp.release();
                }
            }
        });
    }

    /**
     * 获取所有请求的渠道
     */
    private void getAllMedia() {
        RequestParams params = new RequestParams(Net.URL + "getAllMedia.html");
        params.addBodyParameter("appId", Configs.appId);
        // The helper's return value replaces params, so the request that is sent is the one the
        // helper gives back.
        params = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params, new CallBackAllMedia());
    }

    /**
     * 请求热线的数据
     */
    private void requireHotLineData(String typeid) {
        RequestParams params = new RequestParams(Net.URL + "hotline.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserSession());
        params.addBodyParameter("token", Configs.getUserToken());
        // typeid is sent as given; callers may pass "".
        params.addBodyParameter("hotlineTypeId", typeid);
        params = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params, new HotLineCallBack());
    }
}
