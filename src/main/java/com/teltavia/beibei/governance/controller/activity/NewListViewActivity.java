/*
 * Shows one news column as a paged, pull-to-refresh list whose header holds an image carousel and
 * a horizontal row of sub-columns, with an optional bottom bar that opens or downloads a companion
 * app. onCreate reads the column and display options from the launching intent, builds the views
 * and sends the first page request; each response passes through CallBackNewsList, which rebuilds
 * or extends the article list and its parallel video and image lists, replaces the carousel items
 * and caches the page in the ORMLite database. Paging sends the id, sort number and online time of
 * the last loaded item. onResume and a broadcast receiver patch reply and praise counts into items
 * that are already loaded.
 */
package com.teltavia.beibei.governance.controller.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.adapter.NewsListAdapter;
import com.teltavia.beibei.application.XinhualongApplication;
import com.teltavia.beibei.bean.response.VideoBean;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dao.SettingDao;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.dataclass.SettingClass;
import com.teltavia.beibei.db.DatabaseHelper;
import com.teltavia.beibei.family.adapter.HomeMenuAdapter;
import com.teltavia.beibei.family.bean.FamilyColumnsInfo;
import com.teltavia.beibei.family.bean.FamilyColumnsResponse;
import com.teltavia.beibei.http.HttpCallBack;
import com.teltavia.beibei.http.HttpHelper;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.MediaHelp;
import com.teltavia.beibei.util.SPreferencesmyy;
import com.teltavia.beibei.util.ScreenUtils;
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

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewListViewActivity extends BaseActivity implements View.OnClickListener {

    @ID(value = "llhomeview")
    private LinearLayout llhomeview;


    /**
     * Set to this activity on every onResume, so it refers to the most recently resumed instance.
     */
    public static NewListViewActivity instance;

    private ImageView iv_back;
    //top
    private LinearLayout linear_top;
    private TextView tv_top_title;
    //list+banner
    private XListView xlv_NewListviewFragment;
    private ImageCycleView bannerImage;
    private RecyclerView mSecondaryColumnRecycler;
    private HomeMenuAdapter mHomeMenuAdapter;
    private ImageView allTopBg;

    private XinhualongApplication application;
    /**
     * Set only by pull-to-refresh and cleared in onFinished, so writeDatabase sees it as true only
     * for a refresh response; a refresh response clears the column's cached rows before writing.
     */
    private boolean isRefresh = false;
    private int queryCurrentId = 0;
    /**
     * Backing list of mNewsListAdapter; dealNewsListData clears or appends to it in place, so the
     * adapter must be notified after each change.
     */
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo;
    private List<NewListItemDataClass.NewListInfo> mNewListInfoData = new ArrayList<NewListItemDataClass.NewListInfo>();
    private List<NewListItemDataClass.NewListInfo> mNewListInfo = new ArrayList<NewListItemDataClass.NewListInfo>();
    private String newsid;
    /**
     * Static list that onResume patches with reply and praise values taken from preferences; it is
     * a separate list from mListArticleListInfo.
     */
    public static ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfoTemp;

    private String appId_temp = "";
    private String columnName = "";
    private String downloadUrl = "";
    private String appIcon = "";
    private Boolean isHideBottom = false;
    /**
     * Defaults to true, so the carousel stays hidden unless the intent passes false.
     */
    private Boolean isHideBanner = true;
    //banner
    private ArrayList<String> infos = new ArrayList<String>();
    private ArrayList<String> infosTitle = new ArrayList<String>();
    private ArrayList<NewListItemDataClass.NewListInfo> bannerList = new ArrayList<NewListItemDataClass.NewListInfo>();
    //adapter
    private NewsListAdapter mNewsListAdapter;

    /**
     * Shared by reference with mHomeMenuAdapter, so appending here and calling
     * notifyDataSetChanged updates the sub-column row.
     */
    private List<FamilyColumnsInfo> mSecondaryColumnList = new LinkedList<>();

    private FrameLayout fl_quxian_download;
    private ImageView iv_quxian_icon;
    private ImageView iv_quxian_close;
    private TextView tv_quxian_name;


    /**
     * Kept index-aligned with mListArticleListInfo: one VideoBean and one image string per
     * article, both passed to the adapter.
     */
    private ArrayList<VideoBean> mListVideo;
    private ArrayList<String> mListDefaultImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initBottomView and initBannerImage: it reads the intent extras
        // (isHideBottom, columnName, appIcon) that the bottom bar uses and creates bannerImage,
        // which initBannerImage resizes.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newlistview_activity);
        application = (XinhualongApplication) getApplication();
        initView();
        initBottomView();
        initBannerImage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        instance = this;
        // The "isdeleteitem" preference is cleared on every resume, whether or not the adapter
        // exists.
        SPreferencesmyy.setData(mContext, "isdeleteitem", "");
        if (mNewsListAdapter != null) {
            // Pending changes are carried in preferences: "listdatatypeindex" selects the item,
            // "listdatatypecount" gives a new reply count, and "isPraisedSuccess" with
            // "isPraisedCount" give a new praise state and count. Each is applied only when the
            // index is not -1 and is below the list size.
            if ((Boolean) SPreferencesmyy.getData(mContext, "ischangereplycount", false)) {
                if (mListArticleListInfoTemp != null && mListArticleListInfoTemp.size() > 0) {
                    if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "listdatatypecount", "").toString()))
                        if ((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) != -1)
                            if ((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) < mListArticleListInfoTemp.size())
                                mListArticleListInfoTemp.get((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)).setReplyCount(SPreferencesmyy.getData(mContext, "listdatatypecount", "").toString());
                    if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isPraisedSuccess", "").toString()))
                        if ((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) != -1)
                            if ((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) < mListArticleListInfoTemp.size()) {
                                mListArticleListInfoTemp.get((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)).setIsPraised(SPreferencesmyy.getData(mContext, "isPraisedSuccess", "0").toString());
                                mListArticleListInfoTemp.get((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)).setPriseCount(SPreferencesmyy.getData(mContext, "isPraisedCount", "0").toString());
                            }

                }
            }
            // The keys are reset after use so the same change is not applied again on the next
            // resume; the reset and the refresh happen only once the adapter exists.
            SPreferencesmyy.setData(mContext, "isPraisedCount", "0");
            SPreferencesmyy.setData(mContext, "isPraisedSuccess", "");
            SPreferencesmyy.setData(mContext, "ischangereplycount", false);
            SPreferencesmyy.setData(mContext, "listdatatypecount", "");
            SPreferencesmyy.setData(mContext, "listdatatypeindex", -1);
            mNewsListAdapter.notifyDataSetChanged();

        }
    }


    /**
     * Builds the bottom bar from fields set in initView; its visibility follows isHideBottom, and
     * the close button only hides the bar for this screen.
     */
    private void initBottomView() {
        fl_quxian_download = (FrameLayout) findViewById(R.id.fl_quxian_download);
        iv_quxian_icon = (ImageView) findViewById(R.id.iv_quxian_icon);
        iv_quxian_close = (ImageView) findViewById(R.id.iv_quxian_close);
        tv_quxian_name = (TextView) findViewById(R.id.tv_quxian_name);
        //隐藏底部去下载功能
        if (isHideBottom) {
            fl_quxian_download.setVisibility(View.GONE);
        } else {
            fl_quxian_download.setVisibility(View.VISIBLE);
        }
        fl_quxian_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去下载
                String pkg = Configs.getPackage(appId_temp);
                Boolean isInstall = BaseTools.getInstance().isInstallAPP(mContext, pkg);
                if (isInstall) {
                    BaseTools.getInstance().startAPP(mContext, pkg);
                } else {
                    WebViewIntentParam wvi = new WebViewIntentParam();
                    wvi.setHideBottom(true);
                    wvi.setHideTop(false);
                    wvi.setHideTopMore(true);
                    IntentManager.intentToX5WebView(mContext, wvi, IntentManager.setInfoUrl(downloadUrl));
                }
            }
        });
        tv_quxian_name.setText(columnName);
        iv_quxian_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭下载条
                fl_quxian_download.setVisibility(View.GONE);
            }
        });
        ImageLoader.getInstance().displayImage(appIcon, iv_quxian_icon);
    }

    @Override
    protected void onPause() {
        // Pauses any video playing in the list so it does not keep playing while the screen is in
        // the background; errors from the player are caught and only logged.
        super.onPause();
        if (mNewsListAdapter != null) {
            try {
                NewsListAdapter.setVideoPause();
                MediaHelp.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the lists the adapter needs, reads the intent extras, builds the list header and
     * attaches the adapter before requesting the first page.
     */
    private void initView() {
        allTopBg = (ImageView) findViewById(R.id.all_top_bg);
        mListVideo = new ArrayList<VideoBean>();
        mListDefaultImg = new ArrayList<String>();
        linear_top = (LinearLayout) findViewById(R.id.linear_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        xlv_NewListviewFragment = (XListView) findViewById(R.id.xlv_NewListviewFragment);
        showProgressDialogMyy();
        // getExtras() is dereferenced without a check, so the launching intent must carry extras;
        // "newsid" becomes the columnId of every list request.
        newsid = getIntent().getExtras().getString("newsid"); // columnId
        appId_temp = getIntent().getExtras().getString("appId");
        columnName = getIntent().getExtras().getString("columnName");
        downloadUrl = getIntent().getExtras().getString("downloadUrl");
        appIcon = getIntent().getExtras().getString("appIcon");
        // getBoolean with no default yields false when the extra is absent, so the top bar shows
        // unless the caller hides it.
        Boolean isHideTopTitle = getIntent().getExtras().getBoolean("isHideTopTitle");
        //隐藏底部
        isHideBottom = getIntent().getExtras().getBoolean("isHideBottom", false);
        isHideBanner = getIntent().getExtras().getBoolean("isHideBanner", true);

        String columnsId = getIntent().getExtras().getString("columnsId");
        // The sub-column row is requested only when a non-empty columnsId is passed; otherwise it
        // stays empty.
        if (null != columnsId && !TextUtils.isEmpty(columnsId)) {
            initSecondaryColumn(columnsId);
        }
        if (isHideTopTitle) {
            linear_top.setVisibility(View.GONE);
        } else {
            linear_top.setVisibility(View.VISIBLE);
        }
        iv_back.setOnClickListener(this);
        tv_top_title.setText(columnName);
        mListArticleListInfo = new ArrayList<NewListItemDataClass.NewListInfo>();
        // The header holds both the carousel and the sub-column RecyclerView, so both scroll with
        // the list as its first item.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.imageview_cycle_view, null);
        bannerImage = (ImageCycleView) headerView.findViewById(R.id.ic_bannerImage);
        mSecondaryColumnRecycler = (RecyclerView) headerView.findViewById(R.id.recycleMenu);
        LinearLayoutManager mlayoutManager = new LinearLayoutManager(this);
        mlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSecondaryColumnRecycler.setLayoutManager(mlayoutManager);
        mHomeMenuAdapter = new HomeMenuAdapter(this, mSecondaryColumnList);
        mSecondaryColumnRecycler.setAdapter(mHomeMenuAdapter);
        if (isHideBanner) {
            bannerImage.setVisibility(View.GONE);
        } else {
            bannerImage.setVisibility(View.VISIBLE);
        }
        // The header is added before setAdapter, the order ListView requires on older platform
        // versions.
        xlv_NewListviewFragment.addHeaderView(headerView);
        mNewsListAdapter = getNewsListAdapter();
        // The "union" extra defaults to false and is forwarded to the adapter.
        mNewsListAdapter.setIsIntoForUnion(getIntent().getBooleanExtra("union", false));
        xlv_NewListviewFragment.setAdapter(mNewsListAdapter);
        // 滚动状态的监听
        xlv_NewListviewFragment.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mNewsListAdapter != null) {
                    // Stops and releases the playing video once its row leaves the visible range,
                    // comparing against visible positions shifted by two. Example: first visible
                    // 10, last 15 gives the range 8 to 13; a video at index 5 is released, one at
                    // 12 keeps playing.
                    if ((mNewsListAdapter.getindexPostion() < xlv_NewListviewFragment.getFirstVisiblePosition() - 2 || mNewsListAdapter.getindexPostion() > xlv_NewListviewFragment.getLastVisiblePosition() - 2) && mNewsListAdapter.getisPlaying()) {
                        mNewsListAdapter.setindexPostion(-1);
                        mNewsListAdapter.setisPlaying(false);
                        mNewsListAdapter.notifyDataSetChanged();
                        MediaHelp.release();

                    }
                }
            }
        });
        // Refresh and load more are both enabled, but the footer starts hidden and
        // stopLoadAndRefresh hides it again after each request.
        xlv_NewListviewFragment.setPullRefreshEnable(true);
        xlv_NewListviewFragment.setPullLoadEnable(true);
        xlv_NewListviewFragment.mFooterView.hide();
        xlv_NewListviewFragment.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {// 下拉刷新
                // With no network the indicators are stopped at once and a long toast is shown, so
                // the list does not stay stuck in its refreshing state.
                if (isNetworkAvailable(mContext)) {
                    // Pull actions are blocked until onFinished reopens them, and the carousel is
                    // made unclickable while bannerList is rebuilt.
                    BaseTools.getInstance().stopPullLoadAndRefresh(xlv_NewListviewFragment);
                    bannerImage.setClickable(false);
                    isRefresh = true;
                    // Passing empty last-item values requests the first page; isAdd false makes
                    // dealNewsListData replace the list instead of appending.
                    getNewsList("true", 0, false, true, "", "", "", columnName, "NEWS_NOMAR");
                    infos.clear();
                    infosTitle.clear();
                    bannerList.clear();
                } else {
                    Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
                    stopLoadAndRefresh();
                }
            }

            @Override
            public void onLoadMore() {// 加载更多
                if (isNetworkAvailable(mContext)) {
                    BaseTools.getInstance().stopPullLoadAndRefresh(xlv_NewListviewFragment);
                    isRefresh = false;
                    if (mListArticleListInfo != null && mListArticleListInfo.size() > 0) {
                        // The next page is keyed by the last loaded item: its id, sortNo and
                        // onlineTime are sent as lastId, lastSortNo and lastOnlineTime, and isAdd
                        // true appends the result.
                        getNewsList("true", 0, true, false, mListArticleListInfo.get(mListArticleListInfo.size() - 1).id, mListArticleListInfo.get(mListArticleListInfo.size() - 1).sortNo, mListArticleListInfo.get(mListArticleListInfo.size() - 1).onlineTime, columnName, "NEWS_NOMAR");
                    } else {
                        // With nothing loaded yet there is no item to page from, so pulling is
                        // reopened and the indicators stopped without a request.
                        BaseTools.getInstance().openPullLoadAndRefresh(xlv_NewListviewFragment);
                        stopLoadAndRefresh();
                    }
                } else {
                    Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
                    stopLoadAndRefresh();
                }
            }
        });
        // First page request; the progress dialog shown above is dismissed in
        // CallBackNewsList.onFinished.
        getNewsList("true", 0, false, true, "", "", "", columnName, "NEWS_NOMAR");
    }

    /**
     * Requests the child columns of columnsId and shows them in the horizontal header row; a
     * non-zero response code or a failure leaves the row unchanged.
     */
    private void initSecondaryColumn(String columnsId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appId", Configs.appId);
        params.put("appVersion", String.valueOf(2054));
        params.put("columnsId", columnsId);
        params.put("type", "1");
        params.put("columnsVersion", "0");
        params.put("v", "1");
        HttpHelper.getInstance().post(null, Net.URL + "hlome/getColumns.html", params, new HttpCallBack<FamilyColumnsResponse>() {
            @Override
            public void onSuccess(FamilyColumnsResponse response) {
                if (response.getCode() == 0) {
                    // An empty column list hides the row; otherwise columns whose parent code is
                    // "0" are filtered out and the rest are appended.
                    if (response.getData().getColumns().size() == 0) {
                        mSecondaryColumnRecycler.setVisibility(View.GONE);
                    } else {
                        mSecondaryColumnRecycler.setVisibility(View.VISIBLE);
                        mSecondaryColumnList.addAll(removeParent(response.getData().getColumns()));
                        mHomeMenuAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(String errorNo) {
            }
        });
    }

    /**
     * Removes in place, through the iterator, every column whose parent code is "0", and returns
     * the same list. Example: parent codes "0", "12", "0" leave only the "12" entry.
     */
    private List<FamilyColumnsInfo> removeParent(List<FamilyColumnsInfo> columns) {
        Iterator<FamilyColumnsInfo> iterator = columns.iterator();
        while (iterator.hasNext()) {
            if ("0".equals(iterator.next().getParentCode()))
                iterator.remove();
        }
        return columns;
    }

    private void initBannerImage() {
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) bannerImage.getLayoutParams();
        // Sets a 16:9 height from the screen width using integer division first: a 1080-pixel
        // width gives 1080 / 16 = 67, then 67 * 9 = 603.
        linearLayoutParams.height = ScreenUtils.getScreenWidth(this) / 16 * 9;
        bannerImage.setLayoutParams(linearLayoutParams);
        // Starts the carousel with one empty placeholder entry so it has something to show before
        // the first response.
        infos.add("");
        infosTitle.add("");
        bannerImage.setImageResources(infos, infosTitle, mAdCycleViewListener);
    }

    /**
     * Rebuilds the carousel from bannerList, using only the first URL when images holds a
     * comma-separated list.
     */
    private void loadBannerImage() {
        infos.clear();
        infosTitle.clear();
        for (int i = 0; i < bannerList.size(); i++) {
            try {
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
        // With no banners, a single empty placeholder is added so the carousel is never given
        // empty lists.
        if (bannerList.size() < 1) {
            infos.add("");
            infosTitle.add("");
        }
        bannerImage.setImageResources(infos, infosTitle, mAdCycleViewListener);
    }


    /**
     * Handles taps and image loading for the carousel; click positions index into bannerList.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(String imageUrl, int position, View imageView) {
            // When bannerList is empty the shown entry is only the placeholder, so taps do
            // nothing.
            if (bannerList.size() > 0) {
                WebViewIntentParam wvi = new WebViewIntentParam();
                wvi.setHideTop(false);
                // A sourceType of "27" opens the web view with its bottom bar hidden; any other
                // value shows it.
                if (bannerList != null && bannerList.get(position).sourceType != null
                        && bannerList.get(position).sourceType.equals("27")) {
                    wvi.setHideBottom(true);
                } else {
                    wvi.setHideBottom(false);
                }
                wvi.setTitleTop(bannerList.get(position).getTitle());
                wvi.setColumnsId(bannerList.get(position).id);
                IntentManager.intentToX5WebView(mContext, wvi, bannerList.get(position));
            }

        }

        @Override
        public void displayImage(final String imageURL, ImageView imageView) {
            try {
                // Reads settings row 1 for each image; the image is loaded only when isNoPic is 0,
                // and nothing loads when the row is missing or the query fails.
                SettingDao settingDao = new SettingDao(mContext);
                SettingClass setting = settingDao.queryForId(1);
                if (null != setting) {
                    if (setting.isNoPic == 0)
                        ImageLoader.getInstance().displayImage(imageURL, imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onClick(View arg0) {
        // Only the back button is handled; it closes the activity.
        switch (arg0.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    // 回调类
    private class CallBackNewsList extends MainCallBack {

        /**
         * Carries per-request options from getNewsList into the response, so concurrent requests
         * keep their own isAdd, template code and column name.
         */
        private boolean isAdd;
        private String templetCode, isCarousel, columnName;

        public CallBackNewsList(boolean isAdd, String templetCode, String isCarousel, String columnName) {
            this.isAdd = isAdd;
            this.templetCode = templetCode;
            this.isCarousel = isCarousel;
            this.columnName = columnName;
        }

        @Override
        public void onStarted() {
            if (mListArticleListInfo != null) {
                mListArticleListInfo.size();
            }
        }

        @Override
        public void onFinished() {
            // Runs after the request ends in success, error or cancel, so every outcome reopens
            // pulling, stops the indicators, dismisses the progress dialog, resets isRefresh and
            // makes the carousel clickable again.
            BaseTools.getInstance().openPullLoadAndRefresh(xlv_NewListviewFragment);
            stopLoadAndRefresh();
            dismissProgressDialogMyy();
            isRefresh = false;
            bannerImage.setClickable(true);
        }

        @Override
        public void onMySuccess(String result) {
            NewListItemDataClass nlidc = new NewListItemDataClass();
            nlidc.getDataClassFromStr(result);
            // An empty or missing news list only shows a "no more data" toast; processing
            // continues so the carousel is still updated.
            if (nlidc.data.news == null || nlidc.data.news.size() == 0) {
                BaseTools.getInstance().showToast(NewListViewActivity.this, Configs.noMoreDataInterface);
            }

            dealNewsListData(nlidc.data.news, nlidc.data.carousels, isAdd, templetCode, isCarousel, columnName);

            // Runs before onFinished resets isRefresh, so a refresh response still clears the
            // cached rows first.
            writeDatabase("newslist", "", nlidc.data.news, columnName, templetCode, "", isRefresh);
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }

        @Override
        public void onWaiting() {
        }
    }

    // 请求新闻列表
    private void getNewsList(String isCarousel, int listSize, boolean isAdd, boolean isUpload, String id, String sortNo, String onlineTime, final String columnName, final String templetCode) {
        // Posts the list request for column newsid; the user's session id and token are sent with
        // every page.
        RequestParams params = new RequestParams(Net.URL + "newsV2.html");
        params.addBodyParameter("appId", appId_temp);
        params.addBodyParameter("v", "5");
        params.addBodyParameter("sessionId", Configs.getUserInfo().getSessionId());
        params.addBodyParameter("token", Configs.getUserInfo().getToken());
        params.addBodyParameter("isCarousel", isCarousel);
        params.addBodyParameter("columnId", newsid);
        params.addBodyParameter("lastId", id);
        params.addBodyParameter("lastSortNo", sortNo);
        params.addBodyParameter("lastOnlineTime", onlineTime);
        // The parameters pass through HttpsUtils before posting, and the callback receives this
        // call's isAdd, template code, isCarousel and column name.
        RequestParams params1 = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params1, new CallBackNewsList(isAdd, templetCode, isCarousel, columnName));

    }


    /**
     * Applies one page to the list and carousel: a refresh replaces the articles, a load-more
     * appends them, and the carousel is replaced on every response.
     */
    private void dealNewsListData(List<NewListItemDataClass.NewListInfo> infoList, List<NewListItemDataClass.NewListInfo> banner, boolean isAdd, String templetCode, String isCarousel, String columnName) {
        // The three lists are cleared together so they stay index-aligned; a page of 10 added to
        // 20 existing items makes each hold 30.
        if (!isAdd) {
            mListVideo.clear();
            mListDefaultImg.clear();
            mListArticleListInfo.clear();
        }
        if (infoList != null && infoList.size() > 0) {
            for (int i = 0; i < infoList.size(); i++) {
                mListVideo.add(new VideoBean(infoList.get(i).contentUrl));
                mListDefaultImg.add(infoList.get(i).images);
            }
        }
        if (infoList != null && infoList.size() > 0) {
            // 获取到的列表 放入mListArticleListInfo
            mListArticleListInfo.addAll(infoList);
            mNewsListAdapter.notifyDataSetChanged();
        }

        // Banners are taken from this response's carousels each time, including on load more.
        bannerList.clear();
        if (banner != null && banner.size() > 0) {
            bannerList.addAll(banner);
        }
        loadBannerImage();
    }

    @SuppressWarnings("unchecked")
    private void writeDatabase(String isDataType, String isSectionType, List<NewListItemDataClass.NewListInfo> infos, String ColumnName, String templetCode, String type, boolean isRefresh) {
        if (infos != null && infos.size() > 0) {
            try {
                Dao<NewListItemDataClass.NewListInfo, Integer> newlistInfoDao = (Dao<NewListItemDataClass.NewListInfo, Integer>) DatabaseHelper.getHelper(mContext).getDao(NewListItemDataClass.NewListInfo.class);
                if (isRefresh) {
                    DeleteBuilder<NewListItemDataClass.NewListInfo, Integer> db = newlistInfoDao.deleteBuilder();
                    db.where().eq("indexname", ColumnName);
                    db.delete();
                }

                // One entity object is reused: its fields are overwritten and create() inserts a
                // row for each item.
                NewListItemDataClass.NewListInfo newListInfo = new NewListItemDataClass.NewListInfo();
                newListInfo.setDao(newlistInfoDao);

                for (int i = 0; i < infos.size(); i++) {
                }
                for (int i = 0; i < infos.size(); i++) {
                    newListInfo.setId(infos.get(i).id);
                    // For the two PLF child templates the column name goes to threeindexname
                    // instead of indexname. This activity always passes "NEWS_NOMAR", so indexname
                    // is set, matching the column the refresh delete clears.
                    if (!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_CHILD_NOTOP_PLF") || !TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_CHILD_PLF")) {
                        newListInfo.setThreeindexname(ColumnName);
                    } else {
                        newListInfo.setIndexname(ColumnName);
                    }
                    newListInfo.setSortNo(infos.get(i).sortNo);
                    newListInfo.setTitlename(infos.get(i).titlename);
                    newListInfo.setListViewType(infos.get(i).listViewType);
                    newListInfo.setTitle(infos.get(i).title);
                    newListInfo.setDetailTitle(infos.get(i).detailTitle);
                    newListInfo.setInfoSource(infos.get(i).infoSource);
                    newListInfo.setOnlineDate(infos.get(i).onlineDate);
                    newListInfo.setOnlineTime(infos.get(i).onlineTime);
                    newListInfo.setReplyCount(infos.get(i).replyCount);
                    newListInfo.setViewCount(infos.get(i).viewCount);
                    // isSectionType is "" from this activity, so each row keeps the item's own
                    // type.
                    if (!TextUtils.isEmpty(isSectionType) && isSectionType.equals("FORUM_PLF")) {
                        newListInfo.setType(type);
                    } else {
                        newListInfo.setType(infos.get(i).type);
                    }
                    newListInfo.setInfoLabel(infos.get(i).infoLabel);
                    newListInfo.setImages(infos.get(i).images);
                    newListInfo.setMultipleImgCount(infos.get(i).multipleImgCount);
                    newListInfo.setInformationId(infos.get(i).informationId);
                    newListInfo.setContentUrl(infos.get(i).contentUrl);
                    newListInfo.setIsDataType(isDataType);
                    newListInfo.setDetailViewType(infos.get(i).detailViewType);
                    newListInfo.setSourceType(infos.get(i).sourceType);
                    newListInfo.setContent(infos.get(i).content);
                    newListInfo.setUserId(infos.get(i).userId);
                    newListInfo.setPriseCount(infos.get(i).priseCount);
                    newListInfo.setShootType(infos.get(i).shootType);
                    newListInfo.setCreateTime(infos.get(i).createTime);
                    newListInfo.setPlace(infos.get(i).place);
                    newListInfo.setUserImg(infos.get(i).userImg);
                    newListInfo.setNickname(infos.get(i).nickname);
                    newListInfo.setDescs(infos.get(i).descs);
                    newListInfo.setIsPraised(infos.get(i).isPraised);
                    newListInfo.setStatus(infos.get(i).status);
                    newListInfo.create();
                }
            } catch (SQLException e) {
                // A database error is only logged; items already created stay stored.
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the adapter once, over the shared lists; if construction throws, the error is logged
     * and the field is returned as null.
     */
    private NewsListAdapter getNewsListAdapter() {
        if (mNewsListAdapter == null) {
            try {
                mNewsListAdapter = new NewsListAdapter(mContext, mListArticleListInfo, columnName, newsid, "NEWS_NOMAR", mListVideo, mListDefaultImg, llhomeview);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mNewsListAdapter;
    }

    /**
     * Stops both pull indicators and hides the footer; errors are logged, so a failure here does
     * not break the caller.
     */
    private void stopLoadAndRefresh() {
        try {
            xlv_NewListviewFragment.stopLoadMore();
            xlv_NewListviewFragment.stopRefresh();
            xlv_NewListviewFragment.mFooterView.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 评论数更新广播
     */
    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals(Configs.ADD_COMMENT)) {
                    String addcommentnum = intent.getStringExtra("addcommentnum");
                    int index = intent.getIntExtra("newsIndex", -1);
                    if (index != -1) {
                        mListArticleListInfo.get(index).setReplyCount(addcommentnum);
                        mNewsListAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }
}
