/*
 * Lists the mall home page sections, one row per shop list, each with a title, a grid of its goods
 * and a "more" link that hands the section's name and id to the MallMainMoreClick callback. Every
 * bind builds a fresh MallGridViewAdapter for the row's goods. setMallIndexInfo only stores the
 * index info and does not redraw, so its effect on the "more" link shows on the next bind.
 */
package com.teltavia.beibei.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.mall.inf.MallMainMoreClick;
import com.teltavia.beibei.mall.vo.index.MallIndexInfo;
import com.teltavia.beibei.mall.vo.index.ShopList;
import com.teltavia.beibei.mall.widget.MallGridView;

import java.util.List;

public class MallMainListAdapter extends BaseAdapter {

    private Context mContext;
    private MallMainMoreClick mainMoreClick;

    /**
     * Must not be null, since getCount, getView and the click handler all read it.
     */
    private List<ShopList> shopLists;
    private MallIndexInfo mallIndexInfo;

    public MallMainListAdapter(Context mContext, List<ShopList> shopLists, MallMainMoreClick mainMoreClick) {
        this.mContext = mContext;
        this.shopLists = shopLists;
        this.mainMoreClick = mainMoreClick;
    }

    public void refrestAdapter(List<ShopList> shopLists) {
        this.shopLists = shopLists;
        notifyDataSetChanged();
    }

    public void setMallIndexInfo(MallIndexInfo mallIndexInfo) {
        this.mallIndexInfo = mallIndexInfo;
    }

    @Override
    public int getCount() {
        return shopLists.size();
    }

    @Override
    public Object getItem(int position) {
        return shopLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mall_main_list_item, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.mall_main_list_item_title);
            holder.more = (TextView) convertView.findViewById(R.id.mall_main_list_item_more);
            holder.mallGridView = (MallGridView) convertView.findViewById(R.id.mall_main_list_item_gridview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(shopLists.get(position).getConfigCommonTypeName());

        //加载gridview
        MallGridViewAdapter mallGridViewAdapter = new MallGridViewAdapter(mContext, shopLists.get(position).getGoodsList());
        holder.mallGridView.setAdapter(mallGridViewAdapter);

        //设置更多显示
        if (mallIndexInfo != null && "0".equals(mallIndexInfo.getCategoryType())) {
            holder.more.setVisibility(View.GONE);
        } else {
            if (shopLists.size() == 1) {
                holder.more.setVisibility(View.GONE);
            } else {
                holder.more.setVisibility(View.VISIBLE);
            }
        }
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the shopLists field at tap time, so if refrestAdapter has swapped the list
                // since the bind, the name and id come from the same position in the new list.
                mainMoreClick.onMoreClick(shopLists.get(position).getConfigCommonTypeName(), shopLists.get(position).getConfigCommonTypeId());
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView title, more;
        private MallGridView mallGridView;
    }
}
