/*
 * Tests the voice detail screen driving MusicService. It covers play and pause, seeking, the time
 * labels, next and previous across the first page's end, picking from the play list, a failed
 * load-more, and the first voice having no previous one. The last test starts a voice from the
 * list page's bar, so the detail screen opens on a voice already playing 20 seconds in. open()
 * always builds the AppService before the screen, so the binder is ready when the detail binds.
 * playing() polls for the service and the screen together, because each change loads
 * asynchronously.
 */
package com.cb.target.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.cb.target.R;
import com.cb.target.service.MusicService;
import com.cb.target.testutil.RetrofitWait;
import com.cb.target.testutil.TestBackend;
import com.cb.target.testutil.Views;
import com.cb.target.ui.activity.VoiceDetailActivity;
import com.cb.target.ui.fragment.VoiceFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** Job 3: the voice detail player drives MusicService: play/pause, seek, progress, previous, next, playlist. */
@RunWith(RobolectricTestRunner.class)
public class VoiceDetailTest {

	private Media.AppService<MusicService> music;

	@After
	public void end() {
		music.end();
	}

	private VoiceDetailActivity open(int row) {
		music = Media.music();
		// voiceDetail also sets up the one-minute clip before the page opens.
		return Media.voiceDetail(row);
	}

	/** Waits until the service plays the voice and the screen shows its title. */
	private void playing(VoiceDetailActivity detail, String voiceId, String title) {
		DataSource voice = DataSource.toDataSource("http://media.cbapp-service.example/voice/" + voiceId + ".wav");
		// A new MBinder is made on each poll only to read the service's player; its data source
		// must be the voice's address.
		RetrofitWait.until(() -> voice.equals(shadowOf(music.service().new MBinder().getPlayer()).getDataSource())
				&& music.service().isPlaying() && title.equals(Media.text(detail.getWindow().getDecorView(), R.id.tv_voice_des)));
	}

	@Test
	public void playsPausesSeeksAndMovesOn() {
		// The last voice of the first page: next has to load the second page.
		VoiceDetailActivity detail = open(10);
		View screen = detail.getWindow().getDecorView();
		// The detail's first request is one start plus one bind.
		MusicService service = music.start(2);
		playing(detail, "v10", "眼周护理");

		detail.findViewById(R.id.iv_play).performClick();
		assertFalse(service.isPlaying());
		detail.findViewById(R.id.iv_play).performClick();
		assertTrue(service.isPlaying());

		SeekBar seek = detail.findViewById(R.id.seekbar);
		// A user drag to 30000 ms: the current label reads 00:30, and the total reads 01:00 from
		// the one-minute clip.
		shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 30_000, true);
		RetrofitWait.until(() -> "00:30".equals(Media.text(screen, R.id.current_time)));
		assertEquals("01:00", Media.text(screen, R.id.total_time));

		detail.findViewById(R.id.iv_movenext).performClick();
		playing(detail, "v11", "身体护理");
		// The next voice starts from its beginning, not from the 30-second mark.
		assertTrue(service.getCurrentPosition() < 30_000);
		detail.findViewById(R.id.iv_moveprevious).performClick();
		playing(detail, "v10", "眼周护理");
	}

	@Test
	public void playlistPicksAVoice() {
		VoiceDetailActivity detail = open(5);
		music.start(2);
		playing(detail, "v5", "化妆刷的用法");
		View panel = detail.findViewById(R.id.detail_play_list);
		// Tapping the play list button opens the panel; a second tap at the end closes it.
		detail.findViewById(R.id.ll_play_list).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());

		ListView list = detail.findViewById(R.id.listview);
		shadowOf(list).performItemClick(7);
		// A pick from the play list sends a start but no bind, hence start(1).
		music.start(1);
		playing(detail, "v7", "头发护理");

		// A load-more that fails leaves page 2 to the next one.
		View footer = Views.footer(list);
		// Runs a load-more while the backend is unreachable, until the footer hides after the
		// failure.
		TestBackend.unreachable(() -> Views.loadMore(list), () -> footer.getVisibility() == View.GONE);
		Views.loadMore(list);
		// Page 2 arrives on the retry; header and footer rows are subtracted, leaving 12 voices.
		RetrofitWait.until(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 12);
		detail.findViewById(R.id.ll_play_list).performClick();
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void firstHasNoPrevious() {
		VoiceDetailActivity detail = open(1);
		music.start(2);
		playing(detail, "v1", "护肤基础第一课");
		detail.findViewById(R.id.iv_moveprevious).performClick();
		// Previous on the first voice only shows a toast; v1 keeps playing.
		assertEquals("没有上一首了", ShadowToast.getTextOfLatestToast());
		playing(detail, "v1", "护肤基础第一课");
	}

	@Test
	public void nextAfterABarResumeStartsAtTheBeginning() {
		Media.player();
		VoiceFragment voices = Media.page(0);
		ListView list = Media.rows(voices, R.id.voice_listview);
		music = Media.music();
		// Row 3's head image plays the voice from the list page, without opening the detail.
		Media.row(list, 3).findViewById(R.id.voice_head_image).performClick();
		MusicService service = music.start(2);
		RetrofitWait.until(service::isPlaying);
		// Waits for MusicService's worker thread to save the current track, which the bar's play
		// reads.
		Media.settled();
		// Moves the clock 20 seconds, so the shadow player's position passes 20000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		View bar = voices.getView();
		bar.findViewById(R.id.iv_play).performClick();
		// Pause, then resume from the bar; the position must still be at least 20 seconds.
		bar.findViewById(R.id.iv_play).performClick();
		RetrofitWait.until(() -> service.isPlaying() && service.getCurrentPosition() >= 20_000);

		bar.findViewById(R.id.voice_play_layout).performClick();
		VoiceDetailActivity detail = Media.next(voices.getActivity(), VoiceDetailActivity.class);
		// The detail opened from the bar again starts and binds the service.
		music.start(2);
		detail.findViewById(R.id.iv_movenext).performClick();
		playing(detail, "v4", "彩妆入门");
		// Next after that resume starts v4 from its beginning, not at the resumed position.
		assertTrue(service.getCurrentPosition() < 20_000);
	}
}
