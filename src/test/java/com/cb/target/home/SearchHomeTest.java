/*
 * Exercises news search: the search screen with hot words, saved history and its search button,
 * and the results screen with paging. A search from the box, a hot word or a history entry must
 * start the results screen with the word as "searchContent". History shows again after a pause and
 * resume, when coming back from the results, newest word first. The results test covers a failed
 * load-more, the last page, opening a news item and a word with no results.
 */
package com.cb.target.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cb.target.R;
import com.cb.target.testutil.RetrofitWait;
import com.cb.target.testutil.TestBackend;
import com.cb.target.testutil.Views;
import com.cb.target.ui.activity.DetailActivity;
import com.cb.target.ui.activity.SearchHomeActivity;
import com.cb.target.ui.activity.SearchHomeResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J10 news search: hot words and saved history, results with paging. */
@RunWith(RobolectricTestRunner.class)
public class SearchHomeTest {

	@Test
	public void hotWordsHistoryAndSearch() {
		TestBackend.start();
		// The controller is kept so the screen can be paused and resumed, which is when it shows
		// history again.
		ActivityController<SearchHomeActivity> controller = Robolectric.buildActivity(SearchHomeActivity.class).setup();
		SearchHomeActivity search = controller.get();
		ViewGroup hot = search.findViewById(R.id.id_flowlayout);
		ViewGroup history = search.findViewById(R.id.id_flowlayout_history);
		TextView button = search.findViewById(R.id.tv_post_search);
		// The backend gives 9 hot words; with no saved history the history block is hidden.
		RetrofitWait.until(() -> hot.getChildCount() == 9);
		assertEquals(View.GONE, search.findViewById(R.id.rl_history).getVisibility());

		EditText box = search.findViewById(R.id.search_content);
		box.setText("唇妆");
		// The button reads as a search while the box has text and as back when it is empty; the
		// delete icon empties the box.
		assertEquals("搜索", button.getText().toString());
		search.findViewById(R.id.iv_search_delete).performClick();
		assertEquals("", box.getText().toString());
		assertEquals("返回", button.getText().toString());
		box.setText("唇妆");
		button.performClick();
		assertEquals("唇妆", result(search));

		String word = ((TextView) hot.getChildAt(0)).getText().toString();
		hot.getChildAt(0).performClick();
		assertEquals(word, result(search));
		controller.pause().resume(); // back from the results
		assertEquals(View.VISIBLE, search.findViewById(R.id.rl_history).getVisibility());
		// Two words were searched, and the latest, the hot word, is listed first.
		assertEquals(2, history.getChildCount());
		assertEquals(word, ((TextView) history.getChildAt(0)).getText().toString());
		history.getChildAt(1).performClick();
		assertEquals("唇妆", result(search));

		search.findViewById(R.id.tv_clear_history).performClick();
		controller.pause().resume();
		assertEquals(View.GONE, search.findViewById(R.id.rl_history).getVisibility());
		// With an empty box the button closes the screen instead of searching.
		box.setText("");
		button.performClick();
		assertTrue(search.isFinishing());
	}

	private static String result(SearchHomeActivity search) {
		// Removes the next started activity and checks it is the results screen before reading the
		// word.
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(SearchHomeResultActivity.class.getName(), next.getComponent().getClassName());
		return next.getStringExtra("searchContent");
	}

	private static SearchHomeResultActivity results(String text) {
		TestBackend.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchHomeResultActivity.class)
				.putExtra("searchContent", text);
		return Robolectric.buildActivity(SearchHomeResultActivity.class, intent).setup().get();
	}

	@Test
	public void resultsPageAndOpenTheNews() {
		SearchHomeResultActivity found = results("洁面");
		ListView list = found.findViewById(R.id.lv_search_home);
		RetrofitWait.until(() -> Lists.rows(list) == 10);
		View first = Lists.row(list, 0);
		assertEquals("氨基酸洁面怎么选", Lists.text(first, R.id.tv_item_title));
		assertEquals("护肤周刊", Lists.text(first, R.id.tv_item_source));
		assertTrue(Lists.text(first, R.id.tv_item_comment).matches("\\d+"));
		// a load-more that fails ends its footer and leaves page 2 to the next one
		View footer = Views.footer(list);
		// The footer goes away after the failed request, and the next scroll fetches page 2 again.
		TestBackend.unreachable(() -> Lists.scrollToEnd(list), () -> footer.getVisibility() == View.GONE);
		Lists.scrollToEnd(list);
		// The word has 11 results, so page 2 holds one row, added after the first page rather than
		// replacing it.
		RetrofitWait.until(() -> Lists.rows(list) == 11);
		assertEquals("氨基酸洁面怎么选", Lists.text(Lists.row(list, 0), R.id.tv_item_title));
		Lists.scrollToEnd(list);
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());

		Lists.tap(list, 0);
		Intent open = shadowOf(found).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1", open.getStringExtra("newsId"));
		assertEquals(DetailActivityTest.PAGE + "1.html", open.getStringExtra("url"));

		SearchHomeResultActivity none = results("没有这个词");
		// A word with no results shows the empty text and leaves the list without rows.
		RetrofitWait.until(() -> none.findViewById(R.id.tv_search_home).getVisibility() == View.VISIBLE);
		assertEquals(0, Lists.rows(none.findViewById(R.id.lv_search_home)));
	}
}
