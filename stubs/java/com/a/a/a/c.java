/*
 * Stand-in for the XML path parser library that the feed handlers extend
 * (outside code). The kinds of handler.
 */
package com.a.a.a;

public enum c {
    TAG,
    ATTRIBUTE,
    CHARACTER
}
