/*
 * Tests the bit with value 8: 12 passes and 7 does not.
 */
package com.mivorio.dev648448.app730600;

public final class Flags {

    public static boolean hasFlagEight(int flags) {
        return (flags & 0b1000) != 0;
    }

}
