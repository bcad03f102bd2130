package com.fenrorel.phonecn.mqtt;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.CloudUser;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/** Debian's mosquitto on a free local port, named to the cloud stand-in (fenrorel.mqtt.port) while it runs. */
public final class Broker implements AutoCloseable {
    public final int port;
    private final Process process;

    private Broker(int port, Process process) {
        this.port = port;
        this.process = process;
    }

    public static Broker start() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Process process = new ProcessBuilder("/usr/sbin/mosquitto", "-p", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(new File("/dev/null")).start();
        Broker broker = new Broker(port, process);
        if (!AppRun.waitFor(broker::listening, 5000)) {
            broker.close();
            throw new IllegalStateException("mosquitto did not start on port " + port);
        }
        System.setProperty("fenrorel.mqtt.port", String.valueOf(port));
        return broker;
    }

    /** Makes the change again until the app shows it (true), at most 8 times: the app's client subscribes a while after the start. */
    public static boolean followed(CloudUser.Step change, BooleanSupplier shown) throws Exception {
        for (int i = 0; i < 8; i++) {
            change.run();
            if (AppRun.waitFor(shown, 1000)) return true;
        }
        return false;
    }

    private boolean listening() {
        try (Socket s = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void close() throws Exception {
        System.clearProperty("fenrorel.mqtt.port");
        process.destroy();
        process.waitFor();
    }
}
