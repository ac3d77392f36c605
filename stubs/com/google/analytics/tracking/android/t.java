/*
 * Stand-in for the Google Analytics v3 client, written from this app's calls: it keeps the hits it is
 * sent, so they can be read, and sends nothing anywhere.
 */
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;

/** Usage bookkeeping: which client calls were made, unless recording is off. */
public class t {
    private static final t instance = new t();
    public final List<a> used = new ArrayList<a>();
    private boolean disabled;

    public enum a {
        EASY_TRACKER_ACTIVITY_START,
        EASY_TRACKER_ACTIVITY_STOP
    }

    public static t a() {
        return instance;
    }

    public synchronized void a(a usage) {
        if (!disabled) {
            used.add(usage);
        }
    }

    /** True turns recording off, false back on. */
    public void a(boolean disabled) {
        this.disabled = disabled;
    }
}
