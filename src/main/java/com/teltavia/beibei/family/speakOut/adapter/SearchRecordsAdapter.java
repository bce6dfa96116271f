/*
 * Backs a list of search-history strings, with one row per string. Taps go to a single registered
 * listener: the delete icon calls onItemSearchRecordsClick with the row position, and the text
 * calls onItemClickListener. The list is kept by reference, so later edits by the caller show in
 * rows built afterwards. The listener must be set through addOnItemClickListener before any row is
 * tapped, because the click handlers call it without a null check.
 */
package com.teltavia.beibei.family.speakOut.adapter;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavia.beibei.R;

import java.util.List;

/**
 * 搜索历史记录适配器
 */
public class SearchRecordsAdapter extends BaseAdapter {
    private android.content.Context context;
    private List<String> searchRecordsList;
    private android.view.LayoutInflater inflater;
    private DeleteItemClickListener deleteItemClickListener;

    //创建删除接口
    public interface DeleteItemClickListener {
        /**
         * Receives the position of the row whose delete icon was tapped.
         */
        public void onItemSearchRecordsClick(int position);
        /**
         * Receives the position of the row whose text was tapped.
         */
        public void onItemClickListener(int position);
    }

    /**
     * Holds only one listener, so a second call replaces the first.
     */
    public void addOnItemClickListener(DeleteItemClickListener deleteItemClickListener) {
        this.deleteItemClickListener = deleteItemClickListener;
    }

    public SearchRecordsAdapter(android.content.Context context, List<String> searchRecordsList) {
        this.context = context;
        this.searchRecordsList = searchRecordsList;
        this.inflater = android.view.LayoutInflater.from(this.context);
    }

    public int getCount() {
        return this.searchRecordsList.size();
    }

    public Object getItem(int position) {
        // Returns null only for an empty list; otherwise position must be in range or get throws.
        return this.searchRecordsList.size() == 0 ? null : this.searchRecordsList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled convertView already carries its holder as a tag, so findViewById runs only once
     * for each inflated row.
     */
    public android.view.View getView(final int position, android.view.View convertView, android.view.ViewGroup parent) {
        SearchRecordsAdapter.ViewHolder holder = null;
        String searchRecords = this.searchRecordsList.get(position);
        if (convertView == null) {
            holder = new SearchRecordsAdapter.ViewHolder();
            // Passing parent with attachToRoot false applies the row root's layout attributes
            // without adding the row to the parent, which the list does itself.
            convertView = this.inflater.inflate(R.layout.item_search_history, parent, false);
            holder.tvSearchName = (TextView) convertView.findViewById(R.id.tvSearchName);
            holder.ivDelete = (ImageView) convertView.findViewById(R.id.ivDelete);
            convertView.setTag(holder);
        } else {
            holder = (SearchRecordsAdapter.ViewHolder) convertView.getTag();
        }
        // 复用的条目也要绑定当前的 position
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
        holder.tvSearchName.setText(searchRecords);
        return convertView;
    }

    private class ViewHolder {
        private android.widget.ImageView ivDelete;
        private android.widget.TextView tvSearchName;
    }
}
