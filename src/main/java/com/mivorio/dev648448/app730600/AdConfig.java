/*
 * Names the single ad placement, CONTENT, that a banner load can be given.
 */
package com.mivorio.dev648448.app730600;

final class AdConfig {

    /**
     * Where on a screen an ad goes.
     */
    enum Placement {
        CONTENT
    }
}
