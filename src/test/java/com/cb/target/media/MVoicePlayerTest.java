/*
 * Tests the media tab's 播放器 page from a user's taps down to Robolectric's shadow MediaPlayer. In
 * the first test, a voice row opens MVoiceActivity with an intent copied as the system hands it
 * over. Media.AppService then stands in for the system so AudioPlayService is created and started
 * at the right moment. The test checks play and pause, next and previous, and single-repeat mode.
 * The second test drives MusicService from the page's bottom play bar, and the third checks that
 * pager pages still load their lists when shown again. Any service a test started is ended
 * afterwards.
 */
package com.cb.target.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.cb.target.R;
import com.cb.target.service.AudioPlayService;
import com.cb.target.service.MusicService;
import com.cb.target.testutil.RetrofitWait;
import com.cb.target.ui.activity.MVoiceActivity;
import com.cb.target.ui.fragment.VoiceFragment;
import com.cb.target.ui.fragment.home.MVideoFragment;
import com.cb.target.utils.imageutils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Job 9: the 播放器 page lists voices; MVoiceActivity plays them through AudioPlayService. */
@RunWith(RobolectricTestRunner.class)
public class MVoicePlayerTest {

	/**
	 * Set only by the first test, and music only by the second; whichever stays null is skipped by
	 * end().
	 */
	private Media.AppService<AudioPlayService> audio;
	private Media.AppService<MusicService> music;
	/**
	 * The shadow of the MediaPlayer the app created most recently. The create listener overwrites
	 * it on every new player, so comparing it against a saved value shows whether a new player was
	 * made.
	 */
	private ShadowMediaPlayer player;

	@After
	public void end() {
		// Ending first settles the app's worker threads, so nothing they post reaches a later
		// test.
		if (audio != null) {
			audio.end();
		}
		if (music != null) {
			music.end();
		}
	}

	@Test
	public void playsPausesMovesOnAndSwitchesMode() {
		Media.player();
		// Registered before the page opens, so the first MediaPlayer the app makes is captured
		// too.
		ShadowMediaPlayer.setCreateListener((created, shadow) -> player = shadow);
		MVideoFragment page = Media.page(2);
		// Guards the index: tab 2 must be the player page for the rest of the test to mean
		// anything.
		assertEquals("播放器", ((TabLayout) page.getParentFragment().getView().findViewById(R.id.sliding_tabs)).getTabAt(2).getText());
		ListView list = Media.rows(page, R.id.voice_listview);
		// Must be built before the row tap, because its constructor hands the binder to
		// Robolectric before the app can bind. The ending hook does nothing.
		audio = new Media.AppService<>(AudioPlayService.class, s -> s.new MyBinder(), s -> { });
		// Adapter position 3 counts the header row; playing() below expects voice v3 from it.
		shadowOf(list).performItemClick(3);
		Intent open = Media.sent(shadowOf(page.getActivity()).getNextStartedActivity());
		// Only created at this point: creating the activity asks for the service. start(2) must
		// run the service's create and start command before the later lifecycle steps idle the
		// looper and deliver the binder.
		ActivityController<MVoiceActivity> controller = Robolectric.buildActivity(MVoiceActivity.class, open).create();
		// 2 is one start plus one bind, both listed by Robolectric.
		AudioPlayService service = audio.start(2);
		MVoiceActivity screen = controller.start().postCreate(null).resume().visible().get();
		playing(screen, service, "v3", "四季护肤要点");
		// The dimmed backdrop closes the play list.
		screen.findViewById(R.id.ll_play_list).performClick();
		// The play list was opened by the tap above; list_close must leave the panel GONE.
		screen.findViewById(R.id.list_close).performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.detail_play_list).getVisibility());

		// While paused, the button's background is the pause drawable, read back through the
		// drawable's source resource id.
		screen.findViewById(R.id.iv_play).performClick();
		assertFalse(service.isPlaying());
		assertEquals(R.drawable.pause, shadowOf(screen.findViewById(R.id.iv_play).getBackground()).getCreatedFromResId());
		screen.findViewById(R.id.iv_play).performClick();
		assertTrue(service.isPlaying());

		// Each move loads asynchronously, so playing() polls for the service, the player's data
		// source and the title together.
		screen.findViewById(R.id.iv_movenext).performClick();
		playing(screen, service, "v4", "彩妆入门");
		screen.findViewById(R.id.iv_moveprevious).performClick();
		playing(screen, service, "v3", "四季护肤要点");

		// From the default mode, one switch gives single mode, and Utils stores it so it outlasts
		// the service.
		assertEquals(AudioPlayService.PLAY_MODE_SINGLE, service.switchPlayMode());
		assertEquals(AudioPlayService.PLAY_MODE_SINGLE, Utils.getPlayMode());
		// Saved so the assertion can show that next() built a new MediaPlayer.
		ShadowMediaPlayer before = player;
		service.next();
		Media.idle();
		// In single mode next replays the current voice, v3, on a fresh player rather than moving
		// to v4.
		assertTrue(player != before && service.isPlaying());
		assertEquals(DataSource.toDataSource("http://media.cbapp-service.example/voice/v3.wav"), player.getDataSource());
	}

	/**
	 * Waits until the most recent player's data source is this voice's address, the service plays,
	 * and the title view shows the title. Requires the create listener to have set player first.
	 */
	private void playing(MVoiceActivity screen, AudioPlayService service, String voiceId, String title) {
		DataSource voice = DataSource.toDataSource("http://media.cbapp-service.example/voice/" + voiceId + ".wav");
		RetrofitWait.until(() -> service.isPlaying() && voice.equals(player.getDataSource())
				&& title.equals(Media.text(screen.getWindow().getDecorView(), R.id.tv_voice_des)));
	}

	@Test
	public void playBarOpensThePlayer() {
		Media.player();
		MVideoFragment page = Media.page(2);
		ListView list = Media.rows(page, R.id.voice_listview);
		// Created before the tap, so MusicService's binder is registered when the page binds.
		music = Media.music();
		// The head image plays a voice in place without opening a screen; adapter row 2 comes back
		// below as position 1 in the bar's intent.
		Media.row(list, 2).findViewById(R.id.voice_head_image).performClick();
		MusicService service = music.start(2);
		RetrofitWait.until(() -> service.isPlaying() && "读懂成分表".equals(Media.text(page.getView(), R.id.play_voice_name)));
		// The bar's play reads which track MusicService saved, and its worker thread saves it only
		// after announcing playback, so the test must settle first.
		Media.settled();
		page.getView().findViewById(R.id.iv_play).performClick();
		// Runs what the pause posted before the service and the label are checked.
		Media.idle();
		assertFalse(service.isPlaying());
		assertEquals("继续播放", Media.text(page.getView(), R.id.voice_continue));
		page.getView().findViewById(R.id.voice_play_layout).performClick();
		Intent open = shadowOf(page.getActivity()).getNextStartedActivity();
		assertEquals(MVoiceActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("position", -1));
	}

	@Test
	public void pagesComeBackAfterTheThirdPage() {
		VoiceFragment voices = Media.page(0);
		ViewPager pager = voices.getParentFragment().getView().findViewById(R.id.viewpager);
		// Passing false switches without smooth scrolling, and the idle that follows lets the
		// pager build the pages.
		pager.setCurrentItem(2, false);
		Media.idle();
		pager.setCurrentItem(0, false);
		Media.idle();
		Media.rows(voices, R.id.voice_listview);
		pager.setCurrentItem(2, false);
		Media.idle();
		Media.rows(Media.pageOf(voices.getParentFragment(), 2), R.id.voice_listview);
	}
}
