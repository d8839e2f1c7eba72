/*
 * A singleton that keeps the logged-in user's data in PreferencesUtil. The UserResponse is stored
 * as Gson JSON under the user-info key, next to separate token and admin-token strings. getUser
 * rebuilds the object from JSON on each call and returns null when nothing is stored. removeUser
 * clears all three entries.
 */
package com.privevik.plastic.android.utils;

import com.google.gson.Gson;
import com.privevik.plastic.android.bean.UserResponse;

public class UserManager {
    /**
     * 在SharedPreferences中保存登录信息
     */
    public void createUser(UserResponse user) {
        String json = new Gson().toJson(user);
        PreferencesUtil.setUserInfo(json);
    }

    public String getAdminToken() {
        return PreferencesUtil.getAdminToken();
    }

    public String getToken() {
        return PreferencesUtil.getToken();
    }

    /**
     * 返回登录信息
     */
    public UserResponse getUser() {
        String userInfo = PreferencesUtil.getUserInfo();
        // getUserInfo returns null for a missing key. Each call parses a new UserResponse, so
        // changes to the returned object are not saved until createUser is called again.
        if (userInfo == null) {
            return null;
        }
        UserResponse user = new Gson().fromJson(userInfo, UserResponse.class);
        return user;
    }

    // 删除 SharedPreferences 里存的 admin token
    public void removeAdminToken() {
        PreferencesUtil.removeAdminToken();
    }

    /**
     * 删除 SharedPreferences 里存的 token 信息
     */
    public void removeToken() {
        PreferencesUtil.removeToken();
    }

    /**
     * 删除 SharedPreferences 里存的用户信息
     */
    public void removeUser() {
        // This goes through getInstance rather than this, but both refer to the single instance
        // the private constructor allows.
        UserManager.getInstance().removeToken();
        UserManager.getInstance().removeAdminToken();
        PreferencesUtil.removeUserInfo();
    }

    public void setAdminToken(String adminToken) {
        PreferencesUtil.setAdminToken(adminToken);
    }

    public void setToken(String token) {
        PreferencesUtil.setToken(token);
    }

    public static class UserManagerHolder {
        /**
         * The JVM initializes the holder class once, thread-safely, on the first getInstance call,
         * so the instance is created lazily without locking.
         */
        private static final UserManager instance = new UserManager();
    }

    private UserManager() {
    }

    public static UserManager getInstance() {
        return UserManagerHolder.instance;
    }

}
