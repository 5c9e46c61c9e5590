/*
 * Tests a voice's info and comments on the detail screen. It opens voice row 6, then posts through
 * the emoticon keyboard bar: an empty post is refused and a real one is accepted. It then likes
 * and unlikes that comment and deletes it through the confirm dialog. Every change waits for the
 * list the server sends back, which arrives as a new adapter, and checks toasts, counts and icons.
 */
package com.cb.target.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cb.target.R;
import com.cb.target.service.MusicService;
import com.cb.target.testutil.RetrofitWait;
import com.cb.target.testutil.Views;
import com.cb.target.ui.activity.VoiceDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sj.keyboard.XhsEmoticonsKeyBoard;

/** Job 4: a voice's info and comments: list, post (empty refused), like, unlike, delete your own. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCommentTest {

	private Media.AppService<MusicService> music;

	@After
	public void end() {
		music.end();
	}

	@Test
	public void postLikeUnlikeAndDeleteOwnComment() {
		music = Media.music();
		VoiceDetailActivity detail = Media.voiceDetail(6);
		// Opening the detail sends one start and one bind.
		music.start(2);
		View screen = detail.getWindow().getDecorView();
		ListView comments = detail.findViewById(R.id.lv_voice_comment);
		// The adapter and the title load separately, so both are awaited before the comments are
		// counted.
		RetrofitWait.until(() -> comments.getAdapter() != null && "香水的前中后调".equals(Media.text(screen, R.id.tv_voice_des)));
		assertEquals(0, comments.getAdapter().getCount());
		assertEquals("陈老师", Media.text(screen, R.id.tv_des_name));

		XhsEmoticonsKeyBoard bar = detail.findViewById(R.id.ek_bar);
		// With the input empty, sending only shows a toast and posts nothing.
		bar.getBtnSend().performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		bar.getEtChat().setText("前调很清新");
		bar.getBtnSend().performClick();
		RetrofitWait.until(() -> comments.getAdapter().getCount() == 1);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		// The total comment count label follows the new comment.
		assertEquals("1", Media.text(screen, R.id.tv_all_comment_count));
		View row = comments.getChildAt(0);
		assertEquals("前调很清新", Media.text(row, R.id.comment_content));
		// The delete action shows on a comment the logged-in user posted.
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_delete_voicecomment).getVisibility());

		tap(comments, R.id.iv_voice_like);
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		assertTrue(liked(comments));
		assertEquals("1", Media.text(comments.getChildAt(0), R.id.voice_like_count));
		tap(comments, R.id.iv_voice_like);
		assertEquals("取消点赞成功", ShadowToast.getTextOfLatestToast());
		assertFalse(liked(comments));
		assertEquals("0", Media.text(comments.getChildAt(0), R.id.voice_like_count));

		comments.getChildAt(0).findViewById(R.id.tv_delete_voicecomment).performClick();
		// Clicks the dialog's 确定 button; withText's click must report true for the delete to have
		// been confirmed.
		assertTrue(Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick());
		RetrofitWait.until(() -> comments.getAdapter().getCount() == 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}

	/** Taps a view of the first comment and waits for the list the server sends back. */
	private static void tap(ListView comments, int id) {
		// Kept so the reply can be recognised: the server's list arrives as a new adapter.
		Object shown = comments.getAdapter();
		comments.getChildAt(0).findViewById(id).performClick();
		// Also waits until every row is laid out, so getChildAt(0) reads the new row.
		RetrofitWait.until(() -> comments.getAdapter() != shown && comments.getChildCount() == comments.getAdapter().getCount());
	}

	private static boolean liked(ListView comments) {
		ImageView like = comments.getChildAt(0).findViewById(R.id.iv_voice_like);
		// A comment counts as liked when the icon was created from voice_like_p.
		return shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.voice_like_p;
	}
}
