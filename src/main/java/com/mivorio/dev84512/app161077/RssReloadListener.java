package com.mivorio.dev84512.app161077;

final class RssReloadListener implements RefreshCallback {
    final RssFeedActivity this0;

    RssReloadListener(RssFeedActivity rssFeedActivity) {
        this0 = rssFeedActivity;
    }

    @Override
    public final void onRefresh() {
        this0.reload(true);
    }
}
