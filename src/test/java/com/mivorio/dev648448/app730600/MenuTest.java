/*
 * Drives the app's options menus, dialogs and preference screen under Robolectric, and checks what
 * each click shows or starts. Most tests get their screens from StartApp.launch and
 * StartApp.openViewer, which first wait for background image loads. Results are read back from the
 * shadow activity's queue of started intents or from ShadowDialog's latest dialog. The nested
 * Dashboard gives DashboardActivity a concrete screen, so its menu can be driven directly. The
 * EULA test relies on launch order: the first launch shows the dialog, and a later launch shows
 * none only once acceptance is stored.
 */
package com.mivorio.dev648448.app730600;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.google.analytics.tracking.android.u;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {

    /** The least a screen built on DashboardActivity gives. */
    public static class Dashboard extends DashboardActivity {
        /**
         * Static so that it can be set before Robolectric creates the activity; no test here sets
         * it, so the action bar stays shown.
         */
        static boolean hideActionBar;

        @Override
        protected boolean shouldHideActionBar() {
            return hideActionBar;
        }

        @Override
        protected boolean shouldShowContentAd() {
            return true;
        }

        @Override
        protected boolean usesBackNavigation() {
            return false;
        }

        @Override
        public String[] getActivityClasses() {
            // The second entry is this nested class's binary name, with '$' between the outer and
            // inner class.
            return new String[] { "Gallery122713", "MenuTest$Dashboard" };
        }

        @Override
        protected String getScreenName() {
            return "Dashboard";
        }

        @Override
        protected String getActivityTitle() {
            return "Dashboard";
        }

        @Override
        protected boolean shouldShowAds() {
            return true;
        }

        @Override
        protected void setMainLayout() {
            setContentView(R.layout.photo_index_main);
        }
    }

    /**
     * Clicks a menu item and returns whichever dialog Robolectric recorded as shown last. The cast
     * throws ClassCastException if that dialog is not a support AlertDialog.
     */
    private static AlertDialog clickAndGetDialog(final Activity activity, final int item) {
        shadowOf(activity).clickMenuItem(item);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(final AlertDialog dialog, final int button) {
        dialog.getButton(button).performClick();
        // AlertDialog routes a button click through a handler message, so the main looper is idled
        // to make the listener's effects and the dismissal visible to the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void everyScreensMenuHoldsAboutAndPreferencesOnce() throws Exception {
        final Activity grid = StartApp.launch();
        // openViewer calls launch itself, so the viewer comes from a second grid instance, not
        // from grid.
        final Activity viewer = StartApp.openViewer(0).get();
        for (final Activity screen : new Activity[] { grid, viewer }) {
            assertNotNull(shadowOf(screen).getOptionsMenu().findItem(R.id.about));
            assertNotNull(shadowOf(screen).getOptionsMenu().findItem(R.id.preferences));
        }
        // The viewer's menu must hold exactly five items, so adding or removing an item breaks
        // this count.
        assertEquals(5, shadowOf(viewer).getOptionsMenu().size());
    }

    @Test
    public void aboutShowsTheAboutDialogWithItsLink() throws Exception {
        final Activity grid = StartApp.launch();
        final AlertDialog about = clickAndGetDialog(grid, R.id.about);
        final TextView message = (TextView) about.findViewById(android.R.id.message);

        assertTrue(about.isShowing());
        // Links react to taps only when a movement method is set; the app's LinkTouchMethod is
        // expected, with exactly one URLSpan across the whole text, from 0 to its length.
        assertTrue(message.getMovementMethod() instanceof LinkTouchMethod);
        assertEquals(1, ((Spanned) message.getText()).getSpans(0, message.length(), URLSpan.class).length);
    }

    @Test
    public void preferencesOpensThePreferencesScreen() throws Exception {
        final Activity grid = StartApp.launch();
        shadowOf(grid).clickMenuItem(R.id.preferences);
        final Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(MivorioPreferencesActivity.class.getName(), intent.getComponent().getClassName());
        // CLEAR_TOP means that an instance of the preferences screen already on the back stack is
        // reused and the activities above it are closed.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void upOnTheViewerGoesBackToTheGridWhichShowsNoUp() throws Exception {
        final Activity grid = StartApp.launch();
        final Activity viewer = StartApp.openViewer(0).get();
        final int up = ActionBar.DISPLAY_HOME_AS_UP;
        // Masking with DISPLAY_HOME_AS_UP keeps only that bit: the grid must give 0 and the viewer
        // the bit's own value.
        assertEquals(0, ((Gallery122713) grid).getSupportActionBar().getDisplayOptions() & up);
        assertEquals(up, ((Gallery122713_Content) viewer).getSupportActionBar().getDisplayOptions() & up);

        // android.R.id.home is the id the framework gives the action bar's up button.
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        // Up must start the grid explicitly and also finish the viewer, rather than only going
        // back.
        assertEquals(Gallery122713.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void theAnalyticsSwitchOptsOutAndBackInAndTheStoredValueAppliesAtStart() {
        final MivorioPreferencesActivity preferences = Robolectric.setupActivity(MivorioPreferencesActivity.class);
        final SwitchPreference analytics = (SwitchPreference) preferences.findPreference("enable_analytics");
        final u client = u.a(preferences);
        // The switch starts checked and client.c() starts false; each click must flip both of
        // them.
        assertTrue(analytics.isChecked());
        assertFalse(client.c());

        analytics.performClick(preferences.getPreferenceScreen());
        assertTrue(client.c());
        // true is the default here, so a missing key would also fail: the click must actually
        // store false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(preferences).getBoolean("enable_analytics", true));

        analytics.performClick(preferences.getPreferenceScreen());
        assertFalse(client.c());

        // Stores false directly, then reruns the application's onCreate, to check that start-up
        // reads the stored value and applies it to the client fetched earlier.
        PreferenceManager.getDefaultSharedPreferences(preferences).edit().putBoolean("enable_analytics", false).commit();
        ((MivorioApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertTrue(client.c());
    }

    @Test
    public void dashboardsShareItemSharesTheApp() {
        final Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
        shadowOf(dashboard).clickMenuItem(R.id.share);
        // The started intent carries the send intent under EXTRA_INTENT, as a chooser does, and
        // the shared text must contain the package name.
        final Intent send = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(dashboard.getPackageName()));
    }

    @Test
    public void theEulaShowsUntilAcceptedAndDecliningCloses() throws Exception {
        Activity grid = StartApp.launch();
        AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
        // On the first launch the latest dialog is expected to be the EULA, with the eula_text
        // string as its message.
        assertEquals(grid.getString(R.string.eula_text), ((TextView) eula.findViewById(android.R.id.message)).getText().toString());
        click(eula, DialogInterface.BUTTON_NEGATIVE);
        // Declining must finish the grid activity.
        assertTrue(grid.isFinishing());

        // Declining stored nothing, so a second launch shows the EULA again.
        grid = StartApp.launch();
        eula = (AlertDialog) ShadowDialog.getLatestDialog();
        click(eula, DialogInterface.BUTTON_POSITIVE);
        // Waits for accepted_eula to turn true, polling up to 100 times at 20 ms (about two
        // seconds). A timeout just falls through, leaving the assertions below to fail.
        for (int i = 0; i < 100 && !PreferenceManager.getDefaultSharedPreferences(grid).getBoolean("accepted_eula", false); i++) {
            Thread.sleep(20);
        }
        assertFalse(eula.isShowing());

        // Counts the dialogs shown so far; an unchanged count after a third launch means no EULA
        // appeared once it had been accepted.
        final int shown = ShadowDialog.getShownDialogs().size();
        StartApp.launch();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
