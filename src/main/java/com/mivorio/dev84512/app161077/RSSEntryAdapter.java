/*
 * Binds rows of a feed-entry cursor to list views, in a plain layout or one with a thumbnail.
 * newView inflates the row and stores an EntryViewHolder as its tag, and bindView fills the title
 * as HTML, the summary, a relative date and, when enabled, a thumbnail. Thumbnails come from a
 * static soft-reference cache keyed by entry URI, or from a ThumbnailLoadTask that loads the image
 * through ItemsProvider and fills the cache. When the cursor content changes, onContentChanged
 * reloads it and scrolls so that the entry shown at the top before the reload stays on top.
 */
package com.mivorio.dev84512.app161077;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

public final class RSSEntryAdapter extends CursorAdapter {

	/**
	 * Shared by every adapter through PlaceholderImageGetter; a transparent ColorDrawable stands
	 * in for any image found in an entry title.
	 */
	static ColorDrawable placeholder = new ColorDrawable(Color.TRANSPARENT);
	/**
	 * Maps an entry URI string to a SoftReference of its Bitmap; ThumbnailLoadTask adds entries
	 * and bindView drops those whose bitmap has been collected.
	 */
	final static ConcurrentHashMap thumbnailCache = new ConcurrentHashMap(15);
	/**
	 * Passed to Html.fromHtml so that img tags in titles get the placeholder and no image is
	 * fetched.
	 */
	static Html.ImageGetter imageGetter = new PlaceholderImageGetter();

	Context context;
	private int idColumn;
	private int titleColumn;
	private int summaryColumn;
	private int layoutResId;
	private int linkColumn;
	private int pubDateColumn;
	private int contentColumn;
	private int thumbColumn;
	private boolean showThumbnails = false;
	private int titleId;
	private int descriptionId;
	private int dateId;
	private final LayoutInflater inflater;
	private int thumbnailId;
	private ListView listView;
	/**
	 * Set once from the list's header count at construction; a header added later is not counted
	 * by onContentChanged.
	 */
	private boolean hasHeader;

	/**
	 * Constructor for entries without thumbnails
	 */
	public RSSEntryAdapter(final Context context, final Cursor cursor, final ListView listView) {
		super(context, cursor, true);
		this.context = context;
		inflater = LayoutInflater.from(context);

		layoutResId = R.layout.rss_entry_row;
		// The cursor must hold _id, title, summary, link, content, pubdate and thumb; a missing
		// one throws IllegalArgumentException here rather than at bind time.
		idColumn = cursor.getColumnIndexOrThrow(ItemsProvider._ID);
		titleColumn = cursor.getColumnIndexOrThrow("title");
		summaryColumn = cursor.getColumnIndexOrThrow("summary");
		linkColumn = cursor.getColumnIndexOrThrow("link");
		contentColumn = cursor.getColumnIndexOrThrow("content");
		pubDateColumn = cursor.getColumnIndexOrThrow("pubdate");
		thumbColumn = cursor.getColumnIndexOrThrow("thumb");
		titleId = R.id.entry_title;
		descriptionId = R.id.entry_description;
		dateId = R.id.entry_date;

		this.listView = listView;
		this.hasHeader = listView.getHeaderViewsCount() > 0;
	}

	/**
	 * Constructor for entries with thumbnails
	 */
	public RSSEntryAdapter(final Context context, final Cursor cursor, final ListView listView, final byte ignore) {
		// The byte argument only tells this overload apart from the first; this one inflates the
		// thumbnail row layout and turns thumbnail binding on.
		super(context, cursor, true);
		this.context = context;
		inflater = LayoutInflater.from(context);

		layoutResId = R.layout.rss_media_entry_row;
		idColumn = cursor.getColumnIndexOrThrow(ItemsProvider._ID);
		titleColumn = cursor.getColumnIndexOrThrow("title");
		summaryColumn = cursor.getColumnIndexOrThrow("summary");
		linkColumn = cursor.getColumnIndexOrThrow("link");
		contentColumn = cursor.getColumnIndexOrThrow("content");
		pubDateColumn = cursor.getColumnIndexOrThrow("pubdate");
		thumbColumn = cursor.getColumnIndexOrThrow("thumb");
		titleId = R.id.entry_title;
		descriptionId = R.id.entry_description;
		dateId = R.id.entry_date;
		thumbnailId = R.id.thumbnail;
		showThumbnails = true;

		this.listView = listView;
		this.hasHeader = listView.getHeaderViewsCount() > 0;
	}

