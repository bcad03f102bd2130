/*
 * Drives the Z-Wave add-device flow under Robolectric: the set-up screen takes a name and a room,
 * an adding screen follows, and then the new device's details open. Each screen is reached with
 * AppRun.waitNext and each asynchronously filled view with AppRun.waitFor, with time limits in
 * milliseconds. The second test leaves the room unpicked and expects a toast and no new screen.
 */
package com.fenrorel.phonecn.popumenu.roomdevice;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.AddDevicesActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DeviceDetailsActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.SetNewDeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add a device: Add > Device > Z-Wave, name and room, the gateway includes the node, its details open. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {

    @Test
    public void includeAZWaveDeviceThroughTheRoomsGateway() throws Exception {
        SignedInHome home = SignedInHome.create();
        Activity set = AppRun.waitNext(com.dalraria.SignedInHome.addDevice(R.string.z_wave), 2000);
        assertTrue(set instanceof SetNewDeviceActivity);
        ViewGroup roomList = set.findViewById(R.id.listView_room);
        // The room list fills after the screen opens, so the row must be awaited before clicking
        // it. Rows here read "Floor 1 · Living", while the details screen later shows "Floor 1
        // Living" without the dot.
        assertTrue(AppRun.waitFor(() -> SignedInHome.row(roomList, "Floor 1 · Living") != null, 5000));
        ((TextView) set.findViewById(R.id.editText_name)).setText("Hall light");
        SignedInHome.row(roomList, "Floor 1 · Living").performClick();
        // Tapping textView_right submits the typed name together with the chosen room.
        set.findViewById(R.id.textView_right).performClick();

        // the gateway waits for the node; once it joins, its details open
        Activity adding = AppRun.waitNext(set, 5000);
        assertTrue(adding instanceof AddDevicesActivity);
        // The longer 8 s limit allows for the node joining through the gateway before the details
        // screen is started.
        Activity details = AppRun.waitNext(adding, 8000);
        assertTrue(details instanceof DeviceDetailsActivity);
        assertTrue(AppRun.waitFor(() -> "Hall light".contentEquals(
                ((TextView) details.findViewById(R.id.device_detail_title_display)).getText()), 5000));
        assertTrue(AppRun.waitFor(() -> AppRun.findText(details.getWindow().getDecorView(), "Floor 1 Living") != null, 5000));
    }

    @Test
    public void aNewDeviceNeedsARoom() throws Exception {
        SignedInHome home = SignedInHome.create();
        Activity set = AppRun.waitNext(com.dalraria.SignedInHome.addDevice(R.string.z_wave), 2000);
        assertTrue(AppRun.waitFor(() -> SignedInHome.row(set.findViewById(R.id.listView_room), "Floor 1 · Living") != null, 5000));
        ((TextView) set.findViewById(R.id.editText_name)).setText("Hall light");
        set.findViewById(R.id.textView_right).performClick();
        // The result is ignored. A condition that never holds makes the call last its full 500 ms,
        // which gives the click time to raise the toast before it is read.
        AppRun.waitFor(() -> false, 500);
        assertNotNull(AppRun.findText(ShadowToast.getLatestToast().getView(), set.getString(R.string.room_is_necessary)));
        // With the room missing, the set-up screen must not have started any other screen.
        assertNull(shadowOf(set).getNextStartedActivity());
    }
}
