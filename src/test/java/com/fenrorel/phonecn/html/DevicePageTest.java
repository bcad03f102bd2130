package com.fenrorel.phonecn.html;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.mainpage.SignedIn;
import com.fenrorel.phonecn.mqtt.Broker;

import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.ftbasicfunction.DestinationActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 24: a device's page opens in its dialog and in DestinationActivity; the page's cordova.exec calls
 * (as www/js/ft-page.js makes them) reach FTP2PApi, the control reaches the device and its new state
 * comes back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePageTest {

    @Test
    public void devicePageControlsTheDeviceAndShowsItsState() throws Exception {
        try (Broker broker = Broker.start()) {
            SignedIn home = SignedIn.withHome();
            ContentActivity main = SignedIn.startMainPage();
            View root = main.getWindow().getDecorView();
            assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "Plug") != null, 8000));
            View tile = AppRun.findText(root, "Plug");
            while (!(tile.getParent() instanceof RecyclerView)) tile = (View) tile.getParent();
            longPress(tile);                                           // the device's dialog
            SystemWebView[] page = new SystemWebView[1];
            assertTrue(AppRun.waitFor(() -> (page[0] = webView(ShadowDialog.getLatestDialog())) != null
                    && shadowOf((WebView) page[0]).getLastLoadedUrl() != null, 8000));
            ShadowWebView web = shadowOf((WebView) page[0]);
            String url = web.getLastLoadedUrl();                       // the plug's popup page
            assertTrue(url, url.startsWith("file:///android_asset/www/desktop_widget/plug/popup.html#"));
            assertTrue(url.contains("deviceUuid=" + SignedIn.PLUG_SN));

            Page js = new Page(page[0]);
            js.exec("FTP2PApi", "getJson", "1", "[\"" + SignedIn.PLUG_SN + "\"]");
            assertTrue(AppRun.waitFor(() -> web.getLastEvaluatedJavascript().contains(SignedIn.PLUG_RES), 3000));
            js.exec("DeviceStatusChangeNotification", "start", "2", "[]");
            js.exec("FTP2PApi", "deviceControl", "3",
                    "[\"" + SignedIn.PLUG_RES + "\",\"" + SignedIn.PLUG_RES + "\",[\"true\"],[\"status\"]]");
            assertTrue(AppRun.waitFor(() -> "true".equals(home.plugState()), 5000));
            assertTrue(AppRun.waitFor(() -> web.getLastEvaluatedJavascript().startsWith("cordova.callbackFromNative(\"2\"")
                    && web.getLastEvaluatedJavascript().matches(".*resValue[\\\\\":]+true.*"), 8000));

            DestinationActivity.openFullHTMLPage(main, url);
            DestinationActivity full = (DestinationActivity) AppRun.waitNext(main, 3000);
            View fullView = ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(url, shadowOf((WebView) fullView).getLastLoadedUrl());
        }
    }

    private static void longPress(View item) throws InterruptedException {
        RecyclerView list = (RecyclerView) item.getParent();
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        AppRun.waitFor(() -> false, 1000);
        long up = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static SystemWebView webView(Dialog dialog) {
        return dialog == null || dialog.getWindow() == null ? null : find(dialog.getWindow().getDecorView());
    }

    private static SystemWebView find(View view) {
        if (view instanceof SystemWebView) return (SystemWebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SystemWebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** What the page's cordova.js does: asks for the bridge secret, then calls _cordovaNative.exec. */
    public static final class Page {
        private final Object bridge;
        private final int secret;

        public Page(SystemWebView view) throws Exception {
            ShadowWebView web = shadowOf((WebView) view);
            bridge = web.getJavascriptInterface("_cordovaNative");
            assertNotNull(bridge);
            JsPromptResult prompt = ReflectionHelpers.callConstructor(JsPromptResult.class,
                    ReflectionHelpers.ClassParameter.from(JsPromptResult.ResultReceiver.class,
                            (JsPromptResult.ResultReceiver) r -> { }));
            web.getWebChromeClient().onJsPrompt(view, web.getLastLoadedUrl(), "", "gap_init:0", prompt);
            secret = Integer.parseInt(ReflectionHelpers.getField(prompt, "mStringResult"));
        }

        public void exec(String service, String action, String callbackId, String args) throws Exception {
            Method exec = bridge.getClass().getMethod("exec", int.class, String.class, String.class, String.class,
                    String.class);
            exec.setAccessible(true);
            exec.invoke(bridge, secret, service, action, callbackId, args);
        }
    }
}
