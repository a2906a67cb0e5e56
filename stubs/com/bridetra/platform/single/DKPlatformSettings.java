/* Stand-in for the payment platform SDK: its settings. */
package com.bridetra.platform.single;

public class DKPlatformSettings {
    public enum SdkMode {
        SDK_PAY
    }
}
