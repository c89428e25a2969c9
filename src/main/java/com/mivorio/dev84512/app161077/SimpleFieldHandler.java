/*
 * Stores received text under its fixed key in ItemData after stripping leading whitespace;
 * trailing whitespace is kept.
 */
package com.mivorio.dev84512.app161077;

import com.a.a.a.a;
import com.a.a.a.c;

final class SimpleFieldHandler extends a {
    final String key;

    SimpleFieldHandler(c type, String path, String[] extra, String key) {
        super(type, path, extra);
        this.key = key;
    }

    public final void a(String body, Object data_) {
        ItemData data = (ItemData) data_;
        data.setField(this.key, body.replaceAll("^\\s+", ""));
    }
}
