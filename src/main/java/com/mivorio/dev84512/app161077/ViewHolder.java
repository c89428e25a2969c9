package com.mivorio.dev84512.app161077;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Per-row cache of child views, stored as the row's tag by TweetListAdapter.
 */
final class ViewHolder {

	// views in the layout that need to be referenced each update
	
	TextView nameView = null;
	TextView screenNameView = null;
	TextView descriptionView = null;
	TextView dateView = null;
	ImageView thumbnailView = null;
	int position = 0;
}
