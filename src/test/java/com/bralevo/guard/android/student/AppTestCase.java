package com.bralevo.guard.android.student;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;

import stubserver.BackendServer;

/**
 * The base of the app's tests: a fresh backend stand-in for each test on a port of this machine,
 * which the setting guard.server points the app at, and helpers to run screens against it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	private static final int PORT = freePort();

	protected BackendServer server;

	/** Each sandbox (graphics mode) loads this class anew, so the setting is made for each test. */
	@Before
	public void startServer() throws IOException {
		System.setProperty("guard.server", "127.0.0.1:" + PORT);
		server = new BackendServer(PORT).start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static int freePort() {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Idles the main looper until the requests out have been answered (at most a few seconds). */
	protected static void settle() {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs the seeded parent 1 in through LoginActivity, as a person would. */
	protected void login() {
		login("13800000001", "123456");
	}

	protected Activity login(String phone, String pwd) {
		Activity login = Robolectric.buildActivity(
				com.bralevo.guard.android.student.activity.LoginActivity.class).setup().get();
		type(login, R.id.et_phone, phone);
		type(login, R.id.et_pwd, pwd);
		click(login, R.id.btn_login);
		settle();
		return login;
	}

	/** Starts the activity that a screen asked to open (its next started intent). */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " to be opened, got " + intent);
		}
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
