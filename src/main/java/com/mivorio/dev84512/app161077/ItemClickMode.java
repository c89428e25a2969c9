/*
 * Enumerates three item click choices, with ordinals 0 to 2 in declared order.
 */
package com.mivorio.dev84512.app161077;

enum ItemClickMode {
    SHOW_RSS_CONTENT,
    OPEN_LINK_IN_APP,
    OPEN_LINK_IN_BROWSER
}
