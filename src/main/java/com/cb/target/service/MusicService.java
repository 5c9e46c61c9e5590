/*
 * Plays a list of audio entries in a background service and reports progress to the rest of the
 * app. A start intent supplies the list, cached as JSON in preferences, and a start position.
 * Playback then begins on a worker thread through startPlay, which uses a downloaded local file
 * when one exists and the entry's stream address otherwise. Control arrives as EventBus
 * MessageEvents in onMessageEvent. Progress leaves as MFILTER broadcasts every second. The current
 * index, voiceId and pause position are saved so PLAY_MUSIC can resume later. onCreate must run
 * first, since it creates the player and registers with EventBus; onDestroy unregisters and
 * releases it.
 */
package com.cb.target.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.cb.target.AppConfig;
import com.cb.target.entity.MessageEvent;
import com.cb.target.utils.FileUtils;
import com.cb.target.utils.KJLoger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

public class MusicService extends Service {
	/*
	 * 广播类型数据*
	 */
	public static final String MFILTER = "broadcast.intent.action.text";
	/*
	 * 当前播放状态*
	 */
	public static final String CURTIME = "curtime";
	public static final String NAME = "name";
	/*
	 * 总播放时长*
	 */
	public static final String TOTALTIME = "totaltime";

	/**
	 * Created in onCreate and set to null by release in onDestroy; play, isPlaying,
	 * getCurrentPosition and getDuration check for null before using it.
	 */
	private MediaPlayer player;
	/**
	 * Each entry is a map read by the keys "title", "broadcastAddress" and "voiceId". It is filled
	 * from the start intent or the cached JSON, and ADD_MUSIC appends to it.
	 */
	private ArrayList<HashMap> musicList;
	/**
	 * Duration in milliseconds as read from the player; mSendBroadCast attaches it to every
	 * broadcast.
	 */
	private int totaltime;
	private int currentIndex;
	/**
	 * Position in milliseconds for onPrepared to seek to on resume; set by seekTo and by
	 * PLAY_MUSIC from the saved "serviceSeek" value.
	 */
	private int progress;
	/**
	 * Set by PLAY_MUSIC when a saved position exists and cleared by onPrepared after it seeks;
	 * onStart with extras also clears it.
	 */
	boolean isRestart = false;
	private Gson gson = new Gson();

	/**
	 * Gives bound clients direct access to the service and to its MediaPlayer.
	 */
	public class MBinder extends Binder {
		public MusicService getService() {
			return MusicService.this;
		}

