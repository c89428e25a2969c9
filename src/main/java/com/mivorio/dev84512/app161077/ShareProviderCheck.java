package com.mivorio.dev84512.app161077;

final class ShareProviderCheck implements ShareActivationCallback {
    final ShareActionProvider this0;

    private ShareProviderCheck(ShareActionProvider shareActionProvider) {
        this0 = shareActionProvider;
    }

    ShareProviderCheck(ShareActionProvider shareActionProvider, byte b) {
        this(shareActionProvider);
    }

    public final boolean canShowShare() {
        if(this0.enabledCheck != null) {
            return this0.enabledCheck.isEnabled();
        }
        return false;
    }
}
