/*
 * Serializable summary of monitored devices: an overall power value plus a Count string and a True
 * string for each of five device kinds (light, door lock, dw sensor, plug, motion). All eleven
 * fields are Strings passed through plain accessors without parsing or checks. No serialVersionUID
 * is declared, so Java derives one from the class shape. Adding, removing or renaming a field
 * changes it, and instances serialized earlier then fail to deserialize.
 */
package com.fenrorel.linklevel.entities;

import java.io.Serializable;

public class MonitorDeviceInfo implements Serializable{
    /**
     * A String like the others; nothing here parses or validates it.
     */
    private String allPower;

    /**
     * Each device kind uses a Count and True pair with the same naming pattern; a new kind would
     * need both fields and four accessors.
     */
    private String lightCount;
    private String lightTrue;

    private String doorLockCount;
    private String doorLockTrue;

    private String dwSensorCount;
    private String dwSensorTrue;

    private String plugCount;
    private String plugTrue;

    private String motionCount;
    private String motionTrue;
    public String getAllPower() {
        return allPower;
    }

    public void setAllPower(String allPower) {
        this.allPower = allPower;
    }

    public String getDoorLockCount() {
        return doorLockCount;
    }

    public void setDoorLockCount(String doorLockCount) {
        this.doorLockCount = doorLockCount;
    }

    public String getDoorLockTrue() {
        return doorLockTrue;
    }

    public void setDoorLockTrue(String doorLockTrue) {
        this.doorLockTrue = doorLockTrue;
    }

    public String getDwSensorCount() {
        return dwSensorCount;
    }

    public void setDwSensorCount(String dwSensorCount) {
        this.dwSensorCount = dwSensorCount;
    }

    public String getDwSensorTrue() {
        return dwSensorTrue;
    }

    public void setDwSensorTrue(String dwSensorTrue) {
        this.dwSensorTrue = dwSensorTrue;
    }

    public String getLightCount() {
        return lightCount;
    }

    public void setLightCount(String lightCount) {
        this.lightCount = lightCount;
    }

    public String getLightTrue() {
        return lightTrue;
    }

    public void setLightTrue(String lightTrue) {
        this.lightTrue = lightTrue;
    }

    public String getMotionCount() {
        return motionCount;
    }

    public void setMotionCount(String motionCount) {
        this.motionCount = motionCount;
    }

    public String getMotionTrue() {
        return motionTrue;
    }

    public void setMotionTrue(String motionTrue) {
        this.motionTrue = motionTrue;
    }

    public String getPlugCount() {
        return plugCount;
    }

    public void setPlugCount(String plugCount) {
        this.plugCount = plugCount;
    }

    public String getPlugTrue() {
        return plugTrue;
    }

    public void setPlugTrue(String plugTrue) {
        this.plugTrue = plugTrue;
    }
}
