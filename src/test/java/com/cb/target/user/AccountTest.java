/*
 * Runs login, registration, password reset and logout through the real activities against the test
 * backend. Each test checks field errors, toasts, stored preferences and which activity starts
 * next. The server instance is kept so tests can read the SMS code it issued for a phone. Tests
 * that change server data either restore it or use a fresh phone number, so member 1 and its
 * password stay valid for other tests.
 */
package com.cb.target.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cb.target.R;
import com.cb.target.server.CbappServer;
import com.cb.target.testutil.RetrofitWait;
import com.cb.target.testutil.Session;
import com.cb.target.testutil.TestBackend;
import com.cb.target.ui.activity.LoginActivity;
import com.cb.target.ui.activity.MainActivity;
import com.cb.target.ui.activity.RegistActivity;
import com.cb.target.ui.activity.ResetpwdActivity;
import com.cb.target.ui.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/** Log in, register, reset the password and log out, as a user does them. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Starting the backend in a field initialiser sets the proxy before any activity of a test is
	 * built.
	 */
	private final CbappServer server = TestBackend.start();

	@Test
	public void loginStoresTheTokenAndOpensMain() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_phone, Session.PHONE);
		type(login, R.id.et_password, Session.PASSWORD);
		login.findViewById(R.id.btn_login).performClick();
		// The login activity finishing marks success, and MainActivity must be the next activity
		// started.
		RetrofitWait.until(login::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// Member 1 is the account behind Session.PHONE.
		assertEquals("1", prefs("memberId"));
		assertNotNull(Session.token());
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Empty fields are refused with an error on the field, before any request is sent, and the
		// phone is checked before the password.
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("手机号码不能为空", field(login, R.id.et_phone).getError().toString());
		type(login, R.id.et_phone, Session.PHONE);
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("密码不能为空", field(login, R.id.et_password).getError().toString());
		type(login, R.id.et_password, "wrong1");
		login.findViewById(R.id.btn_login).performClick();
		// A wrong password comes back as a toast from the server and stores no token.
		RetrofitWait.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(Session.token());
	}

	@Test
	public void registerWithTheSmsCodeLogsTheNewMemberIn() {
		String phone = "13912340001";
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		type(regist, R.id.et_phone, phone);
		regist.findViewById(R.id.btn_getCoding).performClick();
		RetrofitWait.until(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		// After the code is sent, the button hides and the countdown shows. Idling the looper for
		// 60 seconds ends the countdown and brings the button back.
		assertEquals(View.GONE, regist.findViewById(R.id.btn_getCoding).getVisibility());
		assertEquals(View.VISIBLE, regist.findViewById(R.id.tv_codingTime).getVisibility());
		ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, regist.findViewById(R.id.btn_getCoding).getVisibility());

		// phoneCode reads the code the backend issued for this phone, which the SMS would carry.
		type(regist, R.id.et_coding, server.phoneCode(phone));
		type(regist, R.id.et_pwd, "abcdef");
		type(regist, R.id.et_invite, "CB2017C1");
		regist.findViewById(R.id.btn_regist).performClick();
		RetrofitWait.until(regist::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), shadowOf(regist).getNextStartedActivity().getComponent().getClassName());
		assertNotNull(Session.token());
		// Logging in again with the new password shows the account exists on the server, not only
		// in local state.
		Session.login(phone, "abcdef");
	}

	@Test
	public void registerRefusesEmptyFieldsATakenPhoneAWrongCodeAndAWrongInvite() {
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		regist.findViewById(R.id.btn_getCoding).performClick();
		assertEquals("电话号码不能为空", field(regist, R.id.et_phone).getError().toString());
		// A ten-digit number fails the format check. A registered number is refused by the server,
		// which then holds no code for it.
		type(regist, R.id.et_phone, "1380000000");
		regist.findViewById(R.id.btn_getCoding).performClick();
		assertEquals("请输入正确的电话号码", field(regist, R.id.et_phone).getError().toString());
		type(regist, R.id.et_phone, Session.PHONE);
		regist.findViewById(R.id.btn_getCoding).performClick();
		RetrofitWait.until(() -> "该手机号码已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(server.phoneCode(Session.PHONE));

		String phone = "13912340002";
		type(regist, R.id.et_phone, phone);
		// Register checks in this order: the code is present, the password has at least six
		// characters, and only then does the server answer, rejecting 000000 as the code.
		regist.findViewById(R.id.btn_regist).performClick();
		assertEquals("验证码不能为空", field(regist, R.id.et_coding).getError().toString());
		type(regist, R.id.et_coding, "000000");
		type(regist, R.id.et_pwd, "abc");
		type(regist, R.id.et_invite, "CB2017A1");
		regist.findViewById(R.id.btn_regist).performClick();
		assertEquals("密码少于六位数", field(regist, R.id.et_pwd).getError().toString());
		type(regist, R.id.et_pwd, "abcdef");
		regist.findViewById(R.id.btn_regist).performClick();
		RetrofitWait.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		// A real code with an invite code the server doesn't know fails on the invite alone, and
		// none of these failures stores a token.
		regist.findViewById(R.id.btn_getCoding).performClick();
		RetrofitWait.until(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		type(regist, R.id.et_coding, server.phoneCode(phone));
		type(regist, R.id.et_invite, "NOSUCHCODE");
		regist.findViewById(R.id.btn_regist).performClick();
		RetrofitWait.until(() -> "邀请码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(Session.token());
	}

	@Test
	public void resetThePasswordWithTheSmsCode() {
		String phone = "13800000003";
		// The new password, then the old one back, so other tests still log in with it.
		for (String password : new String[] {"654321", "123456"}) {
			ResetpwdActivity reset = Robolectric.buildActivity(ResetpwdActivity.class).setup().get();
			type(reset, R.id.et_resetpwd_phone, phone);
			reset.findViewById(R.id.tv_resetpwd_get).performClick();
			RetrofitWait.until(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
			type(reset, R.id.et_resetpwd_coding, "000000");
			// Five characters is one short of the six-character minimum.
			type(reset, R.id.et_resetpwd_newpwd, "12345");
			reset.findViewById(R.id.btn_resetpwd_reset).performClick();
			assertEquals("密码少于六位数", field(reset, R.id.et_resetpwd_newpwd).getError().toString());
			type(reset, R.id.et_resetpwd_newpwd, password);
			// Only the first pass checks the wrong-code answer, and the second goes straight to
			// the right code.
			if (password.equals("654321")) {
				reset.findViewById(R.id.btn_resetpwd_reset).performClick();
				RetrofitWait.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
			}
			type(reset, R.id.et_resetpwd_coding, server.phoneCode(phone));
			reset.findViewById(R.id.btn_resetpwd_reset).performClick();
			RetrofitWait.until(reset::isFinishing);
			assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
			// Logging in with the password just set proves the reset reached the server.
			Session.login(phone, password);
		}
	}

	@Test
	public void logoutDropsTheTokenAndClearCacheEmptiesTheMembersCache() {
		String memberId = Session.login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits until MainActivity has written into the member's own preferences file, so the
		// clear-cache step has data to remove.
		RetrofitWait.until(() -> !cache(memberId).isEmpty());
		main.findViewById(R.id.rb_user).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.tv_user_setting).performClick();
		// The settings screen is only requested by intent, so it is built by hand from that
		// intent.
		Intent setting = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, setting).setup().get();

		settings.findViewById(R.id.ll_setting_clearcache).performClick();
		assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
		ShadowLooper.idleMainLooper();
		// The toast shows at once, but the member's preferences are empty only after the main
		// looper has run.
		assertTrue(cache(memberId).isEmpty());

		// Exit removes the token, starts the login screen and finishes both the settings and the
		// main activity.
		settings.findViewById(R.id.btn_setting_exit).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertNull(Session.token());
		assertTrue(settings.isFinishing());
		assertTrue(main.isFinishing());
	}

	/**
	 * Reads the member's cache as the SharedPreferences file named by its memberId.
	 */
	private static java.util.Map<String, ?> cache(String memberId) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(memberId, 0).getAll();
	}

	/**
	 * Reads a value from the system_setting_key preferences file, or null when it is absent.
	 */
	private static String prefs(String key) {
		return RuntimeEnvironment.getApplication().getSharedPreferences("system_setting_key", 0).getString(key, null);
	}

	private static EditText field(Activity activity, int id) {
		return (EditText) activity.findViewById(id);
	}

	private static void type(Activity activity, int id, String text) {
		field(activity, id).setText(text);
	}
}
