/*
 * Runs a family home screen: a pull-to-refresh news list whose header holds a banner carousel and
 * a horizontal column menu. onCreate sets the app id from the user's home, then initView wires the
 * views and adapters before initData asks the server for columns. On success, initData fills the
 * menu, stores the column id in newsid and calls getNewsList. Each news response goes to
 * dealNewsListData, which updates the list and the banner, and to writeDatabase, which caches the
 * items with ORMLite. onResume copies reply and praise changes made on a detail screen, passed
 * through shared preferences and a static list, back into the list items.
 */
package com.teltavia.beibei.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.activity.NewsSearchActivity;
import com.teltavia.beibei.adapter.NewsListAdapter;
import com.teltavia.beibei.bean.response.VideoBean;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dao.SettingDao;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.dataclass.SettingClass;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.db.DatabaseHelper;
import com.teltavia.beibei.family.adapter.HomeMenuAdapter;
import com.teltavia.beibei.family.bean.FamilyColumnsInfo;
import com.teltavia.beibei.family.bean.FamilyColumnsResponse;
import com.teltavia.beibei.http.HttpCallBack;
import com.teltavia.beibei.http.HttpHelper;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.SPreferencesmyy;
import com.teltavia.beibei.view.ImageCycleView;
import com.teltavia.beibei.view.XListView;
import com.teltavia.beibei.webview.model.IntentManager;
import com.teltavia.beibei.webview.model.WebViewIntentParam;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks for the top bar's info and search icons through onClick; the back icon has its
 * own listener.
 */
public class FamilyMainActivity extends BaseActivity implements View.OnClickListener {
    private View viewHead;
    /**
     * Column id taken from the getColumns response and sent as columnId with every news request;
     * initData assigns it before it requests the first page.
     */
    private String newsid;
    private XListView mXlvFamilyMain;
    // 存放文章情报信息列表
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo = new ArrayList<>();
    // 视频信息列表
    private ArrayList<VideoBean> mListVideo;
    // 默认图片路径
    private ArrayList<String> mListDefaultImg;
    // 文章情报列表适配器
    private NewsListAdapter mNewsListAdapter;
    /**
     * Same object as mNewsListAdapter; onResume treats a non-null value as a sign that initView
     * has run.
     */
    private BaseAdapter mBaseAdapter;
    private ImageCycleView mFamilyMainImgCycle;
    /**
     * Kept as "" rather than null so the request parameter maps never get null from these two
     * fields.
     */
    private String sessionId = "";
    private String token = "";
    /**
     * True for the first load and for pull refresh, false for load more; writeDatabase reads it
     * when the response arrives, not when the request is sent, to decide whether the column's
     * cached rows are deleted first.
     */
    private boolean isRefresh = false;
    /**
     * Carousel items from the latest response; the position passed to onImageClick indexes into
     * this list.
     */
    private ArrayList<NewListItemDataClass.NewListInfo> bannerList;
    /**
     * First image URL of each banner item; together with infosTitle it is handed to the carousel
     * in loadBannerImage.
     */
    private ArrayList<String> infos;
    private ArrayList<String> infosTitle;
    /**
     * Carousel callbacks: a click opens the item's detail web page, and images are drawn only when
     * the no-picture setting is off.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(String url, int position, View imageView) {
            // 点击事件回调
            if (bannerList.size() > 0) {
                // These keys tell onResume, once the user returns, which entry of the shared
                // static list to patch with new reply or praise data.
                SPreferencesmyy.setData(mContext, "ischangereplycount", true);
                SPreferencesmyy.setData(mContext, "listdatatypeindex", position);
                // Publishes the article list itself, not a copy, so changes onResume makes through
                // the static field show up in this screen's adapter.
                FamilyMainActivity.mListArticleListInfoTemp = mListArticleListInfo;
                // 跳转到详细界面
                WebViewIntentParam param = new WebViewIntentParam();
                param.setHideTop(false);
                // Items whose sourceType is "27" open with the bottom bar hidden; all others keep
                // it shown.
                if (bannerList != null && bannerList.get(position).sourceType != null
                        && bannerList.get(position).sourceType.equals("27")) {
                    param.setHideBottom(true);// sourceType为27时隐藏底部栏
                } else {
                    param.setHideBottom(false);
                }
                param.setHideBottomZan(false);
                param.setTitleTop(bannerList.get(position).getTitle());
                param.setColumnsId(bannerList.get(position).id);
                IntentManager.intentToX5WebView(mContext, param, bannerList.get(position));
            }
        }

        @Override
        public void displayImage(String path, ImageView imageView) {
            try {
                // 判断是否有图模式
                SettingDao settingDao = new SettingDao(mContext);
                // Reads the settings row with id 1; only isNoPic == 0 loads the image, so a
                // missing row or any other value leaves the ImageView untouched, and any exception
                // is only printed.
                SettingClass setting = settingDao.queryForId(1);
                if (setting != null && setting.isNoPic == 0) {
                    ImageLoader.getInstance().displayImage(path, imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    private TextView mall_column_top_title;
    private UserClass user;
    private String columnName;

    /**
     * Copies session id, token and home name from the stored user into fields, turning empty
     * values into ""; any exception leaves the fields as they were.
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
            // Home name, used as the cache key (indexname) in writeDatabase and passed along with
            // each news request.
            columnName = user.homeName;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Static hand-off list shared across instances: onImageClick points it at the article list and
     * onResume edits entries in it.
     */
    public static ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfoTemp;

