// Plain stand-in for Umeng's PlatformConfig, written for this project: not the real SDK.
package com.umeng.socialize;

public class PlatformConfig {
    /**
     * Both arguments are ignored, unlike Umeng's, which stores the WeChat app keys.
     */
    public static void setWeixin(String id, String secret) {
    }
}
