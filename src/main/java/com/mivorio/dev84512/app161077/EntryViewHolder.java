/*
 * Holds one list row's child views and its entry id; RSSEntryAdapter creates it in newView and
 * fills it in bindView.
 */
package com.mivorio.dev84512.app161077;

import android.widget.ImageView;
import android.widget.TextView;

final class EntryViewHolder {

	TextView titleView = null;
	TextView descriptionView = null;
	TextView dateView = null;
	ImageView thumbnailView = null;
	int entryId = 0;
	
	EntryViewHolder() {
		super();
	}
}
