/*
 * Stand-in for the Google Analytics v3 client, written from this app's calls: it keeps the hits it is
 * sent, so they can be read, and sends nothing anywhere.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/** Builds the fields of one hit. */
public class z {
    private final Map<String, String> fields = new HashMap<String, String>();

    /** An event hit; null parts are left out. */
    public static z a(String category, String action, String label, Long value) {
        z builder = new z();
        builder.put("&t", "event").put("&ec", category).put("&ea", action).put("&el", label)
                .put("&ev", value == null ? null : value.toString());
        return builder;
    }

    /** A screen view hit. */
    public static z b() {
        return new z().put("&t", "appview");
    }

    private z put(String key, String value) {
        if (value != null) {
            fields.put(key, value);
        }
        return this;
    }

    public Map<String, String> a() {
        return new HashMap<String, String>(fields);
    }
}
