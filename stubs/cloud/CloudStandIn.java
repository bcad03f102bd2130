/*
 * A plain stand-in for the cloud service the app talks to (AccountApi and GatewayApi over
 * Retrofit, and the older OkHttp utilities of com.fenrorel.network). It is no part of the app: it
 * runs on this machine and keeps everything in memory. It speaks plain HTTP only: a connection
 * that opens with TLS is closed at once.
 *
 * Start it on its own:   java -cp <classes>:<gson.jar> cloud.CloudStandIn [port]
 *   (port default 18080, or the system property fenrorel.cloud.port)
 * or in-process:         CloudStandIn c = CloudStandIn.start(port); ... c.stop();
 * Point the app at it with its server-address setting (ModifyServerAddress, stored by
 * UtilsSharedPreferences.setServerAddress), e.g. "http://<this host>:18080/".
 *
 * Every request is a POST (GET for the old paths) with a JSON or form body. Replies:
 *   v3/... paths:  {"code":"1000","note":"success","data":...} (HttpResult); failures carry the
 *                  codes of ftnetworklibrary.constant.Code (2001 e-mail taken, 2002 phone taken,
 *                  2004 no such account, 2006 wrong password, 2007 wrong code, 2101 token not
 *                  valid, 2102 refresh token not valid, 4000 no such home/floor/room, 4001 room still
 *                  holds devices, 4002 home still holds floors, 4353 a gateway with that sn is added already,
 *                  3003 the gateway runs the latest firmware or the app is the latest version, 5803 the home's alarm is armed already)
 *   other paths:   the old shape {"code":1,"msg":"success","data":{}}
 * Accounts: a code asked for by e-mail or phone is printed on this server's output (no mail or
 * SMS is sent); the code check hands back a credential, which registers the account or resets
 * its password. Sign-in returns the account with an access and a refresh token; the access
 * token ("Authorization: Bearer <token>") is required on every other v3 path.
 * Homes, floors, rooms, devices, scenes, scene groups, IQs (automations), IQ groups and the
 * alarm state are kept from what the app posts and listed back; arming and disarming leave a push
 * message in the account's history; other paths answer plain success. A device command (send_device_control_command) or a scene run (run_scene) sets the
 * resources' state (a device group's command, also that of its members' resources that it shares), and each change is published as MQTT "res/update" on
 * <auid>/<homeId>/deviceStatusUpdate to the broker that client/register names
 * (tcp://<this host>:<fenrorel.mqtt.port>, default 1883; e.g. Debian's mosquitto).
 * Each change of a scene, scene group, IQ, IQ group, device or IR remote (added, changed, moved, deleted, a key
 * learnt) is told the same way on the home's topic that the app's MQTT controllers follow (sceneList, sceneGroupList,
 * sceneInfoUpdate, sceneControl, automation..., deviceList, deviceControl, deviceInfoUpdate, irList, irControl,
 * irInfoUpdate, irLearn), as the account's other phones would be told.
 * A gateway's network (wired or Wi-Fi, its SSID) is asked of the gateway linked with linkGateway, which
 * also installs the firmware that a gateway is upgraded to.
 * A gateway's report of its device's change (gatewayReport) sets and publishes the resource's state as a
 * command's change is, and leaves a device message for its homes' accounts; its report of the firmware
 * it installed is the version its homes' records of it give.
 * A Z-Wave node included through the cloud joins the gateway linked with linkGatewayNodes, which
 * carries out the node's commands.
 * A published app version (publishAppVersion) carries its package file: the update checks answer its
 * firmwareUrl (app_package/<file name> here), username and password, and the file is served to a GET with
 * that Basic auth. firmwares/detail answers a gateway firmware (product, currentSwVersion) as the version
 * a gateway runs is answered.
 * The IR remote templates' preview pictures and the IR library are read from stubs/cloud/ir (from the
 * working directory, the project's root).
 */
package cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class CloudStandIn {

    public static final int DEFAULT_PORT = 18080;

    static final String OK = "1000", PARAM_ERROR = "1001", EMAIL_TAKEN = "2001", PHONE_TAKEN = "2002",
            NO_ACCOUNT = "2004", WRONG_PASSWORD = "2006", WRONG_CODE = "2007", CREDENTIAL_INVALID = "2009",
            TOKEN_INVALID = "2101", REFRESH_INVALID = "2102", NO_PLACE = "4000", ROOM_NOT_EMPTY = "4001",
            GATEWAY_TAKEN = "4353", LATEST_FIRMWARE = "3003";
    public static final String GATEWAY_FIRMWARE = "3.2.0";

    private final HttpServer server;
    private final ServerSocket front;
    private final ExecutorService pipes = Executors.newCachedThreadPool();
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();

    // accounts by auid, and the sign-in names (e-mail, phone, user name) pointing at them
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    private final Map<String, String> loginNames = new LinkedHashMap<>();
    private final Map<String, String> accessTokens = new LinkedHashMap<>();
    private final Map<String, String> refreshTokens = new LinkedHashMap<>();
    // codes sent to "email:x" / "phone:y", and the credentials a checked code gives
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final Map<String, String> credentials = new LinkedHashMap<>();

    private final Map<String, JsonObject> homes = new LinkedHashMap<>();
    private final Map<String, JsonObject> floors = new LinkedHashMap<>();
    private final Map<String, JsonObject> rooms = new LinkedHashMap<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final Map<String, JsonObject> sceneGroups = new LinkedHashMap<>();
    private final Map<String, JsonObject> scenes = new LinkedHashMap<>();
    private final Map<String, JsonObject> iqGroups = new LinkedHashMap<>();
    private final Map<String, JsonObject> iqs = new LinkedHashMap<>();
    private final Map<String, JsonObject> security = new LinkedHashMap<>();
    // the devices (uuids) bypassed when arming, by "<homeId>/<arm mode>"
    private final Map<String, JsonArray> bypassed = new LinkedHashMap<>();
    // gateways in Z-Wave inclusion, with the name and room the joining node gets
    private final Map<String, JsonObject> inclusions = new LinkedHashMap<>();
    private int nextNodeId = 1;
    // the push messages sent to each account (PushMessageInfo plus auid and pushType), oldest first
    private final List<JsonObject> messages = new ArrayList<>();
    // IR remotes (IRControllerInfo plus devUUId) made on the IR blasters, by resId
    private final Map<String, JsonObject> irControllers = new LinkedHashMap<>();
    private int nextAccountId = 1;
    private volatile String appVersion;
    private volatile boolean appForced;
    // the published version's package file, and the Basic auth user name and password that its download takes
    private volatile String appPackage, appUser, appPassword;
    // the gateway that the app reaches over P2P, asked for its network (wired or Wi-Fi, its SSID) and given the
    // firmware that a gateway (by its ptopUid) is upgraded to
    private volatile Supplier<JsonObject> gatewayNetwork;
    private volatile BiConsumer<String, String> gatewayInstall;
    // the linked gateway's Z-Wave side: the nodes included through the cloud join it, and it carries out their commands
    private volatile Consumer<JsonObject> gatewayInclude;
    private volatile BiPredicate<String, JsonObject> gatewayControl;

    private CloudStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        front = new ServerSocket(port);
        Thread accept = new Thread(this::acceptFront, "cloud-accept");
        accept.setDaemon(true);
        accept.start();
        listenForTuyaSetUp();
    }

    /**
     * The port's connections: one that opens with a TLS handshake record (0x16) is closed at once, as by a
     * server without TLS; the others are passed on to the HTTP server.
     */
    private void acceptFront() {
        while (!front.isClosed()) {
            final Socket client;
            try {
                client = front.accept();
            } catch (IOException e) {
                return;
            }
            pipes.execute(() -> {
                try (Socket c = client) {
                    InputStream in = c.getInputStream();
                    int first = in.read();
                    if (first < 0 || first == 0x16) {
                        return;
                    }
                    try (Socket http = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
                        http.getOutputStream().write(first);
                        pipes.execute(() -> pipe(in, http));
                        pipe(http.getInputStream(), c);
                    }
                } catch (IOException ignored) {
                    // the app or the HTTP server closed the connection
                }
            });
        }
    }

    private static void pipe(InputStream in, Socket to) {
        byte[] b = new byte[8192];
        try {
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(b)) >= 0; ) {
                out.write(b, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
            // the other side closed the connection
        }
    }

    // ---------------------------------------------------------------- Tuya devices and their cloud

    // pairing tokens handed out (token -> home), and the devices that joined with each token
    private final Map<String, String> tuyaTokens = new LinkedHashMap<>();
    private final Map<String, JsonArray> tuyaJoined = new LinkedHashMap<>();

    /**
     * A Tuya Wi-Fi plug waiting to be set up, not rebuilt: it listens for the smart-link broadcast
     * (UDP on 127.0.0.1, JSON {ssid, password, token}) and, once it hears a token that the cloud handed
     * out, joins the cloud with it. It listens on the port tuya.smartlink.port names, or on a free one
     * that it then names there (for the app in the same process).
     */
    private void listenForTuyaSetUp() {
        final DatagramSocket socket;
        try {
            socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", Integer.getInteger("tuya.smartlink.port", 0)));
        } catch (IOException e) {
            return; // another stand-in's plug is listening already
        }
        System.setProperty("tuya.smartlink.port", String.valueOf(socket.getLocalPort()));
        Thread plug = new Thread(() -> {
            byte[] buffer = new byte[2048];
            while (!socket.isClosed()) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    JsonObject setUp = JsonParser.parseString(new String(packet.getData(), 0, packet.getLength(),
                            StandardCharsets.UTF_8)).getAsJsonObject();
                    String token = str(setUp, "token");
                    synchronized (this) {
                        if (token != null && tuyaTokens.containsKey(token) && !tuyaJoined.containsKey(token)) {
                            JsonObject device = new JsonObject();
                            String sn = "TUYA" + newId().substring(0, 8);
                            device.addProperty("deviceUuid", sn);
                            device.addProperty("sn", sn);
                            device.addProperty("deviceName", "Tuya plug");
                            device.addProperty("model", "EXD_TUYA_CZ");
                            device.addProperty("deviceType", 0);
                            device.addProperty("online", "1");
                            JsonArray joined = new JsonArray();
                            joined.add(device);
                            tuyaJoined.put(token, joined);
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    if (socket.isClosed()) {
                        return;
                    }
                }
            }
        }, "tuya plug stand-in");
        plug.setDaemon(true);
        plug.start();
    }

    // Tuya accounts (name -> password, kept from the first sign-in), sign-ins waiting (state -> auid),
    // codes handed back (code -> {state, name}), and which app account each Tuya account is bound to
    private final Map<String, String> tuyaPasswords = new LinkedHashMap<>();
    private final Map<String, String> tuyaStates = new LinkedHashMap<>();
    private final Map<String, String[]> tuyaCodes = new LinkedHashMap<>();
    private final Map<String, String> tuyaBound = new LinkedHashMap<>();

    /**
     * Tuya's sign-in page: a form (username, password) that, when right, sends the browser back to the
     * redirect URI with code, state and platFormUrl, in that order; a wrong password is refused.
     */
    private void tuyaLoginPage(HttpExchange exchange, JsonObject form) throws IOException {
        String state = str(form, "state"), name = str(form, "username"), password = str(form, "password");
        String page;
        int status = 200;
        synchronized (this) {
            if (name == null || password == null || !tuyaStates.containsKey(state)) {
                page = "<form method=\"post\"><input name=\"username\"/><input name=\"password\" type=\"password\"/></form>";
            } else if (!password.equals(tuyaPasswords.computeIfAbsent(name, n -> password))) {
                status = 401;
                page = "<p>wrong password</p>";
            } else {
                String code = newId();
                tuyaCodes.put(code, new String[] {state, name});
                exchange.getResponseHeaders().set("Location", "http://127.0.0.1:" + getPort() + "/tuya/back?code=" + code
                        + "&state=" + state + "&platFormUrl=127.0.0.1");
                status = 302;
                page = "";
            }
        }
        byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject tuya(String p, JsonObject body, String auid) {
        switch (p) {
            case "tuya/get_tuya_login_uri": {
                String state = newId();
                tuyaStates.put(state, auid);
                JsonObject info = new JsonObject();
                info.addProperty("loginUrl", "http://127.0.0.1:" + getPort() + "/tuya/login?state=" + state);
                info.addProperty("redirectUri", "http://127.0.0.1:" + getPort() + "/tuya/back");
                return ok(info);
            }
            case "tuya/get_tuya_token": {
                String[] code = tuyaCodes.remove(String.valueOf(str(body, "code")));
                if (code == null || !code[0].equals(str(body, "state")) || !auid.equals(tuyaStates.get(code[0]))) {
                    return fail("4390", "authorization code is not valid");
                }
                String bound = tuyaBound.get(code[1]);
                if (bound != null && !bound.equals(auid)) {
                    return fail("4397", "the Tuya account is bound to another account");
                }
                tuyaBound.put(code[1], auid);
                return ok(new JsonPrimitive(newId()));
            }
            case "tuya/check_tuya_account_bind_status":
                return ok(new JsonPrimitive(tuyaBound.containsValue(auid)));
            case "tuya/unbind_tuya_account":
                tuyaBound.values().remove(auid);
                return ok(null);
            case "tuya/get_tuya_device_token": {
                String token = newId();
                tuyaTokens.put(token, String.valueOf(str(body, "homeId")));
                return ok(new JsonPrimitive(token));
            }
            case "tuya/get_tuya_devices_by_uid": {
                // the devices that joined with the tokens handed out for the account's homes and are in no room yet
                JsonArray list = new JsonArray();
                for (Map.Entry<String, String> token : tuyaTokens.entrySet()) {
                    for (JsonElement d : ownHome(token.getValue(), auid) == null ? new JsonArray()
                            : tuyaJoined.getOrDefault(token.getKey(), new JsonArray())) {
                        if (!devices.containsKey(str(d.getAsJsonObject(), "deviceUuid"))) {
                            list.add(d.deepCopy());
                        }
                    }
                }
                return ok(list);
            }
            case "tuya/check_tuya_device_add_status": {
                JsonArray joined = tuyaJoined.get(String.valueOf(str(body, "deviceToken")));
                return joined == null ? fail("4385", "no device joined yet") : ok(joined.deepCopy());
            }
            case "tuya/create_devices_info_for_tuya": {
                JsonObject room = ownRoom(str(body, "roomId"), auid);
                if (room == null) {
                    return fail(NO_PLACE, "no such room");
                }
                for (JsonElement d : body.has("devices") ? body.getAsJsonArray("devices") : new JsonArray()) {
                    addDevice(d.getAsJsonObject(), str(room, "roomId"), "device", null);
                }
                return ok(null);
            }
            default:
                return null;
        }
    }

    public static CloudStandIn start(int port) throws IOException {
        return new CloudStandIn(port);
    }

    public int getPort() {
        return front.getLocalPort();
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        server.stop(0);
    }

    /**
     * Publishes an app version (null: none) with its package file (a path; null: none to download); an app running
     * another version must take it when forced. The file is served at app_package/<its name> behind Basic auth, with
     * a user name and password made for this version.
     */
    public void publishAppVersion(String version, boolean forced, String packageFile) {
        appVersion = version;
        appForced = forced;
        appPackage = packageFile;
        appUser = "app" + newId().substring(0, 8);
        appPassword = newId();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : Integer.getInteger("fenrorel.cloud.port", DEFAULT_PORT);
        CloudStandIn cloud = start(port);
        System.out.println("cloud stand-in listening on port " + cloud.getPort());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        String text = read(exchange.getRequestBody());
        JsonObject body = parseBody(text, exchange.getRequestHeaders().getFirst("Content-Type"));
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            addForm(body, query);
        }
        if (path.equals("tuya/login")) {
            tuyaLoginPage(exchange, body);
            return;
        }
        if (path.startsWith("ir/preview/")) {
            irPreview(exchange, path.substring("ir/preview/".length()));
            return;
        }
        if (path.startsWith("app_package/")) {
            appPackageDownload(exchange, path.substring("app_package/".length()));
            return;
        }
        String reply;
        try {
            synchronized (this) {
                if (path.startsWith("v3/") || path.startsWith("devmanagement/")) {
                    reply = gson.toJson(answer(path, body, exchange));
                } else {
                    reply = gson.toJson(oldAnswer(path, body));
                }
            }
        } catch (RuntimeException e) {
            reply = gson.toJson(result(PARAM_ERROR, String.valueOf(e), null));
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static JsonObject parseBody(String text, String contentType) {
        JsonObject body = new JsonObject();
        if (text.trim().isEmpty()) {
            return body;
        }
        if (contentType != null && contentType.contains("form-urlencoded")) {
            addForm(body, text);
            return body;
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : body;
        } catch (RuntimeException e) {
            return body;
        }
    }

    private static void addForm(JsonObject body, String form) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    body.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static JsonObject result(String code, String note, Object data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("note", note);
        if (data instanceof JsonElement) {
            result.add("data", (JsonElement) data);
        } else if (data != null) {
            result.addProperty("data", String.valueOf(data));
        }
        return result;
    }

    private static JsonObject ok(Object data) {
        return result(OK, "success", data);
    }

    private static JsonObject fail(String code, String note) {
        return result(code, note, null);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---------------------------------------------------------------- the old OkHttp paths

    private JsonObject oldAnswer(String path, JsonObject body) {
        JsonObject result = new JsonObject();
        result.addProperty("code", 1);
        result.addProperty("msg", "success");
        result.add("data", new JsonObject());
        return result;
    }

    // ---------------------------------------------------------------- v3 paths

    private JsonObject answer(String path, JsonObject body, HttpExchange exchange) {
        String p = path.startsWith("v3/") ? path.substring(3) : path;
        if (p.startsWith("account/") || p.startsWith("client/register") || p.startsWith("phone_country_code/")
                || p.equals("ota/check_update_client_app_version")) {
            JsonObject open = account(p, body, exchange);
            if (open != null) {
                return open;
            }
        }
        String auid = signedIn(exchange);
        if (auid == null) {
            return fail(TOKEN_INVALID, "token is not valid");
        }
        if (p.startsWith("account/")) {
            return signedInAccount(p, body, auid);
        }
        if (p.startsWith("devmanagement/")) {
            return devmanagement(p.substring("devmanagement/".length()), body, auid);
        }
        if (p.startsWith("scene/")) {
            return scene(p.substring("scene/".length()), body, auid);
        }
        if (p.startsWith("iq/")) {
            return iq(p.substring("iq/".length()), body, auid);
        }
        JsonObject tuyaAnswer = p.startsWith("tuya/") ? tuya(p, body, auid) : null;
        if (tuyaAnswer != null) {
            return tuyaAnswer;
        }
        JsonObject irAnswer = p.startsWith("ir/") ? ir(p, body, auid, exchange.getRequestHeaders().getFirst("Host")) : null;
        if (irAnswer != null) {
            return irAnswer;
        }
        if (p.equals("push/get_push_message_history")) {
            return ok(messageHistory(auid, body));
        }
        if (p.equals("push/confirm_read_message")) {
            for (JsonObject m : messages) {
                if (auid.equals(str(m, "auid")) && String.valueOf(str(body, "taskId")).equals(str(m, "taskId"))) {
                    m.addProperty("status", "1");
                }
            }
            return ok(null);
        }
        if (p.equals("tuya/check_tuya_device_add_status")) {
            return ok(new JsonArray());
        }
        if (p.equals("ota/firmware_retrieve")) {
            // the app version published, as check_update_client_app_version answers it; none other than the app's: 3003
            if (appVersion == null || appVersion.equals(str(body, "currentSwVersion"))) {
                return fail(LATEST_FIRMWARE, "the app is the latest version");
            }
            JsonObject app = new JsonObject();
            app.addProperty("product", str(body, "product"));
            app.addProperty("swVersion", appVersion);
            addAppDownload(app, exchange);
            return ok(app);
        }
        if (p.equals("ota/check_for_update") || p.equals("ota/gateway_ota_upgrade") || p.equals("ota/v2_check_for_update")) {
            // one gateway firmware is published; a gateway that installs it runs it from then on
            JsonObject gateway = devices.get(String.valueOf(str(body, "devUuid")));
            if (gateway != null && p.equals("ota/gateway_ota_upgrade")) {
                gateway.addProperty("swVersion", GATEWAY_FIRMWARE);
                if (gatewayInstall != null) {
                    gatewayInstall.accept(str(gateway, "ptopUid"), GATEWAY_FIRMWARE);
                }
                return ok(null);
            }
            if (gateway == null || GATEWAY_FIRMWARE.equals(str(gateway, "swVersion"))) {
                return fail(LATEST_FIRMWARE, "the gateway runs the latest firmware");
            }
            JsonObject firmware = new JsonObject();
            firmware.addProperty("product", "OOMI_Cube_APP");
            firmware.addProperty("swVersion", GATEWAY_FIRMWARE);
            firmware.addProperty("oldSwVersion", str(gateway, "swVersion"));
            firmware.addProperty("enDescription", "Gateway firmware " + GATEWAY_FIRMWARE);
            firmware.addProperty("cnDescription", "Gateway firmware " + GATEWAY_FIRMWARE);
            if (p.equals("ota/v2_check_for_update")) {
                return ok(firmware); // the older gateways' check answers the one firmware
            }
            JsonArray list = new JsonArray();
            list.add(firmware);
            return ok(list);
        }
        if (p.equals("ota/get_gateway_currenct_version_info")) {
            // the firmware the gateway runs
            JsonObject gateway = devices.get(String.valueOf(str(body, "devUuid")));
            if (gateway == null || ownRoom(str(gateway, "roomId"), auid) == null || str(gateway, "swVersion") == null) {
                return fail(NO_PLACE, "no such gateway");
            }
            return ok(gatewayFirmware("OOMI_Cube_APP", str(gateway, "swVersion")));
        }
        if (p.equals("firmwares/detail")) {
            // a gateway firmware (product, currentSwVersion), as the version a gateway runs is answered above
            String product = str(body, "product");
            if (!"OOMI_Cube_APP".equals(product) && !"OOMI_Hub_APP".equals(product) || str(body, "currentSwVersion") == null) {
                return fail(NO_PLACE, "no such firmware");
            }
            return ok(gatewayFirmware(product, str(body, "currentSwVersion")));
        }
        return ok(null);
    }

    private static JsonObject gatewayFirmware(String product, String version) {
        JsonObject firmware = new JsonObject();
        firmware.addProperty("product", product);
        firmware.addProperty("swVersion", version);
        firmware.addProperty("enDescription", "Gateway firmware " + version);
        firmware.addProperty("cnDescription", "Gateway firmware " + version);
        return firmware;
    }

    /** Where the published version's package is downloaded (at the host the app asked), and the user name and password. */
    private void addAppDownload(JsonObject info, HttpExchange exchange) {
        if (appPackage != null) {
            info.addProperty("firmwareUrl", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/app_package/"
                    + Paths.get(appPackage).getFileName());
            info.addProperty("username", appUser);
            info.addProperty("password", appPassword);
        }
    }

    /** The published version's package file, to a request with its Basic auth; 401 to any other, 404 for another name. */
    private void appPackageDownload(HttpExchange exchange, String name) throws IOException {
        String file = appPackage;
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String given = null;
        if (auth != null && auth.startsWith("Basic ")) {
            try {
                given = new String(Base64.getMimeDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException ignored) {
                // not Base64: refused below
            }
        }
        if (file == null || !Paths.get(file).getFileName().toString().equals(name)) {
            exchange.sendResponseHeaders(404, -1);
        } else if (!(appUser + ":" + appPassword).equals(given)) {
            exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"app\"");
            exchange.sendResponseHeaders(401, -1);
        } else {
            byte[] bytes = Files.readAllBytes(Paths.get(file));
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /**
     * Links the gateway stand-in that the app reaches over P2P: its network is what the cloud reports, and it
     * installs the firmware that a gateway (ptopUid, version) is upgraded to through the cloud.
     */
    public void linkGateway(Supplier<JsonObject> network, BiConsumer<String, String> install) {
        gatewayNetwork = network;
        gatewayInstall = install;
    }

    /**
     * Links the gateway stand-in's Z-Wave nodes: a node included through the cloud joins it (the device with
     * its resources), and a command to a node's resource (resId, {proName: value}) is carried out by it.
     */
    public void linkGatewayNodes(Consumer<JsonObject> include, BiPredicate<String, JsonObject> control) {
        gatewayInclude = include;
        gatewayControl = control;
    }

    private String signedIn(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null) {
            return null;
        }
        String token = header.startsWith("Bearer ") ? header.substring(7) : header;
        return accessTokens.get(token);
    }

    /**
     * The paths that need no sign-in; null for the signed-in account paths.
     */
    private JsonObject account(String p, JsonObject body, HttpExchange exchange) {
        switch (p) {
            case "client/register": {
                JsonObject data = new JsonObject();
                String guid = str(body, "guid");
                data.addProperty("guid", guid != null && !guid.isEmpty() ? guid : newId());
                String host = exchange.getRequestHeaders().getFirst("Host");
                data.addProperty("ip", host == null ? "" : "tcp://" + host.replaceAll(":\\d+$", ""));
                data.addProperty("port", String.valueOf(Integer.getInteger("fenrorel.mqtt.port", 1883)));
                data.addProperty("userName", "");
                data.addProperty("password", "");
                return ok(data);
            }
            case "phone_country_code/query_all":
                return ok(new JsonArray());
            case "ota/check_update_client_app_version": {
                // The published app version (none: the version the app already runs), forced when so published.
                boolean newer = appVersion != null && !appVersion.equals(str(body, "curAppVersion"));
                JsonObject data = new JsonObject();
                data.addProperty("swVersion", newer ? appVersion : str(body, "curAppVersion"));
                data.addProperty("forceUpdate", newer && appForced);
                if (newer) {
                    addAppDownload(data, exchange);
                }
                return ok(data);
            }
            case "account/login":
            case "account/login_by_email":
            case "account/login_by_phone":
            case "account/login_by_username":
                return login(body);
            case "account/refresh_token": {
                String auid = str(body, "auid");
                String refresh = str(body, "refreshToken");
                if (auid == null || refresh == null || !refresh.equals(refreshTokens.get(auid))) {
                    return fail(REFRESH_INVALID, "refresh token is not valid");
                }
                JsonObject data = new JsonObject();
                data.addProperty("accessToken", newAccessToken(auid));
                return ok(data);
            }
            case "account/register_by_email/get_code":
                return sendCode("email:" + str(body, "email"), true, EMAIL_TAKEN);
            case "account/reset_pw_by_email/get_code":
                return sendCode("email:" + str(body, "email"), false, null);
            case "account/register_by_phone/get_code":
                return sendCode("phone:" + str(body, "phone"), true, PHONE_TAKEN);
            case "account/reset_pw_by_phone/get_code":
                return sendCode("phone:" + str(body, "phone"), false, null);
            case "account/register_by_email/validate_code":
            case "account/reset_pw_by_email/validate_code":
                return checkCode("email:" + str(body, "email"), str(body, "code"));
            case "account/register_by_phone/validate_code":
            case "account/reset_pw_by_phone/validate_code":
                return checkCode("phone:" + str(body, "phone"), str(body, "code"));
            case "account/register_by_email/register_account":
            case "account/register_by_phone/register_account":
                return register(body);
            case "account/reset_pw_by_email/update_pw":
            case "account/reset_pw_by_phone/update_pw":
                return resetPassword(body);
            default:
                return null;
        }
    }

    private JsonObject login(JsonObject body) {
        String name = str(body, "loginname");
        if (name == null) {
            name = str(body, "email") != null ? str(body, "email")
                    : str(body, "phone") != null ? str(body, "phone") : str(body, "username");
        }
        String auid = name == null ? null : loginNames.get(name);
        if (auid == null) {
            return fail(NO_ACCOUNT, "account does not exist");
        }
        JsonObject account = accounts.get(auid);
        if (!String.valueOf(str(body, "password")).equals(str(account, "password"))) {
            return fail(WRONG_PASSWORD, "wrong password");
        }
        String refresh = newId();
        refreshTokens.put(auid, refresh);
        JsonObject data = new JsonObject();
        data.addProperty("auid", auid);
        data.addProperty("accountId", account.get("accountId").getAsInt());
        data.addProperty("accountAccessToken", newAccessToken(auid));
        data.addProperty("accountRefreshToken", refresh);
        data.addProperty("username", str(account, "username"));
        data.addProperty("email", str(account, "email"));
        data.addProperty("displayName", str(account, "displayName"));
        return ok(data);
    }

    private String newAccessToken(String auid) {
        accessTokens.values().removeIf(auid::equals);
        String token = newId();
        accessTokens.put(token, auid);
        return token;
    }

    private JsonObject sendCode(String key, boolean register, String takenCode) {
        if (key.endsWith(":null")) {
            return fail(PARAM_ERROR, "missing address");
        }
        boolean exists = loginNames.containsKey(key.substring(key.indexOf(':') + 1));
        if (register && exists) {
            return fail(takenCode, "already registered");
        }
        if (!register && !exists) {
            return fail(NO_ACCOUNT, "account does not exist");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(key, code);
        System.out.println("cloud stand-in: code for " + key + " is " + code);
        return ok(null);
    }

    private JsonObject checkCode(String key, String code) {
        if (code == null || !code.equals(codes.get(key))) {
            return fail(WRONG_CODE, "wrong code");
        }
        codes.remove(key);
        String credential = newId();
        credentials.put(credential, key);
        JsonObject data = new JsonObject();
        data.addProperty("credential", credential);
        return ok(data);
    }

    private JsonObject register(JsonObject body) {
        String key = credentials.remove(String.valueOf(str(body, "credential")));
        if (key == null) {
            return fail(CREDENTIAL_INVALID, "credential is not valid");
        }
        String name = key.substring(key.indexOf(':') + 1);
        JsonObject account = new JsonObject();
        String auid = newId();
        account.addProperty("auid", auid);
        account.addProperty("accountId", nextAccountId++);
        account.addProperty("password", str(body, "password"));
        account.addProperty(key.startsWith("email:") ? "email" : "phone", name);
        account.addProperty("username", name);
        account.addProperty("displayName", name);
        accounts.put(auid, account);
        loginNames.put(name, auid);
        return ok(null);
    }

    private JsonObject resetPassword(JsonObject body) {
        String key = credentials.remove(String.valueOf(str(body, "credential")));
        if (key == null) {
            return fail(CREDENTIAL_INVALID, "credential is not valid");
        }
        String auid = loginNames.get(key.substring(key.indexOf(':') + 1));
        if (auid == null) {
            return fail(NO_ACCOUNT, "account does not exist");
        }
        accounts.get(auid).addProperty("password", str(body, "password"));
        return ok(null);
    }

    private JsonObject signedInAccount(String p, JsonObject body, String auid) {
        switch (p) {
            case "account/logout":
                accessTokens.values().removeIf(auid::equals);
                refreshTokens.remove(auid);
                return ok(null);
            case "account/update_password": {
                JsonObject account = accounts.get(auid);
                if (!String.valueOf(str(body, "password")).equals(str(account, "password"))) {
                    return fail(WRONG_PASSWORD, "wrong password");
                }
                account.addProperty("password", str(body, "newPassword"));
                return ok(null);
            }
            default:
                return ok(null);
        }
    }

    // ---------------------------------------------------------------- homes, floors, rooms, devices

    private JsonObject ownHome(String homeId, String auid) {
        JsonObject home = homeId == null ? null : homes.get(homeId);
        return home != null && auid.equals(str(home, "auid")) ? home : null;
    }

    private JsonObject ownFloor(String floorId, String auid) {
        JsonObject floor = floorId == null ? null : floors.get(floorId);
        return floor != null && ownHome(str(floor, "homeId"), auid) != null ? floor : null;
    }

    private JsonObject ownRoom(String roomId, String auid) {
        JsonObject room = roomId == null ? null : rooms.get(roomId);
        return room != null && ownFloor(str(room, "floorId"), auid) != null ? room : null;
    }

    /** A home with floorList, each floor with roomList. */
    private JsonObject homeTree(JsonObject home) {
        JsonObject copy = home.deepCopy();
        JsonArray floorList = new JsonArray();
        for (JsonObject floor : floorsOf(str(home, "homeId"))) {
            floorList.add(floorTree(floor));
        }
        copy.add("floorList", floorList);
        return copy;
    }

    private JsonObject floorTree(JsonObject floor) {
        JsonObject copy = floor.deepCopy();
        JsonArray roomList = new JsonArray();
        for (JsonObject room : roomsOf(str(floor, "floorId"))) {
            roomList.add(room.deepCopy());
        }
        copy.add("roomList", roomList);
        return copy;
    }

    private List<JsonObject> floorsOf(String homeId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject floor : floors.values()) {
            if (String.valueOf(homeId).equals(str(floor, "homeId"))) {
                list.add(floor);
            }
        }
        return list;
    }

    private List<JsonObject> roomsOf(String floorId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject room : rooms.values()) {
            if (String.valueOf(floorId).equals(str(room, "floorId"))) {
                list.add(room);
            }
        }
        return list;
    }

    private List<JsonObject> devicesOf(String roomId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject device : devices.values()) {
            if (String.valueOf(roomId).equals(str(device, "roomId"))) {
                list.add(device);
            }
        }
        return list;
    }

    /** A floor as DeviceFloorInfo: its rooms (DeviceRoomInfo) with devList (its gateways only, when asked) and the remotes of the IR blasters listed. */
    private JsonObject deviceFloor(JsonObject floor, boolean gatewaysOnly) {
        JsonObject result = new JsonObject();
        for (String key : new String[]{"floorId", "name", "image", "imageUrl"}) {
            result.add(key, floor.has(key) ? floor.get(key) : JsonNull.INSTANCE);
        }
        JsonArray list = new JsonArray();
        for (JsonObject room : roomsOf(str(floor, "floorId"))) {
            JsonObject deviceRoom = new JsonObject();
            for (String key : new String[]{"roomId", "name", "image", "imageUrl"}) {
                deviceRoom.add(key, room.has(key) ? room.get(key) : JsonNull.INSTANCE);
            }
            JsonArray devList = new JsonArray();
            JsonArray irDevList = new JsonArray();
            JsonArray irList = new JsonArray();
            for (JsonObject device : devicesOf(str(room, "roomId"))) {
                if (gatewaysOnly && !"gateway".equals(str(device, "kind"))) {
                    continue;
                }
                devList.add(device.deepCopy());
                // a listed IR blaster's remotes: the blaster with them (irDevList), and each of them (irList)
                JsonArray remotes = remotesOn(device);
                if (!remotes.isEmpty()) {
                    JsonObject blaster = device.deepCopy();
                    blaster.add("irControllerInfoList", remotes);
                    irDevList.add(blaster);
                    irList.addAll(remotes.deepCopy());
                }
            }
            deviceRoom.add("devList", devList);
            deviceRoom.add("irDevList", irDevList);
            deviceRoom.add("irList", irList);
            list.add(deviceRoom);
        }
        result.add("list", list);
        return result;
    }

    private JsonArray deviceFloorsOfHome(String homeId, boolean gatewaysOnly) {
        JsonArray list = new JsonArray();
        for (JsonObject floor : floorsOf(homeId)) {
            list.add(deviceFloor(floor, gatewaysOnly));
        }
        return list;
    }

    private void copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            if (from.has(key) && !from.get(key).isJsonNull()) {
                to.add(key, from.get(key));
            }
        }
    }

    private JsonObject addDevice(JsonObject body, String roomId, String kind, String model) {
        JsonObject device = new JsonObject();
        String uuid = str(body, "deviceUuid");
        JsonObject room = rooms.get(roomId);
        if ((uuid == null || uuid.isEmpty()) && !"gateway".equals(kind) && room != null && room.has("deviceUuid")) {
            uuid = str(room, "deviceUuid") + "-" + newId(); // a device behind a gateway is named after it, as Z-Wave nodes are
        }
        device.addProperty("deviceUuid", uuid != null && !uuid.isEmpty() ? uuid : newId());
        copy(body, device, "sn", "deviceName", "model", "modelName", "image", "imageUrl", "addInfor", "deviceId",
                "deviceType", "ptopUid", "swVersion", "channel", "nodeId");
        if (!device.has("model") && model != null) {
            device.addProperty("model", model);
        }
        if (!device.has("sn")) {
            // a device added by its own id (a camera's serial) keeps that id as its serial
            device.addProperty("sn", str(device, device.has("deviceId") ? "deviceId" : "deviceUuid"));
        }
        if (!device.has("deviceType")) {
            device.addProperty("deviceType", 0); // a plain device: no child devices, one switch
        }
        device.addProperty("roomId", roomId);
        device.addProperty("kind", kind);
        device.addProperty("online", "1");
        device.addProperty("hidden", 0);
        device.addProperty("pushable", "1");
        // the resources the gateway reports with the device, else those of its model, or none
        device.add("resList", body.has("resList") ? body.get("resList") : modelResources(device));
        devices.put(str(device, "deviceUuid"), device);
        if (device.has("nodeId") && gatewayInclude != null) {
            gatewayInclude.accept(device.deepCopy());
        }
        for (String topic : new String[]{"deviceList", "deviceControl"}) {
            tell(placeOf(device), topic, "add", inRoom(device, "devList", device.deepCopy()));
        }
        return device;
    }

    /** Removes the device, told on its home's deviceList and deviceControl (the uuids gone from its room). */
    private void removeDevice(String uuid) {
        JsonObject fields = placeOf(devices.remove(String.valueOf(uuid)));
        for (String topic : new String[]{"deviceList", "deviceControl"}) {
            tell(fields, topic, "delete", gson.toJsonTree(new String[]{uuid}));
        }
    }

    /**
     * The third-party devices of a model that the account's gateway finds on its network (Wise
     * players, VRV gateways, speakers): devices that are not rebuilt, one beside the gateway (or the
     * one at the given address); a device already added to a room is active.
     */
    private JsonArray foundBesideGateway(String gatewayUuid, String model, String modelName, String name, String address, String auid) {
        JsonArray list = new JsonArray();
        JsonObject gateway = ownGateway(gatewayUuid, auid);
        if (gateway == null) {
            return list;
        }
        String host = address != null && !address.isEmpty() ? address : model + "-" + str(gateway, "sn");
        String addInfor = "{\"host\":\"" + host + "\"}";
        boolean added = false;
        for (JsonObject device : devices.values()) {
            added |= addInfor.equals(str(device, "addInfor"));
        }
        JsonObject found = new JsonObject();
        found.addProperty("deviceName", (name == null ? model : name) + " " + host);
        found.addProperty("model", model);
        found.addProperty("modelName", modelName);
        found.addProperty("addInfor", addInfor);
        found.addProperty("online", true);
        found.addProperty("isActive", added);
        list.add(found);
        return list;
    }

    /** The account's gateway of that uuid, or null. */
    private JsonObject ownGateway(String uuid, String auid) {
        JsonObject gateway = devices.get(String.valueOf(uuid));
        return gateway != null && "gateway".equals(str(gateway, "kind")) && ownRoom(str(gateway, "roomId"), auid) != null
                ? gateway : null;
    }

    private JsonObject devmanagement(String p, JsonObject body, String auid) {
        String homeId = str(body, "homeId");
        switch (p) {
            case "get_home_list":
            case "get_home_detail_list":
            case "get_home_detail_with_bind_info_list": {
                JsonArray list = new JsonArray();
                for (JsonObject home : homes.values()) {
                    if (auid.equals(str(home, "auid"))) {
                        list.add(homeTree(home));
                    }
                }
                return ok(list);
            }
            case "create_home": {
                JsonObject home = new JsonObject();
                home.addProperty("homeId", newId());
                home.addProperty("auid", auid);
                copy(body, home, "name", "image", "imageUrl", "active");
                homes.put(str(home, "homeId"), home);
                return ok(homeTree(home));
            }
            case "update_home_info": {
                JsonObject home = ownHome(homeId, auid);
                if (home == null) {
                    return fail(NO_PLACE, "no such home");
                }
                copy(body, home, "name", "image", "imageUrl", "active");
                return ok(homeTree(home));
            }
            case "delete_home": {
                if (ownHome(homeId, auid) == null) {
                    return fail(NO_PLACE, "no such home");
                }
                if (!floorsOf(homeId).isEmpty()) {
                    return fail("4002", "home still holds floors");
                }
                homes.remove(homeId);
                return ok(null);
            }
            case "create_or_update_location_info":
            case "get_location_info": {
                JsonObject home = ownHome(str(body, "uniqueId"), auid);
                if (home == null) {
                    return fail(NO_PLACE, "no such home");
                }
                copy(body, home, "latitude", "longitude");
                JsonObject location = new JsonObject();
                copy(home, location, "latitude", "longitude");
                return ok(p.startsWith("get") ? location : null);
            }
            case "create_floor": {
                if (ownHome(homeId, auid) == null) {
                    return fail(NO_PLACE, "no such home");
                }
                JsonObject floor = new JsonObject();
                floor.addProperty("floorId", newId());
                floor.addProperty("homeId", homeId);
                copy(body, floor, "name", "image", "imageUrl", "active");
                floors.put(str(floor, "floorId"), floor);
                return ok(floorTree(floor));
            }
            case "update_floor_info": {
                JsonObject floor = ownFloor(str(body, "floorId"), auid);
                if (floor == null) {
                    return fail(NO_PLACE, "no such floor");
                }
                copy(body, floor, "name", "image", "imageUrl");
                return ok(null);
            }
            case "delete_floor": {
                if (ownFloor(str(body, "floorId"), auid) == null) {
                    return fail(NO_PLACE, "no such floor");
                }
                deleteFloor(str(body, "floorId"));
                return ok(null);
            }
            case "get_floor_by_home_id":
            case "get_room_gateway_rs_by_home_id":
            case "get_device_move_room_list_by_devuuid_homeid": {
                JsonArray list = new JsonArray();
                for (JsonObject floor : floorsOf(homeId)) {
                    if (ownHome(homeId, auid) != null) {
                        list.add(floorTree(floor));
                    }
                }
                return ok(list);
            }
            case "get_room_gateway_rs_by_floor_id": {
                JsonObject floor = ownFloor(str(body, "floorId"), auid);
                return floor == null ? fail(NO_PLACE, "no such floor") : ok(floorTree(floor));
            }
            case "get_room_gateway_relation": {
                JsonObject data = new JsonObject();
                data.addProperty("auid", auid);
                data.addProperty("homeId", homeId);
                JsonArray list = new JsonArray();
                for (JsonObject floor : floorsOf(homeId)) {
                    for (JsonObject room : roomsOf(str(floor, "floorId"))) {
                        JsonObject rs = new JsonObject();
                        rs.add("floorId", floor.get("floorId"));
                        copyAs(floor, rs, "name", "floorName");
                        copyAs(floor, rs, "image", "floorImage");
                        copyAs(floor, rs, "imageUrl", "floorImageUrl");
                        rs.add("roomId", room.get("roomId"));
                        copyAs(room, rs, "name", "roomName");
                        copyAs(room, rs, "image", "roomImage");
                        copyAs(room, rs, "imageUrl", "roomImageUrl");
                        copy(room, rs, "deviceUuid", "binded");
                        list.add(rs);
                    }
                }
                data.add("list", list);
                return ok(data);
            }
            case "create_room": {
                if (ownFloor(str(body, "floorId"), auid) == null) {
                    return fail(NO_PLACE, "no such floor");
                }
                JsonObject room = new JsonObject();
                room.addProperty("roomId", newId());
                copy(body, room, "floorId", "name", "image", "imageUrl", "active");
                room.addProperty("binded", 0);
                rooms.put(str(room, "roomId"), room);
                return ok(room.deepCopy());
            }
            case "update_room_info": {
                JsonObject room = ownRoom(str(body, "roomId"), auid);
                if (room == null) {
                    return fail(NO_PLACE, "no such room");
                }
                copy(body, room, "name", "image", "imageUrl", "floorId");
                return ok(null);
            }
            case "delete_room": {
                if (ownRoom(str(body, "roomId"), auid) == null) {
                    return fail(NO_PLACE, "no such room");
                }
                if (!devicesOf(str(body, "roomId")).isEmpty()) {
                    return fail(ROOM_NOT_EMPTY, "room still holds devices");
                }
                deleteRoom(str(body, "roomId"));
                return ok(null);
            }
            case "create_gateway_room_relation":
            case "inset_gateway_room_relation":
            case "update_gateway_room_relation":
            case "update_device_room_rs": {
                JsonObject room = ownRoom(str(body, "roomId"), auid);
                JsonObject device = devices.get(String.valueOf(str(body, "deviceUuid")));
                if (room == null) {
                    return fail(NO_PLACE, "no such room");
                }
                if (device != null) {
                    JsonObject was = changes(device, body, "roomId").isEmpty() ? null : placeOf(device);
                    device.addProperty("roomId", str(room, "roomId"));
                    tell(was, "deviceInfoUpdate", "roomId", inRoom(device, "devList", device.deepCopy()));
                    if ("gateway".equals(str(device, "kind"))) {
                        room.addProperty("deviceUuid", str(device, "deviceUuid"));
                        room.addProperty("binded", 1);
                    }
                }
                JsonArray list = new JsonArray();
                if (device != null) {
                    list.add(device.deepCopy());
                }
                return ok(p.equals("create_gateway_room_relation") ? list : null);
            }
            case "add_gateway": {
                JsonObject room = ownRoom(str(body, "roomId"), auid);
                if (room == null && str(body, "roomId") == null) {
                    // a gateway of the account set up before it had homes (an older client): in no room
                    JsonObject device = addDevice(body, null, "gateway", "gateway");
                    device.addProperty("auid", auid);
                    return ok(device.deepCopy());
                }
                if (room == null) {
                    return fail(NO_PLACE, "no such room");
                }
                for (JsonObject other : devices.values()) {
                    if (str(body, "sn") != null && str(body, "sn").equals(str(other, "sn"))) {
                        return fail(GATEWAY_TAKEN, "a gateway with this sn is added already");
                    }
                }
                JsonObject device = addDevice(body, str(room, "roomId"), "gateway", "gateway");
                room.addProperty("deviceUuid", str(device, "deviceUuid"));
                room.addProperty("binded", 1);
                return ok(device.deepCopy());
            }
            case "add_zwave_device":
            case "create_device_group_info":
            case "add_third_part_device":
            case "add_uncontrollable_device": {
                JsonObject room = ownRoom(str(body, "roomId"), auid);
                if (room == null) {
                    return fail(NO_PLACE, "no such room");
                }
                if (!body.has("deviceName") && body.has("name")) {
                    body.add("deviceName", body.get("name"));
                }
                JsonObject gateway = devices.get(String.valueOf(str(body, "deviceUuid")));
                if (p.equals("add_zwave_device") && gateway != null && "gateway".equals(str(gateway, "kind"))) {
                    // the gateway starts Z-Wave inclusion: the next node to join takes this name and room
                    JsonObject pending = new JsonObject();
                    copy(body, pending, "deviceName", "image", "roomId");
                    inclusions.put(str(gateway, "deviceUuid"), pending);
                    return ok(null);
                }
                if (p.equals("add_third_part_device")) {
                    body.remove("deviceUuid"); // the gateway the device is found through, not the device's own
                    // a Wise player's two zones and a VRV controller's two indoor units: each a child device (a channel)
                    if ("EXD_WISE_01".equals(str(body, "model")) || "EXD_ZHVRV_01".equals(str(body, "model"))) {
                        body.addProperty("deviceType", 1);
                        body.addProperty("channel", "2");
                        JsonObject parent = addDevice(body, str(room, "roomId"), "device", null);
                        for (int channel = 1; channel <= 2; channel++) {
                            JsonObject child = new JsonObject();
                            child.addProperty("deviceName", str(parent, "deviceName") + " " + channel);
                            child.addProperty("channel", String.valueOf(channel));
                            copy(parent, child, "model");
                            addDevice(child, str(room, "roomId"), "device", null).add("parentUuid", parent.get("deviceUuid"));
                        }
                        return ok(parent.deepCopy());
                    }
                }
                if (p.equals("add_zwave_device") && !body.has("deviceUuid") && room.has("deviceUuid")) {
                    // a Z-Wave node is named after the gateway that holds it: <gateway uuid>-<node id>
                    String node = body.has("nodeId") ? str(body, "nodeId") : String.valueOf(++nextNodeId);
                    body.addProperty("nodeId", node);
                    body.addProperty("deviceUuid", str(room, "deviceUuid") + "-" + node);
                }
                String kind = p.equals("create_device_group_info") ? "group" : "device";
                return ok(addDevice(body, str(room, "roomId"), kind, null).deepCopy());
            }
            case "check_gateway_add_status":
            case "check_add_device_status": {
                JsonObject pending = inclusions.remove(String.valueOf(str(body, "devUuid")));
                if (pending != null) {
                    // a plain Z-Wave node joins the including gateway, as when its button is pressed
                    pending.addProperty("model", "ZWAVE");
                    pending.addProperty("nodeId", String.valueOf(++nextNodeId));
                    pending.addProperty("deviceUuid", str(body, "devUuid") + "-" + str(pending, "nodeId"));
                    return ok(addDevice(pending, str(pending, "roomId"), "device", null).deepCopy());
                }
                JsonObject last = null;
                for (JsonObject device : devices.values()) {
                    if (ownRoom(str(device, "roomId"), auid) != null && !device.has("parentUuid")) {
                        last = device;
                    }
                }
                return ok(last == null ? null : last.deepCopy());
            }
            case "update_device_info": {
                JsonObject device = devices.get(String.valueOf(str(body, "deviceUuid")));
                if (device != null) {
                    for (String key : changes(device, body, "deviceName")) {
                        tell(placeOf(device), "deviceInfoUpdate", key, body.get(key));
                    }
                    copy(body, device, "deviceName", "image", "imageUrl");
                }
                return ok(null);
            }
            case "update_device_status_info": {
                JsonObject device = devices.get(String.valueOf(str(body, "deviceUuid")));
                if (device != null) {
                    for (String key : changes(device, body, "hidden")) {
                        tell(placeOf(device), "deviceInfoUpdate", key, body.get(key));
                    }
                    copy(body, device, "hidden");
                }
                return ok(null);
            }
            case "update_device_notification": {
                JsonObject device = devices.get(String.valueOf(str(body, "deviceUuid")));
                if (device != null) {
                    for (String key : changes(device, body, "pushable")) {
                        tell(placeOf(device), "deviceInfoUpdate", key, body.get(key));
                    }
                    copy(body, device, "pushable");
                }
                return ok(null);
            }
            case "request_node_online_status":
            case "check_request_node_online_status": {
                // the device's online state, as the cloud holds it
                JsonObject device = devices.get(String.valueOf(str(body, "deviceUuid")));
                if (device == null || ownRoom(str(device, "roomId"), auid) == null) {
                    return fail(NO_PLACE, "no such device");
                }
                JsonObject online = new JsonObject();
                online.addProperty("online", str(device, "online"));
                return ok(p.startsWith("check") ? online : null);
            }
            case "check_device_whether_in_system": {
                // a gateway of that serial number in the account's homes
                for (JsonObject device : devices.values()) {
                    if ("gateway".equals(str(device, "kind")) && String.valueOf(str(body, "sn")).equals(str(device, "sn"))
                            && ownRoom(str(device, "roomId"), auid) != null) {
                        return ok(null);
                    }
                }
                return fail(NO_PLACE, "no gateway with this sn");
            }
            case "remove_device":
            case "force_remove_node":
            case "manual_delete_zwave_device":
                removeDevice(str(body, "deviceUuid"));
                return ok(null);
            case "remove_uncontrollable_device":
                // all the home's devices of the model (a camera account's cameras)
                if (ownHome(homeId, auid) == null) {
                    return fail(NO_PLACE, "no such home");
                }
                devices.values().removeIf(d -> String.valueOf(str(body, "model")).equals(str(d, "model"))
                        && rooms.containsKey(str(d, "roomId"))
                        && homeId.equals(str(floors.get(str(rooms.get(str(d, "roomId")), "floorId")), "homeId")));
                return ok(null);
            case "get_devices_in_home":
            case "get_device_detail_in_home":
                return ok(ownHome(homeId, auid) == null ? new JsonArray() : deviceFloorsOfHome(homeId, false));
            case "get_device_detail_in_control_page": {
                // the control page leaves out the devices and remotes hidden from it
                JsonArray floorList = ownHome(homeId, auid) == null ? new JsonArray() : deviceFloorsOfHome(homeId, false);
                for (JsonElement floor : floorList) {
                    for (JsonElement room : floor.getAsJsonObject().getAsJsonArray("list")) {
                        room.getAsJsonObject().getAsJsonArray("devList").asList().removeIf(CloudStandIn::hiddenRemote);
                        room.getAsJsonObject().getAsJsonArray("irList").asList().removeIf(CloudStandIn::hiddenRemote);
                        for (JsonElement blaster : room.getAsJsonObject().getAsJsonArray("irDevList")) {
                            blaster.getAsJsonObject().getAsJsonArray("irControllerInfoList").asList().removeIf(CloudStandIn::hiddenRemote);
                        }
                    }
                }
                return ok(floorList);
            }
            case "get_all_gateway_info":
                return ok(ownHome(homeId, auid) == null ? new JsonArray() : deviceFloorsOfHome(homeId, true));
            case "get_devices_in_floor": {
                JsonObject floor = ownFloor(str(body, "floorId"), auid);
                return floor == null ? fail(NO_PLACE, "no such floor") : ok(deviceFloor(floor, false));
            }
            case "get_devices_in_gateway": {
                // the Z-Wave nodes of the home, which the gateway routes to
                JsonArray nodes = new JsonArray();
                for (JsonObject d : ownHome(homeId, auid) == null ? new ArrayList<JsonObject>() : devices.values()) {
                    JsonObject room = rooms.get(str(d, "roomId"));
                    if (d.has("nodeId") && room != null && homeId.equals(str(floors.get(str(room, "floorId")), "homeId"))) {
                        JsonObject node = d.deepCopy();
                        node.addProperty("sleepNode", "0");
                        nodes.add(node);
                    }
                }
                return ok(nodes);
            }
            case "set_priority_route":
            case "get_priority_route":
            case "check_get_priority_route_status": {
                // a node's priority route (routeSpeed, four routeNodes) is kept with it; at first it is direct
                JsonObject node = devices.get(String.valueOf(str(body, "destinationDeviceUuid")));
                if (node == null || !node.has("nodeId")) {
                    return fail(PARAM_ERROR, "no such node");
                }
                if (p.startsWith("set")) {
                    copy(body, node, "routeSpeed", "routeNodes");
                }
                JsonObject route = new JsonObject();
                route.addProperty("routeSpeed", node.has("routeSpeed") ? str(node, "routeSpeed") : "100");
                route.add("routeNodes", node.has("routeNodes") ? node.get("routeNodes") : gson.toJsonTree(new String[]{"0", "0", "0", "0"}));
                return ok(p.startsWith("check") ? route : null);
            }
            case "get_child_devices_by_device_info":
            case "get_uncontrollable_device_by_model": {
                // the home's devices of that model (or the device's children), in their floors and rooms
                JsonArray floors = ownHome(homeId, auid) == null ? new JsonArray() : deviceFloorsOfHome(homeId, false);
                for (JsonElement floor : floors) {
                    for (JsonElement room : floor.getAsJsonObject().getAsJsonArray("list")) {
                        JsonArray devList = new JsonArray();
                        for (JsonElement device : room.getAsJsonObject().getAsJsonArray("devList")) {
                            if (p.startsWith("get_child") ? String.valueOf(str(body, "deviceUuid")).equals(str(device.getAsJsonObject(), "parentUuid"))
                                    : String.valueOf(str(body, "model")).equals(str(device.getAsJsonObject(), "model"))) {
                                devList.add(device);
                            }
                        }
                        room.getAsJsonObject().add("devList", devList);
                    }
                }
                return ok(floors);
            }
            case "scan_wise_device":
            case "check_third_part_device": {
                // the room's gateway looks for the devices on its network
                return ownGateway(str(body, "deviceUuid"), auid) == null ? fail(NO_PLACE, "no such gateway") : ok(null);
            }
            case "check_scan_wise_device_list_status":
                return ok(foundBesideGateway(str(body, "deviceUuid"), "EXD_WISE_01", "WISE", "Wise", null, auid));
            case "get_check_third_part_device_list_status":
                return ok(foundBesideGateway(str(body, "deviceUuid"), str(body, "model"), str(body, "model"),
                        str(body, "deviceName"), str(body, "ipAddress"), auid));
            case "update_uncontrollable_device":
                // a camera's new code, kept in its addInfor
                for (JsonElement form : body.has("formList") ? body.getAsJsonArray("formList") : new JsonArray()) {
                    JsonObject device = devices.get(String.valueOf(str(form.getAsJsonObject(), "deviceUuid")));
                    if (device != null && ownRoom(str(device, "roomId"), auid) != null) {
                        copy(form.getAsJsonObject(), device, "addInfor");
                    }
                }
                return ok(null);
            case "batch_remove_uncontrollable_device":
                for (JsonElement form : body.has("formList") ? body.getAsJsonArray("formList") : new JsonArray()) {
                    removeDevice(str(form.getAsJsonObject(), "deviceUuid"));
                }
                return ok(null);
            case "get_gateway_wifi_network_connection_info":
            case "check_gateway_wifi_network_connection_info": {
                // the cloud asks the gateway for its network; the check hands on what it reports
                JsonObject gateway = devices.get(String.valueOf(str(body, "devUuid")));
                JsonObject network = gatewayNetwork == null ? null : gatewayNetwork.get();
                // a gateway on neither cable nor Wi-Fi can't be reached
                if (gateway == null || ownRoom(str(gateway, "roomId"), auid) == null || network == null
                        || !network.get("ethSta").getAsBoolean() && !network.get("wifiSta").getAsBoolean()) {
                    return fail(NO_PLACE, "no such gateway online");
                }
                return ok(p.startsWith("check_") ? network : null);
            }
            case "get_all_gateway_in_account": {
                // Gateways of the account that are in no home of it yet
                JsonArray devList = new JsonArray();
                for (JsonObject device : devices.values()) {
                    if (auid.equals(str(device, "auid")) && str(device, "roomId") == null) {
                        devList.add(device.deepCopy());
                    }
                }
                JsonObject data = new JsonObject();
                data.add("devList", devList);
                return ok(data);
            }
            case "send_device_control_command": {
                // the gateway carries the command out; its new state is reported to the home's clients
                JsonObject device = deviceOfRes(str(body, "serviceId"), auid);
                if (device == null) {
                    return fail(NO_PLACE, "no such device");
                }
                JsonObject values = new JsonObject();
                for (JsonElement e : body.has("property") ? body.getAsJsonArray("property") : new JsonArray()) {
                    values.addProperty(str(e.getAsJsonObject(), "proName"), str(e.getAsJsonObject(), "value"));
                }
                return control(device, str(body, "serviceId"), values, auid)
                        ? ok(null) : fail(NO_PLACE, "the gateway has no such node");
            }
            case "get_all_res_by_uuid": {
                JsonObject device = devices.get(String.valueOf(str(body, "devUuid") != null
                        ? str(body, "devUuid") : str(body, "deviceUuid")));
                return ok(device == null ? null : device.deepCopy());
            }
            case "get_all_cameras_in_home": {
                // the home's cameras (models FT101 and EZCAM), grouped by model
                Map<String, JsonArray> byModel = new LinkedHashMap<>();
                for (JsonObject floor : ownHome(homeId, auid) == null ? new ArrayList<JsonObject>() : floorsOf(homeId)) {
                    for (JsonObject room : roomsOf(str(floor, "floorId"))) {
                        for (JsonObject device : devicesOf(str(room, "roomId"))) {
                            String model = String.valueOf(str(device, "model"));
                            if (!model.equals("FT101") && !model.equals("EZCAM")) {
                                continue;
                            }
                            JsonObject item = new JsonObject();
                            copy(device, item, "deviceUuid", "deviceName", "ptopUid");
                            copyAs(floor, item, "name", "floorName");
                            copyAs(room, item, "name", "roomName");
                            byModel.computeIfAbsent(model, m -> new JsonArray()).add(item);
                        }
                    }
                }
                JsonArray list = new JsonArray();
                for (Map.Entry<String, JsonArray> e : byModel.entrySet()) {
                    JsonObject group = new JsonObject();
                    group.addProperty("deviceModel", e.getKey());
                    group.add("data", e.getValue());
                    list.add(group);
                }
                return ok(list);
            }
            case "get_monitor_page_detail_info": {
                // the monitor page: each floor of the home with its rooms and the temperature and humidity that
                // their sensors read last (no history kept here)
                JsonArray list = new JsonArray();
                for (JsonObject floor : ownHome(homeId, auid) == null ? new ArrayList<JsonObject>() : floorsOf(homeId)) {
                    JsonObject f = new JsonObject();
                    copy(floor, f, "floorId", "name");
                    JsonArray roomList = new JsonArray();
                    for (JsonObject room : roomsOf(str(floor, "floorId"))) {
                        JsonObject r = new JsonObject();
                        copy(room, r, "roomId", "name");
                        for (JsonObject device : devicesOf(str(room, "roomId"))) {
                            for (JsonElement res : device.has("resList") ? device.getAsJsonArray("resList") : new JsonArray()) {
                                for (JsonElement st : res.getAsJsonObject().has("resStatusList")
                                        ? res.getAsJsonObject().getAsJsonArray("resStatusList") : new JsonArray()) {
                                    String name = String.valueOf(str(st.getAsJsonObject(), "resTypeProName"));
                                    if (name.equals("temperature") || name.equals("humidity")) {
                                        r.add(name, st.getAsJsonObject().get("resValue"));
                                    }
                                }
                            }
                        }
                        roomList.add(r);
                    }
                    f.add("list", roomList);
                    list.add(f);
                }
                return ok(list);
            }
            case "get_monitor_page_config_info": {
                // the monitor tab's rows (MONITOR_ROWS) that the home's devices give, by proId
                JsonObject config = emptyConfig();
                config.addProperty("uniqueId", homeId);
                List<JsonObject> homeDevices = new ArrayList<>();
                for (JsonObject floor : ownHome(homeId, auid) == null ? new ArrayList<JsonObject>() : floorsOf(homeId)) {
                    for (JsonObject room : roomsOf(str(floor, "floorId"))) {
                        homeDevices.addAll(devicesOf(str(room, "roomId")));
                    }
                }
                for (int proId = 6; proId <= 15; proId++) {
                    final int row = proId;
                    if (homeDevices.stream().anyMatch(d -> monitorRow(d, row))) {
                        JsonObject item = configRow(proId, null, null);
                        item.addProperty("proName", MONITOR_ROW_NAMES[proId - 6]);
                        config.getAsJsonArray("configList").add(item);
                    }
                }
                return ok(config);
            }
            case "get_monitor_page_device_list_info": {
                // a monitor row's devices in the room: the room's floor (DeviceFloorInfo) holding that room alone
                JsonObject room = ownRoom(str(body, "roomId"), auid);
                if (room == null || !body.has("proId")) {
                    return fail(NO_PLACE, "no such room");
                }
                JsonObject floor = deviceFloor(floors.get(str(room, "floorId")), false);
                JsonArray roomList = new JsonArray();
                for (JsonElement r : floor.getAsJsonArray("list")) {
                    if (str(room, "roomId").equals(str(r.getAsJsonObject(), "roomId"))) {
                        JsonArray devList = new JsonArray();
                        for (JsonElement d : r.getAsJsonObject().getAsJsonArray("devList")) {
                            if (monitorRow(d.getAsJsonObject(), body.get("proId").getAsInt())) {
                                devList.add(d);
                            }
                        }
                        r.getAsJsonObject().add("devList", devList);
                        roomList.add(r);
                    }
                }
                floor.add("list", roomList);
                return ok(floor);
            }
            case "get_device_detail_info_by_device_info":
            case "get_client_bind_status":
                return ok(new JsonObject());
            case "get_add_device_group_config_detail": {
                // the kinds of device group that can be made: 1 a light group (model DG001)
                JsonObject config = emptyConfig();
                JsonObject row = configRow(1, null, null);
                row.addProperty("proName", "DG001");
                config.getAsJsonArray("configList").add(row);
                return ok(config);
            }
            case "get_device_group_action_device_config": {
                // the home's devices that can join the group, each with enables [1] when a member
                JsonObject group = devices.get(String.valueOf(str(body, "deviceGroupId")));
                if (group == null || ownRoom(str(group, "roomId"), auid) == null) {
                    return fail(NO_PLACE, "no such device group");
                }
                JsonArray members = group.has("members") ? group.getAsJsonArray("members") : new JsonArray();
                JsonArray floorList = ownHome(homeId, auid) == null ? new JsonArray() : deviceFloorsOfHome(homeId, false);
                for (JsonElement floor : floorList) {
                    for (JsonElement room : floor.getAsJsonObject().getAsJsonArray("list")) {
                        JsonArray devList = new JsonArray();
                        for (JsonElement device : room.getAsJsonObject().getAsJsonArray("devList")) {
                            if ("device".equals(str(device.getAsJsonObject(), "kind"))) {
                                JsonArray enables = new JsonArray();
                                enables.add(members.contains(device.getAsJsonObject().get("deviceUuid")) ? 1 : 0);
                                device.getAsJsonObject().add("enables", enables);
                                devList.add(device);
                            }
                        }
                        room.getAsJsonObject().add("devList", devList);
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("homeId", homeId);
                data.addProperty("deviceGroupId", str(group, "deviceUuid"));
                copy(group, data, "model");
                copyAs(group, data, "deviceName", "name");
                data.add("devices", floorList);
                return ok(data);
            }
            case "set_device_group_info": {
                JsonObject group = devices.get(String.valueOf(str(body, "deviceGroupId")));
                if (group == null || ownRoom(str(group, "roomId"), auid) == null) {
                    return fail(NO_PLACE, "no such device group");
                }
                JsonArray members = new JsonArray();
                for (JsonElement device : body.has("devices") ? body.getAsJsonArray("devices") : new JsonArray()) {
                    members.add(device.getAsJsonObject().get("deviceUuid"));
                }
                group.add("members", members);
                group.add("resList", sharedResources(group));
                return ok(null);
            }
            case "get_add_all_device_config_detail": {
                // what can be added: 1 a gateway, 3 a Z-Wave device (through a gateway of the home), 7 a camera of a
                // camera account, 8 a Wise player, 9 a Zhonghong VRV controller, 10 an SBK speaker, 11 a Hope player,
                // 12 a Sonos speaker (each found by a gateway of the home), 13 a Tuya device (through a Tuya account)
                JsonObject config = emptyConfig();
                for (int proId : new int[]{1, 3, 7, 8, 9, 10, 11, 12, 13}) {
                    config.getAsJsonArray("configList").add(configRow(proId, null, null));
                }
                return ok(config);
            }
            case "get_device_deputy_control_config_detail":
            case "get_child_deputy_control_config_detail": {
                JsonObject device = devices.get(String.valueOf(str(body, "devUuid")));
                if (device == null || ownRoom(str(device, "roomId"), auid) == null) {
                    return fail(NO_PLACE, "no such device");
                }
                return ok(deputyConfig(p.startsWith("get_child"), device));
            }
            case "get_device_config_detail":
            case "get_device_setting_config_detail":
            case "get_device_about_config_detail": {
                JsonObject device = devices.get(String.valueOf(str(body, "devUuid")));
                if (device == null || ownRoom(str(device, "roomId"), auid) == null) {
                    return fail(NO_PLACE, "no such device");
                }
                return ok(deviceConfig(p, device));
            }
            case "get_menu_detail_config_by_home_id":
                // the main menu's items by proId: devices, scenes, IQ, remotes, history, settings, tutorials
                return ok(settingsConfig(homeId, "", "", "", "", "", "", ""));
            case "get_gateway_administration_ui_detial_config":
                // a gateway's settings by proId: Wi-Fi, Z-Wave, firmware update, share data, version,
                // reset system, reset device, network test
                return ok(settingsConfig(str(body, "devUuid"), "", "", "", "", "", "", "", ""));
            case "get_home_menu_settings_ui_detail_config":
                // the settings list by proId: account, gateways, units, language, date, PIN, notices, about, homes;
                // 5 to 7 are left out: this version of the app opens nothing for them
                JsonObject settings = settingsConfig(homeId, "", "", "", "", "", "", "", "", "");
                for (int proId = 7; proId >= 5; proId--) settings.getAsJsonArray("configList").remove(proId - 1);
                return ok(settings);
            case "get_settings_home_management_ui_detail_config":
                // a home's settings by proId: 1 floors and rooms, 2 location
                return ok(settingsConfig(homeId, "", ""));
            case "get_menu_settings_unit_detail_config": {
                // the home's units: temperature, length, weight
                JsonObject config = settingsConfig(homeId, "°C", "m", "kg");
                String[] names = {"temperatureUnit", "lengthUnit", "weightUnit"};
                for (int i = 0; i < names.length; i++) {
                    config.getAsJsonArray("configList").get(i).getAsJsonObject().addProperty("proName", names[i]);
                }
                return ok(config);
            }
            case "get_account_ui_detail_config": {
                // rows by proId: 1 name (and avatar link), 2 e-mail, 3 phone, 4 id, 5 country, 6 time zone,
                // 7 change password, 8 sign out
                JsonObject account = accounts.get(auid);
                JsonObject config = settingsConfig(auid, str(account, "displayName"), str(account, "email"),
                        str(account, "phone"), account.get("accountId").getAsString(), "", "", "", "");
                JsonObject link = new JsonObject();
                link.addProperty("url", "");
                config.getAsJsonArray("configList").get(0).getAsJsonObject().getAsJsonObject("configValue")
                        .add("linkDetail", link);
                return ok(config);
            }
            default:
                if (p.contains("config")) {
                    return ok(emptyConfig());
                }
                return ok(null);
        }
    }

    /**
     * The rows the app shows for a device: on its details page (1 name, 2 floor, 3 room, 7 online,
     * 8 control, 10 settings, 11 about, 12 child devices when it has them), its settings page (2 rename, 4 change room, 18 failure
     * reminder, the model's own rows of MODEL_SETTINGS, 21 check online, 20 remove) and its about
     * page (1 name, 5 serial number, 4 software version).
     */
    private JsonObject deviceConfig(String p, JsonObject device) {
        JsonObject room = rooms.get(str(device, "roomId"));
        JsonObject floor = floors.get(str(room, "floorId"));
        JsonObject config = emptyConfig();
        config.addProperty("uniqueId", str(device, "deviceUuid"));
        config.addProperty("type", str(device, "model"));
        JsonArray list = config.getAsJsonArray("configList");
        if (p.equals("get_device_config_detail")) {
            list.add(configRow(1, str(device, "deviceName"), null));
            list.add(configRow(2, str(floor, "name"), null));
            list.add(configRow(3, str(room, "name"), null));
            if ("1".equals(str(device, "online"))) {
                list.add(configRow(7, null, "1"));
            }
            list.add(configRow(8, null, null));
            if (!"gateway".equals(str(device, "kind"))) {
                // the scenes and IQs that hold the device
                String uuid = str(device, "deviceUuid"), homeId = str(floor, "homeId");
                list.add(configRow(9, null, String.valueOf(holding(scenes, homeId, uuid, "list").size()
                        + holding(iqs, homeId, uuid, "triggerList", "conditionList", "actionList").size())));
            }
            list.add(configRow(10, null, null));
            list.add(configRow(11, null, null));
            if (devices.values().stream().anyMatch(d -> str(device, "deviceUuid").equals(str(d, "parentUuid")))) {
                list.add(configRow(12, null, null));
            }
        } else if (p.equals("get_device_setting_config_detail")) {
            list.add(configRow(2, null, null));
            list.add(configRow(4, null, null));
            if (!"gateway".equals(str(device, "kind"))) {
                list.add(configRow(18, null, str(device, "pushable")));
                String[] extra = MODEL_SETTINGS.get(String.valueOf(str(device, "model")));
                for (int i = 0; extra != null && i < extra.length; i += 2) {
                    JsonObject row = configRow(Integer.parseInt(extra[i]), null, null);
                    row.getAsJsonObject("configValue").getAsJsonObject("statusValue").addProperty("value", extra[i + 1]);
                    list.add(row);
                }
                list.add(configRow(21, null, null));
                list.add(configRow(20, null, null));
            }
        } else {
            list.add(configRow(1, str(device, "deviceName"), null));
            list.add(configRow(5, null, str(device, "sn")));
            list.add(configRow(4, null, str(device, "swVersion")));
        }
        return config;
    }

    /**
     * A wall switch's secondary control (part 20): a row per switch of its "depsw01" resource (proId 1
     * switch1, 2 switch2) holding what the switch does now; or the choices for a switch (part 21):
     * 1 undefined, 2 on-off, 3 deputyControl.
     */
    private JsonObject deputyConfig(boolean choices, JsonObject device) {
        JsonObject config = emptyConfig();
        config.addProperty("partId", choices ? 21 : 20);
        config.addProperty("uniqueId", str(device, "deviceUuid"));
        config.addProperty("type", str(device, "model"));
        JsonArray list = config.getAsJsonArray("configList");
        if (choices) {
            String[] modes = {"undefined", "on-off", "deputyControl"};
            for (int i = 0; i < modes.length; i++) {
                JsonObject row = configRow(i + 1, null, modes[i]);
                row.addProperty("proName", modes[i]);
                list.add(row);
            }
            return config;
        }
        for (JsonElement r : device.getAsJsonArray("resList")) {
            if (!"depsw01".equals(str(r.getAsJsonObject(), "resTypeId")) || !r.getAsJsonObject().has("resStatusList")) {
                continue;
            }
            for (JsonElement st : r.getAsJsonObject().getAsJsonArray("resStatusList")) {
                String name = String.valueOf(str(st.getAsJsonObject(), "resTypeProName"));
                if (name.matches("switch[12]")) {
                    JsonObject row = configRow(name.charAt(6) - '0', null, str(st.getAsJsonObject(), "resValue"));
                    row.addProperty("proName", name);
                    list.add(row);
                }
            }
        }
        return config;
    }

    /**
     * The resources a model's devices have: resource type, then its properties with their first values.
     * Each one's resId is <deviceUuid>_<n><resource type>, n counting the resources of that type.
     */
    private static final Map<String, String[]> MODEL_RESOURCES = new LinkedHashMap<>();

    static {
        MODEL_RESOURCES.put("FT098", new String[]{"binsw01:status=false"});                          // LED bulb
        MODEL_RESOURCES.put("FT153", new String[]{"binsw01:status=false", "depsw01:switch1=undefined"}); // wall switch
        MODEL_RESOURCES.put("FT100", new String[]{"pir01:status=false,sensitivity=3", "temperature01:recalibrate=0",
                "hum01:recalibrate=0", "lum01:recalibrate=0"});                                        // multi-sensor
        MODEL_RESOURCES.put("FT163", new String[]{"siren01:playStatus=false,music=0,volume=0",
                "multisiren01:music=5,volume=3"});                                                     // siren doorbell, one button
    }

    private static JsonArray modelResources(JsonObject device) {
        JsonArray list = new JsonArray();
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String spec : MODEL_RESOURCES.getOrDefault(String.valueOf(str(device, "model")), new String[0])) {
            String type = spec.substring(0, spec.indexOf(':'));
            counts.merge(type, 1, Integer::sum);
            JsonObject res = new JsonObject();
            res.addProperty("resId", str(device, "deviceUuid") + "_" + counts.get(type) + type);
            res.addProperty("resTypeId", type);
            JsonArray statuses = new JsonArray();
            for (String pair : spec.substring(spec.indexOf(':') + 1).split(",")) {
                JsonObject status = new JsonObject();
                status.addProperty("resTypeProName", pair.substring(0, pair.indexOf('=')));
                status.addProperty("resValue", pair.substring(pair.indexOf('=') + 1));
                status.addProperty("active", 1);
                statuses.add(status);
            }
            res.add("resStatusList", statuses);
            list.add(res);
        }
        return list;
    }

    /**
     * The monitor tab's rows (the app's ConfigConstant MONITOR_PAGE_*_UI ids) by the resources that give them (a
     * plug's switch by its model too): status rows 6 unlocked, 7 open, 8 motion, 9 plugs; readings 10 UV,
     * 11 air quality; charts 12 humidity, 13 temperature, 14 energy, 15 motions.
     */
    private static final Map<String, int[]> MONITOR_ROWS = new LinkedHashMap<>();
    private static final String[] MONITOR_ROW_NAMES = {"Unlocked", "Open", "Motion", "Plug", "UV",
            "Air quality", "Humidity", "Temperature", "Energy", "Motions"};

    static {
        MONITOR_ROWS.put("dLock01", new int[]{6});
        MONITOR_ROWS.put("magnet01", new int[]{7});
        MONITOR_ROWS.put("pir01", new int[]{8, 15});
        MONITOR_ROWS.put("FT096 binsw01", new int[]{9});
        MONITOR_ROWS.put("uv01", new int[]{10});
        MONITOR_ROWS.put("pm2501", new int[]{11});
        MONITOR_ROWS.put("tvoc01", new int[]{11});
        MONITOR_ROWS.put("hum01", new int[]{12});
        MONITOR_ROWS.put("temperature01", new int[]{13});
        MONITOR_ROWS.put("enmeter01", new int[]{14});
        MONITOR_ROWS.put("prmeter01", new int[]{14});
    }

    /** Whether the device gives the monitor row (proId). */
    private static boolean monitorRow(JsonObject device, int proId) {
        for (JsonElement r : device.has("resList") ? device.getAsJsonArray("resList") : new JsonArray()) {
            String type = str(r.getAsJsonObject(), "resTypeId");
            int[] rows = MONITOR_ROWS.getOrDefault(type, MONITOR_ROWS.get(str(device, "model") + " " + type));
            for (int row : rows == null ? new int[0] : rows) {
                if (row == proId) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Extra setting rows by model: proId, then its value (13 customize buttons: the control type). */
    private static final Map<String, String[]> MODEL_SETTINGS = new LinkedHashMap<>();

    static {
        MODEL_SETTINGS.put("FT100", new String[]{"8", "1"});                        // multi-sensor: calibration
        MODEL_SETTINGS.put("FT153", new String[]{"13", "1", "23", "1"});            // wall switch: buttons, secondary
        MODEL_SETTINGS.put("FT130", new String[]{"13", "0"});                       // wall mote: buttons
        MODEL_SETTINGS.put("FT163", new String[]{"14", "1", "16", "1", "15", "1"}); // siren doorbell: sounds, buttons
    }

    private static JsonObject configRow(int proId, String title, String status) {
        JsonObject row = new JsonObject();
        row.addProperty("proId", proId);
        row.addProperty("active", 1);
        JsonObject value = new JsonObject();
        if (title != null) {
            value.addProperty("title", title);
        }
        JsonObject statusValue = new JsonObject();
        statusValue.addProperty("status", status == null ? "" : status);
        statusValue.addProperty("value", status == null ? "" : status);
        value.add("statusValue", statusValue);
        row.add("configValue", value);
        return row;
    }

    private void copyAs(JsonObject from, JsonObject to, String key, String as) {
        if (from.has(key)) {
            to.add(as, from.get(key));
        }
    }

    private JsonObject emptyConfig() {
        JsonObject config = new JsonObject();
        config.addProperty("partId", 0);
        config.addProperty("uniqueId", "");
        config.addProperty("type", "");
        config.add("configList", new JsonArray());
        config.addProperty("active", 1);
        return config;
    }

    private void deleteFloor(String floorId) {
        for (JsonObject room : roomsOf(floorId)) {
            deleteRoom(str(room, "roomId"));
        }
        floors.remove(floorId);
    }

    private void deleteRoom(String roomId) {
        for (JsonObject device : devicesOf(roomId)) {
            devices.remove(str(device, "deviceUuid"));
        }
        rooms.remove(roomId);
    }

    /** The account's device that holds the resource, or null. */
    private JsonObject deviceOfRes(String resId, String auid) {
        for (JsonObject device : devices.values()) {
            if (ownRoom(str(device, "roomId"), auid) == null || !device.has("resList")) {
                continue;
            }
            for (JsonElement r : device.getAsJsonArray("resList")) {
                if (String.valueOf(resId).equals(str(r.getAsJsonObject(), "resId"))) {
                    return device;
                }
            }
        }
        return null;
    }

    /**
     * A device group's resources: those that all its members have (the n-th of a type, in the first member's
     * order), named <group uuid>_<n><type>, each with its members' resources (memberResIds).
     */
    private JsonArray sharedResources(JsonObject group) {
        JsonArray list = new JsonArray();
        List<JsonObject> members = new ArrayList<>();
        for (JsonElement uuid : group.getAsJsonArray("members")) {
            if (devices.containsKey(uuid.getAsString())) {
                members.add(devices.get(uuid.getAsString()));
            }
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonElement r : members.isEmpty() ? new JsonArray() : members.get(0).getAsJsonArray("resList")) {
            String type = str(r.getAsJsonObject(), "resTypeId");
            int n = counts.merge(type, 1, Integer::sum);
            JsonArray memberResIds = new JsonArray();
            for (JsonObject member : members) {
                int left = n;
                for (JsonElement m : member.getAsJsonArray("resList")) {
                    if (type.equals(str(m.getAsJsonObject(), "resTypeId")) && --left == 0) {
                        memberResIds.add(m.getAsJsonObject().get("resId"));
                    }
                }
            }
            if (memberResIds.size() == members.size()) {
                JsonObject res = r.getAsJsonObject().deepCopy();
                res.addProperty("resId", str(group, "deviceUuid") + "_" + n + type);
                res.add("memberResIds", memberResIds);
                list.add(res);
            }
        }
        return list;
    }

    /**
     * Carries a command (proName: value) to a device's resource: a Z-Wave node's goes to the gateway that holds
     * it, a device group's to each member's resource; then the new state is kept and reported. False when the
     * gateway has no such node.
     */
    private boolean control(JsonObject device, String resId, JsonObject values, String auid) {
        if (device.has("nodeId") && gatewayControl != null && !gatewayControl.test(resId, values)) {
            return false;
        }
        for (JsonElement r : device.getAsJsonArray("resList")) {
            JsonObject res = r.getAsJsonObject();
            if (!String.valueOf(resId).equals(str(res, "resId")) || !res.has("memberResIds")) {
                continue;
            }
            for (JsonElement id : res.getAsJsonArray("memberResIds")) {
                JsonObject member = deviceOfRes(id.getAsString(), auid);
                if (member != null && !control(member, id.getAsString(), values, auid)) {
                    return false;
                }
            }
        }
        for (Map.Entry<String, JsonElement> e : values.entrySet()) {
            setState(device, resId, e.getKey(), e.getValue().getAsString(), auid);
        }
        return true;
    }

    /** Writes a property of a device's resource and reports it on the home's deviceStatusUpdate topic. */
    private void setState(JsonObject device, String resId, String proName, String value, String auid) {
        for (JsonElement r : device.getAsJsonArray("resList")) {
            JsonObject res = r.getAsJsonObject();
            if (!String.valueOf(resId).equals(str(res, "resId"))) {
                continue;
            }
            if (!res.has("resStatusList")) {
                res.add("resStatusList", new JsonArray());
            }
            JsonObject status = null;
            for (JsonElement st : res.getAsJsonArray("resStatusList")) {
                if (String.valueOf(proName).equals(str(st.getAsJsonObject(), "resTypeProName"))) {
                    status = st.getAsJsonObject();
                }
            }
            if (status == null) {
                status = new JsonObject();
                status.addProperty("resTypeProName", proName);
                res.getAsJsonArray("resStatusList").add(status);
            }
            status.addProperty("resValue", value);
            status.addProperty("active", 1);
            JsonObject room = rooms.get(str(device, "roomId"));
            JsonObject floor = floors.get(str(room, "floorId"));
            JsonObject message = new JsonObject();
            message.addProperty("action", "res/update");
            message.addProperty("topic", "deviceStatusUpdate");
            message.add("floorId", floor.get("floorId"));
            message.add("roomId", room.get("roomId"));
            message.add("deviceUuid", device.get("deviceUuid"));
            message.addProperty("resId", resId);
            message.add("content", status.deepCopy());
            publish(auid + "/" + str(floor, "homeId") + "/deviceStatusUpdate", message);
        }
    }

    private MqttClient mqtt;

    /**
     * Publishes a message to the app's MQTT broker (tcp://127.0.0.1:<fenrorel.mqtt.port>, default
     * 1883), the one client/register names; without a broker the message is dropped.
     */
    private void publish(String topic, JsonObject message) {
        String broker = "tcp://127.0.0.1:" + Integer.getInteger("fenrorel.mqtt.port", 1883);
        try {
            if (mqtt == null || !mqtt.isConnected() || !broker.equals(mqtt.getServerURI())) {
                if (mqtt != null) {
                    mqtt.close(true);
                }
                mqtt = new MqttClient(broker, "cloud-stand-in-" + newId(), new MemoryPersistence());
                mqtt.connect();
            }
            mqtt.publish(topic, new MqttMessage(message.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (MqttException e) {
            System.out.println("cloud stand-in: no MQTT broker at " + broker + ": " + e.getMessage());
            mqtt = null;
        }
    }

    /**
     * Tells a change to the account that holds the home, on <auid>/<homeId>/<topic>, as the app's MQTT controllers
     * read it: the fields (homeId among them), topic, action and content (a hidden flag also as "hidden").
     */
    private void tell(JsonObject fields, String topic, String action, JsonElement content) {
        JsonObject home = fields == null ? null : homes.get(String.valueOf(str(fields, "homeId")));
        if (home == null || content == null) {
            return;
        }
        JsonObject message = fields.deepCopy();
        message.addProperty("topic", topic);
        message.addProperty("action", action);
        message.add("content", content);
        if (action.equals("hidden")) {
            message.add("hidden", content);
        }
        publish(str(home, "auid") + "/" + str(home, "homeId") + "/" + topic, message);
    }

    /** A message's fields: the item's homeId and the pairs (name, value) given; null without the item. */
    private static JsonObject about(JsonObject item, String... pairs) {
        if (item == null) {
            return null;
        }
        JsonObject fields = new JsonObject();
        fields.add("homeId", item.get("homeId"));
        for (int i = 0; i < pairs.length; i += 2) {
            fields.addProperty(pairs[i], pairs[i + 1]);
        }
        return fields;
    }

    /** The fields of a message about the device (or a remote's IR blaster): its home, floorId, roomId, deviceUuid, the pairs given. */
    private JsonObject placeOf(JsonObject device, String... pairs) {
        JsonObject room = device == null ? null : rooms.get(String.valueOf(str(device, "roomId")));
        JsonObject fields = about(room == null ? null : floors.get(str(room, "floorId")), pairs);
        if (fields != null) {
            copy(room, fields, "floorId", "roomId");
            copy(device, fields, "deviceUuid");
        }
        return fields;
    }

    /** The device's floor and room as DeviceFloorInfo, the room's list (devList or irDevList) holding the item alone. */
    private JsonObject inRoom(JsonObject device, String list, JsonObject item) {
        JsonObject room = rooms.get(String.valueOf(str(device, "roomId")));
        if (room == null) {
            return null;
        }
        JsonObject floor = new JsonObject(), deviceRoom = new JsonObject();
        copy(floors.get(str(room, "floorId")), floor, "floorId", "name", "image", "imageUrl");
        copy(room, deviceRoom, "roomId", "name", "image", "imageUrl");
        for (String key : new String[]{"devList", "irDevList", "irList"}) {
            deviceRoom.add(key, new JsonArray());
        }
        deviceRoom.getAsJsonArray(list).add(item);
        floor.add("list", new JsonArray());
        floor.getAsJsonArray("list").add(deviceRoom);
        return floor;
    }

    /** A scene or IQ group as the app lists it (AllSceneInfoInGroup, IqGroupInfo), holding the item alone or nothing. */
    private static JsonObject groupWith(JsonObject group, JsonObject item) {
        if (group == null) {
            return null;
        }
        JsonObject copy = group.deepCopy();
        copy.add("list", new JsonArray());
        if (item != null) {
            copy.getAsJsonArray("list").add(item);
        }
        return copy;
    }

    /** The keys whose value the body sets anew in the item. */
    private static List<String> changes(JsonObject item, JsonObject body, String... keys) {
        List<String> changed = new ArrayList<>();
        for (String key : keys) {
            if (body.has(key) && !body.get(key).isJsonNull() && !str(body, key).equals(str(item, key))) {
                changed.add(key);
            }
        }
        return changed;
    }

    // ---------------------------------------------------------------- scenes

    private List<JsonObject> inHome(Map<String, JsonObject> map, String homeId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : map.values()) {
            if (String.valueOf(homeId).equals(str(o, "homeId"))) {
                list.add(o);
            }
        }
        return list;
    }

    private JsonArray scenesIn(String field, String value) {
        JsonArray list = new JsonArray();
        for (JsonObject scene : scenes.values()) {
            if (String.valueOf(value).equals(str(scene, field))) {
                JsonObject copy = scene.deepCopy();
                copy.remove("list");
                list.add(copy);
            }
        }
        return list;
    }

    /** Tells the scene's home of the new scene: its group's list gets it, and the control page's unless it is hidden. */
    private void sceneAdded(JsonObject scene) {
        JsonObject item = scene.deepCopy();
        item.remove("list");
        JsonObject listed = groupWith(sceneGroups.get(String.valueOf(str(scene, "sceneGroupId"))), item);
        tell(about(scene), "sceneList", "add", listed);
        if (intOrZero(scene, "hidden") == 0) {
            tell(about(scene), "sceneControl", "add", listed);
        }
    }

    /** Tells the scene's home what the body changes of it (of name, hidden, sceneGroupId) on sceneInfoUpdate, the scene found in its group. */
    private void sceneChanged(JsonObject scene, JsonObject body, String... keys) {
        for (String key : changes(scene, body, keys)) {
            tell(about(scene, "uniqueId", str(scene, "sceneGroupId"), "sceneId", str(scene, "sceneId")), "sceneInfoUpdate", key, body.get(key));
        }
    }

    private JsonObject scene(String p, JsonObject body, String auid) {
        String homeId = str(body, "homeId");
        String sceneId = str(body, "sceneId");
        String groupId = str(body, "sceneGroupId");
        if (homeId != null && !homeId.isEmpty() && ownHome(homeId, auid) == null) {
            return fail(NO_PLACE, "no such home");
        }
        switch (p) {
            case "create_scene_group": {
                JsonObject group = new JsonObject();
                group.addProperty("sceneGroupId", newId());
                copy(body, group, "homeId", "name", "image", "active");
                sceneGroups.put(str(group, "sceneGroupId"), group);
                tell(about(group), "sceneGroupList", "add", groupWith(group, null));
                return ok(group.deepCopy());
            }
            case "update_scene_group_info": {
                JsonObject group = sceneGroups.get(String.valueOf(groupId));
                if (group != null) {
                    for (String key : changes(group, body, "name")) {
                        tell(about(group, "uniqueId", groupId), "sceneGroupList", "update/name", body.get(key));
                    }
                    copy(body, group, "name", "image");
                }
                return ok(null);
            }
            case "delete_scene_group":
                if (scenesIn("sceneGroupId", groupId).size() > 0) {
                    return fail("5300", "the group still holds scenes");
                }
                tell(about(sceneGroups.remove(String.valueOf(groupId))), "sceneGroupList", "delete", new JsonPrimitive(String.valueOf(groupId)));
                return ok(null);
            case "get_all_scene_group_in_home": {
                JsonArray list = new JsonArray();
                for (JsonObject group : inHome(sceneGroups, homeId)) {
                    list.add(group.deepCopy());
                }
                return ok(list);
            }
            case "get_all_scene_in_home": {
                JsonArray list = new JsonArray();
                for (JsonObject group : inHome(sceneGroups, homeId)) {
                    JsonObject copy = group.deepCopy();
                    copy.add("list", scenesIn("sceneGroupId", str(group, "sceneGroupId")));
                    list.add(copy);
                }
                return ok(list);
            }
            case "get_scenes_by_groupid":
                return ok(scenesIn("sceneGroupId", groupId));
            case "get_scene_and_group_info_by_groupid": {
                JsonObject group = sceneGroups.get(String.valueOf(groupId));
                if (group == null) {
                    return fail(NO_PLACE, "no such scene group");
                }
                JsonObject copy = group.deepCopy();
                copy.add("list", scenesIn("sceneGroupId", groupId));
                return ok(copy);
            }
            case "get_display_scene_info_list": {
                JsonArray list = new JsonArray();
                for (JsonElement e : scenesIn("homeId", homeId)) {
                    JsonElement hidden = e.getAsJsonObject().get("hidden");
                    if (hidden == null || hidden.isJsonNull() || hidden.getAsInt() == 0) {
                        list.add(e);
                    }
                }
                return ok(list);
            }
            case "create_scene":
            case "copy_scene": {
                JsonObject scene = new JsonObject();
                JsonObject from = p.equals("copy_scene") ? scenes.get(String.valueOf(sceneId)) : null;
                if (from != null) {
                    scene = from.deepCopy();
                }
                scene.addProperty("sceneId", newId());
                copy(body, scene, "homeId", "sceneGroupId", "name", "image", "type", "active");
                if (!scene.has("homeId") && from == null && groupId != null && sceneGroups.containsKey(groupId)) {
                    scene.add("homeId", sceneGroups.get(groupId).get("homeId"));
                }
                if (!scene.has("status")) {
                    scene.addProperty("status", 0);
                }
                if (!scene.has("hidden")) {
                    scene.addProperty("hidden", 0);
                }
                if (!scene.has("localization")) {
                    scene.addProperty("localization", 0);
                }
                if (!scene.has("list")) {
                    scene.add("list", new JsonArray());
                }
                scenes.put(str(scene, "sceneId"), scene);
                sceneAdded(scene);
                JsonObject copy = scene.deepCopy();
                copy.remove("list");
                return ok(copy);
            }
            case "update_scene":
            case "update_scene_and_group_rs": {
                JsonObject scene = scenes.get(String.valueOf(sceneId));
                if (scene != null) {
                    sceneChanged(scene, body, "name", "hidden", "sceneGroupId");
                    copy(body, scene, "name", "image", "sceneGroupId", "hidden");
                }
                return ok(null);
            }
            case "update_scene_detail": {
                JsonObject scene = scenes.get(String.valueOf(sceneId));
                if (scene == null) {
                    return fail(NO_PLACE, "no such scene");
                }
                sceneChanged(scene, body, "name");
                copy(body, scene, "name", "image", "status", "type", "list", "localization", "localizationGuid");
                return ok(null);
            }
            case "set_scene_display_on_control_page": {
                JsonObject scene = scenes.get(String.valueOf(sceneId));
                if (scene != null) {
                    sceneChanged(scene, body, "hidden");
                    copy(body, scene, "hidden");
                }
                return ok(null);
            }
            case "get_scene_detail":
            case "get_scene_info_by_sceneid": {
                JsonObject scene = scenes.get(String.valueOf(sceneId));
                if (scene == null) {
                    return fail(NO_PLACE, "no such scene");
                }
                JsonObject copy = scene.deepCopy();
                if (p.equals("get_scene_info_by_sceneid")) {
                    copy.remove("list");
                }
                addItemInfo(copy, "list");
                return ok(copy);
            }
            case "run_scene": {
                JsonObject scene = scenes.get(String.valueOf(sceneId));
                if (scene == null) {
                    return fail(NO_PLACE, "no such scene");
                }
                // each device action of the scene: actionObjectId is the resource, actionContent its new
                // state as the resource's status list ([{"resTypeProName","resValue","active"}]), carried
                // to the device as a device command is
                for (JsonElement d : scene.has("list") ? scene.getAsJsonArray("list") : new JsonArray()) {
                    JsonObject sd = d.getAsJsonObject();
                    if (intOrZero(sd, "operationType") != 0) {
                        continue; // an IR key, a delay or an alert is not carried out here
                    }
                    for (JsonElement a : sd.has("list") ? sd.getAsJsonArray("list") : new JsonArray()) {
                        JsonObject action = a.getAsJsonObject();
                        String resId = str(action, "actionObjectId");
                        JsonObject device = deviceOfRes(resId, auid);
                        JsonObject values = new JsonObject();
                        for (JsonElement st : JsonParser.parseString(String.valueOf(str(action, "actionContent"))).getAsJsonArray()) {
                            values.addProperty(str(st.getAsJsonObject(), "resTypeProName"), str(st.getAsJsonObject(), "resValue"));
                        }
                        if (device != null) {
                            control(device, resId, values, auid);
                        }
                    }
                }
                return ok(null);
            }
            case "delete_scene": {
                JsonObject gone = scenes.remove(String.valueOf(sceneId));
                for (String topic : new String[]{"sceneList", "sceneControl"}) {
                    tell(gone == null ? null : about(gone, "uniqueId", str(gone, "sceneGroupId")), topic, "delete", new JsonPrimitive(String.valueOf(sceneId)));
                }
                return ok(null);
            }
            case "get_device_action_config":
                return ok(actionConfig(homeId, 2));
            case "get_scene_settings_config_detail": {
                // rows by proId: 1 name, 2 group, 3 icon, 4 hidden, 5 copy, 6 delete
                JsonObject scene = scenes.get(String.valueOf(sceneId));
                if (scene == null) {
                    return fail(NO_PLACE, "no such scene");
                }
                JsonObject group = sceneGroups.get(String.valueOf(str(scene, "sceneGroupId")));
                return ok(settingsConfig(sceneId, str(scene, "name"), group == null ? "" : str(group, "name"),
                        "", str(scene, "hidden"), "", ""));
            }
            default:
                if (p.contains("config")) {
                    return ok(emptyConfig());
                }
                return ok(null);
        }
    }

    /**
     * The models whose devices an editor tab has a row for (0 trigger, 1 condition, 2 action): sensors are
     * triggers; sensors, switches and lights conditions; switches, lights, thermostats, doorbells, players,
     * curtains and shutters actions.
     */
    private static final String SENSORS = " FT101 FT100 FT172 FT122 FT112 TPD32OC TPD32MO TPD32 TPD33 TPD161 TPD07 ";
    private static final String SWITCHES = " FT096 FT139 EXD_TUYA_CZ EXD_TUYA_CZMT EXD_TUYA_CZMTMT FT151 FT150 TPD16 FT132 FT153"
            + " FT014 FT145 FT057 FT116 FT140 FT147 FT149 FT156 FT179 FT157 FT154 FT152 FT180 FT155 SD_776_12 FT138 FT181"
            + " TPD16MT FT151MT FT153MT FT156MT FT157MT FT154MT FT152MT FT180MT FT155MT SD_776_12MT FT138MT FT181MT FT116MT"
            + " FT132MT FT140MT TPD16MTMT ";
    private static final String LIGHTS = " FT098 DG001 FT121 FT169 FT111 TPD17 FT070 ";
    private static final String[] TAB_MODELS = {SENSORS, SENSORS + SWITCHES + LIGHTS, SWITCHES + LIGHTS + " FT050 TPD08 TPD08MT"
            + " TPD08MTMT EXD_ZHVRV_01 EXD_ZHVRV_01MT FT163 FT165 EXD_WISE_01 EXD_AISPEAKER_01 EXD_SONOS_01 EXD_HOPE_01"
            + " EXD_WISE_01MT FT143 FT190 FT141 "};

    /**
     * ActionListDetailInfo of an editor tab (0 trigger, 1 condition, 2 action): the home's devices that the tab
     * has rows for ("device"), on the action tab the home's IR remotes ("ir", when it has any), and time, or
     * delay and alert ("other").
     */
    private JsonObject actionConfig(String homeId, int tab) {
        JsonArray deviceFloors = homeDeviceFloors(homeId, d -> TAB_MODELS[tab].contains(" " + str(d, "model") + " "));
        JsonArray list = new JsonArray();
        list.add(configSection("device", "deviceInfoInFloorList", deviceFloors));
        JsonArray irFloors = tab == 2 ? irBlasterFloors(homeId, true) : new JsonArray();
        boolean remotes = false;
        for (JsonElement floor : irFloors) {
            for (JsonElement room : floor.getAsJsonObject().getAsJsonArray("list")) {
                remotes |= room.getAsJsonObject().getAsJsonArray("irList").size() > 0;
            }
        }
        if (remotes) {
            list.add(configSection("ir", "deviceInfoInFloorList", irFloors));
        }
        JsonArray others = new JsonArray();
        for (String model : tab == 2 ? new String[]{"delay", "alert"} : new String[]{"time"}) {
            JsonObject data = new JsonObject();
            data.addProperty("uniqueId", model);
            data.addProperty("model", model);
            JsonObject other = new JsonObject();
            other.addProperty("subTitle", model);
            other.add("data", data);
            others.add(other);
        }
        list.add(configSection("other", "additionalInfoList", others));
        JsonObject config = new JsonObject();
        config.add("actionDetailInfoList", list);
        return config;
    }

    private static JsonObject configSection(String title, String key, JsonArray items) {
        JsonObject data = new JsonObject();
        data.add(key, items);
        JsonObject section = new JsonObject();
        section.addProperty("title", title);
        section.add("data", data);
        return section;
    }

    /**
     * Gives each item of a scene's or IQ's lists its info, from what is held: a device item (operationType 0)
     * the device of its uniqueId (DeviceUI), an IR item (5) the remote of its uniqueId (IRUIDTO); each with
     * its floor and room.
     */
    private void addItemInfo(JsonObject detail, String... lists) {
        for (String list : lists) {
            for (JsonElement e : detail.has(list) ? detail.getAsJsonArray(list) : new JsonArray()) {
                JsonObject item = e.getAsJsonObject();
                int type = intOrZero(item, "operationType");
                JsonObject remote = type == 5 ? irControllers.get(String.valueOf(str(item, "uniqueId"))) : null;
                JsonObject device = devices.get(String.valueOf(type == 0 ? str(item, "uniqueId")
                        : remote == null ? null : str(remote, "devUUId")));
                JsonObject room = device == null ? null : rooms.get(str(device, "roomId"));
                JsonObject floor = room == null ? null : floors.get(str(room, "floorId"));
                if (floor == null || (type != 0 && remote == null)) {
                    continue;
                }
                JsonObject info = new JsonObject();
                copy(device, info, "deviceUuid", "deviceName");
                if (remote == null) {
                    copy(device, info, "model", "channel", "image", "imageUrl");
                } else {
                    copyAs(device, info, "model", "devModel");
                    copy(remote, info, "resId", "name", "imageUrl");
                    JsonObject widgets = remote.getAsJsonObject("widgetInfo");
                    if (widgets.has("scene")) {
                        info.add("widgetUrl", widgets.getAsJsonObject("scene").get("widgetUrl"));
                    }
                }
                copy(floor, info, "floorId");
                copyAs(floor, info, "name", "floorName");
                copy(room, info, "roomId");
                copyAs(room, info, "name", "roomName");
                item.add("info", info);
            }
        }
    }

    /** The home's scenes or IQs (without their lists) that hold an item of the device in one of their lists. */
    private JsonArray holding(Map<String, JsonObject> map, String homeId, String deviceUuid, String... lists) {
        JsonArray holders = new JsonArray();
        for (JsonObject o : inHome(map, homeId)) {
            boolean holds = false;
            for (String list : lists) {
                for (JsonElement item : o.has(list) ? o.getAsJsonArray(list) : new JsonArray()) {
                    holds |= String.valueOf(deviceUuid).equals(str(item.getAsJsonObject(), "uniqueId"));
                }
            }
            if (holds) {
                JsonObject copy = o.deepCopy();
                for (String list : lists) {
                    copy.remove(list);
                }
                holders.add(copy);
            }
        }
        return holders;
    }

    // ---------------------------------------------------------------- IQs (automations) and alarm

    private JsonArray iqsIn(String groupId) {
        JsonArray list = new JsonArray();
        for (JsonObject iq : iqs.values()) {
            if (String.valueOf(groupId).equals(str(iq, "iqGroupId"))) {
                JsonObject copy = iq.deepCopy();
                copy.remove("actionList");
                copy.remove("triggerList");
                copy.remove("conditionList");
                list.add(copy);
            }
        }
        return list;
    }

    /** Tells the IQ's home what the body changes of it (name, status, group) on automationInfoUpdate, the IQ found in its group. */
    private void iqChanged(JsonObject iq, JsonObject body) {
        for (String key : changes(iq, body, "name", "status", "iqGroupId")) {
            tell(about(iq, "uniqueId", str(iq, "iqGroupId"), "iqId", str(iq, "iqId")), "automationInfoUpdate", key, body.get(key));
        }
    }

    private JsonObject iq(String p, JsonObject body, String auid) {
        String homeId = str(body, "homeId");
        String iqId = str(body, "iqId");
        String groupId = str(body, "iqGroupId");
        if (homeId != null && !homeId.isEmpty() && ownHome(homeId, auid) == null) {
            return fail(NO_PLACE, "no such home");
        }
        switch (p) {
            case "create_iq_group": {
                JsonObject group = new JsonObject();
                group.addProperty("iqGroupId", newId());
                copy(body, group, "homeId", "name", "image", "active");
                iqGroups.put(str(group, "iqGroupId"), group);
                tell(about(group), "automationGroupList", "add", groupWith(group, null));
                if (iqId != null && iqs.containsKey(iqId)) {
                    JsonObject moved = new JsonObject();
                    moved.add("iqGroupId", group.get("iqGroupId"));
                    iqChanged(iqs.get(iqId), moved);
                    iqs.get(iqId).addProperty("iqGroupId", str(group, "iqGroupId"));
                }
                JsonObject copy = group.deepCopy();
                copy.add("list", iqsIn(str(group, "iqGroupId")));
                return ok(copy);
            }
            case "update_iq_group": {
                JsonObject group = iqGroups.get(String.valueOf(groupId));
                if (group != null) {
                    for (String key : changes(group, body, "name")) {
                        tell(about(group, "uniqueId", groupId), "automationGroupList", "update/name", body.get(key));
                    }
                    copy(body, group, "name", "image");
                }
                return ok(null);
            }
            case "delete_iq_group":
                if (iqsIn(groupId).size() > 0) {
                    return fail("5800", "the group still holds automations");
                }
                tell(about(iqGroups.remove(String.valueOf(groupId))), "automationGroupList", "delete", new JsonPrimitive(String.valueOf(groupId)));
                return ok(null);
            case "get_all_iq_group_info_in_home":
            case "get_all_iq_group_in_home": {
                JsonArray list = new JsonArray();
                for (JsonObject group : inHome(iqGroups, homeId)) {
                    JsonObject copy = group.deepCopy();
                    copy.add("list", iqsIn(str(group, "iqGroupId")));
                    list.add(copy);
                }
                return ok(list);
            }
            case "create_iq_info": {
                JsonObject iq = body.deepCopy();
                iq.remove("auid");
                iq.addProperty("iqId", newId());
                if (!iq.has("status")) {
                    iq.addProperty("status", 1); // a new automation is on
                }
                if (!iq.has("homeId") && groupId != null && iqGroups.containsKey(groupId)) {
                    iq.add("homeId", iqGroups.get(groupId).get("homeId"));
                }
                iqs.put(str(iq, "iqId"), iq);
                JsonObject item = iq.deepCopy();
                for (String list : new String[]{"actionList", "triggerList", "conditionList"}) {
                    item.remove(list);
                }
                tell(about(iq), "automationList", "add", groupWith(iqGroups.get(String.valueOf(groupId)), item));
                return ok(iq.deepCopy());
            }
            case "update_iq_info":
            case "change_iq_status":
            case "update_iq_and_iq_group_rs":
            case "create_or_update_iq_detail_info": {
                JsonObject iq = iqs.get(String.valueOf(iqId));
                if (iq == null) {
                    return fail(NO_PLACE, "no such IQ");
                }
                iqChanged(iq, body);
                for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
                    if (!entry.getKey().equals("auid") && !entry.getValue().isJsonNull()) {
                        iq.add(entry.getKey(), entry.getValue());
                    }
                }
                return ok(null);
            }
            case "get_iq_detail_info": {
                JsonObject iq = iqs.get(String.valueOf(iqId));
                if (iq == null) {
                    return fail(NO_PLACE, "no such IQ");
                }
                JsonObject copy = iq.deepCopy();
                for (String list : new String[]{"actionList", "triggerList", "conditionList"}) {
                    if (!copy.has(list)) {
                        copy.add(list, new JsonArray());
                    }
                }
                if (!copy.has("localization")) {
                    copy.addProperty("localization", 0);
                }
                addItemInfo(copy, "actionList", "triggerList", "conditionList");
                return ok(copy);
            }
            case "delete_iq": {
                JsonObject gone = iqs.remove(String.valueOf(iqId));
                tell(gone == null ? null : about(gone, "uniqueId", str(gone, "iqGroupId")), "automationList", "delete", new JsonPrimitive(String.valueOf(iqId)));
                return ok(null);
            }
            case "copy_to_scene": {
                // a new scene in the given scene group with the IQ's actions
                JsonObject iq = iqs.get(String.valueOf(iqId));
                if (iq == null) {
                    return fail(NO_PLACE, "no such IQ");
                }
                JsonObject scene = new JsonObject();
                scene.addProperty("sceneId", newId());
                copy(body, scene, "homeId", "sceneGroupId", "name", "image");
                scene.addProperty("type", 0);
                scene.addProperty("status", 0);
                scene.addProperty("hidden", 0);
                scene.addProperty("localization", 0);
                scene.add("list", iq.has("actionList") ? iq.get("actionList").deepCopy() : new JsonArray());
                scenes.put(str(scene, "sceneId"), scene);
                sceneAdded(scene);
                return ok(null);
            }
            case "get_iq_and_scene_list_by_device": {
                JsonObject data = new JsonObject();
                data.add("iqList", holding(iqs, homeId, str(body, "deviceUuid"), "triggerList", "conditionList", "actionList"));
                data.add("sceneList", holding(scenes, homeId, str(body, "deviceUuid"), "list"));
                return ok(data);
            }
            case "get_security_status_in_home":
                return ok(securityOf(homeId).deepCopy());
            case "open_security":
            case "close_security": {
                JsonObject status = securityOf(homeId);
                if (p.equals("open_security") && status.get("status").getAsInt() == 1) {
                    return fail("5803", "security is armed already");
                }
                status.addProperty("status", p.equals("open_security") ? 1 : 0);
                copy(body, status, "type");
                notice(auid, "2", p.equals("open_security") ? "Alarm armed" : "Alarm disarmed",
                        "The alarm of your home was " + (p.equals("open_security") ? "armed." : "disarmed."));
                return ok(null);
            }
            case "get_all_security_info_in_home": {
                JsonObject info = new JsonObject();
                info.addProperty("homeId", homeId);
                info.add("status", securityOf(homeId).get("status"));
                return ok(info);
            }
            case "get_all_bypass_devices_by_iq_info": {
                // the home's door and motion sensors for the arm mode asked (type 1 away, 2 stay), each with
                // enable 0 when update_bypass_devices bypassed it in that mode, else 1
                JsonArray bypassedNow = bypassed.getOrDefault(homeId + "/" + str(body, "type"), new JsonArray());
                JsonArray list = new JsonArray();
                for (JsonObject floor : homeId == null ? new ArrayList<JsonObject>() : floorsOf(homeId)) {
                    for (JsonObject room : roomsOf(str(floor, "floorId"))) {
                        for (JsonObject device : devicesOf(str(room, "roomId"))) {
                            if (!monitorRow(device, 7) && !monitorRow(device, 8)) {
                                continue;
                            }
                            JsonObject item = new JsonObject();
                            copy(device, item, "deviceUuid", "deviceName", "model");
                            copyAs(floor, item, "name", "floorName");
                            copyAs(room, item, "name", "roomName");
                            item.addProperty("enable", bypassedNow.contains(device.get("deviceUuid")) ? 0 : 1);
                            list.add(item);
                        }
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("homeId", homeId);
                data.add("type", body.get("type"));
                data.add("deviceList", list);
                return ok(data);
            }
            case "update_bypass_devices": {
                // the arm mode's (type) bypassed devices: those of the list with enable 0
                JsonArray set = new JsonArray();
                for (JsonElement d : body.has("deviceList") ? body.getAsJsonArray("deviceList") : new JsonArray()) {
                    if ("0".equals(str(d.getAsJsonObject(), "enable"))) {
                        set.add(d.getAsJsonObject().get("deviceUuid"));
                    }
                }
                bypassed.put(homeId + "/" + str(body, "type"), set);
                return ok(null);
            }
            case "get_iq_trigger_device_config":
            case "get_iq_condition_device_config":
            case "get_iq_action_device_config":
                return ok(actionConfig(homeId, p.contains("trigger") ? 0 : p.contains("condition") ? 1 : 2));
            case "get_custom_control_info":
                return ok(new JsonArray());
            case "get_custom_control_total_info_by_device": {
                // a wall switch's or mote's buttons, one per channel, as set by set_custom_control_info
                JsonObject device = devices.get(String.valueOf(str(body, "deviceUuid")));
                if (device == null || ownRoom(str(device, "roomId"), auid) == null) {
                    return fail(NO_PLACE, "no such device");
                }
                int channels = device.has("channel") ? Integer.parseInt(str(device, "channel")) : 1;
                JsonObject data = new JsonObject();
                data.addProperty("homeId", str(body, "homeId"));
                data.addProperty("deviceUuid", str(device, "deviceUuid"));
                data.addProperty("channelSize", channels);
                JsonArray moteInfos = new JsonArray();
                for (int channel = 1; channel <= channels; channel++) {
                    JsonObject set = device.has("buttons") && device.getAsJsonObject("buttons").has(String.valueOf(channel))
                            ? device.getAsJsonObject("buttons").getAsJsonObject(String.valueOf(channel)) : null;
                    JsonObject mote = set != null ? set.deepCopy() : new JsonObject();
                    mote.addProperty("channel", channel);
                    mote.addProperty("deviceUuid", str(device, "deviceUuid"));
                    // a button is set when its saved control names a device or a scene
                    mote.addProperty("isSet", buttonTargets(set, "devices").size() + buttonTargets(set, "scenes").size() > 0 ? 1 : 0);
                    mote.addProperty("controlType", set != null && set.has("control")
                            ? set.getAsJsonObject("control").get("controlType").getAsInt() : 0);
                    moteInfos.add(mote);
                }
                data.add("moteInfos", moteInfos);
                data.add("controls", buttonControls(str(body, "homeId"), device, channels));
                return ok(data);
            }
            case "set_custom_control_info": {
                JsonObject device = devices.get(String.valueOf(str(body, "deviceUuid")));
                if (device == null || ownRoom(str(device, "roomId"), auid) == null) {
                    return fail(NO_PLACE, "no such device");
                }
                if (!device.has("buttons")) {
                    device.add("buttons", new JsonObject());
                }
                for (JsonElement mote : body.has("motes") ? body.getAsJsonArray("motes") : new JsonArray()) {
                    device.getAsJsonObject("buttons").add(str(mote.getAsJsonObject(), "channel"), mote.deepCopy());
                }
                return ok(null);
            }
            case "get_iq_settings_config_detail": {
                // rows by proId: 1 name, 2 group, 3 on/off, 4 copy to scene, 5 delete
                JsonObject iq = iqs.get(String.valueOf(iqId));
                if (iq == null) {
                    return fail(NO_PLACE, "no such IQ");
                }
                JsonObject group = iqGroups.get(String.valueOf(str(iq, "iqGroupId")));
                String status = str(iq, "status");
                return ok(settingsConfig(iqId, str(iq, "name"), group == null ? "" : str(group, "name"),
                        status == null ? "1" : status, "", ""));
            }
            default:
                if (p.contains("config")) {
                    return ok(emptyConfig());
                }
                return ok(null);
        }
    }

    /**
     * What a wall switch's or mote's buttons can control (MoteControlInfo): type 0 the home's
     * devices by floor and room (not gateways, groups or the switch itself), type 1 its scenes;
     * each with enables, one flag per channel, set where that button's saved control names it.
     */
    private JsonArray buttonControls(String homeId, JsonObject mote, int channels) {
        JsonObject buttons = mote.has("buttons") ? mote.getAsJsonObject("buttons") : new JsonObject();
        JsonArray floorList = deviceFloorsOfHome(homeId, false);
        for (JsonElement floor : floorList) {
            for (JsonElement room : floor.getAsJsonObject().getAsJsonArray("list")) {
                JsonArray devList = new JsonArray();
                for (JsonElement d : room.getAsJsonObject().getAsJsonArray("devList")) {
                    JsonObject device = d.getAsJsonObject();
                    if ("device".equals(str(device, "kind")) && !str(device, "deviceUuid").equals(str(mote, "deviceUuid"))) {
                        device.add("enables", channelFlags(buttons, channels, "devices", "deviceUuid", str(device, "deviceUuid")));
                        JsonArray views = new JsonArray();
                        for (int channel = 1; channel <= channels; channel++) {
                            views.add(1);
                        }
                        device.add("views", views);
                        devList.add(device);
                    }
                }
                room.getAsJsonObject().add("devList", devList);
            }
        }
        JsonArray sceneList = new JsonArray();
        for (JsonObject scene : scenes.values()) {
            if (String.valueOf(homeId).equals(str(scene, "homeId"))) {
                JsonObject item = new JsonObject();
                copy(scene, item, "sceneId", "sceneGroupId", "name", "status", "hidden");
                item.addProperty("image", scene.has("image") ? str(scene, "image") : "0");
                item.add("enables", channelFlags(buttons, channels, "scenes", "sceneId", str(scene, "sceneId")));
                sceneList.add(item);
            }
        }
        JsonObject devicesControl = new JsonObject();
        devicesControl.addProperty("controlType", 0);
        devicesControl.add("devices", floorList);
        JsonObject scenesControl = new JsonObject();
        scenesControl.addProperty("controlType", 1);
        scenesControl.add("scenes", sceneList);
        JsonArray controls = new JsonArray();
        controls.add(devicesControl);
        controls.add(scenesControl);
        return controls;
    }

    /** One flag per channel: 1 where that button's saved control lists the id under key. */
    private JsonArray channelFlags(JsonObject buttons, int channels, String list, String key, String id) {
        JsonArray flags = new JsonArray();
        for (int channel = 1; channel <= channels; channel++) {
            int flag = 0;
            for (JsonObject target : buttonTargets(buttons.has(String.valueOf(channel))
                    ? buttons.getAsJsonObject(String.valueOf(channel)) : null, list)) {
                if (id.equals(str(target, key)) && (!target.has("enable") || target.get("enable").getAsInt() == 1)) {
                    flag = 1;
                }
            }
            flags.add(flag);
        }
        return flags;
    }

    /** The devices or scenes a saved button (MoteInfoForm) controls. */
    private static List<JsonObject> buttonTargets(JsonObject button, String list) {
        List<JsonObject> targets = new ArrayList<>();
        if (button != null && button.has("control") && button.getAsJsonObject("control").has(list)
                && button.getAsJsonObject("control").get(list).isJsonArray()) {
            for (JsonElement e : button.getAsJsonObject("control").getAsJsonArray(list)) {
                targets.add(e.getAsJsonObject());
            }
        }
        return targets;
    }

    /** AllConfigInfoInPart of a settings screen: row i has proId i + 1 and the given status. */
    private JsonObject settingsConfig(String uniqueId, String... statuses) {
        JsonObject config = emptyConfig();
        config.addProperty("uniqueId", uniqueId);
        for (int i = 0; i < statuses.length; i++) {
            JsonObject statusValue = new JsonObject();
            statusValue.addProperty("status", statuses[i]);
            JsonObject value = new JsonObject();
            value.add("statusValue", statusValue);
            JsonObject row = new JsonObject();
            row.addProperty("proId", i + 1);
            row.addProperty("uniqueId", uniqueId);
            row.add("configValue", value);
            row.addProperty("active", 1);
            config.getAsJsonArray("configList").add(row);
        }
        return config;
    }

    // ---------------------------------------------------------------- IR remotes

    // the IR remote templates (widgetId, name, the folder of their pages under www/IRWidget); the preview of
    // each, <widgetId>.png, and the IR library (library.json: the remote types, the brands of each type, the
    // code numbers of each brand with the keys of each) are in IR_FOLDER
    private static final String[][] IR_TEMPLATES = {{"tv", "TV", "TVRemote"}, {"ac", "Air conditioner", "AC"},
            {"custom", "Custom", "generic"}};
    private static final String IR_FOLDER = "stubs/cloud/ir";

    /** A template's preview picture, as ir/get_widget_list_by_resid names it. */
    private void irPreview(HttpExchange exchange, String widgetId) throws IOException {
        for (String[] template : IR_TEMPLATES) {
            if (template[0].equals(widgetId)) {
                byte[] png = Files.readAllBytes(Paths.get(IR_FOLDER, widgetId + ".png"));
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, png.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(png);
                }
                return;
            }
        }
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }

    /** The IR library's brand of a remote type (devId, brandId), or null. */
    private static JsonObject irBrand(JsonObject library, JsonObject body) {
        for (JsonElement brand : library.getAsJsonArray("brands")) {
            if (String.valueOf(str(body, "devId")).equals(str(brand.getAsJsonObject(), "deviceId"))
                    && String.valueOf(str(body, "brandId")).equals(str(brand.getAsJsonObject(), "brandId"))) {
                return brand.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * IR remotes on the home's IR blasters (devices with an "irblaster" resource): templates, create,
     * list, learn a key (the blaster takes the code at once) and send a learnt key; a remote's settings,
     * its name, hidden flag (from the control page) and delete; a remote set up from
     * the IR library (type, brand, code number), whose test the blaster sends through the gateway that
     * holds it; null for the IR paths answered plainly.
     */
    private JsonObject ir(String p, JsonObject body, String auid, String host) {
        String homeId = str(body, "homeId");
        JsonObject controller = irControllers.get(String.valueOf(str(body, "resId")));
        if (controller != null && !auid.equals(str(controller, "auid"))) {
            controller = null;
        }
        switch (p) {
            case "ir/get_all_ir_device_info":
            case "ir/get_all_ir_device_detail_info":
                return ownHome(homeId, auid) == null ? fail(NO_PLACE, "no such home")
                        : ok(irBlasterFloors(homeId, p.contains("detail")));
            case "ir/get_widget_list_by_resid": {
                JsonArray list = new JsonArray();
                for (int i = 0; i < IR_TEMPLATES.length; i++) {
                    JsonObject template = new JsonObject();
                    template.addProperty("widgetId", IR_TEMPLATES[i][0]);
                    template.addProperty("widgetName", IR_TEMPLATES[i][1]);
                    template.addProperty("order", i + 1);
                    template.addProperty("widgetPreviewUrl", "http://" + host + "/ir/preview/" + IR_TEMPLATES[i][0]);
                    list.add(template);
                }
                return ok(list);
            }
            case "ir/create_ir_controller": {
                JsonObject blaster = devices.get(String.valueOf(str(body, "devUUId")));
                if (blaster == null || ownRoom(str(blaster, "roomId"), auid) == null) {
                    return fail("5001", "no such IR blaster");
                }
                JsonObject created = new JsonObject();
                created.addProperty("resId", str(blaster, "deviceUuid") + "_" + newId());
                copy(body, created, "devResId", "name", "templateId", "devModel", "devType", "productorId", "areaId");
                created.addProperty("devUUId", str(blaster, "deviceUuid"));
                created.addProperty("auid", auid);
                created.addProperty("active", 1);
                created.addProperty("hidden", 0);
                created.add("learnKey", new JsonArray());
                // the remote's pages (WidgetDetailInfo by use): those of the template it is made from
                JsonObject widgetInfo = new JsonObject();
                for (String[] template : IR_TEMPLATES) {
                    if (String.valueOf(str(body, "templateId")).startsWith(template[0])) {
                        for (String[] use : new String[][]{{"edit", "template"}, {"popup", "index"}, {"index", "index"}, {"scene", "index"}}) {
                            JsonObject widget = new JsonObject();
                            widget.addProperty("widgetId", template[0]);
                            widget.addProperty("widgetUrl", "www/IRWidget/" + template[2] + "/" + use[1] + ".html");
                            widgetInfo.add(use[0], widget);
                        }
                    }
                }
                created.add("widgetInfo", widgetInfo);
                irControllers.put(str(created, "resId"), created);
                // the blaster with the new remote: in its room's devices on the remotes list, its IR devices on the control page
                JsonObject holder = blaster.deepCopy();
                holder.add("irControllerInfoList", new JsonArray());
                holder.getAsJsonArray("irControllerInfoList").add(created.deepCopy());
                tell(placeOf(blaster), "irList", "add", inRoom(blaster, "devList", holder));
                tell(placeOf(blaster), "irControl", "add", inRoom(blaster, "irDevList", holder));
                return ok(null);
            }
            case "ir/check_ir_create_status":
                for (JsonObject c : irControllers.values()) {
                    if (auid.equals(str(c, "auid")) && String.valueOf(str(body, "templateId")).equals(str(c, "templateId"))) {
                        return ok(c.deepCopy());
                    }
                }
                return fail("5002", "the remote is not made yet");
            case "ir/get_ir_controller_detail_info":
                return controller == null ? fail("5011", "no such remote") : ok(controller.deepCopy());
            case "ir/get_ir_setting_config_detail":
                // the remote's settings by proId: 1 name, 2 set the buttons, 3 hidden from the control page, 4 delete
                return controller == null ? fail("5011", "no such remote")
                        : ok(settingsConfig(str(controller, "resId"), str(controller, "name"), "", str(controller, "hidden"), ""));
            case "ir/update_ir_controller":
                if (controller == null) {
                    return fail("5011", "no such remote");
                }
                for (String key : changes(controller, body, "name", "hidden")) {
                    tell(placeOf(devices.get(str(controller, "devUUId")), "uniqueId", str(controller, "resId")), "irInfoUpdate", key, body.get(key));
                }
                copy(body, controller, "name", "image", "imageUrl", "hidden");
                return ok(null);
            case "ir/delete_ir_controller":
                if (controller == null) {
                    return fail("5011", "no such remote");
                }
                irControllers.remove(str(controller, "resId"));
                for (String topic : new String[]{"irList", "irControl"}) {
                    tell(placeOf(devices.get(str(controller, "devUUId")), "uniqueId", str(controller, "devUUId")), topic, "delete", controller.get("resId"));
                }
                return ok(null);
            case "ir/ir_learn":
                return controller == null ? fail("5013", "no such remote") : ok(null);
            case "ir/check_ir_learn_status": {
                if (controller == null) {
                    return fail("5013", "no such remote");
                }
                JsonPrimitive key = new JsonPrimitive(intOrZero(body, "keyId"));
                if (!controller.getAsJsonArray("learnKey").contains(key)) {
                    controller.getAsJsonArray("learnKey").add(key);
                }
                JsonObject learnt = new JsonObject();
                learnt.addProperty("resId", str(controller, "resId"));
                learnt.add("keyId", key);
                tell(placeOf(devices.get(str(controller, "devUUId")), "uniqueId", str(controller, "resId")), "irLearn", "learn", learnt);
                return ok(learnt);
            }
            case "ir/ir_send": {
                if (controller == null) {
                    return fail("5017", "no such remote");
                }
                // a learnt key is sent by the remote's blaster (<remote>:<key>)
                int key = intOrZero(body, "keyId");
                boolean learnt = controller.getAsJsonArray("learnKey").contains(new JsonPrimitive(key));
                JsonObject blaster = deviceOfRes(str(controller, "devResId"), auid);
                JsonObject code = new JsonObject();
                code.addProperty("irCode", str(controller, "resId") + ":" + key);
                return ok(new JsonPrimitive(learnt && blaster != null && control(blaster, str(controller, "devResId"), code, auid)));
            }
            default:
                return irLibrary(p, body, auid, controller);
        }
    }

    /** The IR library's paths: types, brands, code numbers; a code tested on the blaster; a remote set to a code. */
    private JsonObject irLibrary(String p, JsonObject body, String auid, JsonObject controller) {
        JsonObject library;
        try {
            library = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(IR_FOLDER, "library.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        JsonObject brand = irBrand(library, body);
        JsonArray keys = brand == null || !brand.getAsJsonObject("codes").has(String.valueOf(str(body, "codeNum")))
                ? null : brand.getAsJsonObject("codes").getAsJsonArray(str(body, "codeNum"));
        switch (p) {
            case "ir/get_support_device_type_in_ir_lib":
                return ok(library.getAsJsonArray("types"));
            case "ir/get_support_brand_in_ir_lib": {
                JsonArray brands = new JsonArray();
                for (JsonElement b : library.getAsJsonArray("brands")) {
                    if (String.valueOf(str(body, "devId")).equals(str(b.getAsJsonObject(), "deviceId"))) {
                        JsonObject item = new JsonObject();
                        copy(b.getAsJsonObject(), item, "brandId", "brandNameCN");
                        brands.add(item);
                    }
                }
                return ok(brands);
            }
            case "ir/get_support_remote_in_ir_lib":
                return brand == null ? fail(PARAM_ERROR, "no such brand in the IR library") : ok(null);
            case "ir/check_get_support_remote_status": {
                if (brand == null) {
                    return fail(PARAM_ERROR, "no such brand in the IR library");
                }
                JsonArray codes = new JsonArray();
                for (String code : brand.getAsJsonObject("codes").keySet()) {
                    codes.add(Integer.parseInt(code));
                }
                return ok(codes);
            }
            case "ir/ir_key_test": {
                // the blaster sends the code's first key
                JsonObject blaster = deviceOfRes(str(body, "devResId"), auid);
                if (keys == null || blaster == null) {
                    return fail(PARAM_ERROR, "no such code or IR blaster");
                }
                JsonObject code = new JsonObject();
                code.addProperty("irCode", str(body, "codeNum") + ":" + keys.get(0).getAsString());
                return control(blaster, str(body, "devResId"), code, auid) ? ok(null) : fail(NO_PLACE, "the gateway has no such node");
            }
            case "ir/check_ir_key_test_status":
                return ok(null);
            case "ir/update_ir_lib_data": {
                if (controller == null || keys == null) {
                    return fail(PARAM_ERROR, "no such remote or code");
                }
                controller.addProperty("devType", str(body, "devId"));
                controller.addProperty("productorId", str(body, "brandId"));
                controller.addProperty("codeNum", str(body, "codeNum"));
                controller.add("learnKey", keys.deepCopy());
                return ok(null);
            }
            case "ir/check_update_ir_lib_data_status":
                return controller == null ? fail("5011", "no such remote") : ok(null);
            default:
                return null;
        }
    }

    private static int intOrZero(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    /** The home's floors and rooms with only the IR blasters; with their remotes when detail is asked. */
    private JsonArray irBlasterFloors(String homeId, boolean detail) {
        JsonArray floorList = homeDeviceFloors(homeId, d -> d.toString().contains("\"resTypeId\":\"irblaster"));
        if (!detail) {
            return floorList;
        }
        for (JsonElement floor : floorList) {
            for (JsonElement room : floor.getAsJsonObject().getAsJsonArray("list")) {
                for (JsonElement blaster : room.getAsJsonObject().getAsJsonArray("devList")) {
                    blaster.getAsJsonObject().add("irControllerInfoList", remotesOn(blaster.getAsJsonObject()));
                }
            }
        }
        return floorList;
    }

    /** The home's device floors (deviceFloorsOfHome) whose rooms list only the devices kept. */
    private JsonArray homeDeviceFloors(String homeId, Predicate<JsonObject> keep) {
        JsonArray floorList = deviceFloorsOfHome(homeId, false);
        for (JsonElement floor : floorList) {
            for (JsonElement room : floor.getAsJsonObject().getAsJsonArray("list")) {
                JsonArray kept = new JsonArray();
                for (JsonElement device : room.getAsJsonObject().getAsJsonArray("devList")) {
                    if (keep.test(device.getAsJsonObject())) {
                        kept.add(device);
                    }
                }
                room.getAsJsonObject().add("devList", kept);
            }
        }
        return floorList;
    }

    /** The remotes made on the IR blaster, each as IRControllerInfo. */
    private JsonArray remotesOn(JsonObject blaster) {
        JsonArray remotes = new JsonArray();
        for (JsonObject c : irControllers.values()) {
            if (String.valueOf(str(blaster, "deviceUuid")).equals(str(c, "devUUId"))) {
                remotes.add(c.deepCopy());
            }
        }
        return remotes;
    }

    private static boolean hiddenRemote(JsonElement remote) {
        return remote.getAsJsonObject().get("hidden").getAsInt() == 1;
    }

    /**
     * A gateway reports a change of one of its devices (ptopUid, resId, deviceName, proName, value): each account
     * whose home holds a gateway of that UID gets the resource's new state (proName "online": also the device's online
     * state, "0" when the gateway can't reach it) and a device message; or the firmware
     * it installed (ptopUid, swVersion): each home's gateway of that UID runs it.
     */
    public synchronized void gatewayReport(JsonObject report) {
        for (JsonObject gateway : devices.values()) {
            JsonObject room = str(report, "ptopUid").equals(str(gateway, "ptopUid")) ? rooms.get(str(gateway, "roomId")) : null;
            JsonObject floor = room == null ? null : floors.get(str(room, "floorId"));
            JsonObject home = floor == null ? null : homes.get(str(floor, "homeId"));
            if (home != null && report.has("swVersion")) {
                gateway.addProperty("swVersion", str(report, "swVersion"));
            } else if (home != null) {
                JsonObject device = deviceOfRes(str(report, "resId"), str(home, "auid"));
                if (device != null && "online".equals(str(report, "proName"))) {
                    device.addProperty("online", str(report, "value")); // the gateway reaches the device or not
                }
                if (device != null) {
                    setState(device, str(report, "resId"), str(report, "proName"), str(report, "value"), str(home, "auid"));
                }
                notice(str(home, "auid"), "4", str(report, "deviceName"), str(report, "proName") + ": " + str(report, "value"));
            }
        }
    }

    /** Keeps a push message for the account: pushType 0 notice, 2 security, 3 automation, 4 device. */
    private void notice(String auid, String pushType, String title, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("taskId", String.valueOf(messages.size() + 1));
        m.addProperty("title", title);
        m.addProperty("text", text);
        m.addProperty("createAt", System.currentTimeMillis());
        m.addProperty("status", "0");
        m.addProperty("auid", auid);
        m.addProperty("pushType", pushType);
        messages.add(m);
    }

    /** The account's messages of a pushType ("10" all), newest first, one page (pageSize, currentPage). */
    private JsonArray messageHistory(String auid, JsonObject body) {
        String type = String.valueOf(str(body, "pushType"));
        int size = body.has("pageSize") ? Integer.parseInt(str(body, "pageSize")) : 10;
        int page = body.has("currentPage") ? Integer.parseInt(str(body, "currentPage")) : 1;
        JsonArray list = new JsonArray();
        int skip = (page - 1) * size;
        for (int i = messages.size() - 1; i >= 0 && list.size() < size; i--) {
            JsonObject m = messages.get(i);
            if (auid.equals(str(m, "auid")) && ("10".equals(type) || type.equals(str(m, "pushType"))) && skip-- <= 0) {
                JsonObject copy = m.deepCopy();
                copy.remove("auid");
                copy.remove("pushType");
                list.add(copy);
            }
        }
        return list;
    }

    private JsonObject securityOf(String homeId) {
        JsonObject status = security.get(String.valueOf(homeId));
        if (status == null) {
            status = new JsonObject();
            status.addProperty("status", 0);
            status.addProperty("type", 0);
            security.put(String.valueOf(homeId), status);
        }
        return status;
    }
}
