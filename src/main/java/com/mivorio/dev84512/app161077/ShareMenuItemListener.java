package com.mivorio.dev84512.app161077;

import android.content.Intent;

import com.actionbarsherlock.view.MenuItem;

final class ShareMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final ShareActionProvider this0;

    private ShareMenuItemListener(ShareActionProvider shareActionProvider) {
        this0 = shareActionProvider;
    }

    ShareMenuItemListener(ShareActionProvider shareActionProvider, byte b) {
        this(shareActionProvider);
    }

    public final boolean onMenuItemClick(MenuItem item) {
        Intent intent = ShareIntentFactory.create(this0.context, this0.shareData).forItem(item.getItemId());
        if (intent != null) {
            this0.context.startActivity(intent);
        }
        return true;
    }
}
