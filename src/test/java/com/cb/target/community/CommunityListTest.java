/*
 * Holds the community-page helpers that the other community tests import statically, plus tests of
 * its three tabs. community taps the 社区 radio button and idles the main looper. page switches the
 * pager and idles again before handing back the tab's fragment. list, rows and row read a tab's
 * post list while skipping header and footer views. tapRow and tapInDialog click through to
 * started screens and confirm dialogs, and pullDown plays a drag gesture to trigger a refresh. The
 * empty-data test starts its own CbappServer and points the HTTP proxy port at it for its
 * duration.
 */
package com.cb.target.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cb.target.R;
import com.cb.target.adapter.viewpager.ViewPagerAdapter;
import com.cb.target.server.CbappServer;
import com.cb.target.testutil.RetrofitWait;
import com.cb.target.testutil.Session;
import com.cb.target.testutil.TestBackend;
import com.cb.target.testutil.Views;
import com.cb.target.ui.activity.MainActivity;
import com.cb.target.ui.view.PullToRefreshListView;
import com.squareup.okhttp.ConnectionPool;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

/** J12: the three tabs of the community page (MainActivity's 社区 tab). */
@RunWith(RobolectricTestRunner.class)
public class CommunityListTest {

	/**
	 * Holds the data file for the empty server; JUnit removes it after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Logs in, opens MainActivity and taps its community tab; returns the tab pager. */
	static ViewPager openCommunity() {
		Session.login();
		return community(Robolectric.buildActivity(MainActivity.class).setup().get());
	}

	static ViewPager community(MainActivity main) {
		main.findViewById(R.id.rb_news).performClick();
		// Idling runs what the click posted to the main looper before the pager is read.
		shadowOf(Looper.getMainLooper()).idle();
		return main.findViewById(R.id.viewpager);
	}

	static Fragment page(ViewPager pager, int i) {
		pager.setCurrentItem(i);
		shadowOf(Looper.getMainLooper()).idle();
		// The fragment is read after the switch and the idle, so its view exists for list to use;
		// the test relies on getItem handing back the fragment the pager shows.
		return ((ViewPagerAdapter) pager.getAdapter()).getItem(i);
	}

	static ListView list(Fragment page) {
		// All three tabs put their posts in a list with the same id, lv_hot.
		return page.getView().findViewById(R.id.lv_hot);
	}

	/** Post rows shown (the list's own header and footer left out). */
	static int rows(ListView list) {
		// For example, a count of 12 with one header and one footer gives 10 post rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static HashMap row(ListView list, int i) {
		// Row i sits at adapter position header count plus i; items are HashMaps of the post's
		// fields, such as title, date and memberId.
		return (HashMap) list.getItemAtPosition(list.getHeaderViewsCount() + i);
	}

	/** Taps the row whose title is title in a tab and returns the screen it starts (and its request code). */
	static ShadowActivity.IntentForResult tapRow(MainActivity main, ListView list, String title) {
		// Only rows loaded so far are searched, so a title on a later page is not reached and ends
		// in the AssertionError.
		for (int i = 0; i < rows(list); i++) {
			if (title.equals(row(list, i).get("title"))) {
				shadowOf(list).performItemClick(list.getHeaderViewsCount() + i);
				// The row click starts a screen for a result, which is read from MainActivity's
				// shadow.
				return shadowOf(main).getNextStartedActivityForResult();
			}
		}
		throw new AssertionError("no row " + title);
	}

