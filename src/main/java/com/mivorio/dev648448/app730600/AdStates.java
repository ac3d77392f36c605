/*
 * Four codes 0 to 3 that an interstitial's getAdState returns to choose when the action runs.
 */
package com.mivorio.dev648448.app730600;

/**
 * When InterstitialHelperBase runs the caller's action.
 */
final class AdStates {
    static final int BEFORE_SHOW = 0;
    static final int AFTER_SHOW_REQUEST = 1;
    static final int ON_SHOWN = 2;
    static final int ON_SHOWN_OR_FAILED = 3;
}
