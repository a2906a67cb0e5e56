/* Stand-in for the Tencent IM SDK (com.tencent.imsdk), which can't be had here: the settings of a logged-in user, the listeners among them. */
package com.tencent.imsdk;

public class TIMUserConfig {
    TIMUserStatusListener userStatusListener;
    TIMConnListener connectionListener;
    TIMRefreshListener refreshListener;
    TIMGroupSettings groupSettings;

    public TIMUserConfig() {
    }

    /** The extension configs start from the config that they extend. */
    protected TIMUserConfig(TIMUserConfig base) {
        userStatusListener = base.userStatusListener;
        connectionListener = base.connectionListener;
        refreshListener = base.refreshListener;
        groupSettings = base.groupSettings;
    }

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
        // Kept but never called here; the Tencent IM SDK calls it on forced logout.
        userStatusListener = listener;
        return this;
    }

    public TIMUserConfig setConnectionListener(TIMConnListener listener) {
        connectionListener = listener;
        return this;
    }

    public TIMUserConfig setRefreshListener(TIMRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public TIMUserConfig setGroupSettings(TIMGroupSettings settings) {
        groupSettings = settings;
        return this;
    }
}
