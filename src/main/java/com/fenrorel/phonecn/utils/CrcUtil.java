package com.fenrorel.phonecn.utils;

import com.fenrorel.util.CRC16;

/**
 * Checks data against the CRC-16 written after it as four hex digits.
 */
public class CrcUtil {

    public static boolean contrastCrcString(byte[] data, String crcHex) {
        if (data == null || crcHex == null) {
            return false;
        }
        byte[] crc = new CRC16().Crc(data);
        StringBuilder hex = new StringBuilder();
        for (byte b : crc) {
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString().equalsIgnoreCase(crcHex.trim());
    }
}
