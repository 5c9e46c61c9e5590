/*
 * Checks the post screen opened from a community row: its text, image preview and numbered
 * comments, sending a comment with an emoji, the wait dialog closing after a failed send, and
 * deleting one's own comment or post. open logs in, builds MainActivity, taps the titled row of a
 * tab through the CommunityListTest helpers, and builds PostDetailActivity from the captured
 * intent once its loading layout is gone. sendComment drives the emoji keyboard bar and waits for
 * the comment list to grow. newestWithOwnPost writes a fresh post through AddPostTest and waits
 * for it to head 最新. The main and self fields carry MainActivity and the logged-in member id from
 * those helpers to the rest of a test.
 */
package com.cb.target.community;

import static com.cb.target.community.CommunityListTest.community;
import static com.cb.target.community.CommunityListTest.list;
import static com.cb.target.community.CommunityListTest.page;
import static com.cb.target.community.CommunityListTest.row;
import static com.cb.target.community.CommunityListTest.rows;
import static com.cb.target.community.CommunityListTest.tapInDialog;
import static com.cb.target.community.CommunityListTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cb.target.R;
import com.cb.target.testutil.RetrofitWait;
import com.cb.target.testutil.Session;
import com.cb.target.testutil.TestBackend;
import com.cb.target.ui.activity.MainActivity;
import com.cb.target.ui.activity.PostDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import sj.keyboard.XhsEmoticonsKeyBoard;

