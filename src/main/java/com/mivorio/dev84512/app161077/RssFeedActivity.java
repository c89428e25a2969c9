/*
 * Lists the entries of one feed, newest first, from the items provider, filtered by the channel id
 * that the feed URL maps to. A pull on the list, or a first visit to a channel never updated,
 * starts RssService for the feed and shows the refreshing header; a ContentObserver on the
 * channels URI ends that state. A tap opens an entry in the click mode from resources, and
 * showItemOptions offers each mode in a dialog. onDestroy unregisters the observer and drops the
 * list's cursor.
 */
package com.mivorio.dev84512.app161077;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * The entries of a feed, newest first.
 */
public class RssFeedActivity extends SherlockListActivity {

	static final String EXTRA_FEED_URL = "feed_url";

	PullToRefreshListView mPullToRefreshListView;

	private String feedUrl;
	private long channelId;
	private ItemClickMode clickMode;

	/* The service records the channel's update, or tells it failed, when it is done */
	private final ContentObserver channelObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			// Fires on any change under the channels URI, including other channels' rows;
			// onRefreshComplete does nothing when not refreshing.
			mPullToRefreshListView.onRefreshComplete();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_feed_list);

		AdHelper.initialize(this);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null) {
			ThemeHelper.setHomeEnabled(actionBar, true);
			ThemeHelper.setTheme(actionBar, ThemeHelper.getThemeIndex(this));
		}

		feedUrl = getIntent().getStringExtra(EXTRA_FEED_URL);
		// The string resource must hold a constant's exact name, or valueOf throws.
		clickMode = ItemClickMode.valueOf(getString(R.string.rss_item_click_mode));
		channelId = RssService.getChannelId(getContentResolver(), feedUrl);

		ListView listView = getListView();
		// The newest-first order works because stored dates are UTC text that sorts as time does.
		Cursor cursor = getContentResolver().query(ItemsProvider.ITEMS_LIST_URI, null, "channel_id=" + channelId, null, "pubdate DESC");
		// The extra byte argument picks the adapter constructor used when thumbnails are shown.
		if(getResources().getBoolean(R.bool.rss_show_thumbnails)) {
			setListAdapter(new RSSEntryAdapter(this, cursor, listView, (byte) 0));
		} else {
			setListAdapter(new RSSEntryAdapter(this, cursor, listView));
		}
		listView.setOnItemLongClickListener(new RssLongClickListener(this));
		mPullToRefreshListView.setOnRefreshListener(new RssReloadListener(this));
		// true also reports changes to descendant URIs, such as a single channel's row.
		getContentResolver().registerContentObserver(ChannelsContract.CHANNELS_URI, true, channelObserver);

		// Without force this loads only a channel that has never been updated.
		reload(false);

		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
		AdDisplay.showBanner(this, contentLayout);
	}

	/**
	 * Fetches the feed again; without force only a channel never loaded.
	 */
	void reload(boolean force) {
		if(!force) {
			Cursor cursor = getContentResolver().query(ContentUris.withAppendedId(ChannelsContract.CHANNELS_URI, channelId), new String[] {"last_update"}, null, null, null);
			// A channel with no row is not loaded; one whose last_update is null is.
			force = cursor.moveToFirst() && cursor.getString(0) == null;
			cursor.close();
		}
		if(force) {
			// The header is shown before the service starts; the channel observer hides it when
			// the channel changes.
			mPullToRefreshListView.setRefreshing();
			Intent intent = new Intent(this, RssService.class);
			intent.putExtra(RssService.EXTRA_FEED_URL, feedUrl);
			startService(intent);
		}
	}

	/**
	 * Does an entry's action: shows its content or its link here, or opens
	 * its link in a browser.
	 */
	private void openEntry(int position, ItemClickMode mode) {
		// Position 0 is the pull header, added with null data, so it gives a null cursor and
		// nothing opens.
		Cursor cursor = (Cursor) getListView().getItemAtPosition(position);
		if(cursor == null) {
			return;
		}
		if(mode == ItemClickMode.OPEN_LINK_IN_BROWSER) {
			try {
				IntentLauncher.launchBrowser(this, cursor.getString(cursor.getColumnIndexOrThrow("link")));
			} catch (ActivityNotFoundException anfe) {
				Toast.makeText(this, "Error loading URL", Toast.LENGTH_SHORT).show();
			}
		} else {
			Intent intent = new Intent(this, RSSContentActivity.class);
			intent.setData(ContentUris.withAppendedId(ItemsProvider.ITEMS_URI, cursor.getLong(cursor.getColumnIndexOrThrow(ItemsProvider._ID))));
			// The mode travels by name; RSSContentActivity compares it with OPEN_LINK_IN_APP.
			intent.putExtra(RSSContentActivity.EXTRA_CLICK_MODE, mode.name());
			startActivity(intent);
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		openEntry(position, clickMode);
	}

	/**
	 * Offers the actions of the entry at a list position.
	 */
	void showItemOptions(final int position) {
		CharSequence[] actions = {getString(R.string.rss_show_content), getString(R.string.rss_open_link), getString(R.string.rss_open_in_browser)};
		new AlertDialog.Builder(this).setItems(actions, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which indexes ItemClickMode's constants, so the action labels must stay in the
				// enum's declaration order.
				openEntry(position, ItemClickMode.values()[which]);
			}
		}).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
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
		AdHelper.startSession(this, "News");
	}

	@Override
	protected void onStop() {
		super.onStop();
		AdHelper.stopSession(this);
	}

	@Override
	protected void onDestroy() {
		// Mirrors the registration in onCreate; changeCursor(null) then takes the cursor away from
		// the adapter.
		getContentResolver().unregisterContentObserver(channelObserver);
		((RSSEntryAdapter) getListAdapter()).changeCursor(null);
		super.onDestroy();
	}
}
