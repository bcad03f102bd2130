/*
 * Holds one date-and-time snapshot as plain ints plus a 12/24-hour flag and an AM flag, all
 * starting at zero or false. Each setter returns this, so SystemTimeHelper.getSystemTime can fill
 * a bean in one chained expression, and setSystemTime(SystemTimeBean) reads it back field by
 * field.
 */
package com.fenrorel.systemtime.util;

public class SystemTimeBean {
    private int year = 0;
    /**
     * Calendar month numbering from 1 to 12, as SystemTimeHelper adds 1 when filling it and
     * subtracts 1 when applying it.
     */
    private int month = 0;
    private int day = 0;
    /**
     * Despite the name, this is 1..12 when is24Hour is false, since getSystemTime converts to
     * 12-hour form in that case and isAM then tells morning from afternoon.
     */
    private int hourOfDay = 0;
    private int minute = 0;
    private int second = 0;
    private boolean isAM = false;
    private boolean is24Hour = false;

    public int getYear() {
        return year;
    }

    public SystemTimeBean setYear(int year) {
        this.year = year;
        return this;
    }

    public int getMonth() {
        return month;
    }

    public SystemTimeBean setMonth(int month) {
        this.month = month;
        return this;
    }

    public int getDay() {
        return day;
    }

    public SystemTimeBean setDay(int day) {
        this.day = day;
        return this;
    }

    public int getHourOfDay() {
        return hourOfDay;
    }

    public SystemTimeBean setHourOfDay(int hourOfDay) {
        this.hourOfDay = hourOfDay;
        return this;
    }

    public int getMinute() {
        return minute;
    }

    public SystemTimeBean setMinute(int minute) {
        this.minute = minute;
        return this;
    }

    public int getSecond() {
        return second;
    }

    public SystemTimeBean setSecond(int second) {
        this.second = second;
        return this;
    }

    public boolean isAM() {
        return isAM;
    }

    public SystemTimeBean setAM(boolean AM) {
        isAM = AM;
        return this;
    }

    public boolean is24Hour() {
        return is24Hour;
    }

    public SystemTimeBean setIs24Hour(boolean is24Hour) {
        this.is24Hour = is24Hour;
        return this;
    }

    @Override
    public String toString() {
        return "SystemTimeBean [year=" + year + ", month=" + month + ", day=" + day + ", hourOfDay=" + hourOfDay + ", minute=" + minute + ", second=" + second + ", isAM=" + isAM + ", is24Hour=" + is24Hour + "]";
    }

}
