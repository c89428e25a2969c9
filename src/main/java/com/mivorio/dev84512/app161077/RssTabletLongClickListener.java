/*
 * Routes a long press on a list row to RssFeedActivity.showItemOptions with the row position,
 * returning true so the press counts as handled.
 */
package com.mivorio.dev84512.app161077;

import android.view.View;
import android.widget.AdapterView;

final class RssTabletLongClickListener implements AdapterView.OnItemLongClickListener {
    final RssFeedActivity activity;

    RssTabletLongClickListener(RssFeedActivity activity) {
        this.activity = activity;
    }

    public final boolean onItemLongClick(AdapterView<?> adapterView, View item, int pos, long id) {
        activity.showItemOptions(pos);
        return true;
    }
}
