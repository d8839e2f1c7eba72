/*
 * Creates new empty image and video files under app-specific media folders. Each name is the
 * current time plus createTempFile's random part, so repeated calls get distinct files.
 */
package com.dalmenex.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/** Creates the files that the camera writes into. */
public class FileUtils {
    public static File createImageFile(Context context) throws IOException {
        return File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", new File(StorageUtils.getImageDirPath(context)));
    }

    public static File createVideoFile(Context context) throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // Falls back to the internal files area when external storage gives no folder.
        if (dir == null) dir = new File(context.getFilesDir(), Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        return File.createTempFile("VID_" + System.currentTimeMillis(), ".mp4", dir);
    }
}
