/*
 * Stand-in for the Google Analytics v3 client, written from this app's calls: it keeps the hits it is
 * sent, so they can be read, and sends nothing anywhere.
 */
package com.google.analytics.tracking.android;

/** The dispatcher of stored hits. */
public class q {
    private static final q instance = new q();
    /** Seconds between dispatches. */
    public int period;

    public static q a() {
        return instance;
    }

    public void a(int period) {
        this.period = period;
    }

    /** Dispatches now: there is nowhere to send to, so the hits stay with their trackers. */
    public void c() {
    }
}
