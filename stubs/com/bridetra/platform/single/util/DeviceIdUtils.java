/* Replacement for the payment platform SDK's device id: the Android ID. */
package com.bridetra.platform.single.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdUtils {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
