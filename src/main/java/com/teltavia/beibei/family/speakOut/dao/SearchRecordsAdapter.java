/*
 * Backs a list of search-history strings. getView inflates a row, or reuses a recycled one, and
 * keeps its two child views in a ViewHolder through the view tag. It then shows the string at that
 * position and sends taps on the text and on the delete icon to the single registered
 * DeleteItemClickListener as its two callbacks. Only the list reference is stored, so changes made
 * to it show after notifyDataSetChanged.
 */
package com.teltavia.beibei.family.speakOut.dao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavia.beibei.R;

import java.util.List;

/**
 * 搜索记录适配器
 */

public class SearchRecordsAdapter extends BaseAdapter{

    private Context context;
    private List<String> searchRecordsList;
    private  LayoutInflater inflater;
    private DeleteItemClickListener deleteItemClickListener;

    /**
     * Both callbacks get the adapter position: onItemClickListener for a tap on the record text,
     * onItemSearchRecordsClick for a tap on the delete icon.
     */
    public interface DeleteItemClickListener{
        void onItemClickListener(int position); //搜索记录点击事件
        void onItemSearchRecordsClick(int position);
    }

    /**
     * Replaces any earlier listener, since only one is kept. The click handlers built in getView
     * call it directly when a row is tapped.
     */
    public void addOnItemClickListener(DeleteItemClickListener deleteItemClickListener){
        this.deleteItemClickListener = deleteItemClickListener;
    }

    public SearchRecordsAdapter(Context context,List<String> searchRecordsList){
        this.context = context;
        this.searchRecordsList = searchRecordsList;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return searchRecordsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty list instead of calling get. For a non-empty list, an
        // out-of-range position still reaches List.get.
        if(searchRecordsList.size() == 0){
            return null;
        }
        return searchRecordsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the record when
        // records are removed or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // views are looked up once. Recycled rows get their holder back from the tag.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_search_history,parent,false);
            holder.tvSearchName = (TextView) convertView.findViewById(R.id.tvSearchName);
            holder.ivDelete = (ImageView) convertView.findViewById(R.id.ivDelete);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // 每次绑定时重新设置监听，保证复用的条目使用当前位置
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItemClickListener.onItemSearchRecordsClick(position);
            }
        });

        holder.tvSearchName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                deleteItemClickListener.onItemClickListener(position);

            }
        });
        String item = searchRecordsList.get(position);
        holder.tvSearchName.setText(item);

        return convertView;
    }

    private class ViewHolder{
        TextView tvSearchName;
        ImageView ivDelete;
    }

}
