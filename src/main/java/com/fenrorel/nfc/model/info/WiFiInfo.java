package com.fenrorel.nfc.model.info;

import java.io.Serializable;
import java.util.Map;

public class WiFiInfo implements Serializable {

    private static final long serialVersionUID = 2792235876601706874L;
    /**
     * The type has 3 characters, which is why its record header is 6 bytes, not 5.
     */
    public static final String NFC_WIFI_TYPE = "wfa";
    /**
     * Mode at 0, SSID at 1..20, password at 21..40, security type at 41.
     */
    private static final byte LENGTH = 1 + 20 + 20 + 1;//模式+ssid+password+安全
    private byte Mode;
    private String SSID = "";///20
    private String password = "";///20
    private byte securityType;

    public WiFiInfo() {

    }

    public WiFiInfo(Map<String, byte[]> bytesmap) {
        byte[] cache = bytesmap.get(WiFiInfo.NFC_WIFI_TYPE);
        if (null == cache) {
            return;
        }

        // Strings are read at full width; trailing zero padding is stripped.
        setMode(cache[0]);

        setSSID(new String(cache, 1, 20, BaseDevice.UTF8).replaceAll("\\x00+$", ""));

        setPassword(new String(cache, 21, 20, BaseDevice.UTF8).replaceAll("\\x00+$", ""));

        setSecurityType(cache[41]);

    }

    public byte getMode() {
        return Mode;
    }

    public void setMode(byte mode) {
        Mode = mode;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String sSID) {
        this.SSID = sSID;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public byte getSecurityType() {
        return securityType;
    }

    public void setSecurityType(byte securityType) {
        this.securityType = securityType;
    }

    public byte[] EncapsPackage() {
        byte[] data = null;
        data = new byte[42];
        byte[] temp = null;
        data[0] = getMode();
        // SSID and password are limited to 20 UTF-8 bytes each. An over-long SSID runs into the
        // password field, and a password is cut at 20 bytes. The security type is written last,
        // so it wins at 41.
        temp = getSSID().getBytes(BaseDevice.UTF8);
        System.arraycopy(temp, 0, data, 1, temp.length);
        temp = getPassword().getBytes(BaseDevice.UTF8);
        System.arraycopy(temp, 0, data, 21, Math.min(temp.length, 20));
        data[41] = getSecurityType();

        return data;
    }

    public static byte getLength() {
        return LENGTH;
    }
}
