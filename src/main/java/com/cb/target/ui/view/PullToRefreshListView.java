/*
 * A ListView that runs a small state machine from its own touch and scroll events. onTouchEvent
 * moves the header by changing its top padding and chooses between pull and release.
 * onScrollStateChanged starts a load when the list comes to rest on its last row, and
 * onRefreshComplete returns either one to idle. The header is hidden by a negative top padding
 * equal to its height, which is measured once in init. Only one of refresh and load-more can run
 * at a time, because each starts only from a touch state or from idle.
 */
package com.cb.target.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cb.target.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * It always has exactly one header of its own (added in the constructor, before any header of
 * the caller) and one footer; neither can be selected. Pulling the header down past its height
 * and releasing calls onRefresh; a user scroll that ends at the last row calls onLoadMore.
 * The state is set before the listener is called, and onRefreshComplete ends whichever of the
 * two is running, so callers may complete inside the callback.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * PULL and RELEASE exist only while a finger is down. REFRESHING and LOADING last until
     * onRefreshComplete.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;

    /** Finger distance per pixel the header moves. */
    private static final float PULL_RATIO = 2f;

    private LinearLayout header;
    private ProgressBar headerProgress;
    private TextView statusTv;
    private TextView lastUpdateTv;
    /**
     * Used both as the hiding offset and as the pull distance at which release triggers a refresh.
     */
    private int headerHeight;
    /**
     * Only this inner row is shown or hidden; the footer view itself stays in the list.
     */
    private View footerContent;

    private int state = STATE_IDLE;
    /**
     * Becomes true during a move once the first row is visible. startY is taken at that moment, so
     * the pull is measured from there and not from ACTION_DOWN.
     */
    private boolean tracking;
    private float startY;
    private float lastY;
    /**
     * True when the last move went upward. Load-more starts only after such a move.
     */
    private boolean movedUp;
    private OnRefreshListener onRefreshListener;

    public PullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // 10dp of padding, converted to pixels for this screen.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);

        LinearLayout headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.HORIZONTAL);
        headerContent.setGravity(Gravity.CENTER);
        headerContent.setPadding(padding, padding, padding, padding);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerProgress.setVisibility(View.INVISIBLE);
        headerContent.addView(headerProgress);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(padding, 0, 0, 0);
        statusTv = new TextView(context);
        statusTv.setText(R.string.widget_pull_to_refresh);
        lastUpdateTv = new TextView(context);
        lastUpdateTv.setTextSize(12);
        texts.addView(statusTv);
        texts.addView(lastUpdateTv);
        headerContent.addView(texts);

        header = new LinearLayout(context);
        header.addView(headerContent, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Measured with unspecified sizes before any layout to get its natural height. This must
        // come before hideHeader, which uses headerHeight.
        header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = header.getMeasuredHeight();
        hideHeader();
        // Added here so it is always header index 0, ahead of any header a caller adds.
        // isSelectable false keeps it out of selection and item clicks.
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView loadingTv = new TextView(context);
        loadingTv.setText(R.string.widget_loading_more);
        loadingTv.setPadding(padding, 0, 0, 0);
        content.addView(loadingTv);
        content.setVisibility(View.GONE);
        footer.addView(content, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        footerContent = content;
        addFooterView(footer, null, false);

        // The list listens to its own scroll. Another setOnScrollListener call would replace this
        // listener and stop load-more.
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    /**
     * Ends a running refresh or load-more; does nothing otherwise. success only decides whether
     * the last-update time is renewed.
     */
    public void onRefreshComplete(boolean success) {
        // Any other state is left untouched, so a late or repeated call while idle or mid-pull
        // changes nothing.
        if (state == STATE_REFRESHING) {
            hideHeader();
            if (success) {
                // For example, a success at 9:05 shows "09:05" in the last-update text.
                String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
                lastUpdateTv.setText(getContext().getString(R.string.widget_last_update, time));
            }
            state = STATE_IDLE;
        } else if (state == STATE_LOADING) {
            footerContent.setVisibility(View.GONE);
            state = STATE_IDLE;
        }
    }

    private void hideHeader() {
        // A top padding of minus the height pushes the content entirely above the row, so nothing
        // shows.
        header.setPadding(0, -headerHeight, 0, 0);
        headerProgress.setVisibility(View.INVISIBLE);
        statusTv.setText(R.string.widget_pull_to_refresh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // startY is not set here; it waits until a move finds the list at its top.
                tracking = false;
                movedUp = false;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Compares with the previous event only, so only the direction of the last move
                // counts.
                movedUp = y < lastY;
                lastY = y;
                // While refreshing or loading, moves leave the header alone and the list scrolls
                // normally.
                if (state != STATE_IDLE && state != STATE_PULL && state != STATE_RELEASE) {
                    break;
                }
                if (!tracking && getFirstVisiblePosition() == 0) {
                    tracking = true;
                    startY = y;
                }
                if (tracking) {
                    // For example, with headerHeight 60 a finger travel of 100 gives offset 50 and
                    // padding -10, which is PULL. A travel of 120 gives offset 60 and padding 0,
                    // which is RELEASE.
                    int offset = (int) ((y - startY) / PULL_RATIO);
                    if (offset > 0 && getFirstVisiblePosition() == 0) {
                        header.setPadding(0, offset - headerHeight, 0, 0);
                        if (offset >= headerHeight) {
                            state = STATE_RELEASE;
                            statusTv.setText(R.string.widget_release_to_refresh);
                        } else {
                            state = STATE_PULL;
                            statusTv.setText(R.string.widget_pull_to_refresh);
                        }
                        // Keeps the header row pinned at the top while its padding grows.
                        setSelection(0);
                    } else if (state != STATE_IDLE) {
                        hideHeader();
                        state = STATE_IDLE;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Without a listener, a release falls through to the next branch and only hides
                // the header.
                if (state == STATE_RELEASE && onRefreshListener != null) {
                    state = STATE_REFRESHING;
                    // A padding of 0 shows the whole header for as long as the refresh runs.
                    header.setPadding(0, 0, 0, 0);
                    headerProgress.setVisibility(View.VISIBLE);
                    statusTv.setText(R.string.widget_refreshing);
                    onRefreshListener.onRefresh();
                } else if (state == STATE_PULL || state == STATE_RELEASE) {
                    hideHeader();
                    state = STATE_IDLE;
                }
                tracking = false;
                break;
        }
        // Every event still reaches ListView, so ordinary scrolling and clicks keep working during
        // a pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and the footer, so the last position is the footer. For
        // example, with 10 items getCount is 12, and a load starts when position 11 is visible.
        if (scrollState == SCROLL_STATE_IDLE && movedUp && state == STATE_IDLE
                && onRefreshListener != null && getAdapter() != null
                && getLastVisiblePosition() == getCount() - 1) {
            state = STATE_LOADING;
            footerContent.setVisibility(View.VISIBLE);
            onRefreshListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
