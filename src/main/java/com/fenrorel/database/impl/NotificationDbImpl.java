/*
 * Stores notification rows identified by their ms value and reads them back in pages, newest id
 * first. Writes look for an existing row with the same ms, then either update it through
 * ContentValues or save the object as a new row. The three readers run raw SQL, copy the same
 * seven columns from the Cursor into fresh NotificationDb objects and close the cursor. Type
 * filters take a comma-separated list that buildTypeQuery turns into bound placeholders. Every
 * public method except checkSystemInfoExist is static synchronized, so they all share one lock on
 * the class.
 */
package com.fenrorel.database.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.fenrorel.database.entities.NotificationDb;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

public class NotificationDbImpl {

    /**
     * Upsert keyed on ms. An existing row has these eight columns overwritten; pushType is not
     * among them and keeps its stored value. A missing row is saved whole.
     */
    public synchronized static void modifyNotificationDb(NotificationDb notificationDb){
        //判断数据库中是否有该info
        if(checkSystemInfoExist(notificationDb.getMs())){

            ContentValues values = new ContentValues();
            values.put("time",notificationDb.getTime());
            values.put("title",notificationDb.getTitle());
            values.put("msgName",notificationDb.getMsgName());
            values.put("msgType",notificationDb.getMsgType());
            values.put("accountId",notificationDb.getAccountId());
            values.put("accountRank",notificationDb.getAccountRank());
            values.put("isRead",notificationDb.getIsRead());
            values.put("ms",notificationDb.getMs());
            DataSupport.updateAll(NotificationDb.class,values," ms=? ",notificationDb.getMs());
        }else{
            notificationDb.save();
        }
    }

    /**
     * For a known ms only isRead changes, which is how a message is marked read. An unknown ms is
     * saved as a full new row.
     */
    public synchronized static void updateNotificationDb(NotificationDb notificationDb){
        //判断数据库中是否有该info
        if(checkSystemInfoExist(notificationDb.getMs())){
            ContentValues values = new ContentValues();
            values.put("isRead",notificationDb.getIsRead());
            DataSupport.updateAll(NotificationDb.class,values," ms=? ",notificationDb.getMs());
        }else{
            notificationDb.save();
        }
    }

    /**
     * True when any row has this ms. It is not synchronized itself, but the writers call it while
     * holding the class lock.
     */
    public static boolean checkSystemInfoExist(String ms){
        List<NotificationDb> list = DataSupport.where(" ms=? ", ms).find(NotificationDb.class);
        if(null != list && list.size() > 0){
            return true;
        }
        return false;
    }

    /**
     * Returns the first page: offset 0, ten rows.
     */
    public synchronized static List<NotificationDb> getNotificationDbForTime(){
        return getNotificationDbForTime(0,10);
    }
    /**
     * itemCount is the number of rows to skip, not a page index; the page size stays at ten.
     */
    public synchronized static List<NotificationDb> getNotificationDbForTime(int itemCount){
        return getNotificationDbForTime(itemCount,10);
    }

    /**
     * SQLite reads "limit offset,count", so itemCount 20 and count 10 skip the 20 highest ids and
     * return the next 10. Ordering by id desc gives the latest inserted rows first, whatever the
     * time column says.
     */
    public synchronized static List<NotificationDb> getNotificationDbForTime(int itemCount,int count){

        Cursor cursor = DataSupport.findBySQL("select * from NotificationDb  order by id desc limit "+itemCount+","+count);
        List<NotificationDb> notificationDbList = new ArrayList<>();
        // Only these seven columns are copied, so the account columns stay unset on the returned
        // objects.
        while(cursor.moveToNext()){
            NotificationDb notificationDb = new NotificationDb();
            notificationDb.setTime(cursor.getString(cursor.getColumnIndex("time")));
            notificationDb.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            notificationDb.setMsgName(cursor.getString(cursor.getColumnIndex("msgname")));
            notificationDb.setMsgType(cursor.getString(cursor.getColumnIndex("msgtype")));
            notificationDb.setPushType(cursor.getString(cursor.getColumnIndex("pushtype")));
            notificationDb.setIsRead(cursor.getString(cursor.getColumnIndex("isread")));
            notificationDb.setMs(cursor.getString(cursor.getColumnIndex("ms")));
            notificationDbList.add(notificationDb);
        }
        cursor.close();

        return notificationDbList;
    }

