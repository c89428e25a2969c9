/*
 * Callback for a new analytics opt-out state, where true means opted out.
 */
package com.mivorio.dev84512.app161077;

public interface OptOutListener {
    void onSettingChanged(boolean optedOut);
}
