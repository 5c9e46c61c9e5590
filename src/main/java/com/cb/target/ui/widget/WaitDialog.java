/*
 * A small progress dialog built in code: a white rounded row with a spinner and a message line.
 * The message can be set from a string or from a string resource id.
 */
package com.cb.target.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 等待对话框：转圈加一行提示文字，点外面不消失
 */
public class WaitDialog extends Dialog {

    private TextView waiting_tv;

    public WaitDialog(Context context) {
        super(context);
        // This is requested before setContentView below, as Dialog requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clears the theme's window background so only the rounded card shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackgroundDrawable(bg);

        root.addView(new ProgressBar(context));
        waiting_tv = new TextView(context);
        waiting_tv.setTextColor(0xFF333333);
        // Only the left padding is set, which spaces the text 20 dp from the spinner.
        waiting_tv.setPadding(padding, 0, 0, 0);
        root.addView(waiting_tv);

        setContentView(root);
        // Only outside touches are blocked; setCancelable is left at its default, so the back key
        // still cancels the dialog.
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        waiting_tv.setText(message);
    }

    public void setMessage(int resId) {
        waiting_tv.setText(resId);
    }
}
