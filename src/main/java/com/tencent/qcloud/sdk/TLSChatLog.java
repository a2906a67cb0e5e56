/*
 * Thin wrappers over android.util.Log that tag every warning, error and debug line with TAG.
 */
package com.tencent.qcloud.sdk;

import android.util.Log;

public class TLSChatLog {
    public static final String TAG = "TLSChat";

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
