/*
 * Robolectric tests that drive per-model device settings through the UI and check where each
 * choice lands. Each test builds a fresh signed-in account with SignedInHome.create, adds one
 * device of a given model to the "Living" room, and reaches its settings screen through
 * openSettings. It then taps into a model-specific page and asserts on the page, on the gateway's
 * properties, or on what the cloud account keeps. The helpers share this flow: webView and find
 * locate the loaded device web page, buttonDevices reads the wall switch's button 1 from the
 * cloud, and ticked reads a secondary-control row. SignedInHome.pause is placed between two taps
 * on the same row.
 */
package com.fenrorel.phonecn.popumenu.roomdevice;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.scenes.ScenesTest;
import com.fenrorel.phonecn.html.DevicePageTest;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DoorBellSelectMusicActivicy;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DoorBellSetMusicActivicy;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.RoomDeviceActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.SensorCalibrationActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.secondary.SecondaryControlSettingActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.WallSwitchSettingsActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.cordova.engine.SystemWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Model settings: a wall switch's buttons and secondary control, a sensor's calibration, a doorbell's music. */
@RunWith(RobolectricTestRunner.class)
public class ModelSettingsTest {

    /**
     * Adds an FT098 lamp and a one-channel FT153 switch. It then binds the switch's button 1 to
     * the lamp, and checks that the cloud holds the binding and that a reopened page starts from
     * it.
     */
    @Test
    public void aWallSwitchOffersButtons() throws Exception {
        SignedInHome home = SignedInHome.create();
        String lamp = home.device(home.roomId, "Lamp", "FT098");
        // SignedInHome.device sends no channel field, so the switch is added with a raw call
        // carrying "channel":"1". The uuid is read from data.deviceUuid.
        String wallUuid = home.call("v3/devmanagement/add_zwave_device", "{\"roomId\":\"" + home.roomId
                + "\",\"deviceName\":\"Switch\",\"model\":\"FT153\",\"channel\":\"1\"}")
                .getAsJsonObject("data").get("deviceUuid").getAsString();
        FragmentActivity settings = openSettings("Switch");
        String buttons = settings.getString(R.string.customize_buttons);
        // The settings rows load asynchronously, and row() returns null until the text is shown.
        // Without this wait, the click below would fail.
        assertTrue(AppRun.waitFor(() -> AppRun.findText(settings.getWindow().getDecorView(), buttons) != null, 5000));

        // buttons not set yet: the first-time page
        SignedInHome.row(settings.findViewById(R.id.recyclerView), buttons).performClick();
        Activity wallSwitch = AppRun.waitNext(settings, 5000);
        assertTrue(wallSwitch instanceof WallSwitchSettingsActivity);
        // With no button bound yet, the page first shows the customize_set entry instead of the
        // control panel.
        assertTrue(AppRun.waitFor(() -> wallSwitch.findViewById(R.id.customize_set) != null
                && wallSwitch.findViewById(R.id.customize_set).isShown(), 5000));
        // its buttons page: the switch's channel to set
        wallSwitch.findViewById(R.id.customize_set).performClick();
        assertTrue(AppRun.waitFor(() -> wallSwitch.findViewById(R.id.wallswitch_control_panel) != null
                && wallSwitch.findViewById(R.id.wallswitch_control_panel).isShown(), 3000));
        // pick the button, then the lamp from the living room's devices it can control, and save
        wallSwitch.findViewById(R.id.single_wallswitch_key1).performClick();
        // Picking a room fills rlv_right with that room's devices. The lamp and the switch were
        // both added to the Living room.
        AppRun.findText(wallSwitch.findViewById(R.id.rlv_rooms), "Living").performClick();
        ViewGroup devices = wallSwitch.findViewById(R.id.rlv_right);
        assertTrue(AppRun.waitFor(() -> SignedInHome.row(devices, "Lamp") != null, 3000));
        // The switch lives in the same room, yet it is not offered as a device it can control
        // itself.
        assertNull(SignedInHome.row(devices, "Switch"));
        SignedInHome.row(devices, "Lamp").performClick();
        wallSwitch.findViewById(R.id.wallswitch_save).performClick();
        // the cloud holds the button's lamp; opened again, the page goes straight to the set button and its lamp
        assertTrue(AppRun.waitFor(() -> buttonDevices(home, wallUuid).equals(Collections.singletonList(lamp)), 5000));
        wallSwitch.finish();
        // Without the pause, a second tap on the buttons row this soon after the first could be
        // dropped as a fast click.
        SignedInHome.pause();
        SignedInHome.row(settings.findViewById(R.id.recyclerView), buttons).performClick();
        Activity again = AppRun.waitNext(settings, 5000);
        assertTrue(AppRun.waitFor(() -> again.findViewById(R.id.rlv_right) != null
                && SignedInHome.row(again.findViewById(R.id.rlv_right), "Lamp") != null, 5000));
        // On reopening, the page skips the first-time entry: the lamp row is already selected and
        // key 1 is activated.
        assertTrue(SignedInHome.row(again.findViewById(R.id.rlv_right), "Lamp").isSelected());
        assertTrue(again.findViewById(R.id.single_wallswitch_key1).isActivated());
    }