/** J13-J16: a post's screen, its comments, and deleting one's own comment. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {

	/**
	 * Set by open and newestWithOwnPost; later steps hand results back to it and read its tabs.
	 */
	private MainActivity main;
	/**
	 * The member id returned by Session.login, matched against the memberId of list rows.
	 */
	private String self;

	/** Opens the post titled title from the given tab of the community page. */
	private PostDetailActivity open(int tab, String title) {
		Session.login();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView rows = list(page(community(main), tab));
		// The row is searched only once the tab has loaded some rows.
		RetrofitWait.until(() -> rows(rows) > 0);
		ShadowActivity.IntentForResult started = tapRow(main, rows, title);
		PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, started.intent).setup().get();
		// The detail screen loads the post itself; loading_layout turning GONE marks that its
		// views are filled.
		RetrofitWait.until(() -> detail.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
		return detail;
	}

	private static String text(PostDetailActivity detail, int id) {
		return text(detail.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The rows of the comment list, as the list shows them. */
	private static View comment(PostDetailActivity detail, int i) {
		ListView comments = detail.findViewById(R.id.lv_post_comment);
		// getView with no recycled view builds a fresh row on each call, so a row is read exactly
		// as the adapter renders it, even when it is off screen.
		return comments.getAdapter().getView(i, null, comments);
	}

	private static int comments(PostDetailActivity detail) {
		return ((ListView) detail.findViewById(R.id.lv_post_comment)).getAdapter().getCount();
	}

	@Test
	public void postShowsTextImagesAndNumberedComments() {
		// a post of member 2 in the 精华 tab
		PostDetailActivity detail = open(1, "求推荐平价防晒");
		assertEquals("求推荐平价防晒", text(detail, R.id.post_detail_title));
		assertEquals("求推荐平价防晒，大家有什么经验欢迎交流。", text(detail, R.id.post_detail_content));
		assertEquals("阿杰", text(detail, R.id.tv_post_detail_host_name));
		// Title, content, poster name and time come from the server's fixed data for this post.
		assertEquals("2017-03-26 21:03", text(detail, R.id.tv_post_time));
		// not one's own post: no delete
		assertEquals(View.GONE, detail.findViewById(R.id.post_content_delete).getVisibility());

		LinearLayout images = detail.findViewById(R.id.ll_image_container);
		// There is one image view per post image; tapping it starts the BGA preview with the image
		// URLs in EXTRA_PREVIEW_IMAGES.
		assertEquals(1, images.getChildCount());
		images.getChildAt(0).performClick();
		Intent preview = shadowOf(detail).getNextStartedActivity();
		assertEquals(BGAPhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals("[http://img.cbapp-service.example/ffab91/post2-0.png]",
				String.valueOf(preview.getStringArrayListExtra("EXTRA_PREVIEW_IMAGES")));

		View first = comment(detail, 0);
		// Floors are numbered from 1 in list order.
		assertEquals("1楼", text(first, R.id.comment_location));
		assertEquals("小美", text(first, R.id.comment_name));
		assertEquals("推荐清爽型的", text(first, R.id.comment_content));
	}

	/** Writes text plus the first emoji of the bar's panel, sends it and waits for the list to show it. */
	private static View sendComment(PostDetailActivity detail, String text) {
		XhsEmoticonsKeyBoard bar = detail.findViewById(R.id.ek_bar);
		bar.getEtChat().setText(text);
		// The cursor is placed at the end so the emoji is inserted after the text.
		bar.getEtChat().setSelection(text.length());
		((ViewGroup) bar.getChildAt(0)).getChildAt(0).performClick();
		GridView emojis = (GridView) ((ViewGroup) bar.getChildAt(1)).getChildAt(0);
		shadowOf(emojis).performItemClick(0);
		int before = comments(detail);
		bar.getBtnSend().performClick();
		// The count taken before sending means the wait ends only after the new comment is in the
		// list.
		RetrofitWait.until(() -> comments(detail) > before);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		// A successful send clears the input box.
		assertEquals("", bar.getEtChat().getText().toString());
		View row = comment(detail, comments(detail) - 1);
		// The new comment is the last row and starts with the typed text, with the emoji following
		// it.
		assertTrue(text(row, R.id.comment_content).startsWith(text));
		return row;
	}

	@Test
	public void commentWithEmoji() {
		PostDetailActivity detail = open(0, "油皮夏天怎么护肤");
		XhsEmoticonsKeyBoard bar = detail.findViewById(R.id.ek_bar);
		// An empty box is refused with a toast before any request.
		bar.getBtnSend().performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

		View row = sendComment(detail, "控油很重要");
		Spanned content = (Spanned) ((TextView) row.findViewById(R.id.comment_content)).getText();
		// The emoji is shown as one ImageSpan inside the text.
		assertEquals(1, content.getSpans(0, content.length(), ImageSpan.class).length);
		// The new comment's floor equals the comment count because floors count from 1: with 3
		// comments it reads 3楼.
		assertEquals(comments(detail) + "楼", text(row, R.id.comment_location));
		assertEquals("小美", text(row, R.id.comment_name));
	}

	@Test
	public void aFailedCommentClosesTheWaitDialog() {
		PostDetailActivity detail = open(0, "油皮夏天怎么护肤");
		XhsEmoticonsKeyBoard bar = detail.findViewById(R.id.ek_bar);
		bar.getEtChat().setText("发不出去");
		// A one-element array lets the lambda store the dialog for the condition to read.
		Dialog[] wait = new Dialog[1];
		// TestBackend.unreachable runs the first block while the backend cannot be reached, then
		// waits for the second to hold. The wait dialog must show at once and be dismissed after
		// the failure.
		TestBackend.unreachable(() -> {
			bar.getBtnSend().performClick();
			wait[0] = ShadowDialog.getLatestDialog();
			assertTrue(wait[0].isShowing());
		}, () -> !wait[0].isShowing());
	}

	@Test
	public void deleteOwnComment() {
		PostDetailActivity detail = open(0, "有人用过这款精华吗");
		View row = sendComment(detail, "用过，挺好");
		int before = comments(detail);
		// The delete control sits in the row of the comment just sent, and its confirm dialog is
		// answered with 确定.
		row.findViewById(R.id.tv_delete_postcomment).performClick();
		tapInDialog("确定");
		// The count drops by exactly one, and no remaining comment starts with the deleted text.
		RetrofitWait.until(() -> comments(detail) == before - 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < comments(detail); i++) {
			assertTrue(!text(comment(detail, i), R.id.comment_content).startsWith("用过，挺好"));
		}
	}

	/** Writes a post as member 1 and shows the 最新 tab, which then starts with it. */
	private ListView newestWithOwnPost(String title) {
		self = Session.login();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AddPostTest.writePost(main, title);
		ListView newest = list(page(main.findViewById(R.id.viewpager), 2));
		// Waits until the refreshed 最新 list shows the new post as its first row.
		RetrofitWait.until(() -> rows(newest) > 0 && title.equals(row(newest, 0).get("title")));
		return newest;
	}

	@Test
	public void deleteOwnPostFromItsScreen() {
		String title = "要删的帖" + System.nanoTime();
		ListView newest = newestWithOwnPost(title);
		ShadowActivity.IntentForResult started = tapRow(main, newest, title);
		PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, started.intent).setup().get();
		RetrofitWait.until(() -> detail.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
		detail.findViewById(R.id.post_content_delete).performClick();
		tapInDialog("确定");
		RetrofitWait.until(detail::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// back in the list, the row is gone
		shadowOf(main).receiveResult(started.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertTrue(!title.equals(row(newest, 0).get("title")));
	}

	@Test
	public void deleteOwnPostByLongPress() {
		String title = "长按删除" + System.nanoTime();
		ListView newest = newestWithOwnPost(title);
		int before = rows(newest);
		// The long-press listener is called directly with a null view at position header count,
		// which is the first post row and the own post just written.
		newest.getOnItemLongClickListener().onItemLongClick(newest, null, newest.getHeaderViewsCount(), 0);
		tapInDialog("确定");
		// The row leaves the list at once, before the server answers; its 删除成功 toast is awaited
		// next.
		assertEquals(before - 1, rows(newest));
		RetrofitWait.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// refreshed from the server, it stays gone
		CommunityListTest.pullDown(newest);
		// After a refresh the count is back to before, yet none of the rows has the deleted title.
		RetrofitWait.until(() -> rows(newest) == before);
		for (int i = 0; i < before; i++) {
			assertTrue(!title.equals(row(newest, i).get("title")));
		}

		// someone else's post (热门 starts with them): a long press offers nothing
		ListView hot = list(page(main.findViewById(R.id.viewpager), 0));
		RetrofitWait.until(() -> rows(hot) > 0);
		int others = 0;
		// Skips leading rows whose memberId is self until it reaches the first post of another
		// member.
		while (self.equals(row(hot, others).get("memberId"))) {
			others++;
		}
		// The latest dialog is noted before the long press; finding the same one afterwards means
		// no new dialog was shown.
		Dialog shown = ShadowDialog.getLatestDialog();
		hot.getOnItemLongClickListener().onItemLongClick(hot, null, hot.getHeaderViewsCount() + others, 0);
		assertSame(shown, ShadowDialog.getLatestDialog());
	}
}
