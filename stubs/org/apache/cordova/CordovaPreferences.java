// A small replacement for Apache Cordova Android's framework (see CordovaInterface).
package org.apache.cordova;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** The <preference> values of res/xml/config.xml; names are matched without regard to case. */
public class CordovaPreferences {
    private final Map<String, String> prefs = new HashMap<>();

    void set(String name, String value) {
        prefs.put(name.toLowerCase(Locale.ENGLISH), value);
    }

    public String getString(String name, String defaultValue) {
        String value = prefs.get(name.toLowerCase(Locale.ENGLISH));
        return value != null ? value : defaultValue;
    }
}
