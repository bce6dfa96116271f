package com.teltavia.videocomponet.interfaceimpl;

/**
 * What an XHLVideoView tells about its controls: one call for each state the player shows and
 * one when it hides its controls during playback. Each call comes after the player changed its
 * own controls. Subclass it and override the calls wanted; the others do nothing.
 */
public class PlayerUiStateChangeInterfaceImpl {

    /** Back to the start state: cover and start button shown. */
    public void changeUiToNormal() {
    }

    /** The video is opening. */
    public void changeUiToPreparingShow() {
    }

    /** Playing with the controls shown. */
    public void changeUiToPlayingShow() {
    }

    /** Playing but waiting for data. */
    public void changeUiToPlayingBufferingShow() {
    }

    /** Paused. */
    public void changeUiToPauseShow() {
    }

    /** Played to the end. */
    public void changeUiToCompleteShow() {
    }

    /** The video could not be played. */
    public void changeUiToError() {
    }

    /** The controls were hidden while playing. */
    public void hideAllWidget() {
    }
}
