/*
 * Single shared entry point over the Tencent IM SDK that the app uses to initialise it, log in and
 * out, send text or custom messages, and receive new messages. init stores the app's
 * TLSChatCallBack. doLogin hands the SDK a TIMUserConfig wired to the event singletons before
 * logging in. attachObservers registers this helper on those same singletons, so update can pass
 * incoming messages on to the callback. Until init has stored a callback, update drops every
 * event.
 */
package com.tencent.qcloud.sdk;

import android.content.Context;
import android.util.Log;

import com.tencent.imsdk.IMCoreWrapper;
import com.tencent.imsdk.IMMsfCoreProxy;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.sdk.business.InitBusiness;
import com.tencent.qcloud.sdk.business.LoginBusiness;
import com.tencent.qcloud.sdk.event.ConnectionEvent;
import com.tencent.qcloud.sdk.event.FriendshipEvent;
import com.tencent.qcloud.sdk.event.GroupEvent;
import com.tencent.qcloud.sdk.event.MessageEvent;
import com.tencent.qcloud.sdk.event.RefreshEvent;
import com.tencent.qcloud.sdk.event.UserStatusEvent;

import java.util.Observable;
import java.util.Observer;

public class TLSChatHelper implements Observer{
    private static final String TAG = "TLSChatHelper";
    private TLSChatCallBack callBack = null;
    /**
     * volatile makes sure another thread never sees the reference before construction has
     * finished, which the double-checked locking in getInstance depends on.
     */
    private static volatile TLSChatHelper instance = null;

    private TLSChatHelper() {
    }

    /**
     * 获取实例
     */
    public static TLSChatHelper getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both passed the outer check from each creating one.
        if (instance == null) {
            synchronized (TLSChatHelper.class) {
                if (instance == null) {
                    instance = new TLSChatHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化IM SDK
     */
    public boolean init(Context context, int logLvl,TLSChatCallBack callBack) {
        // Each call replaces the callback held by the singleton, so only the most recent one
        // receives events.
        this.callBack = callBack;

        IMMsfCoreProxy.get().setMode(1);

        boolean suc = InitBusiness.initImsdk(context, logLvl);
        Log.e(TAG,"init sdk:"+suc);
        return suc;
    }
    /**
     * 登录
     */
    public void doLogin(String id, String sig, TIMCallBack callBack) {
        TIMUserConfig userConfig = new TIMUserConfig();

        // The friendship, group and message setups return a config that is reassigned, while the
        // first three calls' return values are not used. The config must be set before loginIm so
        // the listeners are active for the session.
        UserStatusEvent.getInstance().init(userConfig);
        ConnectionEvent.getInstance().init(userConfig);
        RefreshEvent.getInstance().init(userConfig);
        userConfig = FriendshipEvent.getInstance().init(userConfig);
        userConfig = GroupEvent.getInstance().init(userConfig);
        userConfig = MessageEvent.getInstance().init(userConfig);
        TIMManager.getInstance().setUserConfig(userConfig);

        LoginBusiness.loginIm(id, sig, callBack);
    }

    public void doLogout(TIMCallBack callBack) {
        LoginBusiness.logout(callBack);
    }

    public void sendMsg(String targetId,String strMsg,boolean isToRoom, TIMValueCallBack<TIMMessage> callBack){
        // isToRoom picks a group conversation over a one-to-one conversation for targetId. An
        // Invalid type means no usable conversation, which is only logged, and the callback is
        // never called.
        TIMConversation conversation = TIMManager.getInstance().getConversation(isToRoom ? TIMConversationType.Group : TIMConversationType.C2C, targetId);
        if (conversation.getType() != TIMConversationType.Invalid) {
            TIMMessage msg = new TIMMessage();
            TIMTextElem elem = new TIMTextElem();
            elem.setText(strMsg);
            // A non-zero result from addElement means the element was refused. The method returns
            // without sending, so the caller's callback gets no reply.
            if (msg.addElement(elem) != 0) {
                Log.e(TAG, "addElement failed");
                return;
            }

            conversation.sendMessage(msg, callBack);
        } else {
            Log.e(TAG, "Invalid:" + IMCoreWrapper.get().isIMCoreUserInited());
        }
    }

    /**
     * Same routing as sendMsg, but the text travels as raw bytes in the platform default charset
     * and goes through sendOnlineMessage instead of sendMessage.
     */
    public void sendCustomMsg(String targetId,String strMsg,boolean isToRoom, TIMValueCallBack<TIMMessage> callBack){
        TIMConversation conversation = TIMManager.getInstance().getConversation(isToRoom ? TIMConversationType.Group : TIMConversationType.C2C, targetId);
        if (conversation.getType() != TIMConversationType.Invalid) {
            TIMMessage msg = new TIMMessage();
            TIMCustomElem elem = new TIMCustomElem();
            elem.setData(strMsg.getBytes());
            if (msg.addElement(elem) != 0) {
                Log.e(TAG, "addElement failed");
                return;
            }

            conversation.sendOnlineMessage(msg, callBack);
        } else {
            Log.e(TAG, "Invalid:" + IMCoreWrapper.get().isIMCoreUserInited());
        }
    }

    /**
     * Only after this call does update receive events. detachObservers removes the same
     * registrations.
     */
    public void attachObservers(){
        ConnectionEvent.getInstance().addObserver(this);
        FriendshipEvent.getInstance().addObserver(this);
        GroupEvent.getInstance().addObserver(this);
        MessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        UserStatusEvent.getInstance().addObserver(this);
        ConnectionEvent.getInstance().addObserver(this);
    }

    public void detachObservers(){
        ConnectionEvent.getInstance().deleteObserver(this);
        FriendshipEvent.getInstance().deleteObserver(this);
        GroupEvent.getInstance().deleteObserver(this);
        MessageEvent.getInstance().deleteObserver(this);
        RefreshEvent.getInstance().deleteObserver(this);
        UserStatusEvent.getInstance().deleteObserver(this);
        ConnectionEvent.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (callBack == null){
            return;
        }

        if(observable instanceof ConnectionEvent) {

        }else if(observable instanceof FriendshipEvent) {

        } else if(observable instanceof GroupEvent) {
        } else if(observable instanceof MessageEvent) {
            if (data instanceof TIMMessage){
                callBack.onNewMessages((TIMMessage) data);
            }
        } else if(observable instanceof RefreshEvent) {

        } else if(observable instanceof UserStatusEvent) {
        }
    }
}
