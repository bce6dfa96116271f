package com.teltavia.beibei.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavia.beibei.R;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mall_goods_list_item, null);
            holder = new Holder();
            holder.image = (ImageView) convertView.findViewById(R.id.mall_goods_list_item_image);
            holder.name = (TextView) convertView.findViewById(R.id.mall_goods_list_item_name);
            holder.point = (TextView) convertView.findViewById(R.id.mall_goods_list_item_point);
            convertView.setTag(holder);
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

    private static class Holder {
        ImageView image;
        TextView name;
        TextView point;
    }
}
