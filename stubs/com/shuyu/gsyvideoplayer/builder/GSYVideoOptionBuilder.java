/* Stand-in for the GSY video player's GSYVideoOptionBuilder (com.shuyu.gsyvideoplayer): collects a
 * player's options and applies them with build(player). */
package com.shuyu.gsyvideoplayer.builder;

import android.graphics.drawable.Drawable;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class GSYVideoOptionBuilder {

    protected String mUrl = "";
    protected String mVideoTitle = "";
    /** The stand-in plays straight from the url; nothing is cached. */
    protected boolean mCacheWithPlay;
    protected VideoAllCallBack mVideoAllCallBack;
    /** Whether the seek bar can be dragged outside the full window. */
    protected boolean mIsTouchWiget = true;
    /** Full window turns the screen to landscape. */
    protected boolean mLockLand;
    // Kept for callers; the stand-in has no slide gestures, sensor rotation, full-window animation
    // or lock button for these to act on.
    protected boolean mRotateViewAuto = true;
    protected boolean mShowFullAnimation = true;
    protected boolean mNeedLockFull;
    protected float mSeekRatio = 1f;
    protected Drawable mBottomProgressDrawable;

    public GSYVideoOptionBuilder setUrl(String url) {
        mUrl = url;
        return this;
    }

    public GSYVideoOptionBuilder setVideoTitle(String videoTitle) {
        mVideoTitle = videoTitle;
        return this;
    }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
        mCacheWithPlay = cacheWithPlay;
        return this;
    }

    public GSYVideoOptionBuilder setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
        return this;
    }

    public GSYVideoOptionBuilder setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
        return this;
    }

    public GSYVideoOptionBuilder setLockLand(boolean lockLand) {
        mLockLand = lockLand;
        return this;
    }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
        return this;
    }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
        return this;
    }

    public GSYVideoOptionBuilder setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
        return this;
    }

    public GSYVideoOptionBuilder setSeekRatio(float seekRatio) {
        mSeekRatio = seekRatio;
        return this;
    }

    /** The seek bar's look; null keeps the default. */
    public GSYVideoOptionBuilder setBottomProgressBarDrawable(Drawable drawable) {
        mBottomProgressDrawable = drawable;
        return this;
    }

    /** Sets the player up with these options; it plays when started. */
    public void build(GSYVideoPlayer player) {
        player.setUp(mUrl, mCacheWithPlay, mVideoTitle);
        player.setVideoAllCallBack(mVideoAllCallBack);
        player.setIsTouchWiget(mIsTouchWiget);
        player.setLockLand(mLockLand);
        player.setBottomProgressBarDrawable(mBottomProgressDrawable);
    }
}
