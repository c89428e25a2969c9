/*
 * On a refresh request, asks Twitter10525 to load newer tweets.
 */
package com.mivorio.dev84512.app161077;

final class TwitterLoginCallback implements RefreshCallback {
    final Twitter10525 activity;

    TwitterLoginCallback(Twitter10525 activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.loadNewerTweets();
    }
}
