// Stands in for WBShareCallBackActivity of the Umeng share SDK: the Weibo share callback screen.
package com.umeng.socialize.media;

import android.app.Activity;

/**
 * Handles nothing in this stub; Umeng's takes the Weibo share result.
 */
public class WBShareCallBackActivity extends Activity {
}
