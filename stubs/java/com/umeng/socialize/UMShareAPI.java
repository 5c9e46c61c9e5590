// Stands in for UMShareAPI of the Umeng share SDK: no platform app is reachable, so sign-in always fails.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static UMShareAPI instance;

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Reports to listener that the platform sign-in could not be made. */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onError(platform, 0, new IllegalStateException(platform + " sign-in is not available"));
    }

    /**
     * Always false in this stub; Umeng's UMShareAPI tells whether the platform's app is installed.
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    /** Reports to listener that the platform's user data could not be read. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onError(platform, 0, new IllegalStateException(platform + " sign-in is not available"));
    }

    /** No platform screen is ever started, so no result belongs here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
