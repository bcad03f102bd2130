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
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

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
 * A device's page opens in its dialog and in DestinationActivity; the page's cordova.exec calls
 * (as www/js/ft-page.js makes them) reach FTP2PApi, a dimmer's level set on the page reaches the device
 * and its new state comes back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePageTest {

    @Test
    public void devicePageSetsTheDimmersLevelAndShowsItsState() throws Exception {
        // The broker is closed when the test ends, even on failure.
        try (Broker broker = Broker.start()) {
            SignedIn home = SignedIn.withHome();
            // The resource id is the uuid plus "_1mlevel01", the same id used in resList below.
            String uuid = "FT111000001", res = uuid + "_1mlevel01";
            // The dimmer starts with status true and mtLevel 20, so a later 60 can only come from
            // the control call.
            home.call("devmanagement/add_zwave_device", JsonParser.parseString("{\"roomId\":\"" + home.roomId
                    + "\",\"deviceUuid\":\"" + uuid + "\",\"deviceName\":\"Dimmer\",\"model\":\"FT111\",\"resList\":[{\"resId\":\""
                    + res + "\",\"resTypeId\":\"mlevel01\",\"resStatusList\":[{\"resTypeProName\":\"status\",\"resValue\":\"true\"},"
                    + "{\"resTypeProName\":\"mtLevel\",\"resValue\":\"20\"}]}]}").getAsJsonObject());
            ContentActivity main = SignedIn.startMainPage();
            View root = main.getWindow().getDecorView();
            assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "Dimmer") != null, 8000));
            View tile = AppRun.findText(root, "Dimmer");
            while (!(tile.getParent() instanceof RecyclerView)) tile = (View) tile.getParent();
            longPress(tile);                                           // the device's dialog: the dimmer's popup page
            Page js = Page.ofLatestDialog("www/desktop_widget/dimmer/popup.html#");
            String url = js.url;
            assertTrue(url, url.startsWith("file:///android_asset/www/desktop_widget/dimmer/popup.html#"));
            assertEquals(uuid, js.param("deviceUuid"));

            // Callback id "1"; the reply must carry the device's mtLevel.
            js.exec("FTP2PApi", "getJson", "1", "[\"" + uuid + "\"]");
            assertTrue(AppRun.waitFor(() -> js.lastReply().contains("mtLevel"), 3000));
            // Starts the status listener on callback id "2"; the change below must come back on
            // this id.
            js.exec("DeviceStatusChangeNotification", "start", "2", "[]");
            // Arguments: the resource id twice, the value list ["60"] and the property list
            // ["mtLevel"], with callback id "3".
            js.exec("FTP2PApi", "deviceControl", "3", "[\"" + res + "\",\"" + res + "\",[\"60\"],[\"mtLevel\"]]");
            assertTrue(AppRun.waitFor(() -> "60".equals(level(home, uuid)), 5000));
            // The regex allows quotes, backslashes and colons between resValue and 60, so both
            // escaped and plain JSON forms match.
            assertTrue(AppRun.waitFor(() -> js.lastReply().startsWith("cordova.callbackFromNative(\"2\"")
                    && js.lastReply().matches(".*resValue[\\\\\":]+60.*"), 8000));

            DestinationActivity.openFullHTMLPage(main, url);
            DestinationActivity full = (DestinationActivity) AppRun.waitNext(main, 3000);
            // The first child of the content view is taken to be the page's WebView.
            View fullView = ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(url, shadowOf((WebView) fullView).getLastLoadedUrl());
        }
    }

    /** The dimmer's level as the cloud stand-in holds it. */
    private static String level(SignedIn home, String uuid) {
        try {
            for (JsonElement st : home.post("devmanagement/get_all_res_by_uuid", "devUuid", uuid).getAsJsonObject("data")
                    .getAsJsonArray("resList").get(0).getAsJsonObject().getAsJsonArray("resStatusList")) {
                if ("mtLevel".equals(st.getAsJsonObject().get("resTypeProName").getAsString())) {
                    return st.getAsJsonObject().get("resValue").getAsString();
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void longPress(View item) throws InterruptedException {
        RecyclerView list = (RecyclerView) item.getParent();
        // getLeft and getTop are relative to the parent, so this is the item's centre in the
        // list's coordinates.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // A condition that never holds, so the call simply waits the full second while the finger
        // stays down.
        AppRun.waitFor(() -> false, 1000);
        long up = SystemClock.uptimeMillis();
        // Uses the same down time as the first event, so both events form one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static SystemWebView webView(Dialog dialog) {
        // Returns null for a missing dialog or window, which lets the polling in ofLatestDialog
        // keep trying.
        return dialog == null || dialog.getWindow() == null ? null : find(dialog.getWindow().getDecorView());
    }

    /**
     * Depth-first search that returns the first SystemWebView found, or null.
     */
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
        /** The page's address. */
        public final String url;
        private final ShadowWebView web;
        /**
         * The object the page knows as _cordovaNative; exec is called on it by reflection.
         */
        private final Object bridge;
        /**
         * The bridge secret, which must be the first argument of every exec call.
         */
        private final int secret;

        /** The page of the dialog shown last, once its address (holding the given text) is loaded. */
        public static Page ofLatestDialog(String address) throws Exception {
            SystemWebView[] view = new SystemWebView[1];
            // Up to 8000 ms for the latest dialog to hold a web view whose last loaded URL
            // contains the text. The array lets the lambda hand the view out. String.valueOf keeps
            // a URL that is still null from throwing.
            assertTrue(AppRun.waitFor(() -> (view[0] = webView(ShadowDialog.getLatestDialog())) != null
                    && String.valueOf(shadowOf((WebView) view[0]).getLastLoadedUrl()).contains(address), 8000));
            return new Page(view[0]);
        }

        public Page(SystemWebView view) throws Exception {
            web = shadowOf((WebView) view);
            url = web.getLastLoadedUrl();
            bridge = web.getJavascriptInterface("_cordovaNative");
            assertNotNull(bridge);
            // Built by reflection with a receiver that does nothing, since only the result string
            // is needed.
            JsPromptResult prompt = ReflectionHelpers.callConstructor(JsPromptResult.class,
                    ReflectionHelpers.ClassParameter.from(JsPromptResult.ResultReceiver.class,
                            (JsPromptResult.ResultReceiver) r -> { }));
            // With the prompt "gap_init:0", the chrome client writes the bridge secret into the
            // prompt's result.
            web.getWebChromeClient().onJsPrompt(view, web.getLastLoadedUrl(), "", "gap_init:0", prompt);
            // The result is read from the private field and must parse as an int.
            secret = Integer.parseInt(ReflectionHelpers.getField(prompt, "mStringResult"));
        }

        /** A parameter of the address ("#key=value&..."), as the page reads it. */
        public String param(String key) {
            // Reads the text after the first '#', or the whole URL if there is none, and takes the
            // first key=value pair for the key. For example, "popup.html#deviceUuid=FT111000001"
            // gives "FT111000001". Values are not URL-decoded, and a missing key gives null.
            for (String kv : url.substring(url.indexOf('#') + 1).split("&")) {
                if (kv.startsWith(key + "=")) return kv.substring(key.length() + 1);
            }
            return null;
        }

        /** The native side's last answer to the page. */
        public String lastReply() {
            // String.valueOf turns "no reply yet" into "null", so startsWith and contains checks
            // can run before any answer.
            return String.valueOf(web.getLastEvaluatedJavascript());
        }

        public void exec(String service, String action, String callbackId, String args) throws Exception {
            // Looks up the public exec(int, String, String, String, String); setAccessible lets
            // the call go through even if the bridge's class itself is not public.
            Method exec = bridge.getClass().getMethod("exec", int.class, String.class, String.class, String.class,
                    String.class);
            exec.setAccessible(true);
            exec.invoke(bridge, secret, service, action, callbackId, args);
        }
    }

    /** A device without an IR blaster asks for its old air-conditioner state: the page gets an answer, not a wait. */
    @Test
    public void devicePageGetsAnAnswerForOldACStatusWithoutIRBlaster() throws Exception {
        String uuid = "FT111000002";
        Page js = dimmerPage(SignedIn.withHome(), uuid);
        js.exec("FTP2PApi", "getOldACStatus", "5", "[\"" + uuid + "\"]");
        // In cordova.callbackFromNative, the second argument is the success flag. Here the page
        // must get an error callback on id "5" rather than no callback at all.
        assertTrue(AppRun.waitFor(() -> js.lastReply().startsWith("cordova.callbackFromNative(\"5\",false"), 5000));
    }

    /** The page reloads and starts its status listener again: the dimmer's new level still comes back to it. */
    @Test
    public void devicePageShowsStatusAfterItReloads() throws Exception {
        try (Broker broker = Broker.start()) {
            SignedIn home = SignedIn.withHome();
            String uuid = "FT111000003", res = uuid + "_1mlevel01";
            Page js = dimmerPage(home, uuid);
            js.exec("DeviceStatusChangeNotification", "start", "2", "[]");
            SystemWebView view = webView(ShadowDialog.getLatestDialog());
            // Calls onPageStarted with the page's own URL, as a reload would.
            shadowOf((WebView) view).getWebViewClient().onPageStarted(view, js.url, null);     // the page reloads
            // A new Page on the same view asks for the bridge secret again after the reload.
            Page again = new Page(view);
            again.exec("DeviceStatusChangeNotification", "start", "4", "[]");
            again.exec("FTP2PApi", "deviceControl", "5", "[\"" + res + "\",\"" + res + "\",[\"60\"],[\"mtLevel\"]]");
            assertTrue(AppRun.waitFor(() -> "60".equals(level(home, uuid)), 5000));
            // The new level must arrive on the listener started after the reload, id "4".
            assertTrue(AppRun.waitFor(() -> again.lastReply().startsWith("cordova.callbackFromNative(\"4\"")
                    && again.lastReply().matches(".*resValue[\\\\\":]+60.*"), 8000));
        }
    }

    /** A dimmer added to the home, its tile long-pressed on the main page: the page of its dialog. */
    private static Page dimmerPage(SignedIn home, String uuid) throws Exception {
        // Same dimmer setup as the first test, with mtLevel 20 and a resource id of uuid plus
        // "_1mlevel01".
        home.call("devmanagement/add_zwave_device", JsonParser.parseString("{\"roomId\":\"" + home.roomId
                + "\",\"deviceUuid\":\"" + uuid + "\",\"deviceName\":\"Dimmer\",\"model\":\"FT111\",\"resList\":[{\"resId\":\""
                + uuid + "_1mlevel01\",\"resTypeId\":\"mlevel01\",\"resStatusList\":[{\"resTypeProName\":\"status\",\"resValue\":\"true\"},"
                + "{\"resTypeProName\":\"mtLevel\",\"resValue\":\"20\"}]}]}").getAsJsonObject());
        ContentActivity main = SignedIn.startMainPage();
        View root = main.getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "Dimmer") != null, 8000));
        View tile = AppRun.findText(root, "Dimmer");
        while (!(tile.getParent() instanceof RecyclerView)) tile = (View) tile.getParent();
        // The long press opens the device's dialog, whose popup page is returned.
        longPress(tile);
        return Page.ofLatestDialog("www/desktop_widget/dimmer/popup.html#");
    }
}
