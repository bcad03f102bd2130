// A small replacement for Apache Cordova Android's framework, in the form this code calls it (the host
// is any Activity; the served framework's androidx-only API and resources do not fit the app's support
// library). What a plugin gets from its host.
package org.apache.cordova;

import android.app.Activity;

import java.util.concurrent.ExecutorService;

public interface CordovaInterface {
    /** The activity showing the page. */
    Activity getActivity();

    /** Threads for a plugin's slow work, off the bridge thread. */
    ExecutorService getThreadPool();
}
