/*
 * Robolectric tests that start the activity through its launch intent against a local Twitter API
 * server and check what the list shows and does: the first page, refresh, paging at the end, taps,
 * the long-press menu, the rate limit, the saved list position and the date texts. Before each
 * test, setUp points twitter4j at the shared server from TestUtils. The rate-limit test points it
 * at a server of its own and restores the shared one in a finally block, so later tests get the
 * shared server again. Rows are read through the list's adapter, and tweets through the activity's
 * list adapter.
 */
package com.mivorio.dev84512.app161077;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.ComponentName;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import twitter4j.json.DataObjectFactory;
import twitterapi.TwitterApiServer;

@RunWith(RobolectricTestRunner.class)
public class Twitter10525Test {
	TwitterApiServer server;

	@Before
	public void setUp() throws Exception {
		// TestUtils.twitterServer() sets twitter4j.restBaseURL on every call, not only on the
		// first, so each test starts against the shared server.
		server = TestUtils.twitterServer();
	}

	/**
	 * Takes an adapter index, which is one less than the list position of the same tweet. List
	 * child 1 opens status 1250, the id of item 0, and the long-press test pairs list child 2 with
	 * item 1.
	 */
	static TweetItem item(Twitter10525 activity, int index) {
		return (TweetItem) activity.getListAdapter().getItem(index);
	}

	/** The row of the list at a position, as the screen shows it. */
	static View row(Twitter10525 activity, int position) {
		// Asks the ListView's own adapter with a null convertView, so a new row is built for a
		// list position; position 0 is the row before the first tweet.
		ListView list = activity.getListView();
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Throws if the row has no view with that id or if the view is not a TextView.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The start: the launcher opens the newest tweets of the configured user. */
	@Test
	public void startShowsNewestTweets() throws Exception {
		Twitter10525 activity = TestUtils.launchTwitter();
		assertEquals(20, activity.getListAdapter().getCount());
		// 20 tweets on the first page, with the newest, id 1250, at the top.
		assertEquals(1250, item(activity, 0).getId());
		/* the content starts under the action bar */
		View bar = activity.getWindow().getDecorView().findViewById(activity.getResources().getIdentifier("action_bar_container", "id", "android"));
		// The action bar container is looked up by name because it is a platform-internal id; the
		// content's top must not lie above the bar's bottom edge.
		int[] barTop = new int[2], contentTop = new int[2];
		bar.getLocationInWindow(barTop);
		activity.findViewById(android.R.id.content).getLocationInWindow(contentTop);
		assertTrue(bar.getHeight() > 0);
		assertTrue(contentTop[1] >= barTop[1] + bar.getHeight());
		// Only prints rows 1 onward, skipping position 0; nothing here is asserted.
		for (int position = 1; position < activity.getListView().getCount(); position++) {
			View row = row(activity, position);
			System.out.println(text(row, R.id.twitter_name) + " " + text(row, R.id.twitter_screenname) + ": " + text(row, R.id.twitter_description));
		}

		// List row 1 shows the first tweet, adapter item 0.
		View row = row(activity, 1);
		assertEquals("Mivorio", text(row, R.id.twitter_name));
		assertEquals("@mivorio", text(row, R.id.twitter_screenname));
		/* the link and the hashtag are coloured */
		Spanned description = (Spanned) ((TextView) row.findViewById(R.id.twitter_description)).getText();
		// Exactly two coloured spans are expected, and the checks below need getSpans to return
		// the hashtag first and the link second.
		ForegroundColorSpan[] spans = description.getSpans(0, description.length(), ForegroundColorSpan.class);
		assertEquals(2, spans.length);
		int secondary = activity.getResources().getColor(R.color.secondary_color);
		for (ForegroundColorSpan span : spans) {
			assertEquals(secondary, span.getForegroundColor());
		}
		assertEquals("#apps", description.subSequence(description.getSpanStart(spans[0]), description.getSpanEnd(spans[0])).toString());
		assertEquals("http://www.appmaker.example/blog", description.subSequence(description.getSpanStart(spans[1]), description.getSpanEnd(spans[1])).toString());
		assertFalse(text(row, R.id.twitter_date).isEmpty());

		/* the profile image comes off the main thread */
		ImageView image = (ImageView) row.findViewById(R.id.thumbnail);
		// waitFor runs the main looper until the image is set, so a load that never finishes fails
		// with "timed out".
		TestUtils.waitFor(() -> image.getDrawable() != null);
		assertNull(image.getTag());
	}

	/** Newer tweets: Refresh asks for tweets since the top one and puts them on top. */
	@Test
	public void refreshPutsNewerTweetsOnTop() throws Exception {
		Twitter10525 activity = TestUtils.launchTwitter();
		TweetListAdapter adapter = (TweetListAdapter) activity.getListAdapter();
		// Removing the top three tweets, 1250, 1240 and 1230, leaves 1220 on top and 17 rows, so
		// refresh must bring back exactly the three newer ones to reach 20.
		for (int i = 0; i < 3; i++) {
			adapter.remove(adapter.getItem(0));
		}
		assertEquals(1220, item(activity, 0).getId());

		// clickMenuItem gives true when the activity handled the item.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.refresh));
		TestUtils.waitFor(() -> adapter.getCount() == 20);
		assertEquals(1250, item(activity, 0).getId());
		assertEquals(1240, item(activity, 1).getId());
		assertEquals(1230, item(activity, 2).getId());
		assertEquals(1220, item(activity, 3).getId());
	}

	/** Older tweets: reaching the end of the list adds the tweets before the last one. */
	@Test
	public void endOfListLoadsOlderTweets() throws Exception {
		Twitter10525 activity = TestUtils.launchTwitter();
		ListView list = activity.getListView();
		// Id of the last tweet on the first page; the older page must start below it.
		long last = item(activity, 19).getId();
		// Selecting the last position reaches the end of the list, which starts the load of older
		// tweets.
		list.setSelection(list.getCount() - 1);
		// Six older tweets: 20 grow to 26, with ids 1060 at index 20 to 1010 at index 25.
		TestUtils.waitFor(() -> activity.getListAdapter().getCount() == 26);
		assertEquals(1060, item(activity, 20).getId());
		assertTrue(item(activity, 20).getId() < last);
		assertEquals(1010, item(activity, 25).getId());
	}

	/** Open: the Twitter app, else the mobile page, else a toast. */
	@Test
	public void tapOpensTweetInTwitterAppElseWebPageElseToast() throws Exception {
		Twitter10525 activity = TestUtils.launchTwitter();
		ListView list = activity.getListView();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Drops the activities started during launch, so getNextStartedActivity returns only what
		// the taps start.
		app.clearNextStartedActivities();

		TestUtils.tap(list.getChildAt(1));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("twitter://tweet?status_id=1250", intent.getDataString());
		assertEquals("com.twitter.android", intent.getPackage());

		/* no Twitter app: the mobile page */
		app.checkActivities(true);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("https");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName("org.browser", "org.browser.Browser"));
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(new ComponentName("org.browser", "org.browser.Browser"), web);
		TestUtils.tap(list.getChildAt(2));
		assertEquals("https://mobile.twitter.com/mivorio/status/1240", shadowOf(activity).getNextStartedActivity().getDataString());

		/* nothing can open it */
		shadowOf(activity.getPackageManager()).removeActivity(new ComponentName("org.browser", "org.browser.Browser"));
		// With the browser removed, the mobile page cannot resolve either, so nothing is started
		// and the error toast is shown.
		TestUtils.tap(list.getChildAt(2));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Error loading Twitter URL", ShadowToast.getTextOfLatestToast());
	}

