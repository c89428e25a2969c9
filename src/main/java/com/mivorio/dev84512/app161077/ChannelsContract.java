/*
 * Holds the content URI for the channels table; the provider's matcher maps this path to
 * rssfeed_channel.
 */
package com.mivorio.dev84512.app161077;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ChannelsContract implements BaseColumns {
	public static final Uri CHANNELS_URI = Uri.parse("content://com.mivorio.dev84512.app161077.provider.RSSFeed/channels");
}
