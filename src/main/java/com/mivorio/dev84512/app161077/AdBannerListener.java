/*
 * Opens a web page in the browser when the banner is clicked, and shows a short toast if no
 * activity can handle it. It also turns the ad callbacks into AdHelper tracking events. On b() it
 * first hides a child of the weakly held container, then logs the failure.
 */
package com.mivorio.dev84512.app161077;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.ads.c_2;

import java.lang.ref.WeakReference;

public final class AdBannerListener 
                        implements View.OnClickListener, c_2 {

    /**
     * @param container The view that will contain the ads
     * @param id The id of the view to hide when no ad is received.
     */
    public AdBannerListener(final View container, final int id) {
        // A weak reference keeps this listener from holding the container and its activity alive,
        // so b() must cope with it being cleared.
        this.viewRef = new WeakReference<View>(container);
        this.placeholder = 0;
        this.viewId = id;
    }

    public final void onClick(final View view) {
        final Context ctx = view.getContext();
        if(ctx != null) {
            try {
                IntentLauncher.launchBrowser(ctx, "http://www.appmaker.example");
            } catch(ActivityNotFoundException e) {
                Toast.makeText(ctx, "Error loading URL", Toast.LENGTH_SHORT).
                                                                        show();
            }
        }
    }

    @Override
    public final void a() {
        AdHelper.onAdReceived();
    }

    @Override
    public final void b() {
        if(viewRef != null) {
            View container = viewRef.get();
            if(container != null) {
                // The id is looked up only within the container and its descendants, so the view
                // to hide must sit inside it.
                final View placeHolder = container.findViewById(this.viewId);
                if(placeHolder != null) {
                    placeHolder.setVisibility(View.GONE);
                }
            }
        }
        AdHelper.onAdFailed();
    }

    @Override
    public final void c() {
        AdHelper.onAdClicked();
    }

    @Override
    public final void d() {
        //We do nothing here
    }

    @Override
    public final void e() {
        //We do nothing here
    }

    final WeakReference<View> viewRef;
    final int placeholder;
    final int viewId;
}
