/*
 * Only holds the package-private PlaybackState enum of four states.
 */
package com.mivorio.dev648448.app730600;

public final class Playback {

    enum PlaybackState {
        Stopped,
        Preparing,
        Playing,
        Paused
    }

}
