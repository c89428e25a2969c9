package com.mivorio.dev84512.app161077;

import android.view.View;

/**
 * Click listener that passes its fixed url to the about activity's openLink.
 */
final class AboutLinkListener implements View.OnClickListener {

	final About12194 about;
	final String url;

	/**
	 * Constructor for AboutLinkListener
	 * @param about the activity that opens the link
	 * @param link the link to open on click
	 */
	AboutLinkListener(final About12194 about, String link) {
		this.about = about;
		this.url = link;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		this.about.openLink(url);
	}
}
