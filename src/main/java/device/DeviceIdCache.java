/*
 * Keeps a device ID in a static volatile field. saveId writes a non-empty ID to preferences and to
 * memory under the class lock. getId returns only the in-memory value, which is empty until saveId
 * runs. resolveId replaces an empty or fixed placeholder raw ID with the provider's fallback,
 * treating a fallback containing "?" as empty.
 */
package device;

import android.content.Context;

import prefs.PreferenceUtils;

import com.dalmenex.utils.StringUtils;

public class DeviceIdCache {

    private static final String PREF_NAME = "xxxwww_v2";

    private static final String PREF_KEY = "umidtk";

    private static volatile String cachedId = "";

    private static volatile boolean loaded = false;

    private static synchronized void saveId(Context context, String id) {
        // Empty IDs are skipped, so neither the stored value nor the cached one is replaced with
        // nothing.
        if (StringUtils.isNotEmpty(id)) {
            PreferenceUtils.putString(context, PREF_NAME, PREF_KEY,id);
            cachedId = id;
        }
    }

    public static synchronized String getId(Context context) {
        return cachedId;
    }

    public static String getIdForSlot(Context context, int slot) {
        return "";
    }

    private static String resolveId(Context context, String raw) {
        if (StringUtils.isEmpty(raw) || StringUtils.isEqual(raw, "000000000000000000000000")) {
            String fallback = DeviceIdProvider.getFallbackId(context);
            if (fallback != null && fallback.contains("?")) {
                fallback = "";
            }
            return !StringUtils.isEmpty(fallback) ? fallback : "";
        }
        return raw;
    }
}
