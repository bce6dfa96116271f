/* Stand-in for the GSY video player's GSYVideoPlayer (com.shuyu.gsyvideoplayer): a GSYVideoView
 * with controls built in code (title, start/pause button, loading spinner, seek bar with times,
 * full-window button). Controls hide 2.5 s into playback and come back on a tap. The full window
 * is a new player of the same class laid over the activity's content; the playing media moves to it. */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.Locale;

/**
 * Unlike the library's player, which inflates its controls from a layout resource and handles
 * swipes for seeking, volume and brightness, this stub builds its controls in code and reacts only
 * to taps and the seek bar.
 */
public class GSYVideoPlayer extends GSYVideoView {

    /**
     * This delay is fixed here, while the library lets callers change it with
     * setDismissControlTime.
     */
    private static final int DISMISS_CONTROL_TIME = 2500;
    private static final int PROGRESS_INTERVAL = 500;

    protected final LinearLayout mTopContainer;
    protected final TextView mTitleTextView;
    protected final ImageView mStartButton;
    protected final ProgressBar mLoadingProgressBar;
    protected final LinearLayout mBottomContainer;
    protected final TextView mCurrentTimeTextView;
    protected final SeekBar mProgressBar;
    protected final TextView mTotalTimeTextView;
    protected final ImageView mFullscreenButton;

