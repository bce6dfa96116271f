package com.teltavia.beibei.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.teltavia.beibei.R;
import com.teltavia.beibei.family.speakOut.bean.MomentsParamsDataLisInfo;
import com.teltavia.beibei.util.MediaHelp;
import com.teltavia.beibei.util.VideoSuperPlayer;

/**
 * Full-screen (landscape) playing of a list or detail video: "videoFind" is the moment whose
 * videoUrl plays, from "position" (ms). The inline player it came from is paused meanwhile.
 * Leaving (back, the player's full-screen or close button, the end of the video) returns
 * RESULT_OK with the reached "position", where the caller's player goes on.
 */
public class FullVideoActivity extends BaseActivity {

    private VideoSuperPlayer mPlayer;
    private MediaPlayer mMediaPlayer;
    /** Where playing got to, kept when the player is closed. */
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        MomentsParamsDataLisInfo video = (MomentsParamsDataLisInfo) getIntent().getSerializableExtra("videoFind");
        mPosition = getIntent().getIntExtra("position", 0);

        setContentView(R.layout.activity_full_video);
        mPlayer = (VideoSuperPlayer) findViewById(R.id.video_player);

        if (video == null || TextUtils.isEmpty(video.videoUrl)) {
            showToast("视频地址无效");
            finish();
            return;
        }
        // Only one video sounds at a time: the inline one waits for this one.
        MediaHelp.pause();
        mMediaPlayer = new MediaPlayer();
        mPlayer.setVideoPlayCallback(new VideoSuperPlayer.VideoPlayCallbackImpl() {
            @Override
            public void onCloseVideo() {
                finish();
            }

            @Override
            public void onSwitchPageType() {
                finish();
            }

            @Override
            public void onPlayFinish() {
                finish();
            }
        });
        mPlayer.loadAndPlay(mMediaPlayer, video.videoUrl, mPosition, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null) {
            mPlayer.pausePlay();
        }
    }

    /** Every way out hands the reached position back, and the inline player goes on from there. */
    @Override
    public void finish() {
        if (mPlayer != null && mMediaPlayer != null) {
            int reached = mPlayer.getCurrentPosition();
            if (reached > 0) {
                mPosition = reached;
            }
            mPlayer.close();
        }
        Intent data = new Intent();
        data.putExtra("position", mPosition);
        setResult(RESULT_OK, data);
        MediaHelp.play();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    /** No swipe-to-close here: a swipe over the video is not meant to leave it. */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
