package com.teltavia.beibei.util;

import android.media.MediaPlayer;

/**
 * The one MediaPlayer the list and detail screens share for inline video, so only one video plays
 * at a time: whoever starts a video takes it with getInstance, and release frees it for the next.
 */
public class MediaHelp {

    private static MediaPlayer mediaPlayer;

    private MediaHelp() {
    }

    public static synchronized MediaPlayer getInstance() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    /** Pauses the shared player if it is playing. */
    public static synchronized void pause() {
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            } catch (IllegalStateException e) {
                // not prepared yet: nothing is playing
            }
        }
    }

    /** Resumes the shared player after pause. */
    public static synchronized void play() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                // not prepared yet: it starts when preparation ends
            }
        }
    }

    /** Stops and frees the shared player; the next getInstance makes a new one. */
    public static synchronized void release() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // never started
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
