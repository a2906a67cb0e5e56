/* Replacement for the payment platform SDK's request builder: each request is the JSON of its arguments. */
package com.bridetra.platform.single.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequestBuilder {
    private static final ApiRequestBuilder instance = new ApiRequestBuilder();

    public static ApiRequestBuilder getInstance() {
        return instance;
    }

    public String buildMakeOrderRequest(String gameId, String orderId, String price, String productName,
            String payType, String productId, String extraInfo) {
        return json("gameid", gameId, "orderid", orderId, "price", price, "productname", productName,
                "paytype", payType, "productid", productId, "extrainfo", extraInfo);
    }

    public String buildRecommendStatRequest(String gameId, String gameName, String packageName, int isRecommend) {
        return json("gameid", gameId, "gamename", gameName, "packagename", packageName, "isrecommend", isRecommend);
    }

    private static String json(Object... namesAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < namesAndValues.length; i += 2) {
                json.put((String) namesAndValues[i], namesAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }
}
