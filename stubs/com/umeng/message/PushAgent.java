/*
 * Stand-in for Umeng's push SDK (its push service and servers can't run here). register stands
 * in for the push server: with a network it answers a device token made on this device, without
 * one it fails. The push service delivers a message by calling the handler set here.
 */
package com.umeng.message;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private UmengMessageHandler messageHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setDebugMode(boolean debug) {
        Log.d("PushAgent", "debug mode " + debug);
    }

    public void setNotificationPlaySound(int mode) {
        // The mode is only logged and changes nothing here, unlike the Umeng push SDK, where it
        // sets whether notifications play sound.
        Log.d("PushAgent", "sound " + mode);
    }

    public void setNotificationPlayLights(int mode) {
        Log.d("PushAgent", "lights " + mode);
    }

    public void setNotificationPlayVibrate(int mode) {
        Log.d("PushAgent", "vibrate " + mode);
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void register(IUmengRegisterCallback callback) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            callback.onFailure("-1", "no network");
            return;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        callback.onSuccess(UUID.nameUUIDFromBytes((androidId + context.getPackageName()).getBytes()).toString());
    }
}
