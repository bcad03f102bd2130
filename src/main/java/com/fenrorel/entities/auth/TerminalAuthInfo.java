/*
 * Mutable holder that pairs a terminal identifier string with signature bytes.
 */
package com.fenrorel.entities.auth;

public class TerminalAuthInfo {

    private String UUID; // terminal UUID
    /**
     * The setter keeps the caller's array and the getter returns that same array, so edits on
     * either side are shared.
     */
    private byte[] Signature; // sign data

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public byte[] getSignature() {
        return Signature;
    }

    public void setSignature(byte[] signature) {
        Signature = signature;
    }
}
