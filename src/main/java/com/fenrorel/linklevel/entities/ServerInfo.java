/*
 * Mutable pair of a server type and address, both plain strings.
 */
package com.fenrorel.linklevel.entities;

/**
 * A server address the gateway uses, by type.
 */
public class ServerInfo {
    private String serverType;
    private String serverAddr;

    /**
     * The no-argument constructor leaves both fields null.
     */
    public ServerInfo() {
    }

    /**
     * Sets only the address; serverType stays null until setServerType is called.
     */
    public ServerInfo(String serverAddr) {
        this.serverAddr = serverAddr;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public String getServerAddr() {
        return serverAddr;
    }

    public void setServerAddr(String serverAddr) {
        this.serverAddr = serverAddr;
    }
}
