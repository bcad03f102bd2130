/*
 * Walks the add-device flow for the VRV gateway under Robolectric. The test picks a room and the
 * name Air, types an address, searches, picks the one gateway found, then reads the device back
 * from the cloud. A first address that cannot be valid must start no screen, while a second one
 * leads to the search results. Last, the channels screen is rebuilt and recreated with a rename
 * dialog open, and the dialog's left button must still remove the dialog.
 */
package com.fenrorel.phonecn.third.zhonghong;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalraria.SignedInHome;
import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.dialog.OomiCommonInputDialog;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.AddMultiDeviceActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.SetNewDeviceActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Zhonghong: from Add > Device, the VRV gateway is looked for at the address typed (a malformed one is refused) and
 * added into the room, with its indoor units as channels. */
@RunWith(RobolectricTestRunner.class)
public class ZHDetectedActivityTest {

    @Test
    public void vrvGatewayIsFoundAtItsAddressAndAdded() throws Exception {
        SignedInHome home = SignedInHome.create();
        Activity set = AppRun.waitNext(SignedInHome.addDevice(R.string.device_zh), 3000);
        assertTrue(set instanceof SetNewDeviceActivity);
        View root = set.getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "Floor 1 · Living") != null, 5000));
        // The climb below reaches the room's row, the ListView's direct child, which is then
        // clicked.
        View row = AppRun.findText(root, "Floor 1 · Living");
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        row.performClick();
        ((EditText) set.findViewById(R.id.editText_name)).setText("Air");
        set.findViewById(R.id.textView_right).performClick();
        ZHDetectedActivity detected = (ZHDetectedActivity) AppRun.waitNext(set, 3000);

        ((EditText) detected.findViewById(R.id.editText_ip)).setText("192.168.1.300");
        // The address typed just before has a last part above 255, so the search must be refused.
        // peekNextStartedActivity looks without consuming and must still be null after a
        // one-second wait.
        detected.findViewById(R.id.tv_search).performClick();
        AppRun.waitFor(() -> false, 1000);
        assertNull(shadowOf(detected).peekNextStartedActivity());       // refused: no search

        ((EditText) detected.findViewById(R.id.editText_ip)).setText("192.168.1.30");
        // With a valid address the search opens the results screen, which must list exactly one
        // gateway.
        detected.findViewById(R.id.tv_search).performClick();
        SearchResultActivity result = (SearchResultActivity) AppRun.waitNext(detected, 8000);
        ListView found = result.findViewById(R.id.lv_other_devices);
        assertEquals(1, found.getAdapter().getCount());
        // Clicks position 0 with a fresh row view and id 0, as a tap on the first row would.
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        Activity channels = AppRun.waitNext(result, 8000);
        assertTrue(channels instanceof AddMultiDeviceActivity);
        // Air 1 is the first channel, named after the typed device name.
        assertTrue(AppRun.waitFor(() -> AppRun.findText(channels.getWindow().getDecorView(), "Air 1") != null, 5000));

        // Any device record that carries addInfor is taken to be the gateway and must sit in the
        // picked room. The last such record's value is kept.
        String addInfor = null;
        for (JsonElement floor : home.call("v3/devmanagement/get_devices_in_home",
                "{\"homeId\":\"" + home.homeId + "\"}").getAsJsonArray("data")) {
            for (JsonElement room : floor.getAsJsonObject().getAsJsonArray("list")) {
                for (JsonElement d : room.getAsJsonObject().getAsJsonArray("devList")) {
                    if (d.getAsJsonObject().has("addInfor")) {
                        addInfor = d.getAsJsonObject().get("addInfor").getAsString();
                        assertEquals(home.roomId, d.getAsJsonObject().get("roomId").getAsString());
                    }
                }
            }
        }
        // The stored addInfor must be exactly this JSON text, with host set to the address typed,
        // so key order and spacing matter.
        assertEquals("{\"host\":\"192.168.1.30\"}", addInfor);

        // a channel's rename dialog, open when the screen is recreated (as on turning the phone), still closes
        ActivityController<AddMultiDeviceActivity> turned = Robolectric.buildActivity(AddMultiDeviceActivity.class, channels.getIntent()).setup();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(turned.get().getWindow().getDecorView(), "Air 1") != null, 5000));
        turned.get().findViewById(R.id.btn_change_name).performClick();
        // recreate tears the activity down and builds a new one, as a rotation would. The fragment
        // manager restores the dialog fragment, so it is looked up again in the new activity.
        turned.recreate();
        OomiCommonInputDialog rename = null;
        // Keeps the last OomiCommonInputDialog among the restored fragments.
        for (Fragment f : turned.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof OomiCommonInputDialog) rename = (OomiCommonInputDialog) f;
        }
        rename.getDialog().findViewById(R.id.input_alert_dialog_left_btn).performClick();
        // Copied into a local that is not reassigned, because a lambda cannot capture rename,
        // which is assigned more than once.
        OomiCommonInputDialog shown = rename;
        // isAdded turning false means the left button removed the restored fragment.
        assertTrue(AppRun.waitFor(() -> !shown.isAdded(), 1000));
    }
}
