package com.teltavia.beibei.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.teltavia.beibei.R;
import com.teltavia.beibei.mall.vo.index.ShopList;
import com.teltavia.beibei.mall.widget.MallGridView;

/**
 * 商城首页listview的adapter
 */

public class MallMainAdapter extends BaseAdapter {

    /**
     * A single-row list whose only row holds a grid of all goods in goodsListInfo.
     */
    private Context mContext;

    private ShopList goodsListInfo;

    private MallMoreGridAdapter moreGridAdapter = null;

    public MallMainAdapter(Context mContext, ShopList goodsListInfo) {
        this.mContext = mContext;
        this.goodsListInfo = goodsListInfo;
    }

    public void refreshAdapter(ShopList goodsListInfo) {
        this.goodsListInfo = goodsListInfo;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Always exactly one row. All goods are laid out by the grid inside that row.
        return 1;
    }

    @Override
    public Object getItem(int i) {
        // There is no item object, so callers should not rely on getItem.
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

        // The grid adapter is created on the first bind; later binds hand it the new goods list.
        // It is set on the grid of every bind, since the list makes the row again when the row
        // has left the screen.
        if (moreGridAdapter == null) {
            moreGridAdapter = new MallMoreGridAdapter(mContext, goodsListInfo.getGoodsList());
        } else {
            moreGridAdapter.refreshAdapter(goodsListInfo.getGoodsList());
        }
        holder.gridView.setAdapter(moreGridAdapter);
        return convertView;
    }

    private class ViewHolder {
        MallGridView gridView;
    }
}
