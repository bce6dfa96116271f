/*
 * Feeds a grid or list with one cell per LifeBean, each cell showing the bean's image resource and
 * its content text. Each new cell inflates grid_item and keeps its image and text views in a
 * ViewHolder stored as the view's tag, so recycled cells skip the findViewById lookups.
 */
package com.teltavia.beibei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.dataclass.LifeBean;

import java.util.List;

public class BottomLifeAdapter extends BaseAdapter {
    private Context mContext = null;
    private List<LifeBean> mLifeBeansList = null;

    /**
     * The list is kept by reference, so edits the caller makes to it appear after
     * notifyDataSetChanged without a new adapter.
     */
    public BottomLifeAdapter(Context mContext, List<LifeBean> mLifeBeansList) {
        this.mContext = mContext;
        this.mLifeBeansList = mLifeBeansList;
    }

    @Override
    public int getCount() {
        return mLifeBeansList.size();
    }

    @Override
    public Object getItem(int i) {
        if (mLifeBeansList != null) {
            return mLifeBeansList.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so an id names a slot and does not follow a bean when the list
        // is reordered.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
       ViewHolder holder = null;

        // A null view means nothing can be recycled, so the layout is inflated and its holder
        // attached; otherwise the holder comes back from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.grid_item, null);
            holder.ivImageView = view.findViewById(R.id.iv_item);
            holder.tvTextView = view.findViewById(R.id.tv_item);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Both sides of & are always evaluated; when the list is empty nothing is bound and the
        // view is returned as it was.
        boolean res = mLifeBeansList != null & mLifeBeansList.size() > 0;
        if (res) {
            // The image field is used as a drawable resource id, not as a URL.
            holder.ivImageView.setImageResource(mLifeBeansList.get(position).image);
            holder.tvTextView.setText(mLifeBeansList.get(position).content);
        }
        return view;
    }

    public class ViewHolder {
        public ImageView ivImageView;
        public TextView tvTextView;
    }
}
