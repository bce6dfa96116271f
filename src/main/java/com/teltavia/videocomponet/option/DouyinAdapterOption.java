package com.teltavia.videocomponet.option;

import android.graphics.drawable.Drawable;

/**
 * How the full-screen video list (VideoDouYinListActivity) shows its videos: lines of the
 * description, whether the list pages vertically, whether the seek bar can be dragged, the seek
 * bar's look. Setters chain.
 */
public class DouyinAdapterOption {

    private int mDesMaxLine = Integer.MAX_VALUE;
    private boolean mHorizonScroll = true;
    private boolean mVerticalScroll = true;
    private boolean mSeekbarScroll = true;
    private Drawable mBottomShowProgressDrawable;
    private Drawable mIndicatorDrawable;

    /** Lines of the description shown under the video. */
    public DouyinAdapterOption setDesMaxLine(int desMaxLine) {
        mDesMaxLine = desMaxLine > 0 ? desMaxLine : Integer.MAX_VALUE;
        return this;
    }

    /** Whether the player takes sideways drags (seek) on the picture. */
    public DouyinAdapterOption setHorizonScroll(boolean horizonScroll) {
        mHorizonScroll = horizonScroll;
        return this;
    }

    /** Whether the list pages from video to video by vertical swipes. */
    public DouyinAdapterOption setVerticalScroll(boolean verticalScroll) {
        mVerticalScroll = verticalScroll;
        return this;
    }

    /** Whether the seek bar can be dragged. */
    public DouyinAdapterOption setSeekbarScroll(boolean seekbarScroll) {
        mSeekbarScroll = seekbarScroll;
        return this;
    }

    /** The seek bar's progress drawable; null keeps the default. */
    public DouyinAdapterOption setBottomShowProgressDrawable(Drawable drawable) {
        mBottomShowProgressDrawable = drawable;
        return this;
    }

    /** The seek bar's thumb; null keeps the default. */
    public DouyinAdapterOption setIndicatorDrawable(Drawable drawable) {
        mIndicatorDrawable = drawable;
        return this;
    }

    public int getDesMaxLine() {
        return mDesMaxLine;
    }

    public boolean isHorizonScroll() {
        return mHorizonScroll;
    }

    public boolean isVerticalScroll() {
        return mVerticalScroll;
    }

    public boolean isSeekbarScroll() {
        return mSeekbarScroll;
    }

    public Drawable getBottomShowProgressDrawable() {
        return mBottomShowProgressDrawable;
    }

    public Drawable getIndicatorDrawable() {
        return mIndicatorDrawable;
    }
}
