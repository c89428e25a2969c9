/*
 * Passes a non-null value to ItemData as xmlbase, which trims edge slashes and joins it to any
 * earlier base or the feed base. Later relative links resolve against it.
 */
package com.mivorio.dev84512.app161077;

import com.a.a.a.a;
import com.a.a.a.c;

final class XmlBaseHandler extends a {
    final AtomFeedParser parser;

    XmlBaseHandler(AtomFeedParser parser, c type, String path, String... extra) {
        super(type, path, extra);
        this.parser = parser;
    }

    public final void a(int n, String body, Object data_) {
        ItemData data = (ItemData) data_;
        switch (n) {
            case 0:
                if (body != null) {
                    data.setField("xmlbase", body);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
