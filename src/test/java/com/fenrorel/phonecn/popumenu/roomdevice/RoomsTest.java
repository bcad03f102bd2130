/*
 * Robolectric tests for managing rooms from the rooms-and-devices screen and for creating a room
 * from a device's room picker. Most tests start from SignedInHome.create, which leaves one floor
 * "Floor 1", one room "Living" and a gateway. They open the rooms screen through the main menu and
 * drive the add, edit, rename and delete dialogs. Each result is checked twice: on screen, and on
 * the server through home.roomNames. Dialogs are read with SignedInHome.dialog, the top showing
 * DialogFragment's view, and pause separates taps that would otherwise come too fast.
 */
package com.fenrorel.phonecn.popumenu.roomdevice;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrorel.listener.impl.FenrorelAutoReportListenerImplTest;
import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.mainpage.SignedIn;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.AddRoomActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.EditRoomActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.RoomDeviceActivity;
import com.fenrorel.phonecn.popumenu.scenes.ScenesTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rooms: add a room from the rooms-and-devices screen, rename it and delete it on the edit screen. */
@RunWith(RobolectricTestRunner.class)
public class RoomsTest {

    /**
     * Covers a room's whole life: it is created, renamed and deleted. Each step is checked in the
     * list and on the server, and the rooms screen is checked at the end.
     */
    @Test
    public void addRenameAndDeleteARoom() throws Exception {
        SignedInHome home = SignedInHome.create();
        // the main page's menu opens the rooms-and-devices screen
        Activity main = Robolectric.buildActivity(ContentActivity.class).setup().get();
        // Lets time pass after the main page is set up, so the menu tap below is not dropped as
        // too fast.
        SignedInHome.pause();
        main.findViewById(R.id.title_btn_menu).performClick();
        // The menu opens as a popup window, so its device button is reached through the latest
        // popup the application has shown.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.menu_device_btn).performClick();
        Activity rooms = AppRun.waitNext(main, 3000);
        assertTrue(rooms instanceof RoomDeviceActivity);
        View root = rooms.getWindow().getDecorView();
        // "Living" is the room that SignedInHome.create makes, so its appearance shows the rooms
        // list has loaded.
        assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "Living") != null, 8000));

        // Add > Room opens AddRoomActivity; a name and Done create the room on the selected floor
        root.findViewById(R.id.room_device_add_device_btn).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tvRoom).performClick();
        Activity add = AppRun.waitNext(rooms, 2000);
        assertTrue(add instanceof AddRoomActivity);
        View addRoot = add.getWindow().getDecorView();
        // "Floor 1" showing means the floors have loaded, and the new room will go on the selected
        // floor.
        assertTrue(AppRun.waitFor(() -> AppRun.findText(addRoot, "Floor 1") != null, 5000));
        ((TextView) add.findViewById(R.id.edt_name)).setText("Kitchen");
        SignedInHome.pause();
        add.findViewById(R.id.tv_done).performClick();
        // The add screen closes itself once the room is created. The rooms screen then has to list
        // the new room.
        assertTrue(AppRun.waitFor(add::isFinishing, 5000));
        assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "Kitchen") != null, 8000));

        // Edit: rename the room, then delete it
        root.findViewById(R.id.room_device_edit_btn).performClick();
        FragmentActivity edit = (FragmentActivity) AppRun.waitNext(rooms, 2000);
        assertTrue(edit instanceof EditRoomActivity);
        ViewGroup list = edit.findViewById(R.id.lv_edit);
        assertTrue(AppRun.waitFor(() -> SignedInHome.row(list, "Kitchen") != null, 5000));
        SignedInHome.row(list, "Kitchen").findViewById(R.id.img_edit).performClick();
        // The result is not asserted here. If no dialog shows, dialog() returns null and the next
        // lines fail.
        AppRun.waitFor(() -> SignedInHome.dialog(edit) != null, 2000);
        View rename = SignedInHome.dialog(edit);
        ((TextView) rename.findViewById(R.id.input_content_et)).setText("Pantry");
        rename.findViewById(R.id.input_alert_dialog_right_btn).performClick();
        // The server is checked before the list, so the test shows the rename was saved and not
        // only drawn.
        assertTrue(AppRun.waitFor(() -> home.roomNames().contains("Pantry"), 5000));
        assertTrue(AppRun.waitFor(() -> SignedInHome.row(list, "Pantry") != null, 5000));
        SignedInHome.row(list, "Pantry").findViewById(R.id.img_delete).performClick();
        AppRun.waitFor(() -> SignedInHome.dialog(edit) != null, 2000);
        SignedInHome.dialog(edit).findViewById(R.id.alert_dialog_right_btn).performClick();
        assertTrue(AppRun.waitFor(() -> !home.roomNames().contains("Pantry"), 5000));
        assertTrue(AppRun.waitFor(() -> SignedInHome.row(list, "Pantry") == null, 3000));
        // back tells the rooms screen, which reloads without the room
        edit.findViewById(R.id.edit_room_back).performClick();
        // Both conditions must hold, which rules out passing on an empty or unloaded screen.
        assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "Pantry") == null
                && AppRun.findText(root, "Living") != null, 8000));
    }

    /**
     * Adds a lamp to Living and confirms the deletion of that room. Afterwards the refusal dialog
     * shows and Living stays in the list and on the server.
     */
    @Test
    public void aRoomThatHoldsDevicesIsNotDeleted() throws Exception {
        SignedInHome home = SignedInHome.create();
        home.device(home.roomId, "Lamp", "ZW-LAMP");
        Activity rooms = ScenesTest.fromMainMenu(R.id.menu_device_btn, RoomDeviceActivity.class);
        rooms.findViewById(R.id.room_device_edit_btn).performClick();
        FragmentActivity edit = (FragmentActivity) AppRun.waitNext(rooms, 2000);
        ViewGroup list = edit.findViewById(R.id.lv_edit);
        assertTrue(AppRun.waitFor(() -> SignedInHome.row(list, "Living") != null, 5000));
        SignedInHome.row(list, "Living").findViewById(R.id.img_delete).performClick();
        AppRun.waitFor(() -> SignedInHome.dialog(edit) != null, 2000);
        View confirm = SignedInHome.dialog(edit);
        confirm.findViewById(R.id.alert_dialog_right_btn).performClick();
        // the refusal shows, and the room stays in the list and on the server
        String refused = edit.getString(R.string.delete_room_failed_dialog_title);
        assertTrue(AppRun.waitFor(() -> SignedInHome.dialog(edit) != null
                && AppRun.findText(SignedInHome.dialog(edit), refused) != null, 5000));
        assertNotNull(SignedInHome.row(list, "Living"));
        assertTrue(home.roomNames().contains("Living"));
    }

    /**
     * A name of spaces only is refused: a toast shows, the add screen stays open, and the server
     * still holds only Living.
     */
    @Test
    public void aRoomNeedsAName() throws Exception {
        SignedInHome home = SignedInHome.create();
        Activity rooms = ScenesTest.fromMainMenu(R.id.menu_device_btn, RoomDeviceActivity.class);
        rooms.findViewById(R.id.room_device_add_device_btn).performClick();
        ScenesTest.popup(R.id.tvRoom).performClick();
        Activity add = AppRun.waitNext(rooms, 2000);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(add.getWindow().getDecorView(), "Floor 1") != null, 5000));
        ((TextView) add.findViewById(R.id.edt_name)).setText("   ");
        SignedInHome.pause();
        add.findViewById(R.id.tv_done).performClick();
        // A condition that is never true only lets 500 ms pass, so the toast has time to appear.
        AppRun.waitFor(() -> false, 500);
        assertNotNull(AppRun.findText(ShadowToast.getLatestToast().getView(), add.getString(R.string.name_can_not_be_empty)));
        assertTrue(!add.isFinishing());
        // Exactly one room, Living, proves that no blank-named room reached the server.
        assertEquals(java.util.Collections.singletonList("Living"), home.roomNames());
    }

    /** A device's room picker over the gateway's P2P link (activity.DeviceSettingsActivity): a new room of two words is created at the gateway and listed. */
    @Test
    public void aNewRoomIsCreatedAtTheGateway() throws Exception {
        // This test does not use SignedInHome. It sets up its account and gateway link through
        // SignedIn and FenrorelAutoReportListenerImplTest.
        SignedIn.withHome();
        FenrorelAutoReportListenerImplTest.link(SignedIn.PLUG_RES);
        // The settings screen finds its device by the serial number passed in this extra.
        Intent plug = new Intent().putExtra("OOMI_DEVICE_SERIALNUMBER", SignedIn.PLUG_SN);
        FragmentActivity settings = Robolectric.buildActivity(com.fenrorel.phonecn.activity.DeviceSettingsActivity.class, plug).setup().get();
        settings.findViewById(R.id.change_room_btn).performClick();
        // The change-room button opens the room picker list inside the same screen.
        assertTrue(AppRun.waitFor(() -> settings.findViewById(R.id.device_change_room_list_view) != null, 2000));
        settings.findViewById(R.id.setting_edit_icon_btn).performClick();
        assertTrue(AppRun.waitFor(() -> SignedInHome.dialog(settings) != null, 2000));
        View dialog = SignedInHome.dialog(settings);
        ((TextView) dialog.findViewById(R.id.input_content_et)).setText("Guest room");
        dialog.findViewById(R.id.input_alert_dialog_right_btn).performClick();
        // A two-word name must come back whole in the picker's list.
        assertTrue(AppRun.waitFor(() -> AppRun.findText(settings.findViewById(R.id.device_change_room_list_view), "Guest room") != null, 5000));
    }

    /** A room of a home whose gateway was removed: its gateway screen lists none, and Done leaves the screen open. */
    @Test
    public void doneWithNoGatewayToRelate() throws Exception {
        // The extra room Kitchen is created first, then the home's only gateway is removed from
        // the server.
        SignedInHome home = SignedInHome.create();
        home.room("Kitchen");
        home.call("v3/devmanagement/remove_device", "{\"deviceUuid\":\"" + home.gatewayUuid + "\"}");
        Activity rooms = ScenesTest.fromMainMenu(R.id.menu_device_btn, RoomDeviceActivity.class);
        rooms.findViewById(R.id.room_device_edit_btn).performClick();
        FragmentActivity edit = (FragmentActivity) AppRun.waitNext(rooms, 2000);
        ViewGroup list = edit.findViewById(R.id.lv_edit);
        assertTrue(AppRun.waitFor(() -> SignedInHome.row(list, "Kitchen") != null, 5000));
        // The row's img_mark icon opens RoomRelationGatewayActivity, where the room would be
        // related to a gateway.
        SignedInHome.row(list, "Kitchen").findViewById(R.id.img_mark).performClick();
        Activity gateway = AppRun.waitNext(edit, 2000);
        assertTrue(gateway instanceof com.fenrorel.phonecn.popumenu.roomdevice.activity.RoomRelationGatewayActivity);
        SignedInHome.pause(); // the gateways load: none
        gateway.findViewById(R.id.tv_done).performClick();
        SignedInHome.pause();
        // With no gateway listed, Done does not close the screen.
        assertTrue(!gateway.isFinishing());
    }
}
