/*
 * Shows one news column as a pull-to-refresh list. The column id comes in through the fragment
 * arguments built by getInstance and is read once in initView, which sets up the list and adapter
 * and fires the first request. Each request goes through getNewsList. Its CallBackNewsList result
 * either replaces the rows (refresh) or appends de-duplicated rows (load more) in
 * mListArticleListInfo, the same list object the adapter draws from. onResume copies reply and
 * praise changes, left in shared preferences by other screens, into the matching row and then
 * clears those keys.
 */
package com.teltavia.beibei.video.simple;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.adapter.NewsListAdapter;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.DataTools;
import com.teltavia.beibei.util.SPreferencesmyy;
import com.teltavia.beibei.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SimpleNewsListFragment extends BaseFragement {
    /**
     * Kept across view recreation so the layout and its loaded rows are built only once per
     * fragment instance.
     */
    private View rootView;//代表fragment界面
    private XListView xlvinformationitem;
    /**
     * Backing list handed to NewsListAdapter by reference; every change here needs a following
     * notifyDataSetChanged before it appears on screen.
     */
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo;
    private NewsListAdapter mNewsListAdapter;
    /**
     * Column filter sent with each request; stays empty when the fragment has no arguments.
     */
    private String columnId = "";

    /**
     * 用户信息
     */
    private String sessionId = "";
    /**
     * Both start empty and keep their last values when no user is available at the time
     * getSessionIdAndToken runs.
     */
    private String token = "";
    private UserClass user;

    /**
     * Passes columnId through the arguments bundle, so it is still there when the system recreates
     * the fragment.
     */
    public static SimpleNewsListFragment getInstance(String columnId) {
        SimpleNewsListFragment sf = new SimpleNewsListFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("columnId", columnId);
        sf.setArguments(mBundle);
        return sf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        // initView runs only on the first inflation; later calls reuse the cached view and its
        // rows.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_simple_news_list, container, false);
            initView(rootView);
        }

        // The cached view may still be attached to the container from the previous view lifecycle,
        // and a view that has a parent cannot be added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped when initView did not get as far as creating the adapter, for example when there
        // are no arguments.
        if (mNewsListAdapter != null) {
            if ((Boolean) SPreferencesmyy.getData(mContext, "ischangereplycount", false)) {//删除或者评论的时候需要实时改动评论数
                if (mListArticleListInfo != null && mListArticleListInfo.size() > 0) {

                    // Applies the reply count only when a count is stored and the index is inside
                    // the list. For example, index 3 with 10 rows and count "12" sets row 3's
                    // reply count to "12", while index 10 is ignored.
                    if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "listdatatypecount", "").toString()) && (int) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) != -1 && (int) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) < mListArticleListInfo.size()) {//已经评论，替换评论数
                        mListArticleListInfo.get((int) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)).setReplyCount(SPreferencesmyy.getData(mContext, "listdatatypecount", "").toString());
                    }

                    // Praise status and praise count are applied together, with "0" as the
                    // fallback for both.
                    if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isPraisedSuccess", "").toString()) && (int) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) != -1 && (int) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) < mListArticleListInfo.size()) {//点赞，替换点赞数、是否点过赞
                        mListArticleListInfo.get((int) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)).setIsPraised(SPreferencesmyy.getData(mContext, "isPraisedSuccess", "0").toString());
                        mListArticleListInfo.get((int) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)).setPriseCount(SPreferencesmyy.getData(mContext, "isPraisedCount", "0").toString());
                    }
                }
            }
            // All five keys are reset on every resume, whether or not they were applied, so one
            // change is not applied to the list twice.
            SPreferencesmyy.setData(mContext, "isPraisedCount", "0");
            SPreferencesmyy.setData(mContext, "isPraisedSuccess", "");//清空点赞成功.点过赞
            SPreferencesmyy.setData(mContext, "ischangereplycount", false);//清空删除或者评论成功
            SPreferencesmyy.setData(mContext, "listdatatypecount", "");
            SPreferencesmyy.setData(mContext, "listdatatypeindex", -1);
            mNewsListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads columnId, enables pull refresh and load more, binds the adapter to
     * mListArticleListInfo and fires the first refresh. Any exception during setup is printed and
     * leaves the fragment partly built.
     */
    private void initView(View view) {
        Bundle bundle = getArguments();
        if (null == bundle) {
            return;
        }
        columnId = bundle.getString("columnId");
        try {
            mListArticleListInfo = new ArrayList<>();
            xlvinformationitem = (XListView) view.findViewById(R.id.xlvinformationitem);
            xlvinformationitem.setPullRefreshEnable(true);
            xlvinformationitem.setPullLoadEnable(true);
            // 容错，看到footview
            xlvinformationitem.mFooterView.hide();
            // Refresh asks for the newest page with empty cursor values. Load more sends the last
            // row's id, sort number and online time as the cursor, and does nothing while the list
            // is empty.
            xlvinformationitem.setXListViewListener(new XListView.IXListViewListener() {
                @Override
                public void onRefresh() {
                    SimpleNewsListFragment.this.getNewsList("false", columnId, false, "", "", "");
                }

                @Override
                public void onLoadMore() {
                    if (mListArticleListInfo != null && mListArticleListInfo.size() > 0) {
                        SimpleNewsListFragment.this.getNewsList("false", columnId, true, mListArticleListInfo.get(mListArticleListInfo.size() - 1).id, mListArticleListInfo.get(mListArticleListInfo.size() - 1).sortNo, mListArticleListInfo.get(mListArticleListInfo.size() - 1).onlineTime);
                    }
                }
            });
            //逻辑处理
            mNewsListAdapter = new NewsListAdapter(getActivity(), mListArticleListInfo, "", "", "");
            xlvinformationitem.setAdapter(mNewsListAdapter);

            //进来先请求最新数据
            getNewsList("false", columnId, false, "", "", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops unsupported news types first. On refresh (isfilter false) it empties the list before
     * appending; on load more it only appends.
     */
    private void dealNewsListData(List<NewListItemDataClass.NewListInfo> newlist, List<NewListItemDataClass.NewListInfo> carouselslist, boolean isfilter) {
        //过滤不支持的资讯类型
        newlist = DataTools.filterOnSupportNews(newlist, "", "");

        //刷新
        if (!isfilter) {
            mListArticleListInfo.clear();
            mNewsListAdapter.notifyDataSetChanged();
        }

        //有数据
        if (newlist != null && newlist.size() > 0) {
            mListArticleListInfo.addAll(newlist);

            mNewsListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Builds a form POST with the app id, current session credentials and paging cursor. filter
     * travels into the callback and there decides whether the results replace or extend the list.
     * Both callers pass "false" for iscarousel.
     */
    private void getNewsList(String iscarousel, String columnid, boolean filter, String lastid, String lastsortno, String lastonlinetime) {
        // Refreshes sessionId and token before they are copied into the request.
        getSessionIdAndToken();
        RequestParams params = new RequestParams(Net.URL + "info/news.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("isCarousel", iscarousel);
        params.addBodyParameter("columnId", columnid);
        params.addBodyParameter("lastId", lastid);
        params.addBodyParameter("lastSortNo", lastsortno);
        params.addBodyParameter("lastOnlineTime", lastonlinetime);

        x.http().post(params, new CallBackNewsList(filter));
    }

    /**
     * A null session id or token from the user becomes an empty string. A missing user or any
     * thrown exception leaves the previous values.
     */
    private void getSessionIdAndToken() {
        try {
            user = Configs.getUserInfo();
            if (null == user) {
                return;
            }
            sessionId = user.getSessionId() == null ? "" : user.getSessionId();
            token = user.getToken() == null ? "" : user.getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isAdd is true for load more and false for refresh; it chooses de-duplication and append over
     * replace.
     */
    private class CallBackNewsList extends MainCallBack {
        private boolean isAdd;

        public CallBackNewsList(boolean isAdd) {
            this.isAdd = isAdd;
        }

        @Override
        public void onMySuccess(String result) {
            //刷新/加载完成
            NewListItemDataClass nlidc = new NewListItemDataClass();
            nlidc.getDataClassFromStr(result);
            // A missing data or news block changes nothing, and the list keeps its current rows.
            if (nlidc.data != null && nlidc.data.news != null) {
                if (nlidc.data.news.size() > 0) {
                    //过滤下重复数据
                    if (isAdd && mListArticleListInfo != null && mListArticleListInfo.size() > 0) {
                        // Removes each incoming item whose id already appears in the list. The
                        // inner loop runs backwards so that remove(j) does not shift items it has
                        // not yet checked. For example, existing ids a, b and incoming b, c leave
                        // only c.
                        for (int i = 0; i < mListArticleListInfo.size(); i++) {
                            for (int j = nlidc.data.news.size() - 1; j >= 0; j--) {
                                if (nlidc.data.news.get(j).id.equals(mListArticleListInfo.get(i).id)) {
                                    nlidc.data.news.remove(j);
                                }
                            }
                        }
                    }
                    //刷新首页文章
                    dealNewsListData(nlidc.data.news, nlidc.data.carousels, isAdd);
                } else {//无数据
                    // An empty page on refresh clears the old rows; on load more it keeps them and
                    // tells the user there is no more data. If every incoming item was a
                    // duplicate, the non-empty branch above ran instead, so no message appears.
                    if (mListArticleListInfo != null && mListArticleListInfo.size() > 0 && !isAdd) {//是刷新数据并且原先有数据
                        mListArticleListInfo.clear();
                        mNewsListAdapter.notifyDataSetChanged();
                    }
                    if (isAdd)
                        showToast("没有更多数据");
                }
            }
        }

        /**
         * Errors, cancellation and progress are ignored here, and the list keeps its current rows.
         */
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onWaiting() {

        }

        /**
         * Resets the list view after a request ends: both pull gestures are enabled again and the
         * refresh and load-more indicators stop.
         */
        @Override
        public void onFinished() {
            //刷新/加载完成
            openPullLoadAndRefresh();//窗口恢复
            stopLoadAndRefresh();
        }

    }

    /**
     * 开启上拉刷新下拉读取
     */
    public void openPullLoadAndRefresh() {
        // Called from onFinished; it relies on initView having found the list view.
        xlvinformationitem.setPullLoadEnable(true);
        xlvinformationitem.setPullRefreshEnable(true);
    }

    /**
     * 停止刷新和读取
     */
    private void stopLoadAndRefresh() {
        // Hides the footer again after stopping, matching the state set up in initView.
        try {
            xlvinformationitem.stopLoadMore();
            xlvinformationitem.stopRefresh();
            xlvinformationitem.mFooterView.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
