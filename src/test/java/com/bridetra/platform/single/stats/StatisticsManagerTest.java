/*
 * Robolectric tests of the StatisticsManager singleton. init and recordEvent are checked through
 * their log lines under the DKGameSDK tag. reportAction and reportRecommend are checked through
 * the requests the local server receives once proxy sends HTTP to it.
 */
package com.bridetra.platform.single.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;
import android.util.Base64;

import com.bridetra.platform.single.core.LoginManager;
import com.privera.android.horque.HorqueActivity;
import com.privera.android.horque.LocalServer;

import java.net.URLDecoder;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** StatisticsManager's events and its reports, sent to a local server through the proxy settings. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsManagerTest {
	@Rule
	public final LocalServer server = new LocalServer();
	private final StatisticsManager stats = StatisticsManager.getInstance();

	@Test
	public void initAndEventsReachTheAnalytics() {
		stats.init(RuntimeEnvironment.getApplication());
		stats.recordEvent(RuntimeEnvironment.getApplication(), "level_up", "5");
		List<String> logged = ShadowLog.getLogsForTag("DKGameSDK").stream().map(l -> l.msg).collect(Collectors.toList());
		// The init event may appear anywhere in the log, but the recorded event must be the last
		// line.
		assertTrue(logged.toString(), logged.contains("event 10001 sdk Initialized. x1 DK_STAT_APP_KEY_PLACEHOLDER"));
		assertEquals("event level_up 5 x1 DK_STAT_APP_KEY_PLACEHOLDER", logged.get(logged.size() - 1));
	}

	@Test
	public void actionsAreReportedOnlyAfterSignIn() throws Exception {
		server.proxy();
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setNetworkOperatorName("中国移动");
		// A null login result leaves no user signed in before the activity starts.
		LoginManager.getInstance().setLoginResult(null);
		stats.reportAction("before_sign_in");
		// Only the action reported after the activity has started is expected at the server.
		Robolectric.buildActivity(HorqueActivity.class).setup();
		stats.reportAction("enter_game");

		// The size check fails if the action reported before the activity started was sent as
		// well.
		List<String> received = server.await(1);
		assertEquals(1, received.size());
		String request = received.get(0);
		String prefix = "GET http://gamesdk.m.bridetra.com/standalone/ActionStatistics?action=enter_game&data=";
		assertTrue(request, request.startsWith(prefix));
		// The data parameter is URL-encoded Base64 of a JSON object. Everything after the first
		// space of the request line's remainder is cut off before decoding.
		JSONObject data = new JSONObject(new String(Base64.decode(URLDecoder.decode(request.substring(prefix.length()).split(" ")[0], "utf-8"), 0), "utf-8"));
		assertEquals("enter_game", data.getString("action"));
		assertEquals("android", data.getString("platform"));
		// The carrier name set on the TelephonyManager shadow comes back as carrierinfo.
		assertEquals("中国移动", data.getString("carrierinfo"));
	}

	@Test
	public void recommendationIsReported() throws Exception {
		server.proxy();
		// The final argument is sent as the number isrecommend, with the keys in the order shown.
		stats.reportRecommend("g1", "Horque", "com.privera.android.horque", 1);
		assertEquals(List.of("POST http://gamesdk.m.bridetra.com/standalone/GameRecommendStatistics null "
				+ "{\"gameid\":\"g1\",\"gamename\":\"Horque\",\"packagename\":\"com.privera.android.horque\",\"isrecommend\":1}"),
				server.await(1));
	}
}
