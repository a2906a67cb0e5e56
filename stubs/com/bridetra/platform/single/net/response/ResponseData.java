/* Replacement for the payment platform SDK's HTTP response: the status code and the body. */
package com.bridetra.platform.single.net.response;

public class ResponseData {
    public final int code;
    public final String body;

    public ResponseData(int code, String body) {
        this.code = code;
        this.body = body;
    }

    @Override
    public String toString() {
        return code + " " + body;
    }
}
