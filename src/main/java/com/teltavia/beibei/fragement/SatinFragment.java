/*
 * Keeps one root view and one joke list for the life of the instance. The first view creation
 * posts jokeInfo.html with empty paging keys. When scrolling settles on the last row, the listener
 * asks for the next page keyed by the last joke's id and onlineTime. The callback replaces or
 * extends mList and refreshes the adapter. mLoading keeps page requests from overlapping, and
 * mNoMore ends paging after an empty page.
 */
package com.teltavia.beibei.fragement;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.adapter.SatinListViewAdapter;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.SatinDataClass;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.net.Net;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 段子 (template INFORMATION_DUANZHI_PLF): the joke list of jokeInfo.html, in the same layout and
 * request as the joke screen; scrolling to the end asks for the page after the last joke.
 */
public class SatinFragment extends BaseFragement {

    private View mRootView;
    private SatinListViewAdapter mAdapter;
    private final List<SatinDataClass.SatinInfo> mList = new ArrayList<>();
    /**
     * Set when a request starts and cleared only in onFinished, so the scroll listener never
     * starts a page while another request is running.
     */
    private boolean mLoading;
    /**
     * Set when a page comes back empty. Nothing in this class sets it back to false, so from then
     * on scrolling asks for nothing more.
     */
    private boolean mNoMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, adapter wiring and the first load happen only on the first call. Later view
        // rebuilds reuse the same view and rows without requesting again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_satin, container, false);
            ListView listView = (ListView) mRootView.findViewById(R.id.fragment_satin_listview);
            mAdapter = new SatinListViewAdapter(getActivity(), mList);
            listView.setAdapter(mAdapter);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // All five conditions must hold. For example, with 20 rows the last visible
                    // position 19 is at least 20 - 1, so stopping there asks for the page after
                    // row 19.
                    if (scrollState == SCROLL_STATE_IDLE && !mList.isEmpty() && !mLoading && !mNoMore
                            && view.getLastVisiblePosition() >= view.getCount() - 1) {
                        SatinDataClass.SatinInfo last = mList.get(mList.size() - 1);
                        getJokeInfo(true, last.id, last.onlineTime);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
            getJokeInfo(false, "", "");
        }
        // The cached view may still sit in the previous container. A view can't have two parents,
        // so returning it while still attached would make the framework's add throw.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    /**
     * With isAdd false the answer replaces the list, and with true it is appended. Null paging
     * keys are sent as empty strings, as on the first page.
     */
    private void getJokeInfo(final boolean isAdd, String lastId, String lastOnlineTime) {
        mLoading = true;
        RequestParams params = new RequestParams(Net.URL + "jokeInfo.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserSession());
        params.addBodyParameter("token", Configs.getUserToken());
        params.addBodyParameter("id", "");
        params.addBodyParameter("lastOnlineTime", lastOnlineTime == null ? "" : lastOnlineTime);
        params.addBodyParameter("lastId", lastId == null ? "" : lastId);
        x.http().post(HttpsUtils.setXtuilsHttps(params), new MainCallBack() {
            @Override
            public void onMySuccess(String result) {
                // A parse failure shows a toast and returns before the list is touched, so the
                // rows already shown stay.
                SatinDataClass answer = new SatinDataClass();
                try {
                    answer.getDataClassFromStr(result);
                } catch (RuntimeException e) {
                    showToast("数据解析错误");
                    return;
                }
                // Any code other than "0" also keeps the current rows. The server's message is
                // shown only when it isn't empty.
                if (!"0".equals(answer.code)) {
                    if (!TextUtils.isEmpty(answer.msg)) {
                        showToast(answer.msg);
                    }
                    return;
                }
                // The clear happens only after a successful answer, so a failed refresh never
                // blanks the list.
                if (!isAdd) {
                    mList.clear();
                }
                // A missing or empty dataList ends paging. The no-more toast is shown only when
                // appending, so an empty first page stays silent.
                if (answer.data != null && answer.data.dataList != null && answer.data.dataList.size() > 0) {
                    mList.addAll(answer.data.dataList);
                } else {
                    mNoMore = true;
                    if (isAdd) {
                        showToast(Configs.noMoreDataInterface);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(Configs.INTENT_ERROR);
            }

            // onFinished follows both success and error, so a failed request still frees mLoading
            // and a later scroll can retry.
            @Override
            public void onFinished() {
                mLoading = false;
            }
        });
    }
}
