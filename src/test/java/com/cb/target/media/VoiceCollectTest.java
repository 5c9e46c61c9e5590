/*
 * Tests collecting on the voice detail screen, for the voice a row opened and for one picked from
 * its play list. After each collect or uncollect, the test steps away and back, so the screen
 * reloads the voice's collect state from the server. The shows() helper then waits for the title
 * and the icon to match.
 */
package com.cb.target.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.cb.target.R;
import com.cb.target.service.MusicService;
import com.cb.target.testutil.RetrofitWait;
import com.cb.target.ui.activity.VoiceDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 5: collect and uncollect a voice, also one picked from the playlist. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCollectTest {

	/**
	 * Built at the start of the test, so end() can call it without a null check.
	 */
	private Media.AppService<MusicService> music;

	@After
	public void end() {
		music.end();
	}

	@Test
	public void collectsAndUncollectsThePickedVoice() {
		music = Media.music();
		VoiceDetailActivity detail = Media.voiceDetail(8);
		// Opening the detail sends one start and one bind.
		music.start(2);
		shows(detail, "美甲小知识", R.drawable.collect);
		// Picking from the play list sends one more start and no new bind, hence start(1).
		shadowOf((ListView) detail.findViewById(R.id.listview)).performItemClick(9);
		music.start(1);
		shows(detail, "如何选精华", R.drawable.collect);

		// Collecting only confirms with a toast; the icon is checked after the screen reloads the
		// voice.
		detail.findViewById(R.id.ll_voice_collect).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.iv_moveprevious).performClick();
		shows(detail, "美甲小知识", R.drawable.collect);
		detail.findViewById(R.id.iv_movenext).performClick();
		// Coming back to the collected voice shows the collected icon from the server's state.
		shows(detail, "如何选精华", R.drawable.collected_man);

		detail.findViewById(R.id.ll_voice_collect).performClick();
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.iv_moveprevious).performClick();
		shows(detail, "美甲小知识", R.drawable.collect);
		detail.findViewById(R.id.iv_movenext).performClick();
		shows(detail, "如何选精华", R.drawable.collect);
	}

	/** Waits until the screen shows the voice and the server's collect state. */
	private static void shows(VoiceDetailActivity detail, String title, int icon) {
		// The badge's frame took the icon's place (and id); the icon is its first child.
		ImageView collect = (ImageView) ((ViewGroup) detail.findViewById(R.id.iv_voice_collect)).getChildAt(0);
		// Polls both conditions, since the title and the collect state arrive from the server
		// separately.
		RetrofitWait.until(() -> title.equals(Media.text(detail.getWindow().getDecorView(), R.id.tv_voice_des))
				&& shadowOf(collect.getDrawable()).getCreatedFromResId() == icon);
	}
}
