/*
 * Builds the About screen. It shows the app name followed by the installed version name, adds one
 * clickable line for each string in the links array, and places a banner in the content layout.
 * ThemeHelper handles the action bar colour, the menu items and the home button. The ad session
 * runs from onStart to onStop, so it covers the time the screen is visible.
 */
package com.mivorio.dev84512.app161077;

import android.content.ActivityNotFoundException;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * The About screen: the app's name and version, its about text and links.
 */
public class About12194 extends SherlockActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		AdHelper.initialize(this);

		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null) {
			ThemeHelper.setHomeEnabled(actionBar, true);
			ThemeHelper.setTheme(actionBar, ThemeHelper.getThemeIndex(this));
		}

		String name = getString(R.string.app_name);
		// If the package info can't be read, the name is shown without a version: "App" instead of
		// "App 1.2".
		try {
			name += " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException nnfe) {}
		((TextView) findViewById(R.id.about_name)).setText(name);

		LinearLayout links = (LinearLayout) findViewById(R.id.about_links);
		// Links are added in array order, and each gets its own listener that holds this activity
		// and that URL.
		for(String url : getResources().getStringArray(R.array.about_links)) {
			TextView linkView = new TextView(this);
			linkView.setText(url);
			linkView.setTextColor(getResources().getColor(R.color.secondary_color));
			linkView.setOnClickListener(new AboutLinkListener(this, url));
			links.addView(linkView);
		}

		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
		AdDisplay.showBanner(this, contentLayout);
	}

	/**
	 * Package-private so other classes in this package can call it; when no installed app accepts
	 * the URL, a short toast replaces the crash ActivityNotFoundException would cause.
	 */
	void openLink(String url) {
		try {
			IntentLauncher.launchUrl(this, url);
		} catch (ActivityNotFoundException anfe) {
			Toast.makeText(this, "Error loading URL", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ThemeHelper.applyMenuTheme(getSupportMenuInflater(), menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// ThemeHelper gets the item first, which covers home and the app-wide items; only items it
		// reports false for reach the superclass.
		return ThemeHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with stopSession in onStop, so each visible period of this screen is one session
		// named "About".
		AdHelper.startSession(this, "About");
	}

	@Override
	protected void onStop() {
		super.onStop();
		AdHelper.stopSession(this);
	}
}
