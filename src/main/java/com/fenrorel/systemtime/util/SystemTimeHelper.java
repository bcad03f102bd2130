/*
 * Reads and changes the device clock, date and 12/24-hour setting, and offers static wrap-around
 * helpers for stepping a month, day, hour or minute up or down. A single instance owns one
 * Calendar, which getSystemTime reads and setSystemTime overwrites before handing its millis to
 * AlarmManager. The stepping helpers only roll their own field and never carry into the next
 * field, so callers must adjust, for example, the month themselves. 12-hour values come out of
 * getSystemTime as 1..12 with an AM flag, and setSystemTime turns that pair back into a 0..23
 * hour.
 */
package com.fenrorel.systemtime.util;

import android.app.AlarmManager;
import android.content.Context;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;

import com.google.gson.Gson;

import java.util.Calendar;

public class SystemTimeHelper {

    private Context context;
    /**
     * Created once in the constructor and never refreshed here, so getSystemTime and isAm report
     * the time at construction or at the last setSystemTime call, not the live clock.
     */
    private Calendar calendar;

    private SystemTimeHelper(Context context){
        this.calendar = Calendar.getInstance();
        this.context = context;
    }

    private static SystemTimeHelper instance = null;

    /**
     * Lazily builds the one shared instance under the class lock; only the context from the first
     * call is kept and later contexts are ignored.
     */
    public static synchronized SystemTimeHelper getInstance(Context context) {
        if (SystemTimeHelper.instance == null) {
            SystemTimeHelper.instance = new SystemTimeHelper(context);
        }
        return SystemTimeHelper.instance;
    }

    /**
     * Wraps 12 to 1; any other value, including ones outside 1..12, is simply incremented.
     */
    public static int monthPlus(int month){
        if(month==12){
            return 1;
        }else{
            return ++month;
        }
    }

    public static int monthReduce(int month){
        if(month==1){
            return 12;
        }else{
            return --month;
        }
    }

    /**
     * Rolls past the month's last day back to 1 without touching the month: 2023-02-28 gives 1,
     * while 2024-02-28 gives 29 because 2024 is a leap year. A month outside 1..12 returns the day
     * unchanged.
     */
    public static int dayPlus(int year,int month,int day){
        boolean isLeapYear = isLeapYear(year);
        switch (month) {
            // 小月
            case 4:
            case 6:
            case 9:
            case 11:
                if (day >= 30)
                    day = 1;
                else
                    ++day;
                break;
            // 大月
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                if (day >= 31)
                    day = 1;
                else
                    ++day;
                break;
            // 二月
            case 2:
                if (isLeapYear) {
                    if (day >= 29)
                        day = 1;
                    else
                        ++day;
                } else {
                    if (day >= 28)
                        day = 1;
                    else
                        ++day;
                }
                break;
            default:
                break;
        }
        return day;
    }

    /**
     * Mirror of dayPlus: day 1 or less jumps to the month's last day, such as 1 in April giving 30
     * and 1 in February 2024 giving 29.
     */
    public static int dayReduce(int year, int month, int day) {
        boolean isLeapYear = isLeapYear(year);
        switch (month) {
            // 小月
            case 4:
            case 6:
            case 9:
            case 11:
                if (day <= 1)
                    day = 30;
                else
                    --day;
                break;
            // 大月
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                if (day <= 1)
                    day = 31;
                else
                    --day;
                break;
            // 二月
            case 2:
                if (isLeapYear) {
                    if (day <= 1)
                        day = 29;
                    else
                        --day;
                } else {
                    if (day <= 1)
                        day = 28;
                    else
                        --day;
                }
                break;
            default:
                break;
        }
        return day;
    }

    public static boolean isLeapYear(int year){
        // Gregorian rule: 2024 and 2000 are leap years, 1900 is not because it is divisible by 100
        // but not 400.
        boolean isLeapYear = ((year % 4 == 0 && year % 100 != 0)
                || year % 400 == 0);

        return isLeapYear;
    }

    public boolean is24Hour(){
        return DateFormat.is24HourFormat(this.context);
    }

