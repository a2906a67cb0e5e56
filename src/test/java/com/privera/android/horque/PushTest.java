/*
 * Checks push registration and the message handler on PushAgent, using the application that
 * Robolectric builds. The handler field is read once from the agent singleton, and each test feeds
 * it a message built from JSON with an icon name, a title and a text. Looper idling and ShadowLog
 * let work posted by the handler be observed.
 */
package com.privera.android.horque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Push registration and the message handler that HorqueApplication sets. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Robolectric has already run the application's onCreate when it builds it, so this is the
	 * handler that onCreate set.
	 */
	private final UmengMessageHandler handler = PushAgent.getInstance(app).getMessageHandler();

	private static UMessage message(String icon) throws Exception {
		return new UMessage(new JSONObject().put("icon", icon).put("title", "Gift").put("text", "Come back"));
	}

	@Test
	public void registrationWithoutNetworkIsFlagged() {
		// A null active network means no connection. onCreate is called again so that registration
		// runs under that state, and a static flag records the failure.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		app.onCreate();
		assertTrue(NativeBindings.getTokenFailed);
	}

	@Test
	public void customMessageIsTrackedAsClicked() throws Exception {
		handler.dealWithCustomMessage(app, message(""));
		// Runs the work the handler posts to the main looper. The log entry is only there after
		// this.
		shadowOf(Looper.getMainLooper()).idle();
		// The message title "Gift" appears in the first UTrack log entry.
		assertEquals("click Gift", ShadowLog.getLogsForTag("UTrack").get(0).msg);
	}

	@Test
	public void iconsAndNotification() throws Exception {
		int appIcon = app.getApplicationInfo().icon;
		// The icon name is trimmed: " icon " resolves to R.drawable.icon. A blank name or an
		// unknown resource falls back to the application's icon.
		assertEquals(R.drawable.icon, handler.getSmallIconId(app, message(" icon ")));
		assertEquals(appIcon, handler.getSmallIconId(app, message("  ")));
		assertEquals(appIcon, handler.getSmallIconId(app, message("no_such_icon")));

		Bitmap large = handler.getLargeIcon(app, message("icon"));
		// Only the width is checked: 48.
		assertEquals(48, large.getWidth());

		Notification notification = handler.getNotification(app, message("icon"));
		assertEquals("Gift", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Come back", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification's small icon is the same resolved drawable as getSmallIconId gives.
		assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
	}
}
