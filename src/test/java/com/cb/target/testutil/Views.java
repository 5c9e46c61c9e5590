/*
 * Helpers that act on views the way a user would: find a view by its shown text, read a list's
 * load-more footer, and scroll a list to its end to ask for the next page.
 */
package com.cb.target.testutil;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/** Finds what a user sees on the screen, and asks a list for its next page. */
public final class Views {

	private Views() {
	}

	/** The first view under root that shows this text (a dialog's button, say), or null. */
	public static View withText(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return root;
		}
		// The search is depth-first in child order, so the first match in layout order wins.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = withText(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** What a pull-to-refresh list shows at its end while a load-more runs (gone once it ends). */
	public static View footer(ListView list) {
		// Builds the view for the last adapter position and returns its first child.
		return ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
	}

	/** Scrolls the list to its end and lets it go, as a user asks for the next page. */
	public static void loadMore(ListView list) {
		// Scrolls by half the list's height, at most 50 times, and stops once the last row is
		// visible.
		for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight() / 2);
		}
		// A drag from y 100 to y 50 followed by an idle scroll state is what the list receives as
		// a pull for more. The cast needs the list itself to be its scroll listener.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 50, 0));
		((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
