/*
 * Forwards each a(boolean) call unchanged to the wrapped OptOutListener, so that listener must not
 * be null.
 */
package com.mivorio.dev84512.app161077;

final class OptOutCallbackAdapter implements com.google.analytics.tracking.android.as {


    OptOutCallbackAdapter(AnalyticsTracker tracker, OptOutListener listener) {
        this.owner = tracker;
        this.listener = listener;
    }

    @Override
    public final void a(final boolean optOut) {
        this.listener.onSettingChanged(optOut);
    }

    final AnalyticsTracker owner;
    final OptOutListener listener;
}
