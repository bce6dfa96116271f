package com.teltavia.beibei.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.teltavia.beibei.util.GlideUtils;

/**
 * Plays one video full screen with the standard controls: "fileurl" (a URL or a local path),
 * with "picurl" shown as the cover until the video is ready. "videoImgDirection" 1 (as a number
 * or text) marks a landscape video, which turns the screen.
 */
public class VideoPlayerActivity extends BaseActivity {

    private VideoView mVideoView;
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object direction = getIntent().getExtras() == null ? null : getIntent().getExtras().get("videoImgDirection");
        if (direction != null && "1".equals(String.valueOf(direction).trim())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mVideoView = new VideoView(this);
        root.addView(mVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        final ImageView cover = new ImageView(this);
        cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView back = new TextView(this);
        back.setText("‹");
        back.setTextColor(Color.WHITE);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        back.setPadding(pad, pad / 2, pad, pad / 2);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        setContentView(root);

        String picUrl = getIntent().getStringExtra("picurl");
        if (!TextUtils.isEmpty(picUrl)) {
            GlideUtils.loadImage(this, picUrl, cover);
        } else {
            cover.setVisibility(View.GONE);
        }

        String fileUrl = getIntent().getStringExtra("fileurl");
        if (TextUtils.isEmpty(fileUrl)) {
            showToast("视频地址为空");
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
            mPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
