package com.teltavia.beibei.fragement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.adapter.BusinessInfoAdapter;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.ShopInfoDataclass;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.view.XListView;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;

/**
 * 商家 (template O2O_SHOP_PLF): the shops of the column (info/news.html for the column id),
 * with pull-to-refresh and pull-up paging. A shop opens its detail page; the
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
    private XListView mListView;
    private TextView mEmptyView;
    private BusinessInfoAdapter mAdapter;
    private final ArrayList<ShopInfoDataclass.ShopInfoDataInfo> mShops = new ArrayList<>();
    private String mColumnId = "";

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
            mRootView = inflater.inflate(R.layout.fragment_column_list, container, false);
            mListView = (XListView) mRootView.findViewById(R.id.column_list_view);
            mEmptyView = (TextView) mRootView.findViewById(R.id.column_list_empty);
            mAdapter = new BusinessInfoAdapter(getActivity(), mShops, mColumnId);
            mListView.setAdapter(mAdapter);
            mListView.setXListViewListener(new XListView.IXListViewListener() {
                @Override
                public void onRefresh() {
                    getShops(false, "");
                }

                @Override
                public void onLoadMore() {
                    getShops(true, mShops.get(mShops.size() - 1).id);
                }
            });
            getShops(false, "");
        }
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    private void getShops(final boolean isAdd, String lastId) {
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
                    mListView.setPullLoadEnable(true);
                } else {
                    mListView.setPullLoadEnable(false);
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
                mListView.stopRefresh();
                mListView.stopLoadMore();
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
