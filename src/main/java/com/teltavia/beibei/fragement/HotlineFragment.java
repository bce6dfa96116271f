/*
 * Shows all service hotlines in one request to hotline.html, sent with the user's app id, session
 * and token. The root view is built once and reused, like the other column pages. Pull-to-refresh
 * repeats the request, and pulling up does nothing. A success answer with code "0" replaces the
 * whole list; any other answer leaves the previous rows and may show its message. Each request
 * ends by stopping the refresh animation and showing the empty text when the list is empty.
 */
package com.teltavia.beibei.fragement;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.adapter.HotlineListAdapter;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.HotlineDataClass;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.view.XListView;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 电话热线 (template HOT_PHONE_PLF): the list of service hotlines from hotline.html, the same
 * request the hotline template of the news columns makes. Tapping one opens the dialer.
 */
public class HotlineFragment extends BaseFragement {

    private View mRootView;
    private XListView mListView;
    private TextView mEmptyView;
    private HotlineListAdapter mAdapter;
    private final List<HotlineDataClass.HotlineInfo> mHotlines = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first onCreateView builds the view and starts the first request; later calls only
        // reuse the view.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_column_list, container, false);
            mListView = (XListView) mRootView.findViewById(R.id.column_list_view);
            mEmptyView = (TextView) mRootView.findViewById(R.id.column_list_empty);
            mAdapter = new HotlineListAdapter(getActivity(), mHotlines);
            mListView.setAdapter(mAdapter);
            mListView.setXListViewListener(new XListView.IXListViewListener() {
                @Override
                public void onRefresh() {
                    requireHotLineData();
                }

                // Left empty because the single request already returns every hotline, so there is
                // no next page to load.
                @Override
                public void onLoadMore() {
                }
            });
            requireHotLineData();
        }
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        // Detached from its old container so the reused view can be added again without an
        // IllegalStateException.
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    /** Asks for every hotline (no type filter). */
    private void requireHotLineData() {
        RequestParams params = new RequestParams(Net.URL + "hotline.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserSession());
        params.addBodyParameter("token", Configs.getUserToken());
        params.addBodyParameter("hotlineTypeId", "");
        x.http().post(HttpsUtils.setXtuilsHttps(params), new MainCallBack() {
            @Override
            public void onMySuccess(String result) {
                HotlineDataClass answer = new HotlineDataClass();
                // A malformed answer shows a toast and returns before the list is changed.
                try {
                    answer.getDataClassFromStr(result);
                } catch (RuntimeException e) {
                    showToast("数据解析错误");
                    return;
                }
                // Clearing before adding makes a refresh replace the rows instead of appending to
                // them. A "0" answer with no dataList empties the list.
                if ("0".equals(answer.code)) {
                    mHotlines.clear();
                    if (answer.data != null && answer.data.dataList != null) {
                        mHotlines.addAll(answer.data.dataList);
                    }
                    mAdapter.notifyDataSetChanged();
                } else if (!TextUtils.isEmpty(answer.msg)) {
                    showToast(answer.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure also keeps the earlier rows.
                showToast(Configs.INTENT_ERROR);
            }

            @Override
            public void onFinished() {
                // The animation stops whether the request succeeded or failed. For example, a
                // failed first load leaves the list empty, so the empty text appears.
                mListView.stopRefresh();
                mEmptyView.setVisibility(mHotlines.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
