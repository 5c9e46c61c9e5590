/*
 * A ListView that reports the full height of all its rows, so an enclosing scroll container shows
 * the whole list rather than a scrolling window; only measurement differs from the base list.
 */
package com.cb.target.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在ScrollView里的ListView：不滚动，按全部内容的高度显示
 */
public class ScrollListView extends ListView {

    public ScrollListView(Context context) {
        super(context);
    }

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shifting Integer.MAX_VALUE right by 2 keeps the size inside the bits a MeasureSpec has for
     * size, because the top two bits hold the mode; AT_MOST then lets the list take as much height
     * as its rows need.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The given height is ignored, so every row is measured and shown.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
