/*
 * Mutable holder for one room's monitoring snapshot: integer readings and counts for unlocked,
 * open doors, temperature, humidity, motion, kWh, plugs and bulbs, plus three chart series. Every
 * field is reached only through a plain getter and setter with no validation. Unset numbers stay 0
 * and unset maps stay null, so callers must check the maps before reading them.
 */
package com.fenrorel.phonecn.bean;

import java.util.Map;

public class MonitorBean {
    private int roomId;
    private int unLocked;
    private int openDoors;
    private int temperature;
    private int humidity;
    private int motion;
    private int kWh;
    private int plugs;
    private int bulbs;

    /**
     * Each map is stored by reference, so changes the caller makes to it after setting it show
     * through the getter. Keys are Long and values stay as strings, not parsed numbers.
     */
    private Map<Long, String> temperatureMap;// 温度图表值
    private Map<Long, String> humidityMap;// 湿度图表值
    private Map<Long, String> energyMap;// 功耗图表值

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getUnLocked() {
        return unLocked;
    }

    public void setUnLocked(int unLocked) {
        this.unLocked = unLocked;
    }

    public int getOpenDoors() {
        return openDoors;
    }

    public void setOpenDoors(int openDoors) {
        this.openDoors = openDoors;
    }

    public int getMotion() {
        return motion;
    }

    public void setMotion(int motion) {
        this.motion = motion;
    }

    /**
     * The accessor names keep the field's lowercase k, giving getkWh and setkWh rather than
     * getKWh.
     */
    public int getkWh() {
        return kWh;
    }

    public void setkWh(int kWh) {
        this.kWh = kWh;
    }

    public int getPlugs() {
        return plugs;
    }

    public void setPlugs(int plugs) {
        this.plugs = plugs;
    }

    public int getBulbs() {
        return bulbs;
    }

    public void setBulbs(int bulbs) {
        this.bulbs = bulbs;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public Map<Long, String> getEnergyMap() {
        return energyMap;
    }

    public void setEnergyMap(Map<Long, String> energyMap) {
        this.energyMap = energyMap;
    }

    public Map<Long, String> getHumidityMap() {
        return humidityMap;
    }

    public void setHumidityMap(Map<Long, String> humidityMap) {
        this.humidityMap = humidityMap;
    }

    public Map<Long, String> getTemperatureMap() {
        return temperatureMap;
    }

    public void setTemperatureMap(Map<Long, String> temperatureMap) {
        this.temperatureMap = temperatureMap;
    }
}
