/* Stand-in for the GSY video player's GSYVideoManager (com.shuyu.gsyvideoplayer): the one shared
 * android.media.MediaPlayer. A player view that starts takes it over (the previous view goes back
 * to its normal state); it holds audio focus while playing and pauses when focus is lost. */
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

/**
 * This stub plays through android.media.MediaPlayer on the calling thread; the library's manager
 * uses an IJK player core by default and runs prepare and release on its own handler thread.
 */
public class GSYVideoManager {

    private static GSYVideoManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private GSYVideoView listener;
    private AudioManager audioManager;
    private boolean needMute;

    private final AudioManager.OnAudioFocusChangeListener focusListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(final int focusChange) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (focusChange < 0 && listener != null) {
                                // Another player took the sound (for good or for a while).
                                listener.onVideoPause();
                            }
                        }
                    });
                }
            };

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    /** Pauses the video that is playing, if any. */
    public static void onPause() {
        GSYVideoView current = instance().listener;
        if (current != null) {
            current.onVideoPause();
        }
    }

    /** Stops and frees the shared player; its view goes back to the normal state. */
    public static void releaseAllVideos() {
        instance().releaseMediaPlayer();
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
        applyVolume();
    }

    public boolean isNeedMute() {
        return needMute;
    }

    /** The view that owns the shared player, or null. */
    public GSYVideoView listener() {
        return listener;
    }

    /** Hands the playing media to another view (full window and back); the picture follows. */
    public void setListener(GSYVideoView view) {
        // The library keeps a separate last listener for going back from full screen; this stub
        // keeps only one owner, so the view set here simply replaces it.
        listener = view;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(view == null ? null : view.getSurface());
        }
    }

    /** Opens url for view; view is told through onPrepared / onError / onAutoCompletion / onInfo. */
    public void prepare(final GSYVideoView view, String url) {
        releaseMediaPlayer();
        listener = view;
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build());
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp == mediaPlayer && listener != null) {
                    applyVolume();
                    listener.onPrepared();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mediaPlayer && listener != null) {
                    abandonFocus();
                    listener.onAutoCompletion();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    failed(what, extra);
                }
                return true;
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer && listener != null) {
                    listener.onInfo(what, extra);
                }
                return false;
            }
        });
        try {
            Context context = view.getContext().getApplicationContext();
            if (url.startsWith("content:") || url.startsWith("android.resource:")) {
                player.setDataSource(context, Uri.parse(url));
            } else {
                player.setDataSource(url);
            }
            player.setSurface(view.getSurface());
            player.prepareAsync();
        } catch (Exception e) {
            // Reported after this call returns, as a failure from the player itself would be.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (player == mediaPlayer) {
                        failed(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                    }
                }
            });
        }
    }

    public void start() {
        if (mediaPlayer != null) {
            requestFocus();
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void seekTo(long position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo((int) position);
        }
    }

    public long getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    /** Shows the picture on surface, when it belongs to the owning view. */
    public void setDisplay(GSYVideoView view, Surface surface) {
        if (mediaPlayer != null && view == listener) {
            mediaPlayer.setSurface(surface);
        }
    }

    private void failed(int what, int extra) {
        GSYVideoView view = listener;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        abandonFocus();
        if (view != null) {
            view.onError(what, extra);
        }
    }

    private void releaseMediaPlayer() {
        GSYVideoView old = listener;
        listener = null;
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // not started yet
            }
            player.release();
        }
        abandonFocus();
        if (old != null) {
            old.onVideoReset();
        }
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            float volume = needMute ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    private void requestFocus() {
        if (listener == null) {
            return;
        }
        if (audioManager == null) {
            audioManager = (AudioManager) listener.getContext().getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager != null) {
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    private void abandonFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }
}
