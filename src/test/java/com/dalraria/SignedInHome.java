package com.dalraria;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.CloudUser;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.RoomDeviceActivity;
import com.fenrorel.phonecn.popumenu.scenes.ScenesTest;
import com.google.gson.JsonObject;

import static org.junit.Assert.assertTrue;

/**
 * (Shared by the camera, third-party and web-page tests.) A fresh account on the cloud stand-in with a home, a floor, a room holding a gateway, signed in
 * the way account/OomiLoginActivity stores it (AccountDO with isLogin) and the home selected.
 */
public final class SignedInHome {
    public final String homeId, floorId, roomId, gatewayUuid;
    private final CloudUser user;

    private SignedInHome(CloudUser user, String homeId, String floorId, String roomId, String gatewayUuid) {
        this.user = user;
        this.homeId = homeId;
        this.floorId = floorId;
        this.roomId = roomId;
        this.gatewayUuid = gatewayUuid;
    }

    public static SignedInHome create() throws Exception {
        CloudUser user = CloudUser.create("pw");
        String homeId = id(user.post("v3/devmanagement/create_home", "{\"name\":\"Home\",\"active\":1}"), "homeId");
        String floorId = id(user.post("v3/devmanagement/create_floor",
                "{\"homeId\":\"" + homeId + "\",\"name\":\"Floor 1\",\"active\":1}"), "floorId");
        String roomId = new SignedInHome(user, homeId, floorId, null, null).room("Living");
        String gatewayUuid = id(user.post("v3/devmanagement/add_gateway",
                "{\"roomId\":\"" + roomId + "\",\"deviceName\":\"Cube\",\"sn\":\"GW" + roomId.substring(0, 6) + "\"}"),
                "deviceUuid");
        CloudUser.selectHome(homeId, null);
        return new SignedInHome(user, homeId, floorId, roomId, gatewayUuid);
    }

    /** Creates one more room on the floor; its id. */
    public String room(String name) throws Exception {
        return id(user.post("v3/devmanagement/create_room",
                "{\"floorId\":\"" + floorId + "\",\"name\":\"" + name + "\",\"active\":1}"), "roomId");
    }

    /** Includes a Z-Wave device into the room as the add-device screens do; its uuid. */
    public String device(String roomId, String name, String model) throws Exception {
        return id(user.post("v3/devmanagement/add_zwave_device", "{\"roomId\":\"" + roomId
                + "\",\"deviceName\":\"" + name + "\",\"model\":\"" + model + "\",\"nodeId\":\"5\"}"), "deviceUuid");
    }

    /** Rooms and devices from the main page's menu, its Add > Device, and a tap on the row of that title; the add screen. */
    public static Activity addDevice(int title) throws Exception {
        Activity rooms = ScenesTest.fromMainMenu(R.id.menu_device_btn, RoomDeviceActivity.class);
        rooms.findViewById(R.id.room_device_add_device_btn).performClick();
        ScenesTest.popup(R.id.tvDevice).performClick();
        Activity join = AppRun.waitNext(rooms, 2000);
        String text = join.getString(title);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(join.getWindow().getDecorView(), text) != null, 5000));
        View row = AppRun.findText(join.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        return join;
    }

    /** The cloud's answer to a v3 path, as the app would get it. */
    public JsonObject call(String path, String json) throws Exception {
        return user.post(path, json);
    }

    private static String id(JsonObject result, String key) {
        return result.getAsJsonObject("data").get(key).getAsString();
    }
}
