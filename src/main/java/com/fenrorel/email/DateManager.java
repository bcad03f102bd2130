/*
 * Formats the current device time, or the same time one day earlier, into strings in the default
 * locale and time zone. Every method builds a new SimpleDateFormat with its pattern, stores it in
 * the shared format field and formats a fresh Date, so no result depends on an earlier call.
 */
package com.fenrorel.email;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateManager {

    private Locale l = Locale.getDefault();

    private SimpleDateFormat format;

    /**
     * Holds the runtime simple class name, so a subclass would report its own name.
     */
    private final String TAG = this.getClass().getSimpleName();

    /**
     * 获取年份
     * @return
     */
    public String getNormalDateYear() {
        format = new SimpleDateFormat("yyyy", l);
        return format.format(new Date());
    }

    /**
     * 获取月份
     * @return
     */
    public String getNormalDateMonth() {
        format = new SimpleDateFormat("MM", l);
        return format.format(new Date());
    }

    /**
     * 获取天
     * @return
     */
    public String getNormalDateDay() {
        format = new SimpleDateFormat("dd", l);
        return format.format(new Date());
    }

    /**
     * 获取小时
     * @return
     */
    public String getNormalDateHour() {
        // HH is the 24-hour clock, 00 to 23; the lowercase mm in getNormalDateMinute means
        // minutes, unlike MM for month.
        format = new SimpleDateFormat("HH", l);
        return format.format(new Date());
    }

    /**
     * 获取分钟
     * @return
     */
    public String getNormalDateMinute() {
        format = new SimpleDateFormat("mm", l);
        return format.format(new Date());
    }

    /**
     * 获取秒
     * @return
     */
    public String getNormalDateSecond() {
        format = new SimpleDateFormat("ss", l);
        return format.format(new Date());
    }


    /**
     * 获取昨天的日期
     * @return
     */
    public String getYesterdayDate(){
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        // Calendar.add rolls over month and year, so on the 1st of a month this yields the
        // previous month's last day.
        calendar.add(Calendar.DAY_OF_MONTH, -1);

        format = new SimpleDateFormat("dd", l);
        // Only the day of month is returned, e.g. "31" when today is the 1st of a month that
        // follows a 31-day month.
        return format.format(calendar.getTime());
    }

    /**
     * 2014-09-19
     *
     * @return
     */
    public String getNormalDate() {
        format = new SimpleDateFormat("yyyy-MM-dd", l);
        return format.format(new Date());
    }

    public String getNormalMonth() {
        format = new SimpleDateFormat("yyyy-MM", l);
        return format.format(new Date());
    }

    public String getNormalYear() {
        format = new SimpleDateFormat("yyyy", l);
        return format.format(new Date());
    }


    /**
     * 14:55:35
     *
     * @return
     */
    public String getNormalTime() {
        format = new SimpleDateFormat("HH:mm:ss", l);
        return format.format(new Date());
    }

    /**
     * 14:55
     *
     * @return
     */
    public String getShortTime() {
        format = new SimpleDateFormat("HH:mm", l);
        return format.format(new Date());
    }

    /**
     * 2014-10-27 14:50:35
     *
     * @return
     */
    public String getNormalDateAndTime() {
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", l);
        return format.format(new Date());
    }
    /**
     * 获取昨天的开始日期
     * @return
     */
    public String getLastStartDate(){
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, -1);

        format = new SimpleDateFormat("yyyy-MM-dd", l);
        // The date part comes from yesterday, and the time is a fixed text suffix rather than a
        // formatted field; getLastEndDate pairs it with 23:59:59 to cover the whole previous
        // calendar day.
        return format.format(calendar.getTime()) + " 00:00:00";
    }
    /**
     * 获取昨天的结束日期
     * @return
     */
    public String getLastEndDate(){
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, -1);

        format = new SimpleDateFormat("yyyy-MM-dd", l);
        return format.format(calendar.getTime()) + " 23:59:59";
    }
}
