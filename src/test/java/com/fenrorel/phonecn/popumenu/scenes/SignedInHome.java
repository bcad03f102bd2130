package com.fenrorel.phonecn.popumenu.scenes;

import com.fenrorel.phonecn.CloudUser;
import com.google.gson.JsonObject;

/**
 * A signed-in account with one home (floor, room, gateway and a dimmed lamp on it) on the cloud stand-in,
 * stored as OomiLoginActivity and the OOB screens store it.
 */
public final class SignedInHome {
    public String auid, token, homeId, roomId, gatewayUuid, deviceUuid, resId;
    public final String deviceName = "Lamp";

    private CloudUser user;

    public static SignedInHome create() throws Exception {
        SignedInHome h = new SignedInHome();
        h.user = CloudUser.create("pw");
        h.auid = h.user.auid;
        h.token = h.user.token;
        h.homeId = h.post("devmanagement/create_home", "{\"name\":\"Home\",\"image\":\"1\",\"active\":1}")
                .get("homeId").getAsString();
        String floorId = h.post("devmanagement/create_floor", "{\"homeId\":\"" + h.homeId + "\",\"name\":\"F1\"}")
                .get("floorId").getAsString();
        h.roomId = h.post("devmanagement/create_room", "{\"floorId\":\"" + floorId + "\",\"name\":\"Hall\"}")
                .get("roomId").getAsString();
        h.gatewayUuid = h.post("devmanagement/add_gateway", "{\"roomId\":\"" + h.roomId
                + "\",\"deviceName\":\"Gateway\"}").get("deviceUuid").getAsString();
        h.deviceUuid = h.gatewayUuid + "-2";
        h.resId = h.deviceUuid + "_1mlevel01"; // the lamp's dimmer
        h.post("devmanagement/add_zwave_device", "{\"roomId\":\"" + h.roomId + "\",\"deviceUuid\":\"" + h.deviceUuid
                + "\",\"deviceName\":\"" + h.deviceName + "\",\"model\":\"FT111\",\"resList\":[{\"resId\":\"" + h.resId
                + "\",\"resTypeId\":\"mlevel01\",\"resStatusList\":[{\"resTypeProName\":\"status\",\"resValue\":\"false\","
                + "\"active\":1},{\"resTypeProName\":\"mtLevel\",\"resValue\":\"0\",\"active\":1}]}]}");
        CloudUser.selectHome(h.homeId, "1");
        return h;
    }

    /** Posts to the cloud stand-in as the signed-in account; the reply's data. */
    public JsonObject post(String path, String json) throws Exception {
        return user.postForData("v3/" + path, json);
    }
}
