// Plain stand-in for JPush's JPushInterface, written for this project: not the real SDK.
// Init, stop and the alias are kept in memory; nothing is sent anywhere.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean started;
    private static String alias;

    /**
     * Does nothing here; JPush's setDebugMode turns on the SDK's debug logging.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        started = true;
    }

    public static void stopPush(Context context) {
        started = false;
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }
}
