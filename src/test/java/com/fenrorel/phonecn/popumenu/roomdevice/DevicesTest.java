/*
 * Exercises single-device screens reached from the rooms-and-devices screen: details, settings,
 * the scenes-and-automations list and about. Each test first builds server-side state through
 * SignedInHome (rooms, devices, and scenes or automations created through v3 API calls). It then
 * walks the screens with AppRun.waitNext, and after every user action it checks the server's copy
 * of the device as well as the screen. One test replays cloud-side changes through a started
 * Broker and checks that open screens follow them. Another drives the gateway's online reading for
 * a plug and reads the check-online toast.
 */
package com.fenrorel.phonecn.popumenu.roomdevice;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.DeviceScenesAutoListActivity;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.mainpage.SignedIn;
import com.fenrorel.phonecn.mqtt.Broker;
import com.fenrorel.phonecn.popumenu.automation.AutomationsTest;
import com.fenrorel.phonecn.popumenu.automation.iqedit.IQEditActivity;
import com.fenrorel.phonecn.popumenu.scenes.ScenesTest;
import com.fenrorel.phonecn.popumenu.setting.SettingsTest;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DeviceAboutActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DeviceDetailsActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DeviceSettingsActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.RoomDeviceActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.RoomRelationGatewayActivity;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Devices: open a device from the rooms-and-devices screen; details, about; rename, move and remove it. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

    @Test
    public void detailsRenameAndMove() throws Exception {
        SignedInHome home = SignedInHome.create();
        // The kitchen's id is kept to check the device's roomId after the move.
        String kitchen = home.room("Kitchen");
        String lamp = home.device(home.roomId, "Lamp", "FT098");
        Activity rooms = ScenesTest.fromMainMenu(R.id.menu_device_btn, RoomDeviceActivity.class);
        View root = rooms.getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "Lamp") != null, 8000));

        // a tap on the device opens its details: name, floor and room
        SignedInHome.tapRow(SignedInHome.row(rooms.findViewById(R.id.vp_devices), "Lamp")
                .findViewById(R.id.room_device_list_view), "Lamp");
        FragmentActivity details = (FragmentActivity) AppRun.waitNext(rooms, 3000);
        assertTrue(details instanceof DeviceDetailsActivity);
        View detailsRoot = details.getWindow().getDecorView();
        // The details screen shows floor and room without the "·" separator used in the room
        // lists.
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
        // The wait's result is not asserted; the dialog is fetched again after it to read its
        // input field.
        AppRun.waitFor(() -> SignedInHome.dialog(settings) != null, 2000);
        View dialog = SignedInHome.dialog(settings);
        ((TextView) dialog.findViewById(R.id.input_content_et)).setText("Desk lamp");
        dialog.findViewById(R.id.input_alert_dialog_right_btn).performClick();
        // The rename is checked on the server's copy of the device, not on the screen.
        assertTrue(AppRun.waitFor(() -> "Desk lamp".equals(home.deviceField(lamp, "deviceName")), 5000));

        // move it to the kitchen: the kitchen has no gateway yet, so one is chosen for it first
        SignedInHome.row(settings.findViewById(R.id.recyclerView), settings.getString(R.string.add_device_change_room)).performClick();
        assertTrue(AppRun.waitFor(() -> settings.findViewById(R.id.device_change_room_list_view) != null
                && AppRun.findText(settings.findViewById(R.id.device_change_room_list_view), "Floor 1 · Kitchen") != null, 5000));
        ViewGroup roomList = settings.findViewById(R.id.device_change_room_list_view);
        SignedInHome.row(roomList, "Floor 1 · Kitchen").performClick();
        Activity gateway = AppRun.waitNext(settings, 3000);
        assertTrue(gateway instanceof RoomRelationGatewayActivity);
        // The gateway list must show "Cube" before Done is tapped.
        assertTrue(AppRun.waitFor(() -> AppRun.findText(gateway.getWindow().getDecorView(), "Cube") != null, 5000));
        SignedInHome.pause();
        gateway.findViewById(R.id.tv_done).performClick();
        assertTrue(AppRun.waitFor(gateway::isFinishing, 5000));
        SignedInHome.pause();
        // The first tap on the kitchen row only led to choosing a gateway. This second tap, made
        // after the gateway screen has finished, moves the device, so the server's roomId becomes
        // the kitchen's.
        SignedInHome.row(roomList, "Floor 1 · Kitchen").performClick();
        assertTrue(AppRun.waitFor(() -> kitchen.equals(home.deviceField(lamp, "roomId")), 5000));
        // back on the rooms screen the device shows under its new name in the kitchen
        settings.finish();
        details.finish();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "Desk lamp") != null, 8000));
    }

    /** The lamp's details offer its scenes and automations: those holding it are listed, and one opens its editor. */
    @Test
    public void detailsListTheScenesAndAutomationsOfTheDevice() throws Exception {
        SignedInHome home = SignedInHome.create();
        String lamp = home.device(home.roomId, "Lamp", "FT098");
        // holding is a one-entry action list with operationType 0 naming the lamp, used for both
        // the scene and the automation. in opens a JSON object with the homeId and is completed by
        // each create call.
        String holding = "[{\"operationType\":0,\"uniqueId\":\"" + lamp + "\"}]", in = "{\"homeId\":\"" + home.homeId + "\",";
        // The inner call creates scene group "Day", and its sceneGroupId goes into the outer call
        // that creates scene "Movie"; the new sceneId is read from data.
        String scene = home.call("v3/scene/create_scene", in + "\"sceneGroupId\":\"" + home.call("v3/scene/create_scene_group",
                in + "\"name\":\"Day\"}").getAsJsonObject("data").get("sceneGroupId").getAsString() + "\",\"name\":\"Movie\"}")
                .getAsJsonObject("data").get("sceneId").getAsString();
        home.call("v3/scene/update_scene_detail", "{\"sceneId\":\"" + scene + "\",\"list\":" + holding + "}");
        // Same pattern for automations: group "Day" is created first, and its iqGroupId feeds the
        // creation of automation "Wake up".
        String iq = home.call("v3/iq/create_iq_info", in + "\"iqGroupId\":\"" + home.call("v3/iq/create_iq_group",
                in + "\"name\":\"Day\"}").getAsJsonObject("data").get("iqGroupId").getAsString() + "\",\"name\":\"Wake up\"}")
                .getAsJsonObject("data").get("iqId").getAsString();
        home.call("v3/iq/create_or_update_iq_detail_info", "{\"iqId\":\"" + iq + "\",\"actionList\":" + holding + "}");
        Activity rooms = ScenesTest.fromMainMenu(R.id.menu_device_btn, RoomDeviceActivity.class);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(rooms.getWindow().getDecorView(), "Lamp") != null, 8000));
        SignedInHome.tapRow(SignedInHome.row(rooms.findViewById(R.id.vp_devices), "Lamp")
                .findViewById(R.id.room_device_list_view), "Lamp");
        FragmentActivity details = (FragmentActivity) AppRun.waitNext(rooms, 3000);
        String scenesRow = details.getString(R.string.device_pager_scenes_auto_item);
        RecyclerView rows = details.findViewById(R.id.rlv_device_detail);
        // The scenes row must also show "2": one scene plus one automation hold the lamp.
        assertTrue(AppRun.waitFor(() -> AppRun.findText(rows, scenesRow) != null
                && AppRun.findText(SignedInHome.row(rows, scenesRow), "2") != null, 5000));
        SignedInHome.row(rows, scenesRow).performClick();
        Activity list = AppRun.waitNext(details, 3000);
        assertTrue(list instanceof DeviceScenesAutoListActivity);
        ExpandableListView holders = list.findViewById(R.id.detail_device_scenes_auto_list_view);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(holders, "Movie") != null && AppRun.findText(holders, "Wake up") != null, 5000));
        View wakeUp = SignedInHome.row(holders, "Wake up");
        // Rows of an ExpandableListView answer through its item-click handling, so the click is
        // sent with the row's position in the list.
        holders.performItemClick(wakeUp, holders.getPositionForView(wakeUp), 0);
        Activity editor = AppRun.waitNext(list, 3000);
        assertTrue(editor instanceof IQEditActivity);
        assertEquals("Wake up", ((TextView) editor.findViewById(R.id.iq_edit_title)).getText().toString());
    }

    /** A device's list of scenes and automations, empty when first opened, shows a scene made meanwhile once the user comes back to it. */
    @Test
    public void aDevicesEmptyScenesListShowsANewSceneOnReturn() throws Exception {
        SignedInHome home = SignedInHome.create();
        String lamp = home.device(home.roomId, "Lamp", "FT098");
        Activity rooms = ScenesTest.fromMainMenu(R.id.menu_device_btn, RoomDeviceActivity.class);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(rooms.getWindow().getDecorView(), "Lamp") != null, 8000));
        SignedInHome.tapRow(SignedInHome.row(rooms.findViewById(R.id.vp_devices), "Lamp")
                .findViewById(R.id.room_device_list_view), "Lamp");
        // ScenesTest.open gives an ActivityController here instead of waitNext, so the list screen
        // opened later can be driven through its lifecycle.
        FragmentActivity details = ScenesTest.open(rooms, DeviceDetailsActivity.class).get();
        String scenesRow = details.getString(R.string.device_pager_scenes_auto_item);
        RecyclerView rows = details.findViewById(R.id.rlv_device_detail);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(rows, scenesRow) != null, 5000));
        SignedInHome.row(rows, scenesRow).performClick();
        ActivityController<DeviceScenesAutoListActivity> list = ScenesTest.open(details, DeviceScenesAutoListActivity.class);
        View empty = list.get().findViewById(R.id.layout_empty);
        // No scene holds the lamp yet, so the empty layout is shown.
        assertTrue(AppRun.waitFor(() -> empty.getVisibility() == View.VISIBLE, 5000));

        // meanwhile a scene holding the lamp is made; the user leaves the list and comes back
        String in = "{\"homeId\":\"" + home.homeId + "\",";
        String scene = home.call("v3/scene/create_scene", in + "\"sceneGroupId\":\"" + home.call("v3/scene/create_scene_group",
                in + "\"name\":\"Day\"}").getAsJsonObject("data").get("sceneGroupId").getAsString() + "\",\"name\":\"Movie\"}")
                .getAsJsonObject("data").get("sceneId").getAsString();
        home.call("v3/scene/update_scene_detail", "{\"sceneId\":\"" + scene + "\",\"list\":[{\"operationType\":0,\"uniqueId\":\"" + lamp + "\"}]}");
        // Pausing and stopping, then restarting and resuming the same activity, stands in for
        // leaving the list and coming back without making a new instance.
        list.pause().stop();
        list.restart().resume();
        ExpandableListView holders = list.get().findViewById(R.id.detail_device_scenes_auto_list_view);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(holders, "Movie") != null, 5000));
        // The same empty view captured before is checked again, because the activity instance did
        // not change.
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void removeADevice() throws Exception {
        SignedInHome home = SignedInHome.create();
        String lamp = home.device(home.roomId, "Lamp", "FT098");
        home.device(home.roomId, "Plug", "FT096");
        Activity rooms = ScenesTest.fromMainMenu(R.id.menu_device_btn, RoomDeviceActivity.class);
        View root = rooms.getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "Lamp") != null, 8000));
        SignedInHome.tapRow(SignedInHome.row(rooms.findViewById(R.id.vp_devices), "Lamp")
                .findViewById(R.id.room_device_list_view), "Lamp");
        FragmentActivity details = (FragmentActivity) AppRun.waitNext(rooms, 3000);
        String settingsRow = details.getString(R.string.menu_setting_item_text);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(details.getWindow().getDecorView(), settingsRow) != null, 5000));
        SignedInHome.row(details.findViewById(R.id.rlv_device_detail), settingsRow).performClick();
        FragmentActivity settings = (FragmentActivity) AppRun.waitNext(details, 3000);
        String remove = settings.getString(R.string.add_device_remove);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(settings.getWindow().getDecorView(), remove) != null, 5000));
        SignedInHome.row(settings.findViewById(R.id.recyclerView), remove).performClick();
        AppRun.waitFor(() -> SignedInHome.dialog(settings) != null, 2000);
        SignedInHome.dialog(settings).findViewById(R.id.alert_dialog_right_btn).performClick();
        // the server drops it; the settings and details screens close and the rooms screen no longer lists it
        assertTrue(AppRun.waitFor(() -> home.deviceField(lamp, "deviceName") == null, 5000));
        assertTrue(AppRun.waitFor(() -> settings.isFinishing() && details.isFinishing(), 9000));
        // The plug still being listed shows the room's list was refreshed rather than cleared.
        assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "Lamp") == null && AppRun.findText(root, "Plug") != null, 8000));
    }

    /** Changes made by the account's other phone (the cloud's API) show without a refresh: on the open rooms and devices
     *  screen a device renamed, added, moved to another room and removed; on the main page's tiles one renamed and hidden. */
    @Test
    public void otherPhonesChangesShow() throws Exception {
        // try-with-resources closes the broker when the test ends, even when an assertion fails.
        try (Broker broker = Broker.start()) {
            SignedInHome home = SignedInHome.create();
            String kitchen = home.room("Kitchen");
            String lamp = home.device(home.roomId, "Lamp", "FT098");
            com.fenrorel.util.UtilsSharedPreferences.saveEnterStatus(false); // the guide was seen
            ContentActivity main = SignedIn.startMainPage();
            View tiles = main.getWindow().getDecorView();
            assertTrue(AppRun.waitFor(() -> AppRun.findText(tiles, "Lamp") != null, 8000));
            Activity rooms = ScenesTest.fromMainMenu(main, R.id.menu_device_btn, RoomDeviceActivity.class);
            View root = rooms.getWindow().getDecorView();
            assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "Lamp") != null, 8000));
            // The rename goes through the cloud API inside Broker.followed, and the assertion
            // needs followed to return true with the new name on the open rooms screen.
            assertTrue(Broker.followed(() -> home.call("v3/devmanagement/update_device_info", "{\"deviceUuid\":\"" + lamp
                    + "\",\"deviceName\":\"Desk lamp\"}"), () -> AppRun.findText(root, "Desk lamp") != null));
            // The main page, still open under the rooms screen, must rename its tile as well.
            assertTrue(AppRun.waitFor(() -> AppRun.findText(tiles, "Desk lamp") != null, 5000));
            String plug = home.device(home.roomId, "Plug", "FT096");
            assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "Plug") != null, 5000));
            // moved to the kitchen, it leaves the living room's page and shows on the kitchen's
            home.call("v3/devmanagement/update_device_room_rs", "{\"deviceUuid\":\"" + plug + "\",\"roomId\":\"" + kitchen + "\"}");
            ViewGroup pages = rooms.findViewById(R.id.vp_devices);
            // Each room is its own page row in vp_devices. Plug's row differing from Desk lamp's
            // means it has left the living room's page.
            assertTrue(AppRun.waitFor(() -> SignedInHome.row(pages, "Plug") != null
                    && SignedInHome.row(pages, "Plug") != SignedInHome.row(pages, "Desk lamp"), 5000));
            ScenesTest.tap(rooms.findViewById(R.id.indicator), "Kitchen");
            assertTrue(AppRun.waitFor(() -> {
                AutomationsTest.frames(pages); // the pager slides to the tapped room
                // The kitchen page is in view once its row's left edge equals the pager's scroll
                // offset.
                return SignedInHome.row(pages, "Plug").getLeft() == pages.getScrollX();
            }, 5000));
            home.call("v3/devmanagement/remove_device", "{\"deviceUuid\":\"" + plug + "\"}");
            assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "Plug") == null, 5000));
            // hidden set to 1 must drop the lamp's tile from the main page; the rooms screen is
            // not checked for this.
            home.call("v3/devmanagement/update_device_status_info", "{\"deviceUuid\":\"" + lamp + "\",\"hidden\":1}");
            assertTrue(AppRun.waitFor(() -> AppRun.findText(tiles, "Desk lamp") == null, 5000));
        }
    }

    /** Settings > check online status: the plug that the gateway can't reach is offline, the door sensor online; reached again, the plug is online. */
    @Test
    public void checkOnlineFollowsTheGateway() throws Exception {
        SignedIn home = SignedIn.withHome();
        home.addDevice("FT112000002", "Door Sensor", "FT112", "magnet01");
        // An online reading of "0" for the plug makes it unreachable before its settings are
        // checked.
        AppRun.gateway().sensed(SignedIn.PLUG_SN, "online", new JsonPrimitive("0"));
        checkOnline(ModelSettingsTest.openSettings("Door Sensor"), R.string.device_online);
        FragmentActivity plug = ModelSettingsTest.openSettings("Plug");
        checkOnline(plug, R.string.device_offline);
        AppRun.gateway().sensed(SignedIn.PLUG_SN, "online", new JsonPrimitive("1")); // reached again
        SignedInHome.pause();
        // The same settings screen is reused, so the check must reflect the new gateway reading
        // rather than a value read when the screen opened.
        checkOnline(plug, R.string.device_online);
    }

    /**
     * Taps the check-online row of an open device settings screen and waits up to 8 s for the
     * toast text to equal the string with id answer. Calling equals on the expected string keeps a
     * missing toast a plain mismatch.
     */
    private static void checkOnline(FragmentActivity settings, int answer) throws Exception {
        String check = settings.getString(R.string.check_device_online);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(settings.getWindow().getDecorView(), check) != null, 5000));
        SignedInHome.row(settings.findViewById(R.id.recyclerView), check).performClick();
        assertTrue(AppRun.waitFor(() -> settings.getString(answer).equals(SettingsTest.toastText()), 8000));
    }

    @Test
    public void aboutShowsTheSerial() throws Exception {
        SignedInHome home = SignedInHome.create();
        home.device(home.roomId, "Sensor", "FT100");
        Activity rooms = ScenesTest.fromMainMenu(R.id.menu_device_btn, RoomDeviceActivity.class);
        View root = rooms.getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "Sensor") != null, 8000));
        SignedInHome.tapRow(SignedInHome.row(rooms.findViewById(R.id.vp_devices), "Sensor")
                .findViewById(R.id.room_device_list_view), "Sensor");
        FragmentActivity details = (FragmentActivity) AppRun.waitNext(rooms, 3000);
        String about = details.getString(R.string.menu_about_item_text);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(details.getWindow().getDecorView(), about) != null, 5000));
        SignedInHome.row(details.findViewById(R.id.rlv_device_detail), about).performClick();
        Activity aboutScreen = AppRun.waitNext(details, 3000);
        assertTrue(aboutScreen instanceof DeviceAboutActivity);
        String serial = aboutScreen.getString(R.string.device_about_serial_number);
        // Only the serial-number label is checked for on the about screen, not a serial value.
        assertTrue(AppRun.waitFor(() -> AppRun.findText(aboutScreen.getWindow().getDecorView(), serial) != null, 5000));
    }
}
