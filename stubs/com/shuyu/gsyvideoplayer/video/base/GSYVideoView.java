/* Stand-in for the GSY video player's GSYVideoView (com.shuyu.gsyvideoplayer): a view that plays
 * one url through the shared player of GSYVideoManager (android.media.MediaPlayer), shows the
 * picture on a TextureView and keeps the play state; subclasses draw the controls. */
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public class GSYVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl = "";
    protected String mTitle = "";
    protected boolean mCache;
    protected VideoAllCallBack mVideoAllCallBack;
    /** The media is ready in the shared player. */
    protected boolean mHadPrepared;
    /** Paused while still opening: stay paused once ready. */
    protected boolean mPauseBeforePrepared;
    /** Where to start once ready, or -1. */
    protected long mSeekOnStart = -1;

    protected final FrameLayout mTextureViewContainer;
    private final TextureView mTextureView;
    private Surface mSurface;

    public GSYVideoView(Context context) {
        this(context, null);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GSYVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextureViewContainer = new FrameLayout(context);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        mTextureViewContainer.addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(mTextureViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Sets what this view plays; a playing or paused video of this view is stopped first. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (isCurrentMediaListener()) {
            GSYVideoManager.releaseAllVideos();
        }
        mUrl = url == null ? "" : url;
        mCache = cacheWithPlay;
        mTitle = title == null ? "" : title;
        mHadPrepared = false;
        mPauseBeforePrepared = false;
        mSeekOnStart = -1;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /** Opening, playing, buffering or paused. */
    public boolean isInPlayingState() {
        return mCurrentState == CURRENT_STATE_PREPAREING || mCurrentState == CURRENT_STATE_PLAYING
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START || mCurrentState == CURRENT_STATE_PAUSE;
    }

    /** Opens the url and plays it once ready. */
    public void startPlayLogic() {
        prepareVideo();
    }

    /** Plays: opens the url if it is not open yet, resumes it if paused. */
    public void startAfterPrepared() {
        if (!isCurrentMediaListener() || mCurrentState == CURRENT_STATE_NORMAL
                || mCurrentState == CURRENT_STATE_ERROR || mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            prepareVideo();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        }
    }

    public void onVideoPause() {
        if (!isCurrentMediaListener()) {
            return;
        }
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            GSYVideoManager.instance().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        } else if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (!isCurrentMediaListener() || mCurrentState != CURRENT_STATE_PAUSE) {
            return;
        }
        mPauseBeforePrepared = false;
        if (mHadPrepared) {
            GSYVideoManager.instance().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        } else {
            setStateAndUi(CURRENT_STATE_PREPAREING);
        }
    }

    /** Stops and frees the shared player if this view holds it. */
    public void release() {
        if (isCurrentMediaListener()) {
            GSYVideoManager.releaseAllVideos();
        }
    }

    /** Moves to position (ms); before the media is ready it is where playback will start. */
    public void seekTo(long position) {
        if (isCurrentMediaListener() && mHadPrepared) {
            GSYVideoManager.instance().seekTo(position);
        } else {
            mSeekOnStart = position;
        }
    }

    protected boolean isCurrentMediaListener() {
        return GSYVideoManager.instance().listener() == this;
    }

    protected void prepareVideo() {
        mHadPrepared = false;
        mPauseBeforePrepared = false;
        GSYVideoManager.instance().prepare(this, mUrl);
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    /** Changes the state; subclasses show it. */
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        setKeepScreenOn(state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PLAYING_BUFFERING_START);
    }

    /** The surface pictures go to, or null while the TextureView has none. */
    public Surface getSurface() {
        return mSurface;
    }

    // Events from GSYVideoManager.

    public void onPrepared() {
        mHadPrepared = true;
        if (mSeekOnStart > 0) {
            GSYVideoManager.instance().seekTo(mSeekOnStart);
            mSeekOnStart = -1;
        }
        if (!mPauseBeforePrepared) {
            GSYVideoManager.instance().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
        }
    }

    public void onError(int what, int extra) {
        mHadPrepared = false;
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
        }
    }

    public void onInfo(int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && mCurrentState == CURRENT_STATE_PLAYING) {
            setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END
                && mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /** The shared player was released or taken by another view. */
    public void onVideoReset() {
        mHadPrepared = false;
        mPauseBeforePrepared = false;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    // TextureView.SurfaceTextureListener

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        GSYVideoManager.instance().setDisplay(this, mSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        GSYVideoManager.instance().setDisplay(this, null);
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
