/*
 * Plain data object for a config entry identified by a part and a pro entry, each with an ID and a
 * name, plus three key filter strings and an active value. Unlike GatewayRoomRelationDO,
 * ResStatusInfoDO and RoomDeviceRelationDO, it does not extend DataSupport, so it has no save,
 * update or delete methods of its own.
 */
package com.fenrorel.ftdatabaselibrary.dao;

public class CommonConfigForUIDO {
    /**
     * Integer wrappers let the IDs and active stay null when no value is given; unboxing a null
     * into an int throws NullPointerException.
     */
    private Integer partId;
    private Integer proId;
    private String partName;
    private String proName;
    private String keyFilter1;
    private String keyFilter2;
    private String keyFilter3;
    private Integer active;

    public Integer getPartId() {
        return partId;
    }

    public void setPartId(Integer partId) {
        this.partId = partId;
    }

    public Integer getProId() {
        return proId;
    }

    public void setProId(Integer proId) {
        this.proId = proId;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getKeyFilter1() {
        return keyFilter1;
    }

    public void setKeyFilter1(String keyFilter1) {
        this.keyFilter1 = keyFilter1;
    }

    public String getKeyFilter2() {
        return keyFilter2;
    }

    public void setKeyFilter2(String keyFilter2) {
        this.keyFilter2 = keyFilter2;
    }

    public String getKeyFilter3() {
        return keyFilter3;
    }

    public void setKeyFilter3(String keyFilter3) {
        this.keyFilter3 = keyFilter3;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }
}
