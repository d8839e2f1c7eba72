/*
 * Shows short toasts through the application instance so callers need no Activity; as with any
 * Toast, call these from a thread with a Looper.
 */
package com.privevik.plastic.android.utils;

import android.widget.Toast;

import com.privevik.plastic.android.base.BaseApplication2;

public class UiUtils {

    public static void makeText(String text) {
        Toast.makeText(BaseApplication2.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void makeText(int resId) {
        Toast.makeText(BaseApplication2.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }
}
