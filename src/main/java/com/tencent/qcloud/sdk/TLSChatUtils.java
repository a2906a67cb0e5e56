/*
 * Reads the long field named status from a TIMFriendStatus by reflection, since that value is read
 * here with no other accessor.
 */
package com.tencent.qcloud.sdk;

import com.tencent.imsdk.ext.sns.TIMFriendStatus;

import java.lang.reflect.Field;

public class TLSChatUtils {
    /**
     * setAccessible lets a non-public field be read. Any failure, such as a null status, a missing
     * field or a field that is not a long, is logged and gives -1.
     */
    public static long getReflectResultCode(TIMFriendStatus status){
        long resultCode = -1;
        try {
            Class tClass = status.getClass();
            Field statusField = tClass.getDeclaredField("status");
            statusField.setAccessible(true);
            resultCode = statusField.getLong(status);
        }catch (Exception e){
            e.printStackTrace();
            TLSChatLog.e(e.getMessage());
        }

        return resultCode;
    }
}
