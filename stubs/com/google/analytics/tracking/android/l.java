/*
 * Stand-in for the Google Analytics v3 client, written from this app's calls: it keeps the hits it is
 * sent, so they can be read, and sends nothing anywhere.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The easy tracker, one for the app, with the activity bookkeeping that the app's code does on it:
 * b open activities, c session timeout (ms), d last stop time, e screen-name cache, f screen-name
 * mapping, g clock, h/i the stop timer and its task, j in the foreground, k a new session begins,
 * a_5 screens tracked automatically.
 */
public class l extends ak {
    private static l instance;

    public int b;
    public long c;
    public long d;
    public final Map<String, String> e = new HashMap<String, String>();
    public final Names f = new Names();
    public final Clock g = new Clock();
    public Timer h;
    public TimerTask i;
    public boolean j;
    public boolean k;
    public boolean a_5 = true;

    /**
     * The context only reaches u.a; the library's easy tracker also loads settings such as the
     * tracking id from app resources, so this one starts with no fields.
     */
    private l(Context context) {
        super(u.a(context));
    }

    public static synchronized l a(Context context) {
        if (instance == null) {
            instance = new l(context);
        }
        return instance;
    }

    /** Cancels the stop timer, if one is running. */
    public void a() {
        if (h != null) {
            h.cancel();
            h = null;
        }
    }

    /** Run when no activity started within the wait after the last stop: the app left the foreground. */
    public final class a extends TimerTask {
        public a(byte unused) {
        }

        @Override
        public void run() {
            if (b == 0) {
                j = false;
            }
        }
    }

    /** Screen names given for activity class names; none given means the class name is used. */
    public static final class Names {
        public final Map<String, String> names = new HashMap<String, String>();

        public String a(String className) {
            return names.get(className);
        }
    }

    public static final class Clock {
        public long a() {
            return System.currentTimeMillis();
        }
    }
}
