/*
 * show() inflates the subclass layout, lets onViewCreated reject the view, and adds the result to
 * the container. For UP or DOWN, when ScreenUtils allows it, show() also schedules a slide-out
 * that an AnimationStarter runs 20 seconds later through a Handler. A HideOnAnimationEnd listener
 * is attached to that slide.
 */
package com.mivorio.dev84512.app161077;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

/**
 * Base for ad views that are inflated into a container and can slide out
 * after a delay.
 */
public abstract class SlidingAdView {
    public SlidingAdView() {
        this.enabled = true;
    }

    protected abstract int getLayoutId();

    /**
     * Can be used to set click listeners or visibility etc. on the components
     * that make up the ad.
     *
     * @param view
     * @return true if the ad view was set up properly, false otherwise.
     */
    protected abstract boolean onViewCreated(View view);

    public View inflateView(LayoutInflater inflater) {
        View view = null;
        final int layoutId = getLayoutId();
        if(isEnabled() && inflater != null) {
            // Inflated without a parent, so the root's own layout_ attributes are dropped and
            // addView gives it the container's default params.
            view = inflater.inflate(layoutId, null);
            // A false from onViewCreated discards the view, so show() adds nothing and returns
            // false.
            if(view != null && !onViewCreated(view)) {
                view = null;
            }
        }
        return view;
    }

    protected abstract boolean isEnabled();

    public boolean show(final Activity activity, final ViewGroup container,
            final SlideDirection dir) {
        boolean result = false;
        if(activity != null && container != null) {
            final View adView = this.inflateView(activity.getLayoutInflater());

            if(adView != null) {
                container.addView(adView);

                // Any other direction adds the view without animating it.
                switch(dir) {
                    case UP:
                        if(ScreenUtils.shouldAnimate(activity)) {
                            // The Handler binds to the calling thread's looper, so show() must run
                            // on a thread that has one, normally the UI thread.
                            Handler h = new Handler();
                            final int delay = 20000;
                            // toY of -1.0 relative to self moves the view up by its own height; a
                            // 50 px banner ends 50 px higher.
                            final Animation anim = new TranslateAnimation(
                                        Animation.RELATIVE_TO_SELF, 0.0f,
                                        Animation.RELATIVE_TO_SELF, 0.0f,
                                        Animation.RELATIVE_TO_SELF, 0.0f,
                                        Animation.RELATIVE_TO_SELF, -1.0f);
                            final int animDuration = 500;
                            anim.setDuration(animDuration);
                            Interpolator i = new AccelerateInterpolator(1.0f);
                            anim.setInterpolator(i);
                            anim.setAnimationListener(
                                        new HideOnAnimationEnd(adView));

                            // AnimationStarter re-checks the view when the delay ends, so a view
                            // gone or collected within the 20 s is left alone.
                            h.postDelayed(new AnimationStarter(adView, anim),
                                                                    delay);
                        }
                        break;
                    case DOWN:
                        if(ScreenUtils.shouldAnimate(activity)) {
                            Handler h = new Handler();
                            final int delay = 20000;
                            // Same as UP, but toY of +1.0 slides the view down by its own height.
                            final Animation anim = new TranslateAnimation(
                                        Animation.RELATIVE_TO_SELF, 0.0f,
                                        Animation.RELATIVE_TO_SELF, 0.0f,
                                        Animation.RELATIVE_TO_SELF, 0.0f,
                                        Animation.RELATIVE_TO_SELF, 1.0f);
                            final int animDuration = 500;
                            anim.setDuration(animDuration);
                            Interpolator i = new AccelerateInterpolator(1.0f);
                            anim.setInterpolator(i);
                            anim.setAnimationListener(
                                        new HideOnAnimationEnd(adView));

                            h.postDelayed(new AnimationStarter(adView, anim),
                                                                    delay);
                        }
                        break;
                }
                // True whenever a view was added, whether or not an animation was scheduled.
                result = true;
            }
        }
        return result;
    }

    boolean enabled;
}
