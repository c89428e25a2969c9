/*
 * Robolectric tests of the news list and the entry content screen, fed by a FeedServer on loopback
 * instead of the configured feed URL. setUp publishes a twelve-item RSS feed, newest first, in
 * which only the newest item has a thumbnail. open builds the list activity for that feed and runs
 * the RssService Intent it started through RssServiceTest.run. It then waits until the list holds
 * the twelve entries plus one row at position 0. Tests tap, long-press, pull and reload the list
 * and check the Intents it starts, and build RSSContentActivity from an item URI to check what its
 * WebView loads and what its share menu sends.
 */
package com.mivorio.dev84512.app161077;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.ActionProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class RssFeedActivityTest {
	FeedServer feeds;
	String url;
	String thumbnail;

	@Before
	public void setUp() throws Exception {
		feeds = new FeedServer();
		url = feeds.url("/feed.xml");
		thumbnail = "<media:thumbnail url=\"" + feeds.url("/image.png") + "\"/>";
		String[] items = new String[12];
		for (int i = 0; i < items.length; i++) {
			// n counts down from 12 to 1, so items[0] is Entry 12 with the latest day, and the
			// feed lists its entries newest first.
			int n = items.length - i;
			// Only entry 12 gets the thumbnail tag as its fifth field; the other items end with an
			// empty fifth field.
			items[i] = "Entry " + n + "|http://news.example/" + n + "|Summary " + n + "|" + String.format("%02d Nov 2026 10:00:00 GMT", n) + "|" + (n == 12 ? thumbnail : "");
		}
		feeds.put("/feed.xml", feeds.rss(items));
	}

	@After
	public void tearDown() {
		// Stops the server so that the next test's FeedServer starts on its own fresh port.
		feeds.stop();
	}

	/** Runs the feed service the screen started. */
	static void runStartedService() {
		// The activity only asks for the service. Robolectric records the Intent without running
		// it, so the test runs it here on the test thread.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(RssService.class.getName(), service.getComponent().getClassName());
		RssServiceTest.run(service);
	}

	RssFeedActivity open() throws Exception {
		TestUtils.touchScreen();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RssFeedActivity.class);
		intent.putExtra(RssFeedActivity.EXTRA_FEED_URL, url);
		RssFeedActivity activity = Robolectric.buildActivity(RssFeedActivity.class, intent).setup().get();
		runStartedService();
		// Thirteen rows: the twelve entries plus the row at position 0 that comes before them.
		TestUtils.waitFor(() -> activity.getListView().getCount() == 13);
		return activity;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static String title(ListView list, int position) {
		// Adapter items are Cursors moved to the row, so the title is read by column name.
		Cursor cursor = (Cursor) list.getItemAtPosition(position);
		return cursor.getString(cursor.getColumnIndexOrThrow("title"));
	}

	/** News, from the app-wide menu: the entries newest first, with summary, date and thumbnail. */
	@Test
	public void newsFromMenuShowsEntries() throws Exception {
		TestUtils.twitterServer();
		Twitter10525 twitter = TestUtils.launchTwitter();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		assertTrue(shadowOf(twitter).clickMenuItem(R.id.news));
		Intent news = shadowOf(twitter).getNextStartedActivity();
		assertEquals(RssFeedActivity.class.getName(), news.getComponent().getClassName());
		// The menu passes the app's configured feed URL, which is replaced by the local server's
		// URL before the activity is built.
		assertEquals(twitter.getString(R.string.rss_feed_url), news.getStringExtra(RssFeedActivity.EXTRA_FEED_URL));

		news.putExtra(RssFeedActivity.EXTRA_FEED_URL, url);
		RssFeedActivity activity = Robolectric.buildActivity(RssFeedActivity.class, news).setup().get();
		TextView label = (TextView) activity.mPullToRefreshListView.findViewById(R.id.pull_to_refresh_text);
		// Before the service has run, the header already shows the loading text.
		assertEquals("Loading…", label.getText().toString());
		// Waits for the header to take its 60-pixel loading height before the service is run.
		TestUtils.waitFor(() -> activity.mPullToRefreshListView.header.getHeight() == 60);
		runStartedService();
		TestUtils.waitFor(() -> activity.getListView().getCount() == 13);
		TestUtils.waitFor(() -> label.getText().toString().equals("Pull to refresh…"));
		TestUtils.headerHides(activity.mPullToRefreshListView);
		AdsTest.tapHouseLink(activity);

		ListView list = activity.getListView();
		// Inflates a fresh row for position 1, the newest entry, instead of relying on children
		// that have been laid out.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Entry 12", text(row, R.id.entry_title));
		assertEquals("Summary 12", text(row, R.id.entry_description));
		assertTrue(text(row, R.id.entry_date).contains("2026"));
		ImageView image = (ImageView) row.findViewById(R.id.thumbnail);
		// The thumbnail counts as loaded once a drawable is set and the view's tag has been
		// cleared to null.
		TestUtils.waitFor(() -> image.getDrawable() != null && image.getTag() == null);
		// Position 12 holds the oldest entry, which confirms newest-first order across the whole
		// list.
		assertEquals("Entry 1", text(list.getAdapter().getView(12, null, list), R.id.entry_title));
	}

	/** Reload: a pull fetches the feed again; the new entry comes on top, none repeats, the top row stays. */
	@Test
	public void pullReloadsKeepingTopRow() throws Exception {
		RssFeedActivity activity = open();
		ListView list = activity.getListView();

		// The new feed holds one new item and one that is already stored. The count going from 13
		// to 14 shows that the repeat is not stored a second time.
		feeds.put("/feed.xml", feeds.rss("Entry 13|http://news.example/13|Summary 13|13 Nov 2026 10:00:00 GMT",
				"Entry 12|http://news.example/12|Summary 12|12 Nov 2026 10:00:00 GMT"));
		TestUtils.pull(activity.mPullToRefreshListView, 10, 250);
		TestUtils.release(activity.mPullToRefreshListView, 250);
		// The release starts the service again, so it is run by hand as in open.
		runStartedService();
		TestUtils.waitFor(() -> list.getCount() == 14);
		assertEquals("Entry 13", title(list, 1));
		assertEquals("Entry 12", title(list, 2));

		/* a reload while scrolled keeps the same entry on top */
		list.setSelection(3);
		// Waits for the selection to take effect before reading the id of the top row.
		TestUtils.waitFor(() -> list.getFirstVisiblePosition() == 3);
		// Item ids are row ids, so the same entry can be found again after the new row shifts
		// every position by one.
		long topId = list.getItemIdAtPosition(3);
		feeds.put("/feed.xml", feeds.rss("Entry 14|http://news.example/14|Summary 14|14 Nov 2026 10:00:00 GMT"));
		// Reloads directly instead of by gesture. Once the new entry lands, the entry that was at
		// the top is expected to be the first visible one again.
		activity.reload(true);
		runStartedService();
		TestUtils.waitFor(() -> list.getCount() == 15);
		long kept = topId;
		TestUtils.waitFor(() -> list.getItemIdAtPosition(list.getFirstVisiblePosition()) == kept);
	}

	/** A tap shows the entry's content; a long-press offers the three actions. */
	@Test
	public void tapAndLongPressDoTheEntryActions() throws Exception {
		RssFeedActivity activity = open();
		ListView list = activity.getListView();
		// Clears the Intents started while building the activity, so each getNextStartedActivity
		// below sees only the action just taken.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

		// Child 1 is the row of the newest entry.
		TestUtils.tap(list.getChildAt(1));
		Intent show = shadowOf(activity).getNextStartedActivity();
		assertEquals(RSSContentActivity.class.getName(), show.getComponent().getClassName());
		// The content screen is addressed by the items URI with the row id appended.
		assertEquals(Uri.withAppendedPath(ItemsProvider.ITEMS_URI, String.valueOf(list.getItemIdAtPosition(1))), show.getData());
		assertEquals("SHOW_RSS_CONTENT", show.getStringExtra(RSSContentActivity.EXTRA_CLICK_MODE));

		TestUtils.longPress(list.getChildAt(2));
		AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
		// Three actions are offered. The second opens the link inside the app and the third opens
		// it in a browser.
		assertEquals(3, options.getListView().getCount());
		TestUtils.tap(options.getListView().getChildAt(1));
		Intent inApp = shadowOf(activity).getNextStartedActivity();
		assertEquals("OPEN_LINK_IN_APP", inApp.getStringExtra(RSSContentActivity.EXTRA_CLICK_MODE));
		assertEquals(list.getItemIdAtPosition(2), Long.parseLong(inApp.getData().getLastPathSegment()));

		TestUtils.longPress(list.getChildAt(2));
		TestUtils.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getChildAt(2));
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// Child 2 is Entry 11, so the browser Intent carries that entry's link.
		assertEquals("http://news.example/11", browser.getDataString());
		assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));
	}

	/**
	 * Builds the content screen for the newest entry, at position 1, in the given click mode,
	 * after open has loaded the feed.
	 */
	RSSContentActivity content(String mode) throws Exception {
		RssFeedActivity list = open();
		Intent intent = new Intent(list, RSSContentActivity.class);
		intent.setData(Uri.withAppendedPath(ItemsProvider.ITEMS_URI, String.valueOf(list.getListView().getItemIdAtPosition(1))));
		intent.putExtra(RSSContentActivity.EXTRA_CLICK_MODE, mode);
		return Robolectric.buildActivity(RSSContentActivity.class, intent).setup().get();
	}

	/** The content screen shows the entry; links go out, tel: to the dialer. */
	@Test
	public void contentScreenShowsEntryAndOpensLinksOutside() throws Exception {
		RSSContentActivity activity = content("SHOW_RSS_CONTENT");
		WebView webView = (WebView) activity.findViewById(R.id.webview);
		ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(webView).getLastLoadDataWithBaseURL();
		// The base URL is the entry's link, so relative links in the content resolve against it.
		assertEquals("http://news.example/12", loaded.baseUrl);
		assertTrue(loaded.data.contains("Entry 12") && loaded.data.contains("Summary 12"));
		assertEquals("Entry 12", activity.getTitle().toString());
		AdsTest.tapHouseLink(activity);

		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// Marks the hit as an anchor, as a tap on a link reports, before asking the client whether
		// to override the load.
		shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://elsewhere.example/"));
		// true means the WebView does not load the page itself, and an outside Intent is started
		// instead.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://elsewhere.example/"));
		Intent out = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals("http://elsewhere.example/", out.getDataString());

		// tel: links go to ACTION_DIAL, which opens the dialer with the number without placing a
		// call.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:5551234");
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:5551234", dial.getDataString());
	}

	/** Open link in app: the content screen loads the entry's page. */
	@Test
	public void openLinkInAppLoadsThePage() throws Exception {
		RSSContentActivity activity = content("OPEN_LINK_IN_APP");
		assertEquals("http://news.example/12", shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	/** Share: the apps that take text are offered, and the one picked gets title and link. */
	@Test
	public void shareSendsTitleAndLink() throws Exception {
		ComponentName mail = new ComponentName("org.mail", "org.mail.Compose");
		// Registers one activity that accepts ACTION_SEND of text/plain in the default category,
		// so exactly one share target resolves.
		IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
		send.addCategory(Intent.CATEGORY_DEFAULT);
		send.addDataType("text/plain");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, send);

		RSSContentActivity activity = content("SHOW_RSS_CONTENT");
		// Builds an internal MenuBuilder by reflection, because the share item's action provider
		// needs a working menu, then lets the activity inflate its options into it.
		Menu menu = ReflectionHelpers.callConstructor(Class.forName("com.android.internal.view.menu.MenuBuilder").asSubclass(Menu.class),
				ClassParameter.from(Context.class, activity));
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		MenuItem item = menu.findItem(R.id.share);
		ActionProvider provider = item.getActionProvider();
		assertTrue(provider.hasSubMenu());
		SubMenu subMenu = menu.addSubMenu("share");
		// The provider fills the submenu with one item per share target; the single registered
		// activity gives a size of 1.
		provider.onPrepareSubMenu(subMenu);
		assertEquals(1, subMenu.size());
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		subMenu.performIdentifierAction(subMenu.getItem(0).getItemId(), 0);

		Intent shared = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		assertEquals(mail, shared.getComponent());
		assertEquals("Entry 12", shared.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text is the title, a space, and then the link.
		assertEquals("Entry 12 http://news.example/12", shared.getStringExtra(Intent.EXTRA_TEXT));
	}
}
