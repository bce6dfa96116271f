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

import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.mall.vo.index.GoodsDetail;
import com.teltavia.beibei.util.GlideUtils;
import com.teltavia.beibei.webview.model.IntentManager;
import com.teltavia.beibei.webview.model.WebViewIntentParam;

import java.util.List;

/**
 * Goods found by the mall search: picture, name and the points it costs. A row opens the goods
 * page the way the mall's goods grids do.
 */
public class MallSearchAdapter extends BaseAdapter {

    private final Context mContext;
    private List<GoodsDetail> mList;

    public MallSearchAdapter(Context context, List<GoodsDetail> list) {
        mContext = context;
        mList = list;
    }

    public void refreshAdapter(List<GoodsDetail> list) {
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
            row.addView(holder.image, new LinearLayout.LayoutParams(dp(90), dp(90)));
            LinearLayout texts = new LinearLayout(mContext);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(dp(12), 0, 0, 0);
            holder.name = text(15, "#333333");
            holder.name.setMaxLines(2);
            texts.addView(holder.name);
            holder.point = text(14, "#e64340");
            holder.point.setPadding(0, dp(8), 0, 0);
            texts.addView(holder.point);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }
        final GoodsDetail goods = mList.get(position);
        holder.name.setText(goods.getGoodsName());
        holder.point.setText(goods.getConsumePoint() + " 积分");
        GlideUtils.loadImage(mContext, goods.getListImg(), holder.image);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGoods(goods);
            }
        });
        return convertView;
    }

    private void openGoods(GoodsDetail goods) {
        NewListItemDataClass.NewListInfo info = new NewListItemDataClass.NewListInfo();
        info.id = goods.getGoodsId();
        info.shareUrl = goods.getShareUrl();
        info.shareImgUrl = goods.getShareImg();
        info.shareTitle = goods.getShareTitle();
        info.synopsis = goods.getShareContent();
        info.url = goods.getUrl();
        info.sourceType = "24";
        WebViewIntentParam param = new WebViewIntentParam();
        param.setBackMenu(false);
        param.setHideTopMore(false);
        param.setHideTopWanCheng(true);
        param.setHideBottom(true);
        param.setHideTop(false);
        param.setTitleTop("商品详情");
        IntentManager.intentToX5WebView(mContext, param, info, "MallSearchAdapter", "mall");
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
    }
}
