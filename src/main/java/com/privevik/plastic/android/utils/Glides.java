/*
 * A singleton of Glide shortcuts; each call starts a load tied to the given context's lifecycle,
 * and the methods differ only in cropping and fallback image.
 */
package com.privevik.plastic.android.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.privevik.plastic.android.R;

public class Glides {
    private static final Glides INSTANCE = new Glides();

    public static Glides getInstance() {
        return INSTANCE;
    }

    /**
     * Plain load by url, or below it by drawable resource id, with no placeholder or error image.
     */
    public void load(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    public void load(Context context, int resId, ImageView view) {
        Glide.with(context).load(resId).into(view);
    }

    public void loadA(Context context, String url, ImageView view) {
        // ic_default_error appears only if the load fails; nothing is shown while it runs.
        Glide.with(context).load(url).error(R.mipmap.ic_default_error).into(view);
    }

    public void loadB(Context context, String url, ImageView view) {
        // Center-crop fills the view and cuts off any edges that don't fit.
        Glide.with(context).load(url).centerCrop().into(view);
    }

    public void loadCC(Context context, String url, ImageView view) {
        // Center-crop, with ic_default_error shown both while loading and on failure.
        Glide.with(context).load(url).centerCrop().placeholder(R.mipmap.ic_default_error).error(R.mipmap.ic_default_error).into(view);
    }
}
