package com.teltavia.beibei.fragement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.adapter.BusinessInfoAdapter;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.ShopInfoDataclass;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.net.Net;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;

/**
 * 商家 (template O2O_SHOP_PLF): the shops of the column (info/news.html for the column id),
 * with pull-to-refresh and paging at the end of the list. A shop opens its detail page; the
 * comment screen reports a new comment count through mBroadcastReceiver, which the comment
 * screen registers while it is open.
 */
public class BusinessInfoFragment extends BaseFragement {

    /** The shop page most recently created, for the comment screen. */
    public static BusinessInfoFragment instacne;

    /** Takes Configs.UPDATE_COMMENT_NUM: "commoentNum" becomes the reply count of row "position". */
    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String count = intent.getStringExtra("commoentNum");
            int position = intent.getIntExtra("position", -1);
            if (count != null && position >= 0 && position < mShops.size() && mAdapter != null) {
                mShops.get(position).replyCount = count;
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    private static final String ARG_COLUMNS = "columns";

    private View mRootView;
    private SwipeRefreshLayout mRefreshLayout;
    private TextView mEmptyView;
    private BusinessInfoAdapter mAdapter;
    private final ArrayList<ShopInfoDataclass.ShopInfoDataInfo> mShops = new ArrayList<>();
    private String mColumnId = "";
    private boolean mLoading;
    private boolean mNoMore;

    public BusinessInfoFragment() {
        instacne = this;
    }

    public BusinessInfoFragment(GetColumnRequestDataClass.ColumnsInfo columnsInfo) {
        instacne = this;
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_COLUMNS, columnsInfo);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            if (getArguments() != null && getArguments().getSerializable(ARG_COLUMNS) instanceof GetColumnRequestDataClass.ColumnsInfo) {
                GetColumnRequestDataClass.ColumnsInfo column = (GetColumnRequestDataClass.ColumnsInfo) getArguments().getSerializable(ARG_COLUMNS);
                mColumnId = column.id == null ? "" : column.id;
            }
            FrameLayout root = new FrameLayout(getActivity());
            root.setBackgroundColor(Color.WHITE);
            mRefreshLayout = new SwipeRefreshLayout(getActivity());
            ListView listView = new ListView(getActivity());
            mRefreshLayout.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            root.addView(mRefreshLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mEmptyView = new TextView(getActivity());
            mEmptyView.setText(Configs.noDataInterface);
            mEmptyView.setTextColor(Color.parseColor("#999999"));
            mEmptyView.setVisibility(View.GONE);
            root.addView(mEmptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            mAdapter = new BusinessInfoAdapter(getActivity(), mShops, mColumnId);
            listView.setAdapter(mAdapter);
            mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    mNoMore = false;
                    getShops(false, "");
                }
            });
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE && !mShops.isEmpty() && !mLoading && !mNoMore
                            && view.getLastVisiblePosition() >= view.getCount() - 1) {
                        getShops(true, mShops.get(mShops.size() - 1).id);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
            mRootView = root;
            getShops(false, "");
        }
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    private void getShops(final boolean isAdd, String lastId) {
        mLoading = true;
        RequestParams params = new RequestParams(Net.URL + "info/news.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserSession());
        params.addBodyParameter("token", Configs.getUserToken());
        params.addBodyParameter("isCarousel", "false");
        params.addBodyParameter("columnId", mColumnId);
        params.addBodyParameter("lastId", lastId == null ? "" : lastId);
        params.addBodyParameter("lastSortNo", "");
        params.addBodyParameter("lastOnlineTime", "");
        x.http().post(HttpsUtils.setXtuilsHttps(params), new MainCallBack() {
            @Override
            public void onMySuccess(String result) {
                ShopInfoDataclass answer = new ShopInfoDataclass();
                try {
                    answer.getDataClassFromStr(result);
                } catch (RuntimeException e) {
                    showToast("数据解析错误");
                    return;
                }
                if (!isAdd) {
                    mShops.clear();
                }
                if (answer.data != null && answer.data.dataList != null && answer.data.dataList.size() > 0) {
                    mShops.addAll(answer.data.dataList);
                } else {
                    mNoMore = true;
                    if (isAdd) {
                        showToast(Configs.noMoreDataInterface);
                    } else if (!TextUtils.isEmpty(answer.msg) && !"0".equals(answer.code)) {
                        showToast(answer.msg);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(Configs.INTENT_ERROR);
            }

            @Override
            public void onFinished() {
                mLoading = false;
                mRefreshLayout.setRefreshing(false);
                mEmptyView.setVisibility(mShops.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instacne == this) {
            instacne = null;
        }
    }
}
