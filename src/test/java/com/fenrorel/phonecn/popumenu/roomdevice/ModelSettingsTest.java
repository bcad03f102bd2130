package com.fenrorel.phonecn.popumenu.roomdevice;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DoorBellSelectMusicActivicy;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DoorBellSetMusicActivicy;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.RoomDeviceActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.secondary.SecondaryControlSettingActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.WallSwitchSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Job 13, model settings: a wall switch's buttons and secondary control, a doorbell's music. */
@RunWith(RobolectricTestRunner.class)
public class ModelSettingsTest {

    @Test
    public void aWallSwitchOffersButtonsAndSecondaryControl() throws Exception {
        SignedInHome home = SignedInHome.create();
        home.call("v3/devmanagement/add_zwave_device", "{\"roomId\":\"" + home.roomId
                + "\",\"deviceName\":\"Switch\",\"model\":\"FT153\",\"channel\":\"1\"}");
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
        wallSwitch.finish();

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
