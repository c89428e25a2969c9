/*
 * Tells the feed-item builder where Atom entry fields sit in a parsed document. Each path step is
 * written as the namespace in brackets followed by the local name, and steps are joined by
 * slashes. getFieldPaths maps app field names to element paths under each entry, getItemPath names
 * the entry element itself, and addExtraFields appends handlers for xml:base and link attributes.
 */
package com.mivorio.dev84512.app161077;

import com.a.a.a.a;
import com.a.a.a.c;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class AtomFeedParser extends BaseItemFieldsProvider {
    private static final String FEED = "/[http://www.w3.org/2005/Atom]feed";
    /**
     * Built on FEED, so entries only match as direct children of the root feed element.
     */
    private static final String ENTRY = FEED + "/[http://www.w3.org/2005/Atom]entry";
    private static final String XML_BASE = "[http://www.w3.org/XML/1998/namespace]base";

    /**
     * Builds a new map on each call; Atom summary is stored as "description", published as
     * "pubdate", and the "ITEM" key maps to the entry element.
     */
    public final Map<String, String> getFieldPaths() {
        Map<String, String> paths = new HashMap<>();
        paths.put("title", ENTRY + "/[http://www.w3.org/2005/Atom]title");
        paths.put("description", ENTRY + "/[http://www.w3.org/2005/Atom]summary");
        paths.put("content", ENTRY + "/[http://www.w3.org/2005/Atom]content");
        paths.put("pubdate", ENTRY + "/[http://www.w3.org/2005/Atom]published");
        paths.put("updated", ENTRY + "/[http://www.w3.org/2005/Atom]updated");
        paths.put("ITEM", ENTRY);
        return paths;
    }

    /**
     * Appends three handlers in this order: feed-level xml:base, entry-level xml:base, then link
     * elements read through their rel, type and href attributes.
     */
    public final void addExtraFields(ArrayList<a> handlers) {
        handlers.add(new FeedXmlBaseHandler(this, c.ATTRIBUTE, FEED, XML_BASE));
        handlers.add(new XmlBaseHandler(this, c.ATTRIBUTE, ENTRY, XML_BASE));
        handlers.add(new AtomLinkHandler(this, c.ATTRIBUTE, ENTRY + "/[http://www.w3.org/2005/Atom]link", "rel", "type", "href"));
    }

    public final String getItemPath() {
        return ENTRY;
    }
}
