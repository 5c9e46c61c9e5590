/*
 * Opens the 视频 tab and checks the first page of videos: the count, row texts, view count and cover
 * image. It then loads more pages until a toast says there is no more data. Finally it taps a row
 * and checks the intent that opens VideoPlayActivity: the position and the list of videos passed
 * along.
 */
package com.cb.target.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.cb.target.R;
import com.cb.target.testutil.RetrofitWait;
import com.cb.target.ui.activity.VideoPlayActivity;
import com.cb.target.ui.fragment.VideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

/** Job 7: the 视频 tab lists videos page by page and opens the player on a tapped one. */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

	@Test
	public void listsVideosAndOpensOne() {
		VideoFragment videos = Media.page(1);
		ListView list = Media.rows(videos, R.id.video_listview);
		// The 2 subtracted are the header and footer rows; the first page holds 10 videos.
		assertEquals(10, list.getAdapter().getCount() - 2);
		assertEquals("三分钟快速出门妆", Media.text(Media.row(list, 1), R.id.voice_title));
		// The duration is shown as minutes and seconds.
		assertEquals("00:03", Media.text(Media.row(list, 1), R.id.video_time));
		assertEquals("75", Media.text(Media.row(list, 2), R.id.video_look_count));
		ImageView cover = Media.row(list, 1).findViewById(R.id.video_list_background);
		// The cover loads in the background, so the test polls for it.
		RetrofitWait.until(() -> cover.getDrawable() != null);

		videos.onLoadMore();
		// The second page adds 2 videos, giving 12 data rows.
		RetrofitWait.until(() -> list.getAdapter().getCount() - 2 == 12);
		videos.onLoadMore();
		// A third load finds nothing more and only shows a toast.
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

		// Adapter position 2 counts the header row, so the video is index 1 both in the position
		// extra and in the datas list.
		shadowOf(list).performItemClick(2);
		Intent open = shadowOf(videos.getActivity()).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("position", -1));
		assertEquals("正确洗脸示范", ((ArrayList<HashMap>) open.getSerializableExtra("datas")).get(1).get("VideoName"));
	}
}
