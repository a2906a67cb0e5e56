/* Replacement for the payment platform SDK's HTTP callback. */
package com.bridetra.platform.single.net;

import com.bridetra.platform.single.net.response.ResponseData;

public interface HttpCallback {
    enum RequestStatus {
        STARTED, FINISHED
    }

    void onError(int requestType, int errorCode, int requestId, String errorInfo);

    void onResponse(int requestType, ResponseData responseData, int requestId);

    void onProgress(long done, long total, int requestId);

    void onStatus(RequestStatus requestStatus, int requestId);
}
