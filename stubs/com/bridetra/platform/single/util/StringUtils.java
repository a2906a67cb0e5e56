/* Replacement for the payment platform SDK's string helper. */
package com.bridetra.platform.single.util;

public class StringUtils {
    /** The text, or "" for none. */
    public static String isValid(String text) {
        return text == null ? "" : text;
    }
}
