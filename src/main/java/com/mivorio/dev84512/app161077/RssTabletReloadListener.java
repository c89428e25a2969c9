/*
 * On a refresh request, calls RssFeedActivity.reload with true.
 */
package com.mivorio.dev84512.app161077;

final class RssTabletReloadListener implements RefreshCallback {
    final RssFeedActivity activity;

    RssTabletReloadListener(RssFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.reload(true);
    }
}
