/*
 * Binds SceneryContentVo items for the scenery list through CommonBaseAdapter, which calls convert
 * for each row with a CommonViewHolder. The constructor inflates one copy of the row layout only
 * to take the image's layout params and give them a 16:9 height from the screen width. convert
 * passes those params to the holder together with each image URL. The image source follows the
 * isNoPic flag in settings row 1, and the distance text and location icon are switched on only for
 * items of type "景点" that have a distance string.
 */
package com.teltavia.beibei.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.teltavia.beibei.R;
import com.teltavia.beibei.conversation.utils.fzbaseadapter.CommonBaseAdapter;
import com.teltavia.beibei.conversation.utils.fzbaseadapter.CommonViewHolder;
import com.teltavia.beibei.dao.SettingDao;
import com.teltavia.beibei.dataclass.SceneryContentVo;
import com.teltavia.beibei.dataclass.SettingClass;
import com.teltavia.beibei.util.ScreenUtils;

import java.util.List;

public class SceneryContentAdaper extends CommonBaseAdapter<SceneryContentVo> {
    private ViewGroup.LayoutParams layoutParams;
    private int screenWidth;

    private Context context;

    public SceneryContentAdaper(Context context,
                                List<SceneryContentVo> datas, int layoutIds) {
        super(context, datas, layoutIds);
        this.context = context;
        // The inflated view is thrown away; only its image's layout params are kept, and every row
        // shares that one object. The height divides before multiplying, so a 1080 width gives 67
        // * 9 = 603 rather than 607.
        layoutParams = View.inflate(context,layoutIds,null).findViewById(R.id.scenery_listview_item_image).getLayoutParams();
        screenWidth = ScreenUtils.getScreenWidth(context);
        layoutParams.height = (screenWidth / 16) * 9;
    }

    @Override
    public void convert(CommonViewHolder holder, SceneryContentVo vo) {
        // A flag of 0 loads the item URL with the shared params; a flag of 1 loads a fixed
        // drawable URI without them; a missing row or any other flag makes no image call.
        SettingClass mClass = new SettingDao(context).queryForId(1);
        if (mClass != null) {
            if(mClass.isNoPic==0) {
                holder.setImageLoaderUrl(R.id.scenery_listview_item_image, vo.getImageUrl(), layoutParams);
            }else if(mClass.isNoPic==1){
                holder.setImageLoaderUrl(R.id.scenery_listview_item_image,"drawable://2131231316");
            }
        }
        holder.setText(R.id.scenery_tv_special, vo.getTypeName());
        holder.setText(R.id.scenery_listview_item_name, vo.getName());

        // Only type "景点" with a non-empty distance passes the distance text and true to both the
        // text and icon calls; every other case passes false to both.
        if (vo.getTypeName().equals("景点")){
            if(!TextUtils.isEmpty(vo.getDistanceFormatted())) {
                holder.setText(R.id.scenery_listview_item_distance, vo.getDistanceFormatted());
                holder.setText(R.id.scenery_listview_item_distance, true);
                holder.setImageStatus(R.id.location_icon_imageview, true);
            }else{
                holder.setText(R.id.scenery_listview_item_distance, false);
                holder.setImageStatus(R.id.location_icon_imageview, false);
            }
        }
        else{
            holder.setText(R.id.scenery_listview_item_distance, false);
            holder.setImageStatus(R.id.location_icon_imageview, false);
        }
    }

}
