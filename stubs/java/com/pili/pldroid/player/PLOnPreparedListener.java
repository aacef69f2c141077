/*
 * Stand-in for PLDroidPlayer's PLOnPreparedListener (com.pili.pldroid.player), written for this
 * project. No stream is opened, so the stand-in player never calls it.
 */
package com.pili.pldroid.player;

public interface PLOnPreparedListener {
    void onPrepared(int preparedTime);
}
