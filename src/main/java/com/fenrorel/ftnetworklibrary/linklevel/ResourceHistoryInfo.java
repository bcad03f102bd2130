/*
 * Groups a resource's history in one object. Four lists of HistoryAverageRecordInfo points cover
 * temperature, humidity, motion and energy. Five current readings are held as strings. Four typed
 * summary objects cover motion, door lock, switch and door sensor. The empty constructor leaves
 * every field null, so a reader must check each one before use, and any section that is never set
 * stays null.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.util.List;

public class ResourceHistoryInfo {
    /**
     * The four history lists share one element type, so the same code can process any of them.
     * Which series a list holds is known only from the field it sits in.
     */
    private List<HistoryAverageRecordInfo> temperatureHistory;//温度
    private List<HistoryAverageRecordInfo> humidityHistory;//湿度
    private List<HistoryAverageRecordInfo> motionHistory;//人体传感器
    private List<HistoryAverageRecordInfo> energyCountHistory;//能耗
    /**
     * Current readings are strings rather than numbers, so a caller that parses them has to handle
     * null, empty or non-numeric text itself.
     */
    private String energyTotal;//能耗
    private String temperature;//温度
    private String ultraviolet;//紫外线
    private String airQuality;//空气质量
    private String humidity;//湿度
    /**
     * Motion appears in two forms: motionHistory holds averaged points and motion holds a
     * ResHistoryMotionInfo summary. Setting one does not update the other.
     */
    private ResHistoryMotionInfo motion;//人体传感器
    private ResHistoryDoorLockInfo doorLock;//门锁
    private ResHistoryBinarySwitchInfo binarySwitch;//开关
    private ResHistoryDoorSensorInfo doorSensor;//门磁

    /**
     * This explicit empty constructor gives no field a default, unlike classes here that fill in
     * empty strings or lists.
     */
    public ResourceHistoryInfo() {
    }

    public List<HistoryAverageRecordInfo> getTemperatureHistory() {
        return temperatureHistory;
    }

    public void setTemperatureHistory(List<HistoryAverageRecordInfo> temperatureHistory) {
        this.temperatureHistory = temperatureHistory;
    }

    public List<HistoryAverageRecordInfo> getHumidityHistory() {
        return humidityHistory;
    }

    public void setHumidityHistory(List<HistoryAverageRecordInfo> humidityHistory) {
        this.humidityHistory = humidityHistory;
    }

    public List<HistoryAverageRecordInfo> getMotionHistory() {
        return motionHistory;
    }

    public void setMotionHistory(List<HistoryAverageRecordInfo> motionHistory) {
        this.motionHistory = motionHistory;
    }

    public List<HistoryAverageRecordInfo> getEnergyCountHistory() {
        return energyCountHistory;
    }

    public void setEnergyCountHistory(List<HistoryAverageRecordInfo> energyCountHistory) {
        this.energyCountHistory = energyCountHistory;
    }

    public String getEnergyTotal() {
        return energyTotal;
    }

    public void setEnergyTotal(String energyTotal) {
        this.energyTotal = energyTotal;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getAirQuality() {
        return airQuality;
    }

    public void setAirQuality(String airQuality) {
        this.airQuality = airQuality;
    }

    public String getUltraviolet() {
        return ultraviolet;
    }

    public void setUltraviolet(String ultraviolet) {
        this.ultraviolet = ultraviolet;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public ResHistoryMotionInfo getMotion() {
        return motion;
    }

    public void setMotion(ResHistoryMotionInfo motion) {
        this.motion = motion;
    }

    public ResHistoryDoorLockInfo getDoorLock() {
        return doorLock;
    }

    public void setDoorLock(ResHistoryDoorLockInfo doorLock) {
        this.doorLock = doorLock;
    }

    public ResHistoryBinarySwitchInfo getBinarySwitch() {
        return binarySwitch;
    }

    public void setBinarySwitch(ResHistoryBinarySwitchInfo binarySwitch) {
        this.binarySwitch = binarySwitch;
    }

    public ResHistoryDoorSensorInfo getDoorSensor() {
        return doorSensor;
    }

    public void setDoorSensor(ResHistoryDoorSensorInfo doorSensor) {
        this.doorSensor = doorSensor;
    }
}
