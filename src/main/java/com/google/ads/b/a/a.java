package com.google.ads.b.a;

import java.util.HashMap;
import java.util.Map;

/**
 * An abstracted wrapper for interpreted settings.
 */
public class a {

  /**
   * Whether or not the setting is enabled.
   */
  private boolean enabled = false;

  private boolean b = false;

  /**
   * Any values present.
   */
  private Map values;

  /**
   * Build a default settings store.
   */
  public a() {
    b();
  }

  /**
   * Reset this settings store.
   *
   * @return this settings store
   */
  public a b() {
    // Replaces the map instead of clearing it. A map fetched earlier through d() is no longer this
    // store's map.
    values = new HashMap();
    return this;
  }

  /**
   * Returns whether the setting is enabled.
   *
   * @return true if enabled, false otherwise
   */
  public final boolean c() {
    return enabled;
  }

  /**
   * Returns the values associated with this setting.
   *
   * @return the values for this setting.
   */
  public final Map d() {
    // Returns the field itself, so a caller's changes show up in this store until b() runs.
    return values;
  }

}
