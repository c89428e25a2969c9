/*
 * Starts an animation on a view when run, holding the view weakly so a pending post does not keep
 * it alive. The start is skipped if the view was collected or is GONE by then.
 */
package com.mivorio.dev84512.app161077;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {
    public AnimationStarter(View view, Animation animation) {
        viewRef = new WeakReference<View>(view);
        this.animation = animation;
    }

    public final void run() {
        final View adView = viewRef.get();
        final Animation anim = this.animation;
        if(adView != null && anim != null) {
            if(adView.getVisibility() != View.GONE) {
                adView.startAnimation(anim);
            }
        }
    }

    private final WeakReference<View> viewRef;
    private final Animation animation;
}
