package com.teltavia.beibei.fragement;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.j256.ormlite.stmt.SelectArg;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.adapter.NewsListAdapter;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.db.DatabaseHelper;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.view.XListView;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The news list of one column (info/news.html), with pull-to-refresh and pull-up paging; the
 * rows and their detail pages are the ones of NewsListAdapter. The column comes from the
 * arguments: "columns" (the column itself) or "columnId". Pages for one template (scenery, live,
 * activities) extend it; they may instead name their template so the column is looked up among
 * the stored columns. A page of other rows (shops) gives its adapter and reads its answers.
 */
public class ColumnNewsListFragment extends BaseFragement {

    public static final String ARG_COLUMNS = "columns";
    public static final String ARG_COLUMN_ID = "columnId";

    private View mRootView;
    private XListView mListView;
    private TextView mEmptyView;
    private BaseAdapter mAdapter;
    private final ArrayList<NewListItemDataClass.NewListInfo> mList = new ArrayList<>();
    private GetColumnRequestDataClass.ColumnsInfo mColumn;
    private String mColumnId = "";

    /** Puts the column into the arguments of fragment. */
    protected static void putColumn(BaseFragement fragment, GetColumnRequestDataClass.ColumnsInfo column) {
        Bundle bundle = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        bundle.putSerializable(ARG_COLUMNS, column);
        fragment.setArguments(bundle);
    }

    /**
     * The template of the stored column to show when the arguments name none; null when the page
     * has no template of its own.
     */
    protected String getDefaultTempletCode() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            resolveColumn();
            mRootView = buildView(inflater, container);
            refresh();
        }
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    private void resolveColumn() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.getSerializable(ARG_COLUMNS) instanceof GetColumnRequestDataClass.ColumnsInfo) {
                mColumn = (GetColumnRequestDataClass.ColumnsInfo) args.getSerializable(ARG_COLUMNS);
            }
            if (!TextUtils.isEmpty(args.getString(ARG_COLUMN_ID))) {
                mColumnId = args.getString(ARG_COLUMN_ID);
            }
        }
        if (mColumn == null && TextUtils.isEmpty(mColumnId) && getDefaultTempletCode() != null) {
            mColumn = findStoredColumn(getDefaultTempletCode());
        }
        if (mColumn != null && !TextUtils.isEmpty(mColumn.id)) {
            mColumnId = mColumn.id;
        }
    }

    /** The first stored column with this template, or null. */
    private GetColumnRequestDataClass.ColumnsInfo findStoredColumn(String templetCode) {
        try {
            List<GetColumnRequestDataClass.ColumnsInfo> found = DatabaseHelper.getHelper(getActivity())
                    .getDao(GetColumnRequestDataClass.ColumnsInfo.class)
                    .queryBuilder().where().eq("templetCode", new SelectArg(templetCode)).query();
            return found != null && found.size() > 0 ? found.get(0) : null;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    private View buildView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_column_list, container, false);
        mListView = (XListView) root.findViewById(R.id.column_list_view);
        mEmptyView = (TextView) root.findViewById(R.id.column_list_empty);

        String name = mColumn != null ? mColumn.name : "";
        String templet = mColumn != null ? mColumn.templetCode : "";
        mAdapter = createAdapter(name, mColumnId, templet);
        mListView.setAdapter(mAdapter);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        return root;
    }

    /** The rows' adapter; a page of other rows gives its own. */
    protected BaseAdapter createAdapter(String name, String columnId, String templet) {
        return new NewsListAdapter(getActivity(), mList, name, columnId, templet);
    }

    /** Asks for the page after the last row. */
    protected void loadMore() {
        NewListItemDataClass.NewListInfo last = mList.get(mList.size() - 1);
        request(true, last.id, last.sortNo, last.onlineTime);
    }

    /**
     * Puts the rows of an answer into the list (after the rows there when isAdd, in their place
     * otherwise); false when it brought none. A malformed answer throws before the list changes.
     */
    protected boolean addRows(String result, boolean isAdd) {
        NewListItemDataClass answer = new NewListItemDataClass();
        answer.getDataClassFromStr(result);
        List<NewListItemDataClass.NewListInfo> items = null;
        if (answer.data != null) {
            items = answer.data.news != null ? answer.data.news : answer.data.dataList;
        }
        if (!isAdd) {
            mList.clear();
        }
        if (items == null || items.isEmpty()) {
            return false;
        }
        mList.addAll(items);
        return true;
    }

    public void refresh() {
        request(false, "", "", "");
    }

    protected void request(final boolean isAdd, String lastId, String lastSortNo, String lastOnlineTime) {
        if (TextUtils.isEmpty(mColumnId)) {
            mListView.stopRefresh();
            mEmptyView.setVisibility(View.VISIBLE);
            return;
        }
        RequestParams params = new RequestParams(Net.URL + "info/news.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserSession());
        params.addBodyParameter("token", Configs.getUserToken());
        params.addBodyParameter("isCarousel", "false");
        params.addBodyParameter("columnId", mColumnId);
        params.addBodyParameter("lastId", lastId == null ? "" : lastId);
        params.addBodyParameter("lastSortNo", lastSortNo == null ? "" : lastSortNo);
        params.addBodyParameter("lastOnlineTime", lastOnlineTime == null ? "" : lastOnlineTime);
        x.http().post(HttpsUtils.setXtuilsHttps(params), new MainCallBack() {
            @Override
            public void onMySuccess(String result) {
                boolean added;
                try {
                    added = addRows(result, isAdd);
                } catch (RuntimeException e) {
                    showToast("数据解析错误");
                    return;
                }
                mListView.setPullLoadEnable(added);
                if (!added && isAdd) {
                    showToast(Configs.noMoreDataInterface);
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
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(mAdapter.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }
}
