/*
 * Base for interstitial ad helpers: showAdThen stores a follow-up action, then runs it right away
 * or after the subclass reports a shown or failed ad, depending on getAdState. Each path also
 * reports to AdLoader.onInterstitialDone. Static fields and a broadcast receiver hold an audio
 * item and a paused flag shared by all subclasses.
 */
package com.mivorio.dev648448.app730600;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    static AudioItem currentAudio;
    static boolean audioPaused;
    static Context appContext;
    static AudioServiceReceiver audioReceiver;
    boolean adsEnabled = true;

    /**
     * Cleared after running, so each stored action runs at most once even when several paths try
     * to run it.
     */
    private Runnable pendingAction;

    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null &&
                    "".equals(intent.getAction())) {

                String stateName = intent.getStringExtra("");
                Playback.PlaybackState state = Playback.PlaybackState.valueOf(stateName);

                switch (state) {
                    case Paused:
                        if (audioPaused) {
                            currentAudio = intent.getParcelableExtra("");
                            audioPaused = false;
                        }
                        break;
                }
            }
        }
    }
    protected abstract int getAdState();

    protected abstract void loadAd();

    protected abstract boolean isAdLoaded();

    protected abstract boolean canShowAd(Activity callingActivity);

    protected abstract boolean isAdReady();

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * In the BEFORE_SHOW state the action runs first. It runs again only as a no-op, because it
     * was cleared, when the ad is not ready or the state is AFTER_SHOW_REQUEST. Otherwise it waits
     * for onAdShown or onAdFailed. Returns isAdReady.
     */
    public final boolean showAdThen(Runnable action)
    {
        boolean result = false;
        pendingAction = action;

        if (getAdState() == AdStates.BEFORE_SHOW) {
            runPendingAction();
            AdLoader.onInterstitialDone();
        }

        result = isAdReady();

        if (!result || getAdState() == AdStates.AFTER_SHOW_REQUEST) {
            runPendingAction();
            AdLoader.onInterstitialDone();
        }
        return result;
    }

    protected void onAdClosed() {
    }

    protected final void onAdShown() {
        // ON_SHOWN and ON_SHOWN_OR_FAILED run the action on display; onAdFailed runs it only for
        // ON_SHOWN_OR_FAILED, so in the ON_SHOWN state a failed ad drops it.
        if (getAdState() == AdStates.ON_SHOWN || getAdState() == AdStates.ON_SHOWN_OR_FAILED) {
            runPendingAction();
        }

        AdLoader.onInterstitialDone();
    }

    protected final void onAdFailed() {
        if (getAdState() == AdStates.ON_SHOWN_OR_FAILED) {
            runPendingAction();
        }

        AdLoader.onInterstitialDone();
    }
}
