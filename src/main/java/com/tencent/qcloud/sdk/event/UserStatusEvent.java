/*
 * Turns the IM SDK's user status callbacks into java.util.Observable notifications. After
 * getInstance and init register the single instance on a TIMUserConfig, a forced offline or an
 * expired user signature each notify every observer. The argument they receive is the matching
 * UserStatus value itself, not a wrapper object.
 */
package com.tencent.qcloud.sdk.event;

import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;

import java.util.Observable;

public class UserStatusEvent extends Observable implements TIMUserStatusListener {

    private volatile static UserStatusEvent instance = null;

    /**
     * 用户状态枚举
     */
    public enum UserStatus {
        US_FORCE_OFFLINE,   //被踢下线
        US_USER_SIG_EXPIRED //用户签名过期
    }

    private UserStatusEvent() {
    }

    public static UserStatusEvent getInstance() {
        if (instance == null) {
            synchronized (UserStatusEvent.class) {
                if (instance == null) {
                    instance = new UserStatusEvent();
                }
            }
        }

        return instance;
    }

    public void init(TIMUserConfig config) {
        config.setUserStatusListener(this);
    }

    @Override
    public void onForceOffline() {
        // setChanged must come before each notify, or Observable skips the observers.
        setChanged();
        notifyObservers(UserStatus.US_FORCE_OFFLINE);
    }

    @Override
    public void onUserSigExpired() {
        setChanged();
        notifyObservers(UserStatus.US_USER_SIG_EXPIRED);
    }
}
