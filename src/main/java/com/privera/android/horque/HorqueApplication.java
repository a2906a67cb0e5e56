/*
 * Sets up the application process: it loads the native libraries, installs MultiDex and configures
 * Umeng push. The push handler counts every custom message as clicked. It picks notification icons
 * by drawable name and falls back to the app icon. Registration stores the device token, or marks
 * a failure, in NativeBindings static fields.
 */
package com.privera.android.horque;

import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

public class HorqueApplication extends BaseApplication
{
    public static final String UPDATE_STATUS_ACTION = "com.privera.android.horque.action.UPDATE_STATUS";
    /**
     * Runs once, when the class is first loaded and before onCreate. The two fmod libraries are
     * loaded ahead of horque.
     */
    static
    {
        System.loadLibrary("fmodex");
        System.loadLibrary("fmodevent");
        System.loadLibrary("horque");
    }

    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, which runs before onCreate, so that classes in secondary
        // dex files can be loaded from then on.
        MultiDex.install(this);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // The sound, light and vibrate settings and the message handler are all applied to the
        // agent before register is called.
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setDebugMode(false);
        mPushAgent.setNotificationPlaySound(0);
        mPushAgent.setNotificationPlayLights(2);
        mPushAgent.setNotificationPlayVibrate(2);
        UmengMessageHandler messageHandler = new UmengMessageHandler()
                                           {
                                               @Override
                                               public void dealWithCustomMessage(final Context context, final UMessage msg)
                                               {
                                                   // The tracking call runs later, through a Handler
                                                   // bound to the thread that delivered the message.
                                                   new Handler().post(new Runnable()
                                                   {

                                                       @Override
                                                       public void run()
                                                       {
                                                           // 对自定义消息的处理方式，点击或者忽略
                                                           boolean isClickOrDismissed = true;
                                                           // isClickOrDismissed is fixed to true, so every
                                                           // custom message is tracked as a click and the
                                                           // dismiss branch never runs.
                                                           if (isClickOrDismissed)
                                                           {
                                                               //自定义消息的点击统计
                                                               UTrack.getInstance(HorqueApplication.this.getApplicationContext()).trackMsgClick(msg);
                                                           }
                                                           else
                                                           {
                                                               //自定义消息的忽略统计
                                                               UTrack.getInstance(HorqueApplication.this.getApplicationContext()).trackMsgDismissed(msg);
                                                           }
                                                       }
                                                   });
                                               }

                                               @Override
                                               public Bitmap getLargeIcon(Context context, UMessage uMessage)
                                               {
                                                   // The small icon's resource is decoded again to
                                                   // serve as the large icon bitmap.
                                                   int smallIconId = getSmallIconId(context, uMessage);
                                                   Bitmap largeIconBitmap = BitmapFactory.decodeResource(context.getResources(), smallIconId);
                                                   return largeIconBitmap;
                                               }

                                               @Override
                                               public int getSmallIconId(Context context, UMessage uMessage)
                                               {
                                                   int smallIconId = -1;
                                                   // The icon name is trimmed both for this emptiness
                                                   // check and for the lookup, so spaces around the
                                                   // name do not matter.
                                                   if (!TextUtils.isEmpty(uMessage.icon.trim()))
                                                   {
                                                       smallIconId = getDrawableIdByName(context, uMessage.icon);
                                                   }
                                                   // The id starts at -1, and getIdentifier returns 0
                                                   // for an unknown name, so any failed lookup falls
                                                   // back to the application icon from the package
                                                   // info.
                                                   if (smallIconId <= 0)
                                                   {
                                                       try
                                                       {
                                                           smallIconId = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.icon;
                                                       }
                                                       catch (PackageManager.NameNotFoundException e)
                                                       {
                                                           // If the package info cannot be found, the method
                                                           // returns the failed id, which is 0 or -1.
                                                           e.printStackTrace();
                                                       }
                                                   }
                                                   return smallIconId;
                                               }

                                               private int getDrawableIdByName(Context context, String iconName)
                                               {
                                                   String packageName = context.getPackageName();
                                                   int imageResId = context.getResources().getIdentifier(iconName.trim(), "drawable", packageName);
                                                   return imageResId;
                                               }

                                               @Override
                                               public Notification getNotification(Context context, UMessage msg)
                                               {
                                                   return super.getNotification(context, msg);
                                               }
                                           };
        mPushAgent.setMessageHandler(messageHandler);
        
        mPushAgent.register(new IUmengRegisterCallback()
                            {
                                @Override
                                public void onSuccess(String deviceToken)
                                {
                                    // On success the token is stored and the failure flag is
                                    // cleared, so a later success overrides an earlier failure.
                                    NativeBindings.gcmRegId = deviceToken;
                                    NativeBindings.getTokenFailed = false;
                                    Log.d("push_log", "token:" + deviceToken);
                                }

                                @Override
                                public void onFailure(String s, String s1)
                                {
                                    // On failure only the flag is set; gcmRegId keeps whatever
                                    // value it already had.
                                    NativeBindings.getTokenFailed = true;
                                }
                            });
    }
}
