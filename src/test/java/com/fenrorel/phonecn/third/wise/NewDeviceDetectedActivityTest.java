/*
 * Walks the add-device flow for a music player under Robolectric. The test picks a room and name,
 * searches, picks the one player found, then checks its channels, its child devices page and its
 * cloud record. A second screen built from the same intent searches again, showing that the player
 * has moved to the added list. listed returns -1 when there are no results yet, so waits can tell
 * an empty answer from no answer.
 */
package com.fenrorel.phonecn.third.wise;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalraria.SignedInHome;
import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.AddMultiDeviceActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.ChildDevicesActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.SetNewDeviceActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Wise: from Add > Device, a Wise player that the room's gateway finds is added into the room picked for it, with
 * its zones as channels, which its details page's child devices row lists; once added it is no longer offered. */
@RunWith(RobolectricTestRunner.class)
public class NewDeviceDetectedActivityTest {

    /** How many devices the result list shows, or -1 before there are results. */
    private static int listed(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        // A missing list and a list without an adapter both count as -1, so 0 means a search
        // answered with nothing.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    @Test
    public void wisePlayerIsFoundAndAdded() throws Exception {
        // The typed name Music shows up later as the channel names Music 1 and Music 2 and as the
        // cloud's deviceName.
        SignedInHome home = SignedInHome.create();
        Activity set = AppRun.waitNext(SignedInHome.addDevice(R.string.music_device_wise), 3000);
        assertTrue(set instanceof SetNewDeviceActivity);
        View root = set.getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "Floor 1 · Living") != null, 5000));
        View row = AppRun.findText(root, "Floor 1 · Living");
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        row.performClick();
        ((EditText) set.findViewById(R.id.editText_name)).setText("Music");
        set.findViewById(R.id.textView_right).performClick();
        NewDeviceDetectedActivity detected = (NewDeviceDetectedActivity) AppRun.waitNext(set, 3000);

        // the search button reads its word before any search
        AppRun.findText(detected.getWindow().getDecorView(), detected.getString(R.string.wise_search_device)).performClick();
        // Waits until the other-devices list holds exactly one entry, the player that was found.
        assertTrue(AppRun.waitFor(() -> listed(detected, R.id.lv_other_devices) == 1, 8000));
        ListView found = detected.findViewById(R.id.lv_other_devices);
        // Clicks position 0 with a freshly made row view and id 0, as a tap on the list's first
        // row would.
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        Activity channels = AppRun.waitNext(detected, 8000);
        assertTrue(channels instanceof AddMultiDeviceActivity);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(channels.getWindow().getDecorView(), "Music 1") != null, 5000));

        // done: the player's details, whose child devices row lists its zones
        channels.findViewById(R.id.btn_right).performClick();
        channels.findViewById(R.id.tvDone).performClick();
        Activity details = AppRun.waitNext(channels, 3000);
        String childRow = details.getString(R.string.device_detail_config_child_device);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(details.getWindow().getDecorView(), childRow) != null, 5000));
        // The child devices row lives in a RecyclerView, so the climb stops at that RecyclerView's
        // direct child before clicking.
        View child = AppRun.findText(details.getWindow().getDecorView(), childRow);
        while (!(child.getParent() instanceof RecyclerView)) child = (View) child.getParent();
        child.performClick();
        Activity children = AppRun.waitNext(details, 3000);
        assertTrue(children instanceof ChildDevicesActivity);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(children.getWindow().getDecorView(), "Music 2") != null, 5000));

        // Scans every floor, room and device in the home for a record with an addInfor field. If
        // several have one, the last record seen is kept.
        JsonObject wise = null;
        for (JsonElement floor : home.call("v3/devmanagement/get_devices_in_home",
                "{\"homeId\":\"" + home.homeId + "\"}").getAsJsonArray("data")) {
            for (JsonElement room : floor.getAsJsonObject().getAsJsonArray("list")) {
                for (JsonElement d : room.getAsJsonObject().getAsJsonArray("devList")) {
                    if (d.getAsJsonObject().has("addInfor")) wise = d.getAsJsonObject();
                }
            }
        }
        assertNotNull(wise);
        // The player must sit in the room picked earlier and carry the typed name.
        assertEquals(home.roomId, wise.get("roomId").getAsString());
        assertEquals("Music", wise.get("deviceName").getAsString());

        // searched again, the player shows among the added ones and is not offered any more
        Activity again = Robolectric.buildActivity(NewDeviceDetectedActivity.class, detected.getIntent()).setup().get();
        again.findViewById(R.id.btn_search_wise).performClick();
        assertTrue(AppRun.waitFor(() -> listed(again, R.id.lv_had_added_devices) == 1, 8000));
        assertEquals(0, listed(again, R.id.lv_other_devices));
    }
}
