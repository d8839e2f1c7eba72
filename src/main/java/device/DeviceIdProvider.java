/*
 * Returns an empty string as the fallback device ID for any context.
 */
package device;

import android.content.Context;

public class DeviceIdProvider {

    public static String getFallbackId(Context context) {
        return "";
    }

}
