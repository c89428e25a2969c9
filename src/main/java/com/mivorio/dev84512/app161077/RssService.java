/*
 * Handles one intent at a time on the IntentService worker thread. From the feed URL extra it
 * finds or creates the channel row, then builds RSS and Atom field handlers from boolean
 * resources. It streams the download into b.a together with those handlers and an ItemData bound
 * to the channel. On success it stamps the channel's last_update; on any exception it posts a
 * toast and notifies channel observers.
 */
package com.mivorio.dev84512.app161077;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Handler;

import com.a.a.a.a;
import com.a.a.a.b;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Downloads a feed and stores its entries in the channel of its URL.
 */
public final class RssService extends IntentService {

	static final String EXTRA_FEED_URL = "feed_url";

	/**
	 * Created when the service is constructed on the main thread, so toasts posted from the worker
	 * thread run on the main thread.
	 */
	private final Handler handler = new Handler();

	public RssService() {
		super("RssService");
	}

	/**
	 * Finds the channel of a feed URL, or makes it.
	 *
	 * @return the channel's id
	 */
	static long getChannelId(final ContentResolver resolver, final String feedUrl) {
		// Matches on the link column; the finally block closes the cursor even when the found id
		// is returned early.
		final Cursor cursor = resolver.query(ChannelsContract.CHANNELS_URI, new String[] {ChannelsContract._ID}, "link=?", new String[] {feedUrl}, null);
		try {
			if (cursor.moveToFirst()) {
				return cursor.getLong(0);
			}
		} finally {
			cursor.close();
		}
		// A new channel uses the URL as both title and link; parseId takes the id from the end of
		// the inserted row's URI, so a URI ending in /7 gives 7.
		final ContentValues values = new ContentValues();
		values.put("title", feedUrl);
		values.put("link", feedUrl);
		return ContentUris.parseId(resolver.insert(ChannelsContract.CHANNELS_URI, values));
	}

	@Override
	protected void onHandleIntent(final Intent intent) {
		final String feedUrl = intent.getStringExtra(EXTRA_FEED_URL);
		final ContentResolver resolver = getContentResolver();
		final long channelId = getChannelId(resolver, feedUrl);

		/* The RSS and the Atom handlers, as the app's settings say */
		final Resources res = getResources();
		final boolean setThumbnail = res.getBoolean(R.bool.rss_show_thumbnails);
		final boolean thumbnailInGroup = res.getBoolean(R.bool.rss_thumbnail_in_group);
		final ArrayList<a> handlers = new ArrayList<a>();
		final FeedItemBuilder builder = new FeedItemBuilder();
		// RSS handlers are added before the Atom ones, and both use the same thumbnail settings.
		builder.addItemFields(handlers, new ItemFieldsProvider(res.getBoolean(R.bool.rss_show_media_content)), setThumbnail, thumbnailInGroup);
		builder.addItemFields(handlers, new AtomFeedParser(), setThumbnail, thumbnailInGroup);

		try {
			final InputStream in = new URL(feedUrl).openStream();
			try {
				b.a(in, handlers, new ItemData(resolver, channelId));
			} finally {
				in.close();
			}
			// Reached only after the stream has been fully handed over without an exception, so a
			// failed load leaves last_update unchanged.
			final ContentValues values = new ContentValues();
			values.put("last_update", DateUtils.currentDate());
			resolver.update(ContentUris.withAppendedId(ChannelsContract.CHANNELS_URI, channelId), values, null, null);
		} catch (Exception e) {
			handler.post(new ToastRunnable(this, getString(R.string.rss_load_failed)));
			// Nothing was written, but observers of the channels URI are still told, so screens
			// waiting on this refresh can update.
			resolver.notifyChange(ChannelsContract.CHANNELS_URI, null);
		}
	}
}
