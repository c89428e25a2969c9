/*
 * Copies each received value into the item's thumb, replacing any earlier thumb, so for an item
 * the last value to arrive wins.
 */
package com.mivorio.dev84512.app161077;

import com.a.a.a.a;
import com.a.a.a.c;

final class ItemThumbnailHandler extends a {
    final BaseItemFieldsProvider provider;

    ItemThumbnailHandler(BaseItemFieldsProvider provider, c type, String path, String... extra) {
        super(type, path, extra);
        this.provider = provider;
    }

    public final void a(int n, String body, Object data_) {
        ((ItemData) data_).setField("thumb", body);
    }
}
