/*
 * Plays one video, either from a URI passed as the intent's data or from one indexed entry in a
 * serialized list of maps passed as extras, inside a full-screen VideoView with a bottom control
 * bar that slides in and out. MediaPlayer callbacks drive the screen: preparation starts playback,
 * sets the seek bar's maximum to the duration in milliseconds and starts a position refresh that
 * repeats every 300 ms on the handler. Buffering and info callbacks update the secondary progress
 * and the loading indicator. Clicks and seek-bar drags cancel and re-arm a delayed 3-second
 * message that slides the bar off screen, and previous/next move the list index and reload that
 * entry.
 */
package com.cb.target.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cb.target.AppConfig;
import com.cb.target.R;
import com.cb.target.component.AppComponent;
import com.cb.target.component.DaggerVoiceComponent;
import com.cb.target.entity.MessageEvent;
import com.cb.target.modules.VoiceModule;
import com.cb.target.ui.view.ScrollListView;
import com.cb.target.ui.view.VideoView;
import com.cb.target.ui.widget.CircleImageView;
import com.cb.target.utils.MyToast;
import com.cb.target.utils.TimeUtils;
import com.cb.target.utils.utils.Global;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.kymjs.kjframe.ui.BindView;

public class VideoPlayActivity extends CbBaseActivity implements View.OnClickListener {

    @BindView(click = true, id = R.id.ll_video_collect)
    private LinearLayout ll_video_collect;
    @BindView(click = true, id = R.id.ll_video_share)
    private LinearLayout ll_video_share;
    @BindView(click = true, id = R.id.ll_video_save)
    private LinearLayout ll_video_save;
    @BindView(click = true, id = R.id.tv_video_name)
    private TextView tv_video_name;
    @BindView(click = true, id = R.id.tv_all_comment_count)
    private TextView tv_all_comment_count;
    @BindView(click = true, id = R.id.tv_video_des_content)
    private TextView tv_video_des_content;
    @BindView(click = true, id = R.id.iv_video_des_head)
    private CircleImageView iv_video_des_head;
    @BindView(click = true, id = R.id.tv_des_name)
    private TextView tv_des_name;
    @BindView(id = R.id.lv_video_comment)
    private ScrollListView lv_video_comment;//视频评论
    @BindView(click = true, id = R.id.ll_video_play)
    private LinearLayout ll_video_play;
    @BindView(id = R.id.ll_bottom_ctrl_layout)
    private LinearLayout llBottomCtrlLayout;//底部控制容器
    private LinearLayout llTopCtrlLayout;
    @BindView(id = R.id.ll_loading)
    private LinearLayout llLoading;
    @BindView(id = R.id.tv_current_position)
    private TextView tvCurrentPosition;//播放位置
    @BindView(id = R.id.tv_duration)
    private TextView tvDuration;//视频时长
    @BindView(click = true, id = R.id.iv_movenext)
    private Button  btnNext;//下一个
    @BindView(click = true, id = R.id.iv_moveprevious)
    private Button  btnPrev;//上一个
    @BindView(id = R.id.sb_video_current_position)
    private SeekBar sbCurrentPosition;//播放进度
    @BindView(click = true, id = R.id.videoView)
    private VideoView videoView;
    @BindView(click = true, id = R.id.iv_video_play)
    private ImageView iv_video_play;
    /**
     * Distance, in pixels, that the bottom bar is moved down to hide it, measured once in
     * initCtrlLayout.
     */
    private int              topHeight;
    private int              bottomHeight;
    /**
     * Index into videoDatas of the entry on screen; -1 means no list index was supplied.
     */
    private int              currentPosition;
    private ArrayList<HashMap> videoDatas;
    private String           videoName;
    private String           path;
    private float mCurrentBrightness;
    private int progress;
    private AudioManager mAudioManager;
    private GestureDetector mGestureDetector;
    private int mCurrentVolume;
    @SuppressWarnings("deprecation")

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case TYPE_UPDATE_CURRENT_POSITION://更新定位

