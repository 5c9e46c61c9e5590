/*
 * Test helpers that drive the app's user screens under Robolectric the way a user would. show()
 * builds MainActivity on its user tab, and row() and open() then tap rows of that activity; open()
 * reads the intent the tap queued and builds the requested screen from it. register() and send()
 * act through the app's own network code and block in RetrofitWait until the replies arrive, while
 * longPressAndConfirm(), rows() and text() work on a ListView that is already filled. A member
 * must be logged in before show(), and each intent is taken from the activity's started-activity
 * queue in the order the taps made them.
 */
package com.cb.target.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cb.target.R;
import com.cb.target.entity.BaseModel;
import com.cb.target.testutil.RetrofitWait;
import com.cb.target.testutil.TestBackend;
import com.cb.target.testutil.Views;
import com.cb.target.ui.activity.MainActivity;
import com.cb.target.ui.activity.RegistActivity;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Reaches the user part as the app does: MainActivity's user tab, then one of its rows. */
final class UserTab {

	private UserTab() {
	}

	/**
	 * MainActivity with its user tab shown (a member must be logged in). Glide's app-wide request manager outlives
	 * each test's app: a load whose answer was still queued on the main looper when its test ended never finishes,
	 * and the tab's head image, loaded again, would join it. Its requests are ended first, as that app's end would.
	 */
	static MainActivity show() {
		Glide.with(RuntimeEnvironment.getApplication()).onDestroy();
		// setup() takes the activity through create, start and resume, so its tab buttons exist
		// and can be clicked.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_user).performClick();
		// Runs the work the tab switch posted to the main looper, so the user tab's views are in
		// place when the caller gets the activity.
		ShadowLooper.idleMainLooper();
		return main;
	}

	/** The row's own view: the messages row sits in the frame its badge added, under the same id. */
	static View row(Activity main, int rowId) {
		View row = main.findViewById(rowId);
		// The badge frame takes over the row's id, so findViewById finds the frame; its child 0 is
		// the row itself, and child 1 is the badge that UserTabTest.badge reads.
		return row instanceof FrameLayout ? ((ViewGroup) row).getChildAt(0) : row;
	}

	/** Taps a row of the tab and starts the screen it asked for. */
	static <T extends Activity> ActivityController<T> open(Activity main, int rowId, Class<T> screen) {
		row(main, rowId).performClick();
		// getNextStartedActivity removes the intent it returns, so an intent left over from an
		// earlier tap that nobody read would be returned here instead of this tap's.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The screen is built from the same intent, so it sees the extras the tab put in; setup()
		// runs it through resume.
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** Registers a new member through RegistActivity (which logs it in) with a spare invite code. */
	static void register(String phone, String invite) {
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		((EditText) regist.findViewById(R.id.et_phone)).setText(phone);
		// Asks for a code for the phone; the next line waits until the test backend holds one,
		// then reads it.
		regist.findViewById(R.id.btn_getCoding).performClick();
		RetrofitWait.until(() -> TestBackend.start().phoneCode(phone) != null);
		((EditText) regist.findViewById(R.id.et_coding)).setText(TestBackend.start().phoneCode(phone));
		((EditText) regist.findViewById(R.id.et_pwd)).setText("123456");
		((EditText) regist.findViewById(R.id.et_invite)).setText(invite);
		regist.findViewById(R.id.btn_regist).performClick();
		// Registration answers asynchronously; the activity finishing is taken as the sign that
		// the member is now registered and logged in.
		RetrofitWait.until(regist::isFinishing);
	}

	/** Sends n requests through the app's own Retrofit API (as the logged-in member) and waits for the n answers. */
	static void send(int n, BiConsumer<Integer, Callback<BaseModel<Integer>>> request) {
		// The counter is shared between the callback and the wait condition on the next lines.
		AtomicInteger answered = new AtomicInteger();
		Callback<BaseModel<Integer>> callback = new Callback<BaseModel<Integer>>() {
			@Override
			public void success(BaseModel<Integer> reply, Response response) {
				answered.incrementAndGet();
			}

			@Override
			public void failure(RetrofitError error) {
				// A failure is thrown again rather than counted, so answered never reaches n when
				// a request fails.
				throw error;
			}
		};
		// Each request gets its index and the one shared callback; for n = 3 the indexes are 0, 1
		// and 2.
		for (int i = 0; i < n; i++) {
			request.accept(i, callback);
		}
		RetrofitWait.until(() -> answered.get() == n);
	}

	/** Long-presses a row and taps the confirm dialog's confirm button. */
	static void longPressAndConfirm(ListView list, int position) {
		// Calls the listener directly with a null view and an id of 0, so only the position
		// reaches it; the position is the raw adapter position, header rows included.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
		// Assumes the long press opened its dialog straight away, so the latest dialog is the one
		// to confirm.
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The button is found by its text, looked up from the dialog's own resources so it matches
		// what the dialog shows.
		String confirm = dialog.getContext().getString(R.string.dialog_confirm);
		Views.withText(dialog.getWindow().getDecorView(), confirm).performClick();
	}

	/** The rows shown, without the list's own header and footer. */
	static int rows(ListView list) {
		// A null adapter (no reply yet) counts as 0 rows; an adapter count of 5 with one header
		// and one footer gives 3.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The text of a view in the list row at position (header rows counted, as taps count them). */
	static String text(ListView list, int position, int viewId) {
		// A null convertView makes the adapter build a new row view for this call, so nothing on
		// screen is reused or changed.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(viewId)).getText().toString();
	}
}
