package com.teltavia.beibei.fragement;

import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.adapter.NewsListAdapter;
import com.teltavia.beibei.adapter.NewsListAdapterTwoItem;
import com.teltavia.beibei.adapter.ReadilyShootAdapterNew;
import com.teltavia.beibei.adapter.VideoAdapter;
import com.teltavia.beibei.bean.response.VideoBean;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;
import com.teltavia.beibei.dataclass.HomeThirdColumnsBean;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.MediaHelp;
import com.teltavia.beibei.view.ImageCycleView;
import com.teltavia.beibei.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Shows one column's content list. The adapter and the lists filled are chosen from
 * columnsInfo.templetCode through getType and, for child templates, from the selected third-level
 * column.
 */
public class NewListFragement extends BaseFragement implements View.OnClickListener, Serializable {
    private ImageCycleView mAdView;
    private NewsListAdapter mNewsListAdapter;
    private ReadilyShootAdapterNew mReadilyShootAdapter;
    /**
     * The adapter currently set on xlvinformationitem, whichever layout it is.
     */
    private BaseAdapter mBaseAdapter;

    private View viewNoMyShootView;//抢先看悦我的空布局

    private String typeForumPlf;//点击抢先看头部标题：关注/推荐


    private ArrayList<NewListItemDataClass.NewListInfo> mListBannerListInfo;//列表banner数据
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo;
    private ArrayList<VideoBean> mListVideo;
    public VideoAdapter mAdapterVideo;
    private List<String> mListDefaultImg;

    private ArrayList<NewListItemDataClass.NewListInfo> mListReadilyShootData;//抢先看数据

    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfoleft;//左边数据
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInforight;//右边数据

    private NewsListAdapterTwoItem mNewsListAdapterTwoItem;

    private List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsAllThress = new ArrayList<>();//当前项下二级下的所有三级栏目
    private List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsVideoThress = new ArrayList<>();
    /**
     * Position in mListColumnsVideoThress of the selected third-level column. setUserVisibleHint
     * also uses it to index mListColumnsAllThress.
     */
    private int videoThreeIndex;
    private String mColumnsVideoThressType;//存放当前videoThreeIndex对应的栏目类型
    /**
     * Position in mListColumnsAllThress used to choose the NEWS_CHILD_PLF adapter and request.
     */
    private int videoMoreThreeIndex;
    /**
     * Layout type stored for videoMoreThreeIndex; dealNewsListData reads it for NEWS_CHILD_PLF.
     */
    private String mColumnsMoreThressType;
    /**
     * Tab last requested in the FORUM_PLF layout, reused when the fragment becomes visible.
     */
    private String shootType = "1";
    /**
     * Cleared the first time the fragment becomes visible.
     */
    private boolean isFirstIn = true;
    private List<HomeThirdColumnsBean> columnsDataList = new ArrayList<>();
    private GetColumnRequestDataClass.ColumnsInfo columnsInfo;

    /**
     * Each call appends eight fixed entries without clearing, so calling it twice duplicates them.
     */
    private void initThirdColumns() {
        columnsDataList.add(new HomeThirdColumnsBean("1", "https://img.tukuppt.com//png_preview/00/03/63/eCd7MxKjen.jpg", "看电视"));
        columnsDataList.add(new HomeThirdColumnsBean("2", "https://img.tukuppt.com//png_preview/00/03/60/D43nM9MgBn.jpg", "新闻网"));
        columnsDataList.add(new HomeThirdColumnsBean("3", "https://img.tukuppt.com//png_preview/00/03/60/RYYkWRep7a.jpg", "听广播"));
        columnsDataList.add(new HomeThirdColumnsBean("4", "https://img.tukuppt.com//png_preview/00/05/65/9xO24KplSQ.jpg", "看报纸"));
        columnsDataList.add(new HomeThirdColumnsBean("5", "https://img.tukuppt.com//png_preview/00/04/81/f9VlRnxGs3.jpg", "问政"));
        columnsDataList.add(new HomeThirdColumnsBean("6", "https://img.tukuppt.com//png_preview/00/00/68/gUA7LeYtDT.jpg", "活动"));
        columnsDataList.add(new HomeThirdColumnsBean("7", "https://img.tukuppt.com//png_preview/00/03/71/bnR0aGx6B8.jpg", "专题"));
        columnsDataList.add(new HomeThirdColumnsBean("8", "https://img.tukuppt.com//png_preview/00/02/23/NB2iLa5FTz.jpg", "商城"));
    }

