package com.mivorio.dev84512.app161077;

import android.app.Activity;
import android.content.res.Configuration;

final class ScreenUtils {

    /**
     * Ads only slide away on small and normal screens, where they take
     * a noticeable part of the content.
     */
    static boolean shouldAnimate(final Activity activity) {
        final int size = activity.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size <= Configuration.SCREENLAYOUT_SIZE_NORMAL;
    }
}
