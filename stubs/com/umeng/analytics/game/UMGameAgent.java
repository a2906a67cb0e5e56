/* Stand-in for Umeng's game analytics: a payment is logged, not sent. */
package com.umeng.analytics.game;

import android.util.Log;

public class UMGameAgent {
    public static void pay(double money, String item, int number, double price, int source) {
        Log.i("UMGameAgent", "pay " + money + " " + item + " x" + number + " at " + price + " from " + source);
    }
}
