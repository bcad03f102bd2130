/*
 * Application class that runs app-wide setup in every process and limits SDK and language setup to
 * the main process. onCreate calls the inherited init, then checks the current process name.
 * initPhone runs migration through FixedCenter and gives one HTTP header bridge to both
 * interceptors. It also registers two activity lifecycle trackers and the app-wide broadcast
 * receivers.
 */
package com.fenrorel.phonecn.init;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.dalraria.application.EZApplication;
import com.fenrorel.ftnetworklibrary.util.HttpReleaseLogInterceptor;
import com.fenrorel.ftnetworklibrary.util.HttpTokenInterceptor;
import com.fenrorel.launcher.application.MyPhoneApp;
import com.fenrorel.phonecn.bridgeImp.IHttpHeadersBridgeImp;
import com.fenrorel.phonecn.broadcast.BroadcastRegister;
import com.fenrorel.phonecn.init.login.token.GlobalBroadcastReceiver;
import com.fenrorel.phonecn.init.network.GlobalNetWorkUtil;
import com.fenrorel.phonecn.init.network.NetworkCheckCallback;
import com.fenrorel.phonecn.migration.FixedCenter;
import com.fenrorel.util.UtilsSharedPreferences;
import com.fenrorel.phonecn.popumenu.setting.home.activity.GApplication;

public class MyPhoneApplication extends MyPhoneApp {
    private final BroadcastRegister broadcastRegister = new BroadcastRegister();

    @Override
    public void onCreate() {
        super.onCreate();
        init();
        configDebug();
        // Application.onCreate runs once in each process of the app, so the process name decides
        // which setup applies; a null name skips both SDK initialisations.
        String currentProcessName = getProcessName(this, android.os.Process.myPid());
        if (currentProcessName != null) {
            boolean defaultProcess = currentProcessName.equals("com.fenrorel.phonecn");
            // EZApplication's SDK starts only in the main process, and only while a user is logged
            // in.
            if (defaultProcess && UtilsSharedPreferences.getLogInStatus()) {
                EZApplication.initSDK(this);
            }
            if (defaultProcess) {
                GApplication.initSDK(this);
                changLanguage();
            }
        }
    }

    private void configDebug() {
    }

    /**
     * Phone part: local data migration, the HTTP header bridge, the activity trackers and the
     * app-wide receivers (token expiry, network results, gateway link, alert pop-ups, push).
     */
    @Override
    protected void initPhone() {
        FixedCenter.fix(this);
        // One bridge instance, initialised once, supplies headers to both the token interceptor
        // and the release-log interceptor.
        IHttpHeadersBridgeImp headersBridge = IHttpHeadersBridgeImp.newInstance();
        headersBridge.init(this);
        HttpTokenInterceptor.setHttpHeadersBridge(headersBridge);
        HttpReleaseLogInterceptor.setHttpHeadersBridge(headersBridge);
        registerActivityLifecycleCallbacks(new GlobalActivityLifecycleCallbacks());
        registerActivityLifecycleCallbacks(new NetworkCheckCallback());
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_REFRESH_TOKEN_EXPIRED");
        filter.addAction(GlobalNetWorkUtil.ACTION_NETWORK_RESULTS);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // API 33 and above need the exported flag; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(new GlobalBroadcastReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(new GlobalBroadcastReceiver(), filter);
        }
        broadcastRegister.register(this);
    }

    /**
     * Touch-panel part: this build is the phone app and runs on no touch panel.
     */
    @Override
    protected void initTouch() {
    }
}