    //停止加载和刷新
    private void stopLoadAndRefresh() {
        // Exceptions from the list view are caught and logged, so a call made while
        // xlvinformationitem is still null does not crash.
        try {
            xlvinformationitem.stopLoadMore();
            xlvinformationitem.stopRefresh();
            xlvinformationitem.mFooterView.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 抢先看头部标题选项 关注/推荐
     */
    public void refreshShootList(String typeForum, TextView textViewLeft) {
        // The empty-state header from the previous request is removed first so repeated switches
        // never stack it twice.
        xlvinformationitem.removeHeaderView(viewNoMyShootView);//先移除上一次的空白判断布局
        typeForumPlf = typeForum;
        // Old items are cleared and the adapter notified before the request, so the other tab's
        // items are not shown while the new ones load.
        mListReadilyShootData.clear();
        mReadilyShootAdapter.notifyDataSetChanged();
        // The chosen tab is remembered so setUserVisibleHint requests the same tab when the
        // fragment becomes visible again.
        shootType = typeForum;
        getShootInfoList(false, Configs.appId, "", typeForum, "", columnsInfo, textViewLeft);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The progress dialog is dismissed on every visibility change, including when the fragment
        // is being hidden.
        this.dismissProgressDialog();
        if (isVisibleToUser) {
            this.isFirstIn = false;
            if (getType().equals("NEWS_CHILD_NOTOP_PLF")) {
                // The index is checked against the list size before any get. An empty list or an
                // index past the end skips both the adapter choice and the request.
                if (mListColumnsVideoThress != null && mListColumnsVideoThress.size() > videoThreeIndex) {
                    if (!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode)) {
                        if (mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("NEWS_NOMAR")) {
                            mBaseAdapter = getNewsListAdapter();
                            xlvinformationitem.setAdapter(mNewsListAdapter);
                            mColumnsVideoThressType = "NEWS_NOMAR";
                        } else if (mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("NEWS_VIDEO_PLF")) {
                            mAdapterVideo = getAdapterVideo();
                            mBaseAdapter = mAdapterVideo;
                            xlvinformationitem.setAdapter(mAdapterVideo);
                            mColumnsVideoThressType = "NEWS_VIDEO_PLF";
                        } else if (mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("NEWS_TWO_LINE_PLF")) {
                            //两个内容对齐摆放
                            mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
                            mBaseAdapter = mNewsListAdapterTwoItem;
                            xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);
                            mColumnsVideoThressType = "NEWS_TWO_LINE_PLF";
                        } else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode)) {
                            //普通单一类型样式
                            if (mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("NEWS_NORMAL_NOTOP_PLF")) {
                                mNewsListAdapter = new NewsListAdapter(getActivity(), mListArticleListInfo, columnsInfo.name, columnsInfo.id, "NEWS_NORMAL_NOTOP_PLF");
                                mBaseAdapter = mNewsListAdapter;
                                xlvinformationitem.setAdapter(mNewsListAdapter);
                                mColumnsVideoThressType = "NEWS_NORMAL_NOTOP_PLF";
                            }
                        }
                    }
                    if (mListColumnsVideoThress != null && mListColumnsVideoThress.size() > videoThreeIndex) {
                        // The layout type of the selected third-level column is passed instead of
                        // the parent's. This lets dealNewsListData fill the list behind the
                        // adapter chosen just above.
                        getNewsList(Configs.appId, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "", 0, false, false, "", "", "", mListColumnsVideoThress.get(videoThreeIndex).name, mColumnsVideoThressType);
                    }
                }


            } else if (getType().equals("FORUM_PLF")) {
                getShootInfoList(false, Configs.appId, "", shootType, "", columnsInfo, null);
            } else if (getType().equals("NEWS_CHILD_PLF") && mListColumnsAllThress != null && mListColumnsAllThress.size() > 0) {
                if (!TextUtils.isEmpty(mListColumnsAllThress.get(videoThreeIndex).templetCode) && mListColumnsAllThress.get(videoThreeIndex).templetCode.equals("NEWS_NOMAR")) {
                    if (mListColumnsAllThress != null && mListColumnsAllThress.size() > videoMoreThreeIndex && !TextUtils.isEmpty(mListColumnsAllThress.get(videoMoreThreeIndex).templetCode) && mListColumnsAllThress.get(videoMoreThreeIndex).templetCode.equals("NEWS_NOMAR")) {
                        mBaseAdapter = getNewsListAdapter();
                        xlvinformationitem.setAdapter(mNewsListAdapter);
                        mColumnsMoreThressType = "NEWS_NOMAR";
                    } else {
                        // Playback is paused and MediaHelp released before the video adapter is
                        // swapped in, so the player does not keep running for rows of the previous
                        // list.
                        pauseVideo();
                        MediaHelp.release();
                        mBaseAdapter = mAdapterVideo;
                        xlvinformationitem.setAdapter(mAdapterVideo);
                        mColumnsMoreThressType = "NEWS_VIDEO_PLF";
                    }
                    if (mListColumnsAllThress != null && mListColumnsAllThress.size() > videoMoreThreeIndex) {
                        // Here the parent's template code is passed, which is NEWS_CHILD_PLF in
                        // this branch. dealNewsListData then picks the target list using
                        // mColumnsMoreThressType set above.
                        getNewsList(Configs.appId, "true", mListColumnsAllThress.get(videoMoreThreeIndex).id, "", "", 0, false, false, "", "", "", mListColumnsAllThress.get(videoMoreThreeIndex).name, columnsInfo.templetCode);
                    } else {
                        // With no matching third-level column, the list's loading indicators are
                        // stopped so it doesn't stay in a loading state.
                        this.stopLoadAndRefresh();
                    }
                } else {
                    getNewsList(Configs.appId, "true", columnsInfo.id, "", "", 0, false, false, "", "", "", columnsInfo.name, columnsInfo.templetCode);
                }
            } else {
                getNewsList(Configs.appId, "true", columnsInfo.id, "", "", 0, false, false, "", "", "", columnsInfo.name, columnsInfo.templetCode);
            }
        }
        // This runs whether the fragment is becoming visible or hidden. For video templates it
        // resets the adapter's playing position and flag and releases MediaHelp, so no playback
        // carries over across a visibility change.
        if (mAdapterVideo != null && mListArticleListInfo != null && columnsInfo != null && !TextUtils.isEmpty(columnsInfo.templetCode) && (columnsInfo.templetCode.equals("NEWS_VIDEO_PLF") ||
                columnsInfo.templetCode.equals("NEWS_CHILD_NOTOP_PLF"))) {
            mAdapterVideo.setindexPostion(-1);
            mAdapterVideo.setisPlaying(false);
            mAdapterVideo.notifyDataSetChanged();
            MediaHelp.release();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 判断List适配器
     *
     * @return
     */
    private String getType() {
        // Known template codes are returned as they are. A null columnsInfo, an empty code or any
        // unknown code all map to NEWS_NOMAR.
        if (columnsInfo != null && !TextUtils.isEmpty(columnsInfo.templetCode)) {
            if (columnsInfo.templetCode.equals("NEWS_VIDEO_PLF")) {
                return "NEWS_VIDEO_PLF";
            } else if (columnsInfo.templetCode.equals("NEWS_CHILD_NOTOP_PLF")) {
                return "NEWS_CHILD_NOTOP_PLF";
            } else if (columnsInfo.templetCode.equals("NEWS_NORMAL_TOP_PLF")) {
                return "NEWS_NORMAL_TOP_PLF";
            } else if (columnsInfo.templetCode.equals("NEWS_CHILD_PLF")) {
                return "NEWS_CHILD_PLF";
            } else if (columnsInfo.templetCode.equals("NEWS_TWO_LINE_PLF")) {
                return "NEWS_TWO_LINE_PLF";
            } else if (columnsInfo.templetCode.equals("FORUM_PLF")) {
                return "FORUM_PLF";
            } else if (columnsInfo.templetCode.equals("JJ_DUOMEITI")) {
                return "JJ_DUOMEITI";
            } else if (columnsInfo.templetCode.equals("INDEX_PLF")) {
                return "INDEX_PLF";
            } else {
                return "NEWS_NOMAR";
            }
        }
        return "NEWS_NOMAR";
    }

    /**
     * 获取新闻list列表
     */
    private void getNewsList(String appId, String isCarousel, String columnId, String businessValue, String unionValue, int getNumber, boolean isRefresh, boolean isLoadMore, String lastId, String lastSortNo, String lastOnlineTime, String bannerListInfoColumnsName, String bannerListInfoColumnsType) {
        RequestParams requestDatas = new RequestParams(Net.URL + "info/news.html");
        requestDatas.addBodyParameter("appId", Configs.appId);
        requestDatas.addBodyParameter("sessionId", Configs.getUserSession());//sessionId
        requestDatas.addBodyParameter("token", Configs.getUserToken());// token
        requestDatas.addBodyParameter("isCarousel", isCarousel);
        requestDatas.addBodyParameter("columnId", columnId);
        requestDatas.addBodyParameter("businessValue", businessValue);//业务值
        requestDatas.addBodyParameter("unionValue", unionValue);
        requestDatas.addBodyParameter("lastId", lastId);
        requestDatas.addBodyParameter("lastSortNo", lastSortNo);
        requestDatas.addBodyParameter("lastOnlineTime", lastOnlineTime);
        // The params returned by HttpsUtils are the ones posted.
        requestDatas = HttpsUtils.setXtuilsHttps(requestDatas);
        // The callback is given the refresh flag, layout type, carousel flag and column name, the
        // same values dealNewsListData takes.
        x.http().post(requestDatas, new CallBackNewsList(isRefresh, bannerListInfoColumnsType, isCarousel, bannerListInfoColumnsName));
    }

    /**
     * 处理新闻列表数据
     */
    private void dealNewsListData(List<NewListItemDataClass.NewListInfo> articleListInfo, List<NewListItemDataClass.NewListInfo> bannerListInfo, boolean isRefresh, String bannerListInfoColumnsType, String isCarousel, String bannerListInfoColumnsName) {
        // When isRefresh is false, this layout's lists are emptied so the new page replaces the
        // old one. When it is true, results are appended. The two-line layout clears only its left
        // and right lists, and every other layout clears the article, video and default-image
        // lists.
        if (!isRefresh) {
            if (!TextUtils.isEmpty(bannerListInfoColumnsType) && bannerListInfoColumnsType.equals("NEWS_TWO_LINE_PLF")) {
                mListArticleListInfoleft.clear();
                mListArticleListInforight.clear();
            } else {
                mListVideo.clear();
                mListDefaultImg.clear();
                mListArticleListInfo.clear();
            }
        }


        // The carousel is filled only when all of these hold: the layout is JJ_DUOMEITI,
        // NEWS_NORMAL_TOP_PLF, NEWS_CHILD_PLF or INDEX_PLF; isCarousel is exactly "true"; and the
        // banner list is non-empty. Every other case falls into this first branch.
        if (TextUtils.isEmpty(bannerListInfoColumnsType) || (!bannerListInfoColumnsType.equals("JJ_DUOMEITI") && !bannerListInfoColumnsType.equals("NEWS_NORMAL_TOP_PLF") && !bannerListInfoColumnsType.equals("NEWS_CHILD_PLF") && !bannerListInfoColumnsType.equals("INDEX_PLF")) || TextUtils.isEmpty(isCarousel) || !isCarousel.equals("true") || bannerListInfo == null || bannerListInfo.size() <= 0) {
            // This covers a carousel layout whose banner list came back null or empty. The ad view
            // is hidden and given one blank entry instead of an empty list, and
            // mListBannerListInfo is reset so no earlier banners stay behind.
            if (!TextUtils.isEmpty(bannerListInfoColumnsType) && !TextUtils.isEmpty(bannerListInfoColumnsType) && (bannerListInfoColumnsType.equals("JJ_DUOMEITI") || bannerListInfoColumnsType.equals("NEWS_NORMAL_TOP_PLF") || bannerListInfoColumnsType.equals("NEWS_CHILD_PLF") || bannerListInfoColumnsType.equals("INDEX_PLF")) && !TextUtils.isEmpty(isCarousel) && isCarousel.equals("true")) {
                infos.clear();
                infostitle.clear();
                infosAdver.clear();
                infos.add("");
                infostitle.add("");
                mListBannerListInfo.clear();
                if (bannerListInfo != null) {
                    mListBannerListInfo.addAll(bannerListInfo);
                }
                mAdView.setVisibility(View.GONE);
                mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
            }
        } else {//轮播图数据
            infos.clear();
            infostitle.clear();
            infosAdver.clear();
            mListBannerListInfo.clear();
            mListBannerListInfo.addAll(bannerListInfo);
            for (int i = 0; i < bannerListInfo.size(); i++) {
                try {
                    // An images value may hold several comma-separated entries. Only the first one
                    // is shown in the carousel.
                    if (-1 != bannerListInfo.get(i).images.indexOf(",")) {
                        infos.add(bannerListInfo.get(i).images.split(",")[0]);
                    } else {
                        infos.add(bannerListInfo.get(i).images);
                    }
                    // infosAdver holds one "1" or "0" per banner, following Configs.isAdver,
                    // alongside infos and infostitle.
                    if (Configs.isAdver(bannerListInfo.get(i))) {
                        infosAdver.add("1");
                    } else {
                        infosAdver.add("0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                infostitle.add(bannerListInfo.get(i).title);
                mAdView.setAdverIsShow(infosAdver);
            }
            mAdView.setVisibility(View.VISIBLE);
            mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
        }

        // mListVideo and mListDefaultImg get one entry per article, in the same order as
        // mListArticleListInfo, so position i refers to the same item in all three lists.
        if (!TextUtils.isEmpty(bannerListInfoColumnsType) && bannerListInfoColumnsType.equals("NEWS_VIDEO_PLF") && articleListInfo != null && articleListInfo.size() > 0) {
            mListArticleListInfo.addAll(articleListInfo);
            if (articleListInfo != null && articleListInfo.size() > 0) {
                for (int i = 0; i < articleListInfo.size(); i++) {
                    mListVideo.add(new VideoBean(articleListInfo.get(i).contentUrl));
                    mListDefaultImg.add(articleListInfo.get(i).images);
                }
            }
            mAdapterVideo.notifyDataSetChanged();
        } else if (!TextUtils.isEmpty(bannerListInfoColumnsType) && bannerListInfoColumnsType.equals("NEWS_TWO_LINE_PLF") && articleListInfo != null && articleListInfo.size() > 0) {

            //两个一对齐摆放
            boolean isStartLeft = mListArticleListInfoleft.size() <= mListArticleListInforight.size();
            for (int i = 0; i < articleListInfo.size(); i++) {
                // Rows alternate between the two columns, starting on whichever is not longer, so
                // after each page the column lengths differ by at most one. For example, with left
                // 3 and right 2, isStartLeft is false, so items 0, 2 and 4 go right and items 1
                // and 3 go left.
                if ((i % 2 == 0) == isStartLeft) {
                    mListArticleListInfoleft.add(articleListInfo.get(i));
                } else {
                    mListArticleListInforight.add(articleListInfo.get(i));
                }
            }
            mNewsListAdapterTwoItem.notifyDataSetChanged();
        } else if (!TextUtils.isEmpty(bannerListInfoColumnsType) && bannerListInfoColumnsType.equals("NEWS_CHILD_NOTOP_PLF")) {
            // The check uses the type stored when the adapter was chosen in setUserVisibleHint.
            // Any value other than NEWS_NOMAR, including null, fills the video lists.
            if (!TextUtils.isEmpty(mColumnsVideoThressType) && mColumnsVideoThressType.equals("NEWS_NOMAR")) {
                mListArticleListInfo.addAll(articleListInfo);
                mNewsListAdapter.notifyDataSetChanged();
            } else {
                mListArticleListInfo.addAll(articleListInfo);
                if (articleListInfo != null && articleListInfo.size() > 0) {
                    for (int i = 0; i < articleListInfo.size(); i++) {
                        mListVideo.add(new VideoBean(articleListInfo.get(i).contentUrl));
                        mListDefaultImg.add(articleListInfo.get(i).images);
                    }
                }
                mAdapterVideo.notifyDataSetChanged();
            }
        } else if (!TextUtils.isEmpty(bannerListInfoColumnsType) && bannerListInfoColumnsType.equals("NEWS_CHILD_PLF")) {
            if (!TextUtils.isEmpty(mColumnsMoreThressType) && mColumnsMoreThressType.equals("NEWS_NOMAR")) {
                mListArticleListInfo.addAll(articleListInfo);
                mNewsListAdapter.notifyDataSetChanged();
            } else {
                mListArticleListInfo.addAll(articleListInfo);
                if (articleListInfo != null && articleListInfo.size() > 0) {
                    for (int i = 0; i < articleListInfo.size(); i++) {
                        mListVideo.add(new VideoBean(articleListInfo.get(i).contentUrl));
                        mListDefaultImg.add(articleListInfo.get(i).images);
                    }
                }
                mAdapterVideo.notifyDataSetChanged();
            }
        } else if (articleListInfo != null && articleListInfo.size() > 0) {
            mListArticleListInfo.addAll(articleListInfo);
            mNewsListAdapter.notifyDataSetChanged();
        }
    }


    private void getNewsBannerList(String appId, String isCarousel, String columnId, String businessValue, String unionValue, int getNumber, boolean isRefresh, boolean isLoadMore, String lastId, String lastSortNo, String lastOnlineTime, GetColumnRequestDataClass.ColumnsInfo bannerListInfoColumns) {
        // This posts to the same endpoint as getNewsList, but its callback receives the whole
        // column object instead of its name and type.
        RequestParams requestDatas = new RequestParams(Net.URL + "info/news.html");
        requestDatas.addBodyParameter("appId", Configs.appId);
        requestDatas.addBodyParameter("sessionId", Configs.getUserSession());//sessionId
        requestDatas.addBodyParameter("token", Configs.getUserToken());// token
        requestDatas.addBodyParameter("isCarousel", isCarousel);
        requestDatas.addBodyParameter("columnId", columnId);
        requestDatas.addBodyParameter("businessValue", businessValue);//业务值
        requestDatas.addBodyParameter("unionValue", unionValue);
        requestDatas.addBodyParameter("lastId", lastId);
        requestDatas.addBodyParameter("lastSortNo", lastSortNo);
        requestDatas.addBodyParameter("lastOnlineTime", lastOnlineTime);
        requestDatas = HttpsUtils.setXtuilsHttps(requestDatas);
        x.http().post(requestDatas, new CallBackNewsBannerList(isRefresh, bannerListInfoColumns));
    }

    private void dealNewsBanner(List<NewListItemDataClass.NewListInfo> bannerListInfo, boolean isRefresh, String bannerListInfoColumnsType) {
        // Any exception while building the carousel is caught and logged, leaving the ad view as
        // last set.
        try {
            // Banners are rebuilt only when columnsInfo has a template code and the banner list is
            // non-empty. Otherwise the view gets a single blank entry.
            if (columnsInfo != null && !TextUtils.isEmpty(columnsInfo.templetCode) && bannerListInfo != null && bannerListInfo.size() > 0) {
                infos.clear();
                infostitle.clear();
                infosAdver.clear();
                mListBannerListInfo.clear();
                mListBannerListInfo.addAll(bannerListInfo);
                for (int i = 0; i < bannerListInfo.size(); i++) {
                    // An item with an empty images string adds no image but still adds its advert
                    // flag and title.
                    if (!bannerListInfo.get(i).images.isEmpty()) {
                        if (-1 != bannerListInfo.get(i).images.indexOf(",")) {
                            infos.add(bannerListInfo.get(i).images.split(",")[0]);//备注：split（)作用是根据match规则切割字符串成一个数组
                        } else {
                            infos.add(bannerListInfo.get(i).images);
                        }
                    }
                    if (Configs.isAdver(bannerListInfo.get(i))) {
                        infosAdver.add("1");
                    } else {
                        infosAdver.add("0");
                    }
                    infostitle.add(bannerListInfo.get(i).title);
                }
                mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
                mAdView.setAdverIsShow(infosAdver);
            } else {
                infos.clear();
                infostitle.clear();
                infosAdver.clear();
                mListBannerListInfo.clear();
                infos.add(" ");
                infostitle.add(" ");
                mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取推荐/关注
     */
    private void getShootInfoList(boolean isRefresh, String appId, String shootInfoId, String type, String lastId, GetColumnRequestDataClass.ColumnsInfo bannerListInfoColumns, TextView textViewLeftView) {
        RequestParams requesResultData = new RequestParams(Net.URL + "shootInfo.html");
        requesResultData.addBodyParameter("v", "1");
        requesResultData.addBodyParameter("appId", Configs.appId);//appId
        requesResultData.addBodyParameter("sessionId", Configs.getUserSession());//sessionId
        requesResultData.addBodyParameter("token", Configs.getUserToken());// token
        requesResultData.addBodyParameter("shootInfoId", shootInfoId);// 抢先看文章ID
        requesResultData.addBodyParameter("type", type);
        requesResultData.addBodyParameter("lastId", lastId);
        requesResultData = HttpsUtils.setXtuilsHttps(requesResultData);
        // textViewLeftView may be null, as when the request is made from setUserVisibleHint.
        x.http().post(requesResultData, new CallBackShootInfoList(isRefresh, bannerListInfoColumns, type, textViewLeftView));
    }

    private XListView xlvinformationitem;

    /**
     * Image, title and advert-flag lists handed to mAdView. They are rebuilt together each time
     * the carousel is filled.
     */
    private ArrayList<String> infos = new ArrayList<String>();
    private ArrayList<String> infostitle = new ArrayList<String>();
    private ArrayList<String> infosAdver = new ArrayList<String>();

}
