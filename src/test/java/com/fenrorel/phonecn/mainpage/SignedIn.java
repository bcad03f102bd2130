package com.fenrorel.phonecn.mainpage;

import android.app.Activity;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.ftnetworklibrary.linklevel.HomeInfo;
import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.CloudUser;
import com.fenrorel.phonecn.init.StartActivity;
import com.fenrorel.phonecn.init.oob.utils.OobUtils;
import com.fenrorel.phonecn.utils.Md5Util;
import com.fenrorel.util.UtilsSharedPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

import java.util.UUID;

/**
 * A signed-in account with one home, floor and room holding a gateway and the gateway stand-in's plug,
 * stored as the app stores it at sign-in (account/OomiLoginActivity) and after choosing the home (OOB).
 */
public final class SignedIn {
    /** The plug that the gateway stand-in holds (its serial number and switch resource). */
    public static final String PLUG_SN = "FT096000001";
    public static final String PLUG_RES = PLUG_SN + "_ld_1_0binsw01";

    public String homeId, floorId, roomId, token, auid;
    public int accountId;
    private CloudUser user;

    private SignedIn() {
    }

    public static SignedIn withHome() throws Exception {
        SignedIn s = new SignedIn();
        s.user = CloudUser.create(Md5Util.getMD5Str("secret1"));
        s.token = s.user.token;
        s.auid = s.user.auid;
        s.accountId = s.user.account.getAccountId();

        JsonObject home = s.post("devmanagement/create_home", "name", "My Home").getAsJsonObject("data");
        s.homeId = home.get("homeId").getAsString();
        String floorId = s.floorId = s.post("devmanagement/create_floor", "homeId", s.homeId, "name", "1F")
                .getAsJsonObject("data").get("floorId").getAsString();
        s.roomId = s.post("devmanagement/create_room", "floorId", floorId, "name", "Living Room")
                .getAsJsonObject("data").get("roomId").getAsString();
        s.post("devmanagement/add_gateway", "roomId", s.roomId, "sn", "CUBE" + UUID.randomUUID().toString().substring(0, 8), "deviceName", "Gateway",
                "ptopUid", "GATEWAYP2PUID0000001");
        s.addDevice(PLUG_SN, "Plug", "FT096", "binsw01");

        OobUtils.updateHomeInfoDO(new Gson().fromJson(home, HomeInfo.class));
        UtilsSharedPreferences.saveEnterStatus(false); // the guide was seen
        // the P2P link to the home's gateway, as the app sets it before connecting
        FTLinkManagers.setP2PID("GATEWAYP2PUID0000001");
        FTLinkManagers.setP2PUser(Md5Util.getMD5(String.valueOf(s.accountId)));
        return s;
    }

    /** A device of the gateway stand-in in the home's room, as the gateway reports it: one resource, its status false. */
    public void addDevice(String sn, String name, String model, String resTypeId) throws Exception {
        JsonObject device = body("roomId", roomId, "deviceUuid", sn, "sn", sn, "deviceName", name, "model", model);
        device.add("resList", JsonParser.parseString("[{\"resId\":\"" + sn + "_ld_1_0" + resTypeId + "\",\"resTypeId\":\""
                + resTypeId + "\",\"resStatusList\":[{\"resTypeProName\":\"status\",\"resValue\":\"false\"}]}]"));
        call("devmanagement/add_zwave_device", device);
    }

    /** Starts the program (init.StartActivity) and follows it to the main page, or fails. */
    public static ContentActivity startMainPage() throws Exception {
        return followToMainPage(Robolectric.buildActivity(StartActivity.class).setup().get());
    }

    /** Follows the screens that the activity starts until the main page shows, or fails. */
    public static ContentActivity followToMainPage(Activity activity) throws Exception {
        while (!(activity instanceof ContentActivity)) {
            Activity next = AppRun.waitNext(activity, 8000);
            if (next == null) throw new AssertionError("the program stays on " + activity.getClass().getName());
            activity = next;
        }
        return (ContentActivity) activity;
    }

    /** The plug's switch state as the cloud stand-in holds it. */
    public String plugState() {
        try {
            JsonObject plug = post("devmanagement/get_all_res_by_uuid", "devUuid", PLUG_SN).getAsJsonObject("data");
            return plug.getAsJsonArray("resList").get(0).getAsJsonObject().getAsJsonArray("resStatusList")
                    .get(0).getAsJsonObject().get("resValue").getAsString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static JsonObject body(String... pairs) {
        JsonObject body = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) body.addProperty(pairs[i], pairs[i + 1]);
        return body;
    }

    public JsonObject post(String path, String... pairs) throws Exception {
        JsonObject body = body(pairs);
        if (auid != null) body.addProperty("auid", auid);
        return call(path, body);
    }

    /** One request to the cloud stand-in as the signed-in account; its whole answer. */
    public JsonObject call(String path, JsonObject body) throws Exception {
        JsonObject answer = user.post("v3/" + path, body.toString());
        if (!"1000".equals(answer.get("code").getAsString())) throw new AssertionError(path + ": " + answer);
        return answer;
    }
}
