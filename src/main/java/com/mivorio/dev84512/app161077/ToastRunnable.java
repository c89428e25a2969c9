package com.mivorio.dev84512.app161077;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
    String message;
    final RssService this0;

    public ToastRunnable(RssService rssService, String mes) {
        this0 = rssService;
        this.message = mes;
    }

    public final void run() {
        Toast.makeText(this0, this.message, 0).show();
    }
}
