/*
 * Builds a light group end to end. Two FT098 lamps and an FT096 plug are created server-side, then
 * the group kind is chosen, the group is named and placed in the living room, and both lamps are
 * picked as its members. The test then long-presses the group's tile on the main page, drives the
 * loaded web page through its FTP2PApi bridge, and expects one switch command to set the status of
 * both lamps at the gateway.
 */
package com.fenrorel.phonecn.popumenu.roomdevice;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.html.DevicePageTest;
import com.fenrorel.phonecn.mainpage.SignedIn;
import com.fenrorel.phonecn.mainpage.control.DevicesFragmentTest;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.RoomDeviceActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.group.ChooseDeviceGroupActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.group.DeviceGroupAddDevActivity;
import com.fenrorel.phonecn.popumenu.scenes.ScenesTest;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingItemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Group devices: Add > Device Group, a light group in a room, then its member devices; the group's page switches them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceGroupTest {

    @Test
    public void makeALightGroup() throws Exception {
        SignedInHome home = SignedInHome.create();
        // The lamp ids are kept to check the group's membership and each lamp's switch state at
        // the end. The plug, a different model, is also in the room but is never picked.
        String lamp = home.device(home.roomId, "Lamp", "FT098"), lamp2 = home.device(home.roomId, "Lamp 2", "FT098");
        home.device(home.roomId, "Plug", "FT096");
        Activity rooms = ScenesTest.fromMainMenu(R.id.menu_device_btn, RoomDeviceActivity.class);
        View root = rooms.getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "Lamp") != null, 8000));
        root.findViewById(R.id.room_device_add_device_btn).performClick();
        // The add button opens a popup window rather than a screen, so its Device Group entry is
        // found through Robolectric's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tvDeviceGroup).performClick();

        // the kind of group, then its name and room
        BaseSettingItemActivity choose = (BaseSettingItemActivity) AppRun.waitNext(rooms, 2000);
        assertTrue(choose instanceof ChooseDeviceGroupActivity);
        String light = choose.getString(R.string.dg_light1);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(choose.getWindow().getDecorView(), light) != null, 5000));
        SignedInHome.row(choose.findViewById(R.id.recyclerView), light).performClick();
        // The room list only exists once the light kind has been chosen, so the lookup is
        // null-checked before the row is searched.
        assertTrue(AppRun.waitFor(() -> choose.findViewById(R.id.listView_room) != null
                && SignedInHome.row(choose.findViewById(R.id.listView_room), "Floor 1 · Living") != null, 5000));
        ((TextView) choose.findViewById(R.id.editText_name)).setText("Lights");
        SignedInHome.row(choose.findViewById(R.id.listView_room), "Floor 1 · Living").performClick();
        choose.getRightButton().performClick();

        // the group's members: the lamps from the living room
        BaseSettingItemActivity members = (BaseSettingItemActivity) AppRun.waitNext(choose, 5000);
        assertTrue(members instanceof DeviceGroupAddDevActivity);
        View membersRoot = members.getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(membersRoot, "Living") != null, 5000));
        // Rooms are listed in rlv_rooms. Choosing Living fills rlv_right with that room's devices.
        AppRun.findText(members.findViewById(R.id.rlv_rooms), "Living").performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(members.findViewById(R.id.rlv_right), "Lamp") != null, 3000));
        SignedInHome.row(members.findViewById(R.id.rlv_right), "Lamp").performClick();
        ((RecyclerView) members.findViewById(R.id.rlv_right)).scrollToPosition(1);
        assertTrue(AppRun.waitFor(() -> SignedInHome.row(members.findViewById(R.id.rlv_right), "Lamp 2") != null, 3000));
        SignedInHome.row(members.findViewById(R.id.rlv_right), "Lamp 2").performClick();
        members.getRightButton().performClick();
        // The list comparison depends on order: members are expected as lamp then lamp2, the order
        // they were tapped.
        assertTrue(AppRun.waitFor(() -> home.groupMembers("Lights").equals(java.util.Arrays.asList(lamp, lamp2)), 5000));

        // the group's page, from its tile on the main page: the lamps' switch, which switches both
        com.fenrorel.util.UtilsSharedPreferences.saveEnterStatus(false); // the guide was seen
        View main = SignedIn.startMainPage().getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(main, "Lamp") != null, 8000));
        // The tile's parent is the room's RecyclerView, which the next line scrolls.
        RecyclerView room = (RecyclerView) DevicesFragmentTest.tile(main, "Lamp").getParent();
        room.scrollToPosition(3);                                      // the tiles go by name: Cube, Lamp, Lamp 2, Lights
        assertTrue(AppRun.waitFor(() -> AppRun.findText(main, "Lights") != null, 3000));
        DevicePageTest.longPress(DevicesFragmentTest.tile(main, "Lights"));
        // The long press opens a dialog hosting the bulb popup page; Page wraps it so that scripts
        // can be run and the page's parameters and replies read.
        DevicePageTest.Page page = DevicePageTest.Page.ofLatestDialog("www/desktop_widget/bulb/popup.html#");
        // Call id "1" asks for the group's JSON by its deviceUuid. The reply must name the binsw01
        // resource before it can be addressed.
        page.exec("FTP2PApi", "getJson", "1", "[\"" + page.param("deviceUuid") + "\"]");
        assertTrue(AppRun.waitFor(() -> page.lastReply().contains("binsw01"), 3000));
        // The resource id is the uuid followed by "_1binsw01"; for a uuid u this gives
        // "u_1binsw01".
        String res = page.param("deviceUuid") + "_1binsw01";
        // Call id "2" sets the group resource's status to "true". The same id is passed as the
        // first two arguments.
        page.exec("FTP2PApi", "deviceControl", "2", "[\"" + res + "\",\"" + res + "\",[\"true\"],[\"status\"]]");
        // Both lamps' own resources must reach status "true" at the gateway, which shows that the
        // group command reached each member.
        assertTrue(AppRun.waitFor(() -> "true".equals(AppRun.gateway().property(lamp + "_1binsw01", "status"))
                && "true".equals(AppRun.gateway().property(lamp2 + "_1binsw01", "status")), 5000));
    }
}
