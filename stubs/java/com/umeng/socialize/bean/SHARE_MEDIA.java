// Plain stand-in for Umeng's SHARE_MEDIA, written for this project: not the real SDK.
package com.umeng.socialize.bean;

/**
 * Only two platforms here, while Umeng's enum lists many more.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
