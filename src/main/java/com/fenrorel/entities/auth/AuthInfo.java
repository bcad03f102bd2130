/*
 * Read-only holder of a byte-array token and a long random key.
 */
package com.fenrorel.entities.auth;

public class AuthInfo {
    private byte[] token;
    private long randomKey;

    public byte[] getToken() {
        return token;
    }

    public long getRandomKey() {
        return randomKey;
    }
}
