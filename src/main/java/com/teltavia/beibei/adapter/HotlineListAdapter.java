package com.teltavia.beibei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.dataclass.HotlineDataClass;

import java.util.List;

/**
 * Hotline rows: the service name on the left, its number on the right. Tapping a row opens the
 * dialer with the number filled in.
 */
public class HotlineListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<HotlineDataClass.HotlineInfo> mList;

    public HotlineListAdapter(Context context, List<HotlineDataClass.HotlineInfo> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hotline, null);
            holder = new Holder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_hotline_name);
            holder.phone = (TextView) convertView.findViewById(R.id.tv_hotline_phone);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final HotlineDataClass.HotlineInfo info = mList.get(position);
        holder.name.setText(info.name);
        holder.phone.setText(info.phone);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.callNumber(mContext, info.phone);
            }
        });
        return convertView;
    }

    private static class Holder {
        TextView name;
        TextView phone;
    }
}
