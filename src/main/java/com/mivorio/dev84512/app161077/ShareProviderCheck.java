/*
 * Allows the share action only when the provider has an enabledCheck that returns true; with none
 * set, it answers false.
 */
package com.mivorio.dev84512.app161077;

final class ShareProviderCheck implements ShareActivationCallback {
    final ShareActionProvider provider;

    ShareProviderCheck(ShareActionProvider provider) {
        this.provider = provider;
    }

    public final boolean canShowShare() {
        if(provider.enabledCheck != null) {
            return provider.enabledCheck.isEnabled();
        }
        return false;
    }
}
