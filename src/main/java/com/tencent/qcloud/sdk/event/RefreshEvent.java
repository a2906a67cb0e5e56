/*
 * A process-wide Observable that forwards the IM SDK's refresh callbacks once init has set it as
 * the config's refresh listener.
 */
package com.tencent.qcloud.sdk.event;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMUserConfig;

import java.util.List;
import java.util.Observable;

/**
 * 数据刷新通知，上层界面可以订阅此事件
 */
public class RefreshEvent extends Observable implements TIMRefreshListener {

    private static final RefreshEvent instance = new RefreshEvent();

    private RefreshEvent() {
    }

    public static RefreshEvent getInstance() {
        return instance;
    }

    public void init(TIMUserConfig config) {
        config.setRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        setChanged();
        // Observers receive null here and a list from onRefreshConversation, so the argument tells
        // the two kinds of refresh apart.
        notifyObservers();
    }

    /**
     * Observers get the refreshed conversations.
     */
    @Override
    public void onRefreshConversation(List<TIMConversation> conversations) {
        setChanged();
        notifyObservers(conversations);
    }
}
