/*
 * Empty singleton, created when Holder.instance is first touched.
 */
package com.mivorio.dev648448.app730600;

public final class AppConfig {
    static final class Holder {
        public static final AppConfig instance = new AppConfig();
    }

    private AppConfig() {
    }
}
