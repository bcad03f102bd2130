/*
 * Call order matters here: initListener must run before any crash, since it stores the Context
 * that every later step reads, saves the handler installed earlier and registers this singleton in
 * its place. On a crash, handleException first fills the shared mapException with package, device
 * and screen entries. saveCrashInfoToFile then turns that map and the stack traces into one log
 * file. Only after that is SendMail started, because it reads the log directory; mail needs both a
 * true isSendDebug and a non-null EmailInfo.
 */
package com.fenrorel.email;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.fenrorel.util.UtilsSharedPreferences;
import com.fenrorel.utility.FTBasic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Process-wide crash handler: on an uncaught exception it writes device details and the stack
 * trace chain to a file under the app's files directory and, once an EmailInfo is set, mails
 * the collected reports (SendMail). It then passes the crash on to the handler that was
 * installed before it.
 */
public class CrashCollector implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Created eagerly with the class, and the private constructor keeps this the only instance, so
     * every setter affects the same handler.
     */
    private static CrashCollector INSTANCE = new CrashCollector();
    private CrashCollector() {
    }

    public static CrashCollector getInstance() {
        return INSTANCE;
    }

    private Context context;
    private String packgeName;
    /**
     * Shared across crashes: keys are overwritten but never cleared, and HashMap gives no fixed
     * order, so the key lines in the log can appear in any order.
     */
    private Map<String, String> mapException = new HashMap<>();
    /**
     * Used for the file name, so it avoids colons and spaces; formatter1 gives the readable time
     * used in the title and the map.
     */
    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());
    private DateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private Tools tools;

    /**
     * Defaults to true, so mail goes out as soon as setEmailInfo supplies a non-null EmailInfo.
     */
    private boolean isSendDebug = true;

    private EmailInfo emailInfo;

    public void initListener(Context context) {
        this.context = context;
        // Read before the next line replaces it, so the earlier handler is kept for forwarding.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        packgeName = context.getPackageName();
        tools = new Tools(context);
    }
    private String redirectActivityName;
    public void setRedirect(String redirectActivityName){
        this.redirectActivityName = redirectActivityName;
    }

    // 当 UncaughtException 发生时会转入该函数来处理
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException runs first for its side effects, and whatever it returns, the crash is
        // then forwarded to the handler saved in initListener.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        // Must run before the file is written, since saveCrashInfoToFile copies whatever
        // mapException holds at that point.
        collectDeviceInfo(context);
        saveCrashInfoToFile(ex);
        if (isSendDebug && emailInfo != null) {
            // The mail is sent on its own thread, and the title is built here from the current
            // package info and time.
            new SendMail(context, emailInfo).send(setEmailTitle());
        }
        return true;
    }

    /**
     * Builds the mail subject from the package name, version name and current time; if the package
     * lookup fails it returns a fixed short title instead.
     */
    private String setEmailTitle(){
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            return "Android_bug反馈" + "    包名: " +  pi.packageName + "   版本号: " + pi.versionName + "    发生时间:" + formatter1.format(new Date());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "有新bug";
        }
    }

    private void collectDeviceInfo(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            // Entries are added only when the lookup succeeds; on NameNotFoundException the map
            // keeps whatever it held before.
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                mapException.put("软件包名", pi.packageName);
                mapException.put("软件版本", versionName);
                getPhoneNumber(ctx);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    private void getPhoneNumber(Context context) {
        // One try covers all the puts, so the first exception skips every entry after it;
        // getMetrics has its own try, so a display failure does not stop the version and date
        // entries.
        try {
            mapException.put("手机品牌", Build.BRAND);
            mapException.put("手机型号", Build.MODEL);
            mapException.put("UUID", FTBasic.getOOMITouchSerialNumber());
            mapException.put("用户邮箱", UtilsSharedPreferences.getString(context, "email"));
            getMetrics(context);
            mapException.put("系统版本", Build.VERSION.RELEASE + "(SDK:" + Build.VERSION.SDK + " )");
            String str = formatter1.format(new Date());
            mapException.put("产生日期", str);
        } catch (Exception e) {
        }
    }

    private void getMetrics(Context context) {
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // 屏幕宽（像素，如：480px）
            int screenWidth = display.getWidth();
            // 屏幕高（像素，如：800px）
            int screenHeight = display.getHeight();
            // 屏幕密度
            float density = context.getResources().getDisplayMetrics().density;
            // Stores both pixel and density-independent size, e.g. 1080 x 1920 at density 3.0
            // gives "1080 x 1920      360 x 640"; the casts drop any fraction.
            mapException.put("屏幕分辨率",  screenWidth + " x " + screenHeight +"      "  + (int)(screenWidth / density) + " x " + (int)(screenHeight / density));
        } catch (Exception e) {
        }
    }

    private String saveCrashInfoToFile(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : mapException.entrySet()) {
            sb.append(entry.getKey() + ":" + entry.getValue() + "\n");
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // Prints the top-level trace, then the loop prints each cause in turn until getCause
        // returns null.
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        try {
            String time = formatter.format(new Date());
            String phoneGUID = UtilsSharedPreferences.getPhoneGuid();
            StringBuffer _nameBF = new StringBuffer();
            if(phoneGUID != null) {
                _nameBF.append(phoneGUID);
                _nameBF.append("_");
            }
            // The name is the phone GUID and an underscore when one exists, then Android_crash_
            // and the yyyy-MM-dd_HH-mm-ss time plus .log; two crashes in the same second get the
            // same name, and the later write replaces the earlier file.
            String fileName = _nameBF.append("Android_crash_").append(time).append(".log").toString();
            String path = context.getFilesDir().getPath() + "/log/";

            File dir = new File(path);
            if (!dir.exists()) {
                // Creates the log directory on first use; SendMail deletes it after a successful
                // mail, so it may need creating again.
                dir.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(path + fileName);
            try {
                fos.write(sb.toString().getBytes("UTF-8"));
            } finally {
                fos.close();
            }
            // Returns the file name on success and null if any step throws.
            return fileName;
        } catch (Exception e) {
        }
        return null;
    }

    public boolean isSendDebug() {
        return isSendDebug;
    }

    public void setSendDebug(boolean sendDebug) {
        isSendDebug = sendDebug;
    }

    public void setEmailInfo(EmailInfo emailInfo) {
        this.emailInfo = emailInfo;
    }
}
