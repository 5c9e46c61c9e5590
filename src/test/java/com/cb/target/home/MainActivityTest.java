/*
 * Covers starting the main screen after login and its version check, tab switching with
 * highlighted icons, and leaving with two back presses. `open` relies on the login leaving a
 * MainActivity start request behind, and other test classes use it and `home` as shared helpers.
 * The version test publishes a newer version on the backend, follows the dialog through the
 * download, and checks the stored file. It then publishes version 6 again in a finally block so
 * later tests meet no update dialog.
 */
package com.cb.target.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cb.target.AppConfig;
import com.cb.target.R;
import com.cb.target.server.CbappServer;
import com.cb.target.testutil.RetrofitWait;
import com.cb.target.testutil.Session;
import com.cb.target.testutil.TestBackend;
import com.cb.target.ui.activity.MainActivity;
import com.cb.target.ui.fragment.CommunityFragment;
import com.cb.target.ui.fragment.HomeFragment;
import com.cb.target.ui.fragment.MediaFragment;
import com.cb.target.ui.fragment.UserFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** J1 start and version check, J2 tabs and double back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Logs in through LoginActivity and starts the MainActivity it asks for. */
	static MainActivity open() {
		Session.login();
		// The login screen started MainActivity; that request is taken off the application and
		// used to build the screen.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	@Test
	public void opensOnHomeAndOffersANewerVersion() throws Exception {
		CbappServer server = TestBackend.start();
		MainActivity main = open();
		ListView news = HomeFragmentTest.homeList(main);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof HomeFragment);
		RetrofitWait.until(() -> Lists.rows(news) == 10); // the version was asked before the news
		assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog); // server version 6 = the app's

		byte[] apk = "new apk".getBytes();
		// A higher version number than the app's own makes the next start offer an update, with
		// these bytes as the download.
		server.publishVersion(7, "1.0.3", apk);
		try {
			// A new main screen runs the version check again against the changed backend.
			MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
			RetrofitWait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals("发现新版本:1.0.3",
					((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
			dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
			Intent[] install = new Intent[1];
			// Each call removes the next started activity, so other starts are passed over until
			// the install request arrives.
			RetrofitWait.until(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
					&& Intent.ACTION_VIEW.equals(install[0].getAction()));
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			// The downloaded file must sit under the app's external files folder with the
			// configured name and hold exactly the published bytes.
			File file = new File(again.getExternalFilesDir(null), AppConfig.NEWAPK_NAME);
			assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		} finally {
			server.publishVersion(6, "1.0.2", new byte[0]);
		}
	}

	@Test
	public void tabsSwitchAndHighlightAndBackTwiceExits() {
		MainActivity main = open();
		// Selected tabs use the red colour and the others the content grey.
		int red = main.getResources().getColor(R.color.them_red1);
		int grey = main.getResources().getColor(R.color.content_text_color);

		// Each tap also checks that the tab it left is back to its plain icon and grey label.
		tap(main, R.id.rb_news, CommunityFragment.class);
		assertTab(main, R.id.iv_community, R.drawable.community_press, R.id.tv_community, red);
		assertTab(main, R.id.iv_home, R.drawable.home, R.id.tv_home, grey);
		tap(main, R.id.rb_voice, MediaFragment.class);
		assertTab(main, R.id.iv_voice, R.drawable.ic_voice_p, R.id.tv_voice, red);
		assertTab(main, R.id.iv_community, R.drawable.community, R.id.tv_community, grey);
		tap(main, R.id.rb_user, UserFragment.class);
		assertTab(main, R.id.iv_user, R.drawable.user_press, R.id.tv_user, red);
		assertTab(main, R.id.iv_voice, R.drawable.ic_voice_n, R.id.tv_voice, grey);
		tap(main, R.id.rb_home, HomeFragment.class);
		assertTab(main, R.id.iv_home, R.drawable.home_press, R.id.tv_home, red);
		assertTab(main, R.id.iv_user, R.drawable.user, R.id.tv_user, grey);

		// The first back press only warns and starts a short window for a second one.
		back(main);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// 2100 ms lets that window run out, so the next press is a first press again.
		ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
		back(main); // the window has closed: toasts again
		assertTrue(!main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
	}

	static HomeFragment home(MainActivity main) {
		return (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
	}

	private static void tap(MainActivity main, int tab, Class<?> fragment) {
		main.findViewById(tab).performClick();
		// Lets the fragment switch the click started run before the container is checked.
		ShadowLooper.idleMainLooper();
		assertEquals(fragment, main.getSupportFragmentManager().findFragmentById(R.id.fl_content).getClass());
	}

	private static void assertTab(MainActivity main, int icon, int drawable, int label, int color) {
		ImageView iv = main.findViewById(icon);
		assertEquals(drawable, shadowOf(iv.getDrawable()).getCreatedFromResId());
		assertEquals(color, ((TextView) main.findViewById(label)).getCurrentTextColor());
	}

	private static void back(MainActivity main) {
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
