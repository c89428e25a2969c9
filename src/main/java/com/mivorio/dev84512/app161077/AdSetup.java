package com.mivorio.dev84512.app161077;

/**
 * Ad settings shared by the screens; the defaults apply.
 */
final class AdSetup {
}
