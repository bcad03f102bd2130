/*
 * A plain stand-in for the smart-home gateway ("cube") that the app drives over the P2P link.
 * It is no part of the app: it runs on this machine and the TUTK stand-in (stubs/com/tutk/IOTC)
 * connects to it over TCP.
 *
 * Start it on its own:   java -cp <classes>:<gson.jar> gateway.GatewayStandIn [port]
 *   (port default 18998, or the system property fenrorel.gateway.port)
 * or in-process:         GatewayStandIn g = GatewayStandIn.start(port); ... g.stop();
 *
 * TCP link (same as the TUTK stand-in): packets of int kind, int type, int length, bytes.
 *   kind 1 HELLO (the UID), 2 LOGIN ("account\npassword"), 3 LOGIN reply (type 0 = accepted),
 *   4 IO control (type 0x998 carries the app's messages, at most 1000 bytes per packet),
 *   5 video frame on the AV channel (type = frame info length; bytes = frame info, then the frame).
 * The IO control bytes form a stream of P2P frames (PackageMsg/UnpackMsg):
 *   sync 6e3ac95d763f, version(2), pid(4), CRC32 of body(4), cmd(4), body length(4), body
 * and a frame with cmd 5 carries session messages (EncodeMsg/DecodeMsg):
 *   magic 2a59b6c3, dst(4), src(4), version(1), type(1), priority(1), format(1), token(16),
 *   body length(4), cmd(4), [version != 1: four 1-byte client-field lengths], body, client fields
 * The body is JSON. Each request command is answered with command + 1 and a JSON body
 * {"result":true,"value":"<JSON text>"}, from the rooms, devices, scenes and alarm state the
 * gateway keeps; commands it does not know get a plain {"result":true,"value":""}. It also keeps
 * its network (the Wi-Fi it joined, the ones it sees), its firmware download and the version it runs
 * (42, and its gateway module's in 59): the downloaded one once installed (55), or the one the cloud upgrades it to (install).
 * The Z-Wave nodes included through the cloud join it (include), and it carries out the commands
 * the cloud relays to them (control). A device's own change (sensed) and the version it installs are
 * also reported to the cloud linked with linkCloud, under the gateway's own UID (UID).
 * Its camera is a plain stand-in: once the app opens it (50331684) the connection streams H.264
 * frames (Annex-B SPS/PPS/IDR and P slices with placeholder bytes, 25 a second) until the app
 * closes it (50331686) or the link ends; the gateway keeps recordings (record
 * 50331694, delete 50331700) and streams one from a byte offset when the app plays it (50331692);
 * one phone at a time holds its intercom line (50331706).
 */
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Consumer;
import java.util.zip.CRC32;

public class GatewayStandIn {

    public static final int DEFAULT_PORT = 18998;

    static final int KIND_HELLO = 1, KIND_LOGIN = 2, KIND_LOGIN_REPLY = 3, KIND_IOCTRL = 4;
    static final int KIND_FRAME = 5;
    static final int IOCTRL_TYPE = 0x998;
    static final byte[] SYNC = {0x6e, 0x3a, (byte) 0xc9, 0x5d, 0x76, 0x3f};
    static final byte[] MAGIC = {0x2a, 0x59, (byte) 0xb6, (byte) 0xc3};
    static final int FRAME_HEAD = 24, SESSION_HEAD = 40;
    static final int P2P_SESSION = 5;

    static final int CMD_AUTH = 2;
    static final int CMD_REPORT = 50331659;
    static final int REPORT_DEVICE_STATUS = 117440515, REPORT_ARM = 117440548, REPORT_DISARM = 117440549,
            REPORT_ALERT = 117440560;

    private final ServerSocket server;
    private final List<Connection> connections = new ArrayList<>();
    private volatile boolean running = true;
    // the gateway's own P2P UID, and the cloud it reports to
    private static final String UID = "GATEWAYP2PUID0000001";
    private volatile Consumer<JsonObject> cloudReports;

    // ---- state ----
    private final Map<Integer, JsonObject> rooms = new LinkedHashMap<>();         // id -> {id,name}
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();        // uuid -> device
    private final Map<String, JsonObject> nodes = new LinkedHashMap<>();          // uuid -> node the cloud included
    private final Map<Integer, JsonObject> sceneGroups = new LinkedHashMap<>();   // id -> {id,name}
    private final Map<Integer, JsonObject> scenes = new LinkedHashMap<>();        // id -> scene
    private final Map<Integer, JsonObject> sceneContents = new LinkedHashMap<>(); // id -> content
    private final Map<Integer, JsonObject> alarmModes = new LinkedHashMap<>();    // id -> mode
    private final Map<String, String> bypass = new LinkedHashMap<>();             // sn -> isUsable
    private int nextRoomId = 1, nextSceneGroupId = 1, nextSceneId = 1;
    // the gateway's network (GatewayWIfiStatusInfo: ethSta wired, wifiSta, netName the SSID...), the
    // password it joined with, and the Wi-Fi networks it sees (WifiForServerInfo: wifiName...)
    private final JsonObject network = new JsonObject();
    private String wifiPassword;
    private final JsonArray networksSeen = new JsonArray();
    // the server address the gateway is set to, its firmware download (GatewayUpdateStatus) and the version it runs
    private String serverAddr = "";
    private final JsonObject firmware = new JsonObject();
    private volatile String version = "3.1.0";
    // the connection whose phone holds the camera's intercom line
    private Connection talking;
    private final Random random = new Random();

    private GatewayStandIn(int port) throws IOException {
        server = new ServerSocket(port);
        seed();
    }

