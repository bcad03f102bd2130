package com.fenrorel.phonecn.popumenu.roomdevice;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.CloudUser;
import com.google.gson.JsonObject;

import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A fresh account on the cloud stand-in with a home, a floor, a room holding a gateway, signed in
 * the way account/OomiLoginActivity stores it (AccountDO with isLogin) and the home selected.
 */
final class SignedInHome {
    final String homeId, floorId, roomId, gatewayUuid;
    private final CloudUser user;

    private SignedInHome(CloudUser user, String homeId, String floorId, String roomId, String gatewayUuid) {
        this.user = user;
        this.homeId = homeId;
        this.floorId = floorId;
        this.roomId = roomId;
        this.gatewayUuid = gatewayUuid;
    }

    static SignedInHome create() throws Exception {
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
    String room(String name) throws Exception {
        return id(user.post("v3/devmanagement/create_room",
                "{\"floorId\":\"" + floorId + "\",\"name\":\"" + name + "\",\"active\":1}"), "roomId");
    }

    /** The names of the home's rooms on the server. */
    List<String> roomNames() {
        List<String> names = new java.util.ArrayList<>();
        try {
            for (com.google.gson.JsonElement floor : call("v3/devmanagement/get_floor_by_home_id",
                    "{\"homeId\":\"" + homeId + "\"}").getAsJsonArray("data")) {
                for (com.google.gson.JsonElement room : floor.getAsJsonObject().getAsJsonArray("roomList")) {
                    names.add(room.getAsJsonObject().get("name").getAsString());
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return names;
    }

    /** A field of the device as the server keeps it, or null when the device is gone. */
    String deviceField(String uuid, String field) {
        try {
            JsonObject result = call("v3/devmanagement/get_all_res_by_uuid", "{\"devUuid\":\"" + uuid + "\"}");
            return result.get("data") == null || result.get("data").isJsonNull() ? null
                    : result.getAsJsonObject("data").get(field).getAsString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A property of a device's resource as the server keeps it, or null. */
    String resource(String resId, String proName) {
        String uuid = resId.substring(0, resId.lastIndexOf('_'));
        try {
            for (com.google.gson.JsonElement r : call("v3/devmanagement/get_all_res_by_uuid", "{\"devUuid\":\"" + uuid
                    + "\"}").getAsJsonObject("data").getAsJsonArray("resList")) {
                if (!resId.equals(r.getAsJsonObject().get("resId").getAsString())) continue;
                for (com.google.gson.JsonElement st : r.getAsJsonObject().getAsJsonArray("resStatusList")) {
                    if (proName.equals(st.getAsJsonObject().get("resTypeProName").getAsString())) {
                        return st.getAsJsonObject().get("resValue").getAsString();
                    }
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return null;
    }

    /** The uuids of the devices in the named device group, as the server keeps them. */
    List<String> groupMembers(String groupName) {
        List<String> members = new java.util.ArrayList<>();
        try {
            String groupId = null;
            for (com.google.gson.JsonElement floor : call("v3/devmanagement/get_devices_in_home",
                    "{\"homeId\":\"" + homeId + "\"}").getAsJsonArray("data")) {
                for (com.google.gson.JsonElement room : floor.getAsJsonObject().getAsJsonArray("list")) {
                    for (com.google.gson.JsonElement d : room.getAsJsonObject().getAsJsonArray("devList")) {
                        if (groupName.equals(d.getAsJsonObject().get("deviceName").getAsString())) {
                            groupId = d.getAsJsonObject().get("deviceUuid").getAsString();
                        }
                    }
                }
            }
            if (groupId == null) return members;
            for (com.google.gson.JsonElement floor : call("v3/devmanagement/get_device_group_action_device_config",
                    "{\"homeId\":\"" + homeId + "\",\"deviceGroupId\":\"" + groupId + "\"}")
                    .getAsJsonObject("data").getAsJsonArray("devices")) {
                for (com.google.gson.JsonElement room : floor.getAsJsonObject().getAsJsonArray("list")) {
                    for (com.google.gson.JsonElement d : room.getAsJsonObject().getAsJsonArray("devList")) {
                        if (d.getAsJsonObject().getAsJsonArray("enables").get(0).getAsInt() == 1) {
                            members.add(d.getAsJsonObject().get("deviceUuid").getAsString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return members;
    }

    /** Includes a Z-Wave device into the room as the add-device screens do; its uuid. */
    String device(String roomId, String name, String model) throws Exception {
        return id(user.post("v3/devmanagement/add_zwave_device", "{\"roomId\":\"" + roomId
                + "\",\"deviceName\":\"" + name + "\",\"model\":\"" + model + "\"}"), "deviceUuid");
    }

    /** The cloud's answer to a v3 path, as the app would get it. */
    JsonObject call(String path, String json) throws Exception {
        return user.post(path, json);
    }

    /** The shown dialog fragment's view, or null. */
    static View dialog(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof DialogFragment && ((DialogFragment) fragments.get(i)).getDialog() != null
                    && ((DialogFragment) fragments.get(i)).getDialog().isShowing()) {
                return ((DialogFragment) fragments.get(i)).getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }

    /** Lets more than half a second pass, as between a user's taps (FastClickUtils drops faster ones). */
    static void pause() throws InterruptedException {
        AppRun.waitFor(() -> false, 600);
    }

    /** Taps the list row that shows the text, as a finger would (down, up). */
    static void tapRow(RecyclerView list, String text) {
        View row = AppRun.findText(list, text);
        while (row.getParent() != list) row = (View) row.getParent();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The row view of a list (ListView or RecyclerView) that shows the text. */
    static View row(ViewGroup list, String text) {
        View row = AppRun.findText(list, text);
        while (row != null && row.getParent() != list) row = (View) row.getParent();
        return row;
    }

    private static String id(JsonObject result, String key) {
        return result.getAsJsonObject("data").get(key).getAsString();
    }
}
