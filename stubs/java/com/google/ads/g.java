/*
 * Stand-in for AdMob (outside code): an ad.
 */
package com.google.ads;

import android.content.Context;

public class g {
    /** Gives the ad to show for the context; the same ad here. */
    public static g a(g ad, Context context) {
        return ad;
    }
}
