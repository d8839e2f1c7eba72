/*
 * Shared Handler bound to the main looper, so posted tasks run on the UI thread.
 */
package com.dalmenex.utils;

import android.os.Handler;
import android.os.Looper;

/** Runs tasks on the main thread. */
public class MainHandler extends Handler {
    private static volatile MainHandler instance;

    public MainHandler() {
        super(Looper.getMainLooper());
    }

    public static MainHandler getInstance() {
        // Double-checked locking; the volatile field makes the constructed instance visible to
        // other threads.
        if (instance == null) {
            synchronized (MainHandler.class) {
                if (instance == null) {
                    instance = new MainHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Same as Handler.postDelayed, but with the delay given first.
     */
    public void postDelayed(long delayMillis, Runnable task) {
        postDelayed(task, delayMillis);
    }

    public interface TaskCallback extends Runnable {
        void execute();

        /**
         * Lets a lambda written against execute be posted as a Runnable.
         */
        @Override
        default void run() {
            execute();
        }
    }
}
