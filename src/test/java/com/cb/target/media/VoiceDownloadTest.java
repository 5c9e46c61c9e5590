/*
 * Tests downloading voices and the cache screen. The first test downloads one voice from its row
 * on the 音频 tab and another from the detail screen's play list, waiting for each file to appear
 * under external storage. It then opens CacheActivity, which lists both, plays one from its local
 * file through MusicService, and deletes the other after a long press and a confirm. The second
 * test opens the cache with nothing downloaded and expects the empty view.
 */
package com.cb.target.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cb.target.R;
import com.cb.target.service.MusicService;
import com.cb.target.testutil.RetrofitWait;
import com.cb.target.testutil.Views;
import com.cb.target.ui.activity.CacheActivity;
import com.cb.target.ui.activity.VoiceDetailActivity;
import com.cb.target.ui.fragment.VoiceFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** Job 6: voices download from their row and from the detail playlist; the cache screen lists, plays and deletes them. */
@RunWith(RobolectricTestRunner.class)
public class VoiceDownloadTest {

	private Media.AppService<MusicService> music;

	@After
	public void end() {
		// Null in the empty-cache test, which starts no service.
		if (music != null) {
			music.end();
		}
	}

	private static File file(String title) {
		// Downloads are saved by title as an mp3 under download/CbDownload on external storage.
		return new File(Environment.getExternalStorageDirectory(), "download/CbDownload/" + title + ".mp3");
	}

	@Test
	public void downloadsThenCacheListsPlaysAndDeletes() {
		Media.player();
		VoiceFragment voices = Media.page(0);
		ListView list = Media.rows(voices, R.id.voice_listview);
		// The first tap starts the download with a toast, and the test polls until the file
		// exists.
		Media.row(list, 3).findViewById(R.id.voice_download_layout).performClick();
		assertEquals("正在下载...", ShadowToast.getTextOfLatestToast());
		RetrofitWait.until(file("四季护肤要点")::exists);
		// A second tap on a voice already on disk only says it is downloaded.
		Media.row(list, 3).findViewById(R.id.voice_download_layout).performClick();
		assertEquals("该语音已下载", ShadowToast.getTextOfLatestToast());

		// Built before the row tap, so MusicService's binder is registered when the detail binds.
		music = Media.music();
		shadowOf(list).performItemClick(4);
		VoiceDetailActivity detail = Media.next(voices.getActivity(), VoiceDetailActivity.class);
		// Opening the detail sends one start and one bind.
		music.start(2);
		detail.findViewById(R.id.ll_play_list).performClick();
		// Lays out the play list's rows, so row() can reach the save button.
		Media.idle();
		ListView playlist = detail.findViewById(R.id.listview);
		Media.row(playlist, 5).findViewById(R.id.save_voice).performClick();
		RetrofitWait.until(file("化妆刷的用法")::exists);

		// Opened with an explicit intent, as a fresh screen that reads what is on disk.
		CacheActivity cache = Robolectric.buildActivity(CacheActivity.class, new Intent(Media.app(), CacheActivity.class)).setup().get();
		ListView cached = cache.findViewById(R.id.cache_voice);
		// Both downloads are listed, in the order the assertions below give.
		assertEquals(2, cached.getAdapter().getCount());
		assertEquals("四季护肤要点", Media.text(Media.row(cached, 0), R.id.voice_title));
		assertEquals("化妆刷的用法", Media.text(Media.row(cached, 1), R.id.voice_title));

		// Playing from the cache sends a start and a bind, hence start(2).
		Media.row(cached, 0).findViewById(R.id.voice_head_image).performClick();
		MusicService service = music.start(2);
		DataSource local = DataSource.toDataSource(file("四季护肤要点").getPath());
		// The service must play the local file path rather than a web address, and the row's head
		// image must switch to the playing icon.
		RetrofitWait.until(() -> service.isPlaying() && local.equals(shadowOf(service.new MBinder().getPlayer()).getDataSource())
				&& shadowOf(((ImageView) Media.row(cached, 0).findViewById(R.id.voice_head_image)).getDrawable()).getCreatedFromResId() == R.drawable.voice_head_play);

		// Fires the long-press listener directly for row 1 at position 1; the confirm dialog
		// follows.
		cached.getOnItemLongClickListener().onItemLongClick(cached, Media.row(cached, 1), 1, 0);
		assertTrue(Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick());
		// Runs what the confirm posted, so the list refresh and the file deletion are done before
		// the checks.
		Media.idle();
		assertEquals(1, cached.getAdapter().getCount());
		assertFalse(file("化妆刷的用法").exists());
	}

	@Test
	public void emptyCacheSaysSo() {
		CacheActivity cache = Robolectric.buildActivity(CacheActivity.class, new Intent(Media.app(), CacheActivity.class)).setup().get();
		// With no downloads, the empty view is shown.
		assertEquals(View.VISIBLE, cache.findViewById(R.id.rl_favor_empty).getVisibility());
		assertEquals("什么都没有", Media.text(cache.getWindow().getDecorView(), R.id.tv_empty));
	}
}
