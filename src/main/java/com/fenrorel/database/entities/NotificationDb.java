/*
 * Stored notification with every field as text, including the read flag and a time split into
 * month, week, day and hours beside a separate time string. It is Serializable, so a whole
 * instance can pass through Java serialization, for example inside an Android Bundle. Every field
 * except subPushType has both a getter and a setter.
 */
package com.fenrorel.database.entities;

import java.io.Serializable;

import litepal.crud.DataSupport;

public class NotificationDb extends DataSupport implements Serializable {
    private String ms;
    private String time;
    private String title;
    private String msgName;
    private String msgType;
    private String accountId;
    private String accountRank;
    /**
     * This is text, not a boolean, so queries on it must compare string values.
     */
    private String isRead;
    private String pushType;
    /**
     * Month, week, day and hours are independent texts, and nothing here keeps them consistent
     * with time.
     */
    private String month;
    private String week;
    private String day;
    private String hours;
    /**
     * Nothing in the class assigns it, so its value comes only from a loaded row.
     */
    private String subPushType;

    public String getMs() {
        return ms;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsgName() {
        return msgName;
    }

    public void setMsgName(String msgName) {
        this.msgName = msgName;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountRank() {
        return accountRank;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getSubPushType() {
        return subPushType;
    }

    public void setAccountRank(String accountRank) {
        this.accountRank = accountRank;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
