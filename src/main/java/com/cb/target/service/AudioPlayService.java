/*
 * Plays audio in the background from a playlist of AudioBean items and an index into it, driving a
 * single MediaPlayer. onStartCommand either handles a notification action (previous, next or a
 * same-item flag) or stores a new list and position taken from the intent. A client bound through
 * MyBinder then calls openAudio, which releases any earlier player and prepares a new one
 * asynchronously. The prepared callback starts playback and broadcasts the current item, and the
 * completion callback advances with next. The play mode (ordered, single, random) is read in
 * onCreate and saved each time switchPlayMode cycles it.
 */
package com.cb.target.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.cb.target.entity.AudioBean;
import com.cb.target.utils.imageutils.Utils;
import com.cb.target.utils.utils.Global;

import java.util.ArrayList;
import java.util.Random;

public class AudioPlayService extends Service implements IAudioPlay {
    public static final int PLAY_MODE_ORDERED = 0;
    public static final int PLAY_MODE_SINGLE = 1;
    public static final int PLAY_MODE_RANDOM = 2;

    /**
     * Decides how prev and next move position; onCreate replaces this default with the stored
     * mode.
     */
    private int mCurrentPlayMode = PLAY_MODE_ORDERED;

    private MediaPlayer mMediaPlayer;
    private ArrayList<AudioBean> audioDatas;    // 集合数据
    /**
     * -1 means nothing is selected, and openAudio does nothing in that case.
     */
    private int position = -1;      // 当前位置
    /**
     * When set, openAudio only rebroadcasts the current item instead of rebuilding the player,
     * then clears the flag.
     */
    private boolean openTheSameAudio; // 是否打开的是同一首歌
    private AudioBean mCurrentAudio;// 当前播放歌曲

    private NotificationManager mNManager;
    @Override
    public void onCreate() {
        super.onCreate();
        mCurrentPlayMode = Utils.getPlayMode();
        mNManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
    }

    /**
     * 发广播更新ui
     */
    private void updateUI() {
        // Receivers registered for this action get the current item under "current_audio". It is
        // sent once preparation finishes and when the same item is reopened.
        Intent intent = new Intent("com.cb.ACTION_UPDATE_AUDIO_UI");
        intent.putExtra("current_audio", mCurrentAudio);
        sendBroadcast(intent);
    }

    /**
     * Values of the "what" extra; getServicePendingIntent also uses them as request codes so each
     * action gets its own PendingIntent.
     */
    private static final int NOTIFICATION_PREV = 0;
    private static final int NOTIFICATION_NEXT = 1;
    private static final int NOTIFICATION_ROOT = 2;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 根据what处理通知栏操作，否则读取新的播放列表和位置
        if (intent == null) return super.onStartCommand(intent, flags, startId);
        // Without the extra this is -1, which falls to the default branch and is treated as a new
        // playlist request.
        int what = intent.getIntExtra("what", -1);
        switch (what) {
            case NOTIFICATION_PREV:
                prev();
                break;
            case NOTIFICATION_NEXT:
                next();
                break;
            case NOTIFICATION_ROOT:
                // The next openAudio only rebroadcasts the current item and does not restart
                // playback.
                openTheSameAudio = true;
                break;
            default:
                audioDatas = (ArrayList<AudioBean>) intent.getSerializableExtra("datas");
                int tempPosition = intent.getIntExtra("position", -1);
                // Example: index 3 is stored and the intent carries 3, so the flag is set and
                // playback continues; an index of 4 would rebuild the player.
                if(tempPosition==position) {
                    openTheSameAudio = true;
                }
                position = tempPosition;
                break;
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, but every binder hands back this same service instance.
        return new MyBinder();
    }

    public class MyBinder extends Binder {
        public AudioPlayService getService() {
            return AudioPlayService.this;
        }
    }

