/*
 * Holds the single AnalyticsTracker, created when this class is first loaded.
 */
package com.mivorio.dev84512.app161077;

final class TrackerHolder {
    public static final AnalyticsTracker INSTANCE = new AnalyticsTracker();
}
