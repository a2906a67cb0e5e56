/* Replacement for the payment platform SDK's SIM helper: the operator of the network. */
package com.bridetra.platform.single.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.bridetra.platform.single.core.AppConfig;

public class SimUtils {
    public static String getNetworkInfo() {
        Context context = AppConfig.getInstance().getContext();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getNetworkOperator();
    }
}
