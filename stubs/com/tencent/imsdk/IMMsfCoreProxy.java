/* Stand-in for the Tencent IM SDK (com.tencent.imsdk), which can't be had here: the transport's mode. */
package com.tencent.imsdk;

public class IMMsfCoreProxy {
    private static final IMMsfCoreProxy instance = new IMMsfCoreProxy();
    private int mode;

    public static IMMsfCoreProxy get() {
        return instance;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
