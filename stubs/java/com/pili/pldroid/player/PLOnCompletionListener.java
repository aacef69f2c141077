/*
 * Stand-in for PLDroidPlayer's PLOnCompletionListener (com.pili.pldroid.player), written for this
 * project. No decoding happens here, so playback never completes and the stand-in player never
 * calls it.
 */
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
