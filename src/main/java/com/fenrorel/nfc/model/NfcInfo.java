package com.fenrorel.nfc.model;

import com.fenrorel.nfc.NfcException;

import java.io.Serializable;

/**
 * What an ISO 15693 tag tells of itself in its Get System Info reply:
 * status, info flags, UID (8 bytes, low byte first), then DSFID, AFI, memory size (block count - 1
 * in one byte, or two bytes on large tags, and block size - 1) and IC reference, each present when
 * its info flag is set.
 */
public class NfcInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uid;
    private String manufacturer;
    private String productName;
    private byte dsfid;
    private byte afi;
    private int memorySize;
    private int blockSize;
    private byte icReference;
    private boolean basedOnTwoBytesAddress;
    private boolean multipleReadSupported;
    private boolean memoryExceed2048bytesSize;

    public NfcInfo() {
    }

    public NfcInfo(byte[] reply) throws NfcException {
        if (reply == null || reply.length < 12 || reply[0] != 0x00) {
            throw new NfcException("Not a system information reply");
        }
        int flags = reply[1];
        StringBuilder sb = new StringBuilder();
        for (int i = 9; i >= 2; i--) {
            sb.append(String.format("%02X", reply[i] & 0xFF));
        }
        uid = sb.toString();
        int pos = 10;
        if ((flags & 0x01) != 0 && pos < reply.length) {
            dsfid = reply[pos++];
        }
        if ((flags & 0x02) != 0 && pos < reply.length) {
            afi = reply[pos++];
        }
        if ((flags & 0x04) != 0) {
            int remaining = reply.length - pos - ((flags & 0x08) != 0 ? 1 : 0);
            int blocks;
            if (remaining >= 3) {
                basedOnTwoBytesAddress = true;
                blocks = ((reply[pos] & 0xFF) | ((reply[pos + 1] & 0xFF) << 8)) + 1;
                pos += 2;
            } else {
                blocks = (reply[pos++] & 0xFF) + 1;
            }
            blockSize = (reply[pos++] & 0x1F) + 1;
            memorySize = blocks * blockSize;
        }
        if ((flags & 0x08) != 0 && pos < reply.length) {
            icReference = reply[pos];
        }
        int maker = reply[8] & 0xFF;
        manufacturer = maker == 0x02 ? "STMicroelectronics" : maker == 0x04 ? "NXP" : maker == 0x07 ? "Texas Instruments" : "Unknown";
        productName = maker == 0x02 && basedOnTwoBytesAddress ? "M24LR64" : "ISO 15693 tag";
        multipleReadSupported = maker == 0x02 || maker == 0x04;
        memoryExceed2048bytesSize = memorySize > 2048;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public byte getDsfid() {
        return dsfid;
    }

    public void setDsfid(byte dsfid) {
        this.dsfid = dsfid;
    }

    public byte getAfi() {
        return afi;
    }

    public void setAfi(byte afi) {
        this.afi = afi;
    }

    public int getMemorySize() {
        return memorySize;
    }

    public void setMemorySize(int memorySize) {
        this.memorySize = memorySize;
    }

    public int getBlockSize() {
        return blockSize;
    }

    public void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
    }

    public byte getIcReference() {
        return icReference;
    }

    public void setIcReference(byte icReference) {
        this.icReference = icReference;
    }

    public boolean isBasedOnTwoBytesAddress() {
        return basedOnTwoBytesAddress;
    }

    public void setBasedOnTwoBytesAddress(boolean basedOnTwoBytesAddress) {
        this.basedOnTwoBytesAddress = basedOnTwoBytesAddress;
    }

    public boolean isMultipleReadSupported() {
        return multipleReadSupported;
    }

    public void setMultipleReadSupported(boolean multipleReadSupported) {
        this.multipleReadSupported = multipleReadSupported;
    }

    public boolean isMemoryExceed2048bytesSize() {
        return memoryExceed2048bytesSize;
    }

    public void setMemoryExceed2048bytesSize(boolean memoryExceed2048bytesSize) {
        this.memoryExceed2048bytesSize = memoryExceed2048bytesSize;
    }
}
