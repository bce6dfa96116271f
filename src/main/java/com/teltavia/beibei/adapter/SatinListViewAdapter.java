/*
 * Binds joke rows through CommonAdapter's callback, which casts the row component to ViewHolder
 * and the row data to SatinInfo, then fills the text and an info line holding time and counts.
 */
package com.teltavia.beibei.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.dataclass.SatinDataClass;

import java.util.List;

/**
 * Joke (段子) rows: the text, then its time and the praise and reply counts.
 */
public class SatinListViewAdapter extends CommonAdapter {

    public SatinListViewAdapter(Context context, List<SatinDataClass.SatinInfo> list) {
        super(context, list, R.layout.item_satin, ViewHolder.class, new HandleCallBack() {
            @Override
            public void handle(int position, View convertView, ViewGroup parent, Object aComponent, Object aData) {
                ViewHolder holder = (ViewHolder) aComponent;
                SatinDataClass.SatinInfo info = (SatinDataClass.SatinInfo) aData;
                holder.item_satin_content.setText(info.content);
                // With onlineTime "08:00", praiseCount "12" and an empty replyCount, the line
                // reads "08:00    赞 12    评论 0"; without a time it starts at 赞.
                String time = TextUtils.isEmpty(info.onlineTime) ? "" : info.onlineTime + "    ";
                holder.item_satin_info.setText(time + "赞 " + count(info.praiseCount) + "    评论 " + count(info.replyCount));
                // The info line is selected only when isPraised is exactly "1"; null or any other
                // value clears the selection.
                holder.item_satin_info.setSelected("1".equals(info.isPraised));
            }
        });
    }

    private static String count(String value) {
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    public static class ViewHolder {
        TextView item_satin_content;
        TextView item_satin_info;
    }
}
