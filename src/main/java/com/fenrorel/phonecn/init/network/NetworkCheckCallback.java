/*
 * Re-runs the server check and the banner update each time an activity resumes.
 */
package com.fenrorel.phonecn.init.network;

import android.app.Activity;

import com.fenrorel.phonecn.init.DefaultActivityLifecycleCallbacks;

public class NetworkCheckCallback extends DefaultActivityLifecycleCallbacks {
    @Override
    public void onActivityResumed(Activity activity) {
        GlobalNetWorkUtil.checkNetWork(activity);
    }
}
