package com.mivorio.dev84512.app161077;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Sets a loaded drawable on an image view, as long as the view still
 * shows the URL it was loaded for (rows are reused while scrolling).
 */
final class DrawableImageViewAware {
	private final WeakReference<ImageView> imageViewRef;
	private final String url;

	DrawableImageViewAware(final ImageView imageView, final String url) {
		this.imageViewRef = new WeakReference<ImageView>(imageView);
		this.url = url;
	}

	void setDrawable(final Drawable drawable) {
		final ImageView imageView = imageViewRef.get();
		if (imageView != null && url.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			imageView.setTag(null);
		}
	}
}