	/** Taps the view showing text in the latest dialog. */
	static void tapInDialog(String text) {
		Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
		// Idling afterwards runs whatever the dialog button posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger drawn down the list from its top (several moves, as a finger gives). */
	static void pullDown(ListView list) {
		// Idling first lets pending layout and list updates run, so the gesture meets the list as
		// it is shown.
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// The moves go to y = 20, 120, 220, 320, 420 and 520, six steps at times t+20 to t+520,
		// before the finger lifts at y = 620 at t+700.
		for (int y = 20; y <= 600; y += 100) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 620, 0));
	}

	@Test
	public void tabsLoadRefreshAndPageToTheEnd() {
		ViewPager pager = openCommunity();
		TabLayout tabs = ((View) pager.getParent()).findViewById(R.id.sliding_tabs);
		assertEquals("热门 精华 最新", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());

		Fragment hot = page(pager, 0);
		ListView hotList = list(hot);
		// Ten rows is one page, and the no-data view stays hidden.
		RetrofitWait.until(() -> rows(hotList) == 10);
		assertEquals(View.GONE, hot.getView().findViewById(R.id.nodata_layout).getVisibility());

		// a load-more that fails leaves page 2 to the next one
		TestBackend.unreachable(((PullToRefreshListView.OnRefreshListener) hot)::onLoadMore, () -> "网络连接超时".equals(ShadowToast.getTextOfLatestToast()));
		// load more until the end: rows are added page by page, then "no more"
		String noMore = RuntimeEnvironment.getApplication().getString(R.string.list_nomoredate);
		// The loop is entered because the last toast is still the timeout message. Each pass
		// remembers the count, asks for one more page and waits until the rows grow or the
		// list_nomoredate text is toasted.
		while (!noMore.equals(ShadowToast.getTextOfLatestToast())) {
			int before = rows(hotList);
			((PullToRefreshListView.OnRefreshListener) hot).onLoadMore();
			RetrofitWait.until(() -> rows(hotList) > before || noMore.equals(ShadowToast.getTextOfLatestToast()));
		}
		int all = rows(hotList);
		// More than ten rows means at least a second page was appended.
		assertTrue(all > 10);
		// pull to refresh: the list starts again at page 1
		pullDown(hotList);
		RetrofitWait.until(() -> rows(hotList) == 10);

		// 精华 holds only some of the posts; 最新 is ordered by date
		Fragment best = page(pager, 1);
		RetrofitWait.until(() -> rows(list(best)) > 0);
		// 精华 must hold fewer posts than the whole 热门 list loaded above.
		assertTrue(rows(list(best)) < all);
		Fragment newest = page(pager, 2);
		RetrofitWait.until(() -> rows(list(newest)) == 10);
		for (int i = 1; i < 10; i++) {
			// Dates are compared as strings, each not less than the next, which orders them
			// correctly only for fixed-width date text.
			assertTrue(row(list(newest), i - 1).get("date").toString().compareTo(row(list(newest), i).get("date").toString()) >= 0);
		}
	}

	@Test
	public void emptyCommunityShowsTheEmptyView() throws Exception {
		ViewPager pager = openCommunity();
		for (int i = 0; i < 3; i++) {
			ListView loaded = list(page(pager, i));
			RetrofitWait.until(() -> rows(loaded) > 0);
		}
		// the tabs again, now against a server that holds no posts
		File data = tmp.newFile("empty.json");
		// The server gets a data file with an empty posts array through the cbapp.data property,
		// which is cleared right after start so it does not reach other tests; port 0 lets the
		// server pick a free port.
		Files.write(data.toPath(), "{\"posts\":[]}".getBytes());
		System.setProperty("cbapp.data", data.getPath());
		CbappServer empty = CbappServer.start(0);
		System.clearProperty("cbapp.data");
		// The app's requests go through the proxy port. The old value is saved, the port is
		// pointed at the empty server, and pooled OkHttp connections are evicted so none still
		// reaches the old server.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(empty.port()));
		ConnectionPool.getDefault().evictAll();
		try {
			for (int i = 0; i < 3; i++) {
				Fragment tab = page(pager, i);
				((PullToRefreshListView.OnRefreshListener) tab).onRefresh();
				ViewGroup nodata = tab.getView().findViewById(R.id.nodata_layout);
				RetrofitWait.until(() -> nodata.getVisibility() == View.VISIBLE);
				assertEquals(0, rows(list(tab)));
				assertEquals("暂无数据", ((TextView) nodata.getChildAt(0)).getText().toString());
			}
		} finally {
			// Whatever the assertions did, the finally block restores the proxy port, evicts
			// connections again and stops the empty server.
			System.setProperty("http.proxyPort", port);
			ConnectionPool.getDefault().evictAll();
			empty.stop();
		}
	}
}
