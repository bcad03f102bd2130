package com.fenrorel.systemtime.util;

/**
 * One time zone for the list the user picks from: its id (e.g. "Europe/Berlin"), the city shown,
 * the "GMT+01:00" label and its offset in milliseconds, by which the list is sorted.
 */
public class TimeZoneBean {
    private String id;
    private String city;
    private String GMT;
    private int order;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getGMT() {
        return GMT;
    }

    public void setGMT(String GMT) {
        this.GMT = GMT;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
