/*
 * Replacement for the payment platform SDK's HTTP client: on a background thread it POSTs the
 * data, or GETs where there is none, and answers onResponse or onError. The JVM's proxy settings
 * (http.proxyHost, http.proxyPort) decide where a request goes.
 */
package com.bridetra.platform.single.net;

import com.bridetra.platform.single.net.response.ResponseData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpClient {
    private static final HttpClient instance = new HttpClient();
    private final AtomicInteger nextId = new AtomicInteger();

    public static HttpClient getInstance() {
        return instance;
    }

    public void sendRequest(final String url, final int requestType, final String data, final HttpCallback callback) {
        final int requestId = nextId.incrementAndGet();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    if (data != null) {
                        conn.setDoOutput(true);
                        conn.setRequestMethod("POST");
                        OutputStream out = conn.getOutputStream();
                        out.write(data.getBytes("utf-8"));
                        out.close();
                    }
                    int code = conn.getResponseCode();
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                    callback.onResponse(requestType, new ResponseData(code, body.toString("utf-8")), requestId);
                } catch (Exception e) {
                    callback.onError(requestType, -1, requestId, String.valueOf(e));
                }
            }
        }).start();
    }
}
