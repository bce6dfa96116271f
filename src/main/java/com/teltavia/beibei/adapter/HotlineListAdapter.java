/*
 * Fills hotline rows through CommonAdapter, which is given the row layout, the ViewHolder class
 * and a callback that binds one row at a time.
 */
package com.teltavia.beibei.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.dataclass.HotlineDataClass;

import java.util.List;

/**
 * Hotline rows: the service name on the left, its number on the right. Tapping a row opens the
 * dialer with the number filled in.
 */
public class HotlineListAdapter extends CommonAdapter {

    public HotlineListAdapter(final Context context, List<HotlineDataClass.HotlineInfo> list) {
        super(context, list, R.layout.item_hotline, ViewHolder.class, new HandleCallBack() {
            @Override
            public void handle(int position, View convertView, ViewGroup parent, Object aComponent, Object aData) {
                // aComponent is the holder CommonAdapter built from ViewHolder.class, and aData is
                // this row's HotlineInfo.
                ViewHolder holder = (ViewHolder) aComponent;
                final HotlineDataClass.HotlineInfo info = (HotlineDataClass.HotlineInfo) aData;
                holder.tv_hotline_name.setText(info.name);
                holder.tv_hotline_phone.setText(info.phone);
                // The listener is set on every bind, replacing the one a recycled row had, so a
                // tap always dials the number the row currently shows.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseActivity.callNumber(context, info.phone);
                    }
                });
            }
        });
    }

    public static class ViewHolder {
        TextView tv_hotline_name;
        TextView tv_hotline_phone;
    }
}
