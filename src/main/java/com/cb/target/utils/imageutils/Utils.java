/*
 * Reads the play_mode key from the default shared preferences of the context held in
 * Global.mContext, which must be set before the first call.
 */
package com.cb.target.utils.imageutils;

import android.preference.PreferenceManager;

import com.cb.target.service.AudioPlayService;
import com.cb.target.utils.utils.Global;

/**
 * 播放设置工具类
 */
public class Utils {

    /**
     * The play mode AudioPlayService saved last, ordered play by default.
     */
    public static int getPlayMode() {
        return PreferenceManager.getDefaultSharedPreferences(Global.mContext)
                .getInt("play_mode", AudioPlayService.PLAY_MODE_ORDERED);
    }
}
