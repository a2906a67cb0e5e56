/*
 * Stand-in for the payment platform SDK's billing and sign-in service, which can't be had here.
 * init answers success, sign-in makes the player a guest of this device, exit is confirmed at
 * once, and the pay center answers unpaid (the player cancelled) unless a test has set it paid.
 */
package com.bridetra.platform.single;

import android.app.Activity;
import android.content.Context;

import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.core.AppConfig;
import com.bridetra.platform.single.core.LoginManager;
import com.bridetra.platform.single.item.GamePropsInfo;
import com.bridetra.platform.single.stats.StatisticsManager;
import com.bridetra.platform.single.util.DeviceIdUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DKPlatform {
    private static final DKPlatform instance = new DKPlatform();
    private boolean paid = false;

    public static DKPlatform getInstance() {
        return instance;
    }

    /** For tests only: makes the pay center answer paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void init(Activity activity, boolean landscape, DKPlatformSettings.SdkMode mode, IDKSDKCallBack callback) {
        AppConfig.getInstance().setContext(activity.getApplicationContext());
        StatisticsManager.getInstance().init(activity);
        callback.onResponse("{\"function_code\":5001}");
    }

    public void bdgameInit(Activity activity, IDKSDKCallBack callback) {
        String guest = "guest_" + DeviceIdUtils.getDeviceId(activity);
        LoginManager.getInstance().setLoginResult(guest);
        callback.onResponse("{\"uid\":\"" + guest + "\"}");
    }

    public void resumeBaiduMobileStatistic(Context context) {
        StatisticsManager.getInstance().onResume(context);
    }

    public void pauseBaiduMobileStatistic(Context context) {
        StatisticsManager.getInstance().onPause(context);
    }

    public void bdgameExit(Activity activity, IDKSDKCallBack callback) {
        callback.onResponse("{\"exit\":true}");
    }

    public void invokePayCenterActivity(Activity activity, GamePropsInfo props, Object role, Object extra,
            IDKSDKCallBack callback) {
        JSONObject answer = new JSONObject();
        try {
            if (!paid) {
                answer.put("function_status_code", 3012);
            } else {
                answer.put("function_status_code", 3010);
                answer.put("bd_order_id", "order_" + System.currentTimeMillis());
                answer.put("bd_order_status", "1");
                answer.put("bd_order_product_id", props.getPropsId());
                answer.put("bd_order_pay_channel", props.getThirdPay());
                answer.put("bd_order_price", props.getPrice());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        callback.onResponse(answer.toString());
    }
}
