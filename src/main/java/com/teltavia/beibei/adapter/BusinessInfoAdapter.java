/*
 * Renders shop entries as list rows, each with a cover image in a 16:9 box spanning the screen
 * width, name, address, a reply count, an optional label and a pinned marker. Rows are recycled
 * through a ViewHolder kept as the view's tag, and every bind restyles all of these views so that
 * recycled rows lose the previous entry's state. Whether the cover comes from the network depends
 * on a settings row that SettingDao reads on every bind. A tap copies the entry's fields into a
 * NewListInfo and opens it in the X5 web view, tagged with the column id given to the constructor.
 */
package com.teltavia.beibei.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.basecomponet.utils.KtExtKt;
import com.teltavia.beibei.R;
import com.teltavia.beibei.dao.SettingDao;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.dataclass.SettingClass;
import com.teltavia.beibei.dataclass.ShopInfoDataclass;
import com.teltavia.beibei.util.ScreenUtils;
import com.teltavia.beibei.webview.model.IntentManager;
import com.teltavia.beibei.webview.model.WebViewIntentParam;

import java.util.ArrayList;

public class BusinessInfoAdapter extends BaseAdapter {
    private ArrayList<ShopInfoDataclass.ShopInfoDataInfo> mShopInfoDataInfo;
    private Context context;
    private int screenWidth;
    private LayoutInflater inflater;
    private String columnsId;

    /**
     * Screen width is read once here and reused for every row's image height; columnsId is passed
     * on unchanged to each web view opened from a row.
     */
    public BusinessInfoAdapter(Context context, ArrayList<ShopInfoDataclass.ShopInfoDataInfo> mShopInfoDataInfo, String columnsId) {
        this.mShopInfoDataInfo = mShopInfoDataInfo;
        this.context = context;
        this.columnsId = columnsId;
        inflater = LayoutInflater.from(context);
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    @Override
    public int getCount() {
        return mShopInfoDataInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mShopInfoDataInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.busniess_listview_item, null);
            holder.buniess_listview_item_image = convertView.findViewById(R.id.buniess_listview_item_image);
            holder.buniess_listview_item_shopname = convertView.findViewById(R.id.buniess_listview_item_shopname);
            holder.buniess_listview_item_add = convertView.findViewById(R.id.buniess_listview_item_add);
            holder.buniess_listview_item_comments = convertView.findViewById(R.id.buniess_listview_item_comments);
            holder.tvSetTop = convertView.findViewById(R.id.tvSetTop);
            holder.tvinfoLabel = convertView.findViewById(R.id.tvinfoLabel);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An empty or null label hides the tag view; the explicit GONE is needed because a
        // recycled row may still show an earlier entry's label.
        if (!TextUtils.isEmpty(mShopInfoDataInfo.get(position).label)) {
            holder.tvinfoLabel.setText(mShopInfoDataInfo.get(position).label);
            holder.tvinfoLabel.setVisibility(View.VISIBLE);
        } else {
            holder.tvinfoLabel.setVisibility(View.GONE);
        }

        // The pinned marker shows only when topType is exactly "1"; an empty, null or any other
        // value hides it.
        if (!TextUtils.isEmpty(mShopInfoDataInfo.get(position).topType)) {
            if (mShopInfoDataInfo.get(position).topType.equals("1")) {
                holder.tvSetTop.setVisibility(View.VISIBLE);
            } else {
                holder.tvSetTop.setVisibility(View.GONE);
            }
        } else {
            holder.tvSetTop.setVisibility(View.GONE);
        }

        // The cast requires the image's parent to be a RelativeLayout. Integer division runs
        // first: for a width of 1080, 1080 / 16 = 67 and 67 * 9 = 603, slightly under the exact
        // 607.5.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.buniess_listview_item_image.getLayoutParams();
        lp.height = screenWidth / 16 * 9;
        holder.buniess_listview_item_image.setLayoutParams(lp);

        // The settings row with id 1 is queried on every bind. If that row is missing, no image
        // call is made at all, and a recycled row keeps the previous entry's picture.
        SettingDao dao=new SettingDao(context);
        SettingClass sc=dao.queryForId(1);
        if (sc!=null){
            //是否显示图片，0显示，1不显示
            if (sc.isNoPic==0){
                // The cover URL is built from coverImg and listSuffix by checkImageUrl before the
                // loader fetches it into the view.
                ImageLoader.getInstance().displayImage(KtExtKt.checkImageUrl(mShopInfoDataInfo.get(position).coverImg,mShopInfoDataInfo.get(position).listSuffix), holder.buniess_listview_item_image);
            }else {
                ImageLoader.getInstance().displayImage("drawable://2131231318", holder.buniess_listview_item_image);
            }
        }

        holder.buniess_listview_item_shopname.setText(mShopInfoDataInfo.get(position).name);
        holder.buniess_listview_item_add.setText(mShopInfoDataInfo.get(position).address);
        // replyCount is concatenated as-is, so a null value would display as "null 评论".
        holder.buniess_listview_item_comments.setText(mShopInfoDataInfo.get(position).replyCount + " 评论");

        // A new listener is set on every bind, replacing the one from the row's previous entry; it
        // reads the list again at click time using the final position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewListItemDataClass.NewListInfo newListInfo = new NewListItemDataClass.NewListInfo();
                // Both id and informationId take the shop's id.
                newListInfo.id = mShopInfoDataInfo.get(position).id;
                newListInfo.informationId = mShopInfoDataInfo.get(position).id;
                newListInfo.replyCount = mShopInfoDataInfo.get(position).replyCount;
                newListInfo.url = mShopInfoDataInfo.get(position).url;
                newListInfo.images = mShopInfoDataInfo.get(position).coverImg;
                newListInfo.shareUrl = mShopInfoDataInfo.get(position).shareUrl;
                newListInfo.detailViewType = mShopInfoDataInfo.get(position).detailViewType;
                newListInfo.sourceType = mShopInfoDataInfo.get(position).sourceType;
                newListInfo.title = mShopInfoDataInfo.get(position).title;
                newListInfo.synopsis = mShopInfoDataInfo.get(position).synopsis;
                //详情网页评论类型
                newListInfo.commentType = mShopInfoDataInfo.get(position).commentType;

                // Both top and bottom bars stay visible; the column id lets the web view know
                // which column the entry came from.
                WebViewIntentParam webViewIntentParam = new WebViewIntentParam();
                webViewIntentParam.setHideTop(false);
                webViewIntentParam.setHideBottom(false);
                webViewIntentParam.setColumnsId(columnsId);
                IntentManager.intentToX5WebView(context, webViewIntentParam, newListInfo);
            }
        });
        return convertView;
    }

    /**
     * One holder is created per inflated row and reused for as long as Android recycles that view.
     */
    private class ViewHolder {
        ImageView buniess_listview_item_image;
        TextView buniess_listview_item_shopname;
        TextView buniess_listview_item_add;
        TextView buniess_listview_item_comments;
        TextView tvSetTop;//置顶
        TextView tvinfoLabel;
    }
}
