/*
 * Static database helpers for two LitePal tables. One is EZTPDDevInfo, keyed by SN. The other is
 * DeviceInfo, whose camera rows are those with model "EZCAM", looked up by serialNumber. Queries
 * that can come back empty return 0, "", or null.
 */
package com.fenrorel.third.entities;

import android.content.ContentValues;

import com.fenrorel.database.entities.DeviceInfo;

import java.util.List;

import litepal.crud.DataSupport;

import org.json.JSONObject;

public class EZTPDDevInfoImpl {

    public static void deleteAllEZTPDevInfo() {
        // Clears every EZTPDDevInfo row but only the DeviceInfo rows whose model is "EZCAM".
        DataSupport.deleteAll(EZTPDDevInfo.class);
        DataSupport.deleteAll(DeviceInfo.class, "model=?", "EZCAM");
    }

    public static void deleteEzCamera(List<String> sIdList){
        // Deletes by serialNumber with no model filter, so any DeviceInfo row with a listed serial
        // goes.
        for(String sId : sIdList){
            DataSupport.deleteAll(DeviceInfo.class, "serialNumber=?", sId);
        }
    }

    public static int getEZcount(){
        List<DeviceInfo> ret  = DataSupport.where("model=?", "EZCAM").find(DeviceInfo.class);
        if(ret!=null)
            return ret.size();
        else
            return 0;
    }

    /**
     * Returns the model of the first matching DeviceInfo row, or "" when there is none.
     */
    public static String getModelbySn(String sn){
        List<DeviceInfo> ret  = DataSupport.where("serialNumber=?", sn).find(DeviceInfo.class);
        if(ret!=null && !ret.isEmpty()){
            return ret.get(0).getModel();
        }
        else
            return "";
    }

    public static List<DeviceInfo> getEZTPDDevInfoList() {
        List<DeviceInfo> ret  = DataSupport.where("model=?", "EZCAM").find(DeviceInfo.class);
        if(ret!=null)
            return  ret;
        else
            return null;
    }

    /**
     * Returns the first row with this SN, or null when none matches.
     */
    public static EZTPDDevInfo getEZTPDDevInfo(String qrCode) {
        List<EZTPDDevInfo> EZTPDDevInfoList = DataSupport.where(" SN = ?", qrCode ).find( EZTPDDevInfo.class);
        if (EZTPDDevInfoList.size() > 0)
            return  EZTPDDevInfoList.get(0);
        else
            return  null;
    }

    /**
     * Synchronized so two callers of this method cannot both pass the existence check and insert
     * the same SN twice. An existing SN goes through updateAll on every row with that SN instead
     * of inserting a duplicate.
     */
    public static synchronized void addEZTPDDevInfo(EZTPDDevInfo EZTPDDevInfo) {

        if(checkEZTPDDevInfoExist(EZTPDDevInfo.getSN())){
            EZTPDDevInfo.updateAll("SN=?", EZTPDDevInfo.getSN());
        }
        else {
            EZTPDDevInfo.save();
        }
    }
    public static boolean checkEZTPDDevInfoExist(String qrCode){

        List<EZTPDDevInfo> EZTPDDevInfoList = DataSupport.where("SN=?", qrCode).find(EZTPDDevInfo.class);
        if(!EZTPDDevInfoList.isEmpty()){
            return true;
        }else{
            return false;
        }
    }

    public static void updateEZTPDDevInfo(String qrCode, String channel) {
        // Reads the first row with the SN and merges the new channel into its structures JSON,
        // keeping other keys. For example, {"a":1} with channel "2" becomes {"a":1,"channel":"2"}.
        // The result is written to every row with that SN through ContentValues. Invalid stored
        // JSON throws inside the try block, and nothing is written.
        List<EZTPDDevInfo> EZTPDDevInfoList = DataSupport.where("SN=?", qrCode).find(EZTPDDevInfo.class);
        if(EZTPDDevInfoList != null){
            if(EZTPDDevInfoList.size() > 0){
                try {
                    EZTPDDevInfo DevInfo = EZTPDDevInfoList.get(0);
                    JSONObject jsonParams = DevInfo.getStructures().isEmpty() ? new JSONObject() : new JSONObject(DevInfo.getStructures());
                    jsonParams.put("channel", channel);
                    DevInfo.setStructures(jsonParams.toString());

                    ContentValues values = new ContentValues();
                    values.put("structures", jsonParams.toString());

                    DataSupport.updateAll(EZTPDDevInfo.class, values,
                            "SN=?", qrCode);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
}
