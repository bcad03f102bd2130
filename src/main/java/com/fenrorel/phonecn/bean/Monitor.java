/*
 * Mutable state holder for one room's monitoring view: current energy, temperature and humidity
 * readings, three chart series, the room's devices, device-type flags, a loading flag, and paired
 * per-room and overall counts. Every member is a plain getter or setter with no validation or
 * derivation, so nothing keeps fields consistent with each other, for example plugCount against
 * totalPlugCount or isContainsDevices against deviceInfoList; whoever fills the object must set
 * related fields together.
 */
package com.fenrorel.phonecn.bean;

import com.fenrorel.database.entities.DeviceInfo;

import java.util.List;

public class Monitor {
    /**
     * Readings are held as text and never parsed here, so units and number formatting are whatever
     * the caller stored.
     */
    private String currentEnergy;
    private String currentTemperature;
    private String currentHumidity;
    /**
     * Chart series stay null until their setters run; readers must handle null as well as an empty
     * list.
     */
    private List<ValueBean> powerChartList;
    private List<ValueBean> temperatureChartList;
    private List<ValueBean> humidityChartList;
    /**
     * Like the chart lists, this list is stored and returned as the same reference, so later
     * changes to the caller's list show through.
     */
    private List<DeviceInfo> deviceInfoList;
    /**
     * Set independently of deviceInfoList; it is not recomputed from that list's size.
     */
    private boolean isContainsDevices;
    private boolean isLoading;
    private String deviceKWH;
    /**
     * Per-room counts; each starts at 0 and has a total counterpart below that is also set by
     * hand.
     */
    private int plugCount;
    private int bulbCount;
    /**
     * Device-category flags, both false until set.
     */
    private boolean powerDevice;
    private boolean environmentDevice;
    private String roomId;
    private String roomName;
    /**
     * Per-room sensor counts, 0 until set; the fields that follow carry the same names with a
     * total prefix.
     */
    private int unlocked;
    private int open;
    private int motion;
    private int totalUnlocked;
    private int totalOpen;
    private int totalMotion;
    private int totalPlugCount;
    private int totalBulbCount;

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<DeviceInfo> getDeviceInfoList() {
        return deviceInfoList;
    }

    public void setDeviceInfoList(List<DeviceInfo> deviceInfoList) {
        this.deviceInfoList = deviceInfoList;
    }

    public String getCurrentEnergy() {
        return currentEnergy;
    }

    public void setCurrentEnergy(String currentEnergy) {
        this.currentEnergy = currentEnergy;
    }

    public String getCurrentTemperature() {
        return currentTemperature;
    }

    public void setCurrentTemperature(String currentTemperature) {
        this.currentTemperature = currentTemperature;
    }

    public String getCurrentHumidity() {
        return currentHumidity;
    }

    public void setCurrentHumidity(String currentHumidity) {
        this.currentHumidity = currentHumidity;
    }

    public List<ValueBean> getPowerChartList() {
        return powerChartList;
    }

    public void setPowerChartList(List<ValueBean> powerChartList) {
        this.powerChartList = powerChartList;
    }

    public List<ValueBean> getTemperatureChartList() {
        return temperatureChartList;
    }

    public void setTemperatureChartList(List<ValueBean> temperatureChartList) {
        this.temperatureChartList = temperatureChartList;
    }

    public List<ValueBean> getHumidityChartList() {
        return humidityChartList;
    }

    public void setHumidityChartList(List<ValueBean> humidityChartList) {
        this.humidityChartList = humidityChartList;
    }

    /**
     * The boolean field isContainsDevices has accessors isContainsDevices and setContainsDevices,
     * so under the JavaBeans naming rule its property name is containsDevices.
     */
    public boolean isContainsDevices() {
        return isContainsDevices;
    }

    public void setContainsDevices(boolean containsDevices) {
        isContainsDevices = containsDevices;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public String getDeviceKWH() {
        return deviceKWH;
    }

    public void setDeviceKWH(String deviceKWH) {
        this.deviceKWH = deviceKWH;
    }

    public int getPlugCount() {
        return plugCount;
    }

    public void setPlugCount(int plugCount) {
        this.plugCount = plugCount;
    }

    public int getBulbCount() {
        return bulbCount;
    }

    public void setBulbCount(int bulbCount) {
        this.bulbCount = bulbCount;
    }

    public boolean isPowerDevice() {
        return powerDevice;
    }

    public void setPowerDevice(boolean powerDevice) {
        this.powerDevice = powerDevice;
    }

    public boolean isEnvironmentDevice() {
        return environmentDevice;
    }

    public void setEnvironmentDevice(boolean environmentDevice) {
        this.environmentDevice = environmentDevice;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getUnlocked() {
        return unlocked;
    }

    public void setUnlocked(int unlocked) {
        this.unlocked = unlocked;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public int getMotion() {
        return motion;
    }

    public void setMotion(int motion) {
        this.motion = motion;
    }

    public int getTotalUnlocked() {
        return totalUnlocked;
    }

    public void setTotalUnlocked(int totalUnlocked) {
        this.totalUnlocked = totalUnlocked;
    }

    public int getTotalOpen() {
        return totalOpen;
    }

    public void setTotalOpen(int totalOpen) {
        this.totalOpen = totalOpen;
    }

    public int getTotalMotion() {
        return totalMotion;
    }

    public void setTotalMotion(int totalMotion) {
        this.totalMotion = totalMotion;
    }

    public int getTotalPlugCount() {
        return totalPlugCount;
    }

    public void setTotalPlugCount(int totalPlugCount) {
        this.totalPlugCount = totalPlugCount;
    }

    public int getTotalBulbCount() {
        return totalBulbCount;
    }

    public void setTotalBulbCount(int totalBulbCount) {
        this.totalBulbCount = totalBulbCount;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
