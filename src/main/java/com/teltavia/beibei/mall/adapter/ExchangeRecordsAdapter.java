/*
 * Binds one exchange record per row on top of CommonAdapter, which is given the row layout, the
 * ViewHolder class and the HandleCallBack that fills each row from its list element.
 */
package com.teltavia.beibei.mall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.adapter.CommonAdapter;
import com.teltavia.beibei.mall.vo.ExchangeRecords;
import com.teltavia.beibei.util.GlideUtils;

import java.util.List;

/**
 * The user's points exchanges: goods picture and name, the points paid and when.
 */
public class ExchangeRecordsAdapter extends CommonAdapter {

    public ExchangeRecordsAdapter(final Context context, List<ExchangeRecords.ExchangeInfo> list) {
        super(context, list, R.layout.mall_exchange_records_item, ViewHolder.class, new HandleCallBack() {
            @Override
            public void handle(int position, View convertView, ViewGroup parent, Object aComponent, Object aData) {
                // aComponent is cast to the ViewHolder and aData to the list element, so the list
                // must hold ExchangeRecords.ExchangeInfo items.
                ViewHolder holder = (ViewHolder) aComponent;
                ExchangeRecords.ExchangeInfo info = (ExchangeRecords.ExchangeInfo) aData;
                holder.mall_exchange_records_item_name.setText(info.getGoodsName());
                // consumePoint is shown as text, e.g. "50" becomes 消耗 50 积分.
                holder.mall_exchange_records_item_point.setText("消耗 " + info.getConsumePoint() + " 积分");
                holder.mall_exchange_records_item_time.setText(info.getCreateTime());
                GlideUtils.loadImage(context, info.getGoodsImageUrl(), holder.mall_exchange_records_item_image);
            }
        });
    }

    /** The activity passes the list this adapter holds, after changing it. */
    public void refreshAdapter(List<ExchangeRecords.ExchangeInfo> list) {
        // Only notifies; the list argument is not read here.
        notifyDataSetChanged();
    }

    /**
     * Its fields are never assigned in this file; the bind callback only reads them.
     */
    public static class ViewHolder {
        ImageView mall_exchange_records_item_image;
        TextView mall_exchange_records_item_name;
        TextView mall_exchange_records_item_point;
        TextView mall_exchange_records_item_time;
    }
}
