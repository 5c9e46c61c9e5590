/*
 * Checks the first page of the voice list. The first load shows ten rows with title, duration,
 * comment count and play count. One load-more brings the list to twelve, and a further load-more
 * only shows the no-more-data toast and adds nothing.
 */
package com.cb.target.media;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.cb.target.R;
import com.cb.target.testutil.RetrofitWait;
import com.cb.target.ui.fragment.VoiceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 1: the 音频 tab lists voice programmes, ten a page, with play count, duration and comment count. */
@RunWith(RobolectricTestRunner.class)
public class VoiceListTest {

	@Test
	public void listsVoicesPageByPage() {
		VoiceFragment voices = Media.page(0);
		ListView list = Media.rows(voices, R.id.voice_listview);
		// The adapter count includes two rows that are not voices, so the count minus 2 is the
		// number of voices, and the first voice sits at position 1.
		assertEquals(10, list.getAdapter().getCount() - 2);
		View first = Media.row(list, 1);
		assertEquals("护肤基础第一课", Media.text(first, R.id.voice_title));
		assertEquals("00:03", Media.text(first, R.id.voice_total_time));
		assertEquals("2", Media.text(first, R.id.voice_comment_count));
		// No test opens the second voice's detail, which counts a play.
		assertEquals("93", Media.text(Media.row(list, 2), R.id.play_count));

		voices.onLoadMore();
		// The second page holds two voices, so a total of 12 marks its arrival.
		RetrofitWait.until(() -> list.getAdapter().getCount() - 2 == 12);
		voices.onLoadMore();
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		assertEquals(12, list.getAdapter().getCount() - 2);
	}
}
