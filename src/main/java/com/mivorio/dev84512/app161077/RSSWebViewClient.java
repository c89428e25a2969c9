package com.mivorio.dev84512.app161077;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Reports page starts and finishes to the activity and decides where each navigation goes.
 */
final class RSSWebViewClient extends WebViewClient {
	final RSSContentActivity activity;

	RSSWebViewClient(final RSSContentActivity activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		// The flag is set before the callback, so the activity reads the new state inside it.
		activity.pageLoading = false;
		activity.onPageLoadFinished();
	}

	/* (non-Javadoc)
	 * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView, java.lang.String, android.graphics.Bitmap)
	 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.pageLoading = true;
		activity.onPageLoadStarted();
	}

	/* (non-Javadoc)
	 * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		/* Handle tel: scheme */
		if (url.startsWith("tel:")) {
			try {
				final Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				activity.startActivity(i);
			} catch (Exception e) {
				// If no activity takes the intent, the WebView loads the URL itself.
				view.loadUrl(url);
			}
		}
		/* Handle mailto:, geo: and market:// schemes */
		else if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("market://")) {
			try {
				final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				activity.startActivity(i);
			} catch (Exception e) {
				view.loadUrl(url);
			}
		}
		/* Any other URL */
		else {
			boolean isClickLoad = true;
			
			/* Without a hit test result this is not a click load (e.g. a redirect) */
			WebView.HitTestResult result = view.getHitTestResult();
			if (result == null || result.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
				isClickLoad = false;
			}
			
			/* Regular click load */
			if (isClickLoad) {
				try {
					if (URLUtil.isAssetUrl(url)) {
						/* Directly load this URL */
						view.loadUrl(url);
					} else {
						/* Not an asset file, so pass it to IntentLauncher to handle */
						try {
							// Any other clicked link is handed to IntentLauncher. When no activity
							// can handle it, the WebView loads the link.
							IntentLauncher.launchUrl(view.getContext(), url);
						} catch (ActivityNotFoundException e) {
							view.loadUrl(url);
						}
					}
				} catch (Exception e) {
					view.loadUrl(url);
				}
			} 
			/* Not a click load */
			else {
				view.loadUrl(url);
			}
		}
		// Always true, so the WebView never navigates on its own. Every load is one of the
		// explicit loadUrl calls above.
		return true;
	}
}
