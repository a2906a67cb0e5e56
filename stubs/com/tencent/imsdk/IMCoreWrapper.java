/* Stand-in for the Tencent IM SDK (com.tencent.imsdk), which can't be had here: the core's state: whether a user is logged in. */
package com.tencent.imsdk;

public class IMCoreWrapper {
    private static final IMCoreWrapper instance = new IMCoreWrapper();

    public static IMCoreWrapper get() {
        return instance;
    }

    public boolean isIMCoreUserInited() {
        return TIMManager.getInstance().loginUser != null;
    }
}
