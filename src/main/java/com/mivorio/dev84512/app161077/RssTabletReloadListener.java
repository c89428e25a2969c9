package com.mivorio.dev84512.app161077;

final class RssTabletReloadListener implements RefreshCallback {
    final RssTabletActivity this0;

    RssTabletReloadListener(RssTabletActivity rssTabletActivity) {
        this0 = rssTabletActivity;
    }

    @Override
    public final void onRefresh() {
        this0.reload(true);
    }
}
