/*
 * Process-wide wrapper reached through getInstance() that keeps the library instance and one
 * tracker, both set up by the first initialize call given a non-null context. Tracking calls are
 * dropped while the tracker is null or the static enabled flag is false. setOptOut pushes an
 * opt-out value into the library. setOptOutListener wraps a listener in OptOutCallbackAdapter and
 * hands it to the library, and the default listener saves changes into AdHelper's preference.
 */
package com.mivorio.dev84512.app161077;

import android.content.Context;

public final class AnalyticsTracker {
    private Context appContext;
    
    AnalyticsTracker() {

    }

    public final static AnalyticsTracker getInstance() {
        return TrackerHolder.INSTANCE;
    }

    public final void initialize(final Context ctx) {
        // True while no application context has been stored yet; it gates the one-time setup
        // below.
        boolean dflt = this.appContext == null;
        final String id = "UA-00000000-0";
        final String ver = "3.0.9";

        if(ctx != null && enabled) {
            this.appContext = ctx.getApplicationContext();
            this.analytics = com.google.analytics.tracking.android.ap.a(ctx);
            this.tracker = this.analytics.a(id);
            this.tracker.a(true);
            this.tracker.b(ver);
        }

        // Runs once: a successful setup stores appContext, so later calls see dflt as false. The
        // previous default uncaught-exception handler is handed to the replacement handler.
        if(dflt && this.tracker != null) {
            setOptOutListener(new TrackerOptInListener(this));
            com.google.analytics.tracking.android.v.a().a(300);
            final com.google.analytics.tracking.android.v sm =
                com.google.analytics.tracking.android.v.a();
            final Thread.UncaughtExceptionHandler defaultHandler= 
                Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(
                        new com.google.analytics.tracking.android.s(  tracker, sm, 
                                            defaultHandler, appContext));
                //Do it only once the first time its initialized
        }
    }

    /**
     * Listens for opt out changes
     */
    public final void setOptOutListener(final OptOutListener l) {
        if(analytics != null) {
            analytics.a(new OptOutCallbackAdapter(this, l));
        }
    }

    public final void trackView(final String screenName) {
        if(tracker != null && enabled) {
            tracker.c(screenName);
        }
    }

    public final void trackEvent(String category, String action,
                                    String label, Long value) {
        if(tracker != null && enabled) {
            if(label == null) {
                label = "com.mivorio.dev84512.app161077";
            }
            tracker.a(category, action, label, value);
        }
    }

    public final void setOptOut(final boolean optOut) {
        if(analytics != null) {
            analytics.b(optOut);
        }
    }

    public final void trackDefault() {
        trackEvent("", "", "", 0L);
    }

    public final void saveAnalyticsPref(final boolean enabled) {
        AdHelper.setAnalyticsEnabled(appContext, enabled);
    }

    private com.google.analytics.tracking.android.bn tracker;
    private com.google.analytics.tracking.android.ap analytics;

    private static boolean enabled = true;
}
