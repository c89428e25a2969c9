/*
 * Stand-in for Google Analytics v3 (outside code): reports an uncaught
 * exception through a tracker and hands it on to the previous handler.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public final class s implements Thread.UncaughtExceptionHandler {
    private final bn tracker;
    private final v serviceManager;
    private final Thread.UncaughtExceptionHandler previous;
    private final Context context;

    public s(bn tracker, v serviceManager, Thread.UncaughtExceptionHandler previous, Context context) {
        this.tracker = tracker;
        this.serviceManager = serviceManager;
        this.previous = previous;
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        tracker.a(ex.getClass().getName() + " (@" + thread.getName() + ")", true);
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
