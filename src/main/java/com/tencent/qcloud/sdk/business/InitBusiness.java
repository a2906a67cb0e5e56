package com.tencent.qcloud.sdk.business;

import android.content.Context;

import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;

/**
 * 初始化逻辑处理类
 */
public class InitBusiness {


    private static final String TAG = InitBusiness.class.getSimpleName();

    // 私有的构造方法，禁止外部构造
    private InitBusiness() {
    }

    /**
     * 初始化IMSDK
     * logLevel indexes TIMLogLevel.values() directly, so it must be a valid ordinal or an
     * exception is thrown.
     */
    public static boolean initImsdk(Context context, int logLevel) {
        // SDKAppID of the IM service
        TIMSdkConfig config = new TIMSdkConfig(0);
        config.enableLogPrint(true)
                .setLogLevel(TIMLogLevel.values()[logLevel]);

        return TIMManager.getInstance().init(context, config);
    }

}
