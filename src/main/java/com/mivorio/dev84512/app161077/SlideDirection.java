/*
 * Directions a view can slide in, NONE meaning no slide.
 */
package com.mivorio.dev84512.app161077;

public enum SlideDirection {
    NONE,
    UP,
    DOWN
}
