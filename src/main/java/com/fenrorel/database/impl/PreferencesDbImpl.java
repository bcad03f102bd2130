/*
 * Keeps string preferences as key and value rows. modifyPreferencesDb updates the value of an
 * existing key or inserts a new row, and getPreferencesDbValue returns the first stored value for
 * a key, or null when the key is absent.
 */
package com.fenrorel.database.impl;

import android.content.ContentValues;

import com.fenrorel.database.entities.PreferencesDb;

import java.util.List;

import litepal.crud.DataSupport;

public class PreferencesDbImpl {

    /**
     * Only the value column is updated, so an existing key column is never rewritten.
     */
    public synchronized static void modifyPreferencesDb(String key, String value){
        if(checkSystemInfoExist(key)){
            ContentValues values = new ContentValues();
            values.put("value",value);
            DataSupport.updateAll(PreferencesDb.class, values, "key=?", key);
        }else{
            PreferencesDb preferencesDb = new PreferencesDb();
            preferencesDb.setKey(key);
            preferencesDb.setValue(value);
            preferencesDb.save();
        }
    }

    public static boolean checkSystemInfoExist(String key){
        List<PreferencesDb> list = DataSupport.where(" key=? ",key).find(PreferencesDb.class);
        if(null != list && list.size() > 0){
            return true;
        }
        return false;
    }

    public synchronized static String getPreferencesDbValue(String key){
        List<PreferencesDb> list = DataSupport.where(" key=? ",key).find(PreferencesDb.class);
        if(null == list || list.size()==0){
            return null;
        }
        return list.get(0).getValue();
    }
}
