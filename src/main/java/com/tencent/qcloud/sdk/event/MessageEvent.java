/*
 * A process-wide Observable that passes each message the IM SDK delivers on to its observers. init
 * registers this object with TIMManager and returns the config wrapped for message extensions.
 */
package com.tencent.qcloud.sdk.event;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.ext.message.TIMUserConfigMsgExt;

import java.util.List;
import java.util.Observable;

/**
 * 消息通知事件，上层界面可以订阅此事件
 */
public class MessageEvent extends Observable implements TIMMessageListener {

    private static final MessageEvent instance = new MessageEvent();

    private MessageEvent() {
    }

    public static MessageEvent getInstance() {
        return instance;
    }

    /**
     * Registers for new messages; returns the message-extension wrapper of config.
     */
    public TIMUserConfig init(TIMUserConfig config) {
        TIMManager.getInstance().addMessageListener(this);
        return new TIMUserConfigMsgExt(config);
    }

    /**
     * Each message reaches the observers on its own.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        // setChanged runs before every notify because notifyObservers clears the flag. Observers
        // get one TIMMessage per call, and an empty list notifies no one.
        for (TIMMessage item : list) {
            setChanged();
            notifyObservers(item);
        }
        return false;
    }
}
