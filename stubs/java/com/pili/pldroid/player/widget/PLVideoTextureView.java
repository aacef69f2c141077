/*
 * Stand-in for PLDroidPlayer's PLVideoTextureView (com.pili.pldroid.player.widget), written for
 * this project. No video is fetched or decoded and nothing is drawn: the view keeps the video
 * path, options, aspect-ratio choice, volume, seek position and play state
 * (IDLE -> PREPARING after setVideoPath -> PLAYING/PAUSED; stopPlayback -> IDLE). Duration is
 * unknown (0) and the listeners are stored but never called.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.PlayerState;

import java.util.HashMap;
import java.util.Map;

public class PLVideoTextureView extends FrameLayout {
    public static final int ASPECT_RATIO_ORIGIN = 0;
    public static final int ASPECT_RATIO_FIT_PARENT = 1;
    public static final int ASPECT_RATIO_PAVED_PARENT = 2;

    private String videoPath;
    private Map<String, String> headers = new HashMap<>();
    private AVOptions avOptions;
    private int displayAspectRatio = ASPECT_RATIO_ORIGIN;
    private PlayerState state = PlayerState.IDLE;
    private long position;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private View bufferingIndicator;
    private PLOnBufferingUpdateListener onBufferingUpdateListener;
    private PLOnCompletionListener onCompletionListener;
    private PLOnPreparedListener onPreparedListener;
    private PLOnErrorListener onErrorListener;
    private PLOnVideoSizeChangedListener onVideoSizeChangedListener;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only stores the path and headers and opens no stream, so the state stays PREPARING until
     * start() and onPrepared is never called, unlike PLDroidPlayer, which prepares in the
     * background and reports through that listener.
     */
    public void setVideoPath(String path, Map<String, String> headers) {
        this.videoPath = path;
        this.headers = headers == null ? new HashMap<String, String>() : new HashMap<>(headers);
        this.position = 0;
        this.state = path == null ? PlayerState.IDLE : PlayerState.PREPARING;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setAVOptions(AVOptions options) {
        this.avOptions = options;
    }

    public AVOptions getAVOptions() {
        return avOptions;
    }

    public void setDisplayAspectRatio(int ratio) {
        this.displayAspectRatio = ratio;
    }

    public int getDisplayAspectRatio() {
        return displayAspectRatio;
    }

    /**
     * Stored only, never shown or hidden, unlike PLDroidPlayer, which displays this view while
     * buffering.
     */
    public void setBufferingIndicator(View view) {
        this.bufferingIndicator = view;
    }

    /**
     * Marks PLAYING without decoding or drawing anything, so the position moves only through
     * seekTo, unlike PLDroidPlayer, where it advances as the video plays.
     */
    public void start() {
        if (videoPath != null) {
            state = PlayerState.PLAYING;
        }
    }

    public void pause() {
        if (state == PlayerState.PLAYING) {
            state = PlayerState.PAUSED;
        }
    }

    public void stopPlayback() {
        state = PlayerState.IDLE;
        position = 0;
    }

    public boolean isPlaying() {
        return state == PlayerState.PLAYING;
    }

    public PlayerState getPlayerState() {
        return state;
    }

    public void seekTo(long msec) {
        position = Math.max(0, msec);
    }

    public long getCurrentPosition() {
        return position;
    }

    /** Unknown without decoding: always 0. */
    public long getDuration() {
        return 0;
    }

    public void setVolume(float left, float right) {
        this.leftVolume = left;
        this.rightVolume = right;
    }

    public float getLeftVolume() {
        return leftVolume;
    }

    public float getRightVolume() {
        return rightVolume;
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
        this.onBufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        this.onVideoSizeChangedListener = listener;
    }
}
