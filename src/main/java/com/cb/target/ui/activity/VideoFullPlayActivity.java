/*
 * Full-screen video player: initData sets a fixed network video path, wires player, seek bar and
 * gesture listeners, and hides the bottom control bar by pushing it down by its own height. Once
 * the player is prepared it starts playback and begins a Handler loop that refreshes the position
 * text and seek bar every 300 ms. Single taps slide the control bar in or out, long presses toggle
 * play and pause, and a hide message sent three seconds after a touch ends slides the bar away;
 * touch down or dragging the seek bar cancels that pending hide.
 */
package com.cb.target.ui.activity;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cb.target.R;
import com.cb.target.component.AppComponent;
import com.cb.target.component.DaggerVoiceComponent;
import com.cb.target.modules.VoiceModule;
import com.cb.target.ui.view.VideoView;
import com.cb.target.utils.TimeUtils;

import org.kymjs.kjframe.ui.BindView;

public class VideoFullPlayActivity extends CbBaseActivity {

    private static final int TYPE_UPDATE_TIME = 0;
    private static final int TYPE_UPDATE_CURRENT_POSITION = 1;
    private static final int TYPE_HIDE_CTRL_LAYOUT_MSG = 2;

    @BindView(click = true, id = R.id.vv_full)
    private VideoView videoView;

    @BindView(id = R.id.iv_video_full_play)
    private ImageView iv_video_play;

    @BindView(id = R.id.tv_full_duration)
    private TextView tvDuration;
    @BindView(id = R.id.tv_full_current_position)
    private TextView tvCurrentPosition;
    @BindView(id = R.id.sb_video_current_position)
    private SeekBar sbCurrentPosition;
    @BindView(id = R.id.ll_bottom_ctrl_layout)
    private LinearLayout llBottomCtrlLayout;
    @BindView(id = R.id.ll_video_full_play)
    private LinearLayout llLoading;

    /**
     * Measured height of the control bar; translating by this amount moves it fully below its
     * laid-out place, while a translation of 0 means it is shown.
     */
    private int bottomHeight;
    private GestureDetector mGestureDetector;


