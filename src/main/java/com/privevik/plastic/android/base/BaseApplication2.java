/*
 * Keeps a process-wide stack of open activities so code anywhere can get the newest one, close one
 * by instance or by class, or close all of them to leave the app. The stack is a public static
 * field shared by every caller, and the application instance is recorded in onCreate.
 */
package com.privevik.plastic.android.base;

import android.app.Activity;
import android.app.Application;

import java.util.Stack;

/**
 *
 * 添加Activity管理,用于退出程序
 *
 */
public class BaseApplication2 extends Application {

    private static BaseApplication2 instance;
    public static Stack<Activity> activityStack = new Stack<Activity>();
    private final String appName = "XApplication";


    /*--
     * 将指定Activity推送到activityStack末尾
     * @param activity
     *--*/
    public static void pushActivity(Activity activity) {
        // An activity already on the stack is not pushed again.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /*--
     *
     * 获取最后一个Activity
     *
     *--*/
    public static Activity currentActivity() {
        Activity activity = null;
        if (activityStack != null && !activityStack.isEmpty()) {
            // The last pushed activity is the current one; an empty stack gives null.
            activity = activityStack.lastElement();
            if (activity != null) {
                return activity;
            }
        }
        return activity;
    }

    /*--
     *
     *  结束所有Activity
     *
     *--*/
    public static void finishAllActivities() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
        // Cleared only after every entry has been finished, so no finished activity stays
        // referenced here.
        activityStack.clear();
    }

    /*--
     *
     * 结束指定的Activity
     *
     * @param activity
     *--*/
    public static void finishActivity(Activity activity) {
        if (activity != null) {
            if (activityStack.contains(activity)) {
                activityStack.remove(activity);
            }
            activity.finish();
        }
    }

    /*--
     *
     *  结束指定类名的Activity
     *
     * @param cls
     *--*/
    @SuppressWarnings("rawtypes")
    public static void finishActivityByClass(Class<?> cls) {
        Activity activity = null;
        // The loop does not stop at a match, so the last pushed instance of the class is the one
        // finished; with no match null is passed on and nothing happens.
        for (Activity item : activityStack) {
            Class clz = item.getClass();
            if (clz.equals(cls)) {
                activity = item;
            }
        }
        finishActivity(activity);
    }

    /*--
     *
     * 构造方法，获取Application实例
     *
     *--*/
    public BaseApplication2() {
    }

    public static BaseApplication2 getInstance() {
        if (null == instance) {
            instance = new BaseApplication2();
        }
        return instance;
    }

    private int counter = 0;

    public void onCreate() {
        super.onCreate();
        instance = this;

    }





}
