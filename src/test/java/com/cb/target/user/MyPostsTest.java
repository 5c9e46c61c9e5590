/*
 * Gives member 3 seven extra posts so its own posts span two pages. It then checks paging, a
 * failed load-more, the end-of-list toast, opening a post, and the reload of page 1 on return. The
 * ids of the added posts are gathered from the list and used to delete them at the end, so the
 * member's posts are left as before.
 */
package com.cb.target.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.cb.target.R;
import com.cb.target.adapter.common.RestApiAdapter;
import com.cb.target.api.CommunityApi;
import com.cb.target.entity.PageBean;
import com.cb.target.testutil.RetrofitWait;
import com.cb.target.testutil.Session;
import com.cb.target.testutil.TestBackend;
import com.cb.target.testutil.Views;
import com.cb.target.ui.activity.EditActivity;
import com.cb.target.ui.activity.PostDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedString;

/** My posts: paged, a post opened, and page 1 alone again on return. */
@RunWith(RobolectricTestRunner.class)
public class MyPostsTest {

	@Test
	public void myPostsArePagedAndOpen() {
		String memberId = Session.login("13800000003", Session.PASSWORD);
		// Seven more posts give member 3 a second page; they are taken away again at the end.
		CommunityApi api = RestApiAdapter.getInstance().create(CommunityApi.class);
		// The seven posts go through the app's API as multipart title and content, numbered 0 to 6
		// by i.
		UserTab.send(7, (i, answer) -> {
			MultipartTypedOutput post = new MultipartTypedOutput();
			post.addPart("title", new TypedString("分页用帖子" + i));
			post.addPart("content", new TypedString("内容" + i));
			api.addPost(post, answer);
		});

		ActivityController<EditActivity> edit = UserTab.open(UserTab.show(), R.id.tv_user_edit, EditActivity.class);
		ListView list = edit.get().findViewById(R.id.lv_edit);
		RetrofitWait.until(() -> UserTab.rows(list) == 10);
		// A load-more that fails leaves page 2 to the next one.
		TestBackend.unreachable(() -> Views.loadMore(list), () -> "访问失败".equals(ShadowToast.getTextOfLatestToast()));
		Views.loadMore(list);
		// More than ten rows shows that the retry brought page 2.
		RetrofitWait.until(() -> UserTab.rows(list) > 10);
		int total = UserTab.rows(list);
		Views.loadMore(list);
		// A third load-more finds nothing more: it only shows the toast and leaves the row count
		// unchanged.
		assertEquals("已无更多", ShadowToast.getTextOfLatestToast());
		assertEquals(total, UserTab.rows(list));
		List<String> added = new ArrayList<>();
		// Rows 1 to total hold the posts. Those whose title starts with the added prefix are the
		// seven posted above, and their postsId values are kept for deletion.
		for (int i = 1; i <= total; i++) {
			HashMap row = (HashMap) list.getItemAtPosition(i);
			if (row.get("title").toString().startsWith("分页用帖子")) {
				added.add(row.get("postsId").toString());
			}
		}
		assertEquals(7, added.size());

		shadowOf(list).performItemClick(1);
		Intent detail = shadowOf(edit.get()).getNextStartedActivity();
		assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail receives the whole row as a serializable map, and its author must be the
		// logged-in member.
		HashMap post = (HashMap) detail.getSerializableExtra("postData");
		assertEquals(memberId, post.get("memberId"));
		assertEquals(UserTab.text(list, 1, R.id.name), post.get("memberName"));
		// Back from the post: page 1 again, not appended to what was shown.
		edit.pause().stop().restart().start().resume();
		RetrofitWait.until(() -> UserTab.rows(list) == 10);

		// Deletes each added post by its postsId, with i indexing the added list.
		UserTab.send(7, (i, answer) -> {
			PageBean bean = new PageBean();
			bean.setPostsId(added.get(i));
			api.deletePost(bean, answer);
		});
	}
}
