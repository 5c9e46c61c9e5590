/*
 * Stands in for a user's gestures on the app's lists and reads what their rows show. Gestures are
 * fed as touch events straight into the ListView, and the main looper is run after each one so
 * scrolling settles. The stop conditions are the list's own reactions: position 0 for a pull, and
 * a footer, new rows or a toast for a load-more. Row access offsets by the header count, so
 * callers count data rows from 0.
 */
package com.cb.target.home;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cb.target.testutil.Views;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** A user's gestures on the app's pull-to-refresh lists, and what their rows show. */
final class Lists {

	private Lists() {
	}

	/** Scrolls back to the top, then drags the list down from there and lets go: a refresh. */
	static void pull(ListView list) {
		// Each drag moves 250 px down towards the top; it stops once the first row is visible, or
		// after 50 tries.
		for (int i = 0; i < 50 && list.getFirstVisiblePosition() > 0; i++) {
			drag(list, 50, 300);
		}
		// A 950 px pull from the top is what triggers the refresh.
		drag(list, 50, 1000);
	}

	/** Drags the list up until a load-more starts at its end (footer shown, rows added or a toast). */
	static void scrollToEnd(ListView list) {
		// Counts and toasts are read before each drag, so any change after it means a load-more
		// has started; after 50 drags with no sign it gives up silently.
		for (int i = 0; i < 50; i++) {
			int count = list.getCount(), toasts = ShadowToast.shownToastCount();
			drag(list, 300, 50);
			View footer = Views.footer(list);
			if (list.getCount() != count || ShadowToast.shownToastCount() != toasts || footer.getVisibility() == View.VISIBLE) {
				return;
			}
		}
	}

	private static void drag(ListView list, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		// Eleven moves, 100 ms apart, spread the path evenly: dragging from 300 to 50, move 5 is
		// at 175.
		for (int i = 0; i <= 10; i++) {
			list.onTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
		}
		// Lifting 2000 ms after the press keeps the gesture slow, so it ends as a drag rather than
		// a fast swipe.
		list.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, toY, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // lets a fling come to rest
	}

	/** Rows of data (headers and footers left out); 0 while no adapter is set. */
	static int rows(ListView list) {
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The view the list shows for data row i. */
	static View row(ListView list, int i) {
		// With no view to reuse, the adapter builds a fresh row view, so its text reflects the
		// current data.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	/** Taps data row i. */
	static View tap(ListView list, int i) {
		View row = row(list, i);
		int position = list.getHeaderViewsCount() + i;
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		return row;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
