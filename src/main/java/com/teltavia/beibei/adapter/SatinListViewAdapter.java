package com.teltavia.beibei.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.beibei.dataclass.SatinDataClass;

import java.util.List;

/**
 * Joke (段子) rows: the text, then its time and the praise and reply counts.
 */
public class SatinListViewAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<SatinDataClass.SatinInfo> mList;

    public SatinListViewAdapter(Context context, List<SatinDataClass.SatinInfo> list) {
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
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (14 * mContext.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            holder = new Holder();
            holder.content = new TextView(mContext);
            holder.content.setTextColor(Color.parseColor("#333333"));
            holder.content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.content.setLineSpacing(0, 1.2f);
            row.addView(holder.content);
            holder.info = new TextView(mContext);
            holder.info.setTextColor(Color.parseColor("#999999"));
            holder.info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.info.setPadding(0, pad / 2, 0, 0);
            row.addView(holder.info);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }
        SatinDataClass.SatinInfo info = mList.get(position);
        holder.content.setText(info.content);
        String time = TextUtils.isEmpty(info.onlineTime) ? "" : info.onlineTime + "    ";
        holder.info.setText(time + "赞 " + count(info.praiseCount) + "    评论 " + count(info.replyCount));
        holder.info.setSelected("1".equals(info.isPraised));
        return convertView;
    }

    private static String count(String value) {
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    private static class Holder {
        TextView content;
        TextView info;
    }
}
