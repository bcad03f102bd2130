// A small replacement for Apache Cordova Android's framework (see CordovaInterface): its log helper.
package org.apache.cordova;

import android.util.Log;

public class LOG {
    public static void d(String tag, String s) {
        Log.d(tag, s);
    }

    public static void e(String tag, String s) {
        Log.e(tag, s);
    }
}