                    // updateCurrentPosition posts this same message again, so once started the
                    // refresh keeps repeating every 300 ms.
                    updateCurrentPosition();

                    break;
                case TYPE_HIDE_CTRL_LAYOUT_MSG://隐藏控制面板

                    hideCtrlLayout();
                    break;
                default:
                    break;
            }
        };
    };
    private int mMaxVolume;

    @Override
    protected void setupComponent(AppComponent appComponent) {
        DaggerVoiceComponent//
        .builder()//
        .appComponent(appComponent)//
        .voiceModule(new VoiceModule(this)).build().inject(this);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_video_play);
    }

    @Override
    public void initData() {
        super.initData();
        // Fullscreen and the pause event run before any video is loaded, so EventBus subscribers
        // for AppConfig.PAUSE get the event as the screen opens.
        toggleFullscreen();//切换全屏
        EventBus.getDefault().post( new MessageEvent(AppConfig.PAUSE,"暂停"));
        llLoading.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        Uri data = intent.getData();
        // A URI in the intent plays directly and skips the list. Otherwise the "position" and
        // "datas" extras must both be present, because the list is indexed straight away.
        if (data != null) {
            videoView.setVideoURI(data);
            llLoading.setVisibility(View.VISIBLE);
        } else {
            currentPosition = intent.getIntExtra("position", -1);
            videoDatas = (ArrayList<HashMap>) intent.getSerializableExtra("datas");
            videoName = videoDatas.get(currentPosition).get("videoName")+"";
            path = videoDatas.get(currentPosition).get("VideoAddress")+"";
            openVideo();
        }
        initListener();//初始化监听
        // Runs last so the bar begins hidden, pushed down by its own measured height.
        initCtrlLayout();//初始化控制面板

    }

    @Override
    public void onClick(View v) {
        // Cancels any pending hide first and re-arms it at the end, so each click restarts the
        // 3-second countdown. A click at 10 s hides the bar at 13 s, not at an earlier deadline.
        removeHideCtrlLayoutMsg();//--在控制面板显示过程中不是不会隐藏
        switch (v.getId()) {
            case R.id.ll_video_play:
                toggleCtrlLayout();
                break;
            case R.id.iv_video_play:
                togglePlay();
                break;
            case R.id.ll_video_collect:
                MyToast.show(this,"不支持收藏");
                break;
            case R.id.ll_video_share:
                MyToast.show(this,"暂不支持分享");
                break;
            case R.id.ll_video_save:
                MyToast.show(this,"暂不支持下载");
                break;
            case R.id.iv_movenext:
                next();
                break;
            case R.id.iv_moveprevious:
                prev();
                break;
            default:
                break;
        }
        sendHideCtrlLayoutMsg();
    }

    public void initListener() {
        ll_video_collect.setOnClickListener(this);
        ll_video_share.setOnClickListener(this);
        ll_video_save.setOnClickListener(this);
        iv_video_play.setOnClickListener(this);
        ll_video_play.setOnClickListener(this);
        videoView.setOnPreparedListener(mOnPreparedListener);//准备好了就播放
        videoView.setOnCompletionListener(mOnCompletionListener);//播放完毕的监听
        videoView.setOnErrorListener(mOnErrorListener);
        videoView.setBufferingUpdateListener(mOnBufferingUpdateListener);
        videoView.setOnInfoListener(mOnInfoListener);
        sbCurrentPosition.setOnSeekBarChangeListener(mOnSeekBarChangeListener);//进度变化监听

    }

    /**
     * 播放信息的监听
     */
    MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {

            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START://开始加载
                    llLoading.setVisibility(View.VISIBLE);
                    iv_video_play.setVisibility(View.GONE);
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END://结束加载
                    llLoading.setVisibility(View.INVISIBLE);
                    iv_video_play.setVisibility(View.VISIBLE);
                    break;
            }
            // Returning false tells MediaPlayer that this listener did not fully handle the info
            // event.
            return false;
        }
    };




    /**
     * 缓冲更新的监听
     * percent:表示缓冲百分比0-100
     */
    MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {

//			缓冲值：0-videoView.getDuration(100%)
            int buffer = (int) (percent / 100.0f * videoView.getDuration());

            sbCurrentPosition.setSecondaryProgress(buffer);

        }
    };

    /**
     * 播放失败的监听
     */
    MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            llLoading.setVisibility(View.GONE);

            new AlertDialog.Builder(VideoPlayActivity.this)
                    .setMessage("播放出错了")
                    .setPositiveButton("确定", null)
                    .show();

            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            return true;
        }
    };

    /**
     * 进度监听
     */
    SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        //当拖动SeekBar时的回调这个方法
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Only drags by the user seek. The progress set every 300 ms by updateCurrentPosition
            // passes fromUser as false, so it does not cause a seek back into the player.
            if (fromUser) {
                if (seekBar == sbCurrentPosition) {
                    videoView.seekTo(progress);
                }
            }
        }

        //开始拖动时调用
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Holding the thumb keeps the bar on screen until the drag ends and the hide timer is
            // re-armed.
            removeHideCtrlLayoutMsg();

        }

        //停止拖动时调用
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            sendHideCtrlLayoutMsg();
        }
    };

    /**
     * 播放前的监听
     */
    MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {

            // Playback starts automatically once the source is ready. The duration is read here
            // because it is only known after preparation.
            videoView.start();
            updateTogglePlayBtnBG();
            updateDuration();//更新总时长
            // Starts the 300 ms refresh loop through the handler.
            updateCurrentPosition();//更新当前位置
            llLoading.setVisibility(View.GONE);
        }
    };

    /**
     * 播放完成的监听
     */
    MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {

            // Rewinds to the start without playing again, and the play button switches to its
            // paused image.
            tvCurrentPosition.setText(TimeUtils.formatTime(0));
            sbCurrentPosition.setProgress(0);
            videoView.seekTo(0);
            updateTogglePlayBtnBG();
        }
    };

    private void openVideo() {
        // The guard skips loading when there is no list index or the list is empty. String.valueOf
        // shows "null" for any key missing from the map.
        if (currentPosition != -1 && videoDatas != null && videoDatas.size() >= 1) {
            HashMap hashMap = videoDatas.get(currentPosition);
            tv_video_name.setText(String.valueOf(hashMap.get("VideoName")));
            tv_video_des_content.setText(String.valueOf(hashMap.get("VideoDesContent")));
            tv_all_comment_count.setText(String.valueOf(hashMap.get("VideoCommentCount")));
            tv_des_name.setText(String.valueOf(hashMap.get("VideoDesName")));
            iv_video_des_head.setImageResource(R.drawable.icon_video_vita);
            // setVideoPath starts preparing the new source asynchronously, and mOnPreparedListener
            // starts playback when it is ready.
            path = hashMap.get("VideoAddress") + "";

                videoView.setVideoPath(path);//播放网络视频

        }
    }

    private void hideCtrlLayout() {
        iv_video_play.setVisibility(View.GONE);
        // Animates the bar down by its full height, which moves it out of view. toggleCtrlLayout
        // reads this non-zero translation as the hidden state.
        ViewCompat.animate(llBottomCtrlLayout).translationY(bottomHeight);

    }

    private void initCtrlLayout() {
        iv_video_play.setVisibility(View.GONE);
        // Passing 0 for both specs measures the layout unconstrained, which gives its natural
        // height before it has been laid out.
        llBottomCtrlLayout.measure(0, 0);//测量方法:预先对控件的宽高进行期值的测量
        bottomHeight = llBottomCtrlLayout.getMeasuredHeight();
        ViewCompat.setTranslationY(llBottomCtrlLayout, bottomHeight);//隐藏底部高度
    }

    private void initVolume() {
        mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private void toggleCtrlLayout() {
        int translationY = (int)ViewCompat.getTranslationY(llBottomCtrlLayout);
        // Only a translation of exactly 0 counts as shown. Any other value, including one in the
        // middle of an animation, makes this call show the bar.
        if (translationY == 0) {
            hideCtrlLayout();
        } else {
            iv_video_play.setVisibility(View.VISIBLE);
            ViewCompat.animate(llBottomCtrlLayout).translationY(0);
            sendHideCtrlLayoutMsg();//3s以后隐藏
        }
    }

    private void sendHideCtrlLayoutMsg() {
        // The 3-second delay is in milliseconds. The message is handled by hideCtrlLayout.
        mHandler.sendEmptyMessageDelayed(TYPE_HIDE_CTRL_LAYOUT_MSG, 3 * 1000);
    }

    private void removeHideCtrlLayoutMsg() {
        mHandler.removeMessages(TYPE_HIDE_CTRL_LAYOUT_MSG);
    }

    private void toggleMute() {

    }

    private void changeVolume(float moveDistance) {

        // Maps a horizontal move to a volume change in proportion to the screen width, starting
        // from the volume read in initVolume. With width 1080, max 15, current 5 and a move of
        // 540, this gives 7.5, then int(12.5) = 12.
        float moveVolume = moveDistance/Global.mScreenWidth*mMaxVolume;
        int tVolume = (int)(mCurrentVolume+moveVolume);
        // Clamps the result to the range the music stream accepts, from 0 to mMaxVolume.
        if (tVolume<0) {
            tVolume = 0;
        }else if(tVolume>mMaxVolume){
            tVolume = mMaxVolume;
        }

        setVolume(tVolume);
    }
    private void setVolume(int volume) {
        // Flag 0 changes the volume without showing the system volume UI or playing a sound.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    private void updateCurrentPosition() {

        int currentPosition = videoView.getCurrentPosition();//获取当前播放的毫秒值
        String formatTime = TimeUtils.formatTime(currentPosition);
        tvCurrentPosition.setText(formatTime);
        // The seek bar's units are milliseconds, matching the maximum set in updateDuration.
        sbCurrentPosition.setProgress(currentPosition);

        mHandler.sendEmptyMessageDelayed(TYPE_UPDATE_CURRENT_POSITION, 300);//每隔300毫秒更新一次
    }

    private void updateDuration() {

        long duration = videoView.getDuration();//获取总时长:毫秒
        String formatTime = TimeUtils.formatTime(duration);
        tvDuration.setText(formatTime);
        sbCurrentPosition.setMax((int) duration);//进度条的最大值
    }

    private void toggleFullscreen() {
        videoView.toggleFullscreen();
    }

    private void prev() {
        // Keeps the index at 0 or above. On the first entry, prev does nothing.
        if (currentPosition > 0) {
            currentPosition--;
            openVideo();
        }
    }

    private void next() {
        // Keeps the index at most size - 1. On the last entry, next does nothing.
        if (currentPosition < videoDatas.size() - 1) {
            currentPosition++;
            openVideo();
        }

    }

    private void togglePlay() {
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
        updateTogglePlayBtnBG();
    }

    private void updateTogglePlayBtnBG() {
        // A playing video shows the video_play drawable, and a paused one shows video_pause.
        if(videoView.isPlaying()){
            iv_video_play.setBackgroundResource(R.drawable.video_play);
        }else{
            iv_video_play.setBackgroundResource(R.drawable.video_pause);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the repeating position refresh and any pending hide, so neither runs against
        // views of a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired with onPause under the same page name, so analytics can
        // time the visit to this screen.
        MobclickAgent.onPageStart("VideoPlayActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VideoPlayActivity");
        MobclickAgent.onPause(this);
    }
    private static final int TYPE_UPDATE_TIME            = 0;
    /**
     * Message code for the repeating position refresh.
     */
    private static final int TYPE_UPDATE_CURRENT_POSITION = 1;
    /**
     * Message code for the delayed hide of the control bar.
     */
    private static final int TYPE_HIDE_CTRL_LAYOUT_MSG   = 2;

}
