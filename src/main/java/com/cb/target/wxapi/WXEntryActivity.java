/*
 * Adds nothing; callback handling comes entirely from the library's activity.
 */
package com.cb.target.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
