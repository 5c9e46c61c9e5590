/*
 * Logs a user in through the real login screen against the test backend and waits for the stored
 * token, so a test starts signed in. login() uses the fixed phone and password of the backend's
 * first member.
 */
package com.cb.target.testutil;

import android.widget.EditText;

import com.cb.target.R;
import com.cb.target.ui.activity.LoginActivity;

import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Logs a member of the server's data file in through LoginActivity, as a user does. */
public final class Session {

	public static final String PHONE = "13800000001";
	public static final String PASSWORD = "123456";

	private Session() {
	}

	/** Logs the first member in; returns the memberId the app stored. */
	public static String login() {
		return login(PHONE, PASSWORD);
	}

	public static String login(String phone, String password) {
		// The backend and the proxy must be up before the activity sends its request.
		TestBackend.start();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		// A non-null token in system_setting_key marks a finished login, and the memberId is read
		// only after that.
		RetrofitWait.until(() -> token() != null);
		return PreferenceHelper.readString(RuntimeEnvironment.getApplication(), "system_setting_key", "memberId");
	}

	public static String token() {
		return PreferenceHelper.readString(RuntimeEnvironment.getApplication(), "system_setting_key", "token");
	}
}
