package com.mivorio.dev84512.app161077;

final class TwitterSignedInCallback implements RefreshCallback {
    final TwitterSignedInActivity this0;

    TwitterSignedInCallback(TwitterSignedInActivity twitterSignedInActivity) {
        this0 = twitterSignedInActivity;
    }

    @Override
    public final void onRefresh() {
        if (this0.session.isSignedIn()) {
            this0.showSignedIn();
        } else {
            this0.showLogin();
        }
    }
}
