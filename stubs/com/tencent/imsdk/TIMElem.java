/* Stand-in for the Tencent IM SDK (com.tencent.imsdk), which can't be had here: an element of a message. */
package com.tencent.imsdk;

public abstract class TIMElem {
}
