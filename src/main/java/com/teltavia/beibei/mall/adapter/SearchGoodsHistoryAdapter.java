/*
 * Lists the saved goods search records, each with its text and a delete icon. Tapping delete
 * removes the record through SearchGoodsDao, then removes it from the list in memory and redraws,
 * so storage and screen drop the same entry.
 */
package com.teltavia.beibei.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.dao.SearchGoodsDao;
import com.teltavia.beibei.dataclass.SearchGoodsDataClass;

import java.util.List;

public class SearchGoodsHistoryAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Held by reference, so removals on delete also change the list the caller passed in; it must
     * not be null.
     */
    private List<SearchGoodsDataClass> searchGoodsDataClasses;

    public SearchGoodsHistoryAdapter(Context mContext, List<SearchGoodsDataClass> searchGoodsDataClasses) {
        this.mContext = mContext;
        this.searchGoodsDataClasses = searchGoodsDataClasses;
    }

    public void refreshAdapter(List<SearchGoodsDataClass> searchGoodsDataClasses) {
        this.searchGoodsDataClasses = searchGoodsDataClasses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return searchGoodsDataClasses.size();
    }

    @Override
    public Object getItem(int i) {
        return searchGoodsDataClasses.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_new_search_list, null);
            holder = new ViewHolder();
            holder.content = (TextView) convertView.findViewById(R.id.news_search_item_tv);
            holder.delete = (ImageView) convertView.findViewById(R.id.delete_item_news_search);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SearchGoodsDataClass goods = searchGoodsDataClasses.get(position);
        holder.content.setText(goods.getRecord());
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The record is removed from storage first, before the in-memory list, and a new
                // SearchGoodsDao is made for each tap.
                SearchGoodsDao goodsDao = new SearchGoodsDao(mContext);
                goodsDao.delete(goods);

                // Removes by the position captured at bind time. After each removal,
                // notifyDataSetChanged rebinds the visible rows and gives their listeners fresh
                // positions, so deleting row 2 of 5 leaves the old row 3 bound as row 2.
                searchGoodsDataClasses.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView content;//搜索内容
        ImageView delete;//删除
    }
}
