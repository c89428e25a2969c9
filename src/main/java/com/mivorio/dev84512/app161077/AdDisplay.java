package com.mivorio.dev84512.app161077;

import android.app.Activity;
import android.view.ViewGroup;

public final class AdDisplay {
    /**
     * Picks an ad provider and adds its view to the given parent, without
     * sliding it out.
     *
     * @return true if an ad view was added.
     */
    public static boolean showBanner(final Activity activity, ViewGroup parent) {

        boolean success = false;

        // With NONE, show() adds the view but schedules no slide-out animation.
        final SlideDirection dir = SlideDirection.NONE;

        // When the selector returns null, nothing is added and false is returned.
        SlidingAdView ad = adRegistry.pickAdProvider();
        if (ad != null) {
            success = ad.show(activity, parent, dir);
        }
        return success;
    }

    private static AdProviderSelector adRegistry = new AdProviderSelector();
    private static AdSetup adSetup = new AdSetup();

    private static int cachedState = -1;
    private static int fallbackState = -1;
}
