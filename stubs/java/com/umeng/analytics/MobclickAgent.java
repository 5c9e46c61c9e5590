// Stands in for MobclickAgent of the Umeng analytics SDK: reports nothing.
package com.umeng.analytics;

import android.content.Context;

/**
 * All eight methods are empty here, so nothing is recorded or sent, unlike the Umeng SDK, which
 * tracks these pages, sessions and sign-ins for its analytics service.
 */
public class MobclickAgent {

    public static void setDebugMode(boolean debug) {
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onProfileSignIn(String id) {
    }

    public static void onProfileSignOff() {
    }
}
