package com.teltavia.beibei.fragement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.teltavia.beibei.adapter.BusinessInfoAdapter;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;
import com.teltavia.beibei.dataclass.ShopInfoDataclass;

import java.util.ArrayList;

/**
 * 商家 (template O2O_SHOP_PLF): the shops of the column (info/news.html for the column id), in
 * the column list's page with its pull-to-refresh and pull-up paging. A shop opens its detail
 * page; the comment screen reports a new comment count through mBroadcastReceiver, which the
 * comment screen registers while it is open.
 */
public class BusinessInfoFragment extends ColumnNewsListFragment {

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

    private BusinessInfoAdapter mAdapter;
    private final ArrayList<ShopInfoDataclass.ShopInfoDataInfo> mShops = new ArrayList<>();

    public BusinessInfoFragment() {
        instacne = this;
    }

    public BusinessInfoFragment(GetColumnRequestDataClass.ColumnsInfo columnsInfo) {
        instacne = this;
        putColumn(this, columnsInfo);
    }

    @Override
    protected BaseAdapter createAdapter(String name, String columnId, String templet) {
        mAdapter = new BusinessInfoAdapter(getActivity(), mShops, columnId);
        return mAdapter;
    }

    @Override
    protected void loadMore() {
        request(true, mShops.get(mShops.size() - 1).id, "", "");
    }

    @Override
    protected boolean addRows(String result, boolean isAdd) {
        ShopInfoDataclass answer = new ShopInfoDataclass();
        answer.getDataClassFromStr(result);
        if (!isAdd) {
            mShops.clear();
        }
        if (answer.data == null || answer.data.dataList == null || answer.data.dataList.isEmpty()) {
            if (!isAdd && !TextUtils.isEmpty(answer.msg) && !"0".equals(answer.code)) {
                showToast(answer.msg);
            }
            return false;
        }
        mShops.addAll(answer.data.dataList);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instacne == this) {
            instacne = null;
        }
    }
}
