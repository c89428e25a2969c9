/*
 * Base for feed formats. A subclass supplies the item path and a map of field paths, and the
 * shared methods add thumbnail and media group handlers built under that item path.
 */
package com.mivorio.dev84512.app161077;

import com.a.a.a.a;
import com.a.a.a.c;

import java.util.ArrayList;
import java.util.Map;

abstract class BaseItemFieldsProvider {
    public abstract Map<String, String> getFieldPaths();

    public abstract String getItemPath();

    BaseItemFieldsProvider() {
    }

    /**
     * The default adds nothing; ItemFieldsProvider overrides it to add its media content handler.
     */
    public void addExtraFields(ArrayList<a> list) {
    }

    /**
     * Both handlers write thumb, so when both match, the value that arrives last is kept.
     */
    public void addThumbnail(ArrayList<a> item_handlers, boolean setThumbnail) {
        item_handlers.add(new ItemThumbnailHandler(this, c.ATTRIBUTE, getItemPath() + "/[http://search.yahoo.com/mrss/]thumbnail", "url"));
        if (setThumbnail) {
            item_handlers.add(new GroupThumbnailHandler(this, c.ATTRIBUTE, getGroupPath() + "/[http://search.yahoo.com/mrss/]thumbnail", "url"));
        }
    }

    public void addMediaGroupFields(ArrayList<a> handlers) {
        handlers.add(new MediaGroupThumbnailHandler(this, c.ATTRIBUTE, getGroupPath() + "/[http://search.yahoo.com/mrss/]thumbnail", "url"));
        // Passes url and format attribute names; MediaContentHandler sends media_link only after
        // format arrives with the accepted value. Group descriptions are appended to any earlier
        // description with a space.
        handlers.add(new MediaContentHandler(this, c.ATTRIBUTE, getGroupPath() + "/[http://search.yahoo.com/mrss/]content", "url", "[http://gdata.youtube.com/schemas/2007]format"));
        FeedItemBuilder.addField(handlers, "updated", getGroupPath() + "/[http://gdata.youtube.com/schemas/2007]uploaded");
        FeedItemBuilder.addField(handlers, "description", getGroupPath() + "/[http://search.yahoo.com/mrss/]description");
    }

    /**
     * Also used by FeedItemBuilder's group mode, so it must stay under getItemPath.
     */
    public String getGroupPath() {
        return getItemPath() + "/[http://search.yahoo.com/mrss/]group";
    }
}
