/*
 * Wraps the platform video view so callers can get buffering progress and switch to a stretched
 * layout. The constructor installs one internal prepared listener on the base class. The public
 * setters only store the caller's listeners in fields, and that internal listener reads them when
 * the player is ready. A buffering listener set after preparation is therefore attached only at
 * the next prepare.
 */
package com.cb.target.ui.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

/**
 * 视频播放控件：在系统VideoView上加了缓冲进度监听和全屏切换
 */
public class VideoView extends android.widget.VideoView {

    private boolean fullscreen;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;

    public VideoView(Context context) {
        super(context);
        init();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The MediaPlayer is only reachable when it is prepared: the buffering listener is
        // attached to it there, then the caller's own prepared listener runs.
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (onBufferingUpdateListener != null) {
                    mp.setOnBufferingUpdateListener(onBufferingUpdateListener);
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
            }
        });
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        // The listener is stored instead of being passed to super, so the internal listener
        // installed in init stays the one the base class calls.
        onPreparedListener = l;
    }

    public void setBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
    }

    /**
     * Switches between filling all the space the parent gives and the video's own aspect ratio.
     */
    public void toggleFullscreen() {
        // requestLayout makes onMeasure run again with the new flag value.
        fullscreen = !fullscreen;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fullscreen) {
            // With a minimum of 0, getDefaultSize takes the size from the spec for AT_MOST and
            // EXACTLY, so the view fills what the parent offers whatever the video's dimensions
            // are.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
