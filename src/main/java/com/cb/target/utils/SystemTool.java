/*
 * Static helpers over Android system services: whether the network is connected, hiding the soft
 * keyboard, and the app's own version code.
 */
package com.cb.target.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 系统工具类
 */
public class SystemTool {

    /**
     * 是否有可用网络
     */
    public static boolean checkNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, so a null result
        // means offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyBoard(Activity aty) {
        // The keyboard is closed through the focused view's window token; when nothing has focus
        // there is nothing to hide.
        View focus = aty.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) aty
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 当前应用的versionCode，读取失败时为0
     */
    public static int getAppVersionCode(Context context) {
        try {
            // The app looks up its own package with flag 0, which asks for no extra data; 0 is
            // returned in place of a version when the lookup fails.
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
