package com.fenrorel.phonecn.mainpage.monitor;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.mainpage.SignedIn;
import com.fenrorel.phonecn.mainpage.monitor.camera.CameraManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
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
}
