/*
 * Plain data holder for a cube device: firmware version, P2P id, serial number, Bluetooth MAC
 * address and the Wi-Fi SSID and password it uses. It does no validation and no copying; each
 * field starts as null until its setter is called.
 */
package com.fenrorel.phonecn.base;

public class BaseCube
{
    private String version;
    private String p2pID;
    private String cubeSN;
    private String btMac;
    private String wifiSSID;
    private String wifiPassword;

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public String getP2pID()
    {
        return p2pID;
    }

    public void setP2pID(String p2pID)
    {
        this.p2pID = p2pID;
    }

    public String getCubeSN()
    {
        return cubeSN;
    }

    public void setCubeSN(String cubeSN)
    {
        this.cubeSN = cubeSN;
    }

    public String getBtMac()
    {
        return btMac;
    }

    public void setBtMac(String btMac)
    {
        this.btMac = btMac;
    }

    public String getWifiSSID()
    {
        return wifiSSID;
    }

    public void setWifiSSID(String wifiSSID)
    {
        this.wifiSSID = wifiSSID;
    }

    public String getWifiPassword()
    {
        return wifiPassword;
    }

    public void setWifiPassword(String wifiPassword)
    {
        this.wifiPassword = wifiPassword;
    }

    /**
     * Prints all six fields in declaration order; unset fields appear as 'null' inside the quotes.
     */
    @Override
    public String toString()
    {
        return "BaseCube{" +
                "version='" + version + '\'' +
                ", p2pID='" + p2pID + '\'' +
                ", cubeSN='" + cubeSN + '\'' +
                ", btMac='" + btMac + '\'' +
                ", wifiSSID='" + wifiSSID + '\'' +
                ", wifiPassword='" + wifiPassword + '\'' +
                '}';
    }
}
