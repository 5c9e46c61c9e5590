/*
 * Registers a fresh member, then edits every profile field in its own editor activity and sets a
 * head image from the camera and from the gallery. It saves and checks that the user tab and the
 * profile screen show the saved values. Each editor is built by hand from the intent the profile
 * screen started, and its result is handed back with receiveResult, because Robolectric doesn't
 * run started activities itself.
 */
package com.cb.target.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.cb.target.R;
import com.cb.target.testutil.RetrofitWait;
import com.cb.target.ui.activity.EditAddressActivity;
import com.cb.target.ui.activity.EditDateActivity;
import com.cb.target.ui.activity.EditExpActivity;
import com.cb.target.ui.activity.EditFavouriteActivity;
import com.cb.target.ui.activity.EditGenderActivity;
import com.cb.target.ui.activity.EditNameActivity;
import com.cb.target.ui.activity.MainActivity;
import com.cb.target.ui.activity.VitaActivaty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.function.Consumer;

/** Editing the profile: every field in its editor, a new head image, saved and shown again. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Test
	public void eachFieldIsEditedSavedAndShownAgain() {
		// A member of its own (registered with member 2's spare invite), so no other test sees the edits.
		UserTab.register("13912340003", "CB2017B1");

		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.rb_user).performClick();
		ShadowLooper.idleMainLooper();
		TextView header = main.get().findViewById(R.id.tv_user_name);
		// The header and the profile screen must both show the member's initial name before any
		// edit.
		RetrofitWait.until(() -> "用户0003".contentEquals(header.getText()));
		VitaActivaty vita = UserTab.open(main.get(), R.id.tv_user_vita, VitaActivaty.class).get();
		RetrofitWait.until(() -> "用户0003".equals(text(vita, R.id.tv_vita_name)));

		// Name, gender, date, area, experience and favourite each go through edit(), which checks
		// that the shown profile changed.
		edit(vita, R.id.rl_vita_name, EditNameActivity.class, R.id.tv_name_finish,
				e -> ((EditText) e.findViewById(R.id.et_name_edit)).setText("小雅"));
		edit(vita, R.id.rl_vita_gender, EditGenderActivity.class, R.id.tv_gender_finish,
				e -> e.findViewById(R.id.rl_girl_unselect).performClick());
		// The birth date is 1 January, 31 years before the current year, which is what the later
		// age check of 31 reads.
		edit(vita, R.id.rl_vita_age, EditDateActivity.class, R.id.tv_date_finish,
				e -> ((DatePicker) e.findViewById(R.id.dp_date_edit)).updateDate(Calendar.getInstance().get(Calendar.YEAR) - 31, 0, 1));
		edit(vita, R.id.rl_vita_area, EditAddressActivity.class, R.id.tv_area_finish,
				e -> ((EditText) e.findViewById(R.id.et_area_edit)).setText("成都"));
		edit(vita, R.id.rl_vita_exp, EditExpActivity.class, R.id.tv_exp_finish,
				e -> ((EditText) e.findViewById(R.id.et_exp_edit)).setText("5"));
		edit(vita, R.id.rl_vita_favorite, EditFavouriteActivity.class, R.id.tv_favor_finish,
				e -> ((EditText) e.findViewById(R.id.et_favor_edit)).setText("香水"));

		// A camera reply without a Uri: the crop gets the file the camera wrote.
		vita.findViewById(R.id.rl_vita_avata).performClick();
		vita.findViewById(R.id.tv_edit_camera).performClick();
		shadowOf(vita).receiveResult(shadowOf(vita).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
		// The crop request that follows must point at a file: URI.
		assertEquals("file", shadowOf(vita).getNextStartedActivity().getData().getScheme());

		// A head image from the gallery, cropped to a square.
		vita.findViewById(R.id.rl_vita_avata).performClick();
		vita.findViewById(R.id.tv_edit_photo).performClick();
		Intent pick = shadowOf(vita).getNextStartedActivity();
		// A content URI stands for the gallery's answer, and the next started intent must be the
		// crop action.
		shadowOf(vita).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(vita).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result carries a 200 by 200 blue bitmap in the data extra, and after it the
		// head-image chooser panel is hidden.
		Bitmap square = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		square.eraseColor(Color.BLUE);
		shadowOf(vita).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", square));
		assertEquals(View.GONE, vita.findViewById(R.id.rl_edit_avata).getVisibility());

		// Save finishes the activity on success, and no name is stored in system_setting_key.
		vita.findViewById(R.id.tv_vita_resetvita).performClick();
		RetrofitWait.until(vita::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("system_setting_key", 0).getString("name", null));

		// Back on the user tab the header asks again; the profile screen shows every saved field.
		main.pause().stop().restart().start().resume();
		RetrofitWait.until(() -> "小雅".contentEquals(header.getText()));
		// The stored head image path must contain /up/, and the path is printed if the check
		// fails.
		String head = RuntimeEnvironment.getApplication().getSharedPreferences("system_setting_key", 0).getString("headportrait", "");
		assertTrue(head, head.contains("/up/"));
		VitaActivaty shown = UserTab.open(main.get(), R.id.tv_user_vita, VitaActivaty.class).get();
		RetrofitWait.until(() -> "小雅".equals(text(shown, R.id.tv_vita_name)));
		assertEquals("女", text(shown, R.id.tv_vita_gender));
		// The age is worked out from the birth date set above.
		assertEquals("31", text(shown, R.id.tv_vita_age));
		assertEquals("成都", text(shown, R.id.tv_vita_area));
		// The experience value 5 is shown with 年 appended.
		assertEquals("5年", text(shown, R.id.tv_vita_exp));
		assertEquals("香水", text(shown, R.id.tv_vita_favorite));
	}

	/** Taps a row, fills its editor, taps the editor's finish and hands its result back. */
	private static void edit(VitaActivaty vita, int rowId, Class<? extends Activity> editor, int finishId, Consumer<Activity> fill) {
		// Each row must start its own editor class.
		vita.findViewById(rowId).performClick();
		Intent start = shadowOf(vita).getNextStartedActivity();
		assertEquals(editor.getName(), start.getComponent().getClassName());
		// The editor is built from the very intent the row started, so it receives the same
		// extras.
		Activity screen = Robolectric.buildActivity(editor, start).setup().get();
		fill.accept(screen);
		screen.findViewById(finishId).performClick();
		// Finish must close the editor, and its result code and intent are then handed to the
		// profile screen.
		assertTrue(screen.isFinishing());
		// All six shown fields are joined before and after the result, so the check passes when
		// any field changes, whichever editor ran.
		String before = text(vita, R.id.tv_vita_name) + text(vita, R.id.tv_vita_gender) + text(vita, R.id.tv_vita_age)
				+ text(vita, R.id.tv_vita_area) + text(vita, R.id.tv_vita_exp) + text(vita, R.id.tv_vita_favorite);
		shadowOf(vita).receiveResult(start, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		assertNotEquals(before, text(vita, R.id.tv_vita_name) + text(vita, R.id.tv_vita_gender) + text(vita, R.id.tv_vita_age)
				+ text(vita, R.id.tv_vita_area) + text(vita, R.id.tv_vita_exp) + text(vita, R.id.tv_vita_favorite));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
