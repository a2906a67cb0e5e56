/*
 * Checks that NativeBindings.HTTPSendJSONRequest reports each request back as lines collected by
 * the EngineOutput rule: a data line with the response body, then a completion line with the id, a
 * success flag and the status code. The request and its answer both finish on other threads, so
 * each test polls for them.
 */
package com.privera.android.horque;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine's HTTP JSON requests, answered back through the natives. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
	@Rule
	public final EngineOutput engine = new EngineOutput();
	@Rule
	public final LocalServer server = new LocalServer();

	private List<String> awaitComplete() throws InterruptedException {
		// Polls every 50 ms, at most 200 times, which is about ten seconds. On timeout it returns
		// the lines as they stand, and the assert that follows fails.
		for (int i = 0; i < 200 && engine.lines().stream().noneMatch(l -> l.startsWith("HTTPPostComplete")); i++) {
			Thread.sleep(50);
		}
		return engine.lines();
	}

	@Test
	public void responseComesBackThroughTheNatives() throws Exception {
		NativeBindings.HTTPSendJSONRequest(7, server.address(), "/api/score", "PUT",
				"{\"score\":3}".getBytes(StandardCharsets.UTF_8), new String[] {"X-Team", "red"});

		assertEquals(List.of("HTTPPostData 7 {\"ok\":1}", "HTTPPostComplete 7 true 200"), awaitComplete());
		assertEquals(List.of("PUT /api/score red {\"score\":3}"), server.await(1));
	}

	@Test
	public void requestThatCannotConnectFails() throws Exception {
		int closedPort;
		// Binding port 0 takes a free port, and closing the socket at once leaves nothing
		// listening. The request then fails with status 0 and no data line.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}

		NativeBindings.HTTPSendJSONRequest(8, "http://127.0.0.1:" + closedPort, "/api", "POST", new byte[0], new String[0]);

		assertEquals(List.of("HTTPPostComplete 8 false 0"), awaitComplete());
	}
}
