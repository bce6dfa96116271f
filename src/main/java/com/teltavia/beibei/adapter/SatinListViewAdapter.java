package com.teltavia.beibei.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltavia.beibei.R;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_satin, null);
            holder = new Holder();
            holder.content = (TextView) convertView.findViewById(R.id.item_satin_content);
            holder.info = (TextView) convertView.findViewById(R.id.item_satin_info);
            convertView.setTag(holder);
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
