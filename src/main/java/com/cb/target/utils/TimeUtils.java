/*
 * Turns a millisecond count into a clock-style string for media positions.
 */
package com.cb.target.utils;

/**
 * 时间格式工具类
 */
public class TimeUtils {

    /**
     * Formats a media duration or position in ms as "mm:ss", or "HH:mm:ss" from one hour on.
     */
    public static String formatTime(long millis) {
        // Only whole seconds count: 3,725,999 ms is 3725 s, which is 1 h, 2 min and 5 s and gives
        // 01:02:05, while 65,000 ms gives 01:05.
        long seconds = millis / 1000;
        long h = seconds / 3600;
        long m = seconds / 60 % 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format("%02d:%02d:%02d", h, m, s);
        }
        return String.format("%02d:%02d", m, s);
    }
}
