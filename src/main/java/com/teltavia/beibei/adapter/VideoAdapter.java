/*
 * Shows video items as a title plus cover and plays a tapped one inline. A frame tap records
 * indexPostion and isPlaying and redraws the list. getView then adds a VideoView to that row's
 * frame and removes any player it finds in other rows, so recycled rows do not keep a stray
 * player. The player lives in the static sVideoView, so setVideoPause and setVideoPlay reach it
 * without an adapter instance. Tapping the title pauses playback and opens the item in the web
 * view.
 */
package com.teltavia.beibei.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.bean.response.VideoBean;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.util.GlideUtils;
import com.teltavia.beibei.webview.model.IntentManager;
import com.teltavia.beibei.webview.model.WebViewIntentParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Video column list. Row i is the video of item i: the three lists the column fills (videos,
 * cover pictures, items) run in step, so the item's contentUrl is the video and its cover is
 * defaultImgs[i]. Tapping a cover plays that video inline, in place of the cover; only one video
 * plays at a time in the whole app, which is what the static pause/resume calls act on.
 */
public class VideoAdapter extends BaseAdapter {

    /** The one inline player that is playing or paused, if any. */
    private static VideoView sVideoView;

    private final Context mContext;
    private final ArrayList<VideoBean> mVideos;
    private final List<String> mDefaultImgs;
    private final ArrayList<NewListItemDataClass.NewListInfo> mInfos;
    /** The column's root view (given by the column; not needed for inline playback). */
    private final LinearLayout mHomeView;

    /**
     * -1 means no row is chosen. Together with isPlaying it decides which row holds the player,
     * and it is set by frame taps or by the column through the setters.
     */
    private int indexPostion = -1;
    private boolean isPlaying = false;

    public VideoAdapter(Context context, ArrayList<VideoBean> videos, List<String> defaultImgs,
                        ArrayList<NewListItemDataClass.NewListInfo> infos, LinearLayout homeView) {
        mContext = context;
        mVideos = videos;
        mDefaultImgs = defaultImgs;
        mInfos = infos;
        mHomeView = homeView;
    }

    /** Pauses the inline video, if one is playing. */
    public static void setVideoPause() {
        if (sVideoView != null && sVideoView.isPlaying()) {
            sVideoView.pause();
        }
    }

    /**
     * Resumes the inline video paused by setVideoPause, after seeking to position (ms) when it is
     * above 0. Does nothing when no video was started.
     */
    public static void setVideoPlay(int position) {
        // A player that is no longer attached to a row is not restarted.
        if (sVideoView == null || sVideoView.getParent() == null) {
            return;
        }
        // A position of 0 or less resumes from where playback paused.
        if (position > 0) {
            sVideoView.seekTo(position);
        }
        if (!sVideoView.isPlaying()) {
            sVideoView.start();
        }
    }

    public int getindexPostion() {
        return indexPostion;
    }

    public void setindexPostion(int indexPostion) {
        this.indexPostion = indexPostion;
    }

    public boolean getisPlaying() {
        return isPlaying;
    }

    public void setisPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    @Override
    public int getCount() {
        // Rows are capped at the shorter of the two lists: 5 videos and 3 items give 3 rows, and
        // null videos give none.
        return mVideos == null ? 0 : Math.min(mVideos.size(), mInfos.size());
    }

    @Override
    public Object getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_video_list, null);
            holder = new Holder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_video_list_title);
            holder.frame = (FrameLayout) convertView.findViewById(R.id.fl_video_list_frame);
            holder.cover = (ImageView) convertView.findViewById(R.id.iv_video_list_cover);
            holder.play = (TextView) convertView.findViewById(R.id.tv_video_list_play);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final NewListItemDataClass.NewListInfo info = mInfos.get(position);
        holder.title.setText(info.title);
        // The cover comes from defaultImgs[position] when that list reaches this row; with 2
        // covers, row 3 falls back to info.images.
        String cover = mDefaultImgs != null && position < mDefaultImgs.size() ? mDefaultImgs.get(position) : info.images;
        GlideUtils.loadImage(mContext, cover, holder.cover);

        boolean playingHere = isPlaying && position == indexPostion;
        VideoView inFrame = findVideo(holder.frame);
        if (playingHere) {
            // A player is started only when the frame has none, so redrawing the playing row does
            // not restart its video.
            if (inFrame == null) {
                startInline(holder.frame, info.contentUrl);
            }
            holder.cover.setVisibility(View.GONE);
            holder.play.setVisibility(View.GONE);
        } else {
            // A recycled frame may still hold a player from another row, so it is stopped and
            // removed. The static reference is cleared when it was the shared one, so setVideoPlay
            // will not restart it.
            if (inFrame != null) {
                inFrame.stopPlayback();
                holder.frame.removeView(inFrame);
                if (inFrame == sVideoView) {
                    sVideoView = null;
                }
            }
            holder.cover.setVisibility(View.VISIBLE);
            holder.play.setVisibility(View.VISIBLE);
        }

        holder.frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items without a contentUrl ignore taps.
                if (TextUtils.isEmpty(info.contentUrl)) {
                    return;
                }
                indexPostion = position;
                isPlaying = true;
                // The redraw lets getView move the player to the tapped row and restore covers
                // elsewhere.
                notifyDataSetChanged();
            }
        });
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is paused before the web view opens over this screen.
                setVideoPause();
                WebViewIntentParam param = new WebViewIntentParam();
                param.setHideTop(false);
                param.setHideBottom(false);
                param.setPosition(position);
                IntentManager.intentToX5WebView(mContext, param, info);
            }
        });
        return convertView;
    }

    private void startInline(FrameLayout frame, String url) {
        // The previous shared player is stopped and detached before a new one is made, so at most
        // one is held.
        if (sVideoView != null) {
            sVideoView.stopPlayback();
            if (sVideoView.getParent() instanceof ViewGroup) {
                ((ViewGroup) sVideoView.getParent()).removeView(sVideoView);
            }
        }
        VideoView videoView = new VideoView(mContext);
        frame.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        // Recorded so the static pause and resume calls act on this player.
        sVideoView = videoView;
    }

    /**
     * Returns the frame's first VideoView child, or null when it has none.
     */
    private static VideoView findVideo(FrameLayout frame) {
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof VideoView) {
                return (VideoView) frame.getChildAt(i);
            }
        }
        return null;
    }

    private static class Holder {
        TextView title;
        FrameLayout frame;
        ImageView cover;
        TextView play;
    }
}
