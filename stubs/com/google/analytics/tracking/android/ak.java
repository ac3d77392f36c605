/*
 * Stand-in for the Google Analytics v3 client, written from this app's calls: it keeps the hits it is
 * sent, so they can be read, and sends nothing anywhere.
 */
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A tracker: fields set on it go with every hit it sends. */
public class ak {
    private final u analytics;
    private final Map<String, String> fields = new HashMap<String, String>();
    /** The hits sent, oldest first. */
    public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    ak(u analytics) {
        this.analytics = analytics;
    }

    public void a(String key, String value) {
        fields.put(key, value);
    }

    /** Sends a hit: the tracker's fields, then the given ones. Dropped while opted out. */
    public void a(Map<String, String> params) {
        if (!analytics.c()) {
            Map<String, String> hit = new HashMap<String, String>(fields);
            hit.putAll(params);
            hits.add(hit);
        }
    }
}
