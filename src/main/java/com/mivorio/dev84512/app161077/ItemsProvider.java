package com.mivorio.dev84512.app161077;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ItemsProvider implements BaseColumns {
	public static final Uri ITEMS_URI = Uri.parse("content://com.mivorio.dev84512.app161077.provider.RSSFeed/entries");
	public static final Uri ITEMS_LIST_URI = Uri.parse("content://com.mivorio.dev84512.app161077.provider.RSSFeed/entrieslist");
}
