/*
 * Reads one feed entry from the content URI in the intent and shows it in a WebView: the page of
 * its link when the click mode extra names OPEN_LINK_IN_APP, otherwise the title above the stored
 * content, or above the description when the content is empty. The web view client reports page
 * loads through onPageLoadStarted and onPageLoadFinished, which drive the action bar's progress
 * spinner. The share menu offers the title and link, and isEnabled allows it only when a link is
 * present.
 */
package com.mivorio.dev84512.app161077;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;

/**
 * Shows a feed entry: its content, or the page of its link.
 */
public class RSSContentActivity extends SherlockActivity implements ShareEnabledCheck {

	static final String EXTRA_CLICK_MODE = "click_mode";

	boolean pageLoading = false;

	private String title = "";
	private String link = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the request fails.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.rss_content);

		AdHelper.initialize(this);

		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null) {
			ThemeHelper.setHomeEnabled(actionBar, true);
			ThemeHelper.setTheme(actionBar, ThemeHelper.getThemeIndex(this));
		}

		// Content stays empty, as title and link do, when the cursor has no row.
		String content = "";
		Cursor cursor = getContentResolver().query(getIntent().getData(), null, null, null, null);
		if(cursor.moveToFirst()) {
			title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
			link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
			content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
			if(content == null || content.equals("")) {
				content = cursor.getString(cursor.getColumnIndexOrThrow("description"));
			}
		}
		cursor.close();
		setTitle(title);

		WebView webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new RSSWebViewClient(this));
		String mode = getIntent().getStringExtra(EXTRA_CLICK_MODE);
		if(ItemClickMode.OPEN_LINK_IN_APP.name().equals(mode)) {
			webView.loadUrl(link);
		} else {
			// The link as base URL lets relative links and images in the content resolve against
			// the entry's page.
			webView.loadDataWithBaseURL(link, "<h3>" + title + "</h3>" + content, "text/html", "utf-8", null);
		}

		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
		AdDisplay.showBanner(this, contentLayout);
	}

	void onPageLoadStarted() {
		setSupportProgressBarIndeterminateVisibility(true);
	}

	void onPageLoadFinished() {
		setSupportProgressBarIndeterminateVisibility(false);
	}

	@Override
	public boolean isEnabled() {
		return link != null && !link.equals("");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ShareActionProvider shareProvider = new ShareActionProvider(this);
		shareProvider.shareData.putString(Intent.EXTRA_SUBJECT, title);
		// The shared text is the title, a space and the link.
		shareProvider.shareData.putString(Intent.EXTRA_TEXT, title + " " + link);
		shareProvider.enabledCheck = this;
		menu.add(0, R.id.share, 0, R.string.share)
				.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM)
				.setActionProvider(shareProvider);
		ThemeHelper.applyMenuTheme(getSupportMenuInflater(), menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return ThemeHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AdHelper.startSession(this, "News Entry");
	}

	@Override
	protected void onStop() {
		super.onStop();
		AdHelper.stopSession(this);
	}
}
