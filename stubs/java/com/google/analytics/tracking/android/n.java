/*
 * Stand-in for Google Analytics v3 (outside code): the easy tracker that
 * starts and stops a session with each activity.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public final class n {
    private static final n instance = new n();
    private static bn tracker;

    public static n a() {
        return instance;
    }

    public static bn b() {
        return tracker;
    }

    public void a(Context ctx) {
        tracker = ap.a(ctx).a(ctx.getPackageName());
    }

    public void a(Activity activity) {
        a((Context) activity);
        tracker.session("start", activity.getClass().getName());
    }

    public void b(Activity activity) {
        tracker.session("end", activity.getClass().getName());
    }
}
