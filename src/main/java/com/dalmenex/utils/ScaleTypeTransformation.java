/*
 * Glide bitmap transformation that picks centre-crop or fit-centre from an image-viewer ScaleType.
 * Equality, hash and disk key all include the scale type, so results of the two modes are cached
 * apart.
 */
package com.dalmenex.utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

import it.liuting.imagetrans.ScaleType;

/** Glide transformation that scales like the given ScaleType: centre-crop, else fit-centre. */
public class ScaleTypeTransformation extends BitmapTransformation {
    private final ScaleType scaleType;

    public ScaleTypeTransformation(Context context, ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap bitmap, int width, int height) {
        // Any value other than CENTER_CROP, null included, fits the whole bitmap inside width by
        // height.
        return scaleType == ScaleType.CENTER_CROP
                ? TransformationUtils.centerCrop(pool, bitmap, width, height)
                : TransformationUtils.fitCenter(pool, bitmap, width, height);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ScaleTypeTransformation && ((ScaleTypeTransformation) o).scaleType == scaleType;
    }

    @Override
    public int hashCode() {
        // String.valueOf keeps a null scaleType from throwing.
        return getClass().getName().hashCode() + String.valueOf(scaleType).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest digest) {
        // The disk cache key is the class name plus the scale type, encoded with the Key charset
        // constant.
        digest.update((getClass().getName() + scaleType).getBytes(CHARSET));
    }
}
