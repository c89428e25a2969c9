package com.mivorio.dev84512.app161077;

/**
 * The configuration a header provider is attached with.
 */
public final class ConfigHolder {
}
