/*
 * Reads the status bar height from the platform dimension resource and sets the window's status
 * bar colour.
 */
package com.dalmenex.utils;

import android.app.Activity;
import android.content.Context;

public class StatusBarUtils {
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Gives 0 when the platform has no such resource.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
