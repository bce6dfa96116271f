package com.teltavia.videocomponet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.basecomponet.customview.CircleImageView;
import com.teltavia.basecomponet.entity.NewsEntity;
import com.teltavia.beibei.R;
import com.teltavia.beibei.util.AppUtil;
import com.teltavia.videocomponet.customview.XHLVideoView;
import com.teltavia.videocomponet.option.DouyinAdapterOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the full-screen video list, one NewsEntity each, built in code: the video filling the
 * page, a column on the right (publisher, praise icon R.id.img1 with its count R.id.zanCountTv,
 * comments, share) and the publisher, description and date at the bottom. Taps go to the
 * OnDouyinItemClickListener.
 */
public class DouyinVideoAdapter extends RecyclerView.Adapter<DouyinVideoAdapter.VideoHolder> {

    /** Told about taps on a page's buttons. */
    public interface OnDouyinItemClickListener {
        /** view holds R.id.img1 (the praise icon) and R.id.zanCountTv (the count). */
        void onThumbsUpClick(int position, View view);

        void doCommentClick(int position);

        void doShareClick(int position);

        void doHeadClick(int position);
    }

    private final List<NewsEntity> mDataList = new ArrayList<>();
    private final OnDouyinItemClickListener mListener;
    private DouyinAdapterOption mOption = new DouyinAdapterOption();

    public DouyinVideoAdapter(OnDouyinItemClickListener listener) {
        mListener = listener;
    }

    public void setOption(DouyinAdapterOption option) {
        mOption = option == null ? new DouyinAdapterOption() : option;
        notifyDataSetChanged();
    }

    public DouyinAdapterOption getOption() {
        return mOption;
    }

    public void setDataList(List<NewsEntity> dataList) {
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(final VideoHolder holder, int position) {
        NewsEntity entity = mDataList.get(position);
        holder.video.setUp(entity.getContentUrl(), false, entity.getTitle());
        holder.video.setIsTouchWiget(mOption.isSeekbarScroll());
        holder.video.setHorizontalSeekEnabled(mOption.isHorizonScroll());
        holder.video.setBottomProgressBarDrawable(mOption.getBottomShowProgressDrawable());
        holder.video.setProgressIndicatorDrawable(mOption.getIndicatorDrawable());
        holder.video.findViewById(R.id.back).setVisibility(View.GONE);

        holder.praiseIcon.setImageResource(entity.getThumbsUpState() == 1
                ? R.drawable.dy_thumbsup_focus : android.R.drawable.btn_star_big_off);
        holder.praiseCount.setText(TextUtils.isEmpty(entity.getPraiseCount()) ? "0" : entity.getPraiseCount());
        holder.commentCount.setText(TextUtils.isEmpty(entity.getReplyCount()) ? "0" : entity.getReplyCount());
        holder.publisher.setText(entity.getPublisherName() == null ? "" : "@" + entity.getPublisherName());
        holder.description.setMaxLines(mOption.getDesMaxLine());
        holder.description.setText(entity.getSynopsis());
        holder.date.setText(entity.getOnlineDate());

        holder.praiseGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onThumbsUpClick(holder.getAdapterPosition(), v);
                }
            }
        });
        holder.commentGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.doCommentClick(holder.getAdapterPosition());
                }
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.doShareClick(holder.getAdapterPosition());
                }
            }
        });
        holder.head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.doHeadClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public void onViewRecycled(VideoHolder holder) {
        holder.video.release();
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /** One page's views. */
    public static class VideoHolder extends RecyclerView.ViewHolder {
        public final XHLVideoView video;
        final ImageView head;
        final LinearLayout praiseGroup;
        final ImageView praiseIcon;
        final TextView praiseCount;
        final LinearLayout commentGroup;
        final TextView commentCount;
        final ImageView share;
        final TextView publisher;
        final TextView description;
        final TextView date;

        VideoHolder(Context context) {
            super(new FrameLayout(context));
            FrameLayout root = (FrameLayout) itemView;
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            root.setBackgroundColor(Color.BLACK);
            int pad = AppUtil.dip2px(context, 12);

            video = new XHLVideoView(context);
            root.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            LinearLayout side = new LinearLayout(context);
            side.setOrientation(LinearLayout.VERTICAL);
            side.setGravity(Gravity.CENTER_HORIZONTAL);
            head = new CircleImageView(context);
            head.setImageResource(context.getApplicationInfo().icon);
            side.addView(head, new LinearLayout.LayoutParams(AppUtil.dip2px(context, 44), AppUtil.dip2px(context, 44)));

            praiseGroup = column(context);
            praiseIcon = new ImageView(context);
            praiseIcon.setId(R.id.img1);
            praiseGroup.addView(praiseIcon, new LinearLayout.LayoutParams(AppUtil.dip2px(context, 36), AppUtil.dip2px(context, 36)));
            praiseCount = label(context);
            praiseCount.setId(R.id.zanCountTv);
            praiseGroup.addView(praiseCount);
            side.addView(praiseGroup);

            commentGroup = column(context);
            ImageView commentIcon = new ImageView(context);
            commentIcon.setImageResource(android.R.drawable.ic_menu_edit);
            commentGroup.addView(commentIcon, new LinearLayout.LayoutParams(AppUtil.dip2px(context, 36), AppUtil.dip2px(context, 36)));
            commentCount = label(context);
            commentGroup.addView(commentCount);
            side.addView(commentGroup);

            share = new ImageView(context);
            share.setImageResource(android.R.drawable.ic_menu_share);
            side.addView(share, new LinearLayout.LayoutParams(AppUtil.dip2px(context, 36), AppUtil.dip2px(context, 36)));

            FrameLayout.LayoutParams sideParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
            sideParams.rightMargin = pad;
            root.addView(side, sideParams);

            LinearLayout bottom = new LinearLayout(context);
            bottom.setOrientation(LinearLayout.VERTICAL);
            bottom.setPadding(pad, pad, AppUtil.dip2px(context, 72), AppUtil.dip2px(context, 56));
            publisher = label(context);
            publisher.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            bottom.addView(publisher);
            description = label(context);
            description.setGravity(Gravity.START);
            description.setEllipsize(TextUtils.TruncateAt.END);
            bottom.addView(description);
            date = label(context);
            date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            bottom.addView(date);
            root.addView(bottom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }

        private static LinearLayout column(Context context) {
            LinearLayout group = new LinearLayout(context);
            group.setOrientation(LinearLayout.VERTICAL);
            group.setGravity(Gravity.CENTER_HORIZONTAL);
            group.setPadding(0, AppUtil.dip2px(context, 16), 0, AppUtil.dip2px(context, 16));
            return group;
        }

        private static TextView label(Context context) {
            TextView text = new TextView(context);
            text.setTextColor(Color.WHITE);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            text.setGravity(Gravity.CENTER);
            return text;
        }
    }
}
