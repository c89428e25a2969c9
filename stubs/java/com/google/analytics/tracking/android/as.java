/*
 * Stand-in for Google Analytics v3 (outside code): the app opt-out callback.
 */
package com.google.analytics.tracking.android;

public interface as {
    void a(boolean optOut);
}
