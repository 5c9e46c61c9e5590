/*
 * Shows a short toast through the application context, so the toast holds no reference to an
 * activity.
 */
package com.cb.target.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时间的Toast提示
 */
public class MyToast {

    /**
     * Shows a short toast. A null context (a fragment already detached) shows nothing.
     */
    public static void show(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
