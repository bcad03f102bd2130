/*
 * Deprecated constants naming preference files; SYSTEM_INFO aliases the value in Preferences.File.
 */
package com.fenrorel.util;

/**
 * {@link UtilsSharedPreferences}
 */
@Deprecated
public interface PreferencesFile {
    String SYSTEM_INFO = Preferences.File.SYSTEM_INFO;
    String DOORLOCK_AUTO_LOCK = "DOORLOCK_AUTO_LOCK";
    String GATEWAY_NET_IN = "GATEWAY_NET_IN";
}
