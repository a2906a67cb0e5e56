/* Stand-in for the Tencent IM SDK (com.tencent.imsdk), which can't be had here: conversation types. */
package com.tencent.imsdk;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
