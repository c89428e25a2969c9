/*
 * Turns a provider's path map into the handler list for one feed format. It adds one
 * SimpleFieldHandler per known key, then an ItemInserter for the item element, then the provider's
 * extra, media group or thumbnail handlers, in that order.
 */
package com.mivorio.dev84512.app161077;

import com.a.a.a.a;
import com.a.a.a.c;

import java.util.ArrayList;
import java.util.Map;

public final class FeedItemBuilder {
    /**
     * Keys absent from the map add no handler. Only the seven field keys and ITEM are read, so any
     * other map keys are ignored.
     */
    public final void addItemFields(ArrayList<a> handlers, BaseItemFieldsProvider provider, boolean setThumbnail, boolean thumbnailInGroup) {
        Map<String, String> paths = provider.getFieldPaths();
        String title = paths.get("title");
        if (title != null) {
            addField(handlers, "title", title);
        }
        String link = paths.get("link");
        if (link != null) {
            addField(handlers, "link", link);
        }
        String description = paths.get("description");
        if (description != null) {
            addField(handlers, "description", description);
        }
        String content = paths.get("content");
        if (content != null) {
            addField(handlers, "content", content);
        }
        String pubDate = paths.get("pubdate");
        if (pubDate != null) {
            addField(handlers, "pubdate", pubDate);
        }
        String updated = paths.get("updated");
        if (updated != null) {
            addField(handlers, "updated", updated);
        }
        String encoded = paths.get("encoded");
        if (encoded != null) {
            addField(handlers, "encoded", encoded);
        }
        String itemPath = paths.get("ITEM");
        if (itemPath != null) {
            handlers.add(new ItemInserter(this, c.TAG, itemPath, new String[0]));
        }
        provider.addExtraFields(handlers);
        // Group mode wins over setThumbnail. In that mode the thumbnail comes from
        // addMediaGroupFields, whatever setThumbnail says.
        if (thumbnailInGroup) {
            provider.addMediaGroupFields(handlers);
        } else if (setThumbnail) {
            // thumbnailInGroup is false in this branch, so the argument is always true and both
            // item and group thumbnail handlers are added.
            provider.addThumbnail(handlers, !thumbnailInGroup);
        }
    }

    /**
     * Registers a c.CHARACTER handler with no extra names that stores the received text under key.
     */
    public static void addField(ArrayList<a> handlers, String key, String path) {
        handlers.add(new SimpleFieldHandler(c.CHARACTER, path, new String[0], key));
    }
}