    /** Starts a gateway on the port (0 = any free port) and returns at once. */
    public static GatewayStandIn start(int port) throws IOException {
        final GatewayStandIn gateway = new GatewayStandIn(port);
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                gateway.acceptLoop();
            }
        }, "gateway-accept");
        accept.setDaemon(true);
        accept.start();
        return gateway;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() {
        running = false;
        try {
            server.close();
        } catch (IOException ignored) {
        }
        synchronized (connections) {
            for (Connection c : connections) {
                c.close();
            }
            connections.clear();
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("fenrorel.gateway.port", DEFAULT_PORT);
        GatewayStandIn g = start(port);
        System.out.println("Gateway stand-in listening on port " + g.getPort());
        Thread.currentThread().join();
    }

    /** A gateway as delivered: one room, a plug and a door sensor, one scene group, two alarm modes. */
    private void seed() {
        addRoom("Home");
        for (String[] seen : new String[][]{{"Home-WiFi", "-50"}, {"Office-5G", "-70"}, {"Guest", "-85"}}) {
            JsonObject wifi = new JsonObject();
            wifi.addProperty("wifiName", seen[0]);
            wifi.addProperty("signalStr", seen[1]);
            wifi.addProperty("encrypt", "WPA2-PSK");
            networksSeen.add(wifi);
        }
        joinWifi(networksSeen.get(0).getAsJsonObject(), "home-pass");
        firmware.addProperty("currentState", "normal");
        firmware.add("moduleList", new JsonArray());
        addDevice("FT096", "Plug", "binsw01", 1, "status", "false");
        addDevice("FT112", "Door Sensor", "magnet01", 1, "status", "false");
        JsonObject group = new JsonObject();
        group.addProperty("id", nextSceneGroupId++);
        group.addProperty("name", "Scenes");
        sceneGroups.put(group.get("id").getAsInt(), group);
        alarmModes.put(1, alarmMode(1, "ARMAWAY"));
        alarmModes.put(2, alarmMode(2, "ARMSTAY"));
    }

    private JsonObject alarmMode(int id, String type) {
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("type", type);
        m.addProperty("status", "false");
        m.addProperty("pinState", "false");
        return m;
    }

    private JsonObject addRoom(String name) {
        JsonObject room = new JsonObject();
        room.addProperty("id", nextRoomId++);
        room.addProperty("name", name);
        rooms.put(room.get("id").getAsInt(), room);
        return room;
    }

    private JsonObject addDevice(String model, String name, String resTypeID, int roomId, String proName, String value) {
        String sn = model + String.format("%06d", devices.size() + 1);
        JsonObject d = new JsonObject();
        d.addProperty("uuid", String.valueOf(devices.size() + 2));
        d.addProperty("sn", sn);
        d.addProperty("name", name);
        d.addProperty("model", model);
        d.addProperty("resType", resTypeID);
        d.addProperty("online", "1");
        d.addProperty("isSleep", "false");
        d.addProperty("pushable", "true");
        d.addProperty("roomId", roomId);
        JsonObject res = new JsonObject();
        res.addProperty("resID", sn + "_ld_1_0" + resTypeID);
        res.addProperty("resTypeID", resTypeID);
        res.addProperty("resName", name);
        res.addProperty("roomID", String.valueOf(roomId));
        JsonArray statusList = new JsonArray();
        JsonObject status = new JsonObject();
        status.addProperty("proName", proName);
        status.addProperty("value", value);
        statusList.add(status);
        res.add("statusList", statusList);
        JsonArray resList = new JsonArray();
        resList.add(res);
        d.add("resList", resList);
        devices.put(d.get("uuid").getAsString(), d);
        bypass.put(sn, "true");
        return d;
    }

    /** A device joins the gateway (as after Z-Wave inclusion) in its first room; its serial number. */
    public synchronized String pairDevice(String model, String name, String resTypeID) {
        return addDevice(model, name, resTypeID, rooms.keySet().iterator().next(), "status", "false").get("sn").getAsString();
    }

    /**
     * A device's own state changes (a door opens, water reaches a sensor): the gateway keeps the new
     * value and reports it (report 117440515) to every connected app, and to the linked cloud.
     */
    public void sensed(String sn, String proName, JsonElement value) throws IOException {
        JsonObject property = new JsonObject();
        property.add(proName, value);
        String resID, name;
        synchronized (this) {
            JsonObject d = deviceBy(null, sn);
            if (d == null) {
                throw new IllegalArgumentException("no device " + sn);
            }
            resID = d.getAsJsonArray("resList").get(0).getAsJsonObject().get("resID").getAsString();
            name = d.get("name").getAsString();
            if ("online".equals(proName)) {
                d.addProperty("online", value.getAsString()); // it reaches the device or not
            }
            setProperty(resID, property);
        }
        List<Connection> open;
        synchronized (connections) {
            open = new ArrayList<>(connections);
        }
        for (Connection c : open) {
            c.send(CMD_REPORT, statusReport(resID, property));
        }
        Consumer<JsonObject> toCloud = cloudReports;
        if (toCloud != null) {
            JsonObject report = new JsonObject();
            report.addProperty("ptopUid", UID);
            report.addProperty("resId", resID);
            report.addProperty("deviceName", name);
            report.addProperty("proName", proName);
            report.add("value", value);
            toCloud.accept(report);
        }
    }

    /**
     * Installs firmware on the gateway of that UID (55, or the cloud's upgrade): it runs that version from then on
     * and reports it to the linked cloud (ptopUid, swVersion), on a thread of its own, as the caller may hold the
     * gateway's lock or the cloud's.
     */
    public void install(String ptopUid, String firmwareVersion) {
        if (!UID.equals(ptopUid)) {
            return;
        }
        version = firmwareVersion;
        Consumer<JsonObject> toCloud = cloudReports;
        if (toCloud != null) {
            JsonObject report = new JsonObject();
            report.addProperty("ptopUid", UID);
            report.addProperty("swVersion", firmwareVersion);
            new Thread(() -> toCloud.accept(report)).start();
        }
    }

    /**
     * Links the cloud that the gateway reports its devices' own changes to (ptopUid, resId, deviceName, proName,
     * value), and the version it installs (ptopUid, swVersion).
     */
    public void linkCloud(Consumer<JsonObject> reports) {
        cloudReports = reports;
    }

    // ---- connections ----

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = server.accept();
                final Connection c = new Connection(s);
                synchronized (connections) {
                    connections.add(c);
                }
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        c.serve();
                    }
                }, "gateway-connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (running) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class Connection {
        final Socket socket;
        DataOutputStream out;
        final ByteArrayOutputStream pending = new ByteArrayOutputStream();

        Connection(Socket socket) {
            this.socket = socket;
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        void serve() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                out = new DataOutputStream(socket.getOutputStream());
                while (running) {
                    int kind = in.readInt();
                    int type = in.readInt();
                    int length = in.readInt();
                    byte[] data = new byte[length];
                    in.readFully(data);
                    if (kind == KIND_LOGIN) {
                        String[] login = new String(data, StandardCharsets.UTF_8).split("\n", -1);
                        boolean ok = login.length == 2 && !login[0].isEmpty() && !login[1].isEmpty();
                        writePacket(KIND_LOGIN_REPLY, ok ? 0 : -1, new byte[0]);
                        if (ok) {
                            sendAuthChallenge();
                        }
                    } else if (kind == KIND_IOCTRL) {
                        pending.write(data);
                        readFrames();
                    }
                }
            } catch (IOException e) {
                // the app closed the session
            } finally {
                synchronized (connections) {
                    connections.remove(this);
                }
                close();
            }
        }

        synchronized void writePacket(int kind, int type, byte[] data) throws IOException {
            out.writeInt(kind);
            out.writeInt(type);
            out.writeInt(data.length);
            out.write(data);
            out.flush();
        }

        /** Sends one session message as a P2P frame, in IO control packets of at most 1000 bytes. */
        void send(int cmd, String json) throws IOException {
            byte[] frame = frame(session(cmd, json));
            synchronized (this) {
                for (int i = 0; i < frame.length; i += 1000) {
                    int n = Math.min(1000, frame.length - i);
                    byte[] part = new byte[n];
                    System.arraycopy(frame, i, part, 0, n);
                    writePacket(KIND_IOCTRL, IOCTRL_TYPE, part);
                }
            }
        }

        /** The auth challenge (command 2): a 16-byte session token and a random key to sign. */
        void sendAuthChallenge() throws IOException {
            JsonObject auth = new JsonObject();
            JsonArray token = new JsonArray();
            for (int i = 0; i < 16; i++) {
                token.add(random.nextInt(256) - 128);
            }
            auth.add("token", token);
            auth.addProperty("randomKey", random.nextLong());
            send(CMD_AUTH, auth.toString());
        }

        /** Counts the streams started; a stream runs while it is the last one. */
        volatile int streamNo;

        /**
         * After the answer: opening the camera (50331684) or playing a recording (50331692)
         * starts its video on the AV channel in place of the one running; closing it stops it.
         */
        void stream(int cmd, JsonObject body) {
            if (cmd != 50331684 && cmd != 50331686 && cmd != 50331692) {
                return;
            }
            final int no = ++streamNo;
            final JsonObject recording;
            synchronized (GatewayStandIn.this) {
                recording = cmd == 50331692 ? recording(body) : null;
            }
            if (cmd == 50331686 || cmd == 50331692 && recording == null) {
                return;
            }
            final long offset = Math.max(0, intOf(body, "offset", 0));
            Thread video = new Thread(new Runnable() {
                @Override
                public void run() {
                    streamFrames(no, recording, offset);
                }
            }, "gateway-video");
            video.setDaemon(true);
            video.start();
        }

        /** The live picture (recording null), or a recording from the key frame at or before the byte offset. */
        void streamFrames(int no, JsonObject recording, long offset) {
            int count = recording == null ? Integer.MAX_VALUE : recording.get("frames").getAsInt();
            int first = 0;
            long pos = 0;
            for (int i = 0; recording != null && i < count && pos <= offset; i++) {
                if (i % KEY_EVERY == 0) {
                    first = i;
                }
                pos += videoFrame(i).length;
            }
            try {
                for (int i = first; i < count && running && streamNo == no && !socket.isClosed(); i++) {
                    ByteArrayOutputStream packet = new ByteArrayOutputStream();
                    packet.write(frameInfo(i % KEY_EVERY == 0, i));
                    packet.write(videoFrame(i));
                    writePacket(KIND_FRAME, FRAME_INFO, packet.toByteArray());
                    Thread.sleep(recording == null ? FRAME_MS : 10);
                }
            } catch (IOException | InterruptedException e) {
                // the link is gone
            }
        }

        /** Takes every whole P2P frame off the front of the pending bytes. */
        void readFrames() throws IOException {
            byte[] buf = pending.toByteArray();
            int pos = 0;
            while (true) {
                int start = indexOf(buf, SYNC, pos);
                if (start < 0) {
                    pos = Math.max(pos, buf.length - SYNC.length + 1);
                    break;
                }
                if (buf.length - start < FRAME_HEAD) {
                    pos = start;
                    break;
                }
                int cmd = readInt(buf, start + 16, 4);
                int len = readInt(buf, start + 20, 4);
                if (len < 0) {
                    pos = start + SYNC.length;
                    continue;
                }
                if (buf.length - start - FRAME_HEAD < len) {
                    pos = start;
                    break;
                }
                byte[] body = new byte[len];
                System.arraycopy(buf, start + FRAME_HEAD, body, 0, len);
                pos = start + FRAME_HEAD + len;
                if (cmd == P2P_SESSION) {
                    for (Object[] m : sessions(body)) {
                        int sessionCmd = (Integer) m[0];
                        String json = (String) m[1];
                        for (Object[] reply : handle(this, sessionCmd, json)) {
                            if (reply.length > 2) { // a report sent once the work it tells of is done
                                new Thread(() -> {
                                    try {
                                        Thread.sleep((Long) reply[2]);
                                        send((Integer) reply[0], (String) reply[1]);
                                    } catch (Exception e) {
                                        // the link is gone: nobody to report to
                                    }
                                }).start();
                                continue;
                            }
                            send((Integer) reply[0], (String) reply[1]);
                        }
                        stream(sessionCmd, parse(json));
                    }
                }
            }
            pending.reset();
            if (pos < buf.length) {
                pending.write(buf, Math.max(0, pos), buf.length - Math.max(0, pos));
            }
        }
    }

    // ---- framing ----

    static int indexOf(byte[] buf, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= buf.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (buf[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static int readInt(byte[] b, int off, int len) {
        int v = 0;
        for (int i = 0; i < len; i++) {
            v = (v << 8) | (b[off + i] & 0xff);
        }
        return v;
    }

    static void writeInt(ByteArrayOutputStream out, long v, int len) {
        for (int i = len - 1; i >= 0; i--) {
            out.write((int) (v >> (8 * i)) & 0xff);
        }
    }

    /** The session messages in a frame body: {cmd, JSON text}. */
    static List<Object[]> sessions(byte[] b) {
        List<Object[]> list = new ArrayList<>();
        int pos = 0;
        while (b.length - pos >= SESSION_HEAD && indexOf(b, MAGIC, pos) == pos) {
            int version = b[pos + 12] & 0xff;
            int len = readInt(b, pos + 32, 4);
            int cmd = readInt(b, pos + 36, 4);
            int next = pos + SESSION_HEAD;
            int extra = 0;
            if (version != 1) {
                for (int i = 0; i < 4; i++) {
                    extra += b[next + i] & 0xff;
                }
                next += 4;
            }
            if (len < 0 || next + len + extra > b.length) {
                break;
            }
            list.add(new Object[]{cmd, new String(b, next, len, StandardCharsets.UTF_8)});
            pos = next + len + extra;
        }
        return list;
    }

    /** A version-1 session message from the gateway (source 1, destination 0). */
    static byte[] session(int cmd, String json) {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(MAGIC, 0, MAGIC.length);
        writeInt(out, 0, 4);
        writeInt(out, 1, 4);
        out.write(1);
        out.write(2);
        out.write(1);
        out.write(0);
        out.write(new byte[16], 0, 16);
        writeInt(out, body.length, 4);
        writeInt(out, cmd, 4);
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    private int nextPid;

    synchronized byte[] frame(byte[] body) {
        CRC32 crc = new CRC32();
        crc.update(body);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(SYNC, 0, SYNC.length);
        writeInt(out, 1, 2);
        writeInt(out, ++nextPid, 4);
        writeInt(out, crc.getValue(), 4);
        writeInt(out, P2P_SESSION, 4);
        writeInt(out, body.length, 4);
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    // ---- commands ----

    static String reply(boolean result, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("value", value);
        return o.toString();
    }

    static Object[] msg(int cmd, String json) {
        return new Object[]{cmd, json};
    }

    static JsonObject parse(String json) {
        try {
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    static int intOf(JsonObject o, String key, int fallback) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? Integer.parseInt(o.get(key).getAsString().trim()) : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static String strOf(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** Answers one session message; the list holds every message to send back, in order. */
    synchronized List<Object[]> handle(Connection from, int cmd, String json) {
        List<Object[]> out = new ArrayList<>();
        JsonObject body = parse(json);
        if (camera(cmd, body, out)) {
            return out;
        }
        switch (cmd) {
            case 3: // terminal auth answer: accepted, nothing to send
                return out;
            // rooms
            case 67108873: {
                JsonArray list = new JsonArray();
                for (JsonObject r : rooms.values()) {
                    list.add(r.deepCopy());
                }
                out.add(msg(cmd + 1, reply(true, list.toString())));
                break;
            }
            case 67108875: {
                int roomId = intOf(body, "id", -1);
                JsonObject value = new JsonObject();
                value.add("list", devicesOf(roomId));
                value.addProperty("roomId", roomId);
                out.add(msg(cmd + 1, reply(true, value.toString())));
                break;
            }
            case 67108911: {
                JsonArray list = new JsonArray();
                for (JsonObject r : rooms.values()) {
                    JsonObject room = new JsonObject();
                    room.addProperty("roomId", r.get("id").getAsInt());
                    room.addProperty("roomName", r.get("name").getAsString());
                    room.add("devList", devicesOf(r.get("id").getAsInt()));
                    list.add(room);
                }
                out.add(msg(cmd + 1, reply(true, list.toString())));
                break;
            }
            case 67108865: {
                String name = strOf(body, "name");
                if (name == null || name.isEmpty()) {
                    out.add(msg(cmd + 1, reply(false, "")));
                } else {
                    out.add(msg(cmd + 1, reply(true, addRoom(name).toString())));
                }
                break;
            }
            case 67108869: {
                JsonObject room = rooms.get(intOf(body, "id", -1));
                if (room != null && strOf(body, "name") != null) {
                    room.addProperty("name", strOf(body, "name"));
                }
                out.add(msg(cmd + 1, reply(room != null, "")));
                break;
            }
            case 67108877: {
                int id = intOf(body, "id", -1);
                boolean ok = rooms.remove(id) != null;
                int home = rooms.isEmpty() ? 0 : rooms.keySet().iterator().next();
                for (JsonObject d : devices.values()) {
                    if (d.get("roomId").getAsInt() == id) {
                        d.addProperty("roomId", home);
                    }
                }
                out.add(msg(cmd + 1, reply(ok, String.valueOf(id))));
                break;
            }
            case 67108871: {
                boolean ok = true;
                JsonArray list = body.has("list") ? body.getAsJsonArray("list") : new JsonArray();
                for (JsonElement e : list) {
                    JsonObject rs = e.getAsJsonObject();
                    JsonObject d = deviceBy(strOf(rs, "deviceUUID"), strOf(rs, "serialNumber"));
                    int roomId = intOf(rs, "roomID", -1);
                    if (d == null || !rooms.containsKey(roomId)) {
                        ok = false;
                    } else {
                        d.addProperty("roomId", roomId);
                    }
                }
                out.add(msg(cmd + 1, reply(ok, "")));
                break;
            }
            case 67108867:
            case 67108951: {
                JsonObject d = deviceBy(strOf(body, "deviceUUID"), strOf(body, "serialNumber"));
                if (d != null && strOf(body, "deviceName") != null) {
                    d.addProperty("name", strOf(body, "deviceName"));
                }
                out.add(msg(cmd + 1, reply(d != null, "")));
                break;
            }
            case 67108905: {
                JsonObject d = deviceBy(null, strOf(body, "sn"));
                int roomId = intOf(body, "rID", -1);
                if (d != null) {
                    if (strOf(body, "dName") != null) {
                        d.addProperty("name", strOf(body, "dName"));
                    }
                    if (rooms.containsKey(roomId)) {
                        d.addProperty("roomId", roomId);
                    }
                }
                out.add(msg(cmd + 1, reply(d != null, "")));
                break;
            }
            // device control
            case 50331649:
            case 50331682: {
                String resID = strOf(body, "serviceID");
                JsonObject prop = body.has("prop") && body.get("prop").isJsonObject() ? body.getAsJsonObject("prop") : new JsonObject();
                JsonObject property = prop.has("property") && prop.get("property").isJsonObject() ? prop.getAsJsonObject("property") : new JsonObject();
                JsonObject d = setProperty(resID, property);
                JsonObject value = new JsonObject();
                value.addProperty("deviceUUID", d == null ? "" : d.get("uuid").getAsString());
                value.addProperty("serviceid", resID);
                value.add("property", property);
                JsonObject r = parse(reply(d != null, value.toString()));
                r.addProperty("causeCode", d == null ? 1000006 : 0);
                out.add(msg(50331683, r.toString()));
                if (d != null) {
                    out.add(msg(CMD_REPORT, statusReport(resID, property)));
                }
                break;
            }
            // scenes
            case 83886085: {
                JsonArray list = new JsonArray();
                for (JsonObject g : sceneGroups.values()) {
                    list.add(g.deepCopy());
                }
                out.add(msg(cmd + 1, reply(true, list.toString())));
                break;
            }
            case 83886091: {
                out.add(msg(cmd + 1, reply(true, scenesOf(intOf(body, "id", -1)).toString())));
                break;
            }
            case 83886128: {
                JsonArray list = new JsonArray();
                for (JsonObject g : sceneGroups.values()) {
                    JsonObject group = new JsonObject();
                    group.addProperty("groupId", g.get("id").getAsString());
                    group.addProperty("groupName", g.get("name").getAsString());
                    group.add("sceneList", scenesOf(g.get("id").getAsInt()));
                    list.add(group);
                }
                out.add(msg(cmd + 1, reply(true, list.toString())));
                break;
            }
            case 83886081: {
                JsonObject g = new JsonObject();
                g.addProperty("id", nextSceneGroupId++);
                g.addProperty("name", strOf(body, "name") == null ? "" : strOf(body, "name"));
                sceneGroups.put(g.get("id").getAsInt(), g);
                out.add(msg(cmd + 1, reply(true, g.toString())));
                break;
            }
            case 83886083: {
                JsonObject g = sceneGroups.get(intOf(body, "id", -1));
                if (g != null && strOf(body, "name") != null) {
                    g.addProperty("name", strOf(body, "name"));
                }
                out.add(msg(cmd + 1, reply(g != null, "")));
                break;
            }
            case 83886105: {
                int id = intOf(body, "id", -1);
                boolean ok = sceneGroups.remove(id) != null;
                out.add(msg(cmd + 1, reply(ok, String.valueOf(id))));
                break;
            }
            case 83886087: {
                int groupId = intOf(body, "sceneGroupID", -1);
                if (!sceneGroups.containsKey(groupId)) {
                    out.add(msg(cmd + 1, reply(false, "")));
                    break;
                }
                JsonObject s = new JsonObject();
                s.addProperty("id", nextSceneId++);
                s.addProperty("sceneGroupID", groupId);
                s.addProperty("sceneName", strOf(body, "sceneName") == null ? "" : strOf(body, "sceneName"));
                s.addProperty("image", strOf(body, "image") == null ? "" : strOf(body, "image"));
                scenes.put(s.get("id").getAsInt(), s);
                out.add(msg(cmd + 1, reply(true, s.toString())));
                break;
            }
            case 83886103: {
                JsonObject s = scenes.get(intOf(body, "id", -1));
                if (s != null) {
                    for (String key : new String[]{"sceneName", "image"}) {
                        if (strOf(body, key) != null) {
                            s.addProperty(key, strOf(body, key));
                        }
                    }
                    int groupId = intOf(body, "sceneGroupID", -1);
                    if (sceneGroups.containsKey(groupId)) {
                        s.addProperty("sceneGroupID", groupId);
                    }
                }
                out.add(msg(cmd + 1, reply(s != null, "")));
                break;
            }
            case 83886111: {
                int id = intOf(body, "id", -1);
                boolean ok = scenes.containsKey(id);
                if (ok) {
                    sceneContents.put(id, body);
                }
                out.add(msg(cmd + 1, reply(ok, "")));
                break;
            }
            case 83886093: {
                JsonObject s = scenes.get(intOf(body, "id", -1));
                if (s == null) {
                    try {
                        s = scenes.get(Integer.parseInt(json.trim()));
                    } catch (NumberFormatException ignored) {
                    }
                }
                JsonObject content = s == null ? null : sceneContents.get(s.get("id").getAsInt());
                String value = content != null ? content.toString() : (s != null ? s.toString() : "");
                out.add(msg(cmd + 1, reply(s != null, value)));
                break;
            }
            case 83886101: {
                JsonObject s = scenes.get(intOf(body, "id", -1));
                out.add(msg(cmd + 1, reply(s != null, "")));
                JsonObject content = s == null ? null : sceneContents.get(s.get("id").getAsInt());
                if (content != null && content.has("list")) {
                    for (JsonElement dev : content.getAsJsonArray("list")) {
                        JsonObject sd = dev.getAsJsonObject();
                        if (!sd.has("list")) {
                            continue;
                        }
                        for (JsonElement a : sd.getAsJsonArray("list")) {
                            JsonObject action = a.getAsJsonObject();
                            String resID = strOf(action, "actionObjectID");
                            // actionContent is {"property":{"status":"true"}}
                            JsonObject property = parse(strOf(action, "actionContent") == null ? "" : strOf(action, "actionContent"));
                            if (property.has("property") && property.get("property").isJsonObject()) {
                                property = property.getAsJsonObject("property");
                            }
                            if ("alertResource".equals(resID)) {
                                // an alert pop-up action (FTP2PApi alertType): the app is told which
                                // scene or automation raised it (report 117440560)
                                JsonObject alert = new JsonObject();
                                alert.addProperty("CMD", REPORT_ALERT);
                                alert.addProperty("actionType", property.has("IQID") ? "automation" : "scene");
                                alert.addProperty("VALUE", property.has("IQID") ? strOf(property, "IQID") : strOf(property, "sceneID"));
                                out.add(msg(CMD_REPORT, reply(true, alert.toString())));
                            } else if (resID != null && setProperty(resID, property) != null) {
                                out.add(msg(CMD_REPORT, statusReport(resID, property)));
                            }
                        }
                    }
                }
                break;
            }
            // alarm
            case 100663351: {
                JsonArray list = new JsonArray();
                for (JsonObject m : alarmModes.values()) {
                    list.add(m.deepCopy());
                }
                out.add(msg(cmd + 1, reply(true, list.toString())));
                break;
            }
            case 100663345: {
                int id = intOf(body, "id", -1);
                JsonObject mode = alarmModes.get(id);
                if (mode != null) {
                    for (JsonObject m : alarmModes.values()) {
                        m.addProperty("status", "false");
                    }
                    mode.addProperty("status", "true");
                    JsonObject value = new JsonObject();
                    value.addProperty("CMD", REPORT_ARM);
                    value.addProperty("ID", id);
                    out.add(msg(cmd + 1, reply(true, "")));
                    out.add(msg(CMD_REPORT, reply(true, value.toString())));
                } else {
                    out.add(msg(cmd + 1, reply(false, "")));
                }
                break;
            }
            case 100663349: {
                for (JsonObject m : alarmModes.values()) {
                    m.addProperty("status", "false");
                }
                JsonObject value = new JsonObject();
                value.addProperty("CMD", REPORT_DISARM);
                out.add(msg(cmd + 1, reply(true, "")));
                out.add(msg(CMD_REPORT, reply(true, value.toString())));
                break;
            }
            case 100663367: {
                JsonObject value = new JsonObject();
                value.addProperty("id", 1);
                value.addProperty("type", "ARMAWAY");
                JsonArray list = new JsonArray();
                for (JsonObject d : devices.values()) {
                    JsonObject t = new JsonObject();
                    t.addProperty("deviceUUID", d.get("uuid").getAsString());
                    t.addProperty("serialNumber", d.get("sn").getAsString());
                    t.addProperty("isUsable", bypass.get(d.get("sn").getAsString()));
                    list.add(t);
                }
                value.add("list", list);
                out.add(msg(cmd + 1, reply(true, value.toString())));
                break;
            }
            case 100663369: {
                if (body.has("list")) {
                    for (JsonElement e : body.getAsJsonArray("list")) {
                        JsonObject t = e.getAsJsonObject();
                        String sn = strOf(t, "serialNumber");
                        if (sn != null && bypass.containsKey(sn) && strOf(t, "isUsable") != null) {
                            bypass.put(sn, strOf(t, "isUsable"));
                        }
                    }
                }
                out.add(msg(cmd + 1, reply(true, "")));
                break;
            }
            case 73: { // the Wi-Fi networks the gateway sees, as a list value
                JsonObject answer = new JsonObject();
                answer.addProperty("result", true);
                answer.add("value", networksSeen.deepCopy());
                out.add(msg(cmd + 1, answer.toString()));
                break;
            }
            case 17: { // Wi-Fi to join: {"SSID","PWD","Type":3}; the gateway joins it if it sees it
                JsonObject seen = null;
                for (JsonElement w : networksSeen) {
                    if (w.getAsJsonObject().get("wifiName").getAsString().equals(strOf(body, "SSID"))) {
                        seen = w.getAsJsonObject();
                    }
                }
                if (seen != null) {
                    joinWifi(seen, strOf(body, "PWD"));
                }
                out.add(msg(cmd + 1, reply(seen != null, "")));
                break;
            }
            case 33: // the server address to use: {"serverType","serverAddr"}
                serverAddr = String.valueOf(strOf(body, "serverAddr"));
                out.add(msg(cmd + 1, reply(true, "")));
                break;
            case 31: { // the server address in use
                JsonObject value = new JsonObject();
                value.addProperty("serverAddr", serverAddr);
                out.add(msg(cmd + 1, reply(true, value.toString())));
                break;
            }
            case 51: { // download the firmware its server publishes; when done it reports its download state
                JsonObject module = new JsonObject();
                module.addProperty("product", "OOMI_Cube_APP");
                module.addProperty("upVersion", cloud.CloudStandIn.GATEWAY_FIRMWARE);
                firmware.addProperty("currentState", "dlfinish");
                firmware.add("moduleList", new JsonArray());
                firmware.getAsJsonArray("moduleList").add(module);
                out.add(msg(cmd + 1, reply(true, "")));
                out.add(new Object[]{54, reply(true, firmware.toString()), 500L}); // the download takes a while
                break;
            }
            case 53: // the download state
                out.add(msg(cmd + 1, reply(true, firmware.toString())));
                break;
            case 55: { // install the downloaded firmware: the gateway runs it from then on
                boolean downloaded = "dlfinish".equals(strOf(firmware, "currentState"));
                if (downloaded) {
                    install(UID, firmware.getAsJsonArray("moduleList").get(0).getAsJsonObject().get("upVersion").getAsString());
                    firmware.addProperty("currentState", "upfinish");
                }
                out.add(msg(cmd + 1, reply(downloaded, "")));
                break;
            }
            case 42: { // the gateway's versions: software, hardware, system
                JsonObject value = new JsonObject();
                value.addProperty("currentVersion", version);
                value.addProperty("HwVersion", "1.0");
                value.addProperty("cubeSystemVersion", "1.0.0");
                out.add(msg(cmd + 1, reply(true, value.toString())));
                break;
            }
            case 59: { // its modules' versions: the gateway module runs the version the gateway runs
                JsonObject module = new JsonObject();
                module.addProperty("product", "OOMI_Cube_APP");
                module.addProperty("curVersion", version);
                JsonObject value = new JsonObject();
                value.add("moduleList", new JsonArray());
                value.getAsJsonArray("moduleList").add(module);
                out.add(msg(cmd + 1, reply(true, value.toString())));
                break;
            }
            case 50331706: { // the camera's intercom (opType 13 open, 14 close) and sound (15 play, 16 stop); 1300201: line taken
                int opType = intOf(body, "opType", -1);
                boolean busy = opType == 13 && talking != null && talking != from && !talking.socket.isClosed();
                if (opType == 13 && !busy) {
                    talking = from;
                } else if (opType == 14 && talking == from) {
                    talking = null;
                }
                JsonObject value = new JsonObject();
                value.addProperty("opType", opType);
                value.addProperty("opValue", busy ? 1300201 : 0);
                out.add(msg(cmd + 1, reply(!busy, value.toString())));
                break;
            }
            case 134217729:   // an account binds the gateway: V2 answers cause 1 (bound)
            case 134217739: { // V3 answers cause 0 (bound)
                JsonObject answer = new JsonObject();
                answer.addProperty("causeCode", cmd == 134217729 ? "1" : "0");
                out.add(msg(cmd + 1, answer.toString()));
                break;
            }
            default:
                out.add(msg(cmd + 1, reply(true, "")));
                break;
        }
        return out;
    }

    /** The gateway loses its network (its router is gone): neither Wi-Fi nor cable, until it is given a Wi-Fi again. */
    public synchronized void loseNetwork() {
        network.addProperty("ethSta", false);
        network.addProperty("wifiSta", false);
    }

    private void joinWifi(JsonObject wifi, String password) {
        network.addProperty("ethSta", false);
        network.addProperty("wifiSta", true);
        network.addProperty("netName", wifi.get("wifiName").getAsString());
        network.addProperty("signalStr", wifi.get("signalStr").getAsString());
        network.addProperty("encrypt", wifi.get("encrypt").getAsString());
        network.addProperty("netSpeed", "72 Mbps");
        wifiPassword = password;
    }

    /** A Z-Wave node joins through the cloud's inclusion: the cloud's device (deviceUuid, model, resList). */
    public synchronized void include(JsonObject device) {
        JsonObject d = new JsonObject();
        d.add("uuid", device.get("deviceUuid"));
        d.add("model", device.get("model"));
        JsonArray resList = new JsonArray();
        for (JsonElement r : device.getAsJsonArray("resList")) {
            JsonObject res = new JsonObject();
            res.add("resID", r.getAsJsonObject().get("resId"));
            res.add("resTypeID", r.getAsJsonObject().get("resTypeId"));
            JsonArray statusList = new JsonArray();
            JsonArray given = r.getAsJsonObject().getAsJsonArray("resStatusList");
            for (JsonElement st : given == null ? new JsonArray() : given) {
                JsonObject status = new JsonObject();
                status.add("proName", st.getAsJsonObject().get("resTypeProName"));
                status.add("value", st.getAsJsonObject().get("resValue"));
                statusList.add(status);
            }
            res.add("statusList", statusList);
            resList.add(res);
        }
        d.add("resList", resList);
        nodes.put(d.get("uuid").getAsString(), d);
    }

    /**
     * Carries out a command that the cloud relays to a node's resource and reports the new values (report
     * 117440515) to every connected app; false when no device holds the resource.
     */
    public boolean control(String resID, JsonObject property) {
        synchronized (this) {
            if (setProperty(resID, property) == null) {
                return false;
            }
        }
        List<Connection> open;
        synchronized (connections) {
            open = new ArrayList<>(connections);
        }
        for (Connection c : open) {
            try {
                c.send(CMD_REPORT, statusReport(resID, property));
            } catch (IOException e) {
                // that app has closed its session
            }
        }
        return true;
    }

    /** A property of a resource as the gateway keeps it, or null. */
    public synchronized String property(String resID, String proName) {
        for (JsonObject d : allDevices()) {
            for (JsonElement r : d.getAsJsonArray("resList")) {
                if (!String.valueOf(resID).equals(strOf(r.getAsJsonObject(), "resID"))) {
                    continue;
                }
                for (JsonElement s : r.getAsJsonObject().getAsJsonArray("statusList")) {
                    if (proName.equals(strOf(s.getAsJsonObject(), "proName"))) {
                        return strOf(s.getAsJsonObject(), "value");
                    }
                }
            }
        }
        return null;
    }

    private List<JsonObject> allDevices() {
        List<JsonObject> all = new ArrayList<>(devices.values());
        all.addAll(nodes.values());
        return all;
    }

    /** The gateway's network as it reports it (GatewayWIfiStatusInfo), for the cloud that asks. */
    public synchronized JsonObject network() {
        return network.deepCopy();
    }

    private JsonArray devicesOf(int roomId) {
        JsonArray list = new JsonArray();
        for (JsonObject d : devices.values()) {
            if (d.get("roomId").getAsInt() == roomId) {
                JsonObject copy = d.deepCopy();
                copy.remove("roomId");
                list.add(copy);
            }
        }
        return list;
    }

    private JsonArray scenesOf(int groupId) {
        JsonArray list = new JsonArray();
        for (JsonObject s : scenes.values()) {
            if (s.get("sceneGroupID").getAsInt() == groupId) {
                list.add(s.deepCopy());
            }
        }
        return list;
    }

    private JsonObject deviceBy(String uuid, String sn) {
        if (uuid != null && devices.containsKey(uuid)) {
            return devices.get(uuid);
        }
        for (JsonObject d : devices.values()) {
            if (sn != null && sn.equals(d.get("sn").getAsString())) {
                return d;
            }
        }
        return null;
    }

    /** Writes the properties onto the resource; the device that holds it, or null. */
    private JsonObject setProperty(String resID, JsonObject property) {
        if (resID == null) {
            return null;
        }
        for (JsonObject d : allDevices()) {
            for (JsonElement r : d.getAsJsonArray("resList")) {
                JsonObject res = r.getAsJsonObject();
                if (!resID.equals(strOf(res, "resID"))) {
                    continue;
                }
                JsonArray statusList = res.getAsJsonArray("statusList");
                for (Map.Entry<String, JsonElement> p : property.entrySet()) {
                    JsonObject found = null;
                    for (JsonElement s : statusList) {
                        if (p.getKey().equals(strOf(s.getAsJsonObject(), "proName"))) {
                            found = s.getAsJsonObject();
                        }
                    }
                    if (found == null) {
                        found = new JsonObject();
                        found.addProperty("proName", p.getKey());
                        statusList.add(found);
                    }
                    found.addProperty("value", p.getValue().isJsonPrimitive() ? p.getValue().getAsString() : p.getValue().toString());
                }
                return d;
            }
        }
        return null;
    }

    // ---- the camera (a plain stand-in) and the recordings the gateway keeps ----

    static final int KEY_EVERY = 25, FRAME_MS = 40, FRAME_INFO = 32;
    static final byte[] SPS = {0, 0, 0, 1, 0x67, 0x42, 0x00, 0x1e}, PPS = {0, 0, 0, 1, 0x68, (byte) 0xce, 0x3c, (byte) 0x80};

    /** Recordings (fileName, fileRoute, fileCreateTime, fileSize, videoPlayShortcut, frames), oldest first. */
    private final List<JsonObject> recordings = new ArrayList<>();
    private long recordingSince = -1;

    /**
     * Frame i of the camera's H.264 stream in Annex-B NAL units: SPS, PPS and an IDR slice each
     * KEY_EVERY frames, else a P slice. Parameter sets and slices hold placeholder bytes.
     */
    static byte[] videoFrame(int i) {
        boolean key = i % KEY_EVERY == 0;
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        if (key) {
            frame.write(SPS, 0, SPS.length);
            frame.write(PPS, 0, PPS.length);
        }
        frame.write(new byte[]{0, 0, 0, 1, (byte) (key ? 0x65 : 0x41)}, 0, 5);
        for (int b = 0; b < 32; b++) {
            frame.write(i + b);
        }
        return frame.toByteArray();
    }

    /** The frame info the app reads: int 1 for a key frame at bytes 0..3, the frame index at bytes 24..31. */
    static byte[] frameInfo(boolean key, long index) {
        ByteArrayOutputStream info = new ByteArrayOutputStream();
        writeInt(info, key ? 1 : 0, 4);
        info.write(new byte[20], 0, 20);
        writeInt(info, index, 8);
        return info.toByteArray();
    }

    /** Keeps a recording of the given frames, named by its start time ("yyyy-MM-dd/HH:mm:ss"). */
    private JsonObject keepRecording(String time, int frames) {
        String name = time.replaceAll("[-/:]", "");
        long size = 0;
        for (int i = 0; i < frames; i++) {
            size += videoFrame(i).length;
        }
        JsonObject r = new JsonObject();
        r.addProperty("fileName", name + ".h264");
        r.addProperty("fileRoute", "/record/");
        r.addProperty("fileCreateTime", time);
        r.addProperty("fileSize", size);
        r.addProperty("videoPlayShortcut", name);
        r.addProperty("frames", frames);
        recordings.add(r);
        return r;
    }

    /** The recording named by its shortcut, or by its file name and route; null if none. */
    private JsonObject recording(JsonObject body) {
        for (JsonObject r : recordings) {
            if (r.get("videoPlayShortcut").getAsString().equals(strOf(body, "videoPlayShortcut"))
                    || r.get("fileName").getAsString().equals(strOf(body, "fileName"))
                    && r.get("fileRoute").getAsString().equals(strOf(body, "fileRoute"))) {
                return r;
            }
        }
        return null;
    }

    /** Answers the camera's commands into out; false for any other command. */
    private boolean camera(int cmd, JsonObject body, List<Object[]> out) {
        JsonObject value = new JsonObject();
        switch (cmd) {
            case 50331692: { // play a recording: its size; the connection then streams it
                JsonObject r = recording(body);
                if (r != null) {
                    value.addProperty("fileSize", r.get("fileSize").getAsLong());
                }
                out.add(msg(cmd + 1, reply(r != null, value.toString())));
                return true;
            }
            case 50331694: { // opType 2 starts recording (opValue -3: it records already), 3 stops and keeps it
                int opType = intOf(body, "opType", -1);
                value.addProperty("opType", opType);
                if (opType == 2) {
                    value.addProperty("opValue", recordingSince < 0 ? 0 : -3);
                    recordingSince = recordingSince < 0 ? System.currentTimeMillis() : recordingSince;
                } else if (opType == 3 && recordingSince >= 0) {
                    int frames = (int) ((System.currentTimeMillis() - recordingSince) / FRAME_MS);
                    JsonObject r = keepRecording(String.format("%tF/%<tT", recordingSince), frames);
                    recordingSince = -1;
                    value.addProperty("videoPlayShortcut", r.get("videoPlayShortcut").getAsString());
                } else {
                    value.addProperty("opValue", -1);
                }
                out.add(msg(cmd + 1, reply(value.has("opValue") ? value.get("opValue").getAsInt() >= 0 : true, value.toString())));
                return true;
            }
            case 50331700: { // delete recordings named by shortcut, or by file name and route
                boolean ok = false;
                for (JsonElement e : body.has("videoList") ? body.getAsJsonArray("videoList") : new JsonArray()) {
                    ok |= recordings.remove(recording(e.getAsJsonObject()));
                }
                JsonObject answer = parse(reply(ok, ""));
                answer.addProperty("causeCode", ok ? 0 : 1);
                out.add(msg(cmd + 1, answer.toString()));
                return true;
            }
            default:
                return false;
        }
    }

    /** The automatic report of a resource's new property values (report 117440515). */
    private static String statusReport(String resID, JsonObject property) {
        JsonObject inner = new JsonObject();
        inner.addProperty("serviceid", resID);
        inner.addProperty("property", property.toString());
        JsonObject value = new JsonObject();
        value.addProperty("CMD", REPORT_DEVICE_STATUS);
        value.addProperty("VALUE", inner.toString());
        return reply(true, value.toString());
    }
}
