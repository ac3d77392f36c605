/*
 * Stand-in for the Flurry analytics client (see a.java): the listener told when the app launches.
 */
package com.flurry.android;

public interface b {
    void a();
}
