/*
 * Supplies the adapter's shared transparent drawable for every image source, so images inside HTML
 * titles draw as transparent.
 */
package com.mivorio.dev84512.app161077;

import android.graphics.drawable.Drawable;
import android.text.Html;

final class PlaceholderImageGetter implements Html.ImageGetter {
	/* (non-Javadoc)
	 * @see android.text.Html.ImageGetter#getDrawable(java.lang.String)
	 */
	@Override
	public Drawable getDrawable(String source) {
		return RSSEntryAdapter.placeholder;
	}
}
