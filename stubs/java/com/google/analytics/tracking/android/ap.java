/*
 * Stand-in for Google Analytics v3 (outside code): the analytics service.
 * Keeps the app opt-out flag, answers opt-out requests with it, hands out
 * trackers and keeps the hits they send while the app is not opted out.
 */
package com.google.analytics.tracking.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ap {
    private static ap instance;

    private final Context app;
    private final SharedPreferences prefs;
    private final HashMap<String, bn> trackers = new HashMap<String, bn>();

    /** The hits sent, as "type:fields", oldest first. */
    public final List<String> hits = new ArrayList<String>();

    private ap(Context ctx) {
        app = ctx.getApplicationContext();
        prefs = app.getSharedPreferences("google_analytics", Context.MODE_PRIVATE);
    }

    public static synchronized ap a(Context ctx) {
        if (instance == null || instance.app != ctx.getApplicationContext()) {
            instance = new ap(ctx);
        }
        return instance;
    }

    public synchronized bn a(String trackingId) {
        bn tracker = trackers.get(trackingId);
        if (tracker == null) {
            tracker = new bn(this, trackingId);
            trackers.put(trackingId, tracker);
        }
        return tracker;
    }

    /** Answers the callback with the opt-out flag. */
    public void a(as callback) {
        callback.a(c());
    }

    /** Sets the opt-out flag. */
    public void b(boolean optOut) {
        prefs.edit().putBoolean("app_optout", optOut).commit();
    }

    public boolean c() {
        return prefs.getBoolean("app_optout", false);
    }

    synchronized void send(String hit) {
        if (!c()) {
            hits.add(hit);
        }
    }
}
