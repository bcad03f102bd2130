package com.fenrorel.phonecn.popumenu.roomdevice;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DoorBellSelectMusicActivicy;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DoorBellSetMusicActivicy;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.RoomDeviceActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.secondary.SecondaryControlSettingActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.WallSwitchSettingsActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 13, model settings: a wall switch's buttons and secondary control, a doorbell's music. */
@RunWith(RobolectricTestRunner.class)
public class ModelSettingsTest {

    @Test
    public void aWallSwitchOffersButtonsAndSecondaryControl() throws Exception {
        SignedInHome home = SignedInHome.create();
        String lamp = home.device(home.roomId, "Lamp", "FT098");
        String wallUuid = home.call("v3/devmanagement/add_zwave_device", "{\"roomId\":\"" + home.roomId
                + "\",\"deviceName\":\"Switch\",\"model\":\"FT153\",\"channel\":\"1\"}")
                .getAsJsonObject("data").get("deviceUuid").getAsString();
        FragmentActivity settings = openSettings("Switch");
        String buttons = settings.getString(R.string.customize_buttons);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(settings.getWindow().getDecorView(), buttons) != null, 5000));

        // buttons not set yet: the first-time page
        SignedInHome.row(settings.findViewById(R.id.recyclerView), buttons).performClick();
        Activity wallSwitch = AppRun.waitNext(settings, 5000);
        assertTrue(wallSwitch instanceof WallSwitchSettingsActivity);
        assertTrue(AppRun.waitFor(() -> wallSwitch.findViewById(R.id.customize_set) != null
                && wallSwitch.findViewById(R.id.customize_set).isShown(), 5000));
        // its buttons page: the switch's channel to set
        wallSwitch.findViewById(R.id.customize_set).performClick();
        assertTrue(AppRun.waitFor(() -> wallSwitch.findViewById(R.id.wallswitch_control_panel) != null
                && wallSwitch.findViewById(R.id.wallswitch_control_panel).isShown(), 3000));
        // pick the button, then the lamp from the living room's devices it can control, and save
        wallSwitch.findViewById(R.id.single_wallswitch_key1).performClick();
        AppRun.findText(wallSwitch.findViewById(R.id.rlv_rooms), "Living").performClick();
        ViewGroup devices = wallSwitch.findViewById(R.id.rlv_right);
        assertTrue(AppRun.waitFor(() -> SignedInHome.row(devices, "Lamp") != null, 3000));
        assertNull(SignedInHome.row(devices, "Switch"));
        SignedInHome.row(devices, "Lamp").performClick();
        wallSwitch.findViewById(R.id.wallswitch_save).performClick();
        // the cloud holds the button's lamp; opened again, the page goes straight to the set button and its lamp
        assertTrue(AppRun.waitFor(() -> buttonDevices(home, wallUuid).equals(Collections.singletonList(lamp)), 5000));
        wallSwitch.finish();
        SignedInHome.pause();
        SignedInHome.row(settings.findViewById(R.id.recyclerView), buttons).performClick();
        Activity again = AppRun.waitNext(settings, 5000);
        assertTrue(AppRun.waitFor(() -> again.findViewById(R.id.rlv_right) != null
                && SignedInHome.row(again.findViewById(R.id.rlv_right), "Lamp") != null, 5000));
        assertTrue(SignedInHome.row(again.findViewById(R.id.rlv_right), "Lamp").isSelected());
        assertTrue(again.findViewById(R.id.single_wallswitch_key1).isActivated());
        again.finish();

        SignedInHome.row(settings.findViewById(R.id.recyclerView), settings.getString(R.string.deputy_control_config)).performClick();
        assertTrue(AppRun.waitNext(settings, 5000) instanceof SecondaryControlSettingActivity);
    }

    @Test
    public void aDoorbellOffersItsMusic() throws Exception {
        SignedInHome home = SignedInHome.create();
        home.device(home.roomId, "Bell", "FT163");
        FragmentActivity settings = openSettings("Bell");
        String music = settings.getString(R.string.siren_set_security_sound);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(settings.getWindow().getDecorView(), music) != null, 5000));
        SignedInHome.row(settings.findViewById(R.id.recyclerView), music).performClick();
        assertTrue(AppRun.waitNext(settings, 5000) instanceof DoorBellSelectMusicActivicy);
        SignedInHome.row(settings.findViewById(R.id.recyclerView), settings.getString(R.string.sounds_setting)).performClick();
        assertTrue(AppRun.waitNext(settings, 5000) instanceof DoorBellSetMusicActivicy);
    }

    /** The devices button 1 of the wall switch controls, as the cloud keeps them. */
    private static List<String> buttonDevices(SignedInHome home, String wallUuid) {
        List<String> uuids = new ArrayList<>();
        try {
            JsonObject button = home.call("v3/iq/get_custom_control_total_info_by_device", "{\"homeId\":\"" + home.homeId
                    + "\",\"deviceUuid\":\"" + wallUuid + "\"}").getAsJsonObject("data").getAsJsonArray("moteInfos")
                    .get(0).getAsJsonObject();
            if (button.get("isSet").getAsInt() == 1) {
                for (JsonElement d : button.getAsJsonObject("control").getAsJsonArray("devices")) {
                    uuids.add(d.getAsJsonObject().get("deviceUuid").getAsString());
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return uuids;
    }

    /** The device's settings, reached as a user does: rooms screen, the device, its Setting row. */
    private static FragmentActivity openSettings(String device) throws Exception {
        Activity rooms = Robolectric.buildActivity(RoomDeviceActivity.class).setup().get();
        View root = rooms.getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(root, device) != null, 8000));
        SignedInHome.tapRow(SignedInHome.row(rooms.findViewById(R.id.vp_devices), device)
                .findViewById(R.id.room_device_list_view), device);
        FragmentActivity details = (FragmentActivity) AppRun.waitNext(rooms, 3000);
        String settingsRow = details.getString(R.string.menu_setting_item_text);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(details.getWindow().getDecorView(), settingsRow) != null, 5000));
        SignedInHome.row(details.findViewById(R.id.rlv_device_detail), settingsRow).performClick();
        return (FragmentActivity) AppRun.waitNext(details, 3000);
    }
}
