/* Stand-in for the GSY video player's VideoAllCallBack (com.shuyu.gsyvideoplayer): what a player
 * reports. Each call gets the video's url, then the title and the player view (objects[0], objects[1]). */
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    /** The start button was tapped on a video that was not playing yet. */
    void onClickStartIcon(String url, Object... objects);

    /** The media is ready; playback starts unless it was paused meanwhile. */
    void onPrepared(String url, Object... objects);

    /** Playback reached the end. */
    void onAutoComplete(String url, Object... objects);

    /** The media could not be opened or played. */
    void onPlayError(String url, Object... objects);

    /** objects[1] is the full-window player. */
    void onEnterFullscreen(String url, Object... objects);

    /** objects[1] is the player the full window returned to. */
    void onQuitFullscreen(String url, Object... objects);
}
