/* Replacement for the payment platform SDK's settings: the app id, key and channel id, which the app sets. */
package com.bridetra.platform.single.setting;

public class DKSingleSDKSettings {
    public static String SDK_APPID = "";
    public static String SDK_APPKEY = "";
    public static String SDK_CHANNELID = "";
}