    /** The room picked on a wall switch's buttons page is greyed out: it takes no second tap. */
    @Test
    public void aPickedRoomTakesNoSecondTap() throws Exception {
        SignedInHome home = SignedInHome.create();
        home.call("v3/devmanagement/add_zwave_device", "{\"roomId\":\"" + home.roomId
                + "\",\"deviceName\":\"Switch\",\"model\":\"FT153\",\"channel\":\"1\"}");
        FragmentActivity settings = openSettings("Switch");
        String buttons = settings.getString(R.string.customize_buttons);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(settings.getWindow().getDecorView(), buttons) != null, 5000));
        SignedInHome.row(settings.findViewById(R.id.recyclerView), buttons).performClick();
        Activity wallSwitch = AppRun.waitNext(settings, 5000);
        assertTrue(AppRun.waitFor(() -> wallSwitch.findViewById(R.id.customize_set) != null
                && wallSwitch.findViewById(R.id.customize_set).isShown(), 5000));
        wallSwitch.findViewById(R.id.customize_set).performClick();
        assertTrue(AppRun.waitFor(() -> wallSwitch.findViewById(R.id.wallswitch_control_panel) != null
                && wallSwitch.findViewById(R.id.wallswitch_control_panel).isShown(), 3000));
        wallSwitch.findViewById(R.id.single_wallswitch_key1).performClick();
        View rooms = wallSwitch.findViewById(R.id.rlv_rooms);
        AppRun.findText(rooms, "Living").performClick();
        // Once picked, the Living row turns selected and stops being clickable, so a second tap
        // does nothing.
        assertTrue(AppRun.waitFor(() -> AppRun.findText(rooms, "Living").isSelected(), 3000));
        assertFalse(AppRun.findText(rooms, "Living").isClickable());
    }

    /**
     * Sets the single button of an FT153 switch, added without a channel, to on-off on the
     * secondary control page. It then checks the gateway and the tick after going back and in
     * again.
     */
    @Test
    public void aWallSwitchsSecondaryControlIsSaved() throws Exception {
        SignedInHome home = SignedInHome.create();
        String wallUuid = home.device(home.roomId, "Switch", "FT153");
        FragmentActivity settings = openSettings("Switch");
        String deputy = settings.getString(R.string.deputy_control_config);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(settings.getWindow().getDecorView(), deputy) != null, 5000));
        SignedInHome.row(settings.findViewById(R.id.recyclerView), deputy).performClick();
        Activity secondary = AppRun.waitNext(settings, 5000);
        assertTrue(secondary instanceof SecondaryControlSettingActivity);
        // the switch's one button, then what it does: nothing yet (ticked), on-off chosen
        String button = secondary.getString(R.string.deputy_control_button) + "1";
        String nothing = secondary.getString(R.string.deputy_control_1), onOff = secondary.getString(R.string.deputy_control_2);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(secondary.getWindow().getDecorView(), button) != null, 5000));
        // lv_secondary is a RecyclerView, so the row is tapped with touch events (down, then up 50
        // ms later at the row's centre) instead of performClick.
        SignedInHome.tapRow(secondary.findViewById(R.id.lv_secondary), button);
        // Before any choice, the "nothing" option carries the tick.
        assertTrue(AppRun.waitFor(() -> ticked(secondary, nothing), 5000));
        SignedInHome.tapRow(secondary.findViewById(R.id.lv_secondary), onOff);
        // the gateway holds the switch's new mode; back on the buttons and in again, it is ticked
        assertTrue(AppRun.waitFor(() -> "on-off".equals(AppRun.gateway().property(wallUuid + "_1depsw01", "switch1")), 5000));
        assertTrue(AppRun.waitFor(() -> ticked(secondary, onOff), 3000));
        // Back returns to the button list inside the same activity, so the same list view is
        // searched again below.
        secondary.onBackPressed();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(secondary.getWindow().getDecorView(), button) != null, 5000));
        SignedInHome.pause();
        SignedInHome.tapRow(secondary.findViewById(R.id.lv_secondary), button);
        // Both ticks are checked, which proves the tick moved from "nothing" to on-off rather than
        // being added.
        assertTrue(AppRun.waitFor(() -> ticked(secondary, onOff) && !ticked(secondary, nothing), 5000));
    }

    /** Whether the shown choice row with the text carries the tick. */
    private static boolean ticked(Activity secondary, String choice) {
        // row() returns null while the choice is not shown; in that case the result is false.
        View row = SignedInHome.row(secondary.findViewById(R.id.lv_secondary), choice);
        return row != null && row.findViewById(R.id.img_tick).getVisibility() == View.VISIBLE;
    }

    /**
     * Sends an FT100 sensor a recalibrate command through the calibration web page. It then checks
     * both the gateway property and the success toast.
     */
    @Test
    public void aSensorIsCalibrated() throws Exception {
        SignedInHome home = SignedInHome.create();
        String sensor = home.device(home.roomId, "Sensor", "FT100");
        FragmentActivity settings = openSettings("Sensor");
        String calibration = settings.getString(R.string.sensor_calibration);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(settings.getWindow().getDecorView(), calibration) != null, 5000));
        SignedInHome.row(settings.findViewById(R.id.recyclerView), calibration).performClick();
        Activity screen = AppRun.waitNext(settings, 5000);
        assertTrue(screen instanceof SensorCalibrationActivity);
        // its page reads the sensor that the settings handed over, then raises the temperature offset a step
        SystemWebView web = webView(screen, "www/settings/sensorCalibration.html#deviceUuid=" + sensor);
        String temperature = sensor + "_1temperature01";
        DevicePageTest.Page page = new DevicePageTest.Page(web);
        // Plays the page's own first request through the FTP2PApi bridge: getJson, numbered "1",
        // with the sensor uuid as its only argument.
        page.exec("FTP2PApi", "getJson", "1", "[\"" + sensor + "\"]");
        // The reply reaches the page as evaluated JavaScript. Its text containing the temperature
        // resource id shows that the sensor was read.
        assertTrue(AppRun.waitFor(() -> shadowOf((WebView) web).getLastEvaluatedJavascript().contains(temperature), 3000));
        // The arguments carry the resource id twice, then the values ["1"] for the properties
        // ["recalibrate"]. The gateway should end with recalibrate = "1".
        page.exec("FTP2PApi", "deviceControl", "2", "[\"" + temperature + "\",\"" + temperature + "\",[\"1\"],[\"recalibrate\"]]");
        assertTrue(AppRun.waitFor(() -> "1".equals(AppRun.gateway().property(temperature, "recalibrate")), 5000));
        String done = screen.getString(R.string.set_succeed);
        // The toast's view is searched for the set_succeed text. A null toast keeps the condition
        // false instead of throwing.
        assertTrue(AppRun.waitFor(() -> ShadowToast.getLatestToast() != null
                && AppRun.findText(ShadowToast.getLatestToast().getView(), done) != null, 3000));
    }

    /**
     * Checks that a doorbell's settings open the music chooser. It then sets the music of the
     * doorbell's first button through the web page and checks the gateway and the cloud.
     */
    @Test
    public void aDoorbellsMusicIsChosen() throws Exception {
        SignedInHome home = SignedInHome.create();
        String bell = home.device(home.roomId, "Bell", "FT163");
        FragmentActivity settings = openSettings("Bell");
        String music = settings.getString(R.string.siren_set_security_sound);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(settings.getWindow().getDecorView(), music) != null, 5000));
        SignedInHome.row(settings.findViewById(R.id.recyclerView), music).performClick();
        Activity sirenMusic = AppRun.waitNext(settings, 5000);
        // This row only has to open DoorBellSelectMusicActivicy. The screen is closed and a pause
        // follows before the next row is tapped.
        assertTrue(sirenMusic instanceof DoorBellSelectMusicActivicy);
        sirenMusic.finish();
        SignedInHome.pause();
        // the sounds list: the doorbell's button, and the music page for that button
        SignedInHome.row(settings.findViewById(R.id.recyclerView), settings.getString(R.string.sounds_setting)).performClick();
        Activity sounds = AppRun.waitNext(settings, 5000);
        assertTrue(sounds instanceof DoorBellSetMusicActivicy);
        ViewGroup buttons = sounds.findViewById(R.id.doorbellListView);
        assertTrue(AppRun.waitFor(() -> SignedInHome.row(buttons, "Doorbell 1") != null, 3000));
        // The tap goes to the row's edit icon, not to the row itself.
        SignedInHome.row(buttons, "Doorbell 1").findViewById(R.id.doorbellEditMusicIcon).performClick();
        Activity select = AppRun.waitNext(sounds, 3000);
        // The button's resource id is the doorbell uuid plus "_1multisiren01". It is used for both
        // the loaded URL and the control call.
        String button = bell + "_1multisiren01";
        SystemWebView web = webView(select, "www/settings/doorbellSetting.html#deviceUuid=" + bell);
        // The page is told which button it edits through a resourceID entry in its URL.
        assertTrue(shadowOf((WebView) web).getLastLoadedUrl().contains("resourceID=" + button));
        // the page reads the doorbell, then the button's music is set to the electric doorbell (6)
        DevicePageTest.Page page = new DevicePageTest.Page(web);
        page.exec("FTP2PApi", "getJson", "1", "[\"" + bell + "\"]");
        assertTrue(AppRun.waitFor(() -> shadowOf((WebView) web).getLastEvaluatedJavascript().contains(button), 3000));
        // The arguments carry the resource id twice, the value ["6"] and the property ["music"].
        page.exec("FTP2PApi", "deviceControl", "2", "[\"" + button + "\",\"" + button + "\",[\"6\"],[\"music\"]]");
        assertTrue(AppRun.waitFor(() -> "6".equals(AppRun.gateway().property(button, "music")), 5000));
        // home.resource cuts the resource id at its last underscore to get the device uuid. It
        // then finds the "music" value in that resource's status list on the cloud.
        assertEquals("6", home.resource(button, "music"));
    }

    /** The device page shown on the screen, once it has loaded the address. */
    private static SystemWebView webView(Activity screen, String url) throws InterruptedException {
        // A one-element array lets the lambda store the found view, because a lambda can only read
        // effectively final locals.
        SystemWebView[] web = new SystemWebView[1];
        // String.valueOf turns a null last-loaded URL into "null", so the check simply stays false
        // instead of throwing before the page loads.
        assertTrue(AppRun.waitFor(() -> (web[0] = find(screen.getWindow().getDecorView())) != null
                && String.valueOf(shadowOf((WebView) web[0]).getLastLoadedUrl()).startsWith("file:///android_asset/" + url), 5000));
        return web[0];
    }

    /**
     * Depth-first search of the view tree that returns the first SystemWebView in pre-order, or
     * null. A non-group view ends the loop at once, because the condition tests ViewGroup.
     */
    private static SystemWebView find(View view) {
        if (view instanceof SystemWebView) return (SystemWebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SystemWebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The devices button 1 of the wall switch controls, as the cloud keeps them. */
    private static List<String> buttonDevices(SignedInHome home, String wallUuid) {
        List<String> uuids = new ArrayList<>();
        try {
            // moteInfos[0] is taken as button 1. An empty array would throw here, and the
            // exception becomes an AssertionError below.
            JsonObject button = home.call("v3/iq/get_custom_control_total_info_by_device", "{\"homeId\":\"" + home.homeId
                    + "\",\"deviceUuid\":\"" + wallUuid + "\"}").getAsJsonObject("data").getAsJsonArray("moteInfos")
                    .get(0).getAsJsonObject();
            // A button whose isSet is not 1 gives an empty list, even if a control entry is
            // present.
            if (button.get("isSet").getAsInt() == 1) {
                for (JsonElement d : button.getAsJsonObject("control").getAsJsonArray("devices")) {
                    uuids.add(d.getAsJsonObject().get("deviceUuid").getAsString());
                }
            }
        } catch (Exception e) {
            // Checked exceptions are rethrown unchecked so the method can serve as a waitFor
            // condition, which calls it without declaring exceptions.
            throw new AssertionError(e);
        }
        return uuids;
    }

    /** The device's settings, reached as a user does: rooms screen, the device, its Setting row. */
    static FragmentActivity openSettings(String device) throws Exception {
        // Shared with other tests: it takes the user's path from the main menu's device button to
        // the Setting row, and returns the settings screen.
        Activity rooms = ScenesTest.fromMainMenu(R.id.menu_device_btn, RoomDeviceActivity.class);
        View root = rooms.getWindow().getDecorView();
        // Device lists can take longer to load than other screens, so this wait is the longest.
        assertTrue(AppRun.waitFor(() -> AppRun.findText(root, device) != null, 8000));
        // The device's name is first found in the pager vp_devices to get its page. It is then
        // tapped in that page's room_device_list_view.
        SignedInHome.tapRow(SignedInHome.row(rooms.findViewById(R.id.vp_devices), device)
                .findViewById(R.id.room_device_list_view), device);
        FragmentActivity details = (FragmentActivity) AppRun.waitNext(rooms, 3000);
        String settingsRow = details.getString(R.string.menu_setting_item_text);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(details.getWindow().getDecorView(), settingsRow) != null, 5000));
        // The Setting row is in the details screen's rlv_device_detail list, which loads
        // asynchronously, hence the wait before it.
        SignedInHome.row(details.findViewById(R.id.rlv_device_detail), settingsRow).performClick();
        return (FragmentActivity) AppRun.waitNext(details, 3000);
    }

    /** A wall switch with three channels, which has no panel picture: its buttons page still opens on the first-time page. */
    @Test
    public void aThreeChannelWallSwitchOpensItsButtonsPage() throws Exception {
        // The switch is added with "channel":"3" instead of "1". Only the opening of the
        // first-time page is checked.
        SignedInHome home = SignedInHome.create();
        home.call("v3/devmanagement/add_zwave_device", "{\"roomId\":\"" + home.roomId
                + "\",\"deviceName\":\"Switch\",\"model\":\"FT153\",\"channel\":\"3\"}");
        FragmentActivity settings = openSettings("Switch");
        String buttons = settings.getString(R.string.customize_buttons);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(settings.getWindow().getDecorView(), buttons) != null, 5000));
        SignedInHome.row(settings.findViewById(R.id.recyclerView), buttons).performClick();
        Activity wallSwitch = AppRun.waitNext(settings, 5000);
        assertTrue(wallSwitch instanceof WallSwitchSettingsActivity);
        assertTrue(AppRun.waitFor(() -> wallSwitch.findViewById(R.id.customize_set) != null
                && wallSwitch.findViewById(R.id.customize_set).isShown(), 5000));
    }
}
