/*
 * Stand-in for the Google Analytics v3 client, written from this app's calls: it keeps the hits it is
 * sent, so they can be read, and sends nothing anywhere.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

/** The analytics instance: the app-wide opt-out, and trackers. */
public class u {
    private static u instance;
    private boolean optOut;

    public static synchronized u a(Context context) {
        if (instance == null) {
            instance = new u();
        }
        return instance;
    }

    /** Sets the opt-out; while it is set, trackers keep no hits. */
    public void a(boolean optOut) {
        this.optOut = optOut;
    }

    /** The opt-out. */
    public boolean c() {
        return optOut;
    }

    /** A new tracker; the two strings name it and its property. */
    public ak a(String name, String trackingId) {
        ak tracker = new ak(this);
        tracker.a("&tid", trackingId);
        return tracker;
    }
}
