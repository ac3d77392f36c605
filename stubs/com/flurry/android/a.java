/*
 * Stand-in for the Flurry analytics client, written from this app's calls: it keeps what it is
 * given, so it can be read, and sends nothing anywhere.
 */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The session: started once by the app, then takes parameters and events. */
public final class a {
    private static boolean active;
    public static final Map<String, String> parameters = new HashMap<String, String>();
    /** Parameters of each event logged, beside its name in eventNames. */
    public static final List<Map<String, String>> events = new ArrayList<Map<String, String>>();
    public static final List<String> eventNames = new ArrayList<String>();

    /** Starts the session and tells the listener that the app launched. */
    public static void a(Context context, b listener) {
        active = true;
        if (listener != null) {
            listener.a();
        }
    }

    /** True while a session is active. */
    public static boolean a() {
        return active;
    }

    public static void a(String key, String value) {
        parameters.put(key, value);
    }

    public static void a(String event, Map<String, String> params) {
        eventNames.add(event);
        events.add(new HashMap<String, String>(params));
    }

    /** Ends the session. */
    public static void b() {
        active = false;
    }
}
