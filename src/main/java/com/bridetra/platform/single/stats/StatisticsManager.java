/*
 * Reports SDK usage in two ways: through DKGameSDK analytics, which init sets up under two app
 * keys, and through HTTP statistics requests sent with HttpClient. The instance is a lazily
 * created singleton. An action report turns device, network and channel details into JSON, encodes
 * it as Base64 and then URL-encodes it into the data query parameter. A recommend report uses a
 * request body built by ApiRequestBuilder. Every HTTP answer goes to StatisticsCallback, which
 * only logs it.
 */
package com.bridetra.platform.single.stats;

import android.content.Context;
import android.util.Base64;

import com.bridetra.game.DKGameSDK;
import com.bridetra.platform.single.core.AppConfig;
import com.bridetra.platform.single.core.LoginManager;
import com.bridetra.platform.single.protocol.ApiRequestBuilder;
import com.bridetra.platform.single.net.HttpCallback;
import com.bridetra.platform.single.net.HttpClient;
import com.bridetra.platform.single.net.NetworkUtils;
import com.bridetra.platform.single.net.response.ResponseData;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.util.DeviceIdUtils;
import com.bridetra.platform.single.util.DeviceInfoUtils;
import com.bridetra.platform.single.util.PreferenceStore;
import com.bridetra.platform.single.util.Logger;
import com.bridetra.platform.single.util.Urls;

import java.net.URLEncoder;

import org.json.JSONObject;

public class StatisticsManager
{
    private static StatisticsManager instance = null;
    private Logger                   logger   = Logger.getLogger(StatisticsManager.class.getSimpleName());

    private StatisticsManager()
    {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized StatisticsManager getInstance()
    {
        if (instance == null)
        {
            instance = new StatisticsManager();
        }
        return instance;
    }

    /**
     * Builds a JSON description of the device, network and channel and sends it to
     * Urls.STAT_ACTION_URL. The action appears both in the query and inside the JSON.
     */
    private void postAction(String action)
    {
        // only reported once a login result is available
        if (LoginManager.getInstance().getLoginResult() == null)
        {
            return;
        }

        String url = "";
        // The stored oauthid is sent as baiduid, or an empty string when none is stored.
        String baiduid = PreferenceStore.getInstance(AppConfig.getInstance().getContext()).getString("oauthid", "");
        JSONObject json = new JSONObject();
        try
        {
            json.put("action", action);
            json.put("appid", DKSingleSDKSettings.SDK_APPID);
            json.put("deviceid", DeviceIdUtils.getDeviceId(AppConfig.getInstance().getContext()));
            json.put("sdkver", "danji_sdk_3.1.4");
            json.put("channelid", DKSingleSDKSettings.SDK_CHANNELID);
            json.put("net_status", NetworkUtils.getNetworkStatus(AppConfig.getInstance().getContext()));
            json.put("mac_wifi", DeviceInfoUtils.getMacAddress(AppConfig.getInstance().getContext()));
            json.put("mac_3g", DeviceInfoUtils.getMacAddress(AppConfig.getInstance().getContext()));
            json.put("baiduid", baiduid);
            json.put("duokuid", "");
            json.put("platform", "android");
            json.put("carrierinfo", DeviceInfoUtils.getCarrierInfo(AppConfig.getInstance().getContext()));
            StringBuffer sb = new StringBuffer(Urls.STAT_ACTION_URL).append("?action=").append(action).append("&data=");

            // NO_WRAP keeps the Base64 text on one line, and URL encoding then escapes its +, /
            // and = characters so they survive as a single query value.
            sb.append(URLEncoder.encode(Base64.encodeToString(json.toString().getBytes("utf-8"), Base64.NO_WRAP), "utf-8"));
            url = sb.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // No request body is passed, so all the report data travels in the URL.
        HttpClient.getInstance().sendRequest(url, 106, null, new StatisticsCallback());
    }

    /**
     * Registers both the app key and a second stats key with DKGameSDK and sets the channel for
     * each. It sets the version name only for the first key, then turns on the second key and
     * records event 10001 against it. The SDK calls receive the application context rather than
     * the caller's own context.
     */
    public void init(Context context)
    {      
        DKGameSDK.init(context.getApplicationContext(), DKSingleSDKSettings.SDK_APPKEY);
        DKGameSDK.init(context.getApplicationContext(), "DK_STAT_APP_KEY_PLACEHOLDER");
        
        DKGameSDK.setAppChannel(context.getApplicationContext(), DKSingleSDKSettings.SDK_APPID, true, DKSingleSDKSettings.SDK_APPKEY);
        DKGameSDK.setAppChannel(context.getApplicationContext(), DKSingleSDKSettings.SDK_APPID, true, "DK_STAT_APP_KEY_PLACEHOLDER");

        DKGameSDK.setAppVersionName("3.1.4", DKSingleSDKSettings.SDK_APPKEY);
        DKGameSDK.setOn(context.getApplicationContext(), "DK_STAT_APP_KEY_PLACEHOLDER");
        DKGameSDK.onEvent(context, "10001", "sdk Initialized.", "DK_STAT_APP_KEY_PLACEHOLDER");
    }
    

    /**
     * Counts one occurrence of the event, with its label, under the second key only.
     */
    public void recordEvent(Context context, String event, String label)
    {
        DKGameSDK.onEvent(context, event, label, 1, "DK_STAT_APP_KEY_PLACEHOLDER");
    }

    public void reportAction(String action)
    {
        postAction(action);
    }

    /**
     * Sends the recommend statistic for a game, with the recommend flag, in the request body as
     * built by ApiRequestBuilder.
     */
    public void reportRecommend(String gameid, String gamename, String packagename, int isrecommend)
    {
        String requestdata = ApiRequestBuilder.getInstance().buildRecommendStatRequest(gameid, gamename, packagename, isrecommend);
        String url = "http://gamesdk.m.bridetra.com/standalone/GameRecommendStatistics";
        logger.trace(gameid + ":" + isrecommend + "\r\n");
        HttpClient.getInstance().sendRequest(url, 101, requestdata, new StatisticsCallback());
    }

    /**
     * Forwards the pause to both keys, in the same pairing that onResume uses.
     */
    public void onPause(Context context)
    {    
        DKGameSDK.onPause(context, "DK_STAT_APP_KEY_PLACEHOLDER");
        DKGameSDK.onPause(context, DKSingleSDKSettings.SDK_APPKEY);
    }

    public void onResume(Context context)
    {   
        DKGameSDK.onResume(context, "DK_STAT_APP_KEY_PLACEHOLDER");
        DKGameSDK.onResume(context, DKSingleSDKSettings.SDK_APPKEY);
    }

    /**
     * Shared by every statistics request. Errors and responses are only logged, so a failed report
     * is never retried.
     */
    private class StatisticsCallback implements HttpCallback
    {
        @Override
        public void onError(int requestType, int errorCode, int requestId, String errorInfo)
        {
            Logger.getLogger(getClass().getName()).info(errorInfo);
        }

        @Override
        public void onResponse(int requestType, ResponseData responseData, int requestId)
        {
            Logger.getLogger(getClass().getName()).info("responseData = " + responseData.toString());
        }

        @Override
        public void onProgress(long l, long l1, int requestId)
        {

        }

        @Override
        public void onStatus(RequestStatus requestStatus, int requestId)
        {

        }
    }
}