    /**
     * type is a comma-separated list such as "'a','b'". buildTypeQuery makes one placeholder per
     * value, and the offset and count work as in getNotificationDbForTime.
     */
    public synchronized static List<NotificationDb> getNotificationDbForType(int itemCount, int count, String type){
        Cursor cursor = DataSupport.findBySQL(buildTypeQuery("select * from NotificationDb  where pushType in (", type, ") order by id desc limit "+itemCount+","+count));
        List<NotificationDb> notificationDbList = new ArrayList<>();
        while(cursor.moveToNext()){
            NotificationDb notificationDb = new NotificationDb();
            notificationDb.setTime(cursor.getString(cursor.getColumnIndex("time")));
            notificationDb.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            notificationDb.setMsgName(cursor.getString(cursor.getColumnIndex("msgname")));
            notificationDb.setMsgType(cursor.getString(cursor.getColumnIndex("msgtype")));
            notificationDb.setPushType(cursor.getString(cursor.getColumnIndex("pushtype")));
            notificationDb.setIsRead(cursor.getString(cursor.getColumnIndex("isread")));
            notificationDb.setMs(cursor.getString(cursor.getColumnIndex("ms")));
            notificationDbList.add(notificationDb);
        }
        cursor.close();

        return notificationDbList;
    }

    public synchronized static List<NotificationDb> getNotificationDbForSearch(String key,int itemCount){
        return getNotificationDbForSearch(key,itemCount,10);
    }

    /**
     * The key is wrapped in % and bound four times, so a row matches when the key appears anywhere
     * in time, title, msgName or msgType. A % or _ inside the key acts as a LIKE wildcard.
     */
    public synchronized static List<NotificationDb> getNotificationDbForSearch(String key,int itemCount,int count){

        String pattern = "%"+key+"%";
        Cursor cursor = DataSupport.findBySQL("select * from NotificationDb where time like ? or title like ? or msgName like ? or msgType like ?  COLLATE NOCASE order by id desc limit "+itemCount+","+count,
                pattern, pattern, pattern, pattern);
        List<NotificationDb> notificationDbList = new ArrayList<>();
        while(cursor.moveToNext()){
            NotificationDb notificationDb = new NotificationDb();
            notificationDb.setTime(cursor.getString(cursor.getColumnIndex("time")));
            notificationDb.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            notificationDb.setMsgName(cursor.getString(cursor.getColumnIndex("msgname")));
            notificationDb.setMsgType(cursor.getString(cursor.getColumnIndex("msgtype")));
            notificationDb.setPushType(cursor.getString(cursor.getColumnIndex("pushtype")));
            notificationDb.setIsRead(cursor.getString(cursor.getColumnIndex("isread")));
            notificationDb.setMs(cursor.getString(cursor.getColumnIndex("ms")));
            notificationDbList.add(notificationDb);
        }
        cursor.close();

        return notificationDbList;
    }

    /**
     * Removes every row whose pushType is one of the comma-separated values in type.
     */
    public synchronized static void deleteForType(String type){
        DataSupport.deleteAll(NotificationDb.class, buildTypeQuery(" pushType in (", type, ")"));
    }

    /**
     * Returns the SQL in element 0, with one ? per value, and the values in the following
     * elements, which is the form the varargs condition parameters expect. Each part is trimmed,
     * one pair of matching single or double quotes is stripped, and empty parts are dropped. For
     * example, "'a', \"b\",,c" gives "in (?,?,?)" bound to a, b and c. An empty type gives "in
     * ()", which matches no row in SQLite.
     */
    private static String[] buildTypeQuery(String sqlStart, String type, String sqlEnd){
        List<String> values = new ArrayList<>();
        for (String part : type.split(",")) {
            String value = part.trim();
            // A value made of one quote character both starts and ends with a quote; the length
            // check stops substring(1, 0) from being called on it.
            if (value.length() >= 2 && ((value.startsWith("'") && value.endsWith("'"))
                    || (value.startsWith("\"") && value.endsWith("\"")))) {
                value = value.substring(1, value.length() - 1);
            }
            if (!value.isEmpty()) {
                values.add(value);
            }
        }
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                placeholders.append(',');
            }
            placeholders.append('?');
        }
        String[] query = new String[values.size() + 1];
        query[0] = sqlStart + placeholders + sqlEnd;
        for (int i = 0; i < values.size(); i++) {
            query[i + 1] = values.get(i);
        }
        return query;
    }

    /**
     * Deletes every row with this ms.
     */
    public synchronized static void deleteForMS(String ms){
        DataSupport.deleteAll(NotificationDb.class, " ms=?", ms);
    }

}
