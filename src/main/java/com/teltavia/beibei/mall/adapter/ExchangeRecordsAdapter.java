package com.teltavia.beibei.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = dp(10);
            row.setPadding(pad, pad, pad, pad);
            holder = new Holder();
            holder.image = new ImageView(mContext);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(holder.image, new LinearLayout.LayoutParams(dp(70), dp(70)));
            LinearLayout texts = new LinearLayout(mContext);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(dp(12), 0, 0, 0);
            holder.name = text(15, "#333333");
            texts.addView(holder.name);
            holder.point = text(13, "#e64340");
            holder.point.setPadding(0, dp(4), 0, dp(4));
            texts.addView(holder.point);
            holder.time = text(12, "#999999");
            texts.addView(holder.time);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.setTag(holder);
            convertView = row;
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

    private TextView text(int sp, String color) {
        TextView tv = new TextView(mContext);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.parseColor(color));
        return tv;
    }

    private int dp(int value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static class Holder {
        ImageView image;
        TextView name;
        TextView point;
        TextView time;
    }
}
