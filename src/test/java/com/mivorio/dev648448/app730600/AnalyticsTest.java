/*
 * Robolectric tests for analytics and the interstitial helper. Each test drives AnalyticsTracker
 * or a screen and then inspects the recorded hits and the tracker's fields, which setUp first
 * returns to a cold state. Hits are maps keyed by measurement-protocol names: &t is the hit type,
 * &cd the screen name, and &ec, &ea and &el the event's category, action and label.
 */
package com.mivorio.dev648448.app730600;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.l;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalyticsTest {

    private Application app;
    private l tracker;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        tracker = l.a(app);
        // The stand-in is one per process, like the client: start each test from a cold app.
        tracker.a();
        tracker.b = 0;
        tracker.c = 0;
        tracker.j = false;
        tracker.k = false;
        tracker.e.clear();
        tracker.f.names.clear();
        tracker.hits.clear();
    }

    /**
     * Throws if nothing has been recorded, so call it only after something was sent.
     */
    private Map<String, String> lastHit() {
        return tracker.hits.get(tracker.hits.size() - 1);
    }

    @Test
    public void theApplicationStartsFlurryWithTheLaunchEvents() {
        assertTrue(com.flurry.android.a.a());
        assertEquals(app.getPackageName(), com.flurry.android.a.parameters.get("package_name"));
        // Takes the latest app_launch event, since earlier tests in the same process may have
        // logged others.
        final int launch = com.flurry.android.a.eventNames.lastIndexOf("app_launch");
        assertEquals(app.getPackageName(), com.flurry.android.a.events.get(launch).get("package_name"));
    }

    @Test
    public void aScreenStartIsSentWithItsScreenName() throws Exception {
        // Launching the grid screen runs MivorioActivity.onStart, which sends the screen view and
        // the page_view event checked below.
        final Activity grid = StartApp.launch();
        assertEquals("appview", lastHit().get("&t"));
        // The screen name sent is the activity's canonical class name. Its getScreenName title
        // goes to page_view instead.
        assertEquals(Gallery122713.class.getCanonicalName(), lastHit().get("&cd"));
        assertEquals(1, tracker.b);

        final int pageView = com.flurry.android.a.eventNames.lastIndexOf("page_view");
        assertEquals("Photo Index", com.flurry.android.a.events.get(pageView).get("activity_type"));

        // No ad network is found, so the banner container is left as it was.
        final LinearLayout ads = (LinearLayout) grid.findViewById(R.id.contentAdLayout);
        assertEquals(0, ads.getChildCount());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, ads.getLayoutParams().height);
    }

    @Test
    public void photoEventsGoOutOnlyAfterInit() throws Exception {
        // appContext is cleared by reflection to put AnalyticsTracker back in its uninitialised
        // state.
        final Field context = AnalyticsTracker.class.getDeclaredField("appContext");
        context.setAccessible(true);
        context.set(null, null);
        AnalyticsTracker.sendEvent("Photo", "Set as wallpaper", "a.jpg");
        assertTrue(tracker.hits.isEmpty());

        AnalyticsTracker.init(app);
        AnalyticsTracker.sendEvent("Photo", "Set as wallpaper", "a.jpg");
        assertEquals("event", lastHit().get("&t"));
        assertEquals("Photo", lastHit().get("&ec"));
        assertEquals("Set as wallpaper", lastHit().get("&ea"));
        assertEquals("a.jpg", lastHit().get("&el"));

        // true opts out, so b.jpg is dropped and the last hit still carries a.jpg. The closing
        // false restores sending for later tests.
        AnalyticsTracker.onPreferenceChanged(app, true);
        AnalyticsTracker.sendEvent("Photo", "Set as wallpaper", "b.jpg");
        assertEquals("a.jpg", lastHit().get("&el"));
        AnalyticsTracker.onPreferenceChanged(app, false);
    }

    @Test
    public void startsAndStopsAreCountedAndTheLastStopStartsTheTimer() {
        final Activity activity = Robolectric.buildActivity(Gallery122713.class).get();
        AnalyticsTracker.onActivityStart(activity, "Photo Index");
        assertTrue(tracker.k);
        assertTrue(tracker.j);
        tracker.k = false;

        AnalyticsTracker.onActivityStart(activity, "Photo Index");
        assertEquals(2, tracker.b);
        assertFalse(tracker.k);

        AnalyticsTracker.onActivityStop(activity);
        assertEquals(1, tracker.b);
        assertNull(tracker.h);
        AnalyticsTracker.onActivityStop(activity);
        assertEquals(0, tracker.b);
        assertNotNull(tracker.h);
        // One stop more than there were starts: b is expected to stay at 0.
        AnalyticsTracker.onActivityStop(activity);
        assertEquals(0, tracker.b);
        tracker.a();
    }

    @Test
    public void aSessionStartsAgainOnlyAfterItsTimeoutInTheBackground() {
        final Activity activity = Robolectric.buildActivity(Gallery122713.class).get();
        tracker.c = 60000;
        tracker.d = tracker.g.a();
        AnalyticsTracker.onActivityStart(activity, "Photo Index");
        assertFalse(tracker.k);

        tracker.b = 0;
        tracker.j = false;
        // d moves to 120000 below g.a(), twice the 60000 in c; in the first case d equalled g.a().
        // Only this second start is expected to set k.
        tracker.d = tracker.g.a() - 120000;
        AnalyticsTracker.onActivityStart(activity, "Photo Index");
        assertTrue(tracker.k);
    }

    @Test
    public void screenNamesAreMappedOnceAndCached() {
        final Activity activity = Robolectric.buildActivity(Gallery122713.class).get();
        final String name = Gallery122713.class.getCanonicalName();
        tracker.f.names.put(name, "Grid");
        AnalyticsTracker.onActivityStart(activity, "Photo Index");
        assertEquals("Grid", lastHit().get("&cd"));

        // The entry changes, yet the next start still sends Grid: the name is looked up once per
        // class and then reused.
        tracker.f.names.put(name, "Other");
        AnalyticsTracker.onActivityStart(activity, "Photo Index");
        assertEquals("Grid", lastHit().get("&cd"));
    }

    /** An interstitial whose state and readiness the test sets. */
    static final class Interstitial extends InterstitialHelperBase {
        int state;
        boolean ready = true;

        @Override
        protected int getAdState() {
            return state;
        }

        @Override
        protected void loadAd() {
        }

        /**
         * loadAd does nothing, and all three readiness checks follow the one ready flag. One field
         * therefore switches the helper between the shown path and the not-ready path.
         */
        @Override
        protected boolean isAdLoaded() {
            return ready;
        }

        @Override
        protected boolean canShowAd(final Activity callingActivity) {
            return ready;
        }

        @Override
        protected boolean isAdReady() {
            return ready;
        }
    }

    @Test
    public void theInterstitialRunsTheActionOnceAtTheMomentItsStateNames() {
        final int[] runs = new int[1];
        final Runnable action = new Runnable() {
            @Override
            public void run() {
                runs[0]++;
            }
        };
        final Interstitial ad = new Interstitial();
        // Indexed by state value, which works because the four constants are 0 to 3. After
        // showAdThen only BEFORE_SHOW and AFTER_SHOW_REQUEST have run the action. After two
        // onAdShown calls, every state has run it exactly once.
        final int[] expectedAfterShow = { 1, 1, 0, 0 };
        final int[] expectedAfterShown = { 1, 1, 1, 1 };
        for (int state : new int[] { AdStates.BEFORE_SHOW, AdStates.AFTER_SHOW_REQUEST, AdStates.ON_SHOWN, AdStates.ON_SHOWN_OR_FAILED }) {
            runs[0] = 0;
            ad.state = state;
            assertTrue(ad.showAdThen(action));
            assertEquals("state " + state, expectedAfterShow[state], runs[0]);
            // Called twice to show that a repeated shown callback does not run the action again.
            ad.onAdShown();
            ad.onAdShown();
            assertEquals("state " + state, expectedAfterShown[state], runs[0]);
        }

        runs[0] = 0;
        ad.state = AdStates.ON_SHOWN;
        ad.showAdThen(action);
        // ON_SHOWN ignores a failure, while ON_SHOWN_OR_FAILED runs on one. The state is changed
        // after showAdThen, so the state read when the callback arrives is what counts.
        ad.onAdFailed();
        assertEquals(0, runs[0]);
        ad.state = AdStates.ON_SHOWN_OR_FAILED;
        ad.onAdFailed();
        assertEquals(1, runs[0]);

        runs[0] = 0;
        // When the ad cannot be shown, showAdThen returns false and runs the action at once, so
        // the caller's step still happens.
        ad.ready = false;
        assertFalse(ad.showAdThen(action));
        assertEquals(1, runs[0]);
    }
}
