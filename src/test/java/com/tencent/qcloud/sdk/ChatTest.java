/*
 * Exercises the TLSChatHelper singleton against the IM SDK classes, along with CopySoHelper and
 * TLSChatUtils. One calls list records everything: the proxied TLSChatCallBack adds method names,
 * and the two SDK callbacks add outcomes. The helper is shared across tests, so @After detaches
 * observers and logs out to keep one test's session out of the next.
 */
package com.tencent.qcloud.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.sns.TIMFriendStatus;
import com.tencent.qcloud.sdk.event.ConnectionEvent;
import com.tencent.qcloud.sdk.event.MessageEvent;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** TLSChatHelper over the IM SDK, CopySoHelper and TLSChatUtils. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final TLSChatHelper chat = TLSChatHelper.getInstance();
	private final List<String> calls = new ArrayList<>();

	/**
	 * The proxy records the name of every callback method. It returns false where a boolean is
	 * expected and null otherwise; a method returning any other primitive type would fail to unbox
	 * that null.
	 */
	private final TLSChatCallBack callBack = (TLSChatCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] {TLSChatCallBack.class}, (proxy, method, args) -> {
				calls.add(method.getName());
				return method.getReturnType() == boolean.class ? false : null;
			});

	private final TIMCallBack done = new TIMCallBack() {
		@Override
		public void onError(int code, String desc) {
			calls.add("error " + code);
		}

		@Override
		public void onSuccess() {
			calls.add("done");
		}
	};

	private final TIMValueCallBack<TIMMessage> sent = new TIMValueCallBack<TIMMessage>() {
		@Override
		public void onError(int code, String desc) {
			calls.add("send error " + code);
		}

		@Override
		public void onSuccess(TIMMessage msg) {
			calls.add("sent");
		}
	};

	@After
	public void logout() {
		chat.detachObservers();
		// Also adds "done" to calls, which is harmless because the list belongs to this test
		// instance.
		chat.doLogout(done);
	}

	@Test
	public void initChecksTheLogLevel() {
		assertTrue(chat.init(context, 4, callBack));
		// Level 4 is accepted and 5 throws ArrayIndexOutOfBoundsException, so the level indexes an
		// array and must stay within 0 to 4.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> chat.init(context, 5, callBack));
	}

	@Test
	public void loginSendAndReceive() {
		assertTrue(chat.init(context, 3, callBack));
		chat.sendMsg("bob", "before login", false, sent);
		// A send before login reaches neither callback.
		assertEquals(List.of(), calls);

		List<Object> connection = new ArrayList<>();
		// Collects the connection status types published while logging in. The observer is removed
		// right after, so later tests do not feed it.
		ConnectionEvent.getInstance().addObserver((o, data) -> connection.add(((ConnectionEvent.ConnectionStatus) data).type));
		chat.doLogin("alice", "sig", done);
		assertEquals(List.of(ConnectionEvent.ConnectionStatusType.CS_CONNECTED), connection);
		ConnectionEvent.getInstance().deleteObservers();

		chat.sendMsg("bob", "hello", false, sent);
		chat.sendCustomMsg("room", "{\"move\":1}", true, sent);
		// "done" comes from the login, then one "sent" for each send.
		assertEquals(List.of("done", "sent", "sent"), calls);

		calls.clear();
		chat.attachObservers();
		// Three messages arrive in two batches, one batch while attached and one after detaching.
		// The assert below expects exactly two onNewMessages records in total.
		MessageEvent.getInstance().onNewMessages(List.of(new TIMMessage(), new TIMMessage()));
		chat.detachObservers();
		MessageEvent.getInstance().onNewMessages(List.of(new TIMMessage()));
		assertEquals(List.of("onNewMessages", "onNewMessages"), calls);

		chat.doLogout(done);
		chat.sendMsg("bob", "after logout", false, sent);
		// Logout adds "done", and a send after logout adds nothing, as before login.
		assertEquals(List.of("onNewMessages", "onNewMessages", "done"), calls);
	}

	@Test
	public void copiesTheAssetLibrariesAndReplacesADifferentCopy() throws Exception {
		File copy = new File(context.getFilesDir(), "libchat.so");
		// The first call copies the asset library into the files directory as libchat.so.
		assertTrue(CopySoHelper.initSoLib(context));
		assertEquals("chat library bytes\n", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));

		// Overwrites the copy with different bytes, so the second call must replace it and not
		// keep it.
		Files.write(copy.toPath(), "stale".getBytes("UTF-8"));
		assertTrue(CopySoHelper.initSoLib(context));
		assertEquals("chat library bytes\n", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));
	}

	@Test
	public void readsTheFriendStatusCode() {
		assertEquals(30001L, TLSChatUtils.getReflectResultCode(new TIMFriendStatus(30001L)));
		// A null status gives -1 rather than an exception.
		assertEquals(-1L, TLSChatUtils.getReflectResultCode(null));
	}
}
