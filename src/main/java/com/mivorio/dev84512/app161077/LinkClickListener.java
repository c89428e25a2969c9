package com.mivorio.dev84512.app161077;

import android.view.View;

final class LinkClickListener implements View.OnClickListener {
    final String url;
    final About12194 this0;

    LinkClickListener(About12194 aboutActivity, String url2) {
        this0 = aboutActivity;
        this.url = url2;
    }

    public final void onClick(View v) {
        this0.openLink(this.url);
    }
}
