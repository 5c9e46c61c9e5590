/*
 * A pager that decides for each gesture whether its parent may take over the touch stream, by
 * comparing how far the drag has moved across and down from the press point; the two fields carry
 * that point from the press to the later moves.
 */
package com.cb.target.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 首页顶部轮播图。
 * It sits in a list header: a mostly horizontal drag stays with the pager, a vertical one is
 * left to the list.
 */
public class TopNewsViewPager extends ViewPager {

    private float downX;
    private float downY;

    public TopNewsViewPager(Context context) {
        super(context);
    }

    public TopNewsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // The parent is blocked at the press, so the first moves reach the pager before
                // the direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // This is worked out again on every move: 30 px across and 10 px down keeps the
                // touches in the pager, while 5 px across and 20 px down lets the parent scroll;
                // equal travel also lets the parent scroll.
                getParent().requestDisallowInterceptTouchEvent(dx > dy);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
