package com.fenrorel.phonecn.popumenu.setting;

import com.fenrorel.ftdatabaselibrary.dao.AccountDO;
import com.fenrorel.ftdatabaselibrary.dao.HomeInfoDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.P2P.FTP2PAVApis;
import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.utils.Md5Util;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A fresh account (password {@link #PASSWORD}) on the cloud stand-in with one home, a floor, a room and a
 * gateway, signed in and stored as account/OomiLoginActivity stores it, the home selected.
 */
public final class SignedIn {
    public static final String PASSWORD = "abc12345";
    public static final String P2P_UID = "GATEWAYP2PUID0000001";
    public String email, auid, token, homeId, roomId, gatewayUuid;
    private int port;

    public static SignedIn create() throws Exception {
        SignedIn s = new SignedIn();
        s.port = AppRun.standIns().getPort();
        s.email = UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        // the stand-in prints the code it would mail: read it from its output
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            s.call("account/register_by_email/get_code", "{\"email\":\"" + s.email + "\"}");
        } finally {
            System.setOut(out);
        }
        Matcher code = Pattern.compile("is (\\d{6})").matcher(printed.toString());
        code.find();
        String credential = s.call("account/register_by_email/validate_code", "{\"email\":\"" + s.email
                + "\",\"code\":\"" + code.group(1) + "\"}").get("credential").getAsString();
        // the app sends the MD5 of what the user types
        s.call("account/register_by_email/register_account", "{\"credential\":\"" + credential
                + "\",\"password\":\"" + Md5Util.getMD5Str(PASSWORD) + "\"}");
        JsonObject login = s.call("account/login", "{\"loginname\":\"" + s.email + "\",\"password\":\""
                + Md5Util.getMD5Str(PASSWORD) + "\"}");
        AccountDOImpl.resetIsLogin();
        AccountDO account = new Gson().fromJson(login, AccountDO.class);
        account.setLogin(true);
        account.setLoginName(s.email);
        account.setPassword("");
        AccountDOImpl.updateAccountDO(account);
        s.auid = account.getAuid();
        s.token = account.getAccountAccessToken();

        s.homeId = s.call("devmanagement/create_home", "{\"name\":\"Home\",\"active\":1}").get("homeId").getAsString();
        String floorId = s.call("devmanagement/create_floor", "{\"homeId\":\"" + s.homeId
                + "\",\"name\":\"Floor 1\",\"active\":1}").get("floorId").getAsString();
        s.roomId = s.call("devmanagement/create_room", "{\"floorId\":\"" + floorId
                + "\",\"name\":\"Living\",\"active\":1}").get("roomId").getAsString();
        s.gatewayUuid = s.call("devmanagement/add_gateway", "{\"roomId\":\"" + s.roomId
                + "\",\"deviceName\":\"Cube\",\"ptopUid\":\"" + P2P_UID + "\"}").get("deviceUuid").getAsString();
        HomeInfoDOImpl.resetSelect();
        HomeInfoDO home = new HomeInfoDO();
        home.setHomeId(s.homeId);
        home.setName("Home");
        home.setActive(1);
        home.setSelect(true);
        HomeInfoDOImpl.updateHomeInfoDO(home);
        // the P2P link to the home's gateway, as the app sets it before connecting
        FTLinkManagers.setP2PID(P2P_UID);
        FTLinkManagers.setP2PUser(Md5Util.getMD5(String.valueOf(account.getAccountId())));
        return s;
    }

    /** Connects the P2P link to the gateway stand-in as the main page does; true once it is up. */
    public static boolean connectGateway() throws Exception {
        if (!FTLinkManagers.getP2PConnectionState()) FTP2PAVApis.connectP2P();
        return AppRun.waitFor(FTLinkManagers::getP2PConnectionState, 15000);
    }

    /** Posts to a v3 path of the cloud stand-in as this account; the reply's data (or the reply). */
    public JsonObject call(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/v3/" + path).openConnection();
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
            JsonObject result = JsonParser.parseString(b.toString("UTF-8")).getAsJsonObject();
            return result.has("data") && result.get("data").isJsonObject() ? result.getAsJsonObject("data") : result;
        }
    }
}
