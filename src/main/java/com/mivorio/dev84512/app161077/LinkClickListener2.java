/*
 * Click listener that passes its fixed URL to the given About12194 screen's openLink method.
 */
package com.mivorio.dev84512.app161077;

import android.view.View;

final class LinkClickListener2 implements View.OnClickListener {
    LinkClickListener2(About12194 about, String url) {
        this.about = about;
        this.url = url;
    }

    public final void onClick(View v) {
        this.about.openLink(this.url);
    }

    private final About12194 about;
    private final String url;
}
