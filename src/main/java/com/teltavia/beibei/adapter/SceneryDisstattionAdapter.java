/*
 * Binds SceneryContentVo items to a row with a head image, a name, a ticket-price line and a
 * distance, through the convert callback of CommonBaseAdapter. The image comes from the item URL
 * when the isNoPic flag in settings row 1 is 0, and from a fixed drawable URI when it is 1. A
 * missing row or any other flag value makes no image call.
 */
package com.teltavia.beibei.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.teltavia.beibei.R;
import com.teltavia.beibei.conversation.utils.fzbaseadapter.CommonBaseAdapter;
import com.teltavia.beibei.conversation.utils.fzbaseadapter.CommonViewHolder;
import com.teltavia.beibei.dao.SettingDao;
import com.teltavia.beibei.dataclass.SceneryContentVo;
import com.teltavia.beibei.dataclass.SettingClass;

import java.util.List;

public class SceneryDisstattionAdapter extends CommonBaseAdapter<SceneryContentVo> {
    private Context context;

    public SceneryDisstattionAdapter(Context context,
                                     List<SceneryContentVo> datas, int layoutIds) {
        super(context, datas, layoutIds);
        this.context = context;
    }

    @Override
    public void convert(CommonViewHolder holder, SceneryContentVo vo) {
        // Settings row 1 is queried once per bound row.
        SettingClass mClass = new SettingDao(context).queryForId(1);
        if (mClass != null) {
            if(mClass.isNoPic==0) {
                holder.setImageLoaderUrl(R.id.disstation_item_xlistview_item_ivHead, vo.getImageUrl());
            }else if(mClass.isNoPic==1){
                holder.setImageLoaderUrl(R.id.disstation_item_xlistview_item_ivHead,"drawable://2131231317");
            }
        }
        holder.setText(R.id.disstation_item_xlistview_item_tv_name, vo.getName());
        // A null or empty price shows the "门票:" prefix followed by "暂无" instead of a value; a
        // price of "50" shows "门票:50".
        if (!TextUtils.isEmpty(vo.getPrice())) {
            holder.setText(R.id.disstation_item_xlistview_item_tv_initiator, "门票:" + vo.getPrice());
        }else{
            holder.setText(R.id.disstation_item_xlistview_item_tv_initiator, "门票:暂无");
        }
        // The distance is set without any check on type or emptiness.
        holder.setText(R.id.disstation_item_xlistview_item_tv_distan, vo.getDistanceFormatted());
    }

}
