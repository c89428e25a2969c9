/*
 * Stand-in for Google Analytics v3 (outside code): a tracker. Sends its hits
 * to the analytics service, which keeps them while not opted out.
 */
package com.google.analytics.tracking.android;

public final class bn {
    private final ap analytics;
    private final String trackingId;
    private String appVersion = "";

    bn(ap analytics, String trackingId) {
        this.analytics = analytics;
        this.trackingId = trackingId;
    }

    /** Anonymizes the IP address of the hits. */
    public void a(boolean anonymize) {
    }

    /** Sets the app version sent with the hits. */
    public void b(String version) {
        appVersion = version;
    }

    /** Sends a view. */
    public void c(String screenName) {
        analytics.send("view:" + screenName);
    }

    /** Sends an event. */
    public void a(String category, String action, String label, Long value) {
        analytics.send("event:" + category + "/" + action + "/" + label + "/" + value);
    }

    /** Sends an exception. */
    public void a(String description, boolean fatal) {
        analytics.send("exception:" + description + "/" + fatal);
    }

    void session(String control, String screenName) {
        analytics.send("session_" + control + ":" + screenName);
    }
}
