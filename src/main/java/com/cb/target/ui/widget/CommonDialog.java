/*
 * A dialog whose whole layout is built in code: a white rounded card with a hidden title, a
 * content frame, a 1 px rule and a row of two equal-weight buttons around a hidden 1 px divider.
 * The pieces are kept in fields so the public setters can fill them and show them later. A button
 * click calls the listener given with that button, or dismisses the dialog when the listener is
 * null. The divider appears once both buttons are visible.
 */
package com.cb.target.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cb.target.R;

/**
 * 通用对话框：标题、内容容器和取消/确定两个按钮。
 * The frame is built in the constructor, so subclasses can call setContent right after super.
 * A button shows only after its setter was called.
 */
public class CommonDialog extends Dialog {

    private TextView titleTv;
    private FrameLayout contentContainer;
    private View buttonDivider;
    private TextView negativeBtn;
    private TextView positiveBtn;

    /**
     * Both constructors are protected, so the dialog is created through subclasses or code in the
     * same package.
     */
    protected CommonDialog(Context context, int theme) {
        super(context, theme);
        initFrame(context);
    }

    protected CommonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initFrame(context);
    }

    private void initFrame(Context context) {
        // This must come before setContentView, which initFrame calls last, because Dialog needs
        // window features requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the card's rounded corners show instead of the
        // theme's rectangle.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // A minimum width of 280 dp stops the card from shrinking to the width of short content.
        root.setMinimumWidth((int) (280 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackgroundDrawable(bg);

        titleTv = new TextView(context);
        titleTv.setTextColor(0xFF333333);
        titleTv.setTextSize(18);
        titleTv.setPadding(padding, padding, padding, 0);
        titleTv.setVisibility(View.GONE);
        root.addView(titleTv);

        contentContainer = new FrameLayout(context);
        root.addView(contentContainer);

        View line = new View(context);
        line.setBackgroundColor(0xFFDDDDDD);
        // This separator is 1 raw pixel high and is not scaled by density.
        root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negativeBtn = createButton(context, 0xFF666666, padding);
        positiveBtn = createButton(context, context.getResources().getColor(R.color.them_red1), padding);
        buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(0xFFDDDDDD);
        buttonDivider.setVisibility(View.GONE);
        // Zero width with weight 1 splits the row evenly. A GONE button takes no share, so a
        // single button spans the whole row.
        buttons.addView(negativeBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // The divider is 1 px wide and stretched to the row's height.
        buttons.addView(buttonDivider, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        buttons.addView(positiveBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        setContentView(root);
    }

    private TextView createButton(Context context, int textColor, int padding) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(textColor);
        button.setTextSize(16);
        // The vertical padding is three quarters of the 16 dp base: a 32 px base at density 2
        // gives 24 px.
        button.setPadding(0, padding * 3 / 4, 0, padding * 3 / 4);
        StateListDrawable states = new StateListDrawable();
        // The pressed state is added first because a StateListDrawable uses the first entry that
        // matches, and the empty state set matches every state.
        states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xFFE0E0E0));
        states.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
        button.setBackgroundDrawable(states);
        button.setClickable(true);
        button.setVisibility(View.GONE);
        return button;
    }

    /**
     * Puts view into the content area, with padding in px on every side.
     */
    public void setContent(View view, int padding) {
        contentContainer.removeAllViews();
        // Earlier content is removed first, so calling setContent again replaces the content
        // instead of stacking it.
        contentContainer.setPadding(padding, padding, padding, padding);
        contentContainer.addView(view);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleTv.setText(title);
        titleTv.setVisibility(View.VISIBLE);
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        setButton(positiveBtn, text, listener, DialogInterface.BUTTON_POSITIVE);
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        setButton(negativeBtn, text, listener, DialogInterface.BUTTON_NEGATIVE);
    }

    private void setButton(TextView button, String text, final DialogInterface.OnClickListener listener, final int which) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss is not called after the listener, so a listener that wants the dialog
                // closed must dismiss it itself.
                if (listener != null) {
                    listener.onClick(CommonDialog.this, which);
                } else {
                    dismiss();
                }
            }
        });
        // This is checked after each setter; nothing here hides the divider again, since no path
        // sets a button back to GONE.
        if (positiveBtn.getVisibility() == View.VISIBLE && negativeBtn.getVisibility() == View.VISIBLE) {
            buttonDivider.setVisibility(View.VISIBLE);
        }
    }
}
