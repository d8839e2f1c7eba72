// Plain stand-in for JCore's JCollectionAuth, written for this project: not the real SDK.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    private static boolean auth;

    public static void setAuth(Context context, boolean enable) {
        // Only stores the flag, while JCore's setAuth grants or withholds the SDK's data
        // collection.
        auth = enable;
    }
}
