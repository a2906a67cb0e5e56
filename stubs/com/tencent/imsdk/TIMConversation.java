/* Stand-in for the Tencent IM SDK (com.tencent.imsdk), which can't be had here: a conversation; sending answers with the message sent. */
package com.tencent.imsdk;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        // Sends nothing, unlike the Tencent IM SDK, which sends to its server.
        callBack.onSuccess(msg);
    }

    public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        callBack.onSuccess(msg);
    }
}
