/*
 * Holds a P2P uid and link key and converts them to and from a 42-byte section under the key "pp".
 * The section is 32 bytes of UTF-8 uid followed by 10 bytes of link key.
 */
package com.fenrorel.nfc.model.info;

import java.io.Serializable;
import java.util.Map;

public class P2PInfo implements Serializable {

    private static final long serialVersionUID = -4375813916040387226L;
    public static final String NFC_P2P_TYPE = "pp";
    private static final byte LENGTH = 42;//uid linkKey
    private String uId = "";///32
    private String linkKey = ""; ///10

    public P2PInfo() {

    }

    public P2PInfo(Map<String, byte[]> bytesmap) {
        byte[] cache = bytesmap.get(P2PInfo.NFC_P2P_TYPE);
        if (null == cache) {
            return;
        }

        // Both strings are decoded at full width, so any zero padding stays inside them.
        setuId(new String(cache, 0, 32, BaseDevice.UTF8));

        setLinkKey(new String(cache, 32, 10, BaseDevice.UTF8));

    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getLinkKey() {
        return linkKey;
    }

    public void setLinkKey(String linkKey) {
        this.linkKey = linkKey;
    }

    public byte[] EncapsPackage() {
        byte[] data = null;
        data = new byte[42];
        byte[] temp = null;
        temp = getuId().getBytes(BaseDevice.UTF8);
        System.arraycopy(temp, 0, data, 0, temp.length);
        temp = getLinkKey().getBytes(BaseDevice.UTF8);
        // The link key is copied whole at offset 32, so it must fit in 10 bytes. A uid longer than
        // 32 bytes runs into the link-key slot, which is then written over.
        System.arraycopy(temp, 0, data, 32, temp.length);

        return data;
    }

    public static byte getLength() {
        return LENGTH;
    }
}
