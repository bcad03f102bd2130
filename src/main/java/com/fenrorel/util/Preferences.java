/*
 * Groups preference file and key name constants in nested interfaces.
 */
package com.fenrorel.util;

public interface Preferences {
    interface File{
        String SYSTEM_INFO = "SYSTEM_INFO";
    }

    interface Key{
        String music = "music";
    }
}
