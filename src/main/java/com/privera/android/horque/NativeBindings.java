/*
 * Static bridge between Java and native game code. Native code reads device, display and app
 * values through the Get methods and calls into the current HorqueActivity through forwarding
 * helpers, while Java reaches native code through the native declarations. The public static
 * fields are shared state with no locking, and the getters return them as stored, so they yield
 * null or zero until some code assigns them. Helpers that need the activity look it up on every
 * call and return false, zero or an empty string when none is available.
 */
package com.privera.android.horque;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Build;
import android.view.Surface;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class NativeBindings {
	/**
	 * Paths and device identifiers returned unchanged by the matching getters, and null until
	 * assigned.
	 */
	public static String internalDir = null;
	public static String externalDir = null;
	public static String externalCacheDir = null;
	public static String deviceId = null;

	public static String deviceMAC = null;
	public static String deviceSerial = null;
	public static String androidID = null;
	public static String imei = null;

	public static String language = null;
	public static int displayWidth = 0;
	public static int displayHeight = 0;
	public static float dpiWidth = 0.0f;
	public static float dpiHeight = 0.0f;

	/**
	 * Collects deep link text, which GetDeepLinkString reads and then clears.
	 */
	public static StringBuffer deepLinkString = new StringBuffer();

	public static String gcmRegId = null;
	public static boolean getTokenFailed = false;

	/**
	 * AtomicBoolean lets threads read and set this flag without a lock.
	 */
	public static AtomicBoolean shouldPurge = new AtomicBoolean(false);

	public static String GetOS() {
		return Build.VERSION.RELEASE;
	}

	public static String GetDeviceType() {
		return Build.MODEL;
	}

	public static String GetDeviceId() {
		return deviceId;
	}

	/**
	 * Returns the stored int boxed as an Integer, which is 0 until it is assigned.
	 */
	public static Integer GetDisplayWidth() {
		return displayWidth;
	}

	public static Integer GetDisplayHeight() {
		return displayHeight;
	}

	public static Float GetDpiWidth() {
		return dpiWidth;
	}

	public static Float GetDpiHeight() {
		return dpiHeight;
	}

	public static String GetDeviceMAC() {
		return deviceMAC;
	}

	public static String GetDeviceSerial() {
		return deviceSerial;
	}

	public static String GetAndroidID() {
		return androidID;
	}

	public static String GetIMEI() {
		return imei;
	}

	public static String GetInternalDir() {
		return internalDir;
	}

	public static String GetExternalDir() {
		return externalDir;
	}

	public static String GetExternalCacheDir() {
		return externalCacheDir;
	}

	public static String GetLanguage() {
		return language;
	}

	// 游戏版本号
	public static String appVersion = null;
	public static String GetAppVersion() {
		return appVersion;
	}

	public static String userName = null;
	public static String GetUserName() {
		return userName;
	}

	public static String GetGcmRegId() {
		return gcmRegId;
	}

	/**
	 * Returns false instead of failing when no activity is registered.
	 */
	public static Boolean IsNetworkAvailable() {
		HorqueActivity activity = HorqueActivity.GetActivity();
		return activity != null && activity.IsNetworkAvailable();
	}

	public static String appSecretString = null;
	public static String GetAppSecretString() {
		return appSecretString;
	}

	/**
	 * Hashes the input's bytes in the platform default charset. BigInteger with signum 1 reads the
	 * digest as unsigned, and %032x pads to 32 hex digits, so a digest whose first byte is 0x0a
	 * starts with "0a". If MD5 is unavailable the result stays an empty string.
	 */
	public static String GetMD5(String input) {
		String ret = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(input.getBytes());
			ret = String.format("%032x", new BigInteger(1, md.digest()));
		} catch (NoSuchAlgorithmException exc) {
			exc.printStackTrace();
		}
		return ret;
	}

	/**
	 * The activity check only guards the call, since getLocal itself is static, and with no
	 * activity the result is an empty string.
	 */
	public static String GetLocal(String name) {
		HorqueActivity activity = HorqueActivity.GetActivity();
		return (activity != null ? HorqueActivity.getLocal(name) : "");
	}

	public static String GetUUID() {
		return UUID.randomUUID().toString();
	}

	public static String GetDeepLinkString() {
		String returnMe = deepLinkString.toString();
		// Clearing after the read returns each deep link once, and a second call gives an empty
		// string. StringBuffer.delete clamps an end past the length, so length + 1 still clears
		// everything.
		deepLinkString.delete(0, deepLinkString.length() + 1);
		return returnMe;
	}

	/**
	 * Forwards to the activity's message queue with zero delay.
	 */
	public static void SendJavaMessage(String what, Object[] args) {
		HorqueActivity.SendMessage(what, 0, args);
	}

	public static void HTTPSendJSONRequest(int requestUUID, String baseURL,
			String URI, String method, byte[] JSON, String[] headers) {
		HorqueActivity.HTTPSendJSONRequest(requestUUID, baseURL, URI, method,
				JSON, headers);
	}

	public static Boolean IsAvailableMemoryLow() {
		HorqueActivity activity = HorqueActivity.GetActivity();
		return activity != null && activity.IsAvailableMemoryLow();
	}

	public static Boolean IsTablet() {
		HorqueActivity activity = HorqueActivity.GetActivity();
		return activity != null && activity.IsTablet();
	}

	/**
	 * Returns 0 when no activity exists, and GetAllocatedMemory does the same.
	 */
	public static Long GetAvailableMemory() {
		HorqueActivity activity = HorqueActivity.GetActivity();
		return activity != null ? activity.GetAvailableMemory() : 0L;
	}

	public static Long GetAllocatedMemory() {
		HorqueActivity activity = HorqueActivity.GetActivity();
		return activity != null ? activity.GetAllocatedMemory() : 0L;
	}

	/**
	 * Synchronized on the class, and the true argument asks for the daylight-saving form of the
	 * default zone's short name.
	 */
	public static synchronized String GetTimeZoneAbbreviation() {
		String ret = "";
		TimeZone tz = TimeZone.getDefault();
		if (tz != null) {
			ret = tz.getDisplayName(true, TimeZone.SHORT);
		}
		return ret;
	}

	public static void FlushMessageHandler() {
		HorqueActivity.FlushMessageHandler();
	}

    public static String appKeyCode=null;
    public static String GetAppKeyCode() {
        return appKeyCode;
    }
    public static String appChannelCode=null;
    public static String GetChannelCode() {
        return appChannelCode;
    }
    public static String appVersionName=null;
    public static String GetAppVersionName() {
        return appVersionName;
    }

    public static String appVendorName=null;
    /**
     * False when no activity exists.
     */
    public static boolean isWifi(){
        HorqueActivity activity = HorqueActivity.GetActivity();
        return activity!=null?activity.isWifi():false;
    }
	//Native functions

	public static native void OnCreate(Activity currentActivity);

	/**
	 * These are declared native, and calling one before its native library is loaded throws
	 * UnsatisfiedLinkError.
	 */
	public static native void SetAssetManager(AssetManager am);

	public static native boolean IsDevServer();

	public static native boolean IsConsumable(String sku);

	public static native String GetScriptKey(String key);

    public static native String GetTuningKey(String key);

	public static native String At(int index);

    public static native  String  GetCurrentHostAddress();
    public static native  String  GetCurrentTeamID();
    public static native  String  GetCurrentPrivateCode();
    public static native  String  CreateOrderID();
    /**
     * Reading and saving the team ID file is delegated to Utils.
     */
    public static String getTeamIDFromExFile() {
        return Utils.getTeamIDFromExFile();
    }
    public static void saveTeamIDtoExFile(String s) {
        Utils.saveTeamIDtoExFile(s);
    }

	public static native void OnStart();

	public static native void OnStop();

	public static native void OnPause();

	public static native void OnResume();

	public static native void OnSurfaceChanged(Surface inSurface, int inWidth,
			int inHeight);

	public static native void OnDestroy();

	public static native void OnRestart();

	public static native void GoogleGameServicesSignedOut();

	public static native void HTTPPostComplete(int workflowUUID, boolean succeeded,
			int responseCode);

	public static native boolean HTTPPostData(int workflowUUID, byte[] data, int len);

	public static native void GoogleGameServicesSignedIn(String token,
			String userId);

	public static native void GoogleGameServicesQuestComplete(String questToken,
			String eventName);

	public static native void GoogleGameServicesFriendsList(long count,
			String adjustedAccountId, String status, String[] friendIDs,
			String[] displayNames, String[] pixelURLs);

	public static native void GoogleGameServicesPic(long count,
			String adjustedAccountId, String token, String pixelURL);

	/**
	 * Varargs box primitives, so callers can mix strings and booleans, and the what string such as
	 * COMMERCE_PURCHASE_COMPLETED selects the message.
	 */
	public static native void SendNativeMessage(String what, Object... args);

	/**
	 * Hands a single result back to native code, the way the purchase UUID is returned on
	 * COMMERCE_PURCHASE.
	 */
	public static native void PostNativeResult(Object result);
}
