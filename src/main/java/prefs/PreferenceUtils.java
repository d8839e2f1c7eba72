/*
 * Stores one string under a key in the named private preferences file; apply() writes to disk in
 * the background and returns at once.
 */
package prefs;

import android.content.Context;

public class PreferenceUtils {
    public static void putString(Context context, String name, String key, String value) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
