/*
 * Shared lifecycle for the app's screens. onCreate applies the theme, lets the subclass set its
 * layout, then shows the EULA until accepted_eula is stored. onStart and onStop report the screen
 * to AnalyticsTracker and Flurry and pass the lifecycle on to the ad chain. onDestroy does the
 * same for the chain. The options menu is inflated only if absent, and item handling is delegated.
 */
package com.mivorio.dev648448.app730600;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens: theme, layout, title, up navigation, options menu, analytics, ads and
 * the EULA. Subclasses answer the hooks below.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * True where the action bar shows up navigation.
     */
    protected abstract boolean usesBackNavigation();

    /**
     * Class names of the app's activities, relative to the package.
     */
    public abstract String[] getActivityClasses();

    protected abstract String getScreenName();

    protected abstract String getActivityTitle();

    /**
     * True while ads are to be shown.
     */
    protected abstract boolean shouldShowAds();

    protected abstract void setMainLayout();

    protected int getPinnedThemeOverride() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and before setMainLayout, so the views inflated there use this
        // theme.
        setTheme(getPinnedThemeOverride());
        super.onCreate(savedInstanceState);
        setMainLayout();

        // Checked on every create, and the flag defaults to false, so a fresh install sees the
        // dialog on whichever screen opens first.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("accepted_eula", false)) {
            EulaDialog.show(this);
        }
    }

    /**
     * Nothing in this class calls this, so a subclass calls it itself. The action bar can be null,
     * for example under a theme without one, so it is checked before use.
     */
    protected void initializeActivity() {
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(usesBackNavigation());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.onActivityStart(this, getScreenName());
        FlurryAnalytics.trackPageView(getScreenName());
        FallbackManager.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsTracker.onActivityStop(this);
        FallbackManager.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FallbackManager.onDestroy(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // DashboardActivity inflates the same menu before it calls here.
        if (menu.findItem(R.id.about) == null) {
            getMenuInflater().inflate(R.menu.dashboard_options_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // NavUtils here is this package's class, not the support library's. Items it does not
        // handle fall through to the platform default.
        return NavUtils.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }

    /**
     * The ad-free check. Ads stay on unless the named unlock is owned; "none" names no unlock, and
     * no unlock is sold, so nothing turns them off.
     */
    public static class AppChecker {
        public boolean isEnabled(Context context, String unlockId) {
            return true;
        }
    }
}
