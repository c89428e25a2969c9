/*
 * Static front for two analytics back ends. Each tracking call goes to the analytics library when
 * analyticsEnabled is set and to the AnalyticsTracker singleton when trackerEnabled is set, so a
 * call reaches both, one or neither. It stores the user's opt-in under ENABLE_ANALYTICS in the
 * default shared preferences. It also wires the settings checkbox so that the stored value, the
 * checkbox and the tracker's opt-out flag follow each other. Ad and promotion callbacks funnel
 * into trackEvent with fixed category and action strings.
 */
package com.mivorio.dev84512.app161077;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

/**
 * Routes analytics calls to the enabled trackers and stores the analytics
 * opt-in preference.
 */
public final class AdHelper {

    static void stopSession(final Activity activity) {
        if(analyticsEnabled) {
            com.google.analytics.tracking.android.n.a().b(activity);
            
        }
        if(trackerEnabled) {
            AnalyticsTracker.getInstance().trackDefault();
        }
    }

    static void startSession(final Activity activity, final String pageName) {
        if(analyticsEnabled) {
            com.google.analytics.tracking.android.n.a().a(activity);
        }
        if(trackerEnabled) {
            AnalyticsTracker.getInstance().trackView(pageName);
        }
    }

    static void initialize(final Context appContext) {
        if(analyticsEnabled) {
            com.google.analytics.tracking.android.n.a().a(appContext);
        }
        if(trackerEnabled) {
            // Until this runs, AnalyticsTracker has no tracker, and its trackView and trackEvent
            // calls do nothing.
            AnalyticsTracker.getInstance().initialize(appContext);
        }
    }

    static void setAnalyticsEnabled(final Context ctx, final boolean enabled) {
        if(ctx != null) {
            final SharedPreferences prefs = 
                        PreferenceManager.getDefaultSharedPreferences(ctx);
            if(prefs != null) {
                final SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean("ENABLE_ANALYTICS", enabled);
                // commit() writes synchronously before returning, so a later read in the same
                // process sees the new value.
                edit.commit();
            }
        }
    }

    /**
     * Adds the preferences from analytics_prefs.xml and keeps the
     * "ENABLE_ANALYTICS" checkbox in step with the tracker's opt-out state.
     *
     * @param act
     */
    static void addAnalyticsPrefs(final SherlockPreferenceActivity act) {

        // Adds nothing when both back ends are off, so the settings screen then shows no analytics
        // entry.
        if(AdHelper.isEnabled()) {
            act.addPreferencesFromResource(R.xml.analytics_prefs);
            final String key = "ENABLE_ANALYTICS";
            CheckBoxPreference pref = 
                        (CheckBoxPreference)  act.findPreference(key);
            if(pref != null) {
                final SharedPreferences prefs = 
                        PreferenceManager.getDefaultSharedPreferences(act);
                if(prefs != null) {
                    // Opt-out changes on the tracker side are pushed back into the stored
                    // preference and the checkbox; this is skipped when no preferences are
                    // available.
                    AnalyticsTracker.getInstance().setOptOutListener(
                            new PrefsAnalyticsListener(prefs, pref));
                }
                //Now set a prefs changed listener
                pref.setOnPreferenceChangeListener(
                                    new AnalyticsPrefChangeListener());
            }
        }
    }

    static void trackView(String trackerName) {
        if(analyticsEnabled) {
            com.google.analytics.tracking.android.n.a();
            com.google.analytics.tracking.android.n.b().c(trackerName);
        }
    }

    static void trackEvent(String category, String action, String label) {
        if(analyticsEnabled) {
            com.google.analytics.tracking.android.n.a();
            com.google.analytics.tracking.android.n.b().a(category, action, label, null);
        }
        if(trackerEnabled) {
            AnalyticsTracker.getInstance().trackEvent(category, action, 
                                                            label, null);
        }
    }

    static boolean isEnabled() {
        return analyticsEnabled || trackerEnabled;
    }

    /**
     * All three ad events pass a null label, which AnalyticsTracker.trackEvent replaces with the
     * package name.
     */
    static void onAdClicked() {
        final String eventTxt = "Clicked";
        final String groupTxt = "AdMob";
        trackEvent(groupTxt, eventTxt, null);
    }

    static boolean isAnalyticsEnabled(Context appContext) {
        boolean result = false;
        if(appContext != null) {
            final SharedPreferences prefs = 
                        PreferenceManager.getDefaultSharedPreferences(
                                appContext);
            if(prefs != null) {
                // Defaults to true, so a user who never touched the setting counts as opted in,
                // while a null context yields false.
                result = prefs.getBoolean("ENABLE_ANALYTICS", true);
            }
        }
        return result;
    }

    static void onAdReceived() {
        trackEvent("AdMob", "Received", null);
    }
    static void onAdFailed() {
        trackEvent("AdMob", "Failed (Nothing Received)", null);
    }

    static void onEvvatorShown() {
        trackEvent("Evvator", "Shown", null);
    }

    private static boolean analyticsEnabled = true;
    private static boolean trackerEnabled = true;
}
