/*
 * Mirrors an opt-out change into the settings. It commits the inverse as ENABLE_ANALYTICS in the
 * given preferences, then sets the checkbox to match, so opting out leaves it unchecked.
 */
package com.mivorio.dev84512.app161077;

import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;

final class PrefsAnalyticsListener implements OptOutListener {

    PrefsAnalyticsListener(SharedPreferences prefs, 
                                    CheckBoxPreference checkBox) {
        this.prefs = prefs;
        this.checkBox = checkBox;
    }

    public final void onSettingChanged(final boolean optedOut) {
        final boolean enabled = !optedOut;
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ENABLE_ANALYTICS", enabled);
        editor.commit();
        checkBox.setChecked(enabled);
    }
    
    
    final SharedPreferences prefs;
    final CheckBoxPreference checkBox;
}
