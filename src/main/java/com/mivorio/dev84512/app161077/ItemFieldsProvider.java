/*
 * Supplies element paths for RSS items under the channel, including the content module's encoded
 * element. It can also add a media content URL handler.
 */
package com.mivorio.dev84512.app161077;

import com.a.a.a.a;
import com.a.a.a.c;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ItemFieldsProvider extends BaseItemFieldsProvider {
    private boolean showMediaContent = false;

    public ItemFieldsProvider(boolean showMediaContent) {
        this.showMediaContent = showMediaContent;
    }

    /**
     * The map has no content or updated keys, so FeedItemBuilder registers no handlers for them.
     * The ITEM key is what makes it add an ItemInserter.
     */
    public final Map<String, String> getFieldPaths() {
        Map<String, String> paths = new HashMap<>();
        paths.put("title", "/rss/channel/item/title");
        paths.put("link", "/rss/channel/item/link");
        paths.put("description", "/rss/channel/item/description");
        paths.put("pubdate", "/rss/channel/item/pubDate");
        paths.put("encoded", "/rss/channel/item/[http://purl.org/rss/1.0/modules/content/]encoded");
        paths.put("ITEM", "/rss/channel/item");
        return paths;
    }

    public final void addExtraFields(ArrayList<a> handlers) {
        if (this.showMediaContent) {
            handlers.add(new MediaLinkHandler(this, c.ATTRIBUTE, "/rss/channel/item/[http://search.yahoo.com/mrss/]content", "url"));
        }
    }

    /**
     * Must match the ITEM path above, since inherited thumbnail and group paths are built from it.
     */
    public final String getItemPath() {
        return "/rss/channel/item";
    }
}
