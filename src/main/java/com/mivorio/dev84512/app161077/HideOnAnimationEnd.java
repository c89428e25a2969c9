/*
 * Sets a view to GONE when its animation ends. The view is held weakly so the listener does not
 * keep it alive, and if it has been collected nothing happens.
 */
package com.mivorio.dev84512.app161077;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class HideOnAnimationEnd implements Animation.AnimationListener {
    final WeakReference<View> viewRef;
    final int visibility;

    public HideOnAnimationEnd(View v) {
        this.viewRef = new WeakReference<>(v);
        this.visibility = View.GONE;
    }

    public final void onAnimationEnd(Animation animation) {
        View v = this.viewRef.get();
        if (v != null) {
            v.setVisibility(this.visibility);
        }
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
