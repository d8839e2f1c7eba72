/*
 * Clears the app's badge only by cancelling every notification the app has posted, using the
 * application instance so callers need no context.
 */
package com.privevik.plastic.android.utils;

import androidx.core.app.NotificationManagerCompat;

import com.privevik.plastic.android.base.BaseApplication2;

public class AppBadgeUtil {

    public static void clearNum() {
        NotificationManagerCompat.from(BaseApplication2.getInstance()).cancelAll();
    }
}
