/*
 * Exercises the news detail screen: the web page, the collect and comment badges, collecting and
 * uncollecting, and posting comments. Each test logs in, opens the screen with the extras a list
 * tap gives, and waits on a badge to know the counts request has answered. The tests reopen the
 * same item to check that a change reached the server and was not only shown locally. One step
 * makes the server unreachable for half a second, so a tap must work even when the counts never
 * arrived.
 */
package com.cb.target.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cb.target.R;
import com.cb.target.testutil.RetrofitWait;
import com.cb.target.testutil.Session;
import com.cb.target.testutil.TestBackend;
import com.cb.target.ui.activity.DetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J6 read a news item, J7 collect and uncollect it, J8 comment on it. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

	/**
	 * Base of the page URLs the backend serves; a news id plus ".html" makes the page the detail
	 * screen loads.
	 */
	static final String PAGE = "http://www.cbapp-service.example/news/";

	/** Starts the screen with the extras a home list tap gives. */
	static DetailActivity open(String newsId) {
		// Sets the "url", "newsId" and "title" extras the detail screen reads; "1" gives the base
		// URL followed by "1.html".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
				.putExtra("url", PAGE + newsId + ".html").putExtra("newsId", newsId).putExtra("title", "t");
		return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
	}

	/** The count a badge on an icon shows; "" while it is hidden. */
	static String badge(Activity activity, int icon) {
		// The icon's group holds the image at child 0 and the count text at child 1; a hidden
		// count reads as "" rather than a stale number.
		TextView badge = (TextView) ((ViewGroup) activity.findViewById(icon)).getChildAt(1);
		return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
	}

	private static int collectIcon(DetailActivity detail) {
		ImageView icon = (ImageView) ((ViewGroup) detail.findViewById(R.id.iv_collect)).getChildAt(0);
		// Compares by the drawable's resource id, so icons are checked against R.drawable values
		// rather than bitmaps.
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsThePageAndItsCounts() {
		Session.login();
		DetailActivity detail = open("2");
		RetrofitWait.until(() -> !badge(detail, R.id.iv_collect).isEmpty());
		WebView web = detail.findViewById(R.id.wv_detail);
		assertEquals(PAGE + "2.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		// Item 2 is seeded with one collect and one comment, and is not collected by the logged-in
		// member, so the plain icon shows.
		assertEquals("1", badge(detail, R.id.iv_collect));
		assertEquals("1", badge(detail, R.id.iv_comment));
		assertEquals(R.drawable.collect, collectIcon(detail));
		// a link opens in the same view
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PAGE + "3.html"));
		assertEquals(PAGE + "3.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void collectsAndUncollects() {
		Session.login();
		DetailActivity detail = open("4"); // collected by member 2 only
		RetrofitWait.until(() -> !badge(detail, R.id.iv_collect).isEmpty());
		int before = Integer.parseInt(badge(detail, R.id.iv_collect));
		detail.findViewById(R.id.rl_collect).performClick();
		// Icon and count change on the tap, before the server answers; the toast that follows
		// confirms the request.
		assertEquals(R.drawable.collected_man, collectIcon(detail));
		assertEquals(String.valueOf(before + 1), badge(detail, R.id.iv_collect));
		RetrofitWait.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

		// A fresh screen shows the collected state only if the server stored it.
		DetailActivity again = open("4");
		RetrofitWait.until(() -> collectIcon(again) == R.drawable.collected_man);
		assertEquals(String.valueOf(before + 1), badge(again, R.id.iv_collect));
		again.findViewById(R.id.rl_collect).performClick();
		assertEquals(R.drawable.collect, collectIcon(again));
		assertEquals(String.valueOf(before), badge(again, R.id.iv_collect));
		RetrofitWait.until(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		DetailActivity third = open("4");
		RetrofitWait.until(() -> badge(third, R.id.iv_collect).equals(String.valueOf(before)));
		assertEquals(R.drawable.collect, collectIcon(third));

		// Counts that could not be had (the server unreachable for half a second): a tap still collects.
		DetailActivity[] early = new DetailActivity[1];
		// The one-element array lets the lambda hand out the activity it opens.
		long opened = System.nanoTime();
		// The item is opened while the server is unreachable, and stays so for at least half a
		// second, so its counts request fails.
		TestBackend.unreachable(() -> early[0] = open("4"), () -> System.nanoTime() - opened > 500_000_000L);
		early[0].findViewById(R.id.rl_collect).performClick();
		assertEquals(R.drawable.collected_man, collectIcon(early[0]));
		RetrofitWait.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		early[0].findViewById(R.id.rl_collect).performClick();
		RetrofitWait.until(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void commentsOnIt() {
		Session.login();
		DetailActivity detail = open("6");
		RetrofitWait.until(() -> !badge(detail, R.id.iv_collect).isEmpty());
		String shown = badge(detail, R.id.iv_comment);
		// A hidden badge means no comments yet, counted as 0.
		int before = shown.isEmpty() ? 0 : Integer.parseInt(shown);
		detail.findViewById(R.id.tv_detail_send).performClick();
		// An empty box is refused locally with a toast, before any request.
		assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());

		detail.findViewById(R.id.tv_detail_edit).performClick();
		EditText box = detail.findViewById(R.id.et_detail_message);
		assertTrue(box.hasFocus());
		box.setText("好文章 a");
		// The counter shows typed characters over the limit of 100: "好文章 a" is three characters, a
		// space and "a", so 5.
		assertEquals("5/100", ((TextView) detail.findViewById(R.id.tv_message_length)).getText().toString());
		detail.findViewById(R.id.tv_detail_send).performClick();
		RetrofitWait.until(() -> "留言成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(String.valueOf(before + 1), badge(detail, R.id.iv_comment));
		// After a successful post the box is emptied and the bottom bar comes back.
		assertEquals("", box.getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_detail_bom).getVisibility());

		// the emptied box is refused before it is sent, and send works again
		detail.findViewById(R.id.tv_detail_send).performClick();
		assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
		assertEquals(String.valueOf(before + 1), badge(detail, R.id.iv_comment));
		detail.findViewById(R.id.tv_detail_edit).performClick();
		box.setText("再评一句");
		detail.findViewById(R.id.tv_detail_send).performClick();
		RetrofitWait.until(() -> "留言成功".equals(ShadowToast.getTextOfLatestToast()));

		DetailActivity again = open("6");
		// The reopened screen reads the count from the server, so both posts must have been
		// stored.
		RetrofitWait.until(() -> badge(again, R.id.iv_comment).equals(String.valueOf(before + 2)));
	}
}
