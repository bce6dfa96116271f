/*
 * Shows the header columns of the recommended section as icon-and-name cells and, on a tap, opens
 * a screen picked by the column's template code. Binding loads the icon through GlideUtils and
 * attaches a click listener. The listener looks the column up by the holder's current adapter
 * position and passes it to jumpToControl. BROADCAST_PLF opens ContainerActivity in its
 * ENUM_TYPE_TWO mode, NOMAL_LINK opens columnsUrl in the X5 web view titled with the column name,
 * and any other code does nothing.
 */
package com.teltavia.beibei.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.ContainerActivity;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.GlideUtils;
import com.teltavia.beibei.webview.model.IntentManager;
import com.teltavia.beibei.webview.model.WebViewIntentParam;

import java.util.List;

public class TuiJianHeaderRCAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<GetColumnRequestDataClass.ColumnsInfo> infoList;

    public TuiJianHeaderRCAdapter(Context context, List<GetColumnRequestDataClass.ColumnsInfo> list){
        this.context = context;
        infoList = list;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tuijian_header_rc,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        final GetColumnRequestDataClass.ColumnsInfo info = infoList.get(position);
        // The icon URL is built by appending "30.png" to getImageUrl(); for example, a base of
        // ".../icon_" becomes ".../icon_30.png".
        GlideUtils.loadImage(context, info.getImageUrl()+"30.png",holder.iv_img,R.drawable.icon_back_white);
        holder.tv_name.setText(info.getName());

        //jump
        holder.ll_parent.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                BaseTools.getInstance().showLog("TuiJianHeaderRCAdapter");
                // getAdapterPosition is read at tap time instead of the bound position, so the
                // lookup follows items that have moved since binding. It returns NO_POSITION (-1)
                // while the holder is being removed.
                jumpToControl(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return infoList==null?0:infoList.size();
    }

    //根据类型跳转到指定界面
    private void jumpToControl(int position) {
        final GetColumnRequestDataClass.ColumnsInfo columnsInfo = infoList.get(position);
        // Putting the constant first keeps a null template code from throwing; such a column
        // matches neither branch, so the tap is ignored.
        if("BROADCAST_PLF".equals(columnsInfo.getTempletCode())){
            ContainerActivity.jumpToContainerActivity(context, ContainerActivity.ENUM_TYPE_TWO);

        } else if("NOMAL_LINK".equals(columnsInfo.getTempletCode())){
            new WebViewIntentParam();
            IntentManager.intentToX5WebView(context, IntentManager.hideBottom(columnsInfo.name),  IntentManager.setInfoUrl(columnsInfo.columnsUrl));

        }
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout ll_parent;
        ImageView iv_img;
        TextView tv_name;
        public ViewHolder(View itemView) {
            super(itemView);
            ll_parent = (LinearLayout) itemView.findViewById(R.id.ll_parent);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
