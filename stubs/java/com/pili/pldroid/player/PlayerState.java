/*
 * Stand-in for PLDroidPlayer's PlayerState (com.pili.pldroid.player), written for this project:
 * the play states the stand-in player moves through.
 */
package com.pili.pldroid.player;

public enum PlayerState {
    IDLE,
    PREPARING,
    PLAYING,
    PAUSED
}
