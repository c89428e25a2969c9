/*
 * Opens the URL given at construction through About12194.openLink, whichever view was clicked.
 */
package com.mivorio.dev84512.app161077;

import android.view.View;

final class LinkClickListener implements View.OnClickListener {
    final String url;
    final About12194 about;

    LinkClickListener(About12194 about, String url) {
        this.about = about;
        this.url = url;
    }

    public final void onClick(View v) {
        about.openLink(this.url);
    }
}
