/*
 * Robolectric tests of SmsSender paying a PayOrder by SMS. The @Before method sends HTTP through
 * the local server and sends order o1 with price "6" to "10658" with prefix "PC". It then checks
 * that the first message went out. Each test plays back sent-result broadcasts or runs a
 * TimeoutTask by hand. It then checks the order's flags, the listener calls recorded in results,
 * and that no receivers remain.
 */
package com.bridetra.platform.single.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import com.bridetra.platform.single.core.AppConfig;
import com.bridetra.platform.single.order.PayOrder;
import com.privera.android.horque.LocalServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

/** SMS payment: the order request, two messages, their sent results and the time-out. */
@RunWith(RobolectricTestRunner.class)
public class SmsSenderTest {
	@Rule
	public final LocalServer server = new LocalServer();
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
	private final List<String> results = new ArrayList<>();
	/**
	 * The constructor argument "6" appears after the product name in the message text.
	 */
	private final PayOrder order = new PayOrder("6");
	private SmsSender sender;

	@Before
	public void send() throws Exception {
		server.proxy();
		AppConfig.getInstance().setContext(app);
		order.gameId = "g1";
		order.orderId = "o1";
		order.productId = "gem";
		order.productName = "Gems";
		order.payListener = new PayOrder.PayListener() {
			@Override
			public void onPaySucceeded() {
				results.add("paid");
			}

			@Override
			public void onPayFailed() {
				results.add("failed");
			}
		};
		sender = new SmsSender(app, "10658", "PC", order);
		sender.prepareSend();
		sender.startSending();
		// join waits for the sending thread, so the first message exists before the assertions.
		sender.join();
		assertEquals("10658", sms.getLastSentTextMessageParams().getDestinationAddress());
		// The prefix "PC" is followed by the order id, then the product name and price among '#'
		// separators.
		assertEquals("PCo1###Gems#6####", sms.getLastSentTextMessageParams().getText());
		// Cleared so that tests can tell from a null or a new value whether a second message was
		// sent.
		sms.clearLastSentTextMessageParams();
	}

	private void sentResult(String action, int resultCode) {
		// An ordered broadcast carries the given result code to the sender's receiver as the send
		// result. Idling the main looper delivers the broadcast before this method returns.
		app.sendOrderedBroadcast(new Intent(action), null, null, null, resultCode, null, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean receiving() {
		// receiving is true while a receiver remains for either send action.
		return shadowOf(app).hasReceiverForIntent(new Intent("com.bridetra.sms.send"))
				|| shadowOf(app).hasReceiverForIntent(new Intent("com.bridetra.sms.multi.send"));
	}

	@Test
	public void bothMessagesSentPay() throws Exception {
		String request = server.await(1).get(0);
		// The first request is a POST to makeOrder with a JSON body that must name order o1.
		assertTrue(request, request.startsWith("POST http://gamesdk.m.bridetra.com/standalone/makeOrder null {"));
		assertTrue(request, request.contains("\"orderid\":\"o1\"") && request.contains("\"paytype\":\"5328\""));

		// RESULT_OK for the first message makes the sender send a second message with the same
		// text.
		sentResult("com.bridetra.sms.multi.send", Activity.RESULT_OK);
		assertEquals("PCo1###Gems#6####", sms.getLastSentTextMessageParams().getText());
		sentResult("com.bridetra.sms.send", Activity.RESULT_OK);
		// Runs the time-out after success to show that it no longer fails a finished order.
		new TimeoutTask(sender).run();

		assertTrue(order.succeeded);
		assertEquals(List.of("paid"), results);
		assertFalse(receiving());
	}

	@Test
	public void failedFirstMessageFailsTheOrder() {
		sentResult("com.bridetra.sms.multi.send", SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		// A failed first message means no second message is sent.
		assertNull(sms.getLastSentTextMessageParams());
		assertTrue(order.failed);
		assertEquals(List.of("failed"), results);
		assertFalse(receiving());
	}

	@Test
	public void failedSecondMessageFailsTheOrder() {
		sentResult("com.bridetra.sms.multi.send", Activity.RESULT_OK);
		sentResult("com.bridetra.sms.send", SmsManager.RESULT_ERROR_NO_SERVICE);
		assertTrue(order.failed);
		assertFalse(order.succeeded);
		assertEquals(List.of("failed"), results);
		assertFalse(receiving());
	}

	@Test
	public void timeOutFailsAWaitingOrder() {
		// Runs the task directly instead of waiting on a timer; after setup the sender is still
		// waiting for its result.
		new TimeoutTask(sender).run();
		assertTrue(order.failed);
		assertEquals(List.of("failed"), results);
		assertFalse(receiving());
	}
}
