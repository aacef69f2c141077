/*
 * Stand-in for ByteDance AppLog's InitConfig (com.bytedance.applog), written for this project:
 * holds the settings the app gives before AppLog.init, readable through getters.
 */
package com.bytedance.applog;

public class InitConfig {
    private final String aid;
    private final String channel;
    private int uriConfig;
    private boolean autoTrackEnabled;
    private boolean logEnable;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
        this.autoTrackEnabled = autoTrackEnabled;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public String getAid() { return aid; }

    public String getChannel() { return channel; }

    public int getUriConfig() { return uriConfig; }

    public boolean isAutoTrackEnabled() { return autoTrackEnabled; }

    public boolean isLogEnable() { return logEnable; }
}
