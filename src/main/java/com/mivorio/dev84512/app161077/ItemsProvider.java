/*
 * Serves channels and feed entries from the SQLite database as a content provider, with one
 * authority for every path. Each call goes through the UriMatcher: getTable picks rssfeed_channel
 * for the channels paths and rssfeed_entry for the entry paths, and getSelection narrows id-ending
 * URIs to a single row. Queries register for change notices under the channels URI or ITEMS_URI,
 * and every write notifies a URI so that open cursors reload. insert upserts entries by channel
 * and link, and openFile serves an entry's image file from the path in its _data column.
 */
package com.mivorio.dev84512.app161077;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.BaseColumns;

import java.io.File;
import java.io.FileNotFoundException;

public final class ItemsProvider extends ContentProvider implements BaseColumns {
	/**
	 * ITEMS_URI's authority is the one every matcher path is registered under, and it is the
	 * notification base for entry changes.
	 */
	public static final Uri ITEMS_URI = Uri.parse("content://com.mivorio.dev84512.app161077.provider.RSSFeed/entries");
	public static final Uri ITEMS_LIST_URI = Uri.parse("content://com.mivorio.dev84512.app161077.provider.RSSFeed/entrieslist");

	/**
	 * Match codes: 1 and 2 select the channel table and 3 to 5 the entry table; 2 and 4 end in a
	 * row id.
	 */
	private static final int CHANNELS = 1;
	private static final int CHANNEL_ID = 2;
	private static final int ENTRIES = 3;
	private static final int ENTRY_ID = 4;
	private static final int ENTRIES_LIST = 5;

	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// Both ITEMS_URI and ChannelsContract.CHANNELS_URI carry this authority, so both can be
		// matched here.
		final String authority = ITEMS_URI.getAuthority();
		MATCHER.addURI(authority, "channels", CHANNELS);
		MATCHER.addURI(authority, "channels/#", CHANNEL_ID);
		MATCHER.addURI(authority, "entries", ENTRIES);
		MATCHER.addURI(authority, "entries/#", ENTRY_ID);
		MATCHER.addURI(authority, "entrieslist", ENTRIES_LIST);
	}

	private RSSFeedDatabaseHelper helper;

	@Override
	public boolean onCreate() {
		// The helper is built here, and its constructor already trims old entries on each provider
		// start.
		helper = new RSSFeedDatabaseHelper(getContext());
		return true;
	}

	private static boolean isChannel(final int match) {
		return match == CHANNELS || match == CHANNEL_ID;
	}

	private static String getTable(final Uri uri) {
		// Any URI outside the five registered paths throws IllegalArgumentException before the
		// database is touched.
		final int match = MATCHER.match(uri);
		if (match == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return isChannel(match) ? "rssfeed_channel" : "rssfeed_entry";
	}

	/* Restricts a selection to the row of a URI ending in an id */
	private static String getSelection(final Uri uri, final String selection) {
		final int match = MATCHER.match(uri);
		if (match != CHANNEL_ID && match != ENTRY_ID) {
			return selection;
		}
		// For example, entries/7 with selection "has_been_read=0" gives "_id=7 AND
		// (has_been_read=0)"; with a null selection it gives just "_id=7".
		final String idSelection = _ID + "=" + ContentUris.parseId(uri);
		return selection == null ? idSelection : idSelection + " AND (" + selection + ")";
	}

	@Override
	public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
		final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(getTable(uri));
		// Only the entrieslist path gets a default order, newest pubdate first; a caller's own
		// sortOrder always wins.
		final String order = sortOrder == null && MATCHER.match(uri) == ENTRIES_LIST ? "pubdate DESC" : sortOrder;
		final Cursor cursor = builder.query(helper.getReadableDatabase(), projection, getSelection(uri, selection), selectionArgs, null, null, order);
		// Channel cursors watch the channels URI and every entry cursor watches ITEMS_URI, which
		// matches the URIs that insert notifies.
		cursor.setNotificationUri(getContext().getContentResolver(), isChannel(MATCHER.match(uri)) ? ChannelsContract.CHANNELS_URI : ITEMS_URI);
		return cursor;
	}

	/**
	 * Stores a channel or an entry; an entry whose channel already holds
	 * its link is updated instead.
	 */
	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
		final String table = getTable(uri);
		final SQLiteDatabase db = helper.getWritableDatabase();
		long id = -1;
		// Entries are keyed by channel_id and link: a match is updated in place and keeps its _id,
		// so refetching a feed does not duplicate rows.
		if (table.equals("rssfeed_entry")) {
			final Cursor existing = db.query(table, new String[] {_ID}, "channel_id=? AND link=?",
					new String[] {values.getAsString("channel_id"), values.getAsString("link")}, null, null, null);
			if (existing.moveToFirst()) {
				id = existing.getLong(0);
				db.update(table, values, _ID + "=" + id, null);
			}
			existing.close();
		}
		// Channels, and entries with no match, are inserted; SQLiteDatabase.insert returns -1 when
		// the row cannot be stored, and that id ends up in the returned URI.
		if (id == -1) {
			id = db.insert(table, null, values);
		}
		// The result is built on the base URI, not on the caller's URI, so inserting through
		// entrieslist still returns entries/<id>.
		final Uri result = ContentUris.withAppendedId(isChannel(MATCHER.match(uri)) ? ChannelsContract.CHANNELS_URI : ITEMS_URI, id);
		getContext().getContentResolver().notifyChange(result, null);
		return result;
	}

	@Override
	public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
		final int count = helper.getWritableDatabase().update(getTable(uri), values, getSelection(uri, selection), selectionArgs);
		// The notice goes to the URI passed in, so only observers of that URI or its ancestors
		// hear of the change.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
		final int count = helper.getWritableDatabase().delete(getTable(uri), getSelection(uri, selection), selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(final Uri uri) {
		return null;
	}

	/**
	 * Opens the image file of an entry, recorded in its _data column; writing
	 * an entry without one first gives it a file in the cache.
	 */
	@Override
	public ParcelFileDescriptor openFile(final Uri uri, final String mode) throws FileNotFoundException {
		// Only single-entry URIs such as entries/42 have a file; every other path throws
		// FileNotFoundException.
		if (MATCHER.match(uri) != ENTRY_ID) {
			throw new FileNotFoundException(uri.toString());
		}
		if (mode.contains("w")) {
			final Cursor cursor = query(uri, new String[] {"_data"}, null, null, null);
			final boolean hasFile = cursor.moveToFirst() && cursor.getString(0) != null;
			cursor.close();
			if (!hasFile) {
				// For entries/42 the stored path is <external
				// storage>/Android/data/com.mivorio.dev84512.app161077/cache/42.jpg, the same
				// folder the database helper clears.
				final File cacheDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.mivorio.dev84512.app161077/cache");
				cacheDir.mkdirs();
				final ContentValues values = new ContentValues();
				values.put("_data", new File(cacheDir, ContentUris.parseId(uri) + ".jpg").getPath());
				helper.getWritableDatabase().update("rssfeed_entry", values, getSelection(uri, null), null);
			}
		}
		// openFileHelper reads the _data column of the row and opens that path in the given mode,
		// so the update above must be written first.
		return openFileHelper(uri, mode);
	}
}