    public boolean isAm(){
        return calendar.get(Calendar.AM_PM) == Calendar.AM;
    }

    public void set24Hour(boolean is24Hour){
        // Writes the platform's 12/24-hour system setting; Settings.System writes require the app
        // to hold the permission to modify system settings, otherwise the call throws.
        Settings.System.putString(
                context.getContentResolver(),
                "time_12_24",
                is24Hour ? "24" : "12");
    }


    /**
     * Only cycles the hour number and never flips AM/PM: in 12-hour mode 12 goes to 1 and 11 goes
     * to 12, in 24-hour mode 23 goes to 0.
     */
    public static int hourPlus(boolean is24Hour,int hour){
        if(is24Hour){
            if (hour >= 23)
                hour = 0;
            else
                ++hour;
        }else{
            if (hour >= 12)
                hour = 1;
            else
                ++hour;
        }
        return hour;
    }

    public static int minutePlus(int minute){
        minute = (minute == 59) ? 0 : ++minute;
        return minute;
    }

    /**
     * In 12-hour mode the hour stays in 1..12, so 1 steps back to 12; in 24-hour mode 0 steps back
     * to 23.
     */
    public static int hourReduce(boolean is24Hour,int hour){
        if(is24Hour){
            if (hour <= 0)
                hour = 23;
            else
                --hour;
        }else{
            if (hour <= 1)
                // 到12点
                hour = 12;
            else
                // 提前一个小时
                --hour;
        }
        return hour;
    }

    public static int minuteReduce(int minute){
        if (minute == 0)
            minute = 59;
        else
            // 提前一分钟
            --minute;
        return minute;
    }

    public void setSystemTime(SystemTimeBean systemTimeBean){
        // Logs the whole bean as JSON under the tag "FTTime" before applying it.
        Log.d("FTTime",new Gson().toJson(systemTimeBean));
        setSystemTime(systemTimeBean.getYear(),
                systemTimeBean.getMonth(),
                systemTimeBean.getDay(),
                systemTimeBean.getHourOfDay(),
                systemTimeBean.getMinute(),
                systemTimeBean.getSecond(),
                systemTimeBean.is24Hour(),
                systemTimeBean.isAM()
                );
    }

    public void setSystemTime(int year,int month,int day,int hour,int minute,int second,boolean is24Hour,boolean isAm){
        // Converts a 12-hour value to 0..23 before Calendar.set: 3 with isAm false becomes 15, 12
        // with isAm true becomes 0, and 12 PM stays 12. In 24-hour mode the hour is used as given.
        if(!is24Hour){
            if(!isAm){
                if(hour<12){
                    hour=hour + 12;
                }
            }else{
                if(hour==12){
                    hour=0;
                }
            }
        }
        // Calendar months are 0-based, hence month - 1; this also overwrites the shared calendar,
        // so a later getSystemTime returns these values.
        calendar.set(year,month -1,day,hour,minute,second);
        AlarmManager am = (AlarmManager) this.context
                .getSystemService(Context.ALARM_SERVICE);
        // Changing the device clock through AlarmManager.setTime is only permitted for apps
        // holding the platform's time-setting permission.
        am.setTime(calendar.getTimeInMillis());
        // The 12/24-hour preference is written after the clock, so a failure in setTime leaves it
        // unchanged.
        set24Hour(is24Hour);
    }

    public SystemTimeBean getSystemTime(){
        SystemTimeBean systemTimeBean = new SystemTimeBean();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        // When the device uses 12-hour format, HOUR_OF_DAY is mapped to 1..12: 13 becomes 1, 0
        // becomes 12, and 12 stays 12; isAm supplies the half of the day.
        if (!is24Hour()) {
            if (hourOfDay > 12) {
                hourOfDay -= 12;
            } else{
                if(hourOfDay == 0){
                    hourOfDay = 12;
                }
            }
        }
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        systemTimeBean.setAM(isAm())
                .setIs24Hour(is24Hour())
                .setYear(year)
                .setMonth(month)
                .setDay(day)
                .setHourOfDay(hourOfDay)
                .setMinute(minute)
                .setSecond(second);
        return systemTimeBean;
    }

}
