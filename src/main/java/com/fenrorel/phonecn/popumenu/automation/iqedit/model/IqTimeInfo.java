package com.fenrorel.phonecn.popumenu.automation.iqedit.model;

import java.util.List;

/**
 * The value of a "time" property of a trigger or condition, sent as JSON. A trigger holds a point
 * ("HH:mm"), a condition an interval ("HH:mm-HH:mm"); days are "Sun".."Sat".
 */
public class IqTimeInfo {
    private int type;
    private String point;
    private String interval;
    private List<String> days;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public List<String> getDays() {
        return days;
    }

    public void setDays(List<String> days) {
        this.days = days;
    }
}
