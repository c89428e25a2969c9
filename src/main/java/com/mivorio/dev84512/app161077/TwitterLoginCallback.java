package com.mivorio.dev84512.app161077;

final class TwitterLoginCallback implements RefreshCallback {
    final Twitter10525 this0;

    TwitterLoginCallback(Twitter10525 twitterLoginActivity) {
        this0 = twitterLoginActivity;
    }

    @Override
    public final void onRefresh() {
        this0.loadNewerTweets();
    }
}
