package com.mivorio.dev648448.app730600;

/**
 * Declares no members, so there is nothing to call on it.
 */
public final class EulaDialog {
}
