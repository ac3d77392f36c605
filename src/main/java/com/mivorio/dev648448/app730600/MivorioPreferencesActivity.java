/*
 * Loads R.xml.preferences and forwards changes of the analytics switch to AnalyticsTracker.
 */
package com.mivorio.dev648448.app730600;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * One switch, "enable_analytics"; turning it off opts out of analytics.
 */
public class MivorioPreferencesActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        findPreference("enable_analytics").setOnPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The new Boolean is negated because onPreferenceChanged takes an opt-out flag: switching
        // off passes true. Returning true lets the preference store the change.
        AnalyticsTracker.onPreferenceChanged(this, !(Boolean) newValue);
        return true;
    }
}
