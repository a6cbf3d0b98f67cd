/*
 * Walks the account screens end to end against the test server: registering, the countdown of a
 * requested code, resetting and changing the password, and changing the phone by password or by
 * code. Each code is read from server.codes after it has been asked for, so each flow types
 * whatever the server sent. Most flows end by logging in with the new details, where a finishing
 * LoginActivity means the login succeeded.
 */
package com.bralevo.guard.android.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bralevo.guard.android.student.activity.ChangePassWordActivity;
import com.bralevo.guard.android.student.activity.ChangePhoneActivity;
import com.bralevo.guard.android.student.activity.ChangePhoneByPwdActivity;
import com.bralevo.guard.android.student.activity.ChangePhoneInputNewActivity;
import com.bralevo.guard.android.student.activity.FindPassWordActivity;
import com.bralevo.guard.android.student.activity.ForgetPwdActivity;
import com.bralevo.guard.android.student.activity.LoginActivity;
import com.bralevo.guard.android.student.activity.ProvisionActivity;
import com.bralevo.guard.android.student.activity.Register2Activity;
import com.bralevo.guard.android.student.activity.RegisterActivity;
import com.bralevo.guard.android.student.activity.ResetPwdActivity;
import com.bralevo.guard.android.student.activity.ResetPwd_1Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class AuthTest extends AppTestCase {

	/**
	 * Opens the login screen, clicks one of its links and starts the screen that the link asked
	 * for, failing if it asked for a different one.
	 */
	private Activity fromLogin(int link, Class<? extends Activity> type) {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, link);
		return next(login, type);
	}

	@Test
	public void newPhoneRegistersThenLogsIn() {
		Activity reg = fromLogin(R.id.tv_register, RegisterActivity.class);
		// Opening the provision screen from the clause link must leave the form usable, since the
		// test goes on typing into reg afterwards.
		click(reg, R.id.register_agree_clause);
		next(reg, ProvisionActivity.class);
		type(reg, R.id.register_edit_mobile, "13900000009");
		click(reg, R.id.register_btn_code);
		settle();
		// The code is whatever the server generated for this phone, read after settle so that the
		// request has been answered.
		type(reg, R.id.register_edit_code, server.codes.get("13900000009"));
		click(reg, R.id.register_btn_next);
		settle();
		Activity reg2 = next(reg, Register2Activity.class);
		type(reg2, R.id.register2_edit_pwd1, "abc123");
		type(reg2, R.id.register2_edit_pwd2, "abc123");
		click(reg2, R.id.register2_btn_register);
		settle();
		assertEquals("注册成功", toast());
		// The registration's progress dialog must be closed once success is shown.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		next(reg2, LoginActivity.class);
		// Login counts as a success only if the login screen finishes, here with the newly
		// registered account.
		assertTrue(login("13900000009", "abc123").isFinishing());
	}

	/** A screen left while its code's countdown runs: the next one goes on with the countdown and takes the code. */
	@Test
	public void codeAskedOnAScreenLeftIsTakenOnTheNextOne() {
		Robolectric.buildActivity(RegisterActivity.class).setup().destroy();
		ActivityController<RegisterActivity> left = Robolectric.buildActivity(RegisterActivity.class).setup();
		type(left.get(), R.id.register_edit_mobile, "13900000009");
		click(left.get(), R.id.register_btn_code);
		settle();
		// This screen is destroyed while the countdown for the code it just asked for is still
		// running.
		left.destroy();
		Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// The new screen's code button starts disabled, which shows it has taken over the running
		// countdown.
		assertFalse(reg.findViewById(R.id.register_btn_code).isEnabled());
		type(reg, R.id.register_edit_mobile, "13900000009");
		// The code sent from the earlier screen is accepted here, and the phone is passed on as
		// the tel extra.
		type(reg, R.id.register_edit_code, server.codes.get("13900000009"));
		click(reg, R.id.register_btn_next);
		settle();
		assertEquals("13900000009", next(reg, Register2Activity.class).getIntent().getStringExtra("tel"));
	}

	@Test
	public void emptyCodeIsRefusedBeforeAnyCall() {
		Activity reg = fromLogin(R.id.tv_register, RegisterActivity.class);
		type(reg, R.id.register_edit_mobile, "13900000009");
		// No code has been typed. The screen itself refuses, without settle and without a request,
		// and opens nothing.
		click(reg, R.id.register_btn_next);
		assertEquals("请输入验证码", toast());
		assertNull(shadowOf(reg).getNextStartedActivity());
	}

	private Activity forgetWithCode(String phone, boolean right) {
		return withCode(fromLogin(R.id.tv_forget, ForgetPwdActivity.class), phone, right);
	}

	/** On a code screen (its forget_* views): asks a code for phone and enters the right one or a wrong one. */
	private Activity withCode(Activity screen, String phone, boolean right) {
		type(screen, R.id.forget_edit_mobile, phone);
		click(screen, R.id.forget_btn_code);
		settle();
		String code = server.codes.get(phone);
		// A wrong code is any code other than the one sent: 000000, or 111111 when the server
		// happened to send 000000.
		type(screen, R.id.forget_edit_code, right ? code : code.equals("000000") ? "111111" : "000000");
		click(screen, R.id.forget_btn_next);
		settle();
		return screen;
	}

	@Test
	public void forgottenPasswordIsResetByCode() {
		// The right code leads to the reset screen, where the new password is typed twice.
		Activity reset = next(forgetWithCode("13800000002", true), ResetPwd_1Activity.class);
		type(reset, R.id.reset_edit_pwd2, "654321");
		type(reset, R.id.reset_edit_pwd3, "654321");
		click(reset, R.id.resetPwd_next);
		settle();
		next(reset, LoginActivity.class);
		assertTrue(login("13800000002", "654321").isFinishing());
	}

	@Test
	public void wrongCodeIsRefused() {
		// After a wrong code nothing opens, and the old password must still work.
		Activity forget = forgetWithCode("13800000002", false);
		assertEquals("验证码错误", toast());
		assertNull(shadowOf(forget).getNextStartedActivity());
		assertTrue(login("13800000002", "123456").isFinishing());
	}

	@Test
	public void passwordIsChangedWithTheOldOne() {
		login();
		Activity manage = Robolectric.buildActivity(ChangePassWordActivity.class).setup().get();
		click(manage, R.id.ll_by_pwd);
		Activity reset = next(manage, ResetPwdActivity.class);
		// Changing the password requires the old one, 123456. Afterwards parent 1 logs in with
		// 654321.
		type(reset, R.id.reset_edit_pwd1, "123456");
		type(reset, R.id.reset_edit_pwd2, "654321");
		type(reset, R.id.reset_edit_pwd3, "654321");
		click(reset, R.id.resetPwd_next);
		settle();
		assertEquals("密码修改成功", toast());
		assertTrue(login("13800000001", "654321").isFinishing());
	}

	@Test
	public void phoneIsChanged() {
		login();
		Activity change = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
		click(change, R.id.ll_by_pwd);
		Activity byPwd = next(change, ChangePhoneByPwdActivity.class);
		// editText0 holds the current password, and the new number is typed twice.
		type(byPwd, R.id.editText0, "123456");
		type(byPwd, R.id.editText1, "13900000007");
		type(byPwd, R.id.editText2, "13900000007");
		click(byPwd, R.id.submit);
		settle();
		// A successful phone change sends the user back to the login screen.
		next(byPwd, LoginActivity.class);
		assertTrue(login("13900000007", "123456").isFinishing());
	}

	@Test
	public void phoneIsChangedByCode() {
		login();
		Activity change = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
		click(change, R.id.ll_by_code);
		// FindPassWordActivity uses the same forget_* views as the forget screen, so withCode can
		// drive it. The code is sent to the current number.
		Activity check = withCode(next(change, FindPassWordActivity.class), "13800000001", true);
		Activity input = next(check, ChangePhoneInputNewActivity.class);
		type(input, R.id.editText1, "13900000006");
		type(input, R.id.editText2, "13900000006");
		click(input, R.id.submit);
		settle();
		next(input, LoginActivity.class);
		assertTrue(login("13900000006", "123456").isFinishing());
		// The old number must no longer log in.
		assertFalse(login("13800000001", "123456").isFinishing());
	}
}
