/* Stand-in for the Tencent IM SDK (com.tencent.imsdk), which can't be had here: the client.
 * init succeeds; login records the user, connects (the connection listener hears it, the refresh
 * listener gets the user's data) and answers onSuccess; logout forgets the user. A conversation
 * asked for while no user is logged in is Invalid. */
package com.tencent.imsdk;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    String loginUser;
    private TIMUserConfig userConfig = new TIMUserConfig();
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    public static TIMManager getInstance() {
        return instance;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        return true;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void login(String identifier, String userSig, TIMCallBack callBack) {
        loginUser = identifier;
        // Ignores the signature and always succeeds at once, unlike the Tencent IM SDK, which
        // checks it with its server and answers later.
        if (userConfig.connectionListener != null) {
            userConfig.connectionListener.onConnected();
        }
        if (userConfig.refreshListener != null) {
            userConfig.refreshListener.onRefresh();
        }
        callBack.onSuccess();
    }

    public void logout(TIMCallBack callBack) {
        loginUser = null;
        callBack.onSuccess();
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(loginUser == null ? TIMConversationType.Invalid : type, peer);
    }
}
