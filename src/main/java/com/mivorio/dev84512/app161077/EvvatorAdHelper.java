/*
 * Shows an EvvatorConnector interstitial at most once per 20-minute window, keeping the next
 * allowed time in private shared preferences.
 */
package com.mivorio.dev84512.app161077;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.evvator.publisherlibrary.EvvatorConnector;

public final class EvvatorAdHelper {
    public static void showInterstitialIfExpired(Activity ownerActivity) {
        SharedPreferences preferences = ownerActivity.getSharedPreferences("com.mivorio.dev84512.app161077.evvator", Context.MODE_PRIVATE);
        // The default of -1 means the first call on a device always shows the ad.
        if (System.currentTimeMillis() > preferences.getLong("evvatorAdExpiration", -1L)) {
            EvvatorConnector connector = new EvvatorConnector("YOUR_EVVATOR_APP_KEY", "YOUR_EVVATOR_APP_ID");
            connector.setAffId("YOUR_EVVATOR_AFF_ID");
            connector.showInterstitial(ownerActivity);
            AdHelper.onEvvatorShown();
            SharedPreferences.Editor edit = ownerActivity.getSharedPreferences("com.mivorio.dev84512.app161077.evvator", Context.MODE_PRIVATE).edit();
            // 1200000 ms is 20 minutes from now. commit writes synchronously before returning.
            edit.putLong("evvatorAdExpiration", System.currentTimeMillis() + 1200000L);
            edit.commit();
        }
    }
}
