/* Stand-in for the payment platform's analytics SDK: each call is logged, nothing is sent. */
package com.bridetra.game;

import android.content.Context;
import android.util.Log;

public class DKGameSDK {
    private static final String TAG = "DKGameSDK";

    public static void init(Context context, String appKey) {
        Log.i(TAG, "init " + appKey);
    }

    public static void setAppChannel(Context context, String channel, boolean save, String appKey) {
        Log.i(TAG, "channel " + channel + " " + appKey);
    }

    public static void setAppVersionName(String versionName, String appKey) {
        Log.i(TAG, "version " + versionName + " " + appKey);
    }

    public static void setOn(Context context, String appKey) {
        Log.i(TAG, "on " + appKey);
    }

    public static void onEvent(Context context, String eventId, String label, String appKey) {
        onEvent(context, eventId, label, 1, appKey);
    }

    public static void onEvent(Context context, String eventId, String label, int count, String appKey) {
        Log.i(TAG, "event " + eventId + " " + label + " x" + count + " " + appKey);
    }

    public static void onPause(Context context, String appKey) {
        Log.i(TAG, "pause " + appKey);
    }

    public static void onResume(Context context, String appKey) {
        Log.i(TAG, "resume " + appKey);
    }
}
