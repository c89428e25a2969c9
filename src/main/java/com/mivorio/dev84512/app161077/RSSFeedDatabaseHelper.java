/*
 * Opens rssfeed.db at schema version 2 with one table of channels and one of entries, and prunes
 * the database each time a helper is built. Pruning keeps the 100 newest entries of any channel
 * that has more than 200, deleting the media files named in their _data column before deleting the
 * rows. Upgrading from 1 to 2 adds the media_link column; any other upgrade drops both tables,
 * empties the cache folder and creates the tables again.
 */
package com.mivorio.dev84512.app161077;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;

import java.io.File;

final class RSSFeedDatabaseHelper extends SQLiteOpenHelper {

	RSSFeedDatabaseHelper(final Context ctx) {
		// The version 2 here is what onUpgrade expects as newVersion.
		super(ctx, "rssfeed.db", null, 2);

		/* Make sure no aging entries get left behind */
		trimOldEntries();
	}

	/**
	 * Deletes each file listed in the cache folder that ItemsProvider.openFile writes images into;
	 * a missing folder is left as is.
	 */
	private static void clearCache() {
		final File cacheDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.mivorio.dev84512.app161077/cache");

		if (cacheDir.isDirectory()) {
			final String[] children = cacheDir.list();
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					new File(cacheDir, children[i]).delete();
				}
			}
		}

	}

	/**
	 * For every channel holding more than 200 entries, deletes all but its
	 * 100 newest entries together with their media files.
	 */
	private void trimOldEntries() {
		Cursor channelsCursor = null;
		Cursor oldEntriesCursor = null;
		final SQLiteDatabase db = getWritableDatabase();

		final String channelsQuery = "SELECT * FROM rssfeed_channel";
		channelsCursor = db.rawQuery(channelsQuery, null);
		if (channelsCursor != null && channelsCursor.moveToFirst()) {
			do {
				// Column 0 of SELECT * on rssfeed_channel is _id, as the table is created with _id
				// first.
				final long currentChannelId = channelsCursor.getLong(0);
				SQLiteStatement entryCountStmt = db.compileStatement("SELECT COUNT(*) FROM rssfeed_entry WHERE channel_id=" + currentChannelId);
				final long entryCount = entryCountStmt.simpleQueryForLong();
				entryCountStmt.close();
				// Example: a channel with 250 entries is trimmed to its 100 newest, removing 150;
				// a channel with 200 or fewer is left as is.
				if (entryCount > 200) {
					/* Delete older entries from this channel */
					final String deleteQuery = "SELECT * FROM rssfeed_entry WHERE _id in( SELECT _id FROM rssfeed_entry WHERE channel_id=" + currentChannelId + " ORDER BY pubdate DESC LIMIT -1 OFFSET 100)";
					// The cursor from an earlier channel is closed before the variable is reused
					// for this one.
					if (oldEntriesCursor != null) {
						oldEntriesCursor.close();
					}
					oldEntriesCursor = db.rawQuery(deleteQuery, null);
					if (oldEntriesCursor.moveToFirst()) {
						/* Loop through all media files and delete them */
						do {
							// Files are removed before the rows, while their paths can still be
							// read from _data.
							final String filePath = oldEntriesCursor.getColumnIndex("_data") != -1 ? oldEntriesCursor.getString(oldEntriesCursor.getColumnIndex("_data")) : null;
							if (filePath != null) {
								final File f = new File(filePath);
								if (f.exists()) {
									f.delete();
								}
							}
						} while (oldEntriesCursor.moveToNext());
					}
					// Uses the same subquery as the file pass, so the rows deleted are the ones
					// whose files were just removed.
					final String deletionQuery = "DELETE FROM rssfeed_entry WHERE _id in( SELECT _id FROM rssfeed_entry WHERE channel_id=" + currentChannelId + " ORDER BY pubdate DESC LIMIT -1 OFFSET 100)";
					db.execSQL(deletionQuery);
				}
			} while (channelsCursor.moveToNext());
		}
		
		if (channelsCursor != null) {
			channelsCursor.close();
		}
		
		if (oldEntriesCursor != null) {
			oldEntriesCursor.close();
		}
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		/* Create the channel and entry tables */
		db.execSQL("CREATE TABLE rssfeed_channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT UNIQUE,link TEXT UNIQUE,last_update TEXT);");
		// The _data column holds the image path that ItemsProvider.openFile reads and writes.
		db.execSQL("CREATE TABLE rssfeed_entry (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER,title TEXT,description TEXT,summary TEXT,content TEXT,link TEXT,pubdate TEXT,updated TEXT,author TEXT,thumb TEXT,has_been_read boolean,media_link TEXT,_data TEXT);");
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, int oldVersion, final int newVersion) {
		assert newVersion == 2;
		// Version 1 lacked only media_link; an SQLException here means the column is already
		// there, and it is ignored.
		if (oldVersion == 1 && newVersion == 2) {
			try {
				db.execSQL("ALTER TABLE rssfeed_entry ADD COLUMN media_link TEXT");
			} catch (SQLException e) {
				/* column already there */
			}
		} else {
			// Every other version pair rebuilds from scratch, which loses all stored channels and
			// entries.
			db.execSQL("DROP TABLE IF EXISTS rssfeed_channel");
			db.execSQL("DROP TABLE IF EXISTS rssfeed_entry");
			clearCache();
			onCreate(db);
		}
	}
}
