/*
 * Supplies the banner layout to SlidingAdView and wires it when the view is created. A single
 * AdBannerListener serves as the ad view's listener and as the house link's click listener. If the
 * layout lacks either view, onViewCreated reports false.
 */
package com.mivorio.dev84512.app161077;

import android.view.View;

import com.google.ads.AdView;

/**
 * The AdMob banner with the app maker's house link under it.
 */
public final class AdMobProvider extends SlidingAdView {

    @Override
    protected int getLayoutId() {
        return R.layout.admob_banner;
    }

    @Override
    protected boolean onViewCreated(View view) {
        final AdView adView = (AdView) view.findViewById(R.id.ad_view);
        final View houseLink = view.findViewById(R.id.house_link);
        // Both children must exist; if either is missing, nothing is wired and false is returned.
        if(adView == null || houseLink == null) {
            return false;
        }
        final AdBannerListener listener = new AdBannerListener(view, R.id.ad_view);
        adView.setAdListener(listener);
        houseLink.setOnClickListener(listener);
        return true;
    }

    @Override
    protected boolean isEnabled() {
        return enabled;
    }
}
