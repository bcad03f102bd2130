/*
 * Abstract Application base that sets up the app's messaging link, message listeners, language and
 * crash collector, and exposes the app through static helpers. init() stores this instance, sets
 * up FTManagers on the Bluetooth P2P link, runs the subclass hooks, then registers the listeners,
 * the language and the crash collector. The language is applied when the base context is attached,
 * again on each configuration change, and on demand through the static methods. Those static
 * methods and getContext all use the instance stored by init, so they need init to have run first.
 */
package com.fenrorel.launcher.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.Message.FTManagers;
import com.fenrorel.email.CrashCollector;
import com.fenrorel.listener.impl.FenrorelAutoReportListenerImpl;
import com.fenrorel.listener.impl.FenrorelControlListenerImpl;
import com.fenrorel.listener.impl.FenrorelDeviceControlListenerImpl;
import com.fenrorel.listener.impl.FenrorelEzVideoListenerImpl;
import com.fenrorel.listener.impl.FenrorelIRControlListenerImpl;
import com.fenrorel.listener.impl.FenrorelIqControlListenerImpl;
import com.fenrorel.listener.impl.FenrorelNetListenerImpl;
import com.fenrorel.listener.impl.FenrorelRoomControlListenerImpl;
import com.fenrorel.listener.impl.FenrorelSceneControlListenerImpl;
import com.fenrorel.listener.impl.FenrorelSecurityListenerImpl;
import com.fenrorel.listener.impl.FenrorelUpdateCubeListenerImpl;
import com.fenrorel.listener.impl.FenrorelUserControlListenerImpl;
import com.fenrorel.listener.impl.FenrorelVideoListenerImpl;
import com.fenrorel.listener.impl.FenrorelWiseListenerImpl;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.nfc.util.LogFileUtil;
import com.fenrorel.util.LanguageUtil;
import com.fenrorel.util.UtilsSharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class MyPhoneApp extends Application {
    public static String TAG = "FT";
    public static Resources resources;
    public static Configuration config;
    /**
     * Assigned only in init(); until then getContext returns null and the static language helpers
     * pass null on.
     */
    private static MyPhoneApp myPhoneApp;
    /**
     * Filled in by init() with CrashCollector's shared instance, then bound to this application
     * through initListener.
     */
    public static CrashCollector crashCollector;
    /**
     * Activities that closeAllActivity finishes; each adds itself in onCreate.
     */
    public static List<Activity> finishActivities = new ArrayList<>();
    /**
     * Standard ThreadPoolExecutor rules: with one core thread and a 200-slot queue, tasks run one
     * at a time until 200 are waiting; only then do extra threads start, up to 200. Once 200
     * threads are busy and 200 tasks are queued, DiscardPolicy drops further tasks without error.
     * Extra threads end after 60 seconds idle.
     */
    private ThreadPoolExecutor threadPoolExecutorForH5 = new ThreadPoolExecutor(1, 200, 60, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(200), new ThreadPoolExecutor.DiscardPolicy());


    /**
     * Subclass hook called by init() after the instance is stored and FTManagers is set up, and
     * before the listeners are registered.
     */
    protected abstract void initPhone();

    protected abstract void initTouch();

    /**
     * The order matters: myPhoneApp is set first so the hooks and later steps can reach the app
     * through getContext.
     */
    protected void init() {
        FTLogUtil.getInstance().d("MyPhoneApp = getPackageName:", getPackageName());
        FTLogUtil.getInstance().d("MyPhoneApp = APPLICATION_ID:", "com.fenrorel.ftsdk");
        myPhoneApp = this;
        FTManagers.init(this);
        FTManagers.initFTlinkManagers(FTManagers.LINK_BLUETOOTH_P2P);
        initPhone();
        initTouch();
        // All fourteen listener implementations are handed to FTLinkManagers in one call after
        // both hooks have run.
        FTLinkManagers.setFenrorelMessageListener(new FenrorelAutoReportListenerImpl(), new FenrorelControlListenerImpl(), new FenrorelIRControlListenerImpl(), new FenrorelNetListenerImpl(), new FenrorelDeviceControlListenerImpl(),
                new FenrorelIqControlListenerImpl(), new FenrorelSceneControlListenerImpl(), new FenrorelRoomControlListenerImpl(), new FenrorelUpdateCubeListenerImpl(),
                new FenrorelSecurityListenerImpl(), new FenrorelUserControlListenerImpl(), new FenrorelVideoListenerImpl(), new FenrorelEzVideoListenerImpl(),new FenrorelWiseListenerImpl());
        LanguageUtil.initLanguage(this);
        crashCollector = CrashCollector.getInstance();
        crashCollector.initListener(this);
        LogFileUtil.setWriteLogFile(false);
    }

    /**
     * super.attachBaseContext must come first: before it the wrapper has no base context, so
     * sendBroadcast could not run. The broadcast carries the language read from the raw base
     * context.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LanguageUtil.changeLanguage(base));
        Intent intent = new Intent("ACTION_G_MAP_LANGUAGE");
        intent.putExtra("EXTRA_G_MAP_LANGUAGE", LanguageUtil.getAppLanguage(base));
        sendBroadcast(intent);
    }

    /**
     * Reapplies the chosen language through LanguageUtil on every system configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LanguageUtil.changeLanguage(this);
    }

    public static Context getContext() {
        return myPhoneApp;
    }

    /**
     * Applies the language stored in the settings (UtilsSharedPreferences.getLanguage) to the app.
     */
    public static void changLanguage() {
        // Reads the saved language and applies it to both the app's resources and its context.
        String language = UtilsSharedPreferences.getLanguage();
        LanguageUtil.changeAppLanguage(myPhoneApp, language);
        LanguageUtil.updateAppContext(myPhoneApp, language);
    }

    /**
     * Goes back to the language of the phone.
     */
    public static void setLanguageDefualPhone() {
        // Uses the system language from LanguageUtil rather than the saved setting.
        LanguageUtil.defaultLanguage(myPhoneApp);
        LanguageUtil.updateAppContext(myPhoneApp, LanguageUtil.getSystemLanguage());
    }

    /**
     * Finishes every activity in finishActivities, e.g. before the app exits.
     */
    public static void closeAllActivity() {
        // Activities already finishing are skipped. The list is emptied afterwards so it no longer
        // holds the finished activities.
        for (Activity activity : finishActivities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        finishActivities.clear();
    }

    /**
     * Hands the task to the shared pool; once both the queue and the threads are full, the task is
     * dropped (see the pool's field).
     */
    public void addH5TheadPool(Runnable runnable) {
        threadPoolExecutorForH5.execute(runnable);
    }

    /**
     * Scans the running app processes for a matching pid. Returns null when the system gives no
     * list or when no entry has that pid.
     */
    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }
}
