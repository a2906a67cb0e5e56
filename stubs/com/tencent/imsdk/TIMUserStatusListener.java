/* Stand-in for the Tencent IM SDK (com.tencent.imsdk), which can't be had here: user status changes. */
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
