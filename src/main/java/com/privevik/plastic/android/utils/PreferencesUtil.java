/*
 * Wraps one app-private SharedPreferences file named "RURU_APP", looked up through the
 * BaseApplication2 instance on every call. It has fixed keys for the token, admin token and user
 * info, plus generic string and boolean accessors by key. Writes use apply, which updates memory
 * at once and saves to disk in the background. Removals use commit, which writes synchronously and
 * returns whether the write succeeded.
 */
package com.privevik.plastic.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.privevik.plastic.android.base.BaseApplication2;

/**
 * Sharepreferences 缓存
 */
public class PreferencesUtil {
    /**
     * Changing this name points every accessor at a different file, so values stored earlier would
     * no longer be read.
     */
    private static final String PREFERENCES_NAME = "RURU_APP";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_ADMIN_TOKEN = "adminToken";
    private static final String KEY_USER_INFO = "userInfo";

    public static String getAdminToken() {
        // A missing admin token or token reads as "", while getDataString and getUserInfo return
        // null for a missing key, so callers must test the matching empty case.
        return getDefaultSharedPreferences().getString(KEY_ADMIN_TOKEN, "");
    }

    public static boolean getDataBoolean(String key) {
        // A missing key reads as false.
        return getDefaultSharedPreferences().getBoolean(key, false);
    }

    public static String getDataString(String key) {
        return getDefaultSharedPreferences().getString(key, null);
    }

    private static SharedPreferences getDefaultSharedPreferences() {
        return BaseApplication2.getInstance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getToken() {
        return getDefaultSharedPreferences().getString(KEY_TOKEN, "");
    }

    public static String getUserInfo() {
        return getDefaultSharedPreferences().getString(KEY_USER_INFO, null);
    }

    public static boolean removeAdminToken() {
        return getDefaultSharedPreferences()
                .edit()
                .remove(KEY_ADMIN_TOKEN)
                .commit();
    }

    public static boolean removeDataString(String key) {
        return getDefaultSharedPreferences()
                .edit()
                .remove(key)
                .commit();
    }

    public static boolean removeToken() {
        return getDefaultSharedPreferences()
                .edit()
                .remove(KEY_TOKEN)
                .commit();
    }

    public static boolean removeUserInfo() {
        return getDefaultSharedPreferences()
                .edit()
                .remove(KEY_USER_INFO)
                .commit();
    }

    public static void setAdminToken(String token) {
        // A null token is stored as "", so getAdminToken after this call returns "" rather than
        // null.
        getDefaultSharedPreferences().edit().putString(KEY_ADMIN_TOKEN, token != null ? token : "").apply();
    }

    public static void setDataBoolean(String key, boolean value) {
        getDefaultSharedPreferences().edit().putBoolean(key, value).apply();
    }

    public static void setDataString(String key, String value) {
        // Passing a null value removes the key, as SharedPreferences putString does for null, so a
        // later getDataString returns null.
        getDefaultSharedPreferences().edit().putString(key, value).apply();
    }

    public static void setToken(String token) {
        // A null token is stored as "", so getToken after this call returns "".
        getDefaultSharedPreferences().edit().putString(KEY_TOKEN, token != null ? token : "").apply();
    }

    public static void setUserInfo(String userInfo) {
        getDefaultSharedPreferences().edit().putString(KEY_USER_INFO, userInfo).apply();
    }

}
