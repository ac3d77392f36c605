/*
 * Static facade that fans analytics calls out to up to three backends chosen by three flags: a
 * library tracker looked up per call from a context, the AnalyticsManager singleton, and the
 * AppConfig singleton, whose branches only touch its holder. init stores the context that
 * sendScreen and sendEvent need, and initialises the manager when that flag is set. The activity
 * start and stop hooks update fields of the object returned by l.a(activity). A stop that brings
 * its field b to zero schedules a task on a new timer. Preference changes and ad callbacks go
 * through trackEvent to each enabled backend.
 */
package com.mivorio.dev648448.app730600;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public final class AnalyticsTracker {
    /**
     * Stays null until init runs; sendScreen and sendEvent do nothing while it is null.
     */
    private static Context appContext;
    /**
     * Backend switches read by the methods below; as initialised, only the library tracker paths
     * are taken.
     */
    private static boolean analyticsEnabled = true;
    private static boolean managerEnabled = false;
    private static boolean settingsEnabled = false;

    static void sendScreen(String screen) {
        if (analyticsEnabled) {
            if (appContext != null) {
                com.google.analytics.tracking.android.ak tracker =
                        com.google.analytics.tracking.android.l.a(appContext);
                tracker.a("&cd", screen);
                tracker.a(com.google.analytics.tracking.android.z.b().a());
            }
        }
    }

    /**
     * Sends name as the event label with no value; a null label is passed through as null.
     */
    static void sendEvent(String cat, String action, String name) {
        if (analyticsEnabled) {
            if (appContext != null) {
                com.google.analytics.tracking.android.l.a(appContext).a(com.google.analytics.tracking.android.z.a(cat, action, name, null).a());
            }
        }
    }

    /**
     * Reports one event to each backend in turn (library tracker, manager, then AppConfig), and
     * each callee checks its own flag.
     */
    private static void trackEvent(String cat, String eventName) {
        sendEvent(cat, eventName, null);
        logEvent(cat, eventName);
        trackAdEvent();
    }

    /**
     * True when any backend flag is set, so with the initial values it is true because
     * analyticsEnabled starts true.
     */
    static boolean isEnabled() {
        return (analyticsEnabled || managerEnabled || settingsEnabled);
    }

    /**
     * Skipped entirely when no backend is enabled. The stored "enable_analytics" value is read and
     * its negation passed on as the opt-out.
     */
    static void applyOptOut(Context ctx) {
        if (isEnabled()) {
            boolean enabled = readAnalyticsEnabled(ctx);
            com.google.analytics.tracking.android.u.a(ctx).a(!enabled);
        }
    }

    static void trackAdEvent() {
        if (settingsEnabled) {
            // Touching the holder initializes the singleton.
            AppConfig appConfig = AppConfig.Holder.instance;
        }
    }

    /**
     * Sends only while the manager is enabled and isOptedOut() is false. With the default optedOut =
     * true, nothing is sent.
     */
    static void logEvent(String cat, String action) {
        if (managerEnabled) {
            if (!AnalyticsManager.isOptedOut()) {
                AnalyticsManager.getInstance().sendEvent(cat, action, null, null);
            }
        }
    }

    /**
     * The library object receives optOut first, whatever the flags; the AppConfig branch runs only
     * when the manager flag is off.
     */
    static void onPreferenceChanged(Context ctx, boolean optOut) {
        com.google.analytics.tracking.android.u.a(ctx).a(optOut);

        if (managerEnabled) {
            // On disable the event is tracked before the manager's analytics object is handed
            // optOut; on enable it is tracked afterwards.
            if (optOut) {
                trackEvent("Analytics", "Disabled in Prefs");
                com.google.analytics.tracking.android.q.a().c();
            }


            AnalyticsManager instance = AnalyticsManager.getInstance();
            if (instance.analytics != null) {
                instance.analytics.a(optOut);
            }

            if (!optOut) {
                trackEvent("Analytics", "Enabled in Prefs");
            }
        } else if (settingsEnabled) {
            if (optOut) {
                trackEvent("Analytics", "Disabled in Prefs");
                com.google.analytics.tracking.android.q.a().c();
            }

            AppConfig appConfig = AppConfig.Holder.instance;

            if (!optOut) {
                trackEvent("Analytics", "Enabled in Prefs");
            }
        }
    }

    static void onAdReceived() {
        trackEvent("AdMob", "Received");
    }

    static void onAdFailed() {
        trackEvent("AdMob", "Failed (Nothing Received)");
    }

    static void onAdClicked() {
        trackEvent("AdMob", "Clicked");
    }

    static void onActivityStart(Activity activity, String page) {
        if (analyticsEnabled) {
            com.google.analytics.tracking.android.l ga = com.google.analytics.tracking.android.l.a(activity);
            com.google.analytics.tracking.android.t.a()
                    .a(com.google.analytics.tracking.android.t.a.EASY_TRACKER_ACTIVITY_START);

            ga.a();
            boolean starting = false;
            // The start condition needs j false and b at 0, and then either c at 0 or the current
            // g.a() above d + c: with c = 30 and d = 100, a g.a() of 131 qualifies and 130 does
            // not.
            if (!ga.j && ga.b == 0 &&
                    (ga.c == 0 ||
                    (ga.c > 0 && ga.g.a() > ga.d + ga.c))) {
                starting = true;
            }
            if (starting) {
                ga.k = true;
            }
            // j and b change only after the check, so it sees the state from before this start;
            // with b at 0, a second start finds b at 1.
            ga.j = true;

            ga.b++;
            if (ga.a_5) {
                Map<String, String> screenData = new HashMap<String, String>();
                screenData.put("&t", "appview");

                com.google.analytics.tracking.android.t.a().a(true);

                String activityName = activity.getClass().getCanonicalName();
                String mappedName;
                // Each activity class name is mapped once through f.a, falling back to the name
                // itself when that returns null, and is cached in e for later starts.
                if (!ga.e.containsKey(activityName)) {
                    mappedName = ga.f.a(activityName);
                    if (mappedName == null) {
                        mappedName = activityName;
                    }
                    ga.e.put(activityName, mappedName);
                } else {
                    mappedName = ga.e.get(activityName);
                }

                ga.a("&cd", mappedName);
                ga.a(screenData);

                com.google.analytics.tracking.android.t.a().a(false);
            }
        }

        // Sends a screen hit tagged with page only when the manager is active, not opted out, and
        // its tracker exists.
        if (managerEnabled) {
            AnalyticsManager instance = AnalyticsManager.getInstance();
            if (!AnalyticsManager.isOptedOut()) {
                if (instance.defaultTracker != null) {
                    if (AnalyticsManager.isActive()) {
                        if (!AnalyticsManager.isOptedOut()) {
                            instance.defaultTracker.a("&cd", page);
                            instance.defaultTracker.a(
                                    com.google.analytics.tracking.android.z.b()
                                            .a());
                        }
                    }
                }
            }
        }

        if (settingsEnabled) {
            AppConfig appConfig = AppConfig.Holder.instance;
        }
    }

    static void onActivityStop(Activity activity) {
        if (analyticsEnabled) {
            com.google.analytics.tracking.android.l ga = com.google.analytics.tracking.android.l.a(activity);
            com.google.analytics.tracking.android.t.a()
                    .a(com.google.analytics.tracking.android.t.a.EASY_TRACKER_ACTIVITY_STOP);

            // Decrement then clamp, so an extra stop cannot push b below zero: 0 becomes -1, then
            // 0.
            ga.b--;
            ga.b = Math.max(0, ga.b);
            // Records the current g.a() value in d, which onActivityStart adds c to before
            // comparing.
            ga.d = ga.g.a();
            // Each stop that reaches zero creates a new Timer and task; schedule runs the task
            // once after 1000 ms.
            if (ga.b == 0) {
                ga.a();
                ga.i = ga.new a((byte) 0);

                ga.h = new Timer("waitForActivityStart");
                ga.h.schedule(ga.i, 1000);
            }
        }

        if (managerEnabled) {
            AnalyticsManager instance = AnalyticsManager.getInstance();
            if (!AnalyticsManager.isOptedOut()) {
                // The empty strings are passed unchanged, since AnalyticsManager.sendEvent
                // replaces only a null label.
                instance.sendEvent("", "", "", 0L);
            }
        }

        if (settingsEnabled) {
            AppConfig appConfig = AppConfig.Holder.instance;
        }
    }

    /**
     * Must run before sendScreen and sendEvent can send anything; the context is kept as given.
     */
    static void init(Context context) {
        appContext = context;

        if (managerEnabled) {
            AnalyticsManager manager = AnalyticsManager.getInstance();
            manager.init(context);
        }
        if (settingsEnabled) {
            AppConfig appConfig = AppConfig.Holder.instance;
        }
    }

    static boolean readAnalyticsEnabled(Context context) {
        // A null context yields false, while a present context with no stored value yields the
        // default true.
        boolean enabled = false;
        if (context != null) {
            SharedPreferences preferences = android.support.v7.preference.PreferenceManager
                    .getDefaultSharedPreferences(context);
            if (preferences != null) {
                // Load the value from preferences.
                enabled = preferences.getBoolean("enable_analytics",
                        true);
            }
        }
        return enabled;
    }

    static void saveAnalyticsEnabled(Context context, boolean enabled) {
        if (context != null) {
            SharedPreferences preferences = android.support.v7.preference.PreferenceManager
                    .getDefaultSharedPreferences(context);
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("enable_analytics", enabled);
                // commit() writes synchronously, so the value is stored before this returns.
                editor.commit();
            }
        }
    }
}
