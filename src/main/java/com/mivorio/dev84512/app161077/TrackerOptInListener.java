/*
 * Saves each opt-out change as the inverse ENABLE_ANALYTICS preference through the
 * AnalyticsTracker singleton.
 */
package com.mivorio.dev84512.app161077;

final class TrackerOptInListener implements OptOutListener {

    TrackerOptInListener(AnalyticsTracker impl) {
        this.owner = impl;
    }

    public final void onSettingChanged(boolean optOut) {
        AnalyticsTracker.getInstance().saveAnalyticsPref(!optOut);
    }


    final AnalyticsTracker owner;
}
