package com.fenrorel.phonecn.init.oob;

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
 * A fresh account registered on the cloud stand-in and signed in as account/OomiLoginActivity stores
 * it (AccountDO with isLogin); {@link #withRoom()} adds a home (selected as the OOB screens leave it), a
 * floor and a room, {@link #withGateway()} a gateway in that room too.
 */
public final class SignedIn {
    public String auid, token, homeId, floorId, roomId, gatewayUuid, sn;
    private final OkHttpClient http = new OkHttpClient();
    private String base;

    public static SignedIn account() throws Exception {
        SignedIn s = new SignedIn();
        s.base = "http://127.0.0.1:" + AppRun.standIns().getPort() + "/v3/";
        String email = UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        // the code goes to the stand-in's output, as a mail would go to the user
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            s.post("account/register_by_email/get_code", "{\"email\":\"" + email + "\"}");
        } finally {
            System.setOut(out);
        }
        Matcher code = Pattern.compile("is (\\d{6})").matcher(printed.toString());
        code.find();
        String credential = s.post("account/register_by_email/validate_code",
                "{\"email\":\"" + email + "\",\"code\":\"" + code.group(1) + "\"}").get("credential").getAsString();
        s.post("account/register_by_email/register_account", "{\"credential\":\"" + credential + "\",\"password\":\"pw\"}");
        AccountDO account = new Gson().fromJson(
                s.post("account/login", "{\"loginname\":\"" + email + "\",\"password\":\"pw\"}"), AccountDO.class);
        AccountDOImpl.resetIsLogin();
        account.setLogin(true);
        account.setLoginName(email);
        AccountDOImpl.updateAccountDO(account);
        s.auid = account.getAuid();
        s.token = account.getAccountAccessToken();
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
        HomeInfoDOImpl.resetSelect();
        HomeInfoDO home = new HomeInfoDO();
        home.setHomeId(s.homeId);
        home.setName("Home");
        home.setActive(1);
        home.setSelect(true);
        HomeInfoDOImpl.updateHomeInfoDO(home);
        return s;
    }

    /** Posts to the cloud stand-in as this account; the reply's code. */
    public String postCode(String path, String json) throws Exception {
        Request.Builder request = new Request.Builder().url(base + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).header("Authorization", "Bearer " + token);
        return JsonParser.parseString(http.newCall(request.build()).execute().body().string()).getAsJsonObject()
                .get("code").getAsString();
    }

    /** Posts to the cloud stand-in as this account; the reply's data (or the whole reply when it has none). */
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
