// Plain stand-in for Umeng's UMWeb, written for this project: not the real SDK.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) {
        this.url = url;
    }
}
