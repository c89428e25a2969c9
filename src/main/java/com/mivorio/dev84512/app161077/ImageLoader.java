package com.mivorio.dev84512.app161077;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images off the main thread and keeps them for the next rows
 * that show them.
 */
final class ImageLoader {
	private static final ImageLoader INSTANCE = new ImageLoader();

	private final ConcurrentHashMap<String, Drawable> cache = new ConcurrentHashMap<String, Drawable>();
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());

	static ImageLoader getInstance() {
		return INSTANCE;
	}

	/**
	 * Gives the image of the URL when it is already loaded; otherwise
	 * loads it and hands it to the image view aware, and gives null.
	 */
	Drawable loadDrawable(final String url, final DrawableImageViewAware imageAware) {
		final Drawable cached = cache.get(url);
		if (cached != null || url.equals("")) {
			return cached;
		}
		executor.execute(new Runnable() {
			public void run() {
				final Drawable drawable = download(url);
				if (drawable != null) {
					cache.put(url, drawable);
					handler.post(new Runnable() {
						public void run() {
							imageAware.setDrawable(drawable);
						}
					});
				}
			}
		});
		return null;
	}

	private static Drawable download(final String url) {
		try {
			final InputStream is = new URL(url).openStream();
			final Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap == null ? null : new BitmapDrawable(null, bitmap);
		} catch (Exception e) {
			return null;
		}
	}
}
