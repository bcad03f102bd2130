/*
 * Exercises the main page's monitor tab on homes built through SignedIn. It covers the camera
 * header and camera list, the room pages shown as SystemWebView pages inside vp_m_pager with their
 * sensor readings and row popups, and the room tabs reached by scrolling. Sensor readings are fed
 * through AppRun.standIns().gatewayReport before the program starts. Room pages are driven with
 * DevicePageTest.Page and their replies checked as text. swipeUntil makes real touch swipes on the
 * sv_container scroll view until a condition holds.
 */
package com.fenrorel.phonecn.mainpage.monitor;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.html.DevicePageTest;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.mainpage.SignedIn;
import com.fenrorel.phonecn.mainpage.monitor.camera.CameraManagerActivity;
import com.fenrorel.phonecn.popumenu.scenes.ScenesTest;

import com.google.gson.JsonParser;

import org.apache.cordova.engine.SystemWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MonitorFragmentTest {

    /** The monitor tab shows the home's first camera, and "more" lists every camera of the home. */
    @Test
    public void showsTheCameras() throws Exception {
        SignedIn home = SignedIn.withHome();
        // Creates a second room, Garden, on the same floor, so the two cameras sit in different
        // rooms.
        String garden = home.post("devmanagement/create_room", "floorId", home.floorId, "name", "Garden")
                .getAsJsonObject("data").get("roomId").getAsString();
        // Adds two cameras of model FT101, each with its own P2P uid, one in Living Room and one
        // in Garden.
        home.post("devmanagement/add_zwave_device", "roomId", home.roomId, "deviceName", "Door Cam",
                "model", "FT101", "ptopUid", "CAMP2PUID00000000001");
        home.post("devmanagement/add_zwave_device", "roomId", garden, "deviceName", "Yard Cam",
                "model", "FT101", "ptopUid", "CAMP2PUID00000000002");

        ContentActivity page = SignedIn.startMainPage();
        page.findViewById(R.id.rb_monitor).performClick();
        TextView location = page.findViewById(R.id.tv_location);
        // The header names the first camera's place as floor and room with two spaces between; the
        // camera list uses one space, as in "1F Garden".
        assertTrue(AppRun.waitFor(() -> "1F  Living Room".contentEquals(location.getText()), 8000));
        View more = page.findViewById(R.id.view_more);
        assertTrue(more.getVisibility() == View.VISIBLE);

        // Opening the camera chooser must start CameraManagerActivity, which must list the cameras
        // of both rooms.
        page.findViewById(R.id.layout_change_camera).performClick();
        Activity cameras = AppRun.waitNext(page, 5000);
        assertTrue(cameras instanceof CameraManagerActivity);
        View root = cameras.getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "1F Garden") != null, 5000));
        assertNotNull(AppRun.findText(root, "1F Living Room"));
    }

    /** A room with a door sensor and a multi-sensor shows their rows and readings; the "Open" row lists the door sensor. */
    @Test
    public void showsTheRoomsSensorsAndARowsDevices() throws Exception {
        SignedIn home = SignedIn.withHome();
        home.addDevice("FT112000002", "Door Sensor", "FT112", "magnet01");
        home.post("devmanagement/add_zwave_device", "roomId", home.roomId, "deviceUuid", "FT100000003",
                "deviceName", "Multi Sensor", "model", "FT100");
        // Feeds two readings for the multi-sensor's resources. For example,
        // {"1temperature01","temperature","21"} becomes resId FT100000003_1temperature01 with
        // value 21, reported through the gateway whose P2P uid withHome set. Keys and values are
        // unquoted, which Gson's parseString accepts because it reads leniently.
        for (String[] r : new String[][]{{"1temperature01", "temperature", "21"}, {"1hum01", "humidity", "40"}}) {
            AppRun.standIns().gatewayReport(JsonParser.parseString(String.format( // the sensor's report through the gateway
                    "{ptopUid:GATEWAYP2PUID0000001,resId:FT100000003_%s,proName:%s,value:%s}", r[0], r[1], r[2])).getAsJsonObject());
        }

        ContentActivity page = SignedIn.startMainPage();
        page.findViewById(R.id.rb_monitor).performClick();
        ViewGroup pager = page.findViewById(R.id.vp_m_pager);
        assertTrue(AppRun.waitFor(() -> pager.getChildCount() > 0, 8000));
        // Fails if the pager has no positive height, since the room's rows would then not show.
        assertTrue(pager.getLayoutParams().height > 0); // room for the rows
        // The pager's first page holds a SystemWebView as its first child, and Page drives that
        // Cordova view.
        DevicePageTest.Page room = new DevicePageTest.Page((SystemWebView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0));
        // what the room's page (www/js/ft-page.js) asks for, then its "Open" button
        room.exec("FTP2PApi", "getMonitorPageDetailAndConfigInfo", "1", "[{\"roomId\":\"" + home.roomId + "\"}]");
        // Waits for the reply that carries configInfo, alongside the room's details.
        assertTrue(AppRun.waitFor(() -> room.lastReply().contains("configInfo"), 3000));
        // Removes every backslash and double quote so escaped JSON can be matched as plain text;
        // for example, \"proName\":\"Open\" becomes proName:Open.
        String shown = room.lastReply().replaceAll("[\\\\\"]", "");
        // Both readings and all five rows, each with its proId, must appear in the reply.
        for (String part : new String[]{"temperature:21", "humidity:40", "proId:7,proName:Open", "proId:8,proName:Motion",
                "proId:12,proName:Humidity", "proId:13,proName:Temperature", "proId:15,proName:Motions"}) {
            assertTrue(shown, shown.contains(part));
        }

        // Asks for the popup of the row with proId 7, the "Open" row in the reply; it must list
        // the door sensor but not the multi-sensor.
        room.exec("FTP2PApi", "monitorPagePopup", "2", "[{\"roomId\":\"" + home.roomId + "\",\"proId\":7}]");
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && AppRun.findText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Door Sensor") != null, 5000));
        assertNull(AppRun.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Multi Sensor"));
    }

    /**
     * On a phone screen the room tabs show above the rows: a tap on "Hallway" shows its page, whose rows a swipe
     * brings up; back on "Nursery", its "Motion" row lists the room's motion sensor under the room's name.
     */
    @Test
    public void roomTabsAndARowsRoom() throws Exception {
        SignedIn home = SignedIn.withHome(); // its room, with the plug, becomes the nursery
        // Renames the floor and room from withHome, so the popup title later reads "Ground
        // Nursery".
        home.post("devmanagement/update_floor_info", "floorId", home.floorId, "name", "Ground");
        home.post("devmanagement/update_room_info", "roomId", home.roomId, "name", "Nursery");
        String hallway = home.post("devmanagement/create_room", "floorId", home.floorId, "name", "Hallway")
                .getAsJsonObject("data").get("roomId").getAsString();
        // addDevice places both sensors in the room from withHome, now named Nursery, while the
        // multi-sensor goes to Hallway.
        home.addDevice("FT172000004", "Motion Sensor", "FT172", "pir01");
        home.addDevice("FT112000002", "Door Sensor", "FT112", "magnet01");
        home.post("devmanagement/add_zwave_device", "roomId", hallway, "deviceUuid", "FT100000003",
                "deviceName", "Multi Sensor", "model", "FT100"); // temperature, humidity (and motion)

        ContentActivity page = SignedIn.startMainPage();
        page.findViewById(R.id.rb_monitor).performClick();
        RecyclerView tabs = page.findViewById(R.id.m_indicator);
        ViewPager pager = page.findViewById(R.id.vp_m_pager);
        // Waits for two pages, one per room, and for a Hallway tab before any swipe.
        assertTrue(AppRun.waitFor(() -> AppRun.findText(tabs, "Hallway") != null && pager.getChildCount() == 2, 8000));
        ScrollView scroll = page.findViewById(R.id.sv_container);
        // getGlobalVisibleRect returns true once some part of the tab is on screen, so swipes
        // continue until that holds.
        swipeUntil(scroll, true, () -> AppRun.findText(tabs, "Hallway").getGlobalVisibleRect(new Rect())); // on the screen
        ScenesTest.tap(tabs, "Hallway");
        assertTrue(AppRun.waitFor(() -> pager.getCurrentItem() == 1, 3000));
        // Scrolls to the end of the container; the pager's visible rect must then reach the
        // pager's own bottom, so its last row is shown.
        swipeUntil(scroll, true, () -> !scroll.canScrollVertically(1));
        Rect shown = new Rect();
        assertTrue(pager.getLocalVisibleRect(shown) && shown.bottom == pager.getHeight()); // the last row

        swipeUntil(scroll, false, () -> AppRun.findText(tabs, "Nursery").getGlobalVisibleRect(new Rect()));
        ScenesTest.tap(tabs, "Nursery");
        assertTrue(AppRun.waitFor(() -> pager.getCurrentItem() == 0, 3000));
        // Finds Nursery's page by its roomId parameter instead of by child index, since a
        // ViewPager's child order need not follow page order.
        DevicePageTest.Page nursery = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            DevicePageTest.Page room = new DevicePageTest.Page((SystemWebView) ((ViewGroup) pager.getChildAt(i)).getChildAt(0));
            if (home.roomId.equals(room.param("roomId"))) nursery = room;
        }
        nursery.exec("FTP2PApi", "monitorPagePopup", "2", "[{\"roomId\":\"" + home.roomId + "\",\"proId\":8}]"); // "Motion"
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && AppRun.findText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Motion Sensor") != null, 5000));
        // The popup title joins the floor and room names, Ground and Nursery, with a space.
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.details_room_name);
        assertEquals("Ground Nursery", title.getText().toString());
    }

    /** Finger swipes on the scroll view (up: to see further down) until the condition holds, or fails. */
    private static void swipeUntil(ScrollView scroll, boolean up, BooleanSupplier condition) throws InterruptedException {
        // Makes at most 10 swipes; the condition is checked before each swipe and once more at the
        // end.
        for (int i = 0; i < 10 && !condition.getAsBoolean(); i++) {
            // Each swipe starts at 80% of the height going up, or 20% going down, and moves 15% of
            // the height per step over four steps, 60% in all. For a 1000 px view going up: down
            // at 800, moves to 650, 500, 350 and 200, and up at 200.
            float x = scroll.getWidth() / 2f, y = scroll.getHeight() * (up ? 0.8f : 0.2f), by = scroll.getHeight() * (up ? -0.15f : 0.15f);
            long now = SystemClock.uptimeMillis();
            scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int step = 1; step <= 4; step++) {
                scroll.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 100, MotionEvent.ACTION_MOVE, x, y + step * by, 0));
            }
            scroll.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, x, y + 4 * by, 0));
            // The condition never holds, so this call only lets 100 ms pass before the condition
            // is read again.
            AppRun.waitFor(() -> false, 100);
        }
        assertTrue(condition.getAsBoolean());
    }
}
