/*
 * Mutable holder for a terminal identifier, an authorization time and token bytes.
 */
package com.fenrorel.entities.auth;

public class TerminalInfo {
    private String UUID;
    /**
     * Boxed Long, so it stays null until set, and unboxing a null into a long throws
     * NullPointerException.
     */
    private Long authTime;
    private byte[] token;

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public Long getAuthTime() {
        return authTime;
    }

    public void setAuthTime(Long authTime) {
        this.authTime = authTime;
    }

    public byte[] getToken() {
        return token;
    }

    public void setToken(byte[] token) {
        this.token = token;
    }
}
