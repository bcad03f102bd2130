package com.fenrorel.phonecn;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrorel.email.CrashCollector;
import com.fenrorel.util.UtilsSharedPreferences;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import cloud.CloudStandIn;
import gateway.GatewayStandIn;

import static org.robolectric.Shadows.shadowOf;

/** Runs the program's screens under Robolectric against the stand-ins of stubs/, as the README's start does. */
public final class AppRun {
    private static CloudStandIn cloud;
    private static GatewayStandIn gateway;

    private AppRun() {
    }

    /** Starts the cloud and gateway stand-ins once on free local ports and points the app's settings at them. */
    public static synchronized CloudStandIn standIns() throws Exception {
        // what an earlier test's screens and threads left on the main looper runs now, before this test's account
        // exists, and may fail: it is no part of this test
        for (int tries = 0; tries < 20; tries++) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
                break;
            } catch (RuntimeException leftover) {
                // the rest runs on the next try
            }
        }
        if (cloud == null) {
            cloud = CloudStandIn.start(0);
            gateway = GatewayStandIn.start(0);
            cloud.linkGateway(gateway::network, gateway::install);
            gateway.linkCloud(cloud::gatewayReport);
            cloud.linkGatewayNodes(gateway::include, gateway::control);
            System.setProperty("fenrorel.gateway.host", "127.0.0.1");
            System.setProperty("fenrorel.gateway.port", String.valueOf(gateway.getPort()));
        }
        // each test has a new Application; from the second on, its crash collector finds itself as the handler to
        // hand crashes on to, and would loop: it hands them to the host's (printing) handler, as in one app process
        Field passOn = CrashCollector.class.getDeclaredField("defaultHandler");
        passOn.setAccessible(true);
        if (passOn.get(CrashCollector.getInstance()) == CrashCollector.getInstance()) {
            passOn.set(CrashCollector.getInstance(), (Thread.UncaughtExceptionHandler) (t, e) -> e.printStackTrace());
        }
        // the host binds the MQTT client to the paho service, as Android does
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), MqttService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MqttService.class),
                Robolectric.buildService(MqttService.class, bind).create().get().onBind(bind));
        UtilsSharedPreferences.setServerAddress(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:" + cloud.getPort() + "/");
        return cloud;
    }

    public static GatewayStandIn gateway() {
        return gateway;
    }

    /** Runs the main looper (its clock too) and lets background threads work, until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** The activity that the given one started last, created and shown, or null. */
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) return null;
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** Waits until the activity starts another one, and shows that one. */
    public static Activity waitNext(Activity from, long millis) throws Exception {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).peekNextStartedActivity()) != null, millis);
        return started[0] == null ? null : next(from);
    }

    /** Forgets FastClickUtils' last accepted click, so that a test's tap is not taken for a double tap of an earlier one. */
    public static void newClickWindow() throws Exception {
        java.lang.reflect.Field last = com.fenrorel.phonecn.utils.FastClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE / 2);
    }

    /** The shown view whose text is the given one, or null. */
    public static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
