/*
 * Robolectric tests that start the app the way a launcher would and follow the activity's
 * lifecycle. EngineOutput captures the engine's printed calls so their names and order can be
 * compared. The DKGameSDK log shows the statistics calls made on resume and pause.
 */
package com.privera.android.horque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.util.List;
import java.util.stream.Collectors;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as a launcher does: the manifest's application and launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Rule
	public final EngineOutput engine = new EngineOutput();

	@Test
	public void startsTheApplicationAndTheLauncherActivity() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// The manifest's application class must be HorqueApplication.
		assertTrue(app instanceof HorqueApplication);

		// The launcher activity is looked up from the manifest rather than named, so the test
		// follows whatever activity the manifest declares.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		assertTrue(activity instanceof HorqueActivity);
		assertEquals(activity, HorqueActivity.GetActivity());
		// Only the first word of each engine line is compared, since the arguments vary.
		assertEquals(List.of("OnCreate", "SetAssetManager", "OnStart", "OnResume"),
				engine.lines().stream().map(l -> l.split(" ")[0]).collect(Collectors.toList()));
		// Start-up must request at least one runtime permission.
		assertNotNull(shadowOf(activity).getLastRequestedPermission());
		assertNotNull(NativeBindings.GetGcmRegId());
		assertFalse(NativeBindings.getTokenFailed);
	}

	@Test
	public void lifecycleReachesTheEngineAndTheStatistics() {
		ActivityController<HorqueActivity> controller = Robolectric.buildActivity(HorqueActivity.class).setup();
		// The SurfaceView is the content root's only child, placed there by setContentView.
		SurfaceView surface = (SurfaceView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		// Emitting surfaceChanged makes the activity pass the size to the engine, which prints it
		// as 640x360.
		shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 640, 360);
		controller.pause().stop().restart().resume().pause().stop().destroy();

		List<String> lines = engine.lines();
		// The first four lines are the start-up calls. Each controller step then maps to one
		// engine call, and restart gives OnRestart before OnStart.
		assertEquals(List.of("OnSurfaceChanged 640x360", "OnPause", "OnStop", "OnRestart", "OnStart", "OnResume",
				"OnPause", "OnStop", "OnDestroy"), lines.subList(4, lines.size()));
		// onDestroy cleared the static because it still pointed at this activity.
		assertNull(HorqueActivity.GetActivity());
		List<String> stats = ShadowLog.getLogsForTag("DKGameSDK").stream().map(l -> l.msg).collect(Collectors.toList());
		// Each resume and pause logs two lines: one with the key and one ending in a space. The
		// last eight lines cover the two resume and pause pairs.
		assertEquals(List.of("resume DK_STAT_APP_KEY_PLACEHOLDER", "resume ", "pause DK_STAT_APP_KEY_PLACEHOLDER", "pause ",
				"resume DK_STAT_APP_KEY_PLACEHOLDER", "resume ", "pause DK_STAT_APP_KEY_PLACEHOLDER", "pause "),
				stats.subList(stats.size() - 8, stats.size()));
	}
}
