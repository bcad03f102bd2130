/*
 * Holder for one row of the units list: name, identification, status text and an int type. Every
 * field except unitIdentification has a setter; unitIdentification can only be read here.
 */
package com.fenrorel.phonecn.bean;

/**
 * A row of the units list.
 */
public class UnitMessage {
    private String unitName;
    private String unitIdentification;
    private String unitStatus;
    /**
     * Numeric kind of the unit; its values are not defined in this class.
     */
    private int type;

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUnitIdentification() {
        return unitIdentification;
    }

    public String getUnitStatus() {
        return unitStatus;
    }

    public void setUnitStatus(String unitStatus) {
        this.unitStatus = unitStatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
