/*
 * Mutable holder of an auid, a devUuid and a force-upgrade flag, all set by the constructor.
 */
package com.fenrorel.ftnetworklibrary.request.model;

public class GatewayInstallRequest {

    private String auid;
    private String devUuid;
    private boolean isForceUpgrade;

    public GatewayInstallRequest(String auid, String devUuid, boolean isForceUpgrade) {
        this.auid = auid;
        this.devUuid = devUuid;
        this.isForceUpgrade = isForceUpgrade;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getDevUuid() {
        return devUuid;
    }

    /**
     * The getter and setter follow the JavaBeans boolean form, so the property is named
     * forceUpgrade rather than isForceUpgrade.
     */
    public boolean isForceUpgrade() {
        return isForceUpgrade;
    }

    public void setForceUpgrade(boolean forceUpgrade) {
        isForceUpgrade = forceUpgrade;
    }

    public void setDevUuid(String devUuid) {
        this.devUuid = devUuid;
    }
}
