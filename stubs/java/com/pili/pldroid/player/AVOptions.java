/*
 * Stand-in for PLDroidPlayer's AVOptions (com.pili.pldroid.player), written for this project: a
 * map of integer player options, readable back with getInteger. The stand-in player does not act
 * on them.
 */
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    public static final String KEY_MEDIACODEC = "mediacodec";
    public static final String KEY_FAST_OPEN = "fast-open";
    public static final String KEY_PREPARE_TIMEOUT = "prepare-timeout";

    private final Map<String, Integer> integers = new HashMap<>();

    public AVOptions() {
    }

    public void setInteger(String key, int value) {
        integers.put(key, value);
    }

    public int getInteger(String key, int defaultValue) {
        Integer v = integers.get(key);
        return v == null ? defaultValue : v;
    }
}
