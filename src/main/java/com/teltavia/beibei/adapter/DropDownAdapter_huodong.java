/*
 * A drop-down list of NameCode names in which one position is highlighted as checked. setCheckItem
 * records the chosen position and refreshes the list, and fillValue restyles each row on bind. The
 * last row gets a rounded background and no divider while the other rows keep a divider. The
 * checked row uses the theme colour and the rest use the unselected colour.
 */
package com.teltavia.beibei.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.bean.response.NameCode;

import java.util.List;

public class DropDownAdapter_huodong extends BaseAdapter {

    private Context context;
    private List<NameCode> list;
    /**
     * Starts at 0, so the first entry is highlighted until setCheckItem changes it; -1 skips the
     * colour step entirely.
     */
    private int checkItemPosition = 0;

    public DropDownAdapter_huodong(Context context, List<NameCode> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Any int is accepted; a value outside 0..size-1 other than -1 leaves every row in the
     * unselected colour.
     */
    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so the selected NameCode must be read from the list
        // passed to the constructor.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_drop_down_huodong, null);
            holder.mText = convertView.findViewById(R.id.text);
            holder.divider = convertView.findViewById(R.id.divider);
            holder.paent = convertView.findViewById(R.id.paent);

            convertView.setTag(holder);
        }
        fillValue(position, holder);
        return convertView;
    }

    private void fillValue(int position, ViewHolder holder) {
        holder.mText.setText(list.get(position).name);
        // Example: with 5 entries only position 4 takes the rounded last-item background and hides
        // its divider.
        if (position == list.size() - 1) {
            holder.divider.setVisibility(View.GONE);
            holder.paent.setBackgroundResource(com.teltavia.beibei.R.drawable.bg_tv_radiu_huodong_fenlei_lastitem);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.paent.setBackgroundResource(com.teltavia.beibei.R.drawable.bg_tv_noradiu_huodong_fenlei_lastitem);
        }
        // With -1, text colour and background are not set, so a recycled row keeps whatever
        // styling it last had.
        if (checkItemPosition != -1) {
            // Both branches set a white background and clear the compound drawables; only the text
            // colour differs.
            if (checkItemPosition == position) {
                holder.mText.setTextColor(context.getResources().getColor(R.color.app_theme_color));
                holder.mText.setBackgroundColor(Color.WHITE);
                holder.mText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                holder.mText.setTextColor(context.getResources().getColor(R.color.drop_down_unselectedhd));
                holder.mText.setBackgroundColor(Color.WHITE);
                holder.mText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    static class ViewHolder {
        TextView mText;
        View divider;
        LinearLayout paent;
    }
}
