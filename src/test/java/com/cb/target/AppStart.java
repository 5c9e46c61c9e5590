/*
 * A Robolectric test that runs the real start-up path. show builds the activity an intent names
 * and runs the main looper for about two seconds so pending server replies are handled. It then
 * draws the window into a bitmap saved as a PNG and prints the visible texts found by walking the
 * view tree. start uses show twice: first for the launcher screen, then, after the login click,
 * for the activity that screen starts, which RetrofitWait waits for.
 */
package com.cb.target;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cb.target.testutil.RetrofitWait;
import com.cb.target.testutil.Session;
import com.cb.target.testutil.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric (run it with `mvn -q test -Dtest=AppStart`): starts the replacement server,
 * launches the manifest's launcher activity after the Application, saves a screenshot of its window to
 * target/screens/start.png and prints the texts it shows; then the server's member logs in there, and the screen
 * that opens is saved to target/screens/home.png and its texts printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		TestBackend.start();
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// The launch intent comes from the manifest, so the test follows whichever activity is
		// declared as the launcher.
		Intent launch = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity login = show(launch, "start");

		// The server's member logs in, as a user would, and the screen that login opens is shown too.
		((EditText) login.findViewById(R.id.et_phone)).setText(Session.PHONE);
		((EditText) login.findViewById(R.id.et_password)).setText(Session.PASSWORD);
		login.findViewById(R.id.btn_login).performClick();
		// Waits until the login screen has started another activity; peek leaves the intent in
		// place so getNextStartedActivity below can take it.
		RetrofitWait.until(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
		show(Shadows.shadowOf(login).getNextStartedActivity(), "home");
	}

	private static Activity show(Intent intent, String name) throws Exception {
		// The class named in the intent is loaded by reflection, and setup takes the activity
		// through create, start and resume until it is visible.
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		// Settles: the main looper runs while the server's answers arrive.
		long end = System.currentTimeMillis() + 2000;
		// The loop runs for a fixed 2 s of wall time rather than until a condition holds; each
		// pass runs what is queued on the main looper, then sleeps 20 ms so replies from
		// background threads can be posted.
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		View root = activity.getWindow().getDecorView();
		// The decor view has its laid-out size by this point, and the class's NATIVE graphics mode
		// lets draw render real pixels into the bitmap.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File file = new File("target/screens/" + name + ".png");
		// Creates target/screens the first time it is needed.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(activity.getClass().getSimpleName() + " (" + file + ")");
		printTexts(root);
		return activity;
	}

	private static void printTexts(View view) {
		// A hidden view is skipped along with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty field prints its hint instead, so the login inputs show what they ask for.
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				System.out.println("  " + shown);
			}
		}
		// Buttons and edit fields are TextViews too, so their labels are printed; the walk goes
		// depth-first in child order.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
