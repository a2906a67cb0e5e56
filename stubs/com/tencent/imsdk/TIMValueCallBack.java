/* Stand-in for the Tencent IM SDK (com.tencent.imsdk), which can't be had here: the answer to a call, with its value. */
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T value);
}
