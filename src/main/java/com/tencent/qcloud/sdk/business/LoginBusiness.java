/*
 * Static pass-throughs to the IM SDK's TIMManager singleton for logging in and out; results arrive
 * only through the given callback.
 */
package com.tencent.qcloud.sdk.business;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

/**
 * 登录逻辑处理类
 */
public class LoginBusiness {

    private LoginBusiness() {
    }

    /**
     * 登录IMSDK
     */
    public static void loginIm(String identify, String userSig, TIMCallBack callBack) {
        TIMManager.getInstance().login(identify, userSig, callBack);
    }

    /**
     * 登出IMSDK
     */
    public static void logout(TIMCallBack callBack) {
        TIMManager.getInstance().logout(callBack);
    }
}
