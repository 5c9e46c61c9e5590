// Stands in for WXCallbackActivity of the Umeng share SDK: the WeChat callback screen.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * Handles nothing in this stub; Umeng's takes WeChat's replies.
 */
public class WXCallbackActivity extends Activity {
}
