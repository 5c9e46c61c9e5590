/*
 * Exercises the home tab of the main screen: the news list with refresh and paging, and the banner
 * and menu grid held in the list. The banner and menu answers are cached per member through
 * CacheUtils, and a new home tab shows the cached menu before any answer arrives. Taps on rows,
 * banner pages and grid items must start the detail or product screens with the right extras. The
 * banner turns by itself on a timer, which the tests move on with the main looper.
 */
package com.cb.target.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cb.target.R;
import com.cb.target.testutil.RetrofitWait;
import com.cb.target.ui.activity.DetailActivity;
import com.cb.target.ui.activity.MainActivity;
import com.cb.target.ui.activity.ProductActivity;
import com.cb.target.ui.activity.SearchHomeActivity;
import com.cb.target.utils.utils.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** J3 the home news list, J4 banner and menu grid with their cache; the search icon. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	/**
	 * The home fragment builds its view after the main screen starts, so this waits for it before
	 * looking up the list.
	 */
	static ListView homeList(MainActivity main) {
		RetrofitWait.until(() -> MainActivityTest.home(main).getView() != null);
		return MainActivityTest.home(main).getView().findViewById(R.id.lv_home);
	}

	@Test
	public void newsListLoadsRefreshesPagesAndOpensNews() {
		MainActivity main = MainActivityTest.open();
		ListView list = homeList(main);
		RetrofitWait.until(() -> Lists.rows(list) == 10);
		View first = Lists.row(list, 0);
		assertEquals("氨基酸洁面怎么选", Lists.text(first, R.id.tv_item_title));
		assertEquals("护肤周刊", Lists.text(first, R.id.tv_item_source));
		assertTrue(Lists.text(first, R.id.tv_item_comment).matches("\\d+"));

		// A pull refresh replaces the list with the first page again, so it still holds 10 rows.
		Lists.pull(list);
		RetrofitWait.until(() -> "刷新到最新".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10, Lists.rows(list));
		// The backend holds 25 news items in pages of 10: the second scroll adds 10 (20), the
		// third adds 5 (25), and the fourth finds no more and toasts.
		Lists.scrollToEnd(list);
		RetrofitWait.until(() -> Lists.rows(list) == 20);
		Lists.scrollToEnd(list);
		RetrofitWait.until(() -> Lists.rows(list) == 25);
		Lists.scrollToEnd(list);
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
		assertEquals(25, Lists.rows(list));

		View tapped = Lists.tap(list, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1", open.getStringExtra("newsId"));
		assertEquals("氨基酸洁面怎么选", open.getStringExtra("title"));
		assertEquals("http://www.cbapp-service.example/news/1.html", open.getStringExtra("url"));
		// A tapped row's title turns grey.
		assertEquals(Color.GRAY, ((TextView) tapped.findViewById(R.id.tv_item_title)).getCurrentTextColor());

		MainActivityTest.home(main).getView().findViewById(R.id.iv_home_search).performClick();
		assertEquals(SearchHomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bannerAndMenuAreCachedPerMemberAndOpenTheirPages() {
		MainActivity main = MainActivityTest.open();
		// The member id stored at login is the key the cache uses below.
		String memberId = PreferenceHelper.readString(main, "system_setting_key", "memberId");
		ListView list = homeList(main);
		// Adapter positions 1 and 2 hold the banner and the menu grid; the news rows come after
		// them.
		ViewPager pager = list.getAdapter().getView(1, null, list).findViewById(R.id.vp_top_home);
		GridView grid = list.getAdapter().getView(2, null, list).findViewById(R.id.gv_home_menu);
		// Also waits for the pager to have page views attached, since the next step clicks its
		// first child.
		RetrofitWait.until(() -> grid.getCount() == 4 && pager.getAdapter().getCount() == 4 && pager.getChildCount() > 0);
		assertEquals("护肤", Lists.text(grid.getAdapter().getView(0, null, grid), R.id.tv_home_menu));
		assertTrue(CacheUtils.getCache("home_MUNE_url", main, memberId).contains("护肤"));
		assertTrue(CacheUtils.getCache("home_viewpager_url", main, memberId).contains("面膜一周敷几次"));
		// The cache is kept per member: the same key under another member id holds nothing.
		assertNull(CacheUtils.getCache("home_MUNE_url", main, memberId + "0"));

		pager.getChildAt(0).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1", open.getStringExtra("newsId"));
		for (int page : new int[] {1, 2, 3, 0}) { // every 3 s the next; after the last, the first
			// 3100 ms is just over one 3 s turn, so each step moves the banner on by exactly one
			// page.
			ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
			assertEquals(page, pager.getCurrentItem());
		}

		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		open = shadowOf(main).getNextStartedActivity();
		assertEquals(ProductActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("m1", open.getStringExtra("id"));
		assertEquals("护肤", open.getStringExtra("name"));

		// a new home tab shows the cached menu before any answer comes in
		main.findViewById(R.id.rb_home).performClick();
		// Runs the tab switch now, so the new fragment's view exists for the next lookup.
		main.getSupportFragmentManager().executePendingTransactions();
		ListView fresh = MainActivityTest.home(main).getView().findViewById(R.id.lv_home);
		assertEquals(4, ((GridView) fresh.getAdapter().getView(2, null, fresh).findViewById(R.id.gv_home_menu)).getCount());
		// the replaced tab's banner stops turning
		int shown = pager.getCurrentItem();
		// Another turn's worth of time passes, and the replaced fragment's banner must stay where
		// it was.
		ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
		assertEquals(shown, pager.getCurrentItem());
	}
}
