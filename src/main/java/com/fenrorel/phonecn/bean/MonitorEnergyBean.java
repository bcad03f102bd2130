/*
 * Mutable holder for a room's power data: current and past power as floats, a resource property
 * name, an interval, a current time as a long and a list of ValueBean points. Fields have only
 * plain getters and setters, and unset values stay 0, 0f or null.
 */
package com.fenrorel.phonecn.bean;

import java.util.List;

public class MonitorEnergyBean {
    private int roomId;
    private float currentPower; //当前功耗
    private float pastPower;
    private String resTypeProName;  //资源属性名
    private int interval;            //时间间隔
    private long currentTime;             //当前时间
    private List<ValueBean> valueBeanList;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public float getCurrentPower() {
        return currentPower;
    }

    public void setCurrentPower(float currentPower) {
        this.currentPower = currentPower;
    }

    public float getPastPower() {
        return pastPower;
    }

    public void setPastPower(float pastPower) {
        this.pastPower = pastPower;
    }

    public String getResTypeProName() {
        return resTypeProName;
    }

    public void setResTypeProName(String resTypeProName) {
        this.resTypeProName = resTypeProName;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public List<ValueBean> getValueBeanList() {
        return valueBeanList;
    }

    /**
     * The list is kept by reference, not copied, so the caller and this bean share it; a null list
     * is stored as given.
     */
    public void setValueBeanList(List<ValueBean> valueBeanList) {
        this.valueBeanList = valueBeanList;
    }
}
