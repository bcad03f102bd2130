package com.fenrorel.phonecn;

import com.fenrorel.ftdatabaselibrary.dao.AccountDO;
import com.fenrorel.ftdatabaselibrary.dao.HomeInfoDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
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
 * A fresh e-mail account on the cloud stand-in, registered with the code the stand-in prints on stdout, signed in
 * and stored as account/OomiLoginActivity stores it (AccountDO with isLogin); posts JSON to the stand-in with its token.
 */
public final class CloudUser {
    public interface Step {
        void run() throws Exception;
    }

    public final String email, auid, token;
    public final AccountDO account;
    private final String base;

    private CloudUser(String base, String email, AccountDO account) {
        this.base = base;
        this.email = email;
        this.account = account;
        this.auid = account.getAuid();
        this.token = account.getAccountAccessToken();
    }

    /** Registers a fresh e-mail account with the password as the cloud gets it, signs it in and stores it. */
    public static CloudUser create(String password) throws Exception {
        String base = "http://127.0.0.1:" + AppRun.standIns().getPort() + "/";
        String email = newEmail();
        String code = code(() -> post(base + "v3/account/register_by_email/get_code", null, "{\"email\":\"" + email + "\"}"));
        String credential = post(base + "v3/account/register_by_email/validate_code", null, "{\"email\":\"" + email
                + "\",\"code\":\"" + code + "\"}").getAsJsonObject("data").get("credential").getAsString();
        post(base + "v3/account/register_by_email/register_account", null,
                "{\"credential\":\"" + credential + "\",\"password\":\"" + password + "\"}");
        JsonObject login = post(base + "v3/account/login", null,
                "{\"loginname\":\"" + email + "\",\"password\":\"" + password + "\"}").getAsJsonObject("data");
        return new CloudUser(base, email, store(new Gson().fromJson(login, AccountDO.class), email));
    }

    public static String newEmail() {
        return UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    /** Runs the step and returns the last code the cloud stand-in printed meanwhile (null if none). */
    public static String code(Step step) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public synchronized void write(int b) {
                out.write(b);
                printed.write(b);
            }
        }, true));
        try {
            step.run();
        } finally {
            System.setOut(out);
        }
        Matcher m = Pattern.compile("code for \\S+ is (\\d+)").matcher(printed.toString());
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    /** Stores the signed-in account as the sign-in screen does: the only one with isLogin. */
    public static AccountDO store(AccountDO account, String loginName) {
        AccountDOImpl.resetIsLogin();
        account.setLogin(true);
        account.setLoginName(loginName);
        AccountDOImpl.updateAccountDO(account);
        return account;
    }

    /** Stores the home as the selected one, as the OOB screens leave it. */
    public static void selectHome(String homeId, String image) {
        HomeInfoDOImpl.resetSelect();
        HomeInfoDO home = new HomeInfoDO();
        home.setHomeId(homeId);
        home.setName("Home");
        home.setImage(image);
        home.setActive(1);
        home.setSelect(true);
        HomeInfoDOImpl.updateHomeInfoDO(home);
    }

    /** Posts to a path of the cloud stand-in (e.g. v3/...) as this account; its whole answer. */
    public JsonObject post(String path, String json) throws Exception {
        return post(base + path, token, json);
    }

    /** Posts as this account; the answer's data (or the whole answer when it has none), failing unless it is 1000. */
    public JsonObject postForData(String path, String json) throws Exception {
        JsonObject result = post(path, json);
        if (!"1000".equals(result.get("code").getAsString())) throw new IllegalStateException(path + ": " + result);
        return data(result);
    }

    /** The answer's data when it is an object, else the whole answer. */
    public static JsonObject data(JsonObject answer) {
        return answer.has("data") && answer.get("data").isJsonObject() ? answer.getAsJsonObject("data") : answer;
    }

    /** Posts JSON to the cloud stand-in's URL with the access token (none if null); its whole answer. */
    public static JsonObject post(String url, String token, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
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
