package com.privera.android.horque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a launcher does: the manifest's application and launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Rule
	public final EngineOutput engine = new EngineOutput();

	@Test
	public void startsTheApplicationAndTheLauncherActivity() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof HorqueApplication);

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		assertTrue(activity instanceof HorqueActivity);
		assertEquals(activity, HorqueActivity.GetActivity());
		assertEquals(java.util.Arrays.asList("OnCreate", "SetAssetManager", "OnStart", "OnResume"),
				engine.lines().stream().map(l -> l.split(" ")[0]).collect(java.util.stream.Collectors.toList()));
		assertNotNull(shadowOf(activity).getLastRequestedPermission());
		assertNotNull(NativeBindings.GetGcmRegId());
		assertFalse(NativeBindings.getTokenFailed);
	}
}
