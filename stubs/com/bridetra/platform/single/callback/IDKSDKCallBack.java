/* Stand-in for the payment platform SDK: the answer to a platform call, as JSON. */
package com.bridetra.platform.single.callback;

public interface IDKSDKCallBack {
    void onResponse(String jsonString);
}
