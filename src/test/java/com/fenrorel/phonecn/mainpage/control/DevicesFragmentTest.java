package com.fenrorel.phonecn.mainpage.control;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.mainpage.SignedIn;
import com.fenrorel.phonecn.mqtt.Broker;
import com.fenrorel.phonecn.utils.DeviceFiltrateUtil;

import org.apache.cordova.engine.SystemWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DevicesFragmentTest {

    /** Job 8: from the start, the main page shows the home's room with its plug; a tap switches the plug on. */
    @Test
    public void showsRoomsAndDevicesAndSwitchesOne() throws Exception {
        try (Broker broker = Broker.start()) {
            SignedIn home = SignedIn.withHome();
            ContentActivity page = SignedIn.startMainPage();
            View root = page.getWindow().getDecorView();
            assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "Plug") != null, 8000));
            assertNotNull(AppRun.findText(root, "Living Room"));
            View tile = tile(root, "Plug");
            assertEquals(halfIcon(false), iconOf(tile));

            tap(tile);
            assertTrue(AppRun.waitFor(() -> "true".equals(home.plugState()), 5000));
            assertTrue(AppRun.waitFor(() -> halfIcon(true) == iconOf(tile(root, "Plug")), 5000));
        }
    }

    /** Job 8: a long press opens the plug's dialog; its page switches the plug on, and the main page shows it. */
    @Test
    public void controlsADeviceFromItsDialog() throws Exception {
        try (Broker broker = Broker.start()) {
            SignedIn home = SignedIn.withHome();
            ContentActivity page = SignedIn.startMainPage();
            View root = page.getWindow().getDecorView();
            assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "Plug") != null, 8000));
            View tile = tile(root, "Plug");
            RecyclerView list = (RecyclerView) tile.getParent();
            float x = tile.getLeft() + tile.getWidth() / 2f, y = tile.getTop() + tile.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            DevicesDetailsDialog[] dialog = new DevicesDetailsDialog[1];
            assertTrue(AppRun.waitFor(() -> {
                for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                    if (f instanceof DevicesDetailsDialog && f.getView() != null) dialog[0] = (DevicesDetailsDialog) f;
                }
                return dialog[0] != null;
            }, 3000));
            list.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
            View view = dialog[0].getView();
            assertEquals("Plug", ((TextView) view.findViewById(R.id.details_device_name)).getText().toString());
            assertEquals("1F  Living Room", ((TextView) view.findViewById(R.id.details_room_name)).getText().toString());
            LinearLayout widget = view.findViewById(R.id.add_popup_html_widget);
            SystemWebView[] web = new SystemWebView[1];
            assertTrue(AppRun.waitFor(() -> (web[0] = find(widget, SystemWebView.class)) != null, 5000));

            // the page's "on" button, as cordova.exec reaches the dialog's web view
            web[0].getPluginManager().exec("FTP2PApi", "deviceControl", "FTP2PApi1", "[\"" + SignedIn.PLUG_RES
                    + "\",\"" + SignedIn.PLUG_RES + "\",[\"true\"],[\"status\"]]");
            assertTrue(AppRun.waitFor(() -> "true".equals(home.plugState()), 5000));
            dialog[0].dismiss();
            assertTrue(AppRun.waitFor(() -> halfIcon(true) == iconOf(tile(root, "Plug")), 5000));
        }
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static int halfIcon(boolean on) {
        return DeviceFiltrateUtil.getDeviceHalfIconRes("FT096", on);
    }

    public static int iconOf(View tile) {
        ImageView icon = tile.findViewById(R.id.device_icon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** The grid item that shows the device name. */
    public static View tile(View root, String name) {
        View item = AppRun.findText(root, name);
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        return item;
    }

    public static void tap(View item) {
        RecyclerView list = (RecyclerView) item.getParent();
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
