package com.mivorio.dev84512.app161077;

import android.view.View;
import android.widget.AdapterView;

final class RssTabletLongClickListener implements AdapterView.OnItemLongClickListener {
    final RssFeedActivity this0;

    RssTabletLongClickListener(RssFeedActivity rssTabletActivity) {
        this0 = rssTabletActivity;
    }

    public final boolean onItemLongClick(AdapterView<?> adapterView, View item, int pos, long id) {
        this0.showItemOptions(pos);
        return true;
    }
}
