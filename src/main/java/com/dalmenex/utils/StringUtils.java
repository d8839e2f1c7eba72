/*
 * Collection of null-tolerant text checks, display formatting for prices, counts and dates, and a
 * click debounce shared by all callers. It also parses text lists and wraps dialing, the
 * clipboard, toasts and logging in one-line calls.
 */
package com.dalmenex.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class StringUtils {
    private static final String TAG = "StringUtils";
    /**
     * One static timestamp for every caller, so a tap on any control within 500 ms of a tap
     * anywhere else counts as fast.
     */
    private static long lastClickTime;

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isNotBlank(String s) {
        return s != null && !s.trim().isEmpty();
    }

    public static boolean hasValue(Object o) {
        return o != null;
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isMobile(String s) {
        // Eleven digits starting with 1; any other character fails.
        return s != null && s.matches("1\\d{10}");
    }

    /** True when called again within 500 ms of the previous call. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // The very first call compares against 0 and so is not fast.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    /** Prices and amounts are stored in thousandths: 12500 is "12.5". */
    public static String formatPrice(Long value) {
        // valueOf(100000, 3) is 100.000, and stripTrailingZeros leaves 1E+2, which toPlainString
        // prints as 100.
        return value == null ? "" : BigDecimal.valueOf(value, 3).stripTrailingZeros().toPlainString();
    }

    public static Long floatToLong(float value) {
        // Rounds half up to the nearest whole number.
        return (long) Math.round(value);
    }

    public static String formatQuantity(Long value) {
        return value == null ? "" : String.valueOf(value);
    }

    public static String formatCount(Integer n) {
        if (n == null) return "0";
        // From 10000 up, the count is shown with one decimal in units of 万, so 12345 gives 1.2万;
        // below that, the plain number is shown.
        return n >= 10000 ? String.format(Locale.CHINA, "%.1f万", n / 10000f) : String.valueOf(n);
    }

    public static String formatDate(Long millis) {
        return DateUtils.formatDate(millis);
    }

    public static String formatTime(Long millis) {
        return DateUtils.formatTime(millis);
    }

    /** Parses the birthday text, e.g. 1988年03月07日. */
    public static Date parseDate(String s) {
        try {
            return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    public static long daysBetween(long from, long to) {
        // Whole days, truncated toward zero; the result is negative when to comes before from.
        return (to - from) / 86400000L;
    }

    /** A JSON array of strings, e.g. photo urls, or a comma-separated list. */
    public static ArrayList<String> toStringList(String s) {
        // Text starting with [ is parsed by Gson as a string array. Other text is split on commas
        // with spaces kept, so "a, b," yields "a" and " b", and the trailing empty part is
        // dropped.
        if (!isEmpty(s) && s.trim().startsWith("[")) return new com.google.gson.Gson().fromJson(s, new com.google.gson.reflect.TypeToken<ArrayList<String>>() {}.getType());
        return isEmpty(s) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(s.split(",")));
    }

    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void report(String msg) {
        Log.e(TAG, msg);
    }
}
