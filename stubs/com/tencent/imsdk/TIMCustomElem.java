/* Stand-in for the Tencent IM SDK (com.tencent.imsdk), which can't be had here: an element of the app's own data. */
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {
    private byte[] data;

    public void setData(byte[] data) {
        this.data = data;
    }
}
