/*
 * Covers the splash and login path. The splash forwards to login after its delay, and a correct
 * phone and password reach the home screen and are stored. Wrong or empty input leaves the user on
 * the login screen. login(phone, password) yields the login activity the tests inspect, and the
 * checks use the toast text and whether any next activity was started.
 */
package com.bralevo.guard.android.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.bralevo.guard.android.student.activity.HomeActivity;
import com.bralevo.guard.android.student.activity.LoginActivity;
import com.bralevo.guard.android.student.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


public class LoginTest extends AppTestCase {

	@Test
	public void launcherOpensLoginAndParentReachesHome() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Idling three seconds of main-looper time runs the splash screen's delayed hand-off to
		// the login screen.
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		next(splash, LoginActivity.class);

		Activity login = login("13800000001", "123456");
		assertTrue(login.isFinishing());
		next(login, HomeActivity.class);
		Context app = RuntimeEnvironment.getApplication();
		// Three stored values: the phone and the password in "names", and the parent id "1" in the
		// "denglu" file.
		assertEquals("13800000001", app.getSharedPreferences("names", Context.MODE_PRIVATE).getString("zhanghao", null));
		assertEquals("123456", app.getSharedPreferences("names", Context.MODE_PRIVATE).getString("mima", null));
		assertEquals("1", app.getSharedPreferences("denglu", Context.MODE_PRIVATE).getString("id", null));
	}

	@Test
	public void wrongPasswordShowsServerMessageAndStays() {
		Activity login = login("13800000001", "wrong");
		assertEquals("密码错误", toast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void emptyFieldIsRefusedBeforeAnyCall() {
		Activity login = login("", "123456");
		assertEquals("请输入手机号", toast());
		// Only this second attempt's activity is checked for a started screen below.
		login = login("13800000001", "");
		assertEquals("密码不能为空", toast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void aboutShowsSplashOnly() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class,
				new android.content.Intent().putExtra("type", "about")).setup().get();
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		// With type "about" no screen follows, even after the same three-second delay.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
