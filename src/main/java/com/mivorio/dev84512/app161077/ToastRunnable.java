/*
 * Shows the message as a short toast with the service as context. Toast needs a Looper thread, so
 * run this on the main thread.
 */
package com.mivorio.dev84512.app161077;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
    String message;
    final RssService service;

    public ToastRunnable(RssService service, String message) {
        this.service = service;
        this.message = message;
    }

    public final void run() {
        Toast.makeText(service, this.message, Toast.LENGTH_SHORT).show();
    }
}
