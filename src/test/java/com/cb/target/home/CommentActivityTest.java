/*
 * Exercises the comments screen opened from a news item, driving real Retrofit calls against the
 * test backend. Two comments are posted from the detail screen first, so the newest row is the
 * logged-in member's own. The list is then paged to the end, including one load-more that fails
 * while the server is unreachable. The own comment is deleted through its confirm dialog. The
 * screen's result is handed back to the detail screen, which must ask for the comment count again.
 */
package com.cb.target.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cb.target.R;
import com.cb.target.testutil.RetrofitWait;
import com.cb.target.testutil.Session;
import com.cb.target.testutil.TestBackend;
import com.cb.target.testutil.Views;
import com.cb.target.ui.activity.CommentActivity;
import com.cb.target.ui.activity.DetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J9 a news item's comments: paged, your own deleted, the counts refreshed on return. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

	@Test
	public void pagesCommentsDeletesYourOwnAndRefreshesTheCounts() {
		Session.login();
		DetailActivity detail = DetailActivityTest.open("1");
		// Waits until the counts have loaded, so the badge read after posting already includes
		// both new comments.
		RetrofitWait.until(() -> !DetailActivityTest.badge(detail, R.id.iv_comment).isEmpty());
		for (String text : new String[] {"先写的评论", "我的评论"}) { // most likely in the same minute
			ShadowToast.reset();
			((EditText) detail.findViewById(R.id.et_detail_message)).setText(text);
			detail.findViewById(R.id.tv_detail_send).performClick();
			RetrofitWait.until(() -> "留言成功".equals(ShadowToast.getTextOfLatestToast()));
		}
		// Both posts raised the badge, so this is the full number of comments the list must reach
		// when paged out.
		int total = Integer.parseInt(DetailActivityTest.badge(detail, R.id.iv_comment));

		detail.findViewById(R.id.rl_comment).performClick();
		// The comments screen is started for a result, and request code 14 is what the detail
		// screen must see back.
		ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(14, asked.requestCode);
		CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, asked.intent).setup().get();
		ListView list = comments.findViewById(R.id.lv_comment);
		// The first page holds 10 rows; paging is checked against `total` further down.
		RetrofitWait.until(() -> Lists.rows(list) == 10);
		View mine = Lists.row(list, 0); // newest first
		assertEquals("我的评论", Lists.text(mine, R.id.tv_main_comment));
		assertEquals("小美", Lists.text(mine, R.id.tv_name_comment));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_delete_comment).getVisibility());
		View other = Lists.row(list, 1);
		// Skips the rows the logged-in member wrote (the name on the first row) to reach a comment
		// by someone else, which must show no delete button. The loop relies on such a row being
		// among the loaded rows.
		for (int i = 2; Lists.text(other, R.id.tv_name_comment).equals("小美"); i++) {
			other = Lists.row(list, i);
		}
		assertEquals(View.GONE, other.findViewById(R.id.tv_delete_comment).getVisibility());
		// a load-more that fails ends its footer and leaves page 2 to the next one
		View footer = Views.footer(list);
		TestBackend.unreachable(() -> Lists.scrollToEnd(list), () -> footer.getVisibility() == View.GONE);
		// Each scroll must add rows before the next one starts, so the loop ends once all `total`
		// comments are shown.
		while (Lists.rows(list) < total) {
			int shown = Lists.rows(list);
			Lists.scrollToEnd(list);
			RetrofitWait.until(() -> Lists.rows(list) > shown);
		}
		// Every row is loaded, so a further scroll ends with a toast rather than a request.
		Lists.scrollToEnd(list);
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());

		Lists.row(list, 0).findViewById(R.id.tv_delete_comment).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		Views.withText(confirm.getWindow().getDecorView(), comments.getString(R.string.dialog_confirm)).performClick();
		RetrofitWait.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// The deleted row leaves the list at once, without a reload.
		assertEquals(total - 1, Lists.rows(list));
		assertTrue(!"我的评论".equals(Lists.text(Lists.row(list, 0), R.id.tv_main_comment)));

		// back in the news item, its counts are asked again
		comments.finish();
		Intent result = shadowOf(comments).getResultIntent();
		assertTrue(result.getBooleanExtra("isDelete", false));
		// The two activities were built separately, so the result is passed to the detail screen
		// by hand; only then does it ask for the counts again.
		shadowOf(detail).receiveResult(asked.intent, shadowOf(comments).getResultCode(), result);
		RetrofitWait.until(() -> DetailActivityTest.badge(detail, R.id.iv_comment).equals(String.valueOf(total - 1)));
	}
}
