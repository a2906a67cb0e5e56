/*
 * A process-wide Observable that turns the IM SDK's friendship callbacks into one stream of
 * NotifyCmd objects. init must wrap the user configuration so that the SDK calls this listener.
 * Each callback then marks the object changed and notifies every observer synchronously, on the
 * calling thread. The command carries the callback's type and the list the SDK passed in.
 */
package com.tencent.qcloud.sdk.event;

import com.tencent.imsdk.TIMSNSChangeInfo;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.ext.sns.TIMFriendshipProxyListener;
import com.tencent.imsdk.ext.sns.TIMUserConfigSnsExt;

import java.util.List;
import java.util.Observable;

/**
 * 好友关系链变更通知，上层界面可以订阅此事件
 */
public class FriendshipEvent extends Observable implements TIMFriendshipProxyListener {

    private static final FriendshipEvent instance = new FriendshipEvent();

    public enum NotifyType {
        ADD,
        DEL,
        PROFILE_UPDATE,
        ADD_REQ,
    }

    /**
     * data is the list that the SDK reported: profiles for ADD and PROFILE_UPDATE, identifiers for
     * DEL, change infos for ADD_REQ.
     */
    public class NotifyCmd {
        /**
         * NotifyCmd is an inner class, not a static one, so each command keeps a reference to the
         * singleton.
         */
        public final NotifyType type;
        public final Object data;

        NotifyCmd(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    private FriendshipEvent() {
    }

    public static FriendshipEvent getInstance() {
        return instance;
    }

    /**
     * Returns the friendship-extension wrapper of config, on which the proxy listener is set.
     */
    public TIMUserConfig init(TIMUserConfig config) {
        return new TIMUserConfigSnsExt(config).setFriendshipProxyListener(this);
    }

    private void notifyChange(NotifyType type, Object data) {
        // notifyObservers does nothing unless setChanged was called first, and it clears the flag
        // afterwards, so both steps are needed for every notification.
        setChanged();
        notifyObservers(new NotifyCmd(type, data));
    }

    @Override
    public void OnAddFriends(List<TIMUserProfile> users) {
        notifyChange(NotifyType.ADD, users);
    }

    @Override
    public void OnDelFriends(List<String> identifiers) {
        notifyChange(NotifyType.DEL, identifiers);
    }

    @Override
    public void OnFriendProfileUpdate(List<TIMUserProfile> profiles) {
        notifyChange(NotifyType.PROFILE_UPDATE, profiles);
    }

    @Override
    public void OnAddFriendReqs(List<TIMSNSChangeInfo> reqs) {
        notifyChange(NotifyType.ADD_REQ, reqs);
    }
}
