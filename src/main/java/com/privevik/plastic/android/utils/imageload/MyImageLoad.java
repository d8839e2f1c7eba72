/*
 * Connects Glide to the image viewer: each load is a Glide request into a CustomTarget, which
 * passes the finished drawable to the viewer's callback.
 */
package com.privevik.plastic.android.utils.imageload;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import it.liuting.imagetrans.listener.ImageLoad;

/**
 * Loads the big images of the image viewer through Glide.
 */
public class MyImageLoad implements ImageLoad {

    @Override
    public void loadImage(String url, LoadCallback callback, ImageView imageView, String unique) {
        // Glide.with(imageView) ties the request to the lifecycle of the screen holding the view,
        // so it is dropped when that screen is destroyed.
        Glide.with(imageView).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                callback.loadFinish(resource);
            }

            // Nothing to release, since the drawable is only handed to the callback and not kept
            // here.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    @Override
    public boolean isCached(String url) {
        // Always false, so the viewer loads every url through loadImage.
        return false;
    }

    /**
     * Requests are not tracked by url or unique key, so this method has nothing to cancel.
     */
    @Override
    public void cancel(String url, String unique) {
    }
}
