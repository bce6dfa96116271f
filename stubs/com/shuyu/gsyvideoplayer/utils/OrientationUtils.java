/* Stand-in for the GSY video player's OrientationUtils (com.shuyu.gsyvideoplayer): while enabled
 * and the player is playing, turns the activity to follow the device (portrait / landscape), read
 * from android.view.OrientationEventListener. */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * Unlike the library's class, this stub turns the activity without checking the system auto-rotate
 * setting, and has no resolveByClick for turning it on a tap.
 */
public class OrientationUtils {

    private final OrientationEventListener listener;
    private boolean enable = true;

    public OrientationUtils(final Activity activity, final GSYVideoPlayer player) {
        listener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (!enable || rotation == ORIENTATION_UNKNOWN || !player.isInPlayingState()) {
                    return;
                }
                int wanted;
                if (rotation >= 300 || rotation <= 60) {
                    wanted = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else if (rotation >= 240) {
                    wanted = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else if (rotation >= 60 && rotation <= 120) {
                    wanted = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else {
                    return;
                }
                if (activity.getRequestedOrientation() != wanted) {
                    activity.setRequestedOrientation(wanted);
                }
            }
        };
        listener.enable();
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        if (enable) {
            listener.enable();
        } else {
            listener.disable();
        }
    }

    public void releaseListener() {
        listener.disable();
    }
}
