/*
 * A JUnit rule around each test. before() starts the server on a free loopback port, and after()
 * stops it and clears the proxy properties whether or not proxy() was called. The server's handler
 * thread and the test thread share the received list, so both adding and snapshotting take its
 * lock.
 */
package com.privera.android.horque;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;

/**
 * An HTTP server on this machine that records each request as "METHOD URI X-Team BODY" and answers
 * 200 {"ok":1}; proxy() points the JVM's HTTP proxy settings, and so the SDK's addresses, at it.
 */
public class LocalServer extends ExternalResource {
	private final List<String> received = new ArrayList<>();
	private HttpServer server;

	@Override
	protected void before() throws Exception {
		// Port 0 picks a free port. A backlog of 0 lets the system choose its default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The root context matches every path, so any URI is recorded.
		server.createContext("/", exchange -> {
			// If there is no X-Team header, getFirst gives null and the record holds the text
			// "null". Example: "PUT /api/score red {\"score\":3}".
			String request = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
					+ exchange.getRequestHeaders().getFirst("X-Team") + " "
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] answer = "{\"ok\":1}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
			// The request is recorded only after the response is closed. A client can therefore
			// see its answer before the record exists, which is why await polls.
			synchronized (received) {
				received.add(request);
			}
		});
		server.start();
	}

	@Override
	protected void after() {
		server.stop(0);
		// Cleared so that later tests in the same JVM are not routed to a stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/**
	 * Must be called after before(), since it reads the started server's port.
	 */
	public void proxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	/** The requests so far, once there are at least count of them (or after five seconds). */
	public List<String> await(int count) throws InterruptedException {
		for (int i = 0; i < 100 && received().size() < count; i++) {
			Thread.sleep(50);
		}
		// Can hold fewer than count entries on timeout. The caller's assert then shows what did
		// arrive.
		return received();
	}

	private List<String> received() {
		synchronized (received) {
			// A copy, so that callers iterate outside the lock and do not see later additions.
			return new ArrayList<>(received);
		}
	}
}