    @Override
    public void openAudio() {
        // position must be a valid index into audioDatas; with -1 or an empty list nothing
        // happens.
        if (position != -1) {
            if (audioDatas != null && audioDatas.size() >= 1) {
                mCurrentAudio = audioDatas.get(position);
                if(openTheSameAudio) {
                    openTheSameAudio = false;
                    updateUI();
                } else {
                    // The old player is released before a new one is created, so only one
                    // MediaPlayer holds resources.
                    release();
                    // Exceptions from setting the source are printed and swallowed, so callers are
                    // not told that opening failed.
                    try {
                        mMediaPlayer = new MediaPlayer();
                        // 注册prepare监听
                        mMediaPlayer.setOnPreparedListener(mPreparedListener);
                        // 注册播放完成回调监听
                        mMediaPlayer.setOnCompletionListener(mCompletionListener);
                        mMediaPlayer.setDataSource(mCurrentAudio.path);//mp3文件路径，或者是http路径
                        mMediaPlayer.prepareAsync();//异步准备，准备好后回调监听
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player together with the service.
        release();
    }

    private void release() {
        if (mMediaPlayer != null) {
            // reset puts the player back into its idle state before release. Nulling the field
            // makes start, pause and isPlaying treat the player as absent.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * 准备好的监听
     */
    MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Playback begins only here, after the asynchronous prepare completes, and the UI
            // broadcast follows so receivers see the item that is now playing.
            start();
            updateUI();
        }
    };

    /**
     * 播放完成的监听
     */
    MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Auto-advance follows the play mode; in single mode the index stays the same, so the
            // same item is prepared and played again.
            next();
        }
    };

    @Override
    public void start() {
        // This check, like those below, lets controls call these methods before any audio has been
        // opened.
        if (mMediaPlayer != null)
            mMediaPlayer.start();
    }

    @Override
    public void pause() {
        if (mMediaPlayer != null)
            mMediaPlayer.pause();
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer != null ? mMediaPlayer.isPlaying() : false;
    }

    private Random random = new Random();
    @Override
    public void prev() {
        switch (mCurrentPlayMode) {
            case PLAY_MODE_ORDERED:
                // Ordered mode wraps around: with 5 items, index 0 goes to 4.
                if (position == 0) {
                    position = audioDatas.size() - 1;
                } else {
                    position--;
                }
                break;
            case PLAY_MODE_RANDOM:
                // Random mode may pick the current index again, which restarts that item.
                position = random.nextInt(audioDatas.size());
                break;
            // Single mode keeps position, so openAudio replays the current item.
            case PLAY_MODE_SINGLE:
                break;
        }
        openAudio();
    }

    @Override
    public void next() {
        switch (mCurrentPlayMode) {
            case PLAY_MODE_ORDERED:
                // Wraps from the last index to the first: with 5 items, index 4 goes to 0.
                if (position == audioDatas.size() - 1) {
                    position = 0;
                } else {
                    position++;
                }
                break;
            case PLAY_MODE_RANDOM:
                position = random.nextInt(audioDatas.size());
                break;
            case PLAY_MODE_SINGLE:

                break;
        }
        openAudio();
    }

    @Override
    public int getCurrentPosition() {
        // Milliseconds into the track, or 0 when there is no player.
        return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public void seekTo(int position) {
        if (mMediaPlayer != null)
            mMediaPlayer.seekTo(position);
    }

    @Override
    public int switchPlayMode() {
        switch (mCurrentPlayMode) {
            case PLAY_MODE_ORDERED:
                mCurrentPlayMode = PLAY_MODE_SINGLE;
                break;
            case PLAY_MODE_SINGLE:
                mCurrentPlayMode = PLAY_MODE_RANDOM;
                break;
            case PLAY_MODE_RANDOM:
                mCurrentPlayMode = PLAY_MODE_ORDERED;
                break;
        }
        savePlayMode(mCurrentPlayMode);
        return mCurrentPlayMode;
    }

    private void savePlayMode(int currentPlayMode) {
        // The mode is stored under "play_mode" in the default shared preferences, and commit
        // writes it synchronously.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Global.mContext);
        sp.edit().putInt("play_mode", currentPlayMode).commit();
    }

    /**
     * Builds an intent that onStartCommand reads back through the "what" extra;
     * FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent.
     */
    private PendingIntent getServicePendingIntent(int what) {
        Intent intent = new Intent(this, AudioPlayService.class);
        intent.putExtra("what",what);
        return PendingIntent.getService(this,what,intent,PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
