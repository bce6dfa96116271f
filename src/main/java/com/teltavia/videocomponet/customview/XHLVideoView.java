package com.teltavia.videocomponet.customview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.teltavia.beibei.R;
import com.teltavia.videocomponet.builder.XHLVideoOptionBuilder;
import com.teltavia.videocomponet.interfaceimpl.PlayerUiStateChangeInterfaceImpl;

/**
 * The app's video player: a StandardGSYVideoPlayer with a back button (R.id.back) before the title
 * (R.id.title) and a sound on/off button (R.id.muteImg) after it. Set up through an
 * XHLVideoOptionBuilder; every change of the controls is also told to the builder's
 * PlayerUiStateChangeInterfaceImpl, so a list row can show or hide its own cover and buttons.
 * A sideways drag across the picture can seek (setHorizontalSeekEnabled).
 */
public class XHLVideoView extends StandardGSYVideoPlayer {

    private ImageView mBackButton;
    private ImageView mMuteButton;
    private XHLVideoOptionBuilder mBuilder;
    private PlayerUiStateChangeInterfaceImpl mUiStateChangeInterface;
    private OrientationUtils mOrientationUtils;
    private boolean mFullScreenInSameActivity = true;
    private boolean mHorizontalSeekEnabled;
    private boolean mSeekDragging;
    private float mDownX;
    private float mDownY;
    private long mSeekStartPosition;

    public XHLVideoView(Context context) {
        super(context);
        init(context);
    }

    public XHLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XHLVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32,
                getResources().getDisplayMetrics());

        mBackButton = new ImageView(context);
        mBackButton.setId(R.id.back);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIfCurrentIsFullscreen) {
                    exitWindowFullscreen();
                } else {
                    Activity activity = findActivity(getContext());
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                }
            }
        });
        mTopContainer.addView(mBackButton, 0, new LinearLayout.LayoutParams(size, size));

        mTitleTextView.setId(R.id.title);
        mTitleTextView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        mMuteButton = new ImageView(context);
        mMuteButton.setId(R.id.muteImg);
        mMuteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GSYVideoManager.instance().setNeedMute(!GSYVideoManager.instance().isNeedMute());
                updateMuteButton();
            }
        });
        mTopContainer.addView(mMuteButton, new LinearLayout.LayoutParams(size, size));
        updateMuteButton();
    }

    private void updateMuteButton() {
        if (mMuteButton != null) {
            mMuteButton.setImageResource(GSYVideoManager.instance().isNeedMute()
                    ? android.R.drawable.ic_lock_silent_mode : android.R.drawable.ic_lock_silent_mode_off);
        }
    }

    /** Sets the player up from the builder's options (url, title, callbacks, control listener). */
    public void setBuilder(XHLVideoOptionBuilder builder) {
        mBuilder = builder;
        if (builder != null) {
            builder.build(this);
        }
    }

    public XHLVideoOptionBuilder getBuilder() {
        return mBuilder;
    }

    /** The listener told about control changes; null for none. */
    public void setUiStateChangeInterface(PlayerUiStateChangeInterfaceImpl uiStateChangeInterface) {
        mUiStateChangeInterface = uiStateChangeInterface;
    }

    /**
     * Whether the full window opens over this activity. The player has only that kind of full
     * window (a player laid over the activity's content), so this is kept for callers to read.
     */
    public void setFullScreenInSameActivity(boolean fullScreenInSameActivity) {
        mFullScreenInSameActivity = fullScreenInSameActivity;
    }

    public boolean isFullScreenInSameActivity() {
        return mFullScreenInSameActivity;
    }

    /**
     * Turns the activity with the device while this player plays; made on first call. Null when
     * the player is not in an activity.
     */
    public OrientationUtils getOrientationUtils() {
        if (mOrientationUtils == null) {
            Activity activity = findActivity(getContext());
            if (activity != null) {
                mOrientationUtils = new OrientationUtils(activity, this);
            }
        }
        return mOrientationUtils;
    }

    /** Whether a sideways drag across the picture moves the playing video (a full width = its length). */
    public void setHorizontalSeekEnabled(boolean enabled) {
        mHorizontalSeekEnabled = enabled;
    }

    /** The seek bar's thumb; null keeps the default. */
    public void setProgressIndicatorDrawable(Drawable drawable) {
        if (drawable != null) {
            mProgressBar.setThumb(drawable);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mHorizontalSeekEnabled && mHadPrepared && isCurrentMediaListener()) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    mSeekDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float dx = Math.abs(ev.getX() - mDownX);
                    float dy = Math.abs(ev.getY() - mDownY);
                    if (dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() && dx > dy) {
                        mSeekDragging = true;
                        mSeekStartPosition = GSYVideoManager.instance().getCurrentPosition();
                        return true;
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSeekDragging) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            long duration = GSYVideoManager.instance().getDuration();
            if (duration > 0 && getWidth() > 0) {
                long target = mSeekStartPosition + (long) ((ev.getX() - mDownX) / getWidth() * duration);
                seekTo(Math.max(0, Math.min(duration, target)));
            }
            mSeekDragging = false;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            mSeekDragging = false;
        }
        return true;
    }

    /** Opens the url and plays it. */
    public void startPlay() {
        startPlayLogic();
    }

    /** Pauses playback (or a video still opening). */
    public void onPause() {
        onVideoPause();
    }

    /** Stops playback and frees the player. */
    public void onRelease() {
        release();
        if (mOrientationUtils != null) {
            mOrientationUtils.releaseListener();
            mOrientationUtils = null;
        }
    }

    /** Moves to position (ms); with resume, a paused video goes on playing from there. */
    public void seekTo(long position, boolean resume) {
        seekTo(position);
        if (resume && getCurrentState() == CURRENT_STATE_PAUSE) {
            onVideoResume();
        }
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        updateMuteButton();
        if (mUiStateChangeInterface != null) {
            mUiStateChangeInterface.changeUiToNormal();
        }
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        if (mUiStateChangeInterface != null) {
            mUiStateChangeInterface.changeUiToPreparingShow();
        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        updateMuteButton();
        if (mUiStateChangeInterface != null) {
            mUiStateChangeInterface.changeUiToPlayingShow();
        }
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        if (mUiStateChangeInterface != null) {
            mUiStateChangeInterface.changeUiToPlayingBufferingShow();
        }
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        if (mUiStateChangeInterface != null) {
            mUiStateChangeInterface.changeUiToPauseShow();
        }
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        if (mUiStateChangeInterface != null) {
            mUiStateChangeInterface.changeUiToCompleteShow();
        }
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        if (mUiStateChangeInterface != null) {
            mUiStateChangeInterface.changeUiToError();
        }
    }

    @Override
    protected void hideAllWidget() {
        super.hideAllWidget();
        if (mUiStateChangeInterface != null) {
            mUiStateChangeInterface.hideAllWidget();
        }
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