	@Override
	public void bindView(final View view, final Context context, final Cursor cursor) {
		if (view == null) {
			return;
		}

		if (cursor == null) {
			return;
		}

		final EntryViewHolder tagObj = (EntryViewHolder) view.getTag();

		if (tagObj == null) {
			return;
		}

		// Saved so that onContentChanged can tell which entry a visible row shows.
		tagObj.entryId = cursor.getInt(idColumn);

		/* setup thumbnail */
		if (showThumbnails && tagObj.thumbnailView != null) {
			// Clearing the tag first means a load task started for this view's previous entry no
			// longer matches it, so that task leaves the image alone.
			tagObj.thumbnailView.setTag(null);

			Bitmap bitmap = null;
			Uri uri = null;

			try {
				uri = ContentUris.withAppendedId(ItemsProvider.ITEMS_URI, cursor.getInt(idColumn));
				if (uri != null) {
					final String uriString = uri.toString();

					final SoftReference<Bitmap> bitmapRef = (SoftReference<Bitmap>) thumbnailCache.get(uriString);
					if (bitmapRef != null) {
						bitmap = bitmapRef.get();
						if (bitmap == null) {
							// The soft reference was cleared by the garbage collector, so the
							// stale key is removed and the image is loaded again below.
							thumbnailCache.remove(uriString);
						}
					}

					if (bitmap != null) {
						tagObj.thumbnailView.setImageBitmap(bitmap);
						tagObj.thumbnailView.setTag(null);
					} else {
						final String thumb = cursor.getString(thumbColumn);
						// A non-empty thumb column means an image may exist; the view is blanked
						// and tagged with its task, which later checks the tag to see if it still
						// owns the view.
						if (thumb != null && !thumb.equals("")) {
							tagObj.thumbnailView.setImageBitmap(null);
							ThumbnailLoadTask thumbnailTask = new ThumbnailLoadTask(this, tagObj.thumbnailView);
							tagObj.thumbnailView.setTag(thumbnailTask);
							thumbnailTask.execute(new Uri[]{uri});
						} else {
							// Entries without a thumb value show the default feed image, with no
							// load started.
							tagObj.thumbnailView.setImageResource(R.drawable.rss_feed_default);
						}
					}
				}
			} catch (Exception e) {
				/* leave it */
			}
		}

		if (tagObj.titleView != null) {
			final String title = cursor.getString(titleColumn);

			if (title != null) {
				// Titles may hold HTML markup; entities and tags are rendered, and images become
				// the transparent placeholder.
				tagObj.titleView.setText(Html.fromHtml(title, imageGetter, null));
			} else {
				tagObj.titleView.setText("");
			}
		}

		if (tagObj.descriptionView != null) {
			final String summary = cursor.getString(summaryColumn);

			if (summary != null) {
				// A summary that repeats the title, is empty, or is null hides the view, so a
				// recycled row never shows a stale summary.
				if (summary.equals(cursor.getString(titleColumn)) || summary.equals("")) {
					tagObj.descriptionView.setVisibility(View.GONE);
				} else {
					// Kill all the whitespace at the start
					tagObj.descriptionView.setText(summary.replaceAll("^\\s+", ""));
					if (tagObj.descriptionView.getVisibility() != View.VISIBLE) {
						tagObj.descriptionView.setVisibility(View.VISIBLE);
					}
				}
			} else {
				tagObj.descriptionView.setVisibility(View.GONE);
			}
		}

		if (tagObj.dateView != null) {
			final String dateStr = cursor.getString(pubDateColumn);
			if (dateStr != null && !dateStr.equals("")) {
				// A date string that DateUtils cannot parse leaves the date label blank rather
				// than failing the bind.
				Date channelDate = DateUtils.parseDate(dateStr);
				final Date now = new Date();

				if (channelDate != null) {
					tagObj.dateView.setText(formatRelativeDate(now, channelDate));
				} else {
					tagObj.dateView.setText("");
				}
			} else {
				tagObj.dateView.setText("");
			}
		}
	}

