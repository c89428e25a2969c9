/*
 * Stand-in for AdMob (outside code): the banner's ad view. It never fills:
 * once it has a listener it tells it that no ad came.
 */
package com.google.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * AdMob only stores the listener; this stub reports no ad at once.
     */
    public void setAdListener(final c_2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.b();
            }
        });
    }
}
