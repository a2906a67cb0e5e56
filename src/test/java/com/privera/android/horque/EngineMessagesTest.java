/*
 * Robolectric tests of the messages the engine sends to Java and the answers sent back. send
 * passes a message through NativeBindings.SendJavaMessage, idles the main looper, and returns only
 * the engine lines printed meanwhile. purchase starts a purchase and returns the uuid that
 * PostNativeResult gave the engine. Results are checked as SendNativeMessage lines, toasts and log
 * lines.
 */
package com.privera.android.horque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bridetra.platform.single.DKPlatform;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Messages that the engine sends to Java through NativeBindings.SendJavaMessage. */
@RunWith(RobolectricTestRunner.class)
public class EngineMessagesTest {
	@Rule
	public final EngineOutput engine = new EngineOutput();
	private HorqueActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(HorqueActivity.class).setup().get();
	}

	private List<String> send(String what, Object... args) {
		// Counting lines first separates this message's output from the start-up lines.
		int before = engine.lines().size();
		NativeBindings.SendJavaMessage(what, args);
		// Messages pass through the main-thread handler, so nothing is handled until the looper
		// runs.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> lines = engine.lines();
		return lines.subList(before, lines.size());
	}

	private String purchase() {
		List<String> lines = send("COMMERCE_PURCHASE", "gem_pack", "6", "Gems");
		// The first line answers the purchase with its uuid; the lines after it depend on whether
		// the order is paid.
		assertTrue(lines.get(0), lines.get(0).startsWith("PostNativeResult "));
		return lines.get(0).substring("PostNativeResult ".length());
	}

	@Test
	public void storeCheckIsAnswered() {
		assertEquals(List.of("SendNativeMessage COMMERCE_CHECK_AVAILABLE_COMPLETED [true]"),
				send("COMMERCE_CHECK_AVAILABLE"));
	}

	@Test
	public void unpaidPurchaseIsCancelled() {
		String uuid = purchase();
		// An unpaid purchase ends with a cancel message carrying the uuid and two false flags.
		assertTrue(engine.lines().contains("SendNativeMessage COMMERCE_PURCHASE_CANCELED [" + uuid + ", false, false]"));
		assertEquals("玩家取消支付", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void paidPurchaseCompletes() {
		// setPaid changes global state, so finally resets it and later tests see an unpaid
		// platform.
		DKPlatform.getInstance().setPaid(true);
		try {
			String uuid = purchase();
			String last = engine.lines().get(engine.lines().size() - 1);
			// The completion names the product, the uuid and an order id made of "order_" and
			// digits.
			assertTrue(last, last.matches("SendNativeMessage COMMERCE_PURCHASE_COMPLETED \\[gem_pack, " + uuid + ", order_\\d+\\]"));
			assertEquals("道具购买成功!\n金额:6元", ShadowToast.getTextOfLatestToast());
			assertEquals("pay 6.0 Gems x1 at 1.0 from 3", ShadowLog.getLogsForTag("UMGameAgent").get(0).msg);
		} finally {
			DKPlatform.getInstance().setPaid(false);
		}
	}

	@Test
	public void everyRechargeStatusSendsItsBranch() {
		String uuid = purchase();
		// Each row holds the response body, the expected cancel arguments, the expected analytic
		// event arguments and the expected toast. Only code 3014 gives false as the first flag and
		// passes the response along. Unknown codes and bodies that are not JSON fall into the
		// generic error branch.
		String[][] cases = {
				{"{\"function_status_code\":3015}", uuid + ", true, false", "iab_error, type, payload_verification_failed", "用户透传数据不合法"},
				{"{\"function_status_code\":3014}", uuid + ", false, false", "iab_error, type, purchasing_cancelled, response, {\"function_status_code\":3014}", "玩家关闭支付中心"},
				{"{\"function_status_code\":3011}", uuid + ", true, false", "iab_error, type, billing_purchasing_error", "购买失败"},
				{"{\"function_status_code\":3013}", uuid + ", true, false", "iab_error, type, billing_purchasing_error", "购买出现异常"},
				{"{\"function_status_code\":42}", uuid + ", true, false", "iab_error, type, billing_purchasing_error", "未知情况"},
				{"not json", uuid + ", true, false", "iab_error, type, billing_purchasing_error", "支付异常"},
		};
		for (String[] c : cases) {
			int before = engine.lines().size();
			// The callback is called directly with no looper step, so its engine lines must appear
			// synchronously.
			activity.RechargeCallback.onResponse(c[0]);
			List<String> lines = engine.lines();
			assertEquals(c[0], List.of("SendNativeMessage COMMERCE_PURCHASE_CANCELED [" + c[1] + "]",
					"SendNativeMessage ANALYTIC_EVENT [" + c[2] + "]"), lines.subList(before, lines.size()));
			assertEquals(c[0], c[3], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void exitDialogFinishesTheActivity() {
		send("SHOWEXITDIALOG");
		assertEquals("退出游戏", ShadowToast.getTextOfLatestToast());
		// Besides showing the toast, the exit message finishes the activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void flushDropsMessagesNotHandledYet() {
		// Delayed by one second, so the message is still queued when the flush runs.
		HorqueActivity.SendMessage("COMMERCE_CHECK_AVAILABLE", 1000);
		NativeBindings.FlushMessageHandler();
		// Time passes the delay; because the message was flushed, no line beyond the start-up
		// calls appears.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(List.of("OnCreate", "SetAssetManager", "OnStart", "OnResume"),
				engine.lines().stream().map(l -> l.split(" ")[0]).toList());
	}
}
