/*
 * Stand-in for AdMob (outside code): the kinds of ad event that are timed.
 */
package com.google.ads;

public enum aj {
    REQUEST,
    RESPONSE,
    SHOW,
    CLICK
}
