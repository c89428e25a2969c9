/*
 * Click handler that passes its fixed URL to the owner's openLink method each time the view is
 * clicked.
 */
package com.mivorio.dev84512.app161077;

import android.view.View;

final class LinkClickListener3 implements View.OnClickListener {
	final String url;
	final About12194 owner;
	
	LinkClickListener3(About12194 owner, String url) {
		this.owner = owner;
		this.url = url;
	}
	
    @Override
    public void onClick(View v) {
    	owner.openLink(url);
    }
}
