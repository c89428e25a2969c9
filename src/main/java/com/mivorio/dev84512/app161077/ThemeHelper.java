package com.mivorio.dev84512.app161077;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

/**
 * The app's look and its app-wide menu, shared by every screen.
 */
public final class ThemeHelper {

	static int getThemeIndex(final Context context) {
		return context.getResources().getInteger(R.integer.theme_index);
	}

	static void setHomeEnabled(final ActionBar actionBar, final boolean enabled) {
		actionBar.setHomeButtonEnabled(enabled);
		actionBar.setDisplayHomeAsUpEnabled(enabled);
	}

	/**
	 * Colours the action bar with the colour of the theme index.
	 */
	static void setTheme(final ActionBar actionBar, final int themeIndex) {
		final TypedArray colors = actionBar.getThemedContext().getResources().obtainTypedArray(R.array.theme_colors);
		final int color = colors.getColor(themeIndex, 0);
		colors.recycle();
		actionBar.setBackgroundDrawable(new ColorDrawable(color));
	}

	static void applyTheme(final ActionBar actionBar, final int themeIndex) {
		if(actionBar != null) {
			setTheme(actionBar, themeIndex);
		}
	}

	/**
	 * Adds the app-wide items: News, About and Settings.
	 */
	static void applyMenuTheme(final MenuInflater inflater, final Menu menu) {
		inflater.inflate(R.menu.app_menu, menu);
	}

	/**
	 * Opens the screen of an app-wide menu item; home closes the screen.
	 *
	 * @return true if the item was home or one of the app-wide items
	 */
	static boolean handleMenuItem(final Activity activity, final MenuItem item) {
		final Intent intent;
		switch (item.getItemId()) {
		case android.R.id.home:
			activity.finish();
			return true;
		case R.id.news:
			intent = new Intent(activity, RssFeedActivity.class);
			intent.putExtra(RssFeedActivity.EXTRA_FEED_URL, activity.getString(R.string.rss_feed_url));
			break;
		case R.id.about:
			intent = new Intent(activity, About12194.class);
			break;
		case R.id.settings:
			intent = new Intent(activity, SettingsActivity.class);
			break;
		default:
			return false;
		}
		activity.startActivity(intent);
		return true;
	}
}