    protected boolean mIsTouchWiget = true;
    protected boolean mLockLand;
    protected boolean mIfCurrentIsFullscreen;
    /** On the embedded player: its full-window player while one is shown. */
    protected GSYVideoPlayer mFullWindowPlayer;
    /** On a full-window player: the embedded player it came from. */
    protected GSYVideoPlayer mOriginPlayer;
    private int mOrientationBeforeFull = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private boolean mTouchingProgressBar;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    private final Runnable mDismissControlTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING && !mTouchingProgressBar) {
                hideAllWidget();
            }
        }
    };

    public GSYVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int pad = dp(8);

        mTopContainer = new LinearLayout(context);
        mTopContainer.setPadding(pad, pad, pad, pad);
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setSingleLine(true);
        mTopContainer.addView(mTitleTextView);
        addView(mTopContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });
        addView(mStartButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));

        mLoadingProgressBar = new ProgressBar(context);
        mLoadingProgressBar.setVisibility(GONE);
        addView(mLoadingProgressBar, new LayoutParams(dp(40), dp(40), Gravity.CENTER));

        mBottomContainer = new LinearLayout(context);
        mBottomContainer.setGravity(Gravity.CENTER_VERTICAL);
        mBottomContainer.setPadding(pad, 0, pad, 0);
        mCurrentTimeTextView = new TextView(context);
        mCurrentTimeTextView.setTextColor(Color.WHITE);
        mCurrentTimeTextView.setText(stringForTime(0));
        mBottomContainer.addView(mCurrentTimeTextView);
        mProgressBar = new SeekBar(context);
        mProgressBar.setMax(100);
        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    long duration = GSYVideoManager.instance().getDuration();
                    mCurrentTimeTextView.setText(stringForTime(duration * progress / 100));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTouchingProgressBar = true;
                removeCallbacks(mDismissControlTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mTouchingProgressBar = false;
                if (isCurrentMediaListener() && mHadPrepared) {
                    seekTo(GSYVideoManager.instance().getDuration() * seekBar.getProgress() / 100);
                }
                startDismissControlTimer();
            }
        });
        mBottomContainer.addView(mProgressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mTotalTimeTextView = new TextView(context);
        mTotalTimeTextView.setTextColor(Color.WHITE);
        mTotalTimeTextView.setText(stringForTime(0));
        mBottomContainer.addView(mTotalTimeTextView);
        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        mFullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIfCurrentIsFullscreen) {
                    exitWindowFullscreen();
                } else {
                    startWindowFullscreen();
                }
            }
        });
        mBottomContainer.addView(mFullscreenButton, new LinearLayout.LayoutParams(dp(36), dp(36)));
        addView(mBottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // A tap on the picture shows or hides the controls.
        mTextureViewContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBottomContainer.getVisibility() == VISIBLE && mCurrentState == CURRENT_STATE_PLAYING) {
                    hideAllWidget();
                } else {
                    showUiForState(mCurrentState);
                    startDismissControlTimer();
                }
            }
        });
        showWidgets(VISIBLE, GONE, VISIBLE, GONE);
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
        // This stub uses the flag to enable the seek bar outside the full window. In the library,
        // it governs the swipe gestures for progress, volume and brightness, which this stub
        // lacks.
        mProgressBar.setEnabled(isTouchWiget || mIfCurrentIsFullscreen);
    }

    /** Full window turns the screen to landscape. */
    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setBottomProgressBarDrawable(Drawable drawable) {
        if (drawable != null) {
            mProgressBar.setProgressDrawable(drawable);
        }
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        boolean set = super.setUp(url, cacheWithPlay, title);
        mTitleTextView.setText(mTitle);
        return set;
    }

    /** The full-window player while one is shown, else null. */
    public GSYVideoPlayer getFullWindowPlayer() {
        return mFullWindowPlayer;
    }

    /** Shows this video over the whole activity in a new player of the same class. */
    public GSYVideoPlayer startWindowFullscreen() {
        // The library's version takes the context and whether to hide the action bar and the
        // status bar. This stub takes no arguments and leaves both bars showing.
        Activity activity = findActivity(getContext());
        if (activity == null || mIfCurrentIsFullscreen || mFullWindowPlayer != null) {
            return mFullWindowPlayer;
        }
        GSYVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class).newInstance(getContext());
        } catch (Exception e) {
            full = new GSYVideoPlayer(getContext());
        }
        full.mIfCurrentIsFullscreen = true;
        full.mOriginPlayer = this;
        full.mFullscreenButton.setImageResource(android.R.drawable.ic_menu_revert);
        copyTo(full);
        full.setBackgroundColor(Color.BLACK);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFullWindowPlayer = full;
        if (isCurrentMediaListener()) {
            GSYVideoManager.instance().setListener(full);
        }
        full.setStateAndUi(mCurrentState);
        mOrientationBeforeFull = activity.getRequestedOrientation();
        if (mLockLand) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        }
        return full;
    }

    /** On a full-window player: closes it and hands the video back to the embedded player. */
    public void exitWindowFullscreen() {
        GSYVideoPlayer origin = mOriginPlayer;
        if (!mIfCurrentIsFullscreen || origin == null) {
            return;
        }
        removeCallbacks(mProgressTask);
        removeCallbacks(mDismissControlTask);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        copyTo(origin);
        origin.mFullWindowPlayer = null;
        if (isCurrentMediaListener()) {
            GSYVideoManager.instance().setListener(origin);
        }
        origin.setStateAndUi(mCurrentState);
        Activity activity = findActivity(getContext());
        if (activity != null && origin.mLockLand) {
            activity.setRequestedOrientation(origin.mOrientationBeforeFull);
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, origin);
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        removeCallbacks(mDismissControlTask);
        removeCallbacks(mProgressTask);
        showUiForState(state);
        if (state == CURRENT_STATE_NORMAL) {
            mProgressBar.setProgress(0);
            mCurrentTimeTextView.setText(stringForTime(0));
        } else if (state == CURRENT_STATE_AUTO_COMPLETE) {
            mProgressBar.setProgress(100);
        } else if (state == CURRENT_STATE_PLAYING) {
            post(mProgressTask);
            startDismissControlTimer();
        }
    }

    private void showUiForState(int state) {
        switch (state) {
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            default:
                changeUiToNormal();
                break;
        }
    }

    // What each state shows; subclasses may change it.

    protected void changeUiToNormal() {
        showWidgets(VISIBLE, GONE, VISIBLE, GONE);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
    }

    protected void changeUiToPreparingShow() {
        showWidgets(VISIBLE, VISIBLE, GONE, VISIBLE);
    }

    protected void changeUiToPlayingShow() {
        showWidgets(VISIBLE, VISIBLE, VISIBLE, GONE);
        mStartButton.setImageResource(android.R.drawable.ic_media_pause);
    }

    protected void changeUiToPlayingBufferingShow() {
        showWidgets(VISIBLE, VISIBLE, GONE, VISIBLE);
    }

    protected void changeUiToPauseShow() {
        showWidgets(VISIBLE, VISIBLE, VISIBLE, GONE);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
    }

    protected void changeUiToCompleteShow() {
        showWidgets(VISIBLE, VISIBLE, VISIBLE, GONE);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
    }

    protected void changeUiToError() {
        showWidgets(VISIBLE, GONE, VISIBLE, GONE);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
    }

    protected void hideAllWidget() {
        showWidgets(GONE, GONE, GONE, GONE);
    }

    private void showWidgets(int top, int bottom, int start, int loading) {
        mTopContainer.setVisibility(top);
        mBottomContainer.setVisibility(bottom);
        mStartButton.setVisibility(start);
        mLoadingProgressBar.setVisibility(loading);
    }

    private void clickStartIcon() {
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickStartIcon(mUrl, mTitle, this);
                }
                prepareVideo();
                break;
            case CURRENT_STATE_ERROR:
            case CURRENT_STATE_AUTO_COMPLETE:
                prepareVideo();
                break;
            case CURRENT_STATE_PLAYING:
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                onVideoPause();
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume();
                break;
            default:
                break;
        }
    }

    private void startDismissControlTimer() {
        removeCallbacks(mDismissControlTask);
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            postDelayed(mDismissControlTask, DISMISS_CONTROL_TIME);
        }
    }

    private void updateProgress() {
        if (!isCurrentMediaListener() || !mHadPrepared || mTouchingProgressBar) {
            return;
        }
        long position = GSYVideoManager.instance().getCurrentPosition();
        long duration = GSYVideoManager.instance().getDuration();
        if (duration > 0) {
            mProgressBar.setProgress((int) (position * 100 / duration));
        }
        mCurrentTimeTextView.setText(stringForTime(position));
        mTotalTimeTextView.setText(stringForTime(duration));
    }

    private void copyTo(GSYVideoPlayer other) {
        other.mUrl = mUrl;
        other.mTitle = mTitle;
        other.mCache = mCache;
        other.mVideoAllCallBack = mVideoAllCallBack;
        other.mHadPrepared = mHadPrepared;
        other.mPauseBeforePrepared = mPauseBeforePrepared;
        other.mSeekOnStart = mSeekOnStart;
        other.mLockLand = mLockLand;
        other.mTitleTextView.setText(mTitle);
        other.setIsTouchWiget(mIsTouchWiget);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mProgressTask);
        removeCallbacks(mDismissControlTask);
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private static String stringForTime(long ms) {
        long totalSeconds = Math.max(0, ms) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds / 60) % 60;
        long seconds = totalSeconds % 60;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
