/*
 * Events the app receives from the IM layer: connection state, signature expiry, refreshes, forced
 * logout, friend changes, and new or revoked messages. TLSChatHelper keeps the one instance passed
 * to init.
 */
package com.tencent.qcloud.sdk;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSNSChangeInfo;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.List;

public interface TLSChatCallBack {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String wifi);

    void onUserSigExpired();

    void onRefreshConversation(List<TIMConversation> conversations);

    void onRefresh();

    /**
     * 被其他登录
     */
    void onForceOffline();

    /**
     * 好友关系链被修改
     */
    void OnAddFriends(List<TIMUserProfile> users);

    void OnDelFriends(List<String> identifiers);

    void OnFriendProfileUpdate(List<TIMUserProfile> profiles);

    void OnAddFriendReqs(List<TIMSNSChangeInfo> reqs);


    /**
     * In the helper's update this is the only method called, and its boolean result is ignored
     * there.
     */
    boolean onNewMessages(TIMMessage msg);

    void onMessageRevoked(TIMMessageLocator locator);
}
