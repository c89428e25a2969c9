/*
 * Robolectric tests of RssService and the database behind it. They cover parsing RSS and Atom
 * feeds from a FeedServer into stored entries, skipping repeats, reporting a failed fetch,
 * trimming old entries, upgrading an old schema and normalizing dates. fetch and run drive the
 * service by calling onHandleIntent directly on the test thread. entries reads the stored rows
 * back through ItemsProvider as string-valued ContentValues. RssFeedActivityTest reuses run for
 * the Intents its screens start.
 */
package com.mivorio.dev84512.app161077;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RssServiceTest {
	FeedServer feeds;
	Context context;

	@Before
	public void setUp() throws Exception {
		feeds = new FeedServer();
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		feeds.stop();
	}

	/** Runs the service over a feed URL as the screens start it. */
	static void fetch(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RssService.class);
		intent.putExtra(RssService.EXTRA_FEED_URL, url);
		run(intent);
	}

	static void run(Intent intent) {
		// create() only runs onCreate. Calling onHandleIntent directly does the work on this
		// thread, so each test can read the results right after the call.
		Robolectric.buildService(RssService.class, intent).create().get().onHandleIntent(intent);
	}

	/** The stored entries of a feed URL, newest first, as "column=value" maps by name. */
	List<ContentValues> entries(String url) {
		// Gets the channel id that the query below filters on.
		long channelId = RssService.getChannelId(context.getContentResolver(), url);
		// No sort order is passed, so the tests' newest-first checks rest on the order the
		// provider returns.
		Cursor cursor = context.getContentResolver().query(ItemsProvider.ITEMS_LIST_URI, null, "channel_id=" + channelId, null, null);
		List<ContentValues> result = new ArrayList<ContentValues>();
		while (cursor.moveToNext()) {
			ContentValues values = new ContentValues();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				// Every column is read as a string, so numbers and ids come back as text.
				values.put(cursor.getColumnName(i), cursor.getString(i));
			}
			result.add(values);
		}
		cursor.close();
		return result;
	}

	@Test
	public void rssFeedIsStoredWithContentMediaAndImage() throws Exception {
		// 80 copies of the five-character "word " make 400 characters of text, longer than the
		// 300-character summary checked below.
		String longText = "<p>" + "word ".repeat(80) + "</p>";
		feeds.put("/rss.xml", feeds.rss(
				"First|http://news.example/1|<b>Bold</b> start|Mon, 07 Dec 2026 10:00:00 +0100"
						+ "|<content:encoded><![CDATA[<p>Full story</p>]]></content:encoded><media:thumbnail url=\"" + feeds.url("/image.png") + "\"/>",
				"Second|http://news.example/2|" + longText + "|Tue, 08 Dec 2026 10:00:00 GMT"
						+ "|<media:group><media:thumbnail url=\"" + feeds.url("/image.png") + "\"/></media:group>"
						+ "<media:content url=\"http://media.example/2.mp4\"/>",
				"Third|http://news.example/3||not a date"));
		// The third item has an empty description and a date that cannot be parsed.
		fetch(feeds.url("/rss.xml"));

		List<ContentValues> entries = entries(feeds.url("/rss.xml"));
		assertEquals(3, entries.size());
		/* unreadable date: dated now, so first */
		assertEquals("Third", entries.get(0).getAsString("title"));
		ContentValues second = entries.get(1);
		assertEquals("Second", second.getAsString("title"));
		assertEquals("2026-12-08 10:00:00", second.getAsString("pubdate"));
		// The long description is cut to 300 characters.
		assertEquals(300, second.getAsString("summary").length());
		assertEquals("http://media.example/2.mp4", second.getAsString("media_link"));
		assertEquals(feeds.url("/image.png"), second.getAsString("thumb"));

		ContentValues first = entries.get(2);
		assertEquals("http://news.example/1", first.getAsString("link"));
		// 10:00 at +0100 is stored as 09:00 UTC.
		assertEquals("2026-12-07 09:00:00", first.getAsString("pubdate"));
		// Markup is stripped from the summary, so the bold tags vanish and only the text stays.
		assertEquals("Bold start", first.getAsString("summary"));
		assertEquals("<p>Full story</p>", first.getAsString("content"));
		assertEquals(feeds.url("/image.png"), first.getAsString("thumb"));
		// _data holds the path of the downloaded thumbnail file, which must not be empty.
		assertTrue(new File(first.getAsString("_data")).length() > 0);
		// The provider can also open that file as a stream, addressed by the entry's id.
		assertNotNull(context.getContentResolver().openInputStream(ItemsProvider.ITEMS_URI.buildUpon().appendPath(first.getAsString("_id")).build()));
	}

	@Test
	public void atomFeedIsStoredWithLinksUnderItsBase() throws Exception {
		// Relative links resolve against the entry's base, which resolves against the feed's base.
		// posts/ under the feed's URL gives /blog/posts/, so one.html becomes
		// /blog/posts/one.html.
		feeds.put("/blog/atom.xml", "<?xml version=\"1.0\"?><feed xmlns=\"http://www.w3.org/2005/Atom\" xml:base=\"" + feeds.url("/blog/atom.xml") + "\">"
				+ "<title>Blog</title>"
				+ "<entry xml:base=\"posts/\"><title>Relative</title><link rel=\"alternate\" type=\"text/html\" href=\"one.html\"/>"
				+ "<link rel=\"enclosure\" type=\"audio/mpeg\" href=\"one.mp3\"/>"
				+ "<summary>Short</summary><content type=\"html\">&lt;p&gt;Long&lt;/p&gt;</content><published>2026-12-01T08:30:00+02:00</published></entry>"
				+ "<entry><title>Absolute</title><link href=\"http://blog.example/two\"/><updated>2026-12-02T08:30:00Z</updated><content>Only content</content></entry>"
				+ "<entry xml:base=\"posts/\"><title>Secure</title><link href=\"https://blog.example/three\"/><published>2026-11-30T08:30:00Z</published></entry>"
				+ "<entry xml:base=\"http://other.example/blog/\"><title>Elsewhere</title><link href=\"post.html\"/><published>2026-11-29T08:30:00Z</published></entry>"
				+ "</feed>");
		fetch(feeds.url("/blog/atom.xml"));

		List<ContentValues> entries = entries(feeds.url("/blog/atom.xml"));
		assertEquals(4, entries.size());
		// Absolute has the newest time, so it sorts first. It has no summary, so its content is
		// stored as the summary.
		ContentValues absolute = entries.get(0);
		assertEquals("Absolute", absolute.getAsString("title"));
		assertEquals("http://blog.example/two", absolute.getAsString("link"));
		assertEquals("2026-12-02 08:30:00", absolute.getAsString("pubdate"));
		assertEquals("Only content", absolute.getAsString("summary"));
		ContentValues relative = entries.get(1);
		assertEquals(feeds.url("/blog") + "/posts/one.html", relative.getAsString("link"));
		// 08:30 at +02:00 becomes 06:30 UTC.
		assertEquals("2026-12-01 06:30:00", relative.getAsString("pubdate"));
		assertEquals("Short", relative.getAsString("summary"));
		// The escaped HTML in the content element is stored unescaped.
		assertEquals("<p>Long</p>", relative.getAsString("content"));
		/* an absolute https link, or an absolute entry base, is kept as it is under the feed's base */
		assertEquals("https://blog.example/three", entries.get(2).getAsString("link"));
		assertEquals("http://other.example/blog/post.html", entries.get(3).getAsString("link"));
	}

	@Test
	public void secondFetchStoresNoRepeats() throws Exception {
		feeds.put("/rss.xml", feeds.rss("One|http://news.example/1|a|Mon, 07 Dec 2026 10:00:00 GMT"));
		fetch(feeds.url("/rss.xml"));
		// The second fetch repeats link 1 under a new title. The count staying at 2 with the new
		// title shows that a repeated link updates its row instead of adding one.
		feeds.put("/rss.xml", feeds.rss("Two|http://news.example/2|b|Tue, 08 Dec 2026 10:00:00 GMT", "One again|http://news.example/1|a|Mon, 07 Dec 2026 10:00:00 GMT"));
		fetch(feeds.url("/rss.xml"));

		List<ContentValues> entries = entries(feeds.url("/rss.xml"));
		assertEquals(2, entries.size());
		assertEquals("Two", entries.get(0).getAsString("title"));
		assertEquals("One again", entries.get(1).getAsString("title"));
	}

	@Test
	public void unreachableFeedShowsToast() throws Exception {
		// The server answers 404 for this path, since nothing was put there.
		fetch(feeds.url("/missing.xml"));
		// Runs pending main-looper work so that a toast posted during the fetch is shown before it
		// is read.
		ShadowLooper.idleMainLooper();
		assertEquals("Unable to load the feed", ShadowToast.getTextOfLatestToast());
		assertEquals(0, entries(feeds.url("/missing.xml")).size());
	}

	@Test
	public void openingTrimsChannelsPast200EntriesToNewest100() throws Exception {
		long channelId = RssService.getChannelId(context.getContentResolver(), "http://news.example/feed");
		File oldImage = File.createTempFile("old", ".jpg");
		SQLiteDatabase db = new RSSFeedDatabaseHelper(context).getWritableDatabase();
		// 201 rows one hour apart, where row i falls on day 1 + i/24 at hour i % 24. That is one
		// row more than the 200 the test name gives as the trim limit.
		for (int i = 0; i < 201; i++) {
			ContentValues values = new ContentValues();
			values.put("channel_id", channelId);
			values.put("link", "http://news.example/" + i);
			values.put("pubdate", String.format("2026-11-%02d %02d:00:00", 1 + i / 24, i % 24));
			// Only the oldest row points to a real file, so that file's removal shows trimmed rows
			// lose their files too.
			values.put("_data", i == 0 ? oldImage.getPath() : null);
			db.insert("rssfeed_entry", null, values);
		}
		db.close();

		// Only a new helper is opened here and no fetch is run, so the trim must happen when the
		// database is opened.
		SQLiteDatabase trimmed = new RSSFeedDatabaseHelper(context).getReadableDatabase();
		Cursor cursor = trimmed.rawQuery("SELECT MIN(pubdate), COUNT(*) FROM rssfeed_entry", null);
		cursor.moveToFirst();
		assertEquals(100, cursor.getInt(1));
		// The newest 100 are rows 101 to 200. Row 101 is on day 1 + 101/24 = 5 at hour 101 % 24 =
		// 5, the minimum read here.
		assertEquals("2026-11-05 05:00:00", cursor.getString(0));
		cursor.close();
		assertTrue(!oldImage.exists());
	}

	@Test
	public void version1DatabaseGainsMediaLink() throws Exception {
		// Writes the version 1 schema by hand, without media_link, and sets the version to 1 so
		// the helper runs its upgrade when it opens the file.
		SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("rssfeed.db"), null);
		v1.execSQL("CREATE TABLE rssfeed_channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT UNIQUE,link TEXT UNIQUE,last_update TEXT);");
		v1.execSQL("CREATE TABLE rssfeed_entry (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER,title TEXT,description TEXT,summary TEXT,content TEXT,link TEXT,pubdate TEXT,updated TEXT,author TEXT,thumb TEXT,has_been_read boolean,_data TEXT);");
		v1.execSQL("INSERT INTO rssfeed_entry (title) VALUES ('kept')");
		v1.setVersion(1);
		v1.close();

		SQLiteDatabase db = new RSSFeedDatabaseHelper(context).getReadableDatabase();
		// Selecting media_link fails unless the upgrade added the column, and the row written
		// earlier must still be there.
		Cursor cursor = db.rawQuery("SELECT title, media_link FROM rssfeed_entry", null);
		assertTrue(cursor.moveToFirst());
		assertEquals("kept", cursor.getString(0));
		cursor.close();
	}

	@Test
	public void datesAreStoredToSortAsText() {
		// Times are converted to UTC and written as year-month-day hours:minutes:seconds, so text
		// order matches time order.
		assertEquals("2026-12-07 09:00:00", DateUtils.normalize("Mon, 07 Dec 2026 10:00:00 +0100"));
		// EST is five hours behind UTC, so 10:00 becomes 15:00, and a one-digit day also parses.
		assertEquals("2026-12-07 15:00:00", DateUtils.normalize("Mon, 7 Dec 2026 10:00:00 EST"));
		// Surrounding spaces and fractions of a second are dropped.
		assertEquals("2026-12-07 10:00:00", DateUtils.normalize(" 2026-12-07T10:00:00.250Z "));
		assertEquals("2026-12-07 08:00:00", DateUtils.normalize("2026-12-07T10:00:00+02:00"));
		assertEquals(new Date(DateUtils.parseDate("2026-12-07 09:00:00").getTime()), DateUtils.parseDate(DateUtils.normalize("Mon, 07 Dec 2026 10:00:00 +0100")));
		// Text that is not a date becomes the current date. That is the same fallback that put
		// Third first in the RSS test.
		assertEquals(DateUtils.currentDate(), DateUtils.normalize("yesterday"));
		// 01:00 at +0100 is 00:00 UTC, and 22:00 at -0100 on the day before is 23:00 UTC, so the
		// first sorts after the second as text.
		assertTrue(DateUtils.normalize("Tue, 08 Dec 2026 01:00:00 +0100").compareTo(DateUtils.normalize("Mon, 07 Dec 2026 22:00:00 -0100")) > 0);
	}
}
