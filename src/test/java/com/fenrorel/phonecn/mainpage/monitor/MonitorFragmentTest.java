package com.fenrorel.phonecn.mainpage.monitor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.html.DevicePageTest;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.mainpage.SignedIn;
import com.fenrorel.phonecn.mainpage.monitor.camera.CameraManagerActivity;

import com.google.gson.JsonParser;

import org.apache.cordova.engine.SystemWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MonitorFragmentTest {

    /** Job 11: the monitor tab shows the home's first camera, and "more" lists every camera of the home. */
    @Test
    public void showsTheCameras() throws Exception {
        SignedIn home = SignedIn.withHome();
        String garden = home.post("devmanagement/create_room", "floorId", home.floorId, "name", "Garden")
                .getAsJsonObject("data").get("roomId").getAsString();
        home.post("devmanagement/add_zwave_device", "roomId", home.roomId, "deviceName", "Door Cam",
                "model", "FT101", "ptopUid", "CAMP2PUID00000000001");
        home.post("devmanagement/add_zwave_device", "roomId", garden, "deviceName", "Yard Cam",
                "model", "FT101", "ptopUid", "CAMP2PUID00000000002");

        ContentActivity page = SignedIn.startMainPage();
        page.findViewById(R.id.rb_monitor).performClick();
        TextView location = page.findViewById(R.id.tv_location);
        assertTrue(AppRun.waitFor(() -> "1F  Living Room".contentEquals(location.getText()), 8000));
        View more = page.findViewById(R.id.view_more);
        assertTrue(more.getVisibility() == View.VISIBLE);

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
        for (String[] r : new String[][]{{"1temperature01", "temperature", "21"}, {"1hum01", "humidity", "40"}}) {
            AppRun.standIns().gatewayReport(JsonParser.parseString(String.format( // the sensor's report through the gateway
                    "{ptopUid:GATEWAYP2PUID0000001,resId:FT100000003_%s,proName:%s,value:%s}", r[0], r[1], r[2])).getAsJsonObject());
        }

        ContentActivity page = SignedIn.startMainPage();
        page.findViewById(R.id.rb_monitor).performClick();
        ViewGroup pager = page.findViewById(R.id.vp_m_pager);
        assertTrue(AppRun.waitFor(() -> pager.getChildCount() > 0, 8000));
        assertTrue(pager.getLayoutParams().height > 0); // room for the rows
        DevicePageTest.Page room = new DevicePageTest.Page((SystemWebView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0));
        // what the room's page (www/js/ft-page.js) asks for, then its "Open" button
        room.exec("FTP2PApi", "getMonitorPageDetailAndConfigInfo", "1", "[{\"roomId\":\"" + home.roomId + "\"}]");
        assertTrue(AppRun.waitFor(() -> room.lastReply().contains("configInfo"), 3000));
        String shown = room.lastReply().replaceAll("[\\\\\"]", "");
        for (String part : new String[]{"temperature:21", "humidity:40", "proId:7,proName:Open", "proId:8,proName:Motion"}) {
            assertTrue(shown, shown.contains(part));
        }

        room.exec("FTP2PApi", "monitorPagePopup", "2", "[{\"roomId\":\"" + home.roomId + "\",\"proId\":7}]");
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && AppRun.findText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Door Sensor") != null, 5000));
        assertNull(AppRun.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Multi Sensor"));
    }
}
