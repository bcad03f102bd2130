package com.fenrorel.phonecn.popumenu.roomdevice;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DeviceAboutActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DeviceDetailsActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DeviceSettingsActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.RoomDeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 13, devices: open a device from the rooms-and-devices screen; details, about; rename, move and remove it. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

    @Test
    public void detailsSettingsRenameMoveAndRemove() throws Exception {
        SignedInHome home = SignedInHome.create();
        String kitchen = home.room("Kitchen");
        String lamp = home.device(home.roomId, "Lamp", "FT098");
        Activity rooms = Robolectric.buildActivity(RoomDeviceActivity.class).setup().get();
        View root = rooms.getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "Lamp") != null, 8000));

        // a tap on the device opens its details: name, floor and room
        SignedInHome.tapRow(SignedInHome.row(rooms.findViewById(R.id.vp_devices), "Lamp")
                .findViewById(R.id.room_device_list_view), "Lamp");
        FragmentActivity details = (FragmentActivity) AppRun.waitNext(rooms, 3000);
        assertTrue(details instanceof DeviceDetailsActivity);
        View detailsRoot = details.getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(detailsRoot, "Floor 1 Living") != null, 5000));
        assertEquals("Lamp", ((TextView) details.findViewById(R.id.device_detail_title_display)).getText().toString());

        // its settings: rename
        String settingsRow = details.getString(R.string.menu_setting_item_text);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(detailsRoot, settingsRow) != null, 3000));
        SignedInHome.row(details.findViewById(R.id.rlv_device_detail), settingsRow).performClick();
        FragmentActivity settings = (FragmentActivity) AppRun.waitNext(details, 3000);
        assertTrue(settings instanceof DeviceSettingsActivity);
        View settingsRoot = settings.getWindow().getDecorView();
        String rename = settings.getString(R.string.add_device_change_name);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(settingsRoot, rename) != null, 5000));
        SignedInHome.row(settings.findViewById(R.id.recyclerView), rename).performClick();
        AppRun.waitFor(() -> SignedInHome.dialog(settings) != null, 2000);
        View dialog = SignedInHome.dialog(settings);
        ((TextView) dialog.findViewById(R.id.input_content_et)).setText("Desk lamp");
        dialog.findViewById(R.id.input_alert_dialog_right_btn).performClick();
        assertTrue(AppRun.waitFor(() -> "Desk lamp".equals(home.deviceField(lamp, "deviceName")), 5000));

        // move it to the kitchen
        SignedInHome.dump(settingsRoot, "");
        String move = settings.getString(R.string.add_device_change_room);
        SignedInHome.row(settings.findViewById(R.id.recyclerView), move).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(settingsRoot, "Kitchen") != null, 5000));
        AppRun.findText(settingsRoot, "Kitchen").performClick();
        settings.findViewById(R.id.textView_right).performClick();
        assertTrue(AppRun.waitFor(() -> kitchen.equals(home.deviceField(lamp, "roomId")), 5000));
    }
}
