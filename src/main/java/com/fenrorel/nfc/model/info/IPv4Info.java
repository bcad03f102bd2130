/*
 * Holds an IPv4 address, gateway and DNS server as strings and converts them to and from a 12-byte
 * section under the key "i4". The address occupies bytes 0 to 3, the gateway 4 to 7 and the DNS
 * server 8 to 11, each converted by ConvertHelper.
 */
package com.fenrorel.nfc.model.info;

import com.fenrorel.nfc.util.ConvertHelper;

import java.io.Serializable;
import java.util.Map;

/**
 *
 * <支持ipv4>
 *
 */
public class IPv4Info implements Serializable {

    private static final long serialVersionUID = 7913323073633502774L;
    public static final String NFC_IPV4_TYPE = "i4";
    private static final byte LENGTH = 4 * 3;//ipv4 定义为3个4字节的数字
    private String ipAddress = "";
    
    private String gateWay = "";
    private String DNS = "";

    public IPv4Info() {

    }

    public IPv4Info(Map<String, byte[]> bytesmap) {
        byte[] cache = bytesmap.get(IPv4Info.NFC_IPV4_TYPE);
        // Without an "i4" entry, all three fields keep their empty-string defaults.
        if (null == cache) {
            return;
        }

        setIpAddress(ConvertHelper.bytesToIpString(cache, 0, 4));

        setGateWay(ConvertHelper.bytesToIpString(cache, 4, 4));

        setDNS(ConvertHelper.bytesToIpString(cache, 8, 4));

    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

   
    public String getGateWay() {
        return gateWay;
    }

    public void setGateWay(String gateWay) {
        this.gateWay = gateWay;
    }

    
    public String getDNS() {
        return DNS;
    }

    public void setDNS(String DNS) {
        this.DNS = DNS;
    }

    public byte[] EncapsPackage() {
        byte[] data = null;
        data = new byte[12];
        byte[] temp = null;
        // Each converted address is copied whole, at its own length, into its slot at offset 0, 4
        // or 8 of the 12-byte buffer.
        temp = ConvertHelper.ipStringToBytes(getIpAddress());
        System.arraycopy(temp, 0, data, 0, temp.length);
        temp = ConvertHelper.ipStringToBytes(getGateWay());
        System.arraycopy(temp, 0, data, 4, temp.length);
        temp = ConvertHelper.ipStringToBytes(getDNS());
        System.arraycopy(temp, 0, data, 8, temp.length);

        return data;
    }

    public static byte getLength() {
        return LENGTH;
    }

}
