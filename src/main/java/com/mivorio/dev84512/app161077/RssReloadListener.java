/*
 * On a refresh request, calls RssFeedActivity.reload with true.
 */
package com.mivorio.dev84512.app161077;

final class RssReloadListener implements RefreshCallback {
    final RssFeedActivity activity;

    RssReloadListener(RssFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.reload(true);
    }
}
