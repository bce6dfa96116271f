/*
 * Turns a list of NewsEntity into full-screen video pages for a RecyclerView. setDataList and
 * setOption replace the adapter's own list or display options and call notifyDataSetChanged, so
 * every visible page is bound again with the new state. onBindViewHolder reads one entity and the
 * current option into a reused VideoHolder, sets up its XHLVideoView and texts, and wires four
 * click handlers that report the holder's position to the listener at tap time. onViewRecycled
 * releases a page's player when its holder is recycled for reuse.
 */
package com.teltavia.videocomponet.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.basecomponet.entity.NewsEntity;
import com.teltavia.beibei.R;
import com.teltavia.videocomponet.customview.XHLVideoView;
import com.teltavia.videocomponet.option.DouyinAdapterOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the full-screen video list, one NewsEntity each (item_douyin_video): the video
 * filling the page, a column on the right (publisher, praise icon R.id.img1 with its count
 * R.id.zanCountTv, comments, share) and the publisher, description and date at the bottom. Taps go to the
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

    /**
     * Owned copy: setDataList clears it and copies the caller's items, so later changes to the
     * caller's list show only after another setDataList.
     */
    private final List<NewsEntity> mDataList = new ArrayList<>();
    private final OnDouyinItemClickListener mListener;
    private DouyinAdapterOption mOption = new DouyinAdapterOption();

    public DouyinVideoAdapter(OnDouyinItemClickListener listener) {
        mListener = listener;
    }

    public void setOption(DouyinAdapterOption option) {
        // Null falls back to default options, so onBindViewHolder never reads through a null
        // option; the rebind applies the new options to pages already shown.
        mOption = option == null ? new DouyinAdapterOption() : option;
        notifyDataSetChanged();
    }

    public DouyinAdapterOption getOption() {
        return mOption;
    }

    public void setDataList(List<NewsEntity> dataList) {
        mDataList.clear();
        if (dataList != null) {
            // A null list leaves the adapter empty, so getItemCount returns 0.
            mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the page itself; passing parent
        // still gives the root its layout params.
        return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_douyin_video, parent, false));
    }

    @Override
    public void onBindViewHolder(final VideoHolder holder, int position) {
        NewsEntity entity = mDataList.get(position);
        holder.video.setUp(entity.getContentUrl(), false, entity.getTitle());
        // Every player setting is applied again on each bind, since a reused holder keeps whatever
        // the previous entity's bind set.
        holder.video.setIsTouchWiget(mOption.isSeekbarScroll());
        // In XHLVideoView this lets a sideways drag seek, with one full width of the view covering
        // the whole video length.
        holder.video.setHorizontalSeekEnabled(mOption.isHorizonScroll());
        holder.video.setBottomProgressBarDrawable(mOption.getBottomShowProgressDrawable());
        holder.video.setProgressIndicatorDrawable(mOption.getIndicatorDrawable());
        // Hides the back button that XHLVideoView adds to its top bar, which outside full screen
        // would call the activity's onBackPressed.
        holder.video.findViewById(R.id.back).setVisibility(View.GONE);

        // Only state 1 shows the focused praise icon; any other value shows the plain star.
        holder.praiseIcon.setImageResource(entity.getThumbsUpState() == 1
                ? R.drawable.dy_thumbsup_focus : android.R.drawable.btn_star_big_off);
        // Null or empty counts show as 0.
        holder.praiseCount.setText(TextUtils.isEmpty(entity.getPraiseCount()) ? "0" : entity.getPraiseCount());
        holder.commentCount.setText(TextUtils.isEmpty(entity.getReplyCount()) ? "0" : entity.getReplyCount());
        // A null publisher shows nothing; an empty name still shows a lone @.
        holder.publisher.setText(entity.getPublisherName() == null ? "" : "@" + entity.getPublisherName());
        // Defaults to Integer.MAX_VALUE, and setDesMaxLine turns zero or negative values into
        // that, so the description is unlimited unless a positive count is set.
        holder.description.setMaxLines(mOption.getDesMaxLine());
        holder.description.setText(entity.getSynopsis());
        holder.date.setText(entity.getOnlineDate());

        // Handlers are replaced on each bind and read holder.getAdapterPosition() when tapped, so
        // a page that has moved reports its current position; while adapter updates are pending
        // this can be RecyclerView.NO_POSITION (-1).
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
        // Frees the player before the holder is reused for another entity, so a recycled page does
        // not keep the old video open.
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

        VideoHolder(View itemView) {
            super(itemView);
            video = (XHLVideoView) itemView.findViewById(R.id.douyin_video);
            head = (ImageView) itemView.findViewById(R.id.douyin_head);
            // Every page shows the app's own launcher icon as the avatar; it is set once here, not
            // per entity.
            head.setImageResource(itemView.getContext().getApplicationInfo().icon);
            praiseGroup = (LinearLayout) itemView.findViewById(R.id.douyin_praise);
            praiseIcon = (ImageView) itemView.findViewById(R.id.img1);
            praiseCount = (TextView) itemView.findViewById(R.id.zanCountTv);
            commentGroup = (LinearLayout) itemView.findViewById(R.id.douyin_comment);
            commentCount = (TextView) itemView.findViewById(R.id.douyin_comment_count);
            share = (ImageView) itemView.findViewById(R.id.douyin_share);
            publisher = (TextView) itemView.findViewById(R.id.douyin_publisher);
            description = (TextView) itemView.findViewById(R.id.douyin_description);
            date = (TextView) itemView.findViewById(R.id.douyin_date);
        }
    }
}
