package com.fenrorel.phonecn.tuya;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dalraria.SignedInHome;
import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.SetNewDeviceActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 23 (Tuya): the Wi-Fi set-up reaches the plug, the plug joins with the pairing token and is put in a room. */
@RunWith(RobolectricTestRunner.class)
public class TuyaPairDeviceActivityTest {

    @Test
    public void plugIsPairedAndPutInARoom() throws Exception {
        SignedInHome home = SignedInHome.create();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TuyaPairDeviceActivity.class)
                .putExtra(TuyaPairDeviceActivity.SSID, "HomeWiFi").putExtra(TuyaPairDeviceActivity.PWD, "wifi-pw");
        TuyaPairDeviceActivity pair = Robolectric.buildActivity(TuyaPairDeviceActivity.class, intent).setup().get();
        Activity next = AppRun.waitNext(pair, 25000);
        assertTrue(next instanceof SetNewDeviceActivity);           // the joined plug, to be put in a room

        View root = next.getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "Floor 1 · Living") != null, 5000));
        View row = AppRun.findText(root, "Floor 1 · Living");
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        row.performClick();
        next.findViewById(R.id.textView_right).performClick();
        assertTrue(AppRun.waitNext(next, 5000) instanceof TuyaAddSuccessActivity);

        JsonObject plug = null;
        for (JsonElement floor : home.call("v3/devmanagement/get_devices_in_home",
                "{\"homeId\":\"" + home.homeId + "\"}").getAsJsonArray("data")) {
            for (JsonElement room : floor.getAsJsonObject().getAsJsonArray("list")) {
                for (JsonElement d : room.getAsJsonObject().getAsJsonArray("devList")) {
                    if ("EXD_TUYA_CZ".equals(d.getAsJsonObject().get("model").getAsString())) plug = d.getAsJsonObject();
                }
            }
        }
        assertNotNull(plug);
        assertEquals(home.roomId, plug.get("roomId").getAsString());
    }
}
