/*
 * Shows a paged, pull-to-refresh list of news for one column, chosen by the "columnId" argument
 * that newInstance stores. onCreateView inflates and caches the root view once, and initWidget
 * wires the list, sets the title and sends the first request. getNewsList posts the column and a
 * paging cursor with the current session credentials; CallBackNewsList then replaces or appends
 * items through dealNewsListData and resets the list's pull state. onResume applies reply-count
 * and praise changes that other screens left in shared preferences for one list index, then clears
 * those keys and redraws.
 */
package com.teltavia.beibei.fragement;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.adapter.NewsListAdapter;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.DataTools;
import com.teltavia.beibei.util.SPreferencesmyy;
import com.teltavia.beibei.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewsFragment extends BaseFragement {

    private XListView xlvinformationitem;
    /**
     * Backing list shared with mNewsListAdapter; it is only cleared or appended in place, so
     * notifyDataSetChanged is enough to show changes.
     */
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo;
    private NewsListAdapter mNewsListAdapter;

    private LinearLayout ll_back;
    private TextView tv_top_title;



    /**
     * initWidget reads the "columnId" key from these arguments, so a fragment built any other way
     * gets no column.
     */
    public static NewsFragment newInstance(String columnId) {
        NewsFragment newsFragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("columnId", columnId);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }


    /**
     * Kept across view recreation, so the list and its loaded items survive without a new request.
     */
    private View rootView; // 缓存Fragment view

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Inflation and the first request happen only on the first call; later calls reuse the
        // cached view as it is.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_news, container, false);
            // 初始化各控件
            initWidget(rootView);
        }

        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // The cached view may still belong to its old container, and adding a view that already
        // has a parent throws IllegalStateException.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }



    @Override
    public void onResume() {
        super.onResume();

        /***刷新数据***/
        if(null!=mNewsListAdapter){
            // Runs only when the flag says a reply or praise change is pending, and only for a
            // non-empty list.
            if((Boolean)SPreferencesmyy.getData(mContext,"ischangereplycount",false)){
                if(null!=mListArticleListInfo && mListArticleListInfo.size()>0){
                    // The stored index must be in range: with index 3 and 10 items, item 3 gets
                    // the stored reply count; an index of 10, or the default -1, skips the update.
                    if(!TextUtils.isEmpty(SPreferencesmyy.getData(mContext,"listdatatypecount","").toString())
                            && (Integer) SPreferencesmyy.getData(mContext,"listdatatypeindex",-1) != -1
                            && (Integer) SPreferencesmyy.getData(mContext,"listdatatypeindex",-1) < mListArticleListInfo.size()
                            ){
                        mListArticleListInfo.get((Integer)SPreferencesmyy.getData(mContext,"listdatatypeindex",-1)).setReplyCount(SPreferencesmyy.getData(mContext,"listdatatypecount","").toString());
                    }
                    // A non-empty "isPraisedSuccess" value marks a pending praise change; the
                    // praised state and praise count are copied to the same indexed item.
                    if(!TextUtils.isEmpty(SPreferencesmyy.getData(mContext,"isPraisedSuccess","").toString())
                            && (Integer) SPreferencesmyy.getData(mContext,"listdatatypeindex",-1) != -1
                            && (Integer) SPreferencesmyy.getData(mContext,"listdatatypeindex",-1) < mListArticleListInfo.size()
                            ){
                        mListArticleListInfo.get((Integer)SPreferencesmyy.getData(mContext,"listdatatypeindex",-1)).setIsPraised(SPreferencesmyy.getData(mContext,"isPraisedSuccess","0").toString());
                        mListArticleListInfo.get((Integer)SPreferencesmyy.getData(mContext,"listdatatypeindex",-1)).setPriseCount(SPreferencesmyy.getData(mContext,"isPraisedCount","0").toString());

                    }
                }
            }
            // These keys are reset on every resume once the adapter exists, so each stored change
            // is applied at most once.
            SPreferencesmyy.setData(mContext, "isPraisedCount", "0");
            SPreferencesmyy.setData(mContext, "isPraisedSuccess","");
            SPreferencesmyy.setData(mContext, "ischangereplycount", false);
            SPreferencesmyy.setData(mContext, "listdatatypecount", "");
            SPreferencesmyy.setData(mContext, "listdatatypeindex", -1);
            mNewsListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }


    private String columnId = "";

    private void initWidget(View view) {
        try {
            mListArticleListInfo = new ArrayList<>();
            // A missing key or missing arguments ends up in the catch below, and the rest of the
            // setup is skipped.
            columnId = getArguments().getString("columnId");

            ll_back = (LinearLayout) view.findViewById(R.id.ll_back);
            ll_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });

            tv_top_title = (TextView) view.findViewById(R.id.tv_top_title);

            String title = "";
            // Maps each known column id to a fixed title; any other id leaves the title empty.
            switch (columnId) {
                case "944":// 美食
                    title = "美食";
                    break;
                case "948":// 美文
                    title = "美文";
                    break;
                case "925":// 人文
                    title = "人文";
                    break;
                case "949":// 商情
                    title = "商情";
                    break;
                case "945":// 乐住
                    title = "乐住";
                    break;
                case "946":// 娱乐
                    title = "娱乐";
                    break;
                case "2809":// 不忘初心
                    title = "不忘初心";
                    break;
                case "4606":// 新闻快讯
                    title = "新闻快讯";
                    break;
                case "929":// 专题
                    title = "专题";
                    break;
                default:
                    title = "";
                    break;
            }
            tv_top_title.setText(title);

            xlvinformationitem = (XListView) view.findViewById(R.id.xlvinformationitem);
            xlvinformationitem.setPullRefreshEnable(true);
            xlvinformationitem.setPullLoadEnable(true);
            // The footer stays hidden until a load-more gesture shows it; stopLoadAndRefresh hides
            // it again after each response.
            xlvinformationitem.mFooterView.hide();
            xlvinformationitem.setXListViewListener(new XListView.IXListViewListener() {
                @Override
                public void onRefresh() {
                    // Empty cursor values ask for the first page, and isAdd false makes the
                    // response replace the list.
                    getNewsList("false", columnId, false, "", "", "");
                }

                @Override
                public void onLoadMore() {//加载更下的数据
                    // The last shown item's id, sortNo and onlineTime are sent as the paging
                    // cursor; with an empty list no request is sent.
                    if (null != mListArticleListInfo && mListArticleListInfo.size() > 0) {
                        getNewsList("false", columnId, true,
                                mListArticleListInfo.get(mListArticleListInfo.size() - 1).id,
                                mListArticleListInfo.get(mListArticleListInfo.size() - 1).sortNo,
                                mListArticleListInfo.get(mListArticleListInfo.size() - 1).onlineTime);
                    }
                }
            });
            // The adapter gets the same list instance that the callbacks later change.
            mNewsListAdapter = new NewsListAdapter(getActivity(), mListArticleListInfo, "", "", "");
            xlvinformationitem.setAdapter(mNewsListAdapter);

            // Initial load, handled the same way as a pull-to-refresh.
            getNewsList("false", columnId, false, "", "", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Ends both the refresh and load-more indicators; an exception here is only printed.
     */
    private void stopLoadAndRefresh() {
        try {
            xlvinformationitem.stopLoadMore();
            xlvinformationitem.stopRefresh();
            xlvinformationitem.mFooterView.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns both pull gestures back on after every response.
     */
    public void openPullLoadAndRefresh(){
        boolean canRefreshAndLoad = true;
        xlvinformationitem.setPullLoadEnable(canRefreshAndLoad);
        xlvinformationitem.setPullRefreshEnable(canRefreshAndLoad);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached view so the next onCreateView can return it without a parent
        // conflict.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }

    /**
     * @param isAdd 是否加载更多数据，否，则下拉刷新数据
     */
    private void getNewsList(String isCarousel, String columnId, boolean isAdd, String lastId, String lastSortNo, String lastOnlineTime) {
        // Reads fresh credentials before each request; without a logged-in user the earlier values
        // are sent, which start out empty.
        getSessionIdAndToken();

        RequestParams params = new RequestParams(Net.URL + "info/news.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("isCarousel", isCarousel);
        params.addBodyParameter("columnId", columnId);
        params.addBodyParameter("lastId", lastId);
        params.addBodyParameter("lastSortNo", lastSortNo);
        params.addBodyParameter("lastOnlineTime", lastOnlineTime);
        // The params pass through HttpsUtils before an asynchronous POST whose callback keeps
        // isAdd for this one request.
        RequestParams entity = HttpsUtils.setXtuilsHttps(params);
        x.http().post(entity, new CallBackNewsList(isAdd));
    }

    /**
     * Handles one list response; isAdd decides whether items are appended (load more) or replace
     * the list (refresh).
     */
    private class CallBackNewsList extends MainCallBack {

        private boolean isAdd;

        public CallBackNewsList(boolean isAdd) {
            this.isAdd = isAdd;
        }

        @Override
        public void onFinished() {
            // Runs after the request ends, so the pull gestures are re-enabled and the indicators
            // stopped for every response handled by this callback.
            openPullLoadAndRefresh();
            stopLoadAndRefresh();
        }

        @Override
        public void onMySuccess(String result) {
            NewListItemDataClass nlidc = new NewListItemDataClass();
            nlidc.getDataClassFromStr(result);
            if (null != nlidc.data && null != nlidc.data.news) {
                if (nlidc.data.news.size() > 0) {
                    // On load more, any new item whose id is already shown is removed; j--
                    // re-checks the slot the removal shifted into. With shown ids [5,4] and a page
                    // of [4,3], only 3 remains.
                    if (isAdd && null != mListArticleListInfo && mListArticleListInfo.size() > 0) {
                        for (int i = 0; i < mListArticleListInfo.size(); i++) {
                            for (int j = 0; j < nlidc.data.news.size(); j++) {
                                if (nlidc.data.news.get(j).id.equals(mListArticleListInfo.get(i).id)) {
                                    nlidc.data.news.remove(j);
                                    j--;
                                }
                            }
                        }
                    }
                    dealNewsListData(nlidc.data.news, nlidc.data.carousels, isAdd);
                } else {
                    // An empty page on refresh empties the shown list, while on load more it keeps
                    // the list and shows a toast; a response without data or news changes nothing.
                    if (null != mListArticleListInfo && mListArticleListInfo.size() > 0 && !isAdd) {
                        mListArticleListInfo.clear();
                        mNewsListAdapter.notifyDataSetChanged();
                    }
                    if (isAdd) {
                        showToast("没有更多数据");
                    }
                }
            }
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {

        }

        @Override
        public void onCancelled(Callback.CancelledException arg0) {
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

    }

    private void dealNewsListData(List<NewListItemDataClass.NewListInfo> listArticleInfo, List<NewListItemDataClass.NewListInfo> listCarInfo, boolean isAdd) {
        // Items are first filtered through DataTools.filterOnSupportNews, and only its result is
        // shown.
        List<NewListItemDataClass.NewListInfo> listInfo = DataTools.filterOnSupportNews(listArticleInfo, "", "");
        // A refresh clears the list before adding, even when the filtered result is empty; load
        // more keeps the existing items.
        if (!isAdd) {
            mListArticleListInfo.clear();
        }
        if (null != listInfo && listInfo.size() > 0) {
            mListArticleListInfo.addAll(listInfo);
        }
        mNewsListAdapter.notifyDataSetChanged();
    }

    /**
     * sessionId 与token
     */
    private UserClass user;
    private String sessionId = "";
    private String token = "";

    /**
     * Copies the session id and token from the current user, turning null values into empty
     * strings so the request parameters are never null.
     */
    private void getSessionIdAndToken() {
        try {
            user = Configs.getUserInfo();
            if (null == user) {
                return;
            }
            sessionId = null == user.getSessionId() ? "" : user.getSessionId();
            token = null == user.getToken() ? "" : user.getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the soft keyboard for the given view's window when the input method reports it is
     * active; any failure is only printed.
     */
    private void closeKeyBord(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm.isActive()) {
                //隐藏软键盘
                imm.hideSoftInputFromWindow(
                        view.getApplicationWindowToken(),
                        0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
