/*
 * Binds goods to grid cells with a square image, name and points, and on a tap opens the goods
 * detail in the X5 web view. The tap packs the goods id, share url, image, title, content and page
 * url into a NewListItemDataClass.NewListInfo, and sets which web page bars to show in a
 * WebViewIntentParam. It then hands both to IntentManager. MallMainAdapter and MallMoreAdapter
 * each keep one instance of this adapter and feed it new lists through refreshAdapter.
 */
package com.teltavia.beibei.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.mall.vo.index.GoodsDetail;
import com.teltavia.beibei.util.GlideUtils;
import com.teltavia.beibei.util.ScreenUtils;
import com.teltavia.beibei.webview.model.IntentManager;
import com.teltavia.beibei.webview.model.WebViewIntentParam;

import java.util.List;

public class MallMoreGridAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Must not be null, since getCount calls size() on it; refreshAdapter swaps it by reference.
     */
    private List<GoodsDetail> goodsInfos;

    public MallMoreGridAdapter(Context mContext, List<GoodsDetail> goodsInfos) {
        this.mContext = mContext;
        this.goodsInfos = goodsInfos;
    }

    public void refreshAdapter(List<GoodsDetail> goodsInfos) {
        this.goodsInfos = goodsInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goodsInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return goodsInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mall_grid_goods_list_item, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_goods_list_image);
            holder.title = (TextView) convertView.findViewById(R.id.item_goods_list_title);
            holder.integral = (TextView) convertView.findViewById(R.id.item_goods_buy_integral);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.item_goods_list_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GoodsDetail goodsInfo = goodsInfos.get(i);
        ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
        // The side of the square image is half the screen width minus 30, using integer division:
        // a width of 1080 gives 540 - 30 = 510, and 1081 also gives 510.
        layoutParams.width = ScreenUtils.getScreenWidth(mContext) / 2 - 30;
        layoutParams.height = ScreenUtils.getScreenWidth(mContext) / 2 - 30;
        holder.image.setLayoutParams(layoutParams);
        //加载图片
        GlideUtils.loadImage(mContext, goodsInfo.getListImg(), holder.image);
        //加载其它数据
        holder.title.setText(goodsInfo.getGoodsName());
        holder.integral.setText(goodsInfo.getConsumePoint());
        // The listener is set on each bind, so a recycled cell opens the goods bound to it now.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                NewListItemDataClass.NewListInfo newListInfo = new NewListItemDataClass.NewListInfo();
                newListInfo.id = goodsInfo.getGoodsId();
                //分享url数据
                newListInfo.shareUrl = goodsInfo.getShareUrl();
                newListInfo.shareImgUrl = goodsInfo.getShareImg();
                newListInfo.shareTitle = goodsInfo.getShareTitle();
                // The share content is carried in the synopsis field.
                newListInfo.synopsis = goodsInfo.getShareContent();

                newListInfo.url = goodsInfo.getUrl();
                newListInfo.sourceType = "24";
                //跳转web页面的各种参数
                WebViewIntentParam param = new WebViewIntentParam();
                //隐藏各种按钮
                param.setBackMenu(false);
                param.setHideTopMore(false);
                param.setHideTopWanCheng(true);
                param.setHideBottom(true);
                param.setHideTop(false);
                param.setTitleTop("商品详情");
                // Casts the context to Activity, so the adapter must be built with an Activity or
                // a tap throws ClassCastException. The strings "ExchangeRecordsAdapter" and "mall"
                // are passed to IntentManager as they are.
                IntentManager.intentToX5WebView((Activity) mContext, param, newListInfo, "ExchangeRecordsAdapter", "mall");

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
