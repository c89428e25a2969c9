package com.google.ads.a;

import android.content.Context;

import com.google.ads.g;

/**
 * An envelope for an ad.
 */
public final class x {

  /**
   * The singular empty envelope. Attempts to change the ad of this instance
   * are ignored.
   */
  public static final x a = new x(null, true);

  private g ad;
  private final boolean empty;

  /**
   * Private, so instances come only from the a(...) factories or the shared empty constant.
   */
  private x(final g ad, final boolean empty) {
    this.ad = ad;
    this.empty = empty;
  }

  /**
   * Creates an envelope for the provided ad.
   *
   * @param ad the ad to wrap
   * @return an envelope wrapping the provided ad
   */
  public static x a(final g ad) {
    // The context is passed on as null.
    return a(ad, null);
  }

  /**
   * Creates an envelope for the provided ad.
   *
   * @param ad the ad to wrap
   * @param context a context passed along with the ad
   * @return an envelope wrapping the provided ad
   */
  public static x a(final g ad, final Context context) {
    // Stores whatever g.a returns for the ad and context, not the argument itself.
    return new x(g.a(ad, context), false);
  }

  /**
   * Returns if this envelope is empty.
   *
   * @return true if this envelope is empty, false otherwise
   */
  public final boolean a() {
    return empty;
  }

  /**
   * Returns the wrapped ad.
   *
   * @return the wrapped ad, could be null
   */
  public final g b() {
    return ad;
  }

  /**
   * Sets the wrapped ad. If the envelope is empty this has no effect.
   *
   * @param ad the ad to be wrapped.
   */
  public final void b(final g ad) {
    // Keeps the shared empty envelope's ad at null for good.
    if (!empty) {
      this.ad = ad;
    }
  }
}
