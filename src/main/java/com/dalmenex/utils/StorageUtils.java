/*
 * Storage helpers: a shared-storage mount check, the cache folder, and the app picture folder that
 * FileUtils writes camera images into.
 */
package com.dalmenex.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {
    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getCacheDirectory(Context context) {
        return context.getCacheDir();
    }

    /** The app's picture directory, created when missing. */
    public static String getImageDirPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir gives null when shared storage is unavailable, so internal storage
        // is used then; mkdirs creates the folder on first use.
        if (dir == null) dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getFilePath(File file) {
        return file.getAbsolutePath();
    }
}
