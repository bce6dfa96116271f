/*
 * Shows a list of goods as grid cells, each with a square image, the goods name and its points,
 * and opens the goods page in the X5 web activity when a cell is tapped. getView inflates a cell
 * only when no recycled view is passed in, and keeps the cell's child views in a ViewHolder stored
 * as the view's tag. refreshAdapter swaps in a whole new list and asks the grid to redraw.
 */
package com.teltavia.beibei.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.mall.vo.index.GoodsDetail;
import com.teltavia.beibei.util.GlideUtils;
import com.teltavia.beibei.util.ScreenUtils;
import com.teltavia.beibei.webview.controller.X5Activity;
import com.teltavia.beibei.webview.model.IntentManager;

import java.util.List;

public class MallGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Read on every getCount and getView call, so it must not be null; refreshAdapter replaces it
     * by reference.
     */
    private List<GoodsDetail> listData;

    public MallGridViewAdapter(Context context, List<GoodsDetail> listData) {
        this.listData = listData;
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);

    }

    public void refreshAdapter(List<GoodsDetail> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int i) {
        return listData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mall_grid_goods_list_item, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_goods_list_image);
            holder.title = (TextView) convertView.findViewById(R.id.item_goods_list_title);
            holder.integral = (TextView) convertView.findViewById(R.id.item_goods_buy_integral);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.item_goods_list_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GoodsDetail goodsDetail = listData.get(position);
        ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
        // The image is a square whose side is 46% of the screen width, truncated by the int cast;
        // a width of 1080 gives 496.8, so the side is 496.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.46);
        layoutParams.height = (int) (ScreenUtils.getScreenWidth(mContext) * 0.46);
        holder.image.setLayoutParams(layoutParams);
        //加载图片
        GlideUtils.loadImage(mContext, goodsDetail.getListImg(), holder.image);
        //加载其它数据
        holder.title.setText(goodsDetail.getGoodsName());
        holder.integral.setText(goodsDetail.getConsumePoint());
        // The listener is set again on every bind, so a recycled cell opens the goods of its
        // current position and not the goods it was first made for.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, X5Activity.class);
                intent.putExtra("url", goodsDetail.getUrl());
                intent.putExtra("source", "mall");
                Bundle bundle = new Bundle();
                bundle.putSerializable("goodsDetail", goodsDetail);
                intent.putExtras(bundle);
                // Casts the context to Activity, so the adapter must be built with an Activity or
                // a tap throws ClassCastException. By this point the intent already carries the
                // url, the source "mall" and the goods object as a Serializable under
                // "goodsDetail".
                IntentManager.intentToX5WebView(((Activity) mContext), IntentManager.hideBottom(""),
                        IntentManager.setInfoUrl(goodsDetail.getUrl()), 0, intent);
            }
        });
        return convertView;
    }

    /**
     * 每个商品条目中的控件
     */
    private class ViewHolder {
        ImageView image;//商品图片
        TextView title;//商品标题
        TextView integral;//商品积分

        LinearLayout layout;
    }

}
