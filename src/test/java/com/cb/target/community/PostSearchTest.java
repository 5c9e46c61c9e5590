/*
 * Drives post search from the community page. openSearch taps the page's search button and builds
 * SerachPostActivity, returning its controller so the test can pause and resume it. results checks
 * the searchContent extra of the screen the search page started, then builds SearchResultActivity
 * from it. The first test seeds eleven posts, pages through the results, opens one, and checks the
 * saved history and its clearing. The second uses the hot words, a search with no result and the
 * cancel button.
 */
package com.cb.target.community;

import static com.cb.target.community.CommunityListTest.row;
import static com.cb.target.community.CommunityListTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cb.target.R;
import com.cb.target.testutil.RetrofitWait;
import com.cb.target.testutil.Session;
import com.cb.target.ui.activity.MainActivity;
import com.cb.target.ui.activity.PostDetailActivity;
import com.cb.target.ui.activity.SearchResultActivity;
import com.cb.target.ui.activity.SerachPostActivity;
import com.cb.target.ui.view.PullToRefreshListView;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** J17: searching posts from the community page. */
@RunWith(RobolectricTestRunner.class)
public class PostSearchTest {

	/**
	 * JUnit builds a new instance per test, so main is null at the start of each; openSearch logs
	 * in and builds it only then, reusing one a test has already set.
	 */
	private MainActivity main;

	private ActivityController<SerachPostActivity> openSearch() {
		if (main == null) {
			Session.login();
			main = Robolectric.buildActivity(MainActivity.class).setup().get();
		}
		CommunityListTest.community(main).getRootView().findViewById(R.id.search_btn).performClick();
		// The controller rather than the activity is returned, so lifecycle steps stay available.
		return Robolectric.buildActivity(SerachPostActivity.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	/** The search term of the results screen the search page started, and that screen. */
	private static SearchResultActivity results(SerachPostActivity search, String term) {
		Intent started = shadowOf(search).getNextStartedActivity();
		assertEquals(term, started.getStringExtra("searchContent"));
		return Robolectric.buildActivity(SearchResultActivity.class, started).setup().get();
	}

	private static String tag(TagFlowLayout tags, int i) {
		return ((TextView) tags.getChildAt(i).findViewById(R.id.tv_search_item)).getText().toString();
	}

	@Test
	public void searchPagesOpensAndIsKept() {
		Session.login();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		String word = "分页" + System.nanoTime();
		// Eleven posts sharing a unique word make one full page of ten and a second page of one.
		for (int i = 0; i < 11; i++) {
			AddPostTest.writePost(main, word + "-" + i);
		}
		ActivityController<SerachPostActivity> page = openSearch();
		SerachPostActivity search = page.get();
		// The history panel starts hidden.
		assertEquals(View.GONE, search.findViewById(R.id.rl_history).getVisibility());
		TextView button = search.findViewById(R.id.tv_post_search);
		((TextView) search.findViewById(R.id.search_content)).setText(word);
		// With text in the box the button reads 搜索; with an empty box it reads 取消, as the second
		// test shows.
		assertEquals("搜索", button.getText().toString());
		button.performClick();

		// ten results, then the eleventh, then no more
		SearchResultActivity found = results(search, word);
		ListView list = found.findViewById(R.id.lv_searchresult);
		RetrofitWait.until(() -> rows(list) == 10);
		((PullToRefreshListView.OnRefreshListener) found).onLoadMore();
		RetrofitWait.until(() -> rows(list) == 11);
		((PullToRefreshListView.OnRefreshListener) found).onLoadMore();
		// The second load-more is checked with no wait, so the no-more toast is already shown when
		// onLoadMore returns.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.list_nomoredate), ShadowToast.getTextOfLatestToast());
		shadowOf(list).performItemClick(list.getHeaderViewsCount());
		Intent open = shadowOf(found).getNextStartedActivity();
		assertEquals(PostDetailActivity.class.getName(), open.getComponent().getClassName());
		// The tapped first row is passed whole to PostDetailActivity as the postData extra, equal
		// to the row's map.
		assertEquals(row(list, 0), open.getSerializableExtra("postData"));
		assertTrue(((HashMap) open.getSerializableExtra("postData")).get("title").toString().startsWith(word));

		// back on the search page the term is in the history; a tap searches it again
		page.pause().resume();
		TagFlowLayout history = search.findViewById(R.id.id_flowlayout_history);
		assertEquals(View.VISIBLE, search.findViewById(R.id.rl_history).getVisibility());
		assertEquals(word, tag(history, 0));
		history.getChildAt(0).performClick();
		// Tapping a history tag searches its term again.
		results(search, word);

		search.findViewById(R.id.tv_clear_history).performClick();
		// After clearing, another resume hides the history panel and leaves no tags.
		page.pause().resume();
		assertEquals(View.GONE, search.findViewById(R.id.rl_history).getVisibility());
		assertEquals(0, history.getChildCount());
	}

	@Test
	public void hotWordsNoResultAndCancel() {
		SerachPostActivity search = openSearch().get();
		TagFlowLayout hot = search.findViewById(R.id.id_flowlayout);
		// Hot words load from the server; the scan then stops at the first tag reading 面膜.
		RetrofitWait.until(() -> hot.getChildCount() > 0);
		int at = 0;
		while (!"面膜".equals(tag(hot, at))) {
			at++;
		}
		hot.getChildAt(at).performClick();
		SearchResultActivity found = results(search, "面膜");
		RetrofitWait.until(() -> rows((ListView) found.findViewById(R.id.lv_searchresult)) > 0);
		for (int i = 0; i < rows((ListView) found.findViewById(R.id.lv_searchresult)); i++) {
			// Every result row's title must contain the term.
			assertTrue(row(found.findViewById(R.id.lv_searchresult), i).get("title").toString().contains("面膜"));
		}

		((TextView) search.findViewById(R.id.search_content)).setText("没有这样的帖子");
		search.findViewById(R.id.tv_post_search).performClick();
		SearchResultActivity none = results(search, "没有这样的帖子");
		// A term with no match shows the no-data view.
		RetrofitWait.until(() -> none.findViewById(R.id.nodata_layout).getVisibility() == View.VISIBLE);

		// an empty box: the button reads 取消 and closes the page
		((TextView) search.findViewById(R.id.search_content)).setText("");
		TextView button = search.findViewById(R.id.tv_post_search);
		assertEquals("取消", button.getText().toString());
		button.performClick();
		assertTrue(search.isFinishing());
	}
}
