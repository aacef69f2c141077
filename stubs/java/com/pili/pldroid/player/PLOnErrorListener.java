/*
 * Stand-in for PLDroidPlayer's PLOnErrorListener (com.pili.pldroid.player), written for this
 * project. The stand-in player never reports errors.
 */
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    boolean onError(int errorCode, Object extraData);
}
