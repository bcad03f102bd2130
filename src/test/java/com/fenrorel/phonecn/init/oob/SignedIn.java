package com.fenrorel.phonecn.init.oob;

import android.app.Activity;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.CloudUser;
import com.fenrorel.phonecn.init.StartActivity;
import com.fenrorel.util.UtilsSharedPreferences;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

/**
 * A fresh account registered on the cloud stand-in and signed in as account/OomiLoginActivity stores
 * it (AccountDO with isLogin); {@link #withRoom()} adds a home (selected as the OOB screens leave it), a
 * floor and a room, {@link #withGateway()} a gateway in that room too.
 */
public final class SignedIn {
    public String auid, token, homeId, floorId, roomId, gatewayUuid, sn;
    private CloudUser user;

    public static SignedIn account() throws Exception {
        SignedIn s = new SignedIn();
        s.user = CloudUser.create("pw");
        s.auid = s.user.auid;
        s.token = s.user.token;
        return s;
    }

    public static SignedIn withGateway() throws Exception {
        SignedIn s = withRoom();
        s.sn = "SN" + s.roomId.substring(0, 8).toUpperCase();
        s.gatewayUuid = s.post("devmanagement/add_gateway", "{\"roomId\":\"" + s.roomId
                + "\",\"deviceName\":\"Cube\",\"swVersion\":\"3.1.0\",\"sn\":\"" + s.sn + "\"}").get("deviceUuid").getAsString();
        return s;
    }

    /** An account with a home (selected), a floor and a room, and no gateway yet. */
    public static SignedIn withRoom() throws Exception {
        SignedIn s = account();
        s.homeId = s.post("devmanagement/create_home", "{\"name\":\"Home\",\"active\":1}").get("homeId").getAsString();
        s.floorId = s.post("devmanagement/create_floor", "{\"homeId\":\"" + s.homeId + "\",\"name\":\"F1\"}")
                .get("floorId").getAsString();
        s.roomId = s.post("devmanagement/create_room", "{\"floorId\":\"" + s.floorId + "\",\"name\":\"Hall\"}")
                .get("roomId").getAsString();
        CloudUser.selectHome(s.homeId, null);
        return s;
    }

    /** The program's start for the signed-in account, the guide seen; the screen it opens. */
    public static Activity start() throws Exception {
        UtilsSharedPreferences.saveEnterStatus(false);
        return AppRun.waitNext(Robolectric.buildActivity(StartActivity.class).setup().get(), 10000);
    }

    /** Posts to the cloud stand-in as this account; the reply's code. */
    public String postCode(String path, String json) throws Exception {
        return user.post("v3/" + path, json).get("code").getAsString();
    }

    /** Posts to the cloud stand-in as this account; the reply's data (or the whole reply when it has none). */
    public JsonObject post(String path, String json) throws Exception {
        return user.postForData("v3/" + path, json);
    }
}
