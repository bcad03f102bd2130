/*
 * Builds a sorted list of time-zone display items from an XML resource and sets the device time
 * zone. Each "timezone" element gives a zone ID as its first attribute and a city name as its
 * text. getGmtTimeZoneBean turns each ID into a "GMT±hh:mm" label plus its signed offset in
 * milliseconds. The list is then sorted by that offset.
 */
package com.fenrorel.systemtime.util;

import android.app.AlarmManager;
import android.content.Context;
import android.content.res.XmlResourceParser;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.ftsdk.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TimeZoneHepler {
    private static final String NDOE_NAME = "timezone";

    /**
     * Uses the offset at the current instant, so daylight saving time is included. For an offset
     * of -5h30m, gmtMillis is -19800000, hour is 5 and min is 30, giving "GMT—05:30" with order
     * -19800000. Minute values under 10, including 0, are written as "00". Negative offsets use
     * the dash character shown, not '-'.
     */
    public static TimeZoneBean getGmtTimeZoneBean(String id) {
        Calendar now = Calendar.getInstance();
        long nowL = now.getTimeInMillis();

        TimeZone zone = TimeZone.getTimeZone(id);

        int gmtMillis = zone.getOffset(nowL);
        int gmtOffset = Math.abs(gmtMillis);
        int hour = (gmtOffset / (60 * 60 * 1000));
        int min = ((gmtOffset / 60000) % 60);

        StringBuilder gmt = new StringBuilder();
        gmt.append("GMT");
        if (gmtMillis < 0) {
            gmt.append('—');
        } else {
            gmt.append('+');
        }

        gmt.append(hour < 10 ? ("0" + hour) : hour);
        gmt.append(':');

        min %= 60;
        if (min < 10) {
            gmt.append("00");
        } else {
            gmt.append(min);
        }

        // create a TimeZoneBean for the display item
        TimeZoneBean bean = new TimeZoneBean();
        bean.setGMT(gmt.toString());
        bean.setOrder(gmtMillis);
        return bean;
    }

    public static List<TimeZoneBean> getListTimeZoneBeans() {
        // Depends on FTManagers.context being set before this is called.
        return getListTimeZoneBeans(FTManagers.context, R.xml.timezones);
    }

    public static List<TimeZoneBean> getListTimeZoneBeans(Context context, int resId) {
        List<TimeZoneBean> list = new ArrayList<>();

        XmlResourceParser xmlResourceParser = context.getResources().getXml(resId);

        try {
            int type = xmlResourceParser.getEventType();

            while (type != XmlPullParser.END_DOCUMENT) {
                String name = xmlResourceParser.getName();

                if ((xmlResourceParser.getEventType() == XmlPullParser.START_TAG)
                        && NDOE_NAME.equals(name)) {
                    String timeZone = xmlResourceParser.getAttributeValue(0);
                    // nextText moves the parser to the element's end tag, so the following next()
                    // continues after this element.
                    String city = xmlResourceParser.nextText();

                    TimeZoneBean listItem = getGmtTimeZoneBean(timeZone);
                    listItem.setId(timeZone);
                    listItem.setCity(city);

                    list.add(listItem);
                }

                type = xmlResourceParser.next();
            }
        } catch (XmlPullParserException e) {
            // On a parse or read error the rows collected so far are still sorted and returned,
            // and the parser is closed in finally.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            xmlResourceParser.close();
        }

        // Orders zones from most negative to most positive offset; Collections.sort is stable, so
        // zones with equal offsets keep their XML order.
        Collections.sort(list, new Comparator<TimeZoneBean>() {
            @Override
            public int compare(TimeZoneBean lhs, TimeZoneBean rhs) {
                final Integer lop = lhs.getOrder();
                final Integer rop = rhs.getOrder();

                return lop.compareTo(rop);
            }
        });

        return list;
    }

    public static void setTimezone(Context context,String timeZoneId){
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        am.setTimeZone(timeZoneId);

    }
}