	/** Long-press: a finger held on a tweet offers Share Tweet (a chooser with its text) and Follow @user, and opens nothing. */
	@Test
	public void longPressSharesOrFollows() throws Exception {
		Twitter10525 activity = TestUtils.launchTwitter();
		ListView list = activity.getListView();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

		// longPress holds for twice the long-press timeout; no intent may follow, so the press
		// opens only the popup.
		TestUtils.longPress(list.getChildAt(2));
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Popup rows: the user's name as a title, then Share Tweet, then Follow.
		ListView menu = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
		assertEquals("Mivorio", text(menu.getChildAt(0), android.R.id.title));
		assertEquals("Share Tweet", text(menu.getChildAt(1), android.R.id.title));
		assertEquals("Follow @mivorio", text(menu.getChildAt(2), android.R.id.title));
		TestUtils.tap(menu.getChildAt(1));
		// Share wraps a send intent in a chooser; its text is the title of item 1, the tweet in
		// list child 2, ending with the author's name and screen name.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(item(activity, 1).getTitle(), send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(" -- Mivorio (@mivorio)"));

		TestUtils.longPress(list.getChildAt(2));
		TestUtils.tap(ShadowListPopupWindow.getLatestListPopupWindow().getListView().getChildAt(2));
		assertEquals("twitter://user?screen_name=mivorio", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	/** Rate limit: the retry time is kept, and a load before it asks nothing and says when. */
	@Test
	public void rateLimitStoresRetryTimeAndWaits() throws Exception {
		// A server with a limit of 1: the launch's request is answered, and the refresh's second
		// request hits the limit, after which RETRY_TIME is stored.
		TwitterApiServer limited = new TwitterApiServer(1);
		System.setProperty("twitter4j.restBaseURL", limited.getRestBaseURL());
		try {
			Twitter10525 activity = TestUtils.launchTwitter();
			SharedPreferences prefs = activity.getSharedPreferences("TWITTER_PREFS", Context.MODE_PRIVATE);
			// No retry time is stored until a limit has been met.
			assertEquals("", prefs.getString("RETRY_TIME", ""));

			shadowOf(activity).clickMenuItem(R.id.refresh);
			TestUtils.waitFor(() -> !prefs.getString("RETRY_TIME", "").equals(""));
			assertEquals(2, limited.getRequestCount());

			// Each poll clicks refresh again until a toast exists; the request count staying at 2
			// shows that none of these clicks reached the server.
			TestUtils.waitFor(() -> shadowOf(activity).clickMenuItem(R.id.refresh) && ShadowToast.getTextOfLatestToast() != null);
			assertEquals("Rate limit exceeded. Try again in 14 minutes.", ShadowToast.getTextOfLatestToast());
			assertEquals(2, limited.getRequestCount());
		} finally {
			// Stopping the limited server and calling twitterServer() points twitter4j back at the
			// shared server for the tests that follow.
			limited.stop();
			TestUtils.twitterServer();
		}
	}

	/** Position: pausing keeps the list position, and the next start shows it again. */
	@Test
	public void listPositionIsKeptAcrossRestart() throws Exception {
		// startTwitter keeps the controller, which the pause below needs.
		ActivityController<Twitter10525> controller = TestUtils.startTwitter();
		Twitter10525 activity = controller.get();
		activity.getListView().setSelection(6);
		// setSelection takes effect only after layout, so the test waits for the first visible
		// position to become 6.
		TestUtils.waitFor(() -> activity.getListView().getFirstVisiblePosition() == 6);
		controller.pause();
		// Pausing writes the position under listIndex in the activity's own preferences, which a
		// new instance of the same class reads.
		assertEquals(6, activity.getPreferences(Context.MODE_PRIVATE).getInt("listIndex", 0));

		Twitter10525 next = TestUtils.launchTwitter();
		TestUtils.waitFor(() -> next.getListView().getFirstVisiblePosition() == 6);
	}

	/** A tweet's date reads as seconds, minutes, hours or days ago, then as the date. */
	@Test
	public void datesReadAsTimeAgo() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// now goes through DateUtils' own format and parse, so it has the same precision as the
		// dates the adapter compares against.
		long now = DateUtils.parseDate(DateUtils.currentDate()).getTime();
		// Twitter's created_at format, in Locale.US, so day and month names parse whatever the
		// default locale is.
		SimpleDateFormat twitterFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
		// Ages of 30 seconds, 5 minutes, 3 hours, 2 days and 10 days.
		long[] ages = {30 * 1000L, 5 * 60 * 1000L, 3 * 3600 * 1000L, 2 * 86400 * 1000L, 10 * 86400 * 1000L};
		ArrayList<TweetItem> tweets = new ArrayList<TweetItem>();
		for (long age : ages) {
			// Each age also serves as the status id, so every id differs.
			tweets.add(new TweetItem(DataObjectFactory.createStatus("{\"id\":" + age + ",\"text\":\"t\",\"created_at\":\""
					+ twitterFormat.format(new Date(now - age)) + "\",\"user\":{\"id\":1,\"name\":\"n\",\"screen_name\":\"s\"}}"), ""));
		}
		ListView list = new ListView(context);
		TweetListAdapter adapter = new TweetListAdapter(context, tweets, list);
		String[] dates = new String[ages.length];
		for (int i = 0; i < ages.length; i++) {
			dates[i] = text(adapter.getView(i, null, list), R.id.twitter_date);
		}
		/* the seconds go on counting while the rows are made */
		assertTrue(dates[0], dates[0].matches("3\\d seconds ago"));
		assertEquals("5 minutes ago", dates[1]);
		assertEquals("3 hours ago", dates[2]);
		// At two days the relative text comes first, then " - " and more text.
		assertTrue(dates[3], dates[3].startsWith("2 days ago - "));
		// At ten days the part before " - " is the medium date in the default locale.
		assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(now - ages[4])), dates[4].split(" - ")[0]);
	}
}
