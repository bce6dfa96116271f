/*
 * Shows the goods of a "more" page as one list row holding a single grid, whose
 * MallMoreGridAdapter is kept across binds. refreshAdapter either appends a loaded page to the
 * held data or replaces it, then asks for a redraw. The redraw rebinds the row, which passes the
 * current shop list on to the grid.
 */
package com.teltavia.beibei.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.teltavia.beibei.R;
import com.teltavia.beibei.mall.vo.MoreGoodsInfo;
import com.teltavia.beibei.mall.widget.MallGridView;

/**
 * 首页更多
 */

public class MallMoreAdapter extends BaseAdapter {

    private Context mContext;

    private MoreGoodsInfo.GoodsListInfo goodsListInfo;

    private MallMoreGridAdapter moreGridAdapter = null;

    public MallMoreAdapter(Context mContext, MoreGoodsInfo.GoodsListInfo goodsListInfo) {
        this.mContext = mContext;
        this.goodsListInfo = goodsListInfo;
    }

    public void refreshAdapter(boolean isLoad, MoreGoodsInfo.GoodsListInfo goodsListInfo) {
        // On load, the new page's shop list is added into the list already held, so 10 items plus
        // a page of 10 gives 20, and the held object is changed in place. Otherwise the new data
        // replaces the held data whole.
        if (isLoad) {
            this.goodsListInfo.getShopList().addAll(goodsListInfo.getShopList());
        } else {
            this.goodsListInfo = goodsListInfo;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mall_more_list_item, null);
            holder = new ViewHolder();
            holder.gridView = (MallGridView) convertView.findViewById(R.id.mall_more_list_item_gridview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Created once and set on the row's grid whenever that grid lacks it. Later binds pass it the current shop list.
        if (moreGridAdapter == null) {
            moreGridAdapter = new MallMoreGridAdapter(mContext, goodsListInfo.getShopList());
            holder.gridView.setAdapter(moreGridAdapter);
        } else {
            if (holder.gridView.getAdapter() != moreGridAdapter) {
                holder.gridView.setAdapter(moreGridAdapter);
            }
            moreGridAdapter.refreshAdapter(goodsListInfo.getShopList());
        }
        return convertView;
    }

    private class ViewHolder {
        MallGridView gridView;
    }
}
