/* Stand-in for the GSY video player's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer): the
 * GSYVideoPlayer with a cover (thumb) view shown while the video is not playing. */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    protected final FrameLayout mThumbImageViewLayout;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mThumbImageViewLayout = new FrameLayout(context);
        // Above the picture (child 0), below the controls.
        addView(mThumbImageViewLayout, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The cover shown before playback, after the end and on an error. */
    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mThumbImageViewLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        if (mThumbImageViewLayout != null) {
            boolean showCover = state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_PREPAREING
                    || state == CURRENT_STATE_AUTO_COMPLETE || state == CURRENT_STATE_ERROR;
            mThumbImageViewLayout.setVisibility(showCover ? VISIBLE : GONE);
        }
    }
}
