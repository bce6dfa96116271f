/*
 * onCreate reads the orientation hint before setContentView. It then shows the cover and starts
 * playback, and the cover is hidden once the player is prepared. onPause saves the position only
 * while the video is playing, and onResume seeks back and restarts only when a position was saved.
 * onDestroy stops playback. When "fileurl" is empty, the screen stays open with only the cover and
 * the back control.
 */
package com.teltavia.beibei.activity;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.util.GlideUtils;

/**
 * Plays one video full screen with the standard controls: "fileurl" (a URL or a local path),
 * with "picurl" shown as the cover until the video is ready. "videoImgDirection" 1 (as a number
 * or text) marks a landscape video, which turns the screen.
 */
public class VideoPlayerActivity extends BaseActivity {

    private VideoView mVideoView;
    /**
     * Playback position in milliseconds saved by onPause; 0 means there is nothing to resume.
     */
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read through get so either a number or text works. String.valueOf(1) and " 1 " after
        // trimming both give "1"; 0, 2 or a missing extra leave the orientation unchanged.
        Object direction = getIntent().getExtras() == null ? null : getIntent().getExtras().get("videoImgDirection");
        if (direction != null && "1".equals(String.valueOf(direction).trim())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        setContentView(R.layout.activity_video_player);
        mVideoView = (VideoView) findViewById(R.id.video_view);
        final ImageView cover = (ImageView) findViewById(R.id.iv_cover);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String picUrl = getIntent().getStringExtra("picurl");
        if (!TextUtils.isEmpty(picUrl)) {
            GlideUtils.loadImage(this, picUrl, cover);
        } else {
            cover.setVisibility(View.GONE);
        }

        String fileUrl = getIntent().getStringExtra("fileurl");
        if (TextUtils.isEmpty(fileUrl)) {
            showToast("视频地址为空");
            // Returns before any controller or listener is set; isPlaying then stays false, so
            // onPause saves nothing.
            return;
        }
        MediaController controller = new MediaController(this);
        controller.setAnchorView(mVideoView);
        mVideoView.setMediaController(controller);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                cover.setVisibility(View.GONE);
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showToast("视频无法播放");
                // Returning true marks the error as handled, so VideoView shows only this toast
                // and not its own error dialog.
                return true;
            }
        });
        Uri uri = fileUrl.startsWith("/") ? Uri.fromFile(new java.io.File(fileUrl)) : Uri.parse(fileUrl);
        mVideoView.setVideoURI(uri);
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null && mVideoView.isPlaying()) {
            // The position is read before pausing, so resuming continues where the video stopped.
            mPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume mPosition is still 0, so this does not repeat the start from
        // onCreate. After a pause at 12000 ms it seeks to 12000 and plays on.
        if (mVideoView != null && mPosition > 0) {
            mVideoView.seekTo(mPosition);
            mVideoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }
}
