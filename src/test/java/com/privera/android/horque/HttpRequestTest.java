package com.privera.android.horque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine's HTTP JSON requests, answered back through the natives. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
	@Rule
	public final EngineOutput engine = new EngineOutput();
	private final List<String> received = new ArrayList<>();
	private HttpServer server;

	@After
	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	private List<String> waitFor(String prefix) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			if (engine.lines().stream().anyMatch(l -> l.startsWith(prefix))) {
				break;
			}
			Thread.sleep(50);
		}
		return engine.lines();
	}

	@Test
	public void responseComesBackThroughTheNatives() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
					+ exchange.getRequestHeaders().getFirst("X-Team") + " "
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] answer = "{\"ok\":1}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(201, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();

		NativeBindings.HTTPSendJSONRequest(7, "http://127.0.0.1:" + server.getAddress().getPort(), "/api/score", "PUT",
				"{\"score\":3}".getBytes(StandardCharsets.UTF_8), new String[] {"X-Team", "red"});

		List<String> lines = waitFor("HTTPPostComplete");
		assertEquals(List.of("HTTPPostData 7 {\"ok\":1}", "HTTPPostComplete 7 true 201"), lines);
		assertEquals(List.of("PUT /api/score red {\"score\":3}"), received);
	}

	@Test
	public void requestThatCannotConnectFails() throws Exception {
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}

		NativeBindings.HTTPSendJSONRequest(8, "http://127.0.0.1:" + closedPort, "/api", "POST", new byte[0], new String[0]);

		assertEquals(List.of("HTTPPostComplete 8 false 0"), waitFor("HTTPPostComplete"));
	}
}