	/**
	 * Describes how long ago the date was for the last three days, otherwise
	 * gives the full date and time.
	 */
	private final String formatRelativeDate(Date now, Date then) {
		// Example: a 90 s gap gives seconds 90 and minutes 1, the second branch, so "minutes_ago"
		// with quantity 1; a 50 h gap gives days 2 plus the short time of the entry.
		String retVal = null;

		if (context != null) {

			final long diffInMillis = (now.getTime() - then.getTime());

			/* Dates in the future get the full date and time */
			if (diffInMillis >= 0) {

				final int seconds = (int) (diffInMillis / 1000);
				final int minutes = seconds / 60;
				final int hours = minutes / 60;
				final int days = hours / 24;

				// The branches are checked from shortest to longest: under one minute shows
				// seconds, under one hour minutes, under 24 h hours, and under 72 h days plus the
				// time.
				if (diffInMillis < (60 * 1000)) {
					final Resources res = context.getResources();
					final int quantity = seconds;
					retVal = res.getQuantityString(R.plurals.seconds_ago, quantity, Long.valueOf(seconds));
				} else if (diffInMillis < (60 * 60 * 1000)) {
					final Resources res = context.getResources();
					final int quantity = minutes;
					if (quantity >= 0) {
						retVal = res.getQuantityString(R.plurals.minutes_ago, minutes, Long.valueOf(minutes));
					}
				} else if (diffInMillis < (24 * 60 * 60 * 1000)) {
					final Resources res = context.getResources();
					final int quantity = hours;
					if (quantity >= 0) {
						retVal = res.getQuantityString(R.plurals.hours_ago, hours, Long.valueOf(hours));
					}
				} else if (diffInMillis < (72 * 60 * 60 * 1000)) {
					final Resources res = context.getResources();
					final int quantity = days;
					if (quantity >= 0) {
						retVal = res.getQuantityString(R.plurals.days_ago, days, Long.valueOf(days)) //
								+ " - " //
								+ DateFormat.getTimeInstance(DateFormat.SHORT).format(then);
					}
				}
			}
		}

		// Future dates, gaps of 72 h or more and a null context all land here with a medium date
		// and a short time.
		if (retVal == null) {
			retVal = DateFormat.getDateInstance(DateFormat.MEDIUM).format(then) + " - " + DateFormat.getTimeInstance(DateFormat.SHORT).format(then);
		}

		return retVal;
	}

	/**
	 * Makes a new view to hold the data pointed to by cursor.
	 * @param context Interface to application's global information
	 * @param cursor The cursor from which to get the data. The cursor is moved
	 *            to the appropriate position by the caller.
	 * @param parent The parent to which the new view is attached to
	 * @return the newly created view.
	 */
	@Override
	public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
		// attachToRoot is false because the list attaches the row itself; attaching here would add
		// it twice.
		final View view = inflater.inflate(layoutResId, parent, false);

		if (view == null) {
			return null;
		}

		final EntryViewHolder tagObj = new EntryViewHolder();
		tagObj.titleView = (TextView) view.findViewById(titleId);
		tagObj.descriptionView = (TextView) view.findViewById(descriptionId);
		tagObj.dateView = (TextView) view.findViewById(dateId);
		if (showThumbnails) {
			tagObj.thumbnailView = (ImageView) view.findViewById(thumbnailId);
		} else {
			// A null thumbnail view makes bindView skip the whole thumbnail step for plain rows.
			tagObj.thumbnailView = null;
		}
		view.setTag(tagObj);
		return view;
	}

	/**
	 * Keeps the entry at the top of the list in place when the cursor
	 * content changes.
	 */
	@Override
	protected void onContentChanged() {
		// -1 marks "no top entry found"; in that case nothing is scrolled after the reload.
		int currentTopId = -1;
		int currentTopIndex = 0;
		if (listView != null) {
			currentTopIndex = listView.getFirstVisiblePosition();

			/* Adjust the index if this is a list with a header view */
			if (hasHeader) {
				// With a header, list position 0 is the header, so the decrement turns a list
				// position into a cursor index; a header at the top gives -1 and no restore.
				currentTopIndex--;
			}

			if (currentTopIndex >= 0) {
				final View topView = listView.getChildAt(0);
				if (topView != null) {
					final EntryViewHolder holder = (EntryViewHolder) topView.getTag();
					if (holder != null) {
						currentTopId = holder.entryId;
					}
				}
			}
		}
		// Must run after the top entry is recorded: CursorAdapter reloads the cursor here because
		// auto-requery was enabled in the constructor.
		super.onContentChanged();
		if (currentTopId != -1 && listView != null) {
			int index = 0;
			final Cursor cursor = getCursor();
			if (cursor != null && !cursor.isClosed()) {
				// try to seek to the saved position plus offset
				if (cursor.moveToFirst()) {
					do {
						final int id = cursor.getInt(idColumn);
						if (id == currentTopId) {
							if (index != currentTopIndex) {
								final int initialIndex = listView.getFirstVisiblePosition();
								// Example: with a header and first visible position 4, the saved
								// index is 3; if new entries push the same entry to index 8,
								// newIndex is 8 - 3 + 4 = 9.
								final int newIndex = index - currentTopIndex + initialIndex;
								int correctOffset = 0;
								final View topView = listView.getChildAt(0);
								if (topView != null) {
									// Passing the top child's current pixel offset keeps the entry
									// at the same height on screen rather than snapping it to the
									// top edge.
									correctOffset = topView.getTop();
								}
								listView.setSelectionFromTop(newIndex, correctOffset);
							}
							break;
						} else {
							index++;
						}
					} while (cursor.moveToNext());
				}
			}
		}
	}
}
