/*
 * Saves each parsed feed item as a row. When the item element opens, the shared ItemData is
 * cleared. When it closes, the fields get fallbacks, a plain-text summary is made, a thumbnail is
 * downloaded and scaled, and the row is inserted through the ContentResolver. One ItemData
 * instance carries every item, so the reset on open keeps fields from leaking between items. A
 * decoded thumbnail is finally written as JPEG to the new row's URI.
 */
package com.mivorio.dev84512.app161077;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.a.a.a.a;
import com.a.a.a.c;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

final class ItemInserter extends a {
    final FeedItemBuilder builder;

    ItemInserter(FeedItemBuilder builder, c type, String path, String... extra) {
        super(type, path, extra);
        this.builder = builder;
    }

    public final void a(boolean open, Object data_) {
        ItemData data = (ItemData) data_;
        if (open) {
            data.reset();
        } else if (data.ready) {
            ContentValues values = new ContentValues();
            // Fallbacks must run before values are copied. An empty description or content takes
            // the encoded body, and a pubDate still at its default takes updated.
            if ((data.description == null || data.description.equals("")) && data.encoded != null && !data.encoded.equals("")) {
                data.description = data.encoded;
            }
            if ((data.content == null || data.content.equals("")) && data.encoded != null && !data.encoded.equals("")) {
                data.content = data.encoded;
            }
            if (data.pubDate.equals(data.defaultPubDate) && data.updated != null && !data.updated.equals("")) {
                data.pubDate = data.updated;
            }
            values.put("title", data.title);
            values.put("link", data.link);
            values.put("media_link", data.mediaLink);
            values.put("description", data.description);
            values.put("content", data.content);
            values.put("channel_id", data.channelId);
            values.put("pubdate", data.pubDate);
            values.put("updated", data.updated);
            values.put("thumb", data.thumb);
            String summary = data.description;
            if (summary == null || summary.equals("")) {
                summary = data.content;
            }
            // The summary is the description, or the content when the description is empty. Jsoup
            // reduces it to body text, and it is cut to at most 300 characters.
            Document parsedDescription = Jsoup.parse(summary);
            if (parsedDescription == null) {
                parsedDescription = Jsoup.parseBodyFragment(summary);
            }
            if (parsedDescription != null) {
                summary = parsedDescription.body().text();
            }
            values.put("summary", summary.length() > 300 ? summary.substring(0, 300) : summary);
            Bitmap bmp_img = null;
            if (!(data.thumb == null || data.thumb.equals(""))) {
                try {
                    // First pass reads only the bounds to pick a power-of-two sample size.
                    InputStream img_is = (InputStream) new URL(data.thumb).getContent();
                    BufferedInputStream bis = new BufferedInputStream(img_is, 4096);
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new FullSkipInputStream(bis), null, opts);
                    // A width or height of -1 means the bounds pass could not read the image. Null
                    // options then make the second pass decode at full size.
                    if (opts.outWidth == -1 || opts.outHeight == -1) {
                        opts = null;
                    } else {
                        // Scales only images of 40000 pixels or more, by the side farther from
                        // 100. For 800 wide by 600 high, the width is farther: 800/100 = 8, log2 8
                        // = 3, so inSampleSize is 8.
                        boolean originalSize = Math.abs(opts.outHeight - 100) >= Math.abs(opts.outWidth - 100);
                        if (opts.outHeight * opts.outWidth >= 40000) {
                            opts.inSampleSize = (int) Math.pow(2.0d, Math.floor(Math.log(originalSize ? opts.outHeight / 100 : opts.outWidth / 100) / Math.log(2.0d)));
                        }
                        opts.inJustDecodeBounds = false;
                    }
                    bis.close();
                    if (img_is != null) {
                        img_is.close();
                    }
                    // The first stream was consumed by the bounds pass, so the image is fetched
                    // again for the real decode.
                    InputStream img_is2 = (InputStream) new URL(data.thumb).getContent();
                    BufferedInputStream bis2 = new BufferedInputStream(img_is2, 4096);
                    bmp_img = BitmapFactory.decodeStream(new FullSkipInputStream(bis2), null, opts);
                    // A failed decode blanks thumb in the row, but the item is still inserted.
                    if (bmp_img == null) {
                        values.put("thumb", "");
                    }
                    bis2.close();
                    if (img_is2 != null) {
                        img_is2.close();
                    }
                } catch (Exception e) {
                    values.put("thumb", "");
                }
            }
            Uri uri = data.resolver.insert(ItemsProvider.ITEMS_URI, values);
            if (bmp_img != null) {
                try {
                    // Failures while writing the image are caught and ignored, leaving the
                    // inserted row without a stored image.
                    OutputStream os = data.resolver.openOutputStream(uri, "w");
                    bmp_img.compress(Bitmap.CompressFormat.JPEG, 50, os);
                    os.flush();
                    os.close();
                } catch (Exception e2) {
                }
            }
        }
    }
}
