/*
 * Caches the most recent IP-based RegionSimple as Gson JSON under the "LastIpLocation" preference
 * key. Each save stamps the object with the current time, and validLastIpLocation uses that stamp
 * to delete the entry once it is more than a day old.
 */
package com.privevik.plastic.android.utils;

import com.google.gson.Gson;
import com.dalmenex.utils.StringUtils;
import com.privevik.plastic.android.bean.RegionSimple;

import java.util.Date;

public class LocationCacheUtil {
    public static RegionSimple getLastIpLocation() {
        String str = PreferencesUtil.getDataString("LastIpLocation");
        if (StringUtils.isNotEmpty(str)) {
            return new Gson().fromJson(str, RegionSimple.class);
        } else {
            return null;
        }
    }

    public static void setLastIpLocation(RegionSimple regionSimple) {
        // This stamps the caller's own object with the current epoch milliseconds before it is
        // serialized, so the passed instance is changed too.
        regionSimple.setCreateTime(new Date().getTime());
        PreferencesUtil.setDataString("LastIpLocation", new Gson().toJson(regionSimple));
    }

    public static void validLastIpLocation() {
        RegionSimple regionSimple = getLastIpLocation();
        if (regionSimple != null) {
            // cached location expires after one day
            if (regionSimple.getCreateTime() == null || regionSimple.getCreateTime() < new Date().getTime() - 1000 * 60 * 60 * 24) {
                PreferencesUtil.removeDataString("LastIpLocation");
            }
        }
    }
}
