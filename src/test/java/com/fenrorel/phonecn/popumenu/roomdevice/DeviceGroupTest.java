package com.fenrorel.phonecn.popumenu.roomdevice;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.RoomDeviceActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.group.ChooseDeviceGroupActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.group.DeviceGroupAddDevActivity;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingItemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13, group devices: Add > Device Group, a light group in a room, then its member devices. */
@RunWith(RobolectricTestRunner.class)
public class DeviceGroupTest {

    @Test
    public void makeALightGroup() throws Exception {
        SignedInHome home = SignedInHome.create();
        String lamp = home.device(home.roomId, "Lamp", "FT098");
        home.device(home.roomId, "Plug", "FT096");
        Activity rooms = Robolectric.buildActivity(RoomDeviceActivity.class).setup().get();
        View root = rooms.getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(root, "Lamp") != null, 8000));
        root.findViewById(R.id.room_device_add_device_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tvDeviceGroup).performClick();

        // the kind of group, then its name and room
        BaseSettingItemActivity choose = (BaseSettingItemActivity) AppRun.waitNext(rooms, 2000);
        assertTrue(choose instanceof ChooseDeviceGroupActivity);
        String light = choose.getString(R.string.dg_light1);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(choose.getWindow().getDecorView(), light) != null, 5000));
        SignedInHome.row(choose.findViewById(R.id.recyclerView), light).performClick();
        assertTrue(AppRun.waitFor(() -> choose.findViewById(R.id.listView_room) != null
                && SignedInHome.row(choose.findViewById(R.id.listView_room), "Floor 1 · Living") != null, 5000));
        ((TextView) choose.findViewById(R.id.editText_name)).setText("Lights");
        SignedInHome.row(choose.findViewById(R.id.listView_room), "Floor 1 · Living").performClick();
        choose.getRightButton().performClick();

        // the group's members: the lamp from the living room
        BaseSettingItemActivity members = (BaseSettingItemActivity) AppRun.waitNext(choose, 5000);
        assertTrue(members instanceof DeviceGroupAddDevActivity);
        View membersRoot = members.getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(membersRoot, "Living") != null, 5000));
        AppRun.findText(members.findViewById(R.id.rlv_rooms), "Living").performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(members.findViewById(R.id.rlv_right), "Lamp") != null, 3000));
        SignedInHome.row(members.findViewById(R.id.rlv_right), "Lamp").performClick();
        members.getRightButton().performClick();
        assertTrue(AppRun.waitFor(() -> home.groupMembers("Lights").equals(java.util.Collections.singletonList(lamp)), 5000));
    }
}
