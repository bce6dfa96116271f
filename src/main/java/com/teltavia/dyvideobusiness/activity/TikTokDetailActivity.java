/*
 * Opens one news item full screen. It reads a NewsEntity from the launching intent and fills the
 * text views. It shows the first of its comma-separated images as a cover and plays its content
 * URL in a VideoView. The cover hides once the player is prepared and shows again on a playback
 * error. The activity pauses playback in onPause and stops it in onDestroy.
 */
package com.teltavia.dyvideobusiness.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.teltavia.basecomponet.entity.NewsEntity;
import com.teltavia.beibei.R;

/**
 * Short video page: one news video full screen, looping, with its title, summary, publisher and
 * counts over the bottom of the picture. A tap pauses or resumes. The cover shows until the video
 * is ready.
 */
public class TikTokDetailActivity extends FragmentActivity {

    /**
     * Companion.start writes this key and onCreate reads it, so both must use the same one.
     */
    private static final String EXTRA_NEWS = "newsEntity";

    /** Kotlin-style entry point the lists call: TikTokDetailActivity.Companion.start(context, news). */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public void start(Context context, NewsEntity news) {
            Intent intent = new Intent(context, TikTokDetailActivity.class);
            intent.putExtra(EXTRA_NEWS, news);
            // A context that is not an Activity, such as the application, cannot start an activity
            // without a new task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewsEntity news = (NewsEntity) getIntent().getSerializableExtra(EXTRA_NEWS);

        setContentView(R.layout.activity_tiktok_detail);
        mVideoView = (VideoView) findViewById(R.id.video_view);
        final ImageView cover = (ImageView) findViewById(R.id.iv_cover);
        TextView publisher = (TextView) findViewById(R.id.tv_publisher);
        TextView title = (TextView) findViewById(R.id.tv_title);
        TextView synopsis = (TextView) findViewById(R.id.tv_synopsis);
        TextView counts = (TextView) findViewById(R.id.tv_counts);
        // Set before the null check so back works even when no news was passed.
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // With no news only the title shows a message; the video is never set up, and onPause and
        // onDestroy act only on an idle view.
        if (news == null) {
            title.setText("视频不存在");
            return;
        }
        // A null publisher shows nothing rather than a lone "@".
        publisher.setText(news.getPublisherName() == null ? "" : "@" + news.getPublisherName());
        title.setText(news.getTitle());
        synopsis.setText(news.getSynopsis());
        counts.setText("赞 " + orZero(news.getPraiseCount()) + "    评论 " + orZero(news.getReplyCount())
                + "    播放 " + orZero(news.getViewCount()));
        String image = news.getImages();
        if (!TextUtils.isEmpty(image)) {
            // Only the part before the first comma is loaded; e.g. "a.jpg,b.jpg" gives "a.jpg".
            if (image.contains(",")) {
                image = image.substring(0, image.indexOf(','));
            }
            Glide.with(this).load(image).into(cover);
        }
        // Without a content URL the page shows cover and text only, and taps on the video area do
        // nothing.
        if (TextUtils.isEmpty(news.getContentUrl())) {
            return;
        }
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping can only be set on the MediaPlayer, which the VideoView exposes here
                // once prepared; hiding the cover reveals the first frame.
                mp.setLooping(true);
                cover.setVisibility(View.GONE);
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                cover.setVisibility(View.VISIBLE);
                // Returning true marks the error as handled, so VideoView shows no dialog of its
                // own.
                return true;
            }
        });
        findViewById(R.id.fl_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                } else {
                    mVideoView.start();
                }
            }
        });
        mVideoView.setVideoURI(Uri.parse(news.getContentUrl()));
        // Started right after the URI is set; VideoView waits until preparation finishes before
        // playing.
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused on leaving, and nothing in this class resumes it except a tap.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            // Releases the media player when the page closes.
            mVideoView.stopPlayback();
        }
    }

    /**
     * Counts that are null or empty show as "0".
     */
    private static String orZero(String value) {
        return TextUtils.isEmpty(value) ? "0" : value;
    }
}
