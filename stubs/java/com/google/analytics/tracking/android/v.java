/*
 * Stand-in for Google Analytics v3 (outside code): the service manager that
 * keeps the dispatch period.
 */
package com.google.analytics.tracking.android;

public final class v {
    private static final v instance = new v();
    private int dispatchPeriod = 1800;

    public static v a() {
        return instance;
    }

    public void a(int seconds) {
        dispatchPeriod = seconds;
    }
}
