/* Replacement for the payment platform SDK's addresses: the statistics address. */
package com.bridetra.platform.single.util;

public class Urls {
    public static final String STAT_ACTION_URL = "http://gamesdk.m.bridetra.com/standalone/ActionStatistics";
}
