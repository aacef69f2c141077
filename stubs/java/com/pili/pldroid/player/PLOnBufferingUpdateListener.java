/*
 * Stand-in for PLDroidPlayer's PLOnBufferingUpdateListener (com.pili.pldroid.player), written for
 * this project. No decoding happens here, so the stand-in player never calls it.
 */
package com.pili.pldroid.player;

public interface PLOnBufferingUpdateListener {
    void onBufferingUpdate(int percent);
}
