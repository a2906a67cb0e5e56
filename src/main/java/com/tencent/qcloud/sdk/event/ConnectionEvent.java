/*
 * Relays the IM SDK's long-connection callbacks to java.util.Observable observers. A caller gets
 * the single instance from getInstance and passes a TIMUserConfig to init, so the SDK reports
 * connection changes to it. Each callback then sends every registered observer a ConnectionStatus
 * that describes the new state.
 */
package com.tencent.qcloud.sdk.event;

import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMUserConfig;

import java.util.Observable;

/**
 * @Desc 用于监听长连接建立情况
 */

public class ConnectionEvent extends Observable implements TIMConnListener {

    /**
     * Volatile, so a thread that reads this outside the lock in getInstance sees a fully
     * constructed object.
     */
    private volatile static ConnectionEvent instance = null;

    /**
     * 长连接状态枚举
     */
    public enum ConnectionStatusType {
        CS_CONNECTED,   //已连接
        CS_DISCONNECTED,    //已断开
        CS_WIFI_NEED_AUTH   //WiFi需要认证
    }

    private ConnectionEvent() {
    }

    public static ConnectionEvent getInstance() {
        if (instance == null) {
            synchronized (ConnectionEvent.class) {
                if (instance == null) {
                    instance = new ConnectionEvent();
                }
            }
        }

        return instance;
    }

    public void init(TIMUserConfig config) {
        config.setConnectionListener(this);
    }

    @Override
    public void onConnected() {
        // Observable.notifyObservers does nothing unless the changed flag is set, so each callback
        // sets it first; notifying clears it again.
        setChanged();
        notifyObservers(new ConnectionStatus(ConnectionStatusType.CS_CONNECTED, 0, null));
    }

    @Override
    public void onDisconnected(int code, String desc) {
        setChanged();
        notifyObservers(new ConnectionStatus(ConnectionStatusType.CS_DISCONNECTED, code, desc));
    }

    @Override
    public void onWifiNeedAuth(String name) {
        setChanged();
        // The network name passed in is not forwarded; observers get only the type, with code 0
        // and a null message.
        notifyObservers(new ConnectionStatus(ConnectionStatusType.CS_WIFI_NEED_AUTH, 0, null));
    }

    /**
     * 封装长连接状态类
     */
    public class ConnectionStatus {
        public final ConnectionStatusType type;
        public final int errorCode;
        public final String errorMsg;

        public ConnectionStatus(ConnectionStatusType type, int errorCode, String errorMsg) {
            this.type = type;
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }
    }
}
