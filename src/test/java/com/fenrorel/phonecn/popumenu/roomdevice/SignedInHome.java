package com.fenrorel.phonecn.popumenu.roomdevice;

import com.fenrorel.ftdatabaselibrary.dao.AccountDO;
import com.fenrorel.ftdatabaselibrary.dao.HomeInfoDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.phonecn.AppRun;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A fresh account on the cloud stand-in with a home, a floor, a room holding a gateway, signed in
 * the way account/OomiLoginActivity stores it (AccountDO with isLogin) and the home selected.
 */
final class SignedInHome {
    final String homeId, floorId, roomId, gatewayUuid;
    private final int port;
    private final String token;

    private SignedInHome(int port, String token, String homeId, String floorId, String roomId, String gatewayUuid) {
        this.port = port;
        this.token = token;
        this.homeId = homeId;
        this.floorId = floorId;
        this.roomId = roomId;
        this.gatewayUuid = gatewayUuid;
    }

    static SignedInHome create() throws Exception {
        int port = AppRun.standIns().getPort();
        String email = UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        // the stand-in prints the code it would send: read it from its output
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            post(port, null, "v3/account/register_by_email/get_code", "{\"email\":\"" + email + "\"}");
        } finally {
            System.setOut(out);
        }
        Matcher code = Pattern.compile("code for email:\\S+ is (\\d+)").matcher(printed.toString());
        code.find();
        String credential = post(port, null, "v3/account/register_by_email/validate_code",
                "{\"email\":\"" + email + "\",\"code\":\"" + code.group(1) + "\"}").getAsJsonObject("data")
                .get("credential").getAsString();
        post(port, null, "v3/account/register_by_email/register_account",
                "{\"credential\":\"" + credential + "\",\"password\":\"pw\"}");
        JsonObject login = post(port, null, "v3/account/login",
                "{\"loginname\":\"" + email + "\",\"password\":\"pw\"}").getAsJsonObject("data");
        AccountDOImpl.resetIsLogin();
        AccountDO account = new Gson().fromJson(login, AccountDO.class);
        account.setLogin(true);
        account.setLoginName(email);
        AccountDOImpl.updateAccountDO(account);
        String token = account.getAccountAccessToken();

        String homeId = id(post(port, token, "v3/devmanagement/create_home", "{\"name\":\"Home\",\"active\":1}"), "homeId");
        String floorId = id(post(port, token, "v3/devmanagement/create_floor",
                "{\"homeId\":\"" + homeId + "\",\"name\":\"Floor 1\",\"active\":1}"), "floorId");
        SignedInHome home = new SignedInHome(port, token, homeId, floorId, null, null);
        String roomId = home.room("Living");
        String gatewayUuid = id(post(port, token, "v3/devmanagement/add_gateway",
                "{\"roomId\":\"" + roomId + "\",\"deviceName\":\"Cube\",\"sn\":\"GW" + roomId.substring(0, 6) + "\"}"),
                "deviceUuid");
        HomeInfoDOImpl.resetSelect();
        HomeInfoDO homeInfo = new HomeInfoDO();
        homeInfo.setHomeId(homeId);
        homeInfo.setName("Home");
        homeInfo.setActive(1);
        homeInfo.setSelect(true);
        HomeInfoDOImpl.updateHomeInfoDO(homeInfo);
        return new SignedInHome(port, token, homeId, floorId, roomId, gatewayUuid);
    }

    /** Creates one more room on the floor; its id. */
    String room(String name) throws Exception {
        return id(post(port, token, "v3/devmanagement/create_room",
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
        return id(post(port, token, "v3/devmanagement/add_zwave_device", "{\"roomId\":\"" + roomId
                + "\",\"deviceName\":\"" + name + "\",\"model\":\"" + model + "\"}"), "deviceUuid");
    }

    /** The cloud's answer to a v3 path, as the app would get it. */
    JsonObject call(String path, String json) throws Exception {
        return post(port, token, path, json);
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

    private static JsonObject post(int port, String token, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream o = c.getOutputStream()) {
            o.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            for (int n; (n = in.read()) >= 0; ) b.write(n);
            return JsonParser.parseString(b.toString("UTF-8")).getAsJsonObject();
        }
    }
}
