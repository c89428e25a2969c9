/*
 * Starts the intent built from the provider's context and share data for the clicked menu item id.
 * When no intent comes back nothing starts, and the click counts as handled either way.
 */
package com.mivorio.dev84512.app161077;

import android.content.Intent;

import com.actionbarsherlock.view.MenuItem;

final class ShareMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final ShareActionProvider provider;

    ShareMenuItemListener(ShareActionProvider provider) {
        this.provider = provider;
    }

    public final boolean onMenuItemClick(MenuItem item) {
        Intent intent = ShareIntentFactory.create(provider.context, provider.shareData).forItem(item.getItemId());
        if (intent != null) {
            provider.context.startActivity(intent);
        }
        return true;
    }
}
