// Stands in for PreferenceHelper of the KJFrame library: values kept in a named SharedPreferences file.
package org.kymjs.kjframe.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    private static SharedPreferences preferences(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /** Writing null removes the key. */
    public static void write(Context context, String fileName, String key, String value) {
        preferences(context, fileName).edit().putString(key, value).apply();
    }

    public static void write(Context context, String fileName, String key, boolean value) {
        preferences(context, fileName).edit().putBoolean(key, value).apply();
    }

    public static void write(Context context, String fileName, String key, int value) {
        preferences(context, fileName).edit().putInt(key, value).apply();
    }

    /** Returns null for an absent key. */
    public static String readString(Context context, String fileName, String key) {
        return readString(context, fileName, key, null);
    }

    public static String readString(Context context, String fileName, String key, String defValue) {
        return preferences(context, fileName).getString(key, defValue);
    }

    /** Returns false for an absent key. */
    public static boolean readBoolean(Context context, String fileName, String key) {
        return preferences(context, fileName).getBoolean(key, false);
    }

    /** Returns 0 for an absent key. */
    public static int readInt(Context context, String fileName, String key) {
        return preferences(context, fileName).getInt(key, 0);
    }

    public static void remove(Context context, String fileName, String key) {
        preferences(context, fileName).edit().remove(key).apply();
    }

    /** Removes every key of the file. */
    public static void clean(Context context, String fileName) {
        preferences(context, fileName).edit().clear().apply();
    }
}
