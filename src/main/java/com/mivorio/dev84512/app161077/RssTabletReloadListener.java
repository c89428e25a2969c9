package com.mivorio.dev84512.app161077;

final class RssTabletReloadListener implements RefreshCallback {
    final RssFeedActivity this0;

    RssTabletReloadListener(RssFeedActivity rssTabletActivity) {
        this0 = rssTabletActivity;
    }

    @Override
    public final void onRefresh() {
        this0.reload(true);
    }
}
