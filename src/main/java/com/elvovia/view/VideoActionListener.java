package com.elvovia.view;

/**
 * Player events reported by StdVideoView to the screen that holds it (set through
 * StdVideoView.setVideoActionListener).
 */
public interface VideoActionListener {

    /**
     * The user paused playback.
     *
     * @param tiny whether the player was in the tiny window
     */
    void onPause(boolean tiny);

    /**
     * Playback started.
     *
     * @param auto         true when started by startVideoAuto, false when started by a tap
     * @param fromDuration true when the tap was on the total-duration label
     */
    void start(boolean auto, boolean fromDuration);

    /**
     * The player was reset through clickExitVideo.
     *
     * @param tiny whether the player was in the tiny window
     */
    void onExit(boolean tiny);

    /**
     * The player entered (true) or left (false) fullscreen.
     */
    void onFullScreen(boolean full);

    /**
     * Playback reached the end.
     */
    void onComplete();

    /**
     * The player moved into the tiny window.
     */
    void goTiny();

    /**
     * A progress tick while playing.
     */
    void playUpdate();
}
