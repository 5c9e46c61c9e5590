/*
 * Tests VideoPlayActivity on Robolectric's shadow VideoView. open() reaches the screen from a row
 * of the 视频 tab, and prepared() fires the listener the activity registered, as the platform would
 * once the video is ready. The tests then drive the play toggle, the seek bar and the previous and
 * next buttons. They check the shadow's video path and state, and the labels the screen formats
 * from milliseconds. The second test covers stepping back from the first video and showing a
 * playback error.
 */
package com.cb.target.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.cb.target.R;
import com.cb.target.ui.activity.VideoPlayActivity;
import com.cb.target.ui.fragment.VideoFragment;
import com.cb.target.ui.view.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

/** Job 8: the video player plays and pauses, seeks, shows and hides its bottom bar, and steps to the previous and next video. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {

	/**
	 * Both are set by open() and used by every later step of a test.
	 */
	private VideoPlayActivity play;
	private ShadowVideoView video;

	/** Opens the player on a row of the 视频 tab; Robolectric's VideoView stands in for the device's, one minute long. */
	private View open(int row) {
		VideoFragment videos = Media.page(1);
		shadowOf(Media.rows(videos, R.id.video_listview)).performItemClick(row);
		play = Media.next(videos.getActivity(), VideoPlayActivity.class);
		video = shadowOf((VideoView) play.findViewById(R.id.videoView));
		// The shadow reports this length, so the duration label reads 01:00 once the video is
		// prepared.
		video.setDuration(60_000);
		return play.getWindow().getDecorView();
	}

	private void prepared() {
		// A plain MediaPlayer is passed, because the listener only receives it from the platform.
		video.getOnPreparedListener().onPrepared(new MediaPlayer());
	}

	@Test
	public void playsSeeksAndMovesOn() {
		View screen = open(2);
		// Adapter row 2 opens the second video, d2.
		assertEquals("http://media.cbapp-service.example/video/d2.wav", video.getVideoPath());
		assertEquals("正确洗脸示范", Media.text(screen, R.id.tv_video_name));
		prepared();
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// 60000 ms is formatted as minutes and seconds, giving 01:00.
		assertEquals("01:00", Media.text(screen, R.id.tv_duration));

		View toggle = play.findViewById(R.id.iv_video_play);
		// A tap on the video area shows the play toggle, which is hidden otherwise.
		play.findViewById(R.id.ll_video_play).performClick();
		assertEquals(View.VISIBLE, toggle.getVisibility());
		toggle.performClick();
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
		toggle.performClick();
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// The toggle hides itself after three seconds; idleFor moves the looper's clock that far.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.GONE, toggle.getVisibility());

		SeekBar seek = play.findViewById(R.id.sb_video_current_position);
		// Fires the listener as a user drag to 20000 ms would.
		shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 20_000, true);
		// Runs what the screen posted within the next 300 ms, which includes updating the position
		// label to 00:20.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals("00:20", Media.text(screen, R.id.tv_current_position));

		play.findViewById(R.id.iv_movenext).performClick();
		assertEquals("http://media.cbapp-service.example/video/d3.wav", video.getVideoPath());
		assertEquals("面膜敷法演示", Media.text(screen, R.id.tv_video_name));
		play.findViewById(R.id.iv_moveprevious).performClick();
		// Two steps back from d3 pass through d2 and land on d1.
		play.findViewById(R.id.iv_moveprevious).performClick();
		assertEquals("http://media.cbapp-service.example/video/d1.wav", video.getVideoPath());
		assertEquals("三分钟快速出门妆", Media.text(screen, R.id.tv_video_name));
	}

	@Test
	public void firstHasNoPreviousAndErrorsAreShown() {
		View screen = open(1);
		// On the first video, previous changes nothing; the title stays the same.
		play.findViewById(R.id.iv_moveprevious).performClick();
		assertEquals("三分钟快速出门妆", Media.text(screen, R.id.tv_video_name));
		// An error from the player makes the screen show an alert dialog with the error message.
		video.getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertEquals("播放出错了", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