    /**
     * Created while the activity is built, so its messages run on that thread and may touch views;
     * it drives both the position refresh and the delayed hide.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TYPE_UPDATE_CURRENT_POSITION:
                    updateCurrentPosition();
                    break;
                case TYPE_HIDE_CTRL_LAYOUT_MSG:
                    hideCtrlLayout();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initData() {
        super.initData();
        //数据:url
        openVideo();
        //事件
        initListener();
        //界面
        initCtrlLayout();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_full_video);
    }

    @Override
    protected void setupComponent(AppComponent appComponent) {
        DaggerVoiceComponent.builder().appComponent(appComponent).voiceModule(new VoiceModule(this)).build().inject(this);
    }

    private void openVideo() {
        videoView.setVideoPath("http://ips.ifeng.com/video19.ifeng.com/video09/2016/10/14/4302864-280-100-1133.mp4");
    }

    private void initCtrlLayout() {
        iv_video_play.setVisibility(View.GONE);
        // measure(0, 0) passes UNSPECIFIED specs for both sides (0 is MeasureSpec.UNSPECIFIED with
        // size 0), giving the bar's natural height before layout has run.
        llBottomCtrlLayout.measure(0, 0);
        bottomHeight = llBottomCtrlLayout.getMeasuredHeight();
        // The bar starts hidden, moved down by its full height without animation.
        ViewCompat.setTranslationY(llBottomCtrlLayout, bottomHeight);
    }

    private void hideCtrlLayout() {
        iv_video_play.setVisibility(View.GONE);
        // Animates back to the hidden offset; toggleCtrlLayout later reads this non-zero
        // translation as hidden.
        ViewCompat.animate(llBottomCtrlLayout).translationY(bottomHeight);
    }

    public void initListener() {
        videoView.setOnPreparedListener(mOnPreparedListener);
        videoView.setOnCompletionListener(mOnCompletionListener);
        videoView.setOnErrorListener(mOnErrorListener);
        videoView.setBufferingUpdateListener(mOnBufferingUpdateListener);
        videoView.setOnInfoListener(mOnInfoListener);
        sbCurrentPosition.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        mGestureDetector = new GestureDetector(this, simpleOnGestureListener);
    }

    GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Returning true claims scroll gestures so they trigger nothing else here.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            toggleCtrlLayout();
            return super.onSingleTapUp(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            togglePlay();
            super.onLongPress(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }
    };
    MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Resets the position text and seek bar to 0 and seeks to the start, so a later play
            // begins from the beginning; the button image then follows the stopped state.
            tvCurrentPosition.setText(TimeUtils.formatTime(0));
            sbCurrentPosition.setProgress(0);
            videoView.seekTo(0);
            updateTogglePlayBtnBG();
        }
    };
    SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser filters out the setProgress calls made by updateCurrentPosition and
            // onCompletion, which would otherwise seek the video to where it already is.
            if (fromUser && seekBar == sbCurrentPosition) {
                videoView.seekTo(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Cancels the pending hide so the bar stays up while the thumb is dragged; releasing
            // schedules it again.
            removeHideCtrlLayoutMsg();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            sendHideCtrlLayoutMsg();
        }
    };
    MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            videoView.start();
            updateTogglePlayBtnBG();
            updateDuration();
            // This first call starts the self-repeating position refresh.
            updateCurrentPosition();
            llLoading.setVisibility(View.GONE);
        }
    };
    MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            new AlertDialog.Builder(VideoFullPlayActivity.this)
                    .setMessage("播放出错了")
                    .setPositiveButton("确定", null)
                    .show();
            // Returning true marks the error as handled, so by the MediaPlayer contract the
            // completion listener is not called for it.
            return true;
        }
    };
    MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // percent is the buffered share of the whole video; e.g. 40 percent of a duration of
            // 200000 gives 80000, in the same units as the seek bar's max.
            int bufferedPosition = (int) (percent / 100.0f * videoView.getDuration());
            sbCurrentPosition.setSecondaryProgress(bufferedPosition);
        }
    };
    MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    llLoading.setVisibility(View.VISIBLE);
                    iv_video_play.setVisibility(View.GONE);
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    llLoading.setVisibility(View.INVISIBLE);
                    iv_video_play.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;

            }
            // Returning false reports the info event as not handled.
            return false;
        }
    };

    private void togglePlay() {
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
        updateTogglePlayBtnBG();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the gesture detector first for taps and long presses; the action
        // switch below then handles the auto-hide timing.
        mGestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                removeHideCtrlLayoutMsg();
                break;
            case MotionEvent.ACTION_UP:
                sendHideCtrlLayoutMsg();
                break;
            default:

                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 打开或者关闭控制栏
     */
    private void toggleCtrlLayout() {
        int translationY = (int) ViewCompat.getTranslationY(llBottomCtrlLayout);
        // A translation of 0 means the bar is fully shown, so it is hidden; any other value,
        // including one mid-animation, slides it in and schedules a hide.
        if (translationY == 0) {
            hideCtrlLayout();
        } else {
            iv_video_play.setVisibility(View.VISIBLE);
            ViewCompat.animate(llBottomCtrlLayout).translationY(0);
            sendHideCtrlLayoutMsg();
        }
    }

    private void sendHideCtrlLayoutMsg() {
        // The bar hides 3000 ms after this call unless removeHideCtrlLayoutMsg runs first.
        mHandler.sendEmptyMessageDelayed(TYPE_HIDE_CTRL_LAYOUT_MSG, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message, which also ends the 300 ms position loop
        // once the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void removeHideCtrlLayoutMsg() {
        mHandler.removeMessages(TYPE_HIDE_CTRL_LAYOUT_MSG);
    }


    private void updateTogglePlayBtnBG() {
        // The image follows the player's current isPlaying state, so it is refreshed after each
        // start, pause or completion.
        if (videoView.isPlaying()) {
            iv_video_play.setBackgroundResource(R.drawable.video_play);
        } else {
            iv_video_play.setBackgroundResource(R.drawable.video_pause);
        }
    }

    private void updateDuration() {
        long duration = videoView.getDuration();
        String durationStr = TimeUtils.formatTime(duration);
        tvDuration.setText(durationStr);
        // The seek bar's max is the duration, so progress values and seekTo positions share its
        // units.
        sbCurrentPosition.setMax((int) duration);
    }

    private void updateCurrentPosition() {
        int currentPosition = videoView.getCurrentPosition();
        String progressStr = TimeUtils.formatTime(currentPosition);
        tvCurrentPosition.setText(progressStr);
        sbCurrentPosition.setProgress(currentPosition);
        // Re-posts itself every 300 ms through the Handler, so after the first call from
        // onPrepared the display keeps updating until onDestroy clears the queue.
        mHandler.sendEmptyMessageDelayed(TYPE_UPDATE_CURRENT_POSITION, 300);
    }
}
