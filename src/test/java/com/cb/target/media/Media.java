/*
 * Helpers shared by the media tests. They reach a media tab page as a user would, wait for server
 * data to appear in lists, copy intents through a parcel as the system does, and play the system's
 * part for the app's services. Waits come in two kinds: idle() drains the main looper, and
 * RetrofitWait.until polls for background work; settled() combines both for the app's worker
 * threads. An AppService must exist before the app binds; start() is then called once for each
 * group of starts the app sends, and end() after the test.
 */
package com.cb.target.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cb.target.R;
import com.cb.target.testutil.RetrofitWait;
import com.cb.target.testutil.Session;
import com.cb.target.service.MusicService;
import com.cb.target.ui.activity.MainActivity;
import com.cb.target.ui.activity.VoiceDetailActivity;
import com.cb.target.ui.fragment.VoiceFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ConcurrentModificationException;
import java.util.function.Consumer;
import java.util.function.Function;

/** What the media tests share: the media tab as a user reaches it, the player, and the system's part for services. */
final class Media {

	/**
	 * Static helpers only; never instantiated.
	 */
	private Media() {
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Robolectric's MediaPlayer takes every media address as a one-minute clip, ready at once. */
	static void player() {
		// The provider applies to players created after this call, so it must run before the app
		// makes its first MediaPlayer.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
	}

	/** Logs member 1 in, opens MainActivity, taps the voice tab and then the page's tab; returns the page. */
	static <T extends Fragment> T page(int index) {
		// Logging in comes before MainActivity is built, so the activity starts already logged in.
		Session.login();
		// setup() takes the activity through create, start, resume and visible.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_voice).performClick();
		// Commits the fragment change from the tab tap, so fl_content holds the media fragment by
		// the next line.
		idle();
		Fragment media = main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
		((TabLayout) media.getView().findViewById(R.id.sliding_tabs)).getTabAt(index).select();
		// Lets the pager build the selected page, so pageOf can find it among the child fragments.
		idle();
		return pageOf(media, index);
	}

	/** The media tab's page at index, as its pager made it. */
	static <T extends Fragment> T pageOf(Fragment media, int index) {
		for (Fragment f : media.getChildFragmentManager().getFragments()) {
			// Pages are matched by a tag ending in a colon and the index. For index 1, a tag
			// ending ":1" matches, but one ending ":11" does not. The cast is unchecked, so the
			// caller's type must be the page's real class.
			if (f.getTag().endsWith(":" + index)) {
				return (T) f;
			}
		}
		// Reached only when no child fragment carries that index, which fails the test.
		throw new AssertionError("no page " + index);
	}

	/** The page's list once the server's first page is shown (header and footer rows included). */
	static ListView rows(Fragment page, int listId) {
		ListView list = page.getView().findViewById(listId);
		// More than 2 because the header and footer rows are counted, so at least one data row has
		// arrived. The idle afterwards lays the rows out, so row() and getChildAt find them.
		RetrofitWait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		idle();
		return list;
	}

	/** Opens the voice detail from a row of the 音频 tab, as a user taps it. */
	static VoiceDetailActivity voiceDetail(int row) {
		// Set before the page opens, so whatever the detail screen plays uses the one-minute clip.
		player();
		VoiceFragment voices = page(0);
		ListView list = rows(voices, R.id.voice_listview);
		// The row counts header rows; next() checks that the tap started VoiceDetailActivity and
		// builds it.
		shadowOf(list).performItemClick(row);
		return next(voices.getActivity(), VoiceDetailActivity.class);
	}

	/** The system's part for MusicService. */
	static AppService<MusicService> music() {
		// The binder is MusicService's inner MBinder on the controller's instance; ending needs
		// nothing beyond destroy.
		return new AppService<>(MusicService.class, s -> s.new MBinder(), s -> { });
	}

	/** The shown row of the list at an adapter position (header rows counted). */
	static View row(ListView list, int position) {
		// Children are indexed from the first visible row, so the result is null for a position
		// that is not on screen.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static String text(View root, int id) {
		// The view must be a TextView, otherwise the cast throws.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The intent as the system hands it over: through a parcel, so the receiver gets its own copy of the extras. */
	static Intent sent(Intent intent) {
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		// Rewinds to the start, because writing left the position at the end.
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		// Lets extras holding the app's own classes be read back from the copy.
		copy.setExtrasClassLoader(Media.class.getClassLoader());
		return copy;
	}

	/** The next screen the activity started, as the system starts it. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// Robolectric takes the intent off its list of started activities, so each call sees the
		// next one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, sent(intent)).setup().get();
	}

	static void idle() {
		// Runs every task posted to the main looper and due now, without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Waits until the app's own worker threads have ended, then runs what they posted. MusicService starts a track on
	 * one, which tells the screens the track plays before it saves which track it is (what the bar's play reads): a
	 * user taps long after, a test at once. And an EventBus event such a thread posts as a test ends is dropped with
	 * the main looper's queue, which leaves EventBus's main-thread delivery stuck for every later test.
	 */
	static void settled() {
		// Only threads whose own class comes from the app's package are counted; a plain Thread
		// running an app Runnable does not count.
		RetrofitWait.until(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().startsWith("com.cb.target.")));
		// Runs what the ended threads posted to the main looper.
		idle();
	}

	/**
	 * The system's part for one service of the app: one instance, created when the app first starts it, that gets
	 * each start command the app sends. Its binder is handed to Robolectric up front, which passes it to the app's
	 * ServiceConnection at each bind.
	 */
	static final class AppService<T extends Service> {
		/**
		 * One controller per AppService, so every start reaches the same service instance.
		 */
		final ServiceController<T> controller;
		private final Consumer<T> ending;
		/**
		 * Whether onCreate has run; start() uses it to create only once, and end() to destroy only
		 * what was created.
		 */
		private boolean created;

		AppService(Class<T> type, Function<T, IBinder> binder, Consumer<T> ending) {
			this.ending = ending;
			controller = Robolectric.buildService(type);
			// The binder is built on the service instance before its onCreate runs. It is
			// registered for the service's component, so any bind to that class receives it.
			shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), type), binder.apply(controller.get()));
		}

		T service() {
			return controller.get();
		}

		/**
		 * Waits for the app's start (Robolectric lists a bind with the starts: asks is 2 when the app starts and binds),
		 * then creates the service if it is not yet and runs the start it asked for, both before the main looper hands
		 * the binder to the app, as the system does (ServiceController's create and startCommand idle the looper).
		 */
		T start(int asks) {
			if (asked() < asks) {
				RetrofitWait.until(() -> asked() >= asks);
			}
			// Takes the first listed start and copies it through a parcel. Clearing then drops the
			// rest, so the bind listed with it is not taken later as a start. For example,
			// start(2) consumes the start and discards the bind; a later start(1) waits for a new
			// entry.
			Intent intent = sent(shadowOf(app()).getNextStartedService());
			shadowOf(app()).clearStartedServices();
			// Sets the intent on the controller's existing instance and returns it, without
			// building a new one.
			T service = controller.withIntent(intent).get();
			if (!created) {
				service.onCreate();
				created = true;
			}
			// Flags are always 0 and the start id is always 1.
			service.onStartCommand(intent, 0, 1);
			return service;
		}

		/** The starts and binds listed so far, counted again while the app's own thread is adding one. */
		private static int asked() {
			// Retries until one read of the list gets through without a concurrent change.
			while (true) {
				try {
					return shadowOf(app()).getAllStartedServices().size();
				} catch (ConcurrentModificationException e) {
					// Robolectric walks its list unlocked.
				}
			}
		}

		/** Ends the service, so it answers no later test's events. */
		void end() {
			// Settles first, so worker threads have finished before the service is destroyed under
			// them.
			settled();
			if (created) {
				controller.destroy();
				// The test's own hook runs after onDestroy.
				ending.accept(controller.get());
			}
		}
	}
}
