// Plain stand-in for Umeng's UMImage, written for this project: not the real SDK.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends BaseMediaObject {
    public UMImage(Context context, String url) {
        this.url = url;
    }
}
