package com.fenrorel.phonecn.popumenu.scenes;

import com.fenrorel.ftdatabaselibrary.dao.AccountDO;
import com.fenrorel.ftdatabaselibrary.dao.HomeInfoDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.phonecn.AppRun;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A signed-in account with one home (floor, room, gateway and a switch on it) on the cloud stand-in,
 * stored as OomiLoginActivity and the OOB screens store it.
 */
public final class SignedInHome {
    public String auid, token, homeId, roomId, gatewayUuid, deviceUuid;
    public final String deviceName = "Lamp switch";

    private final OkHttpClient http = new OkHttpClient();
    private String base;

    public static SignedInHome create() throws Exception {
        SignedInHome h = new SignedInHome();
        h.base = "http://127.0.0.1:" + AppRun.standIns().getPort() + "/v3/";
        String email = UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        // the code goes to the stand-in's output, as a mail would go to the user
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            h.post("account/register_by_email/get_code", "{\"email\":\"" + email + "\"}");
        } finally {
            System.setOut(out);
        }
        Matcher code = Pattern.compile("is (\\d{6})").matcher(printed.toString());
        code.find();
        String credential = h.post("account/register_by_email/validate_code",
                "{\"email\":\"" + email + "\",\"code\":\"" + code.group(1) + "\"}").get("credential").getAsString();
        h.post("account/register_by_email/register_account",
                "{\"email\":\"" + email + "\",\"credential\":\"" + credential + "\",\"password\":\"pw\"}");
        JsonObject login = h.post("account/login", "{\"loginname\":\"" + email + "\",\"password\":\"pw\"}");
        AccountDOImpl.resetIsLogin();
        AccountDO account = new Gson().fromJson(login, AccountDO.class);
        account.setLogin(true);
        account.setLoginName(email);
        AccountDOImpl.updateAccountDO(account);
        h.auid = account.getAuid();
        h.token = account.getAccountAccessToken();

        h.homeId = h.post("devmanagement/create_home", "{\"name\":\"Home\",\"image\":\"1\",\"active\":1}")
                .get("homeId").getAsString();
        String floorId = h.post("devmanagement/create_floor", "{\"homeId\":\"" + h.homeId + "\",\"name\":\"F1\"}")
                .get("floorId").getAsString();
        h.roomId = h.post("devmanagement/create_room", "{\"floorId\":\"" + floorId + "\",\"name\":\"Hall\"}")
                .get("roomId").getAsString();
        h.gatewayUuid = h.post("devmanagement/add_gateway", "{\"roomId\":\"" + h.roomId
                + "\",\"deviceName\":\"Gateway\"}").get("deviceUuid").getAsString();
        h.deviceUuid = h.gatewayUuid + "-2";
        h.post("devmanagement/add_zwave_device", "{\"roomId\":\"" + h.roomId + "\",\"deviceUuid\":\"" + h.deviceUuid
                + "\",\"deviceName\":\"" + h.deviceName + "\",\"model\":\"switch\",\"resList\":[{\"resId\":\""
                + h.deviceUuid + "-1\",\"resTypeId\":\"switch\",\"resStatusList\":[{\"resTypeProName\":\"onOff\","
                + "\"resValue\":\"1\",\"active\":1}]}]}");
        HomeInfoDOImpl.resetSelect();
        HomeInfoDO home = new HomeInfoDO();
        home.setHomeId(h.homeId);
        home.setName("Home");
        home.setImage("1");
        home.setActive(1);
        home.setSelect(true);
        HomeInfoDOImpl.updateHomeInfoDO(home);
        return h;
    }

    /** Posts to the cloud stand-in as the signed-in account; the reply's data. */
    public JsonObject post(String path, String json) throws Exception {
        Request.Builder request = new Request.Builder().url(base + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        if (token != null) request.header("Authorization", "Bearer " + token);
        String reply = http.newCall(request.build()).execute().body().string();
        JsonObject result = JsonParser.parseString(reply).getAsJsonObject();
        if (!"1000".equals(result.get("code").getAsString())) throw new IllegalStateException(path + ": " + reply);
        return result.has("data") && result.get("data").isJsonObject() ? result.getAsJsonObject("data") : result;
    }
}
