/*
 * Robolectric tests that drive the app's screens end to end: the plug test fakes the phone's
 * Wi-Fi, signs in through TuyaLoginActivityTest's helpers, walks the add screens, picks a room,
 * and then reads the home's devices back through SignedInHome.call to check where the plug ended
 * up.
 */
package com.fenrorel.phonecn.tuya;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalraria.SignedInHome;
import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.SetNewDeviceActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tuya: the Wi-Fi set-up reaches the plug, the plug joins with the pairing token and is put in a room. */
@RunWith(RobolectricTestRunner.class)
public class TuyaPairDeviceActivityTest {

    @Test
    public void plugIsPairedAndPutInARoom() throws Exception {
        // The home supplies the homeId and roomId checked at the end and the API call that reads
        // the devices back.
        SignedInHome home = SignedInHome.create();
        // the phone is on the home Wi-Fi
        WifiInfo phone = ShadowWifiInfo.newInstance();
        // The SSID is set on a shadowed WifiInfo and installed as WifiManager's connection info,
        // so a call for the current network's name sees "HomeWiFi".
        shadowOf(phone).setSSID("HomeWiFi");
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(phone);
        // A connected TYPE_WIFI NetworkInfo is set as well, so a connectivity check also reports
        // Wi-Fi as up, matching the WifiManager state.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Add > Device > Tuya, signed in to a Tuya account: the Wi-Fi type, the Wi-Fi's password, Join and OK
        Activity login = TuyaLoginActivityTest.tuyaLogin();
        // A random 8-character name is used on each run, so the sign-in does not reuse an account
        // name from an earlier run.
        TuyaLoginActivityTest.backFromPage(login, TuyaLoginActivityTest.signIn(login, UUID.randomUUID().toString().substring(0, 8), "pw"));
        Activity add = AppRun.waitNext(login, 5000);
        RecyclerView types = add.findViewById(R.id.recyclerView);
        // The type list fills asynchronously, so the test polls for a first row before clicking
        // it; clicking an empty list would find no child.
        assertTrue(AppRun.waitFor(() -> types.getChildCount() > 0, 5000));
        types.getChildAt(0).performClick();
        Activity wifi = AppRun.waitNext(add, 3000);
        ((EditText) wifi.findViewById(R.id.input_password_et)).setText("wifi-pass");
        wifi.findViewById(R.id.tv_save_wifi).performClick();
        // getLatestDialog returns the most recently shown dialog, so this click only works after
        // the save click has opened it.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        Activity pair = AppRun.waitNext(wifi, 3000);
        assertTrue(pair instanceof TuyaPairDeviceActivity);
        // Pairing gets the longest wait (25000 ms) because the next screen opens only once a plug
        // has joined with the token.
        Activity next = AppRun.waitNext(pair, 25000);
        assertTrue(next instanceof SetNewDeviceActivity);           // the joined plug, to be put in a room

        View root = next.getWindow().getDecorView();
        // The room list loads asynchronously; the text is awaited before the row is looked up.
        assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "Floor 1 · Living") != null, 5000));
        View row = AppRun.findText(root, "Floor 1 · Living");
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        row.performClick();
        next.findViewById(R.id.textView_right).performClick();
        assertTrue(AppRun.waitNext(next, 5000) instanceof TuyaAddSuccessActivity);

        JsonObject plug = null;
        // Devices are nested as floors, then each floor's "list" of rooms, then each room's
        // "devList"; if several plugs match, the last one found is kept.
        for (JsonElement floor : home.call("v3/devmanagement/get_devices_in_home",
                "{\"homeId\":\"" + home.homeId + "\"}").getAsJsonArray("data")) {
            for (JsonElement room : floor.getAsJsonObject().getAsJsonArray("list")) {
                for (JsonElement d : room.getAsJsonObject().getAsJsonArray("devList")) {
                    if ("EXD_TUYA_CZ".equals(d.getAsJsonObject().get("model").getAsString())) plug = d.getAsJsonObject();
                }
            }
        }
        assertNotNull(plug);
        // roomId is compared as a string, so a numeric value in the reply still matches the home's
        // roomId text.
        assertEquals(home.roomId, plug.get("roomId").getAsString());
    }
}
