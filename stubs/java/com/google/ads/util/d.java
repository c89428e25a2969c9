/*
 * Stand-in for AdMob (outside code): its logger. Logs nothing.
 */
package com.google.ads.util;

public final class d {
    public static void g() {
    }
}
