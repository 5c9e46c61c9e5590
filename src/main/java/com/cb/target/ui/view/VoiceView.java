/*
 * Draws a small animated bar graph. A Runnable that posts itself again moves a frame index on
 * every FRAME_DELAY ms and invalidates the view, and onDraw reads that frame's bar heights from
 * the table. The running flag is the only gate: start posts the first tick once, stop clears the
 * flag and removes any pending tick, and the hide and detach callbacks call stop.
 */
package com.cb.target.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cb.target.R;

/**
 * 正在播放的标记：几根高低跳动的竖条。
 * start() may be called on every bind; it never runs two loops. The animation stops when the
 * view is hidden or detached.
 */
public class VoiceView extends View {

    private static final int BAR_COUNT = 4;
    private static final long FRAME_DELAY = 150;
    /** Bar heights in tenths of the view height, one row per frame. */
    private static final int[][] FRAMES = {{4, 8, 6, 10}, {7, 5, 10, 6}, {10, 3, 7, 8}, {6, 9, 4, 5}};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private int frame;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The index wraps around the four rows of FRAMES, so onDraw always reads a valid row.
            frame = (frame + 1) % FRAMES.length;
            invalidate();
            // The tick posts itself again only while running is set, so the loop ends once stop
            // clears the flag.
            if (running) {
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public VoiceView(Context context) {
        this(context, null);
    }

    public VoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(context.getResources().getColor(R.color.them_red1));
    }

    public void start() {
        if (!running) {
            running = true;
            // The first frame change comes one delay after start; until then the current frame
            // stays on screen.
            postDelayed(tick, FRAME_DELAY);
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != VISIBLE) {
            stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width is split into 2n-1 equal slots, with bars in the even slots and gaps in the
        // odd ones; 4 bars on a 70 px view give 10 px slots and bars starting at 0, 20, 40 and 60.
        float slot = (float) getWidth() / (BAR_COUNT * 2 - 1);
        int height = getHeight();
        for (int i = 0; i < BAR_COUNT; i++) {
            float left = i * 2 * slot;
            // Bars grow up from the bottom: a value of 6 on a 50 px view gives a top of 50 - 30 =
            // 20.
            float top = height - height * FRAMES[frame][i] / 10f;
            canvas.drawRect(left, top, left + slot, height, paint);
        }
    }
}
