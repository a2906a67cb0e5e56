/*
 * Hosts the native engine on a single SurfaceView. onCreate publishes the instance in sActivity,
 * fills NativeBindings' static fields and hands the engine the activity and asset manager; each
 * lifecycle and surface callback then goes to the matching NativeBindings call. Engine requests
 * reach the activity through static methods that read sActivity, so they do nothing or return ""
 * when no activity is alive. Deferred work passes through PostMessage to MessageHandler on the
 * main thread, where SKU messages are tried first and SHOW_KEYBOARD opens an edit-box dialog. HTTP
 * requests run on their own threads and report back through NativeBindings.
 */
package com.privera.android.horque;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * The launcher activity: runs the engine's lifecycle on a SurfaceView and handles the messages that
 * the engine sends to Java.
 */
public class HorqueActivity extends HorqueSKUActivity implements SurfaceHolder.Callback {
	public static final String SHOW_KEYBOARD = "SHOW_KEYBOARD";

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at that instance, so a
	 * newer activity created before the old one is destroyed stays published.
	 */
	private static HorqueActivity sActivity = null;
	/**
	 * Created before super.onCreate runs, so PostMessage has a handler from then on.
	 */
	private MessageHandler mHandler;
	public EMEditBoxDialog mInputDialog = null;

	public static HorqueActivity GetActivity() {
		return sActivity;
	}

	/**
	 * Hands a message to the running activity's handler after delayMS; the arguments travel as the
	 * strings "arg0", "arg1", ...
	 */
	public static void SendMessage(String what, long delayMS, Object... args) {
		// The static is read once into a local, so an onDestroy that clears it in between cannot
		// turn the null check and the call into a null dereference.
		HorqueActivity activity = sActivity;
		if (activity != null) {
			activity.PostMessage(what, delayMS, args);
		}
	}

