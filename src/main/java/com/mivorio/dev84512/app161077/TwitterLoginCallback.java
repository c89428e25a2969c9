package com.mivorio.dev84512.app161077;

final class TwitterLoginCallback implements RefreshCallback {
    final TwitterLoginActivity this0;

    TwitterLoginCallback(TwitterLoginActivity twitterLoginActivity) {
        this0 = twitterLoginActivity;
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
