/*
 * Form carrying auid, homeId, a type code and pinCode. The single four-argument constructor is the
 * only way to create one, and the setters can replace any field afterwards. It matches
 * SecurityOpenForm except for the added pinCode.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

public class SecurityCloseForm {
    private String auid;
    private String homeId;
    private Integer type;//布防类型：0--全部防区布防/撤防，1--预留
    /**
     * pinCode is a plain String field, so it stays in memory for as long as the form does.
     */
    private String pinCode;//布防/撤防暗码

    public SecurityCloseForm(String auid, String homeId, Integer type, String pinCode) {
        this.auid = auid;
        this.homeId = homeId;
        this.type = type;
        this.pinCode = pinCode;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }
}
