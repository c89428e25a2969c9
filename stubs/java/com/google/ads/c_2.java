/*
 * Stand-in for AdMob (outside code): the listener of an ad view.
 * a: an ad was received, b: no ad was received, c: the ad was clicked,
 * d: the ad screen was dismissed, e: the app is left for the ad.
 */
package com.google.ads;

public interface c_2 {
    void a();

    void b();

    void c();

    void d();

    void e();
}
