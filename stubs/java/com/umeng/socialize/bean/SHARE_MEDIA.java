/* Plain stand-in for the UMeng share SDK's SHARE_MEDIA (the share service is not rebuilt): the platforms the app names. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
