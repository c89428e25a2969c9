/*
 * Loads one entry thumbnail off the UI thread for RSSEntryAdapter. doInBackground opens the entry
 * URI through the content resolver, which reaches ItemsProvider.openFile, and decodes the stream
 * into a Bitmap. onPostExecute runs on the UI thread: it caches a decoded bitmap in the adapter's
 * shared cache and sets the image only if the view's tag still names this task.
 */
package com.mivorio.dev84512.app161077;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

final class ThumbnailLoadTask extends AsyncTask {

	final private RSSEntryAdapter adapter;
	/**
	 * A weak reference lets a scrolled-away row's ImageView be collected while the load is still
	 * running.
	 */
	final private WeakReference imageViewRef;
	private Uri uri;

	public ThumbnailLoadTask(final RSSEntryAdapter adapter, final ImageView imageView) {
		super();
		this.adapter = adapter;
		imageViewRef = new WeakReference(imageView);
	}

	private Bitmap loadBitmap(Uri... uris) {
		// Only the first URI is loaded; it is saved so that onPostExecute can use it as the cache
		// key.
		uri = uris[0];
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			is = adapter.context.getContentResolver().openInputStream(uri);
			BufferedInputStream bis = new BufferedInputStream(is, 4096);
			// Any failure, such as no file for the entry or an undecodable stream, is caught and
			// yields a null bitmap.
			bitmap = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
		} catch (Exception e) {
			/* leave it */
		}
		return bitmap;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadBitmap((Uri[]) params);
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Object arg) {
		final Bitmap bitmap = (Bitmap) arg;

		// Only successful loads are cached, so a failed entry is tried again the next time its row
		// is bound.
		if (bitmap != null) {
			/* Thumbnail load was successful */
			adapter.thumbnailCache.put(uri.toString(), new SoftReference(bitmap));
		}

		if (imageViewRef != null) {
			final ImageView imageView = (ImageView) imageViewRef.get();
			if (imageView != null) {
				final ThumbnailLoadTask thumbnailTask = (ThumbnailLoadTask) imageView.getTag();
				/* Only update the view if it still belongs to this task */
				if (this == thumbnailTask) {
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					} else {
						imageView.setImageResource(R.drawable.rss_feed_default);
					}
					// Clearing the tag ends this task's claim on the view, so the result is not
					// applied twice.
					imageView.setTag(null);
				}
			}
		}
	}
}
