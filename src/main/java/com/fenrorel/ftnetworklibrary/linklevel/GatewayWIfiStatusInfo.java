/*
 * Holds two booleans and seven strings of connection status and implements Parcelable so an
 * instance can be flattened into and rebuilt from an Android Parcel. writeToParcel writes the
 * fields in a fixed order and the Parcel constructor reads them back in that same order; CREATOR
 * calls that constructor when the platform unparcels an instance.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import android.os.Parcel;
import android.os.Parcelable;

public class GatewayWIfiStatusInfo implements Parcelable {

    private boolean ethSta;
    private boolean wifiSta;
    private String btStatus;
    private String netName;
    private String signalStr;
    private String netSpeed;
    private String encrypt;
    private String ipAddr;
    private String apSta;
    /**
     * Required by Parcelable; createFromParcel delegates to the protected constructor, and
     * newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<GatewayWIfiStatusInfo> CREATOR = new Creator<GatewayWIfiStatusInfo>() {
        @Override
        public GatewayWIfiStatusInfo createFromParcel(Parcel in) {
            return new GatewayWIfiStatusInfo(in);
        }

        @Override
        public GatewayWIfiStatusInfo[] newArray(int size) {
            return new GatewayWIfiStatusInfo[size];
        }
    };

    public boolean isEthSta() {
        return ethSta;
    }

    public void setEthSta(boolean ethSta) {
        this.ethSta = ethSta;
    }

    public boolean isWifiSta() {
        return wifiSta;
    }

    public void setWifiSta(boolean wifiSta) {
        this.wifiSta = wifiSta;
    }

    public String getBtStatus() {
        return btStatus;
    }

    public void setBtStatus(String btStatus) {
        this.btStatus = btStatus;
    }

    public String getNetName() {
        return netName;
    }

    public void setNetName(String netName) {
        this.netName = netName;
    }

    public String getSignalStr() {
        return signalStr;
    }

    public void setSignalStr(String signalStr) {
        this.signalStr = signalStr;
    }

    public String getNetSpeed() {
        return netSpeed;
    }

    public void setNetSpeed(String netSpeed) {
        this.netSpeed = netSpeed;
    }

    public String getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public String getApSta() {
        return apSta;
    }

    public void setApSta(String apSta) {
        this.apSta = apSta;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as one byte, 1 for true and 0 for false; the constructor reads any
        // nonzero byte as true.
        dest.writeByte(this.ethSta ? (byte) 1 : (byte) 0);
        dest.writeByte(this.wifiSta ? (byte) 1 : (byte) 0);
        // Order must match the reads in the Parcel constructor exactly: swapping two writes, such
        // as netName and signalStr, would load each value into the other field without any error.
        dest.writeString(this.btStatus);
        dest.writeString(this.netName);
        dest.writeString(this.signalStr);
        dest.writeString(this.netSpeed);
        dest.writeString(this.encrypt);
        dest.writeString(this.ipAddr);
        dest.writeString(this.apSta);
    }

    /**
     * No-argument constructor for building an instance by setters; booleans start false and
     * strings null.
     */
    public GatewayWIfiStatusInfo() {
    }

    protected GatewayWIfiStatusInfo(Parcel in) {
        // Reads run in the write order of writeToParcel; a null string written there comes back as
        // null.
        this.ethSta = in.readByte() != 0;
        this.wifiSta = in.readByte() != 0;
        this.btStatus = in.readString();
        this.netName = in.readString();
        this.signalStr = in.readString();
        this.netSpeed = in.readString();
        this.encrypt = in.readString();
        this.ipAddr = in.readString();
        this.apSta = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }
}
