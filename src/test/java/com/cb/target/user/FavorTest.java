/*
 * Checks both favourites tabs against the test backend: news collected by member 2, and voices
 * collected by a newly registered member. Each test pages a list to its second page, opens a row,
 * removes a row by long press and confirmation, and checks that the rest shifts up by one. A
 * removed collection is either collected again or belongs to a member no other test uses.
 */
package com.cb.target.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cb.target.R;
import com.cb.target.adapter.common.RestApiAdapter;
import com.cb.target.api.IndexApi;
import com.cb.target.api.VoiceApi;
import com.cb.target.entity.HomeBean;
import com.cb.target.entity.PageBean;
import com.cb.target.entity.VoiceBean;
import com.cb.target.testutil.RetrofitWait;
import com.cb.target.testutil.Session;
import com.cb.target.testutil.Views;
import com.cb.target.ui.activity.DetailActivity;
import com.cb.target.ui.activity.FavorActivity;
import com.cb.target.ui.activity.VoiceDetailActivity;
import com.cb.target.ui.fragment.ArticleFragment;
import com.cb.target.ui.fragment.FavorVoiceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The favourites: collected news (文章) and collected voices (语音), paged, opened and removed. */
@RunWith(RobolectricTestRunner.class)
public class FavorTest {

	@Test
	public void collectedNewsArePagedOpenedAndRemoved() {
		// Member 2 has collected more than one page of news.
		Session.login("13800000002", Session.PASSWORD);
		ActivityController<FavorActivity> favor = UserTab.open(UserTab.show(), R.id.tv_user_favor, FavorActivity.class);
		ListView list = tab(favor, ArticleFragment.class).findViewById(R.id.favor_voice);
		// Rows come ten to a page, so more than ten rows after a load-more shows that the second
		// page arrived.
		RetrofitWait.until(() -> UserTab.rows(list) == 10);
		Views.loadMore(list);
		RetrofitWait.until(() -> UserTab.rows(list) > 10);
		int total = UserTab.rows(list);

		String title = UserTab.text(list, 1, R.id.tv_favoritem_title);
		assertNotEquals("", UserTab.text(list, 1, R.id.tv_favoritem_name));
		// Position 1 is the first news row, and the detail intent carries its title, its newsId
		// and a URL built from that id.
		shadowOf(list).performItemClick(1);
		Intent detail = shadowOf(favor.get()).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(title, detail.getStringExtra("title"));
		assertEquals("http://www.cbapp-service.example/news/" + detail.getStringExtra("newsId") + ".html", detail.getStringExtra("url"));

		UserTab.longPressAndConfirm(list, 1);
		// After a removal the list reloads page 1, so it holds ten rows again and row 1 is a
		// different item.
		RetrofitWait.until(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()) && UserTab.rows(list) == 10);
		assertNotEquals(title, UserTab.text(list, 1, R.id.tv_favoritem_title));
		Views.loadMore(list);
		// One item fewer in total means the removed one is gone from the second page as well.
		RetrofitWait.until(() -> UserTab.rows(list) == total - 1);
		// Collected again, for the tests that read this news item's counts.
		UserTab.send(1, (i, answer) -> {
			HomeBean news = new HomeBean();
			news.setNewsId(detail.getStringExtra("newsId"));
			RestApiAdapter.getInstance().create(IndexApi.class).getCollectSave(news, answer);
		});
	}

	@Test
	public void collectedVoicesArePagedOpenedAndRemoved() {
		// A new member collects all twelve voices: two pages.
		UserTab.register("13912340004", "CB2017A1");
		VoiceApi api = RestApiAdapter.getInstance().create(VoiceApi.class);
		// Twelve requests collect v1 to v12, since i counts from 0.
		UserTab.send(12, (i, answer) -> {
			PageBean voice = new PageBean();
			voice.setVoiceId("v" + (i + 1));
			api.saveVoiceCollect(voice, answer);
		});

		ActivityController<FavorActivity> favor = UserTab.open(UserTab.show(), R.id.tv_user_favor, FavorActivity.class);
		ListView list = tab(favor, FavorVoiceFragment.class).findViewById(R.id.favor_voice);
		// The adapter is checked for null first, before its rows are counted.
		RetrofitWait.until(() -> list.getAdapter() != null && UserTab.rows(list) == 10);
		// The new member has collected no news: the 文章 tab says so.
		TextView empty = tab(favor, ArticleFragment.class).findViewById(R.id.tv_empty);
		RetrofitWait.until(() -> "什么都没有".contentEquals(empty.getText()));
		// The row's play and comment counts must show the VoiceBean's own values.
		VoiceBean first = (VoiceBean) list.getAdapter().getItem(1);
		assertEquals(first.getUseNum(), UserTab.text(list, 1, R.id.play_count));
		assertEquals(first.getCommentNum(), UserTab.text(list, 1, R.id.voice_comment_count));
		Views.loadMore(list);
		RetrofitWait.until(() -> UserTab.rows(list) == 12);

		// Position 12 is the twelfth voice, and the detail receives its index 11, counted from
		// zero within the list data.
		shadowOf(list).performItemClick(12);
		Intent detail = shadowOf(favor.get()).getNextStartedActivity();
		assertEquals(VoiceDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(11, detail.getIntExtra("position", -1));
		// Back from the voice: page 1 again, not appended to what was shown.
		favor.pause().stop().restart().start().resume();
		// Ten rows, not twelve or more, show that the reload replaced the data.
		RetrofitWait.until(() -> UserTab.rows(list) == 10);

		UserTab.longPressAndConfirm(list, 1);
		RetrofitWait.until(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// The first row must no longer be the removed voice, which was the first of the set.
		RetrofitWait.until(() -> !"护肤基础第一课".equals(UserTab.text(list, 1, R.id.voice_title)));
		Views.loadMore(list);
		// Eleven voices remain once the second page is loaded.
		RetrofitWait.until(() -> UserTab.rows(list) == 11);
	}

	/** The view of the favourites tab shown by that fragment. */
	private static View tab(ActivityController<FavorActivity> favor, Class<? extends Fragment> tab) {
		// Returns the view of the first fragment of the given class held by the activity's
		// fragment manager, and fails the test if there is none.
		for (Fragment f : favor.get().getSupportFragmentManager().getFragments()) {
			if (tab.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError(tab + " not shown");
	}
}
