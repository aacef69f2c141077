/*
 * Stand-in for PLDroidPlayer's PLOnVideoSizeChangedListener (com.pili.pldroid.player), written
 * for this project. No video is decoded, so the stand-in player never calls it.
 */
package com.pili.pldroid.player;

public interface PLOnVideoSizeChangedListener {
    void onVideoSizeChanged(int width, int height);
}
