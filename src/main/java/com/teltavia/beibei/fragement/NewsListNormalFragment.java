/*
 * Shows one news column as a pull-to-refresh list whose header holds a scrolling headline strip,
 * image carousels, a four-column grid of child columns and a banner. The view is inflated once and
 * cached, but each onCreateView call, and each pull-to-refresh, refreshes the session values and
 * fires three header requests through getData. The "tuijianlist" request then always ends in
 * getNewsList(false), whether it succeeds, comes back empty or fails. That request's response puts
 * the buffered recommended items ahead of the column's news and replaces the list. onResume copies
 * reply and praise counts that another screen left in shared preferences onto the item at a stored
 * index, then clears those keys.
 */
package com.teltavia.beibei.fragement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.activity.BusinessInformationActivity;
import com.teltavia.beibei.activity.ContainerActivity;
import com.teltavia.beibei.activity.NewDetailZhuanTiActivity_AndroidCreate;
import com.teltavia.beibei.adapter.NewsListAdapter;
import com.teltavia.beibei.adapter.TuiJianHeaderRCAdapter;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.db.DatabaseHelper;
import com.teltavia.beibei.http.HttpCallBack;
import com.teltavia.beibei.http.HttpHelper;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.DataTools;
import com.teltavia.beibei.util.SPreferencesmyy;
import com.teltavia.beibei.util.ScreenUtils;
import com.teltavia.beibei.util.SingleClickUtil;
import com.teltavia.beibei.view.GalleryInformationViewNewsHead;
import com.teltavia.beibei.view.NewBanner;
import com.teltavia.beibei.view.TuijianImageCycleView;
import com.teltavia.beibei.view.XListView;
import com.teltavia.beibei.view.banner.XBanner;
import com.teltavia.beibei.webview.model.IntentManager;
import com.teltavia.beibei.webview.model.WebViewIntentParam;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewsListNormalFragment extends BaseFragement implements View.OnClickListener, XBanner.OnItemClickListener {
    private View mView;
    private View viewHead = null;
    /**
     * Handed to the NewsListAdapter constructor, so every update clears or appends to this same
     * object and then notifies the adapter; assigning a new list here would detach it from what
     * the list shows.
     */
    private ArrayList<NewListItemDataClass.NewListInfo> mNewsListInfo;// 新闻资讯列表
    /**
     * Items currently shown in newbanner_tuijian; onItemClick indexes into it by banner position,
     * so dealNewsBanner refills it and hands it to the banner together.
     */
    private ArrayList<NewListItemDataClass.NewListInfo> mListBannerListInfo;// 新闻资讯轮播
    private ArrayList<NewListItemDataClass.NewListInfo> mListBannerListInfoone;// 新闻资讯轮播
    private ArrayList<NewListItemDataClass.NewListInfo> mListBannerListInfotwo;// 新闻资讯轮播
    private ArrayList<NewListItemDataClass.NewListInfo> mListBannerListInfothree;// 新闻资讯轮播
    /**
     * sessionId and token are sent with every request; getSessionIdAndToken refreshes them before
     * each request batch and keeps the previous values when no user is available.
     */
    private String sessionId = "";
    private String token = "";
    /**
     * First image address of each carousel item, in the same order as the news items passed
     * alongside to the matching TuijianImageCycleView.
     */
    private ArrayList<String> infosone;
    private ArrayList<String> infostwo;
    private ArrayList<String> infosthree;
    private XListView xlvinformationitem;
    private NewBanner newbanner_tuijian;
    private ImageView iv_tuijian;
    private ImageView iv_tocoloum;
    private GalleryInformationViewNewsHead headInformationView;
    private android.support.constraint.Group group;
    private NewsListAdapter mNewsListAdapter;
    private Context context;
    private int width;
    private UserClass user;
    private GetColumnRequestDataClass.ColumnsInfo columnsInfo;
    private String parentCode = "";
    private TuijianImageCycleView wheel_plant_two;
    private TuijianImageCycleView wheel_plant_three;
    private TuijianImageCycleView wheel_plant_one;
    /**
     * Recommended items buffered from the "tuijianlist" response until the next list response;
     * addTuiJianData empties it after merging, so they appear only once, at the top of the first
     * page.
     */
    private List<NewListItemDataClass.NewListInfo> tuijianList = new ArrayList<>();
    private RecyclerView rc_coloum;
    private ArrayList<GetColumnRequestDataClass.ColumnsInfo> mColumnsInfoList;
    private boolean isFirstIn = true;
    private boolean isViewCreated = false;

    /**
     * Stores the column under "columns" in the arguments so getColumn can read it back when the
     * view is first created.
     */
    public static NewsListNormalFragment newInstance(GetColumnRequestDataClass.ColumnsInfo columnsInfo) {
        NewsListNormalFragment newsListNormalFragment = new NewsListNormalFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("columns", columnsInfo);
        newsListNormalFragment.setArguments(bundle);
        return newsListNormalFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view, column, adapter and grid only on the first call; later calls reuse the
        // cached view, so loaded lists and adapter state survive. getColumn must run first,
        // because initControl reads columnsInfo and initRc reads parentCode.
        if (mView == null) {
            mView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.news_list_normal_fragment, null);
            mView.setClickable(true);
            context = getActivity();
            width = ScreenUtils.getScreenWidth(context);
            getColumn();
            initControl();
            initRc();
        }
        // Runs on every onCreateView call, so returning to the fragment reloads the header and,
        // through the "tuijianlist" chain, the first page.
        getSessionIdAndToken();
        getHeadData();

        // The cached view may still be attached to the container from an earlier call; Android
        // allows only one parent per view, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    /**
     * Loads the selected child columns of this column in sortid order. If one child has
     * templetCode "NEWS_CHILD_NOTOP_PLF", that child's own children replace the list instead, and
     * the search stops at the first match. A null or empty result hides the grid, which happens
     * for example when parentCode is "".
     */
    private void initRc() {
        mColumnsInfoList = getCoumnsDataFromDb(parentCode);
        if (mColumnsInfoList != null) {
            for (int i = 0; i < mColumnsInfoList.size(); i++) {
                if ("NEWS_CHILD_NOTOP_PLF".equals(mColumnsInfoList.get(i).templetCode)) {
                    mColumnsInfoList = getCoumnsDataFromDb(mColumnsInfoList.get(i).code);
                    break;
                }
            }
        }
        rc_coloum = (RecyclerView) mView.findViewById(R.id.rc_coloum);
        // Four items per row, so for example nine child columns fill three rows: 4, 4 and 1.
        GridLayoutManager linearLayoutManager=new GridLayoutManager(getActivity(), 4);
        rc_coloum.setLayoutManager(linearLayoutManager);
        if (mColumnsInfoList != null && mColumnsInfoList.size() > 0) {
            rc_coloum.setAdapter(new TuiJianHeaderRCAdapter(getActivity(), mColumnsInfoList));
            rc_coloum.setVisibility(View.VISIBLE);
        } else {
            rc_coloum.setVisibility(View.GONE);
        }
    }

    /**
     * Starts three independent requests whose responses may arrive in any order. Only
     * "tuijianlist" leads to the list load, so the recommended items are buffered before the first
     * page is requested.
     */
    private void getHeadData() {
        getData("4606", "gundong");
        getData("2801", "tuijianone");
        getData("25010", "tuijianlist");

    }


    /**
     * Runs only when the "ischangereplycount" flag is true and the list is non-empty. The stored
     * index must lie in [0, size); for example index 3 with count "12" on a ten-item list sets
     * item 3's reply count to "12". Praise state and count are copied only when "isPraisedSuccess"
     * is non-empty. All keys are then reset so the change is applied once. They stay untouched
     * while the list is empty.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mNewsListAdapter != null) {
            if ((Boolean) SPreferencesmyy.getData(mContext, "ischangereplycount", false)) {
                if (mNewsListInfo != null && mNewsListInfo.size() > 0) {
                    if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "listdatatypecount", "").toString())
                            && (int) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) != -1
                            && (int) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)
                            < mNewsListInfo.size()) {
                        mNewsListInfo.get((int)SPreferencesmyy.getData(mContext, "listdatatypeindex", -1))
                                .setReplyCount(
                                        SPreferencesmyy.getData(mContext, "listdatatypecount", "").toString());
                    }
                    if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isPraisedSuccess", "").toString())
                            && (int) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) != -1
                            && (int) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)
                            < mNewsListInfo.size()) {
                        mNewsListInfo.get((int)SPreferencesmyy.getData(mContext, "listdatatypeindex", -1))
                                .setIsPraised(SPreferencesmyy.getData(mContext, "isPraisedSuccess", "0").toString());
                        mNewsListInfo.get((int)SPreferencesmyy.getData(mContext, "listdatatypeindex", -1))
                                .setPriseCount(SPreferencesmyy.getData(mContext, "isPraisedCount", "0").toString());
                    }
                    // Resets the hand-off keys to their defaults, so "listdatatypeindex" returns
                    // to -1 and the range checks above fail until another screen writes new
                    // values.
                    SPreferencesmyy.setData(mContext, "isPraisedCount", "0");
                    SPreferencesmyy.setData(mContext, "isPraisedSuccess", "");
                    SPreferencesmyy.setData(mContext, "ischangereplycount", false);
                    SPreferencesmyy.setData(mContext, "listdatatypecount", "");
                    SPreferencesmyy.setData(mContext, "listdatatypeindex", -1);
                    mNewsListAdapter.notifyDataSetChanged();

                }


            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Reads the column passed to newInstance. parentCode stays "" when the column or its code is
     * missing. A missing arguments bundle throws inside the try and is only logged, leaving
     * columnsInfo null.
     */
    private void getColumn() {
        try {
            columnsInfo = (GetColumnRequestDataClass.ColumnsInfo) getArguments().getSerializable("columns");
            if (columnsInfo != null && !TextUtils.isEmpty(columnsInfo.code)) {
                parentCode = columnsInfo.code;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates every list before the adapter, because the adapter receives mNewsListInfo itself,
     * and builds the header before setting the adapter. Refresh reloads the header chain, and
     * load-more requests the page after the last shown item.
     */
    private void initControl() {
        mNewsListInfo = new ArrayList<NewListItemDataClass.NewListInfo>();
        infosone = new ArrayList<>();
        infostwo = new ArrayList<>();
        infosthree = new ArrayList<>();
        mListBannerListInfoone = new ArrayList<NewListItemDataClass.NewListInfo>();
        mListBannerListInfotwo = new ArrayList<NewListItemDataClass.NewListInfo>();
        mListBannerListInfothree = new ArrayList<NewListItemDataClass.NewListInfo>();
        mListBannerListInfo = new ArrayList<NewListItemDataClass.NewListInfo>();
        xlvinformationitem = (XListView) mView.findViewById(R.id.xlvinformationitem);
        // Enables pull-to-refresh and pull-to-load at start; later each request disables them in
        // onStarted and re-enables them in onFinished.
        setXlvinformationitemStatu(true);
        mNewsListAdapter = new NewsListAdapter(getActivity(), mNewsListInfo, columnsInfo.name,
                columnsInfo.id, columnsInfo.templetCode, null
                , null, null);
        initViewHead();
        xlvinformationitem.setAdapter(mNewsListAdapter);
        xlvinformationitem.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                getSessionIdAndToken();
                getHeadData();

            }

            @Override
            public void onLoadMore() {
                getSessionIdAndToken();
                getNewsList(true);
            }
        });
        xlvinformationitem.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Pauses any playing video whenever the scroll state changes, so a video does not
                // keep playing while its row scrolls away.
                GSYVideoManager.onPause();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks that SingleClickUtil.isNotFastClick reports as too close together, so one
        // tap cannot open two screens.
        if (!SingleClickUtil.isNotFastClick()) {//避免快速点击
            return;
        }
        switch (v.getId()) {
            case R.id.iv_tuijian:
                Intent intent =new Intent(mContext,BusinessInformationActivity.class);
                // Uses the same column id "4606" that getHeadData requests for the scrolling
                // headline strip.
                intent.putExtra("columnId", "4606");
                startActivity(intent);
                break;
            case R.id.iv_tocoloum:
                ContainerActivity.jumpToContainerActivity(getActivity(), ContainerActivity.ENUM_TYPE_ONE);
                break;
        }
    }

    /**
     * Inflates the list header and keeps references to its banner, headline strip, carousels and
     * buttons, which getData and dealNewsBanner later fill or hide. The header becomes the list's
     * first row.
     */
    private void initViewHead() {
        viewHead = LayoutInflater.from(getActivity()).inflate(
                R.layout.xlist_heder_tuijian, null);
        newbanner_tuijian = (NewBanner) viewHead.findViewById(R.id.newbanner_tuijian);
        iv_tuijian = (ImageView) viewHead.findViewById(R.id.iv_tuijian);
        iv_tuijian.setOnClickListener(this);
        iv_tocoloum = (ImageView) viewHead.findViewById(R.id.iv_tocoloum);
        iv_tocoloum.setOnClickListener(this);
        headInformationView = (GalleryInformationViewNewsHead) viewHead.findViewById(R.id.information_view_head);
        // Group that shows or hides the headline strip; getData makes it visible only when the
        // "gundong" request returns news.
        group = (android.support.constraint.Group) viewHead.findViewById(R.id.group);
        wheel_plant_two = (TuijianImageCycleView) viewHead.findViewById(R.id.wheel_plant_two);
        wheel_plant_three = (TuijianImageCycleView) viewHead.findViewById(R.id.wheel_plant_three);
        wheel_plant_one = (TuijianImageCycleView) viewHead.findViewById(R.id.wheel_plant_one);
        xlvinformationitem.addHeaderView(viewHead);
    }

    /**
     * true re-enables both pull gestures and false disables them; the footer is hidden in both
     * cases so it does not linger between requests.
     */
    private void setXlvinformationitemStatu(boolean isRefresh) {
        if (isRefresh) {
            xlvinformationitem.setPullRefreshEnable(true);
            xlvinformationitem.setPullLoadEnable(true);
            xlvinformationitem.mFooterView.hide();
        } else {
            xlvinformationitem.setPullRefreshEnable(false);
            xlvinformationitem.setPullLoadEnable(false);
            xlvinformationitem.mFooterView.hide();
        }
    }

    /**
     * Ends both pull animations so the list leaves its loading state whichever gesture started the
     * request.
     */
    private void stopLoadAndRefresh() {
        xlvinformationitem.stopLoadMore();
        xlvinformationitem.stopRefresh();
        xlvinformationitem.mFooterView.hide();
    }

    /**
     * Copies the current user's session id and token, using "" for null values. When no user is
     * returned, or an exception is caught, the earlier values stay in use.
     */
    private void getSessionIdAndToken() {
        try {
            user = Configs.getUserInfo();
            if (user == null) {
                return;
            }
            sessionId = user.getSessionId() == null ? "" : user
                    .getSessionId();
            token = user.getToken() == null ? "" : user.getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases all videos first, since the rows are about to change. A first-page load sends
     * isCarousel "true" with no cursor. Load-more sends the last item's id, sortNo and onlineTime
     * as the cursor. For example, with 20 items the cursor comes from item 19. Nothing is
     * requested when the list is empty.
     */
    private void getNewsList(boolean isLoadMore) {
        GSYVideoManager.releaseAllVideos();

        if (!isLoadMore) {
            getNewsList("true", columnsInfo.id, "", "", false, "", "", "", "", "");
        } else {
            if (mNewsListInfo != null && mNewsListInfo.size() > 0) {
                getNewsList("false", columnsInfo.id, "", "", true, mNewsListInfo.get(mNewsListInfo.size() - 1).id
                        , mNewsListInfo.get(mNewsListInfo.size() - 1).sortNo, mNewsListInfo.get(mNewsListInfo.size() - 1).onlineTime, "", "");
            }
        }
    }

    /**
     * Posts a single-page, carousel-free query for columnId. The type string, captured by the
     * callback, picks which header part the response fills: "gundong", "tuijianone" or
     * "tuijianlist" from getHeadData. Success needs a non-empty news list; anything else goes to
     * the hiding branch.
     */
    private void getData(String columnId, String type) {
        Map<String, String> param = new HashMap<>();
        param.put("appId", Configs.appId);
        param.put("sessionId", sessionId);
        param.put("token", token);
        param.put("isCarousel", "false");
        param.put("columnId", columnId);
        param.put("v", "4");
        param.put("lastId", "");
        param.put("lastSortNo", "");
        HttpHelper.getInstance().post(null, Net.URL + "info/news.html", param,
                new HttpCallBack<NewListItemDataClass>() {

                    @Override
                    public void onSuccess(NewListItemDataClass newsData) {
                        if (newsData != null && newsData.data != null && newsData.data.news != null && newsData.data.news.size() > 0) {
                            if ("gundong".equals(type)) {
                                // Shows the headline strip, hands it the news and starts it
                                // flipping; tapping an entry opens it in the X5 web view with the
                                // top and bottom bars shown.
                                group.setVisibility(View.VISIBLE);
                                headInformationView.addInformation(newsData.data.news);
                                headInformationView.startFlipping();
                                headInformationView
                                        .setonGalleryInformationItemClick(new GalleryInformationViewNewsHead.OnGalleryInformationItemClickListener() {

                                            @Override
                                            public void onGalleryInformationItemClick(NewListItemDataClass.NewListInfo n) {
                                                WebViewIntentParam param = new WebViewIntentParam();
                                                param.setHideTop(false);//隐藏标题
                                                param.setHideBottom(false);//隐藏页签
                                                IntentManager.intentToX5WebView(mContext, param, n);

                                            }
                                        });
                            } else if ("tuijianone".equals(type)) {
                                // Refills the buffers and passes only the first image of each
                                // item. An images value of "a.jpg,b.jpg" contributes "a.jpg", and
                                // a value with no comma is used whole.
                                wheel_plant_one.setVisibility(View.VISIBLE);
                                infosone.clear();
                                mListBannerListInfoone.clear();
                                mListBannerListInfoone.addAll(newsData.data.news);
                                for (int i = 0; i < newsData.data.news.size(); i++) {
                                    if (-1 != newsData.data.news.get(i).images.indexOf(",")) {
                                        String imgs[] = newsData.data.news.get(i).images.split(",");
                                        infosone.add(imgs[0]);
                                    } else {
                                        infosone.add(newsData.data.news.get(i).images);
                                    }
                                }
                                wheel_plant_one.setImageResources(infosone, null, newsData.data.news);
                            } else if ("tuijiantwo".equals(type)) {
                                wheel_plant_two.setVisibility(View.VISIBLE);
                                infostwo.clear();
                                mListBannerListInfotwo.clear();
                                mListBannerListInfotwo.addAll(newsData.data.news);
                                for (int i = 0; i < newsData.data.news.size(); i++) {
                                    if (-1 != newsData.data.news.get(i).images.indexOf(",")) {
                                        String imgs[] = newsData.data.news.get(i).images.split(",");
                                        infostwo.add(imgs[0]);
                                    } else {
                                        infostwo.add(newsData.data.news.get(i).images);
                                    }
                                }
                                wheel_plant_two.setImageResources(infostwo, null, newsData.data.news);
                            } else if ("tuijianthree".equals(type)) {
                                wheel_plant_three.setVisibility(View.VISIBLE);
                                infosthree.clear();
                                mListBannerListInfothree.clear();
                                mListBannerListInfothree.addAll(newsData.data.news);
                                for (int i = 0; i < newsData.data.news.size(); i++) {
                                    if (-1 != newsData.data.news.get(i).images.indexOf(",")) {
                                        String imgs[] = newsData.data.news.get(i).images.split(",");
                                        infosthree.add(imgs[0]);
                                    } else {
                                        infosthree.add(newsData.data.news.get(i).images);
                                    }
                                }
                                wheel_plant_three.setImageResources(infosthree, null, newsData.data.news);
                            } else if ("tuijianlist".equals(type)) {
                                // Buffers the recommended items and then requests the first page,
                                // which merges them at the top.
                                tuijianList.clear();
                                tuijianList.addAll(newsData.data.news);
                                getNewsList(false);
                            }
                        } else {
                            // An empty or missing response hides the matching header part. For the
                            // carousels the image lists are cleared and handed over empty, so old
                            // images are not left behind.
                            if ("gundong".equals(type)) {
                                group.setVisibility(View.GONE);
                            } else if ("tuijianone".equals(type)) {
                                wheel_plant_one.setVisibility(View.GONE);
                                infosone.clear();
                                mListBannerListInfoone.clear();
                                wheel_plant_one.setImageResources(infosone, null, null);
                            } else if ("tuijiantwo".equals(type)) {
                                wheel_plant_two.setVisibility(View.GONE);
                                infostwo.clear();
                                mListBannerListInfotwo.clear();
                                wheel_plant_two.setImageResources(infostwo, null, null);
                            } else if ("tuijianthree".equals(type)) {
                                wheel_plant_three.setVisibility(View.GONE);
                                infosthree.clear();
                                mListBannerListInfothree.clear();
                                wheel_plant_three.setImageResources(infosthree, null, null);
                            }else if ("tuijianlist".equals(type)) {
                                tuijianList.clear();
                                if (newsData != null && newsData.data != null && newsData.data.news != null) {
                                    tuijianList.addAll(newsData.data.news);
                                }
                                getNewsList(false);
                            }
                        }
                    }

                    // Only a failed "tuijianlist" request continues to the list load, so the page
                    // is not left empty. Other header parts keep whatever they showed before.
                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        if ("tuijianlist".equals(type)) {
                            getNewsList(false);
                        }

                    }
                });

    }

    // 获取数据
    private void getNewsList(String isCarousel, String columnId,
                             final String businessValue, final String unionValue, final boolean isAdd ,final String lastId,  final  String lastSortNo ,final String lastOnlineTime
    ,final String columnName , final String templetCode) {
        // Builds the list query as form body parameters, with the cursor fields empty for a first
        // page. HttpsUtils.setXtuilsHttps returns the parameters used for the send.
        // CallBackNewsList receives isAdd, which decides between appending and replacing.
        // columnName and templetCode are only stored in that callback.
        RequestParams requestParams = new RequestParams(Net.URL
                + "info/news.html");
        requestParams.addBodyParameter("appId", Configs.appId);
        requestParams.addBodyParameter("sessionId", sessionId);
        requestParams.addBodyParameter("token", token);
        requestParams.addBodyParameter("isCarousel", isCarousel);
        requestParams.addBodyParameter("columnId", columnId);
        requestParams.addBodyParameter("v", "4");
        requestParams.addBodyParameter("businessValue", businessValue);
        requestParams.addBodyParameter("unionValue", unionValue);
        requestParams.addBodyParameter("lastId", lastId);
        requestParams.addBodyParameter("lastSortNo", lastSortNo);
        requestParams.addBodyParameter("lastOnlineTime", lastOnlineTime);
        requestParams = HttpsUtils.setXtuilsHttps(requestParams);
        x.http().post(requestParams,
                new CallBackNewsList(isAdd ,templetCode ,isCarousel ,columnName));

    }

    /**
     * position indexes mListBannerListInfo, the same list dealNewsBanner hands to the banner, so
     * the tapped slide maps to its item.
     */
    @Override
    public void onItemClick(XBanner banner, Object model, View view, int position) {
        bannerJumpEvent(mListBannerListInfo.get(position));
    }

    /**
     * A detailViewType of "3" opens the topic activity with informationId, the item id and the
     * whole item serialized under "newscontent". Any other item opens in the X5 web view with its
     * title and id, and the bottom bar is hidden only when sourceType is "27". A null item is
     * ignored.
     */
    private void bannerJumpEvent(NewListItemDataClass.NewListInfo newsListInfo) {

        if (newsListInfo != null) {
            if (newsListInfo != null && !TextUtils.isEmpty(newsListInfo.detailViewType) && newsListInfo.detailViewType.equals("3")) {
                Intent intent = new Intent(mContext, NewDetailZhuanTiActivity_AndroidCreate.class);    //创建一个意图对象，并指定要启动的Activity
                intent.putExtra("informationId", newsListInfo.informationId);
                intent.putExtra("columnsId", newsListInfo.id);
                Bundle b = new Bundle();
                b.putSerializable("newscontent", newsListInfo);

                intent.putExtras(b);
                mContext.startActivity(intent);
            } else{
                WebViewIntentParam param = new WebViewIntentParam();
                param.setHideTop(false);//隐藏标题
                if (newsListInfo.sourceType != null && newsListInfo.sourceType.equals("27")) {
                    param.setHideBottom(true);//隐藏页签
                } else {
                    param.setHideBottom(false);//隐藏页签
                }

                param.setTitleTop(newsListInfo.getTitle());
                param.setColumnsId(newsListInfo.id);
                IntentManager.intentToX5WebView(mContext, param, newsListInfo);

            }
        }
    }


    /**
     * Builds a fresh list with the buffered recommended items first and the fetched news after
     * them, then clears the buffer. For example, 2 buffered items and 10 fetched items give 12
     * rows, with the recommended ones at positions 0 and 1. A null news list still passes the
     * buffered items on.
     */
    private void addTuiJianData(List<NewListItemDataClass.NewListInfo> newsListInfo, boolean isAdd) {
        List<NewListItemDataClass.NewListInfo> newsListInfos = new ArrayList<>();
        if (tuijianList.size() > 0) {
            newsListInfos.addAll(tuijianList);
            tuijianList.clear();
        }
        if (newsListInfo != null) {
            for (NewListItemDataClass.NewListInfo n : newsListInfo
                    ) {
                newsListInfos.add(n);
            }
        }
        dealNewsListData(newsListInfos, isAdd);

    }

    /**
     * Replaces the rows when isAdd is false and appends them otherwise. The adapter is notified
     * even when nothing was added, so a cleared list is redrawn empty.
     */
    private void dealNewsListData(List<NewListItemDataClass.NewListInfo> newsListInfos, boolean isAdd) {
        if (!isAdd) {
            mNewsListInfo.clear();
        }
        if (newsListInfos != null && newsListInfos.size() > 0) {
            mNewsListInfo.addAll(newsListInfos);
        }
        mNewsListAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the banner only when there are items; otherwise it hides the banner and gives it the
     * cleared list, so stale positions cannot reach onItemClick. Exceptions from the banner view
     * are logged and swallowed.
     */
    private void dealNewsBanner(List<NewListItemDataClass.NewListInfo> newBannerInfos) {
        try {
            if (newbanner_tuijian != null) {
                if (newBannerInfos != null && newBannerInfos.size() > 0) {

                    newbanner_tuijian.setVisibility(View.VISIBLE);
                    mListBannerListInfo.clear();
                    mListBannerListInfo.addAll(newBannerInfos);
                    newbanner_tuijian.setBannerData(mListBannerListInfo);
                    newbanner_tuijian.setAutoScroll(true);
                    newbanner_tuijian.setBannerItemClick(this);
                } else {
                    newbanner_tuijian.setVisibility(View.GONE);
                    mListBannerListInfo.clear();
                    newbanner_tuijian.setBannerData(mListBannerListInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // get新闻listxutils返回类
    private class CallBackNewsList extends MainCallBack {

        /**
         * Per-request state: isAdd selects append versus replace; the other fields only record
         * what the request was made with.
         */
        private boolean isAdd;
        private String templetCode;
        private String isCarousel;
        private String columnName;

        public CallBackNewsList(boolean isAdd, String templetCode, String isCarousel, String columnName) {
            this.isAdd = isAdd;
            this.templetCode = templetCode;
            this.isCarousel = isCarousel;
            this.columnName = columnName;
        }

        /**
         * Ends the pull animations, re-enables both gestures and hides the progress dialog,
         * undoing what onStarted did.
         */
        @Override
        public void onFinished() {
            stopLoadAndRefresh();
            setXlvinformationitemStatu(true);
            dismissProgressDialog();
        }


        @Override
        public void onStarted() {
            // Disables both pull gestures while the request runs, so a second refresh or load-more
            // cannot overlap this one.
            showProgressDialog();
            setXlvinformationitemStatu(false);
        }


        /**
         * Parses the response into a NewListItemDataClass. Carousels feed the banner only on a
         * first-page load, and news is passed through DataTools.filterOnSupportNews before
         * merging. When load-more returns no news and no recommended items are waiting, a "no more
         * data" toast is shown. A null data block leaves the list untouched.
         */
        @Override
        public void onMySuccess(String result) {
            NewListItemDataClass newsData = new NewListItemDataClass();
            newsData.getDataClassFromStr(result);
            if (newsData.data != null) {
                if (newsData.data.carousels != null && !isAdd) {
                    dealNewsBanner(newsData.data.carousels);
                }
                if (newsData.data.news != null && newsData.data.news.size() > 0) {
                    newsData.data.news = DataTools.filterOnSupportNews(newsData.data.news, "", "");
                } else {
                    if (isAdd && tuijianList.size() == 0) {
                        showToast("没有更多数据");
                    }
                }
                addTuiJianData(newsData.data.news, isAdd);

            }

        }

        /**
         * Errors leave the current rows unchanged, and the list controls are restored only through
         * onFinished.
         */
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }


        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onWaiting() {
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }
    }


    /**
     * Queries, through the database helper's DAO, columns whose parentCode equals the argument and
     * whose isSelected is "1", in ascending sortid. An empty code returns null without querying,
     * and a SQLException is logged and also returns null. initRc treats null as no child columns.
     */
    private ArrayList<GetColumnRequestDataClass.ColumnsInfo> getCoumnsDataFromDb(String parentCode) {
        if (TextUtils.isEmpty(parentCode)) {
            return null;
        }
        try {
            return (ArrayList<GetColumnRequestDataClass.ColumnsInfo>) DatabaseHelper.getHelper(getActivity())
                    .getDao(GetColumnRequestDataClass.ColumnsInfo.class).queryBuilder()
                    .orderBy("sortid", true).where()
                    .eq("parentCode", parentCode).and()
                    .eq("isSelected", "1").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
