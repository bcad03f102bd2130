/*
 * Holds a Z-Wave home id and node id and converts them to and from a 5-byte section under the key
 * "zw". The section is four home-id bytes followed by the node id.
 */
package com.fenrorel.nfc.model.info;

import java.io.Serializable;
import java.util.Map;

/**
 * <zwave nfc msg>
 *
 */
public class ZwaveInfo implements Serializable {

    private static final long serialVersionUID = 2683868160883043491L;
    public static final String NFC_ZWAVE_TYPE = "zw";
    private static final byte LENGTH = 5;
    private byte[] homeId = new byte[4];//home id 
    private byte nodeId;

    public byte[] getHomeId() {
        return homeId;
    }

    public void setHomeId(byte[] homeId) {
        this.homeId = homeId;
    }

    public byte getNodeId() {
        return nodeId;
    }

    public void setNodeId(byte nodeId) {
        this.nodeId = nodeId;
    }

    public ZwaveInfo() {
        super();
    }

    public ZwaveInfo(Map<String, byte[]> bytesmap) {
        byte[] cache = bytesmap.get(ZwaveInfo.NFC_ZWAVE_TYPE);
        // Without a "zw" entry, the home id stays four zero bytes and the node id stays zero.
        if (null == cache) {
            return;
        }

        System.arraycopy(cache, 0, homeId, 0, homeId.length);
        setNodeId(cache[4]);
    }

    public byte[] EncapsPackage() {
        byte[] data = null;
        data = new byte[5];
        // homeId is copied at its own length, so this layout holds for a 4-byte array. A 5-byte
        // array would have its last byte replaced by the node id.
        System.arraycopy(homeId, 0, data, 0, homeId.length);
        data[4] = getNodeId();

        return data;
    }

    public static byte getLength() {
        return LENGTH;
    }
}
