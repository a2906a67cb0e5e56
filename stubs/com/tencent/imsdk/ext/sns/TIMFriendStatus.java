/* Stand-in for the Tencent IM SDK (com.tencent.imsdk), which can't be had here: the result of a friendship call, its code in a private field. */
package com.tencent.imsdk.ext.sns;

public class TIMFriendStatus {
    private long status;

    public TIMFriendStatus(long status) {
        this.status = status;
    }
}
