// Stands in for SHARE_MEDIA of the Umeng share SDK: the share and sign-in platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Umeng's SHARE_MEDIA has many more platforms than these five.
     */
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
