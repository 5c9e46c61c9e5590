/*
 * Builds a rounded red label and places it over an existing view by wrapping that view in a new
 * FrameLayout. The position and margin setters only change fields and then apply the badge's
 * FrameLayout gravity and margins again. That step needs the badge to be inside the container
 * already. show and hide switch the visibility between VISIBLE and GONE.
 */
package com.cb.target.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：在目标View的一角显示一个红底白字的小标记。
 * The constructor puts a FrameLayout in the target's place (same index, same layout params and
 * the same id, so RelativeLayout siblings anchored to the id keep their anchor) and adds the
 * target and the badge to it. The badge starts hidden.
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;

    private int badgePosition = POSITION_TOP_RIGHT;
    private int badgeMarginH;
    private int badgeMarginV;

    public BadgeView(Context context, View target) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        // Sizes are given in dp and multiplied by the screen density, so 8 dp is 16 px at density
        // 2.
        bg.setCornerRadius(8 * density);
        setBackgroundDrawable(bg);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        int padH = (int) (5 * density);
        setPadding(padH, 0, padH, 0);
        setVisibility(View.GONE);

        // The target must already have a ViewGroup parent. Its index and layout params are read
        // before it is removed, so the container can take exactly its slot.
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(context);
        container.setId(target.getId());
        // The container is given the target's own params object, so it is sized and placed where
        // the target was.
        parent.addView(container, index, lp);
        // Inside the container the target fills the whole area, and the badge is added after it so
        // it draws on top.
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // This runs only after addView because applyLayoutParams casts the FrameLayout params the
        // container has just given the badge.
        applyLayoutParams();
    }

    /**
     * One of the POSITION_* constants.
     */
    public void setBadgePosition(int layoutPosition) {
        this.badgePosition = layoutPosition;
        applyLayoutParams();
    }

    /**
     * Distance in px from the target's edges.
     */
    public void setBadgeMargin(int horizontal, int vertical) {
        this.badgeMarginH = horizontal;
        this.badgeMarginV = vertical;
        applyLayoutParams();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void applyLayoutParams() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            // Any value outside the four constants falls back to top-right, the same as TOP_RIGHT
            // itself.
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        // The same margin goes on both sides and the gravity decides which side applies: top-left
        // with margins (4, 2) sits 4 px from the left and 2 px from the top.
        lp.setMargins(badgeMarginH, badgeMarginV, badgeMarginH, badgeMarginV);
        setLayoutParams(lp);
    }
}
