/*
 * Keeps key-value configuration in the SystemConfig table. setSystemConfig uses checkConfigName to
 * choose between inserting a new row and updating rows by name, and getSystemConfigByName reads
 * the value back. getcurretTime supplies the text stamped into insertTime or updateTime.
 */
package com.fenrorel.database.impl;

import com.fenrorel.database.entities.SystemConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import litepal.crud.DataSupport;

public class BaseDatabaseImpl {


    public BaseDatabaseImpl() {
    }

    /**
     * 设置key-value的配置
     *
     * @param conf_name,conf_value
     */
    public static void setSystemConfig(String conf_name, String conf_value) {
        SystemConfig sysConfig = new SystemConfig();
        sysConfig.setConfigValue(conf_value);

        // configName and insertTime are set only on insert; the update branch selects rows by
        // name, stamps only updateTime and writes the new value to every row with that name.
        if (!checkConfigName(conf_name)) {
            sysConfig.setConfigName(conf_name);
            sysConfig.setInsertTime(getcurretTime());
            sysConfig.save();
        } else {
            sysConfig.setUpdateTime(getcurretTime());
            sysConfig.updateAll("configName=?", conf_name);
        }
    }

    public static String getSystemConfigByName(String conf_name) {
        // When no row matches, this initial value is returned unchanged; if several rows share the
        // name, the first one found is used.
        String conf_value = "";
        List<SystemConfig> list = DataSupport.where("configName=?", conf_name).find(SystemConfig.class);
        if (!list.isEmpty()) {
            conf_value = list.get(0).getConfigValue();
        }

        return conf_value;
    }

    public static boolean checkConfigName(String conf_name) {
        List<SystemConfig> list = DataSupport.where("configName=?", conf_name).find(SystemConfig.class);
        return !list.isEmpty();
    }

    public static String getcurretTime() {
        // Creating the formatter per call avoids sharing a SimpleDateFormat, which is not
        // thread-safe, across callers; the result is local time with three spaces between the date
        // and the time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        return format.format(curDate);
    }
}