	public static void FlushMessageHandler() {
		HorqueActivity activity = sActivity;
		if (activity != null) {
			// A null token removes every pending callback and message of this handler, so delayed
			// messages not yet handled are dropped.
			activity.mHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void PostMessage(String what, long delayMS, Object... args) {
		Bundle data = new Bundle();
		data.putString("what", what);
		// Every argument becomes a string through String.valueOf, so a null argument arrives as
		// "null". A null args array posts only the "what" key. For example, args (1, true) become
		// arg0 "1" and arg1 "true".
		for (int i = 0; args != null && i < args.length; i++) {
			data.putString("arg" + i, String.valueOf(args[i]));
		}
		Message msg = mHandler.obtainMessage();
		msg.setData(data);
		mHandler.sendMessageDelayed(msg, delayMS);
	}

	protected class MessageHandler extends SKUMessageHandler {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			// The superclass gets first claim on every bundle; a true return means the bundle was
			// handled there.
			if (SKUProcessBundle(data)) {
				return;
			}
			// The comparison is called on the constant, so a bundle without "what" falls through
			// quietly.
			if (SHOW_KEYBOARD.equals(data.getString("what"))) {
				// arg2 to arg5 must be integer strings; Integer.parseInt throws
				// NumberFormatException on a missing or non-numeric value. parseBoolean reads
				// anything other than "true" as false.
				mInputDialog = new EMEditBoxDialog(HorqueActivity.this, data.getString("arg0"),
						data.getString("arg1"), Integer.parseInt(data.getString("arg2")),
						Integer.parseInt(data.getString("arg3")), Integer.parseInt(data.getString("arg4")),
						Integer.parseInt(data.getString("arg5")), Boolean.parseBoolean(data.getString("arg6")));
				mInputDialog.show();
			}
		}
	}

	/** The app's string resource of that name, "" where there is none. */
	public static String getLocal(String name) {
		HorqueActivity activity = sActivity;
		// getIdentifier returns 0 for an unknown name. The missing-activity case also yields 0, so
		// the next line returns "" without touching activity.
		int id = activity == null ? 0
				: activity.getResources().getIdentifier(name, "string", activity.getPackageName());
		return id == 0 ? "" : activity.getString(id);
	}

	/**
	 * Sends JSON to baseURL + URI on a background thread; the response body goes to HTTPPostData, and
	 * HTTPPostComplete ends every request. headers holds names and values in turn.
	 */
	public static void HTTPSendJSONRequest(final int requestUUID, final String baseURL, final String URI,
			final String method, final byte[] JSON, final String[] headers) {
		// Each request gets its own new thread, so the caller never waits for the network.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// These stay false and 0 if anything throws before they are set, so the completion
				// call still reports a failure.
				boolean succeeded = false;
				int responseCode = 0;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(baseURL + URI).openConnection();
					conn.setRequestMethod(method);
					conn.setRequestProperty("Content-Type", "application/json");
					// headers holds name, value pairs; the i + 1 bound skips an odd trailing name.
					// For example, {"A","1","B"} sets only A: 1.
					for (int i = 0; headers != null && i + 1 < headers.length; i += 2) {
						conn.setRequestProperty(headers[i], headers[i + 1]);
					}
					// Only a non-empty body switches the connection to output mode; otherwise the
					// request is sent without a body.
					if (JSON != null && JSON.length > 0) {
						conn.setDoOutput(true);
						OutputStream out = conn.getOutputStream();
						out.write(JSON);
						out.close();
					}
					responseCode = conn.getResponseCode();
					// Codes of 400 and above read the error stream, which can be null; the read
					// loop checks for that.
					InputStream in = responseCode < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; in != null && (n = in.read(buffer)) != -1;) {
						body.write(buffer, 0, n);
					}
					byte[] data = body.toByteArray();
					// The native side's return value decides succeeded, so a body that was read
					// but rejected natively still completes as failed.
					succeeded = NativeBindings.HTTPPostData(requestUUID, data, data.length);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after both success and exception, so every request ends with exactly one
				// completion call.
				NativeBindings.HTTPPostComplete(requestUUID, succeeded, responseCode);
			}
		}).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Published before super.onCreate, so static callers reached during creation already see
		// this activity.
		sActivity = this;
		mHandler = new MessageHandler();
		super.onCreate(savedInstanceState);
		StaticInit();
		// The launch intent's link is queued for the engine, as links from later intents are in
		// onNewIntent.
		appendDeepLink(getIntent());

		SurfaceView view = new SurfaceView(this);
		view.getHolder().addCallback(this);
		setContentView(view);

		// The engine is started only after StaticInit has filled the fields it may read.
		NativeBindings.OnCreate(this);
		NativeBindings.SetAssetManager(getAssets());
	}

	/** Fills NativeBindings' fields with the device's and the build's values. */
	@Override
	protected void StaticInit() {
		NativeBindings.internalDir = getFilesDir().getAbsolutePath();
		// External storage can be unavailable; path maps a null directory to null instead of
		// throwing.
		NativeBindings.externalDir = path(getExternalFilesDir(null));
		NativeBindings.externalCacheDir = path(getExternalCacheDir());
		NativeBindings.deviceId = BuildDeviceId();
		NativeBindings.imei = GetIMEI();
		NativeBindings.androidID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		NativeBindings.deviceSerial = Build.SERIAL;
		NativeBindings.language = Locale.getDefault().getLanguage();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		NativeBindings.displayWidth = metrics.widthPixels;
		NativeBindings.displayHeight = metrics.heightPixels;
		NativeBindings.dpiWidth = metrics.xdpi;
		NativeBindings.dpiHeight = metrics.ydpi;
		NativeBindings.appVersion = String.valueOf(BuildConfig.VERSION_CODE);
		NativeBindings.appVersionName = BuildConfig.VERSION_NAME;
		NativeBindings.appChannelCode = BuildConfig.FLAVOR;
	}

	private static String path(File dir) {
		return dir == null ? null : dir.getAbsolutePath();
	}

	private void appendDeepLink(Intent intent) {
		if (intent != null && intent.getData() != null) {
			// Appends rather than replaces, so a link the engine has not yet taken is joined by
			// the next one.
			NativeBindings.deepLinkString.append(intent.getData().toString());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		appendDeepLink(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		NativeBindings.OnStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		NativeBindings.OnRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		NativeBindings.OnResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		NativeBindings.OnPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		NativeBindings.OnStop();
	}

	@Override
	protected void onDestroy() {
		// The engine is told before sActivity is cleared and before super.onDestroy, so during its
		// teardown it still finds this activity published.
		NativeBindings.OnDestroy();
		if (sActivity == this) {
			sActivity = null;
		}
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The engine learns about the surface only here, with its size. surfaceCreated and
		// surfaceDestroyed forward nothing.
		NativeBindings.OnSurfaceChanged(holder.getSurface(), width, height);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void RequestPermissions(String[] perm, int nRequestCode) {
		// Runtime permission requests exist from API 23 on; below that this method does nothing.
		if (Build.VERSION.SDK_INT >= 23) {
			requestPermissions(perm, nRequestCode);
		}
	}

	@Override
	public boolean HasPermission(String perm) {
		// Checks the permission for this process's own pid and uid.
		return checkPermission(perm, android.os.Process.myPid(), android.os.Process.myUid())
				== PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Fills a fresh MemoryInfo on every call, so each query reflects the system's current state.
	 */
	private ActivityManager.MemoryInfo memoryInfo() {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryInfo(info);
		return info;
	}

	public boolean IsAvailableMemoryLow() {
		return memoryInfo().lowMemory;
	}

	public long GetAvailableMemory() {
		return memoryInfo().availMem;
	}

	public long GetAllocatedMemory() {
		// Measures the native heap only, not the Java heap.
		return Debug.getNativeHeapAllocatedSize();
	}

	public boolean IsTablet() {
		// Keeps only the size bits. The size constants grow with the screen, so LARGE and XLARGE
		// both count as a tablet.
		int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public boolean isWifi() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network counts as not Wi-Fi.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
