/*
 * Turns the analytics checkbox's new value into the tracker's opt-out flag, where checked means
 * opted in, and returns true so the preference keeps the new value.
 */
package com.mivorio.dev84512.app161077;

import android.preference.Preference;

final class AnalyticsPrefChangeListener 
                        implements Preference.OnPreferenceChangeListener {

    public final boolean onPreferenceChange(final Preference preference, 
                                            final Object newValue) {
        final boolean value = (Boolean) newValue;
        final boolean optOut = !value;
        AnalyticsTracker.getInstance().setOptOut(optOut);
        return true;
    }
}
