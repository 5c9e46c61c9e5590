/*
 * Inherits all share-callback behaviour unchanged from the library's activity.
 */
package com.cb.target.wxapi;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
