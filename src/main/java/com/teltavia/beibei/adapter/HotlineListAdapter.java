package com.teltavia.beibei.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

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
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = dp(14);
            row.setPadding(pad, pad, pad, pad);
            holder = new Holder();
            holder.name = new TextView(mContext);
            holder.name.setTextColor(Color.parseColor("#333333"));
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.addView(holder.name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            holder.phone = new TextView(mContext);
            holder.phone.setTextColor(Color.parseColor("#23977e"));
            holder.phone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.addView(holder.phone, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setTag(holder);
            convertView = row;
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

    private int dp(int value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static class Holder {
        TextView name;
        TextView phone;
    }
}
