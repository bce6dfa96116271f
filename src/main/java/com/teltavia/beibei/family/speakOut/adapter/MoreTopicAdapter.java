/*
 * Binds topic summaries to RecyclerView rows: a rounded cover from the first URL in listImgUrl,
 * the name, a "已有N条动态" count, the creation time and an expiry badge. When mJoinActivity is 1, rows
 * of expired topics are hidden. Row taps are forwarded by position to the listener given through
 * addItemClickListener.
 */
package com.teltavia.beibei.family.speakOut.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.family.speakOut.bean.MoreTopicDataClass;
import com.teltavia.beibei.util.GlideUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MoreTopicAdapter extends RecyclerView.Adapter<MoreTopicAdapter.ViewHolder> {
    private Context context;
    private List<MoreTopicDataClass.DataBean.DataListBean> mListData;
    /**
     * Only the value 1 changes binding: it hides rows whose isExpire is 1.
     */
    private int mJoinActivity = 0;

    public MoreTopicAdapter(Context context, List<MoreTopicDataClass.DataBean.DataListBean> mListData, int mJoinActivity) {
        this.context = context;
        this.mListData = mListData;
        this.mJoinActivity = mJoinActivity;
    }

    //item的点击事件回调类
    private AddOnItemClickListener itemClickListener;


    //item的点击事件的接口
    public interface AddOnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Has to be set before any row is tapped, since the row click handler calls the listener
     * directly.
     */
    public void addItemClickListener(AddOnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_more_topic, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        MoreTopicDataClass.DataBean.DataListBean mListBean = mListData.get(position);

        // Only the first comma-separated URL is used as the cover image.
        String[] urls = mListBean.listImgUrl.split(",");
        // The transformation rounds all four corners with radius 10 and no margin; the same
        // default drawable is passed for every fallback slot.
        GlideUtils.loadImageWithTransformation(context, holder.imageView, urls[0],
                new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL),
                R.drawable.icon_default4x3, R.drawable.icon_default4x3, R.drawable.icon_default4x3);
        holder.textViewTitle.setText(mListBean.name);
        holder.textViewDynamicMsg.setText("已有" + mListBean.momentsInfoCount + "条动态");
        holder.textViewTime.setText(mListBean.createTime);
        // isExpire equal to 1 shows the expiry badge; any other value hides it.
        if (mListBean.isExpire == 1) {
            holder.isOutTime.setVisibility(View.VISIBLE);
        } else {
            holder.isOutTime.setVisibility(View.GONE);
        }
        // In join mode an expired topic's content layout is hidden, while the list position still
        // exists.
        if (mJoinActivity == 1 && mListBean.isExpire == 1) {
            holder.rlLayout.setVisibility(View.GONE);
        } else {
            holder.rlLayout.setVisibility(View.VISIBLE);
        }
        // The listener is bound with the adapter position at bind time, so it reports the index
        // into mListData.
        holder.rlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlLayout;
        ImageView imageView;
        TextView textViewTitle;
        TextView textViewDynamicMsg;
        TextView textViewTime;
        ImageView isOutTime;

        public ViewHolder(View itemView) {
            super(itemView);
            rlLayout = (RelativeLayout) itemView.findViewById(R.id.rlLayout);
            imageView = (ImageView) itemView.findViewById(R.id.ivIcon);
            textViewTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            textViewDynamicMsg = (TextView) itemView.findViewById(R.id.tvDynamicMsg);
            textViewTime = (TextView) itemView.findViewById(R.id.tvTime);
            isOutTime = (ImageView) itemView.findViewById(R.id.ivIsOutTime);
        }
    }


}
