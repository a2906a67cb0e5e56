/*
 * Robolectric tests of the queries the engine makes through NativeBindings' static methods. Each
 * test starts a new activity with a deep-link intent, so StaticInit has filled the device and
 * build fields before any query. The tests then change the shadows of system services. They
 * compare results with the framework's own values or with fixed build-configuration values.
 */
package com.privera.android.horque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The engine's queries through NativeBindings. */
@RunWith(RobolectricTestRunner.class)
public class EngineQueriesTest {
	/**
	 * Field initializers run for each test method, so every test starts its own activity with the
	 * invite link.
	 */
	private final ActivityController<HorqueActivity> controller = Robolectric.buildActivity(HorqueActivity.class,
			new Intent(Intent.ACTION_VIEW, Uri.parse("horque://invite?team=7"))).setup();
	private final HorqueActivity activity = controller.get();

	@Test
	public void deviceAndAppFacts() {
		assertEquals(activity.getFilesDir().getAbsolutePath(), NativeBindings.GetInternalDir());
		// These match the values that StaticInit read when the activity was created.
		assertEquals(activity.getExternalFilesDir(null).getAbsolutePath(), NativeBindings.GetExternalDir());
		assertEquals(activity.getExternalCacheDir().getAbsolutePath(), NativeBindings.GetExternalCacheDir());
		assertEquals(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID),
				NativeBindings.GetAndroidID());
		assertEquals(Build.SERIAL, NativeBindings.GetDeviceSerial());
		// Robolectric's default locale gives "en".
		assertEquals("en", NativeBindings.GetLanguage());
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, (int) NativeBindings.GetDisplayWidth());
		assertEquals(activity.getResources().getDisplayMetrics().heightPixels, (int) NativeBindings.GetDisplayHeight());
		assertEquals(activity.getResources().getDisplayMetrics().xdpi, NativeBindings.GetDpiWidth(), 0f);
		// VERSION_CODE, VERSION_NAME and the flavor from the build configuration come back as
		// StaticInit copied them.
		assertEquals("88", NativeBindings.GetAppVersion());
		assertEquals("2.4.6", NativeBindings.GetAppVersionName());
		assertEquals("baidu", NativeBindings.GetChannelCode());
		assertEquals(Build.VERSION.RELEASE, NativeBindings.GetOS());
	}

	@Test
	public void networkAndWifi() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The default shadow reports an active network that is not Wi-Fi.
		assertTrue(NativeBindings.IsNetworkAvailable());
		assertFalse(NativeBindings.isWifi());
		// A connected TYPE_WIFI network info makes isWifi return true.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(NativeBindings.isWifi());
		// With no active network, both answers are false, matching the null check in isWifi.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(NativeBindings.IsNetworkAvailable());
		assertFalse(NativeBindings.isWifi());
	}

	@Test
	public void memory() {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		info.availMem = 123456789L;
		info.lowMemory = true;
		// The shadow hands this info to getMemoryInfo, so the low-memory flag and the available
		// bytes come from it.
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
		assertTrue(NativeBindings.IsAvailableMemoryLow());
		assertEquals(123456789L, (long) NativeBindings.GetAvailableMemory());
		// The native heap size varies, so only a non-negative value can be checked.
		assertTrue(NativeBindings.GetAllocatedMemory() >= 0);
	}

	@Test
	public void tabletIsALargeScreen() {
		assertFalse(NativeBindings.IsTablet());
		Configuration large = new Configuration(activity.getResources().getConfiguration());
		// Clears the size bits and sets LARGE, keeping the other screenLayout bits.
		large.screenLayout = (large.screenLayout & ~Configuration.SCREENLAYOUT_SIZE_MASK) | Configuration.SCREENLAYOUT_SIZE_LARGE;
		// configurationChange updates the resources that IsTablet reads.
		controller.configurationChange(large);
		assertTrue(NativeBindings.IsTablet());
	}

	@Test
	public void md5UuidAndTimeZone() {
		// Digests come back as 32 lower-case hex digits. The third input is non-ASCII, so the
		// string's byte encoding affects its digest.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", NativeBindings.GetMD5("abc"));
		assertEquals("0cc175b9c0f1b6a831c399e269772661", NativeBindings.GetMD5("a"));
		assertEquals("7402599bc6350c095fb3ca545d950480", NativeBindings.GetMD5("金币"));
		String uuid = NativeBindings.GetUUID();
		// A random, version 4 UUID in lower case; two calls give different values.
		assertTrue(uuid.matches("[0-9a-f]{8}-[0-9a-f]{4}-4[0-9a-f]{3}-[0-9a-f]{4}-[0-9a-f]{12}"));
		assertNotEquals(uuid, NativeBindings.GetUUID());
		TimeZone before = TimeZone.getDefault();
		// The default time zone is swapped here and restored in finally, so other tests keep
		// theirs.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			assertEquals("EDT", NativeBindings.GetTimeZoneAbbreviation());
		} finally {
			TimeZone.setDefault(before);
		}
	}

	@Test
	public void deepLinkIsHandedOutOnce() {
		// The first read takes the queued link and empties the buffer, so the second read gives ""
		// until a new intent appends another.
		assertEquals("horque://invite?team=7", NativeBindings.GetDeepLinkString());
		assertEquals("", NativeBindings.GetDeepLinkString());
		// onNewIntent appends the new link to the emptied buffer.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("horque://gift")));
		assertEquals("horque://gift", NativeBindings.GetDeepLinkString());
	}

	@Test
	public void localizedStringsAndTeamIDFile() {
		assertEquals("Horque", NativeBindings.GetLocal("app_name"));
		// An unknown resource name gives "" rather than an exception.
		assertEquals("", NativeBindings.GetLocal("no_such_string"));
		// No team ID file exists yet, so the read gives "". After saving, the same value reads
		// back.
		assertEquals("", NativeBindings.getTeamIDFromExFile());
		NativeBindings.saveTeamIDtoExFile("team-42");
		assertEquals("team-42", NativeBindings.getTeamIDFromExFile());
	}

	@Test
	public void withoutActivityTheQueriesAnswerDefaults() {
		// Destroying the activity clears sActivity, so the static queries fall back to their
		// defaults.
		controller.pause().stop().destroy();
		assertEquals(null, HorqueActivity.GetActivity());
		assertEquals("", NativeBindings.GetLocal("app_name"));
		assertFalse(NativeBindings.IsNetworkAvailable());
		// Without an activity, available memory reads as 0 rather than throwing.
		assertEquals(0L, (long) NativeBindings.GetAvailableMemory());
	}
}
