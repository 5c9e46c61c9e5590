/*
 * Plays a voice from its row and from the play bar, and after each tap checks that MusicService,
 * the bar's status text and the rows' head icons agree. A tap on row 2's head image starts the
 * voice, the bar pauses and resumes it, and a second tap on the row pauses it again. The service
 * handle is kept in a field so the @After method can end it.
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
import com.cb.target.ui.fragment.VoiceFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;

/** Job 2: a voice plays and pauses from its row and from the play bar, through MusicService. */
@RunWith(RobolectricTestRunner.class)
public class VoicePlayTest {

	private Media.AppService<MusicService> music;

	@After
	public void end() {
		music.end();
	}

	@Test
	public void rowAndBarPlayAndPause() {
		Media.player();
		VoiceFragment voices = Media.page(0);
		ListView list = Media.rows(voices, R.id.voice_listview);
		music = Media.music();
		View bar = voices.getView();

		Media.row(list, 2).findViewById(R.id.voice_head_image).performClick();
		MusicService service = music.start(2);
		HashMap second = (HashMap) list.getAdapter().getItem(2);
		// Waits until the service is playing and the bar shows this row's title, so the later
		// checks don't race either one.
		RetrofitWait.until(() -> service.isPlaying() && second.get("title").equals(Media.text(bar, R.id.play_voice_name)));
		Media.settled();
		// The player's data source must be the row's broadcastAddress, which proves the tap played
		// the tapped row's voice.
		assertEquals(DataSource.toDataSource(second.get("broadcastAddress").toString()),
				shadowOf(service.new MBinder().getPlayer()).getDataSource());
		assertEquals("正在播放", Media.text(bar, R.id.voice_continue));
		assertEquals(R.drawable.voice_head_play, icon(list, 2));
		// Only the playing row shows the play icon, and row 1 keeps the paused one.
		assertEquals(R.drawable.voice_head_pause, icon(list, 1));

		bar.findViewById(R.id.iv_play).performClick();
		Media.idle();
		assertFalse(service.isPlaying());
		assertEquals("继续播放", Media.text(bar, R.id.voice_continue));
		assertEquals(R.drawable.voice_head_pause, icon(list, 2));

		bar.findViewById(R.id.iv_play).performClick();
		Media.settled();
		assertTrue(service.isPlaying());
		assertEquals("正在播放", Media.text(bar, R.id.voice_continue));
		assertEquals(R.drawable.voice_head_play, icon(list, 2));

		Media.row(list, 2).findViewById(R.id.voice_head_image).performClick();
		Media.idle();
		assertFalse(service.isPlaying());
		assertEquals("继续播放", Media.text(bar, R.id.voice_continue));
	}

	/**
	 * Reads which drawable resource the row's head image was created from, through Robolectric's
	 * shadow.
	 */
	private static int icon(ListView list, int row) {
		return shadowOf(((ImageView) Media.row(list, row).findViewById(R.id.voice_head_image)).getDrawable()).getCreatedFromResId();
	}
}
