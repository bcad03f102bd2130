// A small replacement for Apache Cordova Android's framework (see CordovaInterface).
package org.apache.cordova;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The host of a page: its activity and the shared plugin threads. */
public class CordovaInterfaceImpl implements CordovaInterface {
    private static final ExecutorService THREAD_POOL = Executors.newCachedThreadPool();
    private final Activity activity;

    public CordovaInterfaceImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public ExecutorService getThreadPool() {
        return THREAD_POOL;
    }
}
