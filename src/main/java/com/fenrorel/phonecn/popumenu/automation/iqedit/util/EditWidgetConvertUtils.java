/*
 * Formats an "hour:minute" string for display as a 12-hour hour, the minute and a localized AM/PM
 * label, separated by runs of spaces.
 */
package com.fenrorel.phonecn.popumenu.automation.iqedit.util;

import android.content.Context;
import android.content.res.Resources;

import com.fenrorel.phonecn.R;

/**
 *时间显示相关工具类
 */
public class EditWidgetConvertUtils {

    /**
     * 将"时:分"格式的时间转换为12小时制并附加AM/PM的显示
     *
     * @param context
     * @param mStartTime "时:分"格式的时间
     */
    public static String getTimeDetail(Context context, String mStartTime) {
        String mTimeList[] = mStartTime.split(":");//每个独立的时间元素
        String mHour = mTimeList[0];
        int hourTemp = Integer.valueOf(mHour);
        String mMinute = mTimeList[1];
        String tempResult;
        //上午/下午
        Resources resources = context.getResources();
        // The label is chosen from the original 24-hour value, before any reduction. So 12 gives
        // PM and 0 gives AM.
        String day_night = hourTemp >= 12 ? resources.getString(R.string.pm) :
                resources.getString(R.string.am);

        // Only hours above 12 are reduced, so 12 stays "12" and 0 becomes "00". For example,
        // "13:05" gives hour 1, padded to "01", then "01", six spaces, "05", six spaces, and the
        // PM string.
        if (hourTemp > 12) {
            hourTemp = hourTemp - 12;
        }
        if (hourTemp < 10) {
            tempResult = "0" + hourTemp;
        } else {
             tempResult = String.valueOf(hourTemp);
        }

        return tempResult + "   " + "   " +mMinute + "   " + "   " + day_night;
    }

}
