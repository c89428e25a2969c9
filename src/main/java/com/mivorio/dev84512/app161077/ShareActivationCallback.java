/*
 * Decides whether the share action offers its submenu at all.
 */
package com.mivorio.dev84512.app161077;

public interface ShareActivationCallback {
    boolean canShowShare();
}
