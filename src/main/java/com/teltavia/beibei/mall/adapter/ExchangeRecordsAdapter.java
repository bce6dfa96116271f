package com.teltavia.beibei.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.mall.vo.ExchangeRecords;
import com.teltavia.beibei.util.GlideUtils;

import java.util.List;

/**
 * The user's points exchanges: goods picture and name, the points paid and when.
 */
public class ExchangeRecordsAdapter extends BaseAdapter {

    private final Context mContext;
    private List<ExchangeRecords.ExchangeInfo> mList;

    public ExchangeRecordsAdapter(Context context, List<ExchangeRecords.ExchangeInfo> list) {
        mContext = context;
        mList = list;
    }

    public void refreshAdapter(List<ExchangeRecords.ExchangeInfo> list) {
        mList = list;
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mall_goods_list_item, null);
            holder = new Holder();
            holder.image = (ImageView) convertView.findViewById(R.id.mall_goods_list_item_image);
            holder.name = (TextView) convertView.findViewById(R.id.mall_goods_list_item_name);
            holder.point = (TextView) convertView.findViewById(R.id.mall_goods_list_item_point);
            holder.time = (TextView) convertView.findViewById(R.id.mall_goods_list_item_time);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ExchangeRecords.ExchangeInfo info = mList.get(position);
        holder.name.setText(info.getGoodsName());
        holder.point.setText("消耗 " + info.getConsumePoint() + " 积分");
        holder.time.setText(info.getCreateTime());
        GlideUtils.loadImage(mContext, info.getGoodsImageUrl(), holder.image);
        return convertView;
    }

    private static class Holder {
        ImageView image;
        TextView name;
        TextView point;
        TextView time;
    }
}
