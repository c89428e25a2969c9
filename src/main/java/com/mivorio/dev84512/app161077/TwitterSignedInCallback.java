package com.mivorio.dev84512.app161077;

final class TwitterSignedInCallback implements RefreshCallback {
    final Twitter10525 this0;

    TwitterSignedInCallback(Twitter10525 twitterSignedInActivity) {
        this0 = twitterSignedInActivity;
    }

    @Override
    public final void onRefresh() {
        this0.loadNewerTweets();
    }
}
