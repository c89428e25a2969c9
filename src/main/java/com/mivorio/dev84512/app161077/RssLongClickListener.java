package com.mivorio.dev84512.app161077;

import android.view.View;
import android.widget.AdapterView;

final class RssLongClickListener implements AdapterView.OnItemLongClickListener {
    final RssFeedActivity this0;

    RssLongClickListener(RssFeedActivity rssFeedActivity) {
        this0 = rssFeedActivity;
    }

    public final boolean onItemLongClick(AdapterView<?> adapterView, View item, int pos, long id) {
        this0.showItemOptions(pos);
        return true;
    }
}
