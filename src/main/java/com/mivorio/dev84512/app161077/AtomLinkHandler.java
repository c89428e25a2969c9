/*
 * Records an Atom link's href as the item's link, but only when the stored rel and type mark it as
 * an HTML self or alternate link.
 */
package com.mivorio.dev84512.app161077;

import com.a.a.a.a;
import com.a.a.a.c;

final class AtomLinkHandler extends a {
    private String href = "";
    private String rel = "";
    private String type = "";
    final AtomFeedParser parser;

    AtomLinkHandler(AtomFeedParser parser, c type, String path, String... extra) {
        super(type, path, extra);
        this.parser = parser;
    }

    public final void a(int n, String body, Object data_) {
        ItemData data = (ItemData) data_;
        switch (n) {
            case 0:
                this.rel = body;
                return;
            case 1:
                this.type = body;
                return;
            case 2:
                this.href = body;
                // This check uses rel and type as last stored, and they are never reset here, so
                // they carry over between links. Their initial empty strings match neither null
                // nor the accepted values, so no link is recorded until both have been stored.
                if ((this.type == null || this.type.equals("text/html")) && (this.rel == null || this.rel.equals("self") || this.rel.equals("alternate"))) {
                    data.setField("link", body);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
