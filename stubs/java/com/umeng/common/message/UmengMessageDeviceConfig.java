// Stands in for UmengMessageDeviceConfig of the Umeng push SDK: device facts for push status text.
package com.umeng.common.message;

import android.content.Context;

public class UmengMessageDeviceConfig {

    public static String getAppVersionCode(Context context) {
        return "";
    }

    public static String getAppVersionName(Context context) {
        return "";
    }
}
