/*
 * Sets the item's media_link from a media content url, gated on its format value.
 */
package com.mivorio.dev84512.app161077;

import com.a.a.a.a;
import com.a.a.a.c;

final class MediaContentHandler extends a {
    private String format = "";
    final BaseItemFieldsProvider provider;
    private String url = "";

    MediaContentHandler(BaseItemFieldsProvider provider, c type, String path, String... extra) {
        super(type, path, extra);
        this.provider = provider;
    }

    public final void a(int n, String body, Object data_) {
        ItemData data = (ItemData) data_;
        switch (n) {
            case 0:
                this.url = body;
                return;
            case 1:
                this.format = body;
                // Case 0 keeps the url. Case 1 sends the stored url only when format equals "5",
                // so url must arrive before format.
                if (this.format != null && this.format.equals("5")) {
                    data.setField("media_link", this.url);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
