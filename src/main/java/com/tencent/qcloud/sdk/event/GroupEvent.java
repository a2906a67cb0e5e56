/*
 * Forwards the group changes that the IM SDK reports to java.util.Observable observers. The single
 * instance is created eagerly and wired in through init, which puts fresh group settings on a
 * TIMUserConfig, turns on group storage and registers this object as the group assistant listener.
 * The group add, delete and update callbacks each publish a NotifyCmd. The member join, quit and
 * update callbacks only write a debug log.
 */
package com.tencent.qcloud.sdk.event;

import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupSettings;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.ext.group.TIMGroupAssistantListener;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.group.TIMUserConfigGroupExt;
import com.tencent.qcloud.sdk.TLSChatLog;

import java.util.List;
import java.util.Observable;

public class GroupEvent extends Observable implements TIMGroupAssistantListener {

    private static GroupEvent instance = new GroupEvent();
    private final String TAG = "GroupInfo";

    public static GroupEvent getInstance() {
        return instance;
    }

    public enum NotifyType {
        REFRESH,
        ADD,
        DEL,
        UPDATE,
    }

    /**
     * data holds a TIMGroupCacheInfo for ADD and UPDATE and the group id String for DEL; this
     * class never sends REFRESH.
     */
    public class NotifyCmd {
        public final NotifyType type;
        public final Object data;

        NotifyCmd(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    private GroupEvent(){

    }

    /**
     * The group settings are set on the argument itself, while group storage and the listener are
     * set through the wrapper, and the wrapper's result is what gets returned.
     */
    public TIMUserConfig init(TIMUserConfig config) {

        TIMGroupSettings settings = new TIMGroupSettings();
        config.setGroupSettings(settings);
        return new TIMUserConfigGroupExt(config).enableGroupStorage(true).setGroupAssistantListener(this);
    }


    @Override
    public void onMemberJoin(String groupId, List<TIMGroupMemberInfo> memberInfos) {
        TLSChatLog.d("onMemberJoin:");
        for (TIMGroupMemberInfo info : memberInfos) {
        }
    }

    @Override
    public void onMemberQuit(String groupId, List<String> members) {
        TLSChatLog.d("onMemberQuit:");
    }

    @Override
    public void onMemberUpdate(String groupId, List<TIMGroupMemberInfo> memberInfos) {
        TLSChatLog.d("onMemberUpdate:");

    }

    @Override
    public void onGroupAdd(TIMGroupCacheInfo timGroupCacheInfo) {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.ADD,timGroupCacheInfo));
        TLSChatLog.d("onGroupAdd:");
    }

    @Override
    public void onGroupDelete(String groupId) {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.DEL,groupId));
        TLSChatLog.d("onGroupDelete:");
    }

    @Override
    public void onGroupUpdate(TIMGroupCacheInfo timGroupCacheInfo) {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.UPDATE,timGroupCacheInfo));
        TLSChatLog.d("onGroupUpdate:");
    }
}