		public MediaPlayer getPlayer() {
			return player;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The list extra is read here only for logging; the playlist itself is set only in
		// onStart.
		ArrayList<HashMap> list = (ArrayList<HashMap>) intent
				.getSerializableExtra("list");
		if (list != null) {
			KJLoger.debug("onBind==" + list.size());
		}
		KJLoger.debug("------------onBind---------------");
		return new MBinder();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		KJLoger.debug("------------onStart---------------");
		if (intent != null) {
			if (intent.getExtras() != null) {
				isRestart = false;
				// With extras, the intent's list replaces the playlist, and a TaskThread starts
				// playback only when that list is non-empty.
				musicList = (ArrayList<HashMap>) intent
						.getSerializableExtra("list");
				if (musicList != null) {
					KJLoger.debug("写缓存");
					String playList = gson.toJson(musicList);
					PreferenceHelper.write(this, "system_setting_key",
							"serviceList", playList);
					// The extra key is spelled "positon", so senders must use that exact key; a
					// missing value gives index 0.
					currentIndex = intent.getIntExtra("positon", 0);
					if (musicList.size() != 0) {
						new TaskThread().start();
					}
				}
			} else {
				// With no extras, the list is restored from the JSON cached by the branch above;
				// currentIndex is left as it is and nothing is started.
				String playList = PreferenceHelper.readString(this,
						"system_setting_key", "serviceList");
				musicList = gson.fromJson(playList,
						new TypeToken<ArrayList<HashMap>>() {
						}.getType());
				KJLoger.debug("读取缓存" + musicList.size());
			}
		}
		// 绑定事件
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			// 音乐播放完毕的事件处理
			@Override
			public void onCompletion(MediaPlayer mp) {
				KJLoger.debug("是否正在播放" + isPlaying());
				KJLoger.debug("播完了" + mp);
			}
		});
	}

	@Override
	public void onCreate() {
		super.onCreate();
		KJLoger.debug("------------onCreate---------------");
		player = new MediaPlayer();
		EventBus.getDefault().register(this);
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				// startPlay prepares asynchronously, so playback begins here. The seek to the
				// saved progress applies only when resuming through PLAY_MUSIC, which sets
				// isRestart.
				player.start();
				totaltime = player.getDuration();
				if (progress > 0 && isRestart) {
					player.seekTo(progress);
					isRestart = false;
				}
			}
		});
	}

	/**
	 * Also keeps the position in progress, so later code sees the last requested seek.
	 */
	public void seekTo(int seekPosition) {
		progress = seekPosition;
		player.seekTo(seekPosition);
	}

	public void play() {
		if (player != null) {
			player.start();
		}
	}

	public boolean isPlaying() {
		return player != null ? player.isPlaying() : false;
	}

	/**
	 * Appends to the current playlist, so musicList must already have been set by onStart.
	 */
	public void addList(ArrayList<HashMap> lists) {
		musicList.addAll(lists);
	}

	private Timer mTimer;

	/**
	 * Runs on a TaskThread. For an entry titled "abc", it checks <external
	 * storage>/download/CbDownload/abc.mp3 and plays that file if it exists; otherwise it streams
	 * the entry's "broadcastAddress".
	 */
	private void startPlay() {
		try {
			player.reset();
			String localAudioPath = Environment
					.getExternalStorageDirectory().toString()
					+ "/download/CbDownload/"
					+ musicList.get(currentIndex).get("title").toString()
					+ ".mp3";
			boolean isDownloaded = FileUtils.fileIsExists(localAudioPath);
			if (isDownloaded) {
				player.setDataSource(localAudioPath);
			} else {
				player.setDataSource(musicList.get(currentIndex)
						.get("broadcastAddress").toString());
			}

			player.prepareAsync();// prepare之后自动播放
			// Looping repeats the current entry, so moving to another entry happens only through
			// playNext or playPrevious.
			player.setLooping(true);
			Log.i("voicejie", musicList.size() + "播放第几条---" + currentIndex
					+ "播放地址---"
					+ musicList.get(currentIndex).get("broadcastAddress").toString());
			// prepareAsync has not finished yet, so onPrepared reads the duration again once the
			// track is ready.
			totaltime = player.getDuration();
			mSendBroadCast(TOTALTIME, player.getDuration());
			config(); // 通知播放状态并保存当前播放信息
			// Each call replaces the previous timer with its own, which broadcasts the position at
			// once and then every 1000 ms.
			if (mTimer != null) {
				mTimer.cancel();
			}
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					mSendBroadCast(CURTIME, player.getCurrentPosition());
				}
			}, 0, 1000);// 每隔一秒钟中广播发送当前播放状态
		} catch (Exception e) {
			// Any failure here, such as an index past the list or a missing key, is logged and not
			// rethrown.
			Log.e("liang", "error", e);
			e.printStackTrace();
		}
	}

	/**
	 * Posts MUSIC_PLAYING with the title and UPDATE_IMAGE with the voiceId, then saves the voiceId
	 * under two keys and the index under "servicePosition", which PLAY_MUSIC reads back.
	 */
	private void config() {
		EventBus.getDefault().post(
				new MessageEvent(AppConfig.MUSIC_PLAYING, musicList.get(currentIndex).get("title")
						.toString()));
		EventBus.getDefault().post(
				new MessageEvent(AppConfig.UPDATE_IMAGE, musicList.get(currentIndex).get("voiceId")
						.toString()));
		PreferenceHelper.write(this, "system_setting_key", "playVoiceId",
				musicList.get(currentIndex).get("voiceId").toString());
		PreferenceHelper.write(this, "system_setting_key", "voiceId",
				musicList.get(currentIndex).get("voiceId").toString());
		PreferenceHelper.write(this, "system_setting_key", "servicePosition",
				currentIndex);
	}

	/**
	 * Nulling the field after release lets the null-checking getters return their defaults.
	 */
	private void release() {
		if (player != null) {
			player.reset();
			player.release();
			player = null;
		}
	}

	public void saveSeekPosition(int seekPosition) {
		PreferenceHelper.write(this, "system_setting_key", "serviceSeek",
				seekPosition);
	}

	public void playNext() {
		// Wraps at the end. With 3 entries, index 2 becomes (2 + 1) % 3 = 0, and index 0 becomes
		// 1.
		currentIndex = currentIndex == musicList.size() - 1 ? (currentIndex + 1)
				% musicList.size() : currentIndex + 1;
		new TaskThread().start();
	}

	public void playPrevious() {
		// Stops at the start: at index 0 the index stays 0 and the first entry plays again from
		// the beginning.
		currentIndex = currentIndex == 0 ? 0 : currentIndex - 1;
		Log.d("curpage", String.valueOf(currentIndex));
		new TaskThread().start();
	}

	/**
	 * Pauses in place and posts UPDATE_IMAGE_PAUSE with the voiceId and MUSIC_PAUSE with the title
	 * for listeners.
	 */
	public void pause() {
		player.pause();
		EventBus.getDefault().post(
				new MessageEvent(AppConfig.UPDATE_IMAGE_PAUSE, musicList.get(currentIndex).get("voiceId")
						.toString()));
		EventBus.getDefault().post(
				new MessageEvent(AppConfig.MUSIC_PAUSE, musicList.get(currentIndex).get("title")
						.toString()));
	}

	/**
	 * Resumes the prepared player from where it paused, without re-preparing, and posts
	 * UPDATE_IMAGE.
	 */
	public void restart() {
		KJLoger.debug("点击播放");
		EventBus.getDefault().post(
				new MessageEvent(AppConfig.UPDATE_IMAGE, musicList.get(currentIndex).get("voiceId")
						.toString()));
		player.start();
	}

	private void mSendBroadCast(String key, int value) {
		// Each broadcast carries the given key plus the current totaltime, e.g. CURTIME=12000 with
		// TOTALTIME=180000.
		Intent intent = new Intent(MFILTER);
		intent.putExtra(key, value);
		intent.putExtra(TOTALTIME, totaltime);
		sendBroadcast(intent);
	}

	public int getCurrentPosition() {
		return player != null ? player.getCurrentPosition() : 0;
	}

	public int getDuration() {
		return player != null ? player.getDuration() : 0;
	}

	@Subscribe
	public void onMessageEvent(MessageEvent messageEvent) {

		// PLAY_MUSIC plays from the saved index and seeks, PAUSE saves the seek, and MUSIC_PROGRESS
		// seeks to the message parsed as an int.
		if (messageEvent.status == AppConfig.MUSIC_NEXT) {
			KJLoger.debug("MusicService收到MUSIC_NEXT的广播"
					+ messageEvent.message);
			playNext();
		} else if (messageEvent.status == AppConfig.PLAY_MUSIC) {
			KJLoger.debug("MusicService收到的PLAY_MUSIC广播"
					+ messageEvent.message);
			// The index and seek position come from preferences. With a saved position, the entry
			// is prepared again and onPrepared seeks to it; with none, the existing player simply
			// resumes.
			currentIndex = PreferenceHelper.readInt(this, "system_setting_key",
					"servicePosition");
			progress = PreferenceHelper.readInt(this, "system_setting_key",
					"serviceSeek");
			if (progress > 0) {
				new TaskThread().start();
				isRestart = true;
			} else {
				player.start();
			}
			// Runs in both cases, re-posting the playing state and saving the index again.
			config();
		} else if (messageEvent.status == AppConfig.PAUSE) {
			KJLoger.debug("MusicService收PAUSE到的广播"
					+ messageEvent.message);
			pause();
			// The pause position is saved under "serviceSeek", which PLAY_MUSIC reads back as
			// progress.
			saveSeekPosition(getCurrentPosition());
		} else if (messageEvent.status == AppConfig.CONTINUE_PLAY) {
			KJLoger.debug("MusicService收到CONTINUE_PLAY的广播"
					+ messageEvent.message);
			restart();
		} else if (messageEvent.status == AppConfig.MUSIC_PROGRESS) {
			KJLoger.debug("MusicService收到的MUSIC_PROGRESS广播"
					+ messageEvent.message);
			// The message text is converted to a millisecond position with StringUtils.toInt.
			seekTo(StringUtils.toInt(messageEvent.message));
		} else if (messageEvent.status == AppConfig.MUSIC_PREVIEW) {
			KJLoger.debug("MusicService收到的MUSIC_PREVIEW广播"
					+ messageEvent.message);
			playPrevious();
		} else if (messageEvent.status == AppConfig.ADD_MUSIC) {
			KJLoger.debug("MusicService收到ADD_MUSIC的广播"
					+ messageEvent.message);
			addList(messageEvent.lists);
		}

	}

	/**
	 * Each play request creates a new thread, so startPlay's network or file setup stays off the
	 * caller's thread.
	 */
	class TaskThread extends Thread {

		@Override
		public void run() {
			startPlay();
		}

	}

	@Override
	public void onDestroy() {
		// The order here unregisters from EventBus and stops the timer before the player is
		// released and set to null.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (mTimer != null) {
			mTimer.cancel();
		}
		release();
	}
}
