/*
 * Shrinks one image file for upload. It decodes the image scaled to fit 1920 px per side, turns it
 * upright by its stored rotation, re-encodes it under about 200 KB and hands the new cache file to
 * the listener. Everything runs synchronously on the caller's thread, and when decoding fails the
 * listener receives the original file instead.
 */
package com.privevik.plastic.android.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ImageUtils;

import java.io.File;

public class ImgCompress {
    /**
     * 200 * 1024 = 204,800 bytes, the ceiling passed to compressByQuality.
     */
    private static final long MAX_BYTES = 200 * 1024;
    private static final int MAX_SIDE = 1920;

    public interface OnCompressListener {
        void onCompressed(File file);
    }

    private final Context context;
    private final String path;
    private final OnCompressListener listener;

    public ImgCompress(Context context, String path, OnCompressListener listener) {
        this.context = context;
        this.path = path;
        this.listener = listener;
    }

    public void imageZips() {
        Bitmap bitmap = ImageUtils.getBitmap(path, MAX_SIDE, MAX_SIDE);
        if (bitmap == null) {
            listener.onCompressed(new File(path));
            return;
        }
        int degree = ImageUtils.getRotateDegree(path);
        // Only a positive degree rotates; the pivot is the centre, and true recycles the
        // pre-rotation bitmap.
        if (degree > 0) {
            bitmap = ImageUtils.rotate(bitmap, degree, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, true);
        }
        // Files are named zip_ plus the current milliseconds in the app cache directory; nothing
        // here deletes them.
        File file = new File(context.getCacheDir(), "zip_" + System.currentTimeMillis() + ".jpg");
        // compressByQuality lowers the JPEG quality until the bytes fit under MAX_BYTES, and true
        // recycles the bitmap after encoding.
        FileIOUtils.writeFileFromBytesByStream(file, ImageUtils.compressByQuality(bitmap, MAX_BYTES, true));
        listener.onCompressed(file);
    }
}