    @Override
    protected void onResume() {
        super.onResume();
        SPreferencesmyy.setData(mContext, "isdeleteitem", "");
        // Runs only after initView has built the adapter. When ischangereplycount is true and the
        // temp list is not empty, the stored index must be neither -1 nor at or past the list
        // size. For example, index 2, size 10 and listdatatypecount "15" set item 2's reply count
        // to "15".
        if (mBaseAdapter != null) {
            if ((boolean) SPreferencesmyy.getData(mContext, "ischangereplycount", false)) {
                if (mListArticleListInfoTemp != null && mListArticleListInfoTemp.size() > 0) {
                    if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "listdatatypecount", "").toString())
                            && (int) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) != -1
                            && (int) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) < mListArticleListInfoTemp
                            .size()) {
                        mListArticleListInfoTemp.get((int) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1))
                                .setReplyCount(SPreferencesmyy.getData(mContext, "listdatatypecount", "").toString());
                    }

                    // Same index check, applied when isPraisedSuccess is non-empty: copies the
                    // praise flag and praise count to that item.
                    if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isPraisedSuccess", "").toString())
                            && (int) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) != -1
                            && (int) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) < mListArticleListInfoTemp
                            .size()) {
                        mListArticleListInfoTemp.get((int) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1))
                                .setIsPraised(SPreferencesmyy.getData(mContext, "isPraisedSuccess", "0").toString());
                        mListArticleListInfoTemp.get((int) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1))
                                .setPriseCount(SPreferencesmyy.getData(mContext, "isPraisedCount", "0").toString());
                    }
                }
            }

            // All keys are reset whether or not anything was applied, so the same change is not
            // applied again on the next resume.
            SPreferencesmyy.setData(mContext, "isPraisedCount", "0");
            SPreferencesmyy.setData(mContext, "isPraisedSuccess", "");
            SPreferencesmyy.setData(mContext, "ischangereplycount", false);
            SPreferencesmyy.setData(mContext, "listdatatypecount", "");
            SPreferencesmyy.setData(mContext, "listdatatypeindex", -1);
            mBaseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // System back resets the app id through Configs, while the top bar's back icon sets appId
        // to "15" directly.
        Configs.resetAppId();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_main);

        // Must run before initData and getNewsList, because both put Configs.appId into their
        // request parameters.
        Configs.updateAppId(Configs.getUserInfo().homeId);

        // initView creates menuAdapter and the list adapter that initData's callback later
        // refreshes and fills, so it has to come first.
        initView();
        initData();
    }

    private ImageView mall_column_top_back, mall_column_top_info, mall_column_top_search;

    private void initView() {

        // Called first because the title below reads user.homeName and the list requests need
        // sessionId, token and columnName.
        getSessionIdAndToken();
        mListVideo = new ArrayList<>();
        mListDefaultImg = new ArrayList<>();
        bannerList = new ArrayList<>();
        infos = new ArrayList<>();
        infosTitle = new ArrayList<>();

        mall_column_top_back = (ImageView) findViewById(R.id.mall_column_top_back);
        mall_column_top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Configs.appId = "15";
                finish();
            }
        });
        mall_column_top_title = (TextView) findViewById(R.id.mall_column_top_title);
        // Falls back to the string resource when the user's home name is empty.
        mall_column_top_title.setText(
                TextUtils.isEmpty(user.homeName) ? getResources().getString(R.string.family_main_name)
                        : user.homeName);
        mall_column_top_info = (ImageView) findViewById(R.id.mall_column_top_info);
        mall_column_top_info.setOnClickListener(this);
        mall_column_top_search = (ImageView) findViewById(R.id.mall_column_top_search);
        mall_column_top_search.setOnClickListener(this);

        // Header inflated with no parent, holding the carousel and the column menu; it scrolls as
        // the list's header view.
        viewHead = getLayoutInflater().inflate(R.layout.item_family_carousel, null);
        mFamilyMainImgCycle = (ImageCycleView) viewHead.findViewById(R.id.family_main_img_cycle);
        familyMenu = (RecyclerView) viewHead.findViewById(R.id.family_main_recycle_menu);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        familyMenu.setLayoutManager(linearLayoutManager);
        // The adapter wraps infoList, which is still empty here; initData appends to it and calls
        // refreshAdapter.
        menuAdapter = new HomeMenuAdapter(this, infoList);
        familyMenu.setAdapter(menuAdapter);

        mXlvFamilyMain = (XListView) findViewById(R.id.xlv_family_main);
        mXlvFamilyMain.addHeaderView(viewHead);
        mNewsListAdapter = new NewsListAdapter(this, mListArticleListInfo, "", "", "", mListVideo,
                mListDefaultImg);
        mBaseAdapter = mNewsListAdapter;
        mXlvFamilyMain.setAdapter(mNewsListAdapter);
        mXlvFamilyMain.mFooterView.hide();
        mXlvFamilyMain.setPullLoadEnable(true);
        mXlvFamilyMain.setPullRefreshEnable(true);
        mXlvFamilyMain.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Offline: a toast is shown and loading stops. Online: the banner lists are
                // cleared and the first page is requested with empty last-item markers and isAdd
                // false, so the result replaces the list.
                isRefresh = true;
                if (!isNetworkAvailable(mContext)) {// 判断网络是否可用
                    // 主线程进行吐丝引导
                    String netVisible = "当前网络不佳";
                    Toast.makeText(mContext, netVisible, Toast.LENGTH_LONG).show();
                    // 停止刷新与加载更多，并使脚布局消失
                    BaseTools.getInstance().stopPullLoadAndRefresh(mXlvFamilyMain);
                } else {
                    mFamilyMainImgCycle.setClickable(false);
                    isRefresh = true;
                    infos.clear();
                    infosTitle.clear();
                    bannerList.clear();
                    getNewsList("true", 0, false, true, "", "", "", columnName,
                            "NEWS_NOMAR");
                }

            }

            @Override
            public void onLoadMore() {
                isRefresh = false;
                if (!isNetworkAvailable(mContext)) {// 判断网络是否可用
                    // 主线程进行吐丝引导
                    String netVisible = "当前网络不佳";
                    Toast.makeText(mContext, netVisible, Toast.LENGTH_LONG).show();
                    // 停止刷新与加载更多，并使脚布局消失
                    BaseTools.getInstance().stopPullLoadAndRefresh(mXlvFamilyMain);
                } else {
                    isRefresh = false;
                    // Load more uses the last item's id, sortNo and onlineTime as the paging
                    // cursor; with an empty list nothing is requested.
                    if (mListArticleListInfo != null && mListArticleListInfo.size() > 0) {
                        // 表示页面是加载更多，不是刷新
                        getNewsList("true", 0, true, false,
                                mListArticleListInfo.get(mListArticleListInfo.size() - 1).id,
                                mListArticleListInfo.get(mListArticleListInfo.size() - 1).sortNo,
                                mListArticleListInfo.get(mListArticleListInfo.size() - 1).onlineTime, columnName,
                                "NEWS_NOMAR");
                    }
                }
            }

        });
    }

    private RecyclerView familyMenu;
    private HomeMenuAdapter menuAdapter;
    /**
     * LinkedList shared with menuAdapter; initData appends to it and nothing in this class removes
     * from it.
     */
    private List<FamilyColumnsInfo> infoList = new LinkedList<>();

    /**
     * Sends fixed values (appVersion 2054, type 1, columnsVersion 0, v 1). Only code 0 with a
     * non-empty column id fills the menu, sets newsid and loads the first page; failures are
     * ignored, so the list stays empty.
     */
    private void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("appId", Configs.appId);
        params.put("appVersion", String.valueOf(2054));
        params.put("type", "1");
        params.put("columnsVersion", "0");
        params.put("v", "1");

        HttpHelper.getInstance().post(null, Net.URL + "hlome/getColumns.html", params, new HttpCallBack<FamilyColumnsResponse>() {
            @Override
            public void onSuccess(FamilyColumnsResponse result) {
                if (result.getCode() == 0) {
                    if (!TextUtils.isEmpty(result.getData().getColumnsData().getId())) {
                        infoList.addAll(removeParent(result.getData().getColumns()));
                        menuAdapter.refreshAdapter();
                        newsid = result.getData().getColumnsData().getId();
                        isRefresh = true;
                        getNewsList("true", 0, false, true, "",
                                "", "", columnName,
                                "NEWS_NOMAR");
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    /**
     * Removes, in place, entries whose parentCode is "0" and returns the same list. For example,
     * codes "0", "12", "0" leave only "12"; a null parentCode is kept because "0".equals(null) is
     * false.
     */
    private List<FamilyColumnsInfo> removeParent(List<FamilyColumnsInfo> data) {
        Iterator<FamilyColumnsInfo> iterator = data.iterator();
        while (iterator.hasNext()) {
            if ("0".equals(iterator.next().getParentCode())) {
                iterator.remove();
            }
        }
        return data;
    }

    /**
     * 获取新闻列表
     *
     * @param isCarousel     是否获取轮播图
     * @param isAdd          true表示加载更多，否则表示刷新
     * @param columnName     导航栏目名
     * @param lastId         最后一条的id
     * @param lastSortNo     最后一条的排序号
     * @param lastOnlineTime 最后一条的上线时间
     */
    private void getNewsList(final String isCarousel, int newsState, final boolean isAdd, boolean isSendCurrentTime,
                             String lastId, String lastSortNo, String lastOnlineTime, final String columnName,
                             final String templetCode) {

        // Shown on every call; each of the two callbacks dismisses it and stops both the refresh
        // and the load-more indicators.
        showProgressDialogMyy();

        Map<String, String> params = new HashMap<>();
        // Sends the session, the carousel flag, the column id from newsid and the last-item
        // cursor; on a refresh the cursor values are "".
        params.put("appId", Configs.appId);
        params.put("v", "5");
        params.put("sessionId", sessionId);
        params.put("token", token);
        params.put("isCarousel", isCarousel);
        params.put("columnId", newsid);
        params.put("lastId", lastId);
        params.put("lastSortNo", lastSortNo);
        params.put("lastOnlineTime", lastOnlineTime);


        HttpHelper.getInstance().post(null, Net.URL + "newsV2.html", params,
                new HttpCallBack<NewListItemDataClass>() {
                    @Override
                    public void onSuccess(NewListItemDataClass newListItemDataClass) {

                        // A null or empty page only shows a no-more-data toast; processing still
                        // continues, so a refresh that returns no news still clears the old list.
                        if (newListItemDataClass.data.news == null) {
                            BaseTools.getInstance().showToast(FamilyMainActivity.this, Configs.noMoreDataInterface);
                        } else if (newListItemDataClass.data.news.size() == 0) {
                            BaseTools.getInstance().showToast(FamilyMainActivity.this, Configs.noMoreDataInterface);
                        }
                        dealNewsListData(newListItemDataClass.data.news, newListItemDataClass.data.carousels, isAdd,
                                templetCode, isCarousel, columnName);
                        // Caches the page under type "newslist" with an empty forum type, so each
                        // row keeps the item's own type.
                        writeDatabase("newslist", "", newListItemDataClass.data.news, columnName, templetCode, "",
                                isRefresh);
                        dismissProgressDialogMyy();
                        mXlvFamilyMain.stopLoadMore();
                        mXlvFamilyMain.stopRefresh();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // On failure the list and banner stay as they were; only the toast, the
                        // dialog and the indicators change.
                        BaseTools.getInstance().showToast(FamilyMainActivity.this, Configs.INTENT_ERROR);
                        dismissProgressDialogMyy();
                        mXlvFamilyMain.stopLoadMore();
                        mXlvFamilyMain.stopRefresh();
                    }
                });
    }

    /**
     * 处理新闻列表数据
     *
     * @param newListInfos 新闻列表信息
     * @param ads          轮播图信息
     * @param isAdd        true表示加载更多
     * @param templetCode  模板
     * @param isCarousel   是否获取轮播图
     * @param columnName   :导航栏目名称
     */
    private void dealNewsListData(final List<NewListItemDataClass.NewListInfo> newListInfos,
                                  List<NewListItemDataClass.NewListInfo> ads, boolean isAdd,
                                  String templetCode, String isCarousel, String columnName) {
        // 如果是加载更多，不需要清除旧数据
        if (!isAdd) {
            // A refresh clears these three lists so the new page replaces them; on load more the
            // new items are appended instead.
            mListVideo.clear();
            mListDefaultImg.clear();
            mListArticleListInfo.clear();
        }
        if (newListInfos != null && newListInfos.size() > 0) {
            // Adds one video entry and one default-image entry per news item, so both lists stay
            // index-aligned with mListArticleListInfo.
            for (int i = 0; i < newListInfos.size(); i++) {
                mListVideo.add(new VideoBean(newListInfos.get(i).contentUrl));
                mListDefaultImg.add(newListInfos.get(i).images);
            }
        }

        if (newListInfos != null && newListInfos.size() > 0) {
            mListArticleListInfo.addAll(newListInfos);
            mNewsListAdapter.notifyDataSetChanged();
        }

        // The banner is replaced on every response, load more included, so a response without
        // carousels leaves only the empty placeholder.
        bannerList.clear();
        if (ads != null && ads.size() > 0) {
            bannerList.addAll(ads);
        }
        loadBannerImage();
    }

    /*处理轮播图逻辑*/
    private void loadBannerImage() {
        infos.clear();
        infosTitle.clear();

        for (int i = 0; i < bannerList.size(); i++) {
            try {
                // 多张图片只取第一张作为轮播图展示
                if (-1 != bannerList.get(i).images.indexOf(",")) {
                    infos.add(bannerList.get(i).images.split(",")[0]);
                } else {
                    infos.add(bannerList.get(i).images);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            infosTitle.add(bannerList.get(i).title);
        }
        // 没有轮播数据时添加一个空的占位项
        if (bannerList.size() < 1) {
            infos.add("");
            infosTitle.add("");
        }
        mFamilyMainImgCycle.setImageResources(infos, infosTitle, mAdCycleViewListener);
    }

    /**
     * 数据库处理
     *
     * @param isDataType 表示是啥数据
     * @param forumType  表示论坛的类型
     * @param nLInfo     需要保存的数据
     * @param columnName 导航栏名字
     * @param templetCode NEWS_CHILD_PLF NEWS_CHILD_NOTOP_PLF
     */
    private void writeDatabase(String isDataType, String forumType, List<NewListItemDataClass.NewListInfo> nLInfo,
                               String columnName, String templetCode, String templeteType, boolean isRefresh) {
        // Writes only non-empty pages. A refresh first deletes the rows whose indexname equals
        // columnName, so the cache holds the fresh first page, while load more appends to it.
        if (nLInfo != null && nLInfo.size() > 0) {
            try {
                Dao mDao = DatabaseHelper.getHelper(mContext).getDao(NewListItemDataClass.NewListInfo.class);
                if (isRefresh) {
                    DeleteBuilder builder = mDao.deleteBuilder();
                    builder.where().eq("indexname", columnName);
                    builder.delete();
                }

                // One object is reused for every row: the fields are overwritten per item and
                // create() inserts its current state through the Dao set on it.
                NewListItemDataClass.NewListInfo nif = new NewListItemDataClass.NewListInfo();
                nif.setDao(mDao);
                for (int i = 0; i < nLInfo.size(); i++) {
                    nif.setId(nLInfo.get(i).id);
                    // 三级页面模板的数据按三级页面导航栏名字保存
                    if (!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_CHILD_NOTOP_PLF")
                            || !TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_CHILD_PLF")) {
                        nif.setThreeindexname(columnName);
                    } else {
                        nif.setIndexname(columnName);
                    }
                    nif.setSortNo(nLInfo.get(i).sortNo);
                    nif.setTitlename(nLInfo.get(i).titlename);
                    nif.setListViewType(nLInfo.get(i).listViewType);
                    nif.setTitle(nLInfo.get(i).title);
                    nif.setDetailTitle(nLInfo.get(i).detailTitle);
                    nif.setInfoSource(nLInfo.get(i).infoSource);
                    nif.setOnlineDate(nLInfo.get(i).onlineDate);
                    nif.setOnlineTime(nLInfo.get(i).onlineTime);
                    nif.setReplyCount(nLInfo.get(i).replyCount);
                    nif.setViewCount(nLInfo.get(i).viewCount);
                    // Only the forum template FORUM_PLF takes templeteType; otherwise each row
                    // keeps the item's type.
                    if (!TextUtils.isEmpty(forumType) && forumType.equals("FORUM_PLF")) {
                        nif.setType(templeteType);
                    } else {
                        nif.setType(nLInfo.get(i).type);
                    }

                    nif.setInfoLabel(nLInfo.get(i).infoLabel);
                    nif.setImages(nLInfo.get(i).images);
                    nif.setMultipleImgCount(nLInfo.get(i).multipleImgCount);
                    nif.setInformationId(nLInfo.get(i).informationId);
                    nif.setContentUrl(nLInfo.get(i).contentUrl);
                    nif.setIsDataType(isDataType);
                    nif.setDetailViewType(nLInfo.get(i).detailViewType);
                    nif.setSourceType(nLInfo.get(i).sourceType);

                    nif.setContent(nLInfo.get(i).content);
                    nif.setUserId(nLInfo.get(i).userId);
                    nif.setPriseCount(nLInfo.get(i).priseCount);
                    nif.setShootType(nLInfo.get(i).shootType);
                    nif.setCreateTime(nLInfo.get(i).createTime);
                    nif.setPlace(nLInfo.get(i).place);
                    nif.setUserImg(nLInfo.get(i).userImg);
                    nif.setNickname(nLInfo.get(i).nickname);
                    nif.setDescs(nLInfo.get(i).descs);
                    nif.setIsPraised(nLInfo.get(i).isPraised);
                    nif.setStatus(nLInfo.get(i).status);

                    // An SQLException from any insert jumps to the catch, so the items after it
                    // are not written.
                    nif.create();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Info icon opens NewsSearchActivity; search icon opens FamilyPersonalActivity, passing
        // the current appId.
        switch (v.getId()) {
            case R.id.mall_column_top_info:
                startActivity(new Intent(this, NewsSearchActivity.class));
                break;
            case R.id.mall_column_top_search:
                Intent intent = new Intent(this, FamilyPersonalActivity.class);
                intent.putExtra("appId", Configs.appId);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Returns false, so fling gestures are not consumed here.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

}
