/*
 * Describes one recorded video file and builds display labels from its creation time.
 * setFileCreateTime parses a value whose date and time are separated by a slash, then fills the
 * month name, weekday name and day with suffix from string resources. A value that fails to parse
 * gives "#" for all three labels. The name, route, nickname and size identify the recording for
 * playback, and select holds list selection state.
 */
package com.fenrorel.phonecn.activity.camera;

import android.util.Log;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.phonecn.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class HistoryVideoBean implements Serializable{
    private String fileCreateTime = "";
    //人为添加日期
    private String month = "";
    private String week = "";
    private String day = "";

    private String room = "";
    private String length = "";


    private boolean select = false;

    private String fileName = "";
    private String fileRoute = "";

    private String fileNickName = "";


    /**
     * Size of the recording in bytes.
     */
    private long fileSize = 0;

    //将数字改成文字
    private String escapeDay(String day){
        // Maps 0 (Sunday) through 6 (Saturday), as produced by getDayinfo, to weekday strings; -1
        // becomes #, and anything else gives an empty string.
        String result = "";
        if ("1".equals(day)){
            result = FTManagers.context.getString(R.string.Mon);
        }else if ("2".equals(day)){
            result = FTManagers.context.getString(R.string.Tue);
        }else if ("3".equals(day)){
            result = FTManagers.context.getString(R.string.Wed);
        }else if ("4".equals(day)){
            result = FTManagers.context.getString(R.string.Thu);
        }else if ("5".equals(day)){
            result = FTManagers.context.getString(R.string.Fri);
        }else if ("6".equals(day)){
            result = FTManagers.context.getString(R.string.Sat);
        }else if ("0".equals(day)){
            result = FTManagers.context.getString(R.string.Sun);
        }else if ("-1".equals(day)){
            result = "#";
        }
        return result;
    }

    //将数字转为文字
    private String escapeMonth(String month){
        // Keys are month numbers without a leading zero, as the M pattern produces, so 3 matches
        // but 03 would not; # passes through, and anything else gives an empty string.
        String result = "";
        if ("1".equals(month)){
            result = FTManagers.context.getString(R.string.month_1);
        }else if ("2".equals(month)){
            result = FTManagers.context.getString(R.string.month_2);
        }else if ("3".equals(month)){
            result = FTManagers.context.getString(R.string.month_3);
        }else if ("4".equals(month)){
            result = FTManagers.context.getString(R.string.month_4);
        }else if ("5".equals(month)){
            result = FTManagers.context.getString(R.string.month_5);
        }else if ("6".equals(month)){
            result = FTManagers.context.getString(R.string.month_6);
        }else if ("7".equals(month)){
            result = FTManagers.context.getString(R.string.month_7);
        }else if ("8".equals(month)){
            result = FTManagers.context.getString(R.string.month_8);
        }else if ("9".equals(month)){
            result = FTManagers.context.getString(R.string.month_9);
        }else if ("10".equals(month)){
            result = FTManagers.context.getString(R.string.month_10);
        }else if ("11".equals(month)){
            result = FTManagers.context.getString(R.string.month_11);
        }else if ("12".equals(month)){
            result = FTManagers.context.getString(R.string.month_12);
        }else if ("#".equals(month)){
            result = "#";
        }

        return result;
    }

    public void setFileCreateTime(String fileCreateTime) {
        this.fileCreateTime = fileCreateTime;

        // Each step reads fileCreateTime, so it has to be assigned first; if a step throws, the
        // later labels keep their previous values.
        try {

            // Example: a March time gives M = 3, which maps to the month_3 string.
            String month = getDateInfo("M");
            month = escapeMonth(month);
            setMonth(month);


            // Example: a Monday gives DAY_OF_WEEK 2, so getDayinfo returns 1, which maps to the
            // Mon string.
            String week = ""+getDayinfo();
            week = escapeDay(week);
            setWeek(week);


            String day = getDateInfo("d");
            // A failed parse leaves # with no suffix; otherwise d gives a day such as 7, and the
            // th string is appended to it.
            if (day.equals("#")){
                setDay(day);
            }else {
                day = day + FTManagers.context.getString(R.string.th);
                setDay(day);
            }
        }catch (Exception e){
            Log.d("klxn", "setFileCreateTime: 崩溃了");

        }
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    public void setFileRoute(String fileRoute) {
        this.fileRoute = fileRoute;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileRoute() {
        return fileRoute;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setLength(String length) {
        this.length = length;
    }


    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isSelect() {
        return select;
    }

    public String getRoom() {
        return room;
    }

    public String getLength() {
        return length;
    }

    public String getFileCreateTime() {
        return fileCreateTime;
    }

    public String getMonth() {
        return month;
    }

    public String getWeek() {
        return week;
    }

    public String getDay() {
        return day;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileNickName(String fileNickName) {
        this.fileNickName = fileNickName;
    }

    public String getFileNickName() {
        return fileNickName;
    }

    /**
     * Replaces the slash with a space to match yyyy-MM-dd HH:mm:ss, then formats the parsed date
     * with the given pattern; any parse error returns #.
     */
    private String  getDateInfo(String pattern) {
        String result = "#";
        try {
            String time = fileCreateTime.replace("/", " ");
            Log.d("hderp", "getDateInfo: " + time);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = simpleDateFormat.parse(time);
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            result = format.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Returns DAY_OF_WEEK (1 to 7) minus 1, giving 0 to 6, or -1 when the time can't be parsed,
     * which escapeDay turns into #.
     */
    private int  getDayinfo() {
        int result = -1;


        try {
            String time = fileCreateTime.replace("/", " ");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = simpleDateFormat.parse(time);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // 0 表示星期日
            result = cal.get(Calendar.DAY_OF_WEEK) - 1;
            if (result < 0) {
                result = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Debug text that labels the raw time and the three derived labels.
     */
    @Override
    public String toString() {
        return "时间" + fileCreateTime
                + "月" + month
                + "星期" + week
                + "日期" + day;
    }
}
