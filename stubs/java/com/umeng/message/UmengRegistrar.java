// Stands in for UmengRegistrar of the Umeng push SDK: this device is never registered for push.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    /** Returns "" as no device token exists. */
    public static String getRegistrationId(Context context) {
        return "";
    }
}
