/*
 * Implements WidgetInterface over LitePal tables that link widgets to devices. It soft-deletes a
 * relation by relationID and clones the rows of one relation into a new relation, then sends an IR
 * device message for the new relation. It also looks up widget templates by exclusiveType. Static
 * helpers join widgetanddeviceinfo to deviceinfo, filter by device model prefix and map each
 * cursor row into a WidgetAndDeviceInfoSerializable. toSerializable converts the freshly saved
 * entity that addModelWidget(String) returns.
 */
package com.fenrorel.SDK.BLL.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.fenrorel.Message.FTLinkMessage;
import com.fenrorel.SDK.BLL.inf.WidgetInterface;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.entities.WidgetAndDeviceInfo;
import com.fenrorel.database.entities.WidgetInfo;
import com.fenrorel.entities.ir.IRDevInfo;
import com.fenrorel.entities.ui.WidgetAndDeviceInfoSerializable;
import com.fenrorel.nfc.model.info.BaseDevice;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

public class WidgetImpl implements WidgetInterface {
    /**
     * Log tag used when addModelWidget(String) logs the last row id.
     */
    private String TAG = "WidgetImpl";

    @Override
    public List<WidgetInfo> getWidgetInfoList() {
        WidgetInfo widgetInfo = new WidgetInfo();
        widgetInfo.setHeight("");
        widgetInfo.setWidth("");
        widgetInfo.setIsTemplate("");
        return null;
    }

    @Override
    public List<WidgetInfo> getWidgetInfoByDevcieID(String deviceID) {

        return null;
    }

    @Override
    public boolean addModelWidget(WidgetAndDeviceInfoSerializable widgetAndDeviceInfoSerializable) {
        return false;
    }

    @Override
    public boolean deleteModelWidget(String relationID) {
        // Soft delete: the rows stay in the table with isDelete set to 1. The static join queries
        // below return only rows whose isdelete is "0", so a deleted relation drops out of them.
        ContentValues values = new ContentValues();
        values.put("isDelete", 1);
        int id = DataSupport.updateAll(WidgetAndDeviceInfo.class, values, "relationID = ? ", relationID);
        // Returns true when at least one row had this relationID.
        if (id >= 1) {
            return true;
        }
        return false;
    }


    @Override
    public WidgetAndDeviceInfoSerializable addModelWidget(String serialNumber) {
        WidgetAndDeviceInfoSerializable widgetAndDeviceInfo = new WidgetAndDeviceInfoSerializable();
        WidgetAndDeviceInfo widgetAndDeviceInfoDes = new WidgetAndDeviceInfo();
        // Finds the rows whose relationID equals the given serial number, with the highest id
        // first.
        List<WidgetAndDeviceInfo> widgetAndDeviceInfos = DataSupport
                .where("relationID = ?", serialNumber).order("id desc")
                .find(WidgetAndDeviceInfo.class);
        // The last row in the whole table supplies the numeric suffix for the new relationID. It
        // is read once, so every pass of the loop below uses the same suffix.
        WidgetAndDeviceInfo infoLast = DataSupport.findLast(WidgetAndDeviceInfo.class);
        // findLast returns null when the table is empty
        if (infoLast != null) {
            Log.d(TAG, "lastinfoID:" + infoLast.getId());
        }
        // If nothing matches, the method returns null and no IR message is sent.
        if (widgetAndDeviceInfos.isEmpty()) {
            return null;
        } else {
            // The same entity object is filled and saved on every pass. The returned value is the
            // conversion from the final pass, which comes from the lowest-id match because of the
            // descending order.
            for (WidgetAndDeviceInfo info : widgetAndDeviceInfos) {
                // New relationID is serial number, then widget id, then last id plus one; for
                // example "A1", "w2" and a last id of 41 give "A1w242". The copy is reset to not
                // template, not learned, off desktop and not deleted.
                widgetAndDeviceInfoDes.setRelationID(info.getSerialNumber() + info.getWidgetID() + (infoLast.getId() + 1));
                widgetAndDeviceInfoDes.setResourceList(info.getResourceList());
                widgetAndDeviceInfoDes.setTemplate(false);
                widgetAndDeviceInfoDes.setSerialNumber(info.getSerialNumber());
                widgetAndDeviceInfoDes.setLearn(false);
                widgetAndDeviceInfoDes.setOnDeskTop(false);
                widgetAndDeviceInfoDes.setWidgetID(info.getWidgetID());
                widgetAndDeviceInfoDes.setRelationName(info.getRelationName());
                widgetAndDeviceInfoDes.setIsDelete("0");
                widgetAndDeviceInfoDes.save();
                widgetAndDeviceInfo = toSerializable(widgetAndDeviceInfoDes);
            }
            // The IR model message is sent once, after the loop, using the relationID of the final
            // saved copy.
            creatIRModel(widgetAndDeviceInfo.getRelationID());
        }
        return widgetAndDeviceInfo;
    }

    /**
     * Builds an IRDevInfo with empty area, type, model and productor fields, a fixed name and
     * resource id, and both templateID and relationID set to the given relation. It is serialized
     * with Gson, logged, and the JSON is passed to FTLinkMessage.encodeSendMsg with fixed numeric
     * arguments.
     */
    private void creatIRModel(String relationID) {
        IRDevInfo irDevInfo = new IRDevInfo();
        irDevInfo.setAreaID("");
        irDevInfo.setDevType("");
        irDevInfo.setDevModel("");
        irDevInfo.setProductorID("");
        irDevInfo.setName("test");
        irDevInfo.setTemplateID(relationID);
        irDevInfo.setDevResID("dev01_ld_1_0irb01");
        irDevInfo.setRelationID(relationID);
        Gson gson = new Gson();
        String json = gson.toJson(irDevInfo);
        Log.d("IR", json);
        FTLinkMessage.encodeSendMsg(json , 50331670,1);
    }

    @Override
    public ArrayList<WidgetAndDeviceInfoSerializable> getWidgetInfoByondesktop(String serialNumber) {
        return null;
    }

    @Override
    public List<WidgetInfo> getWidgetInfoByModel(String exclusiveType) {
        // Exact match on exclusiveType; every matching widget template row is returned.
        return DataSupport.where("exclusiveType = ?", exclusiveType).find(WidgetInfo.class);
    }

    @Override
    public List<WidgetAndDeviceInfoSerializable> getWidgetInfoBySN(String sn) {

        return null;
    }


    /**
     * The left join attaches the device row by serial number. Because the WHERE clause tests the
     * device's model, widget rows without a device row are dropped, since a NULL model never
     * satisfies LIKE. Rows come back sorted by desktoporder.
     */
    public static ArrayList<WidgetAndDeviceInfoSerializable> getWeatherStateDeviceWidgetInfo(String model) {
        WidgetAndDeviceInfoSerializable widgetAndDeviceInfo = null;
        ArrayList<WidgetAndDeviceInfoSerializable> widgetAndDeviceInfos = new ArrayList<>();
        // widgetanddeviceinfo.id is aliased as widgetrowid because select * also brings in
        // deviceinfo's own id column, and a plain "id" would be ambiguous.
        String sql_S = "select *, widgetanddeviceinfo.id as widgetrowid from widgetanddeviceinfo left join deviceinfo on deviceinfo.serialnumber=widgetanddeviceinfo.serialnumber where model like ? and isdelete=\"0\"";
        sql_S = sql_S + " order by " + "desktoporder";
        // The bound value is model plus "%", so this is a prefix match; "FT1" would match any
        // model starting with FT1. SQLite LIKE ignores case for ASCII letters.
        Cursor cursor = DataSupport.findBySQL(sql_S, model + "%");
        // With no matching rows, the method returns an empty list rather than null.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                widgetAndDeviceInfo = new WidgetAndDeviceInfoSerializable();
                widgetAndDeviceInfo.setId(cursor.getInt(cursor.getColumnIndex("widgetrowid")));
                widgetAndDeviceInfo.setRelationID(cursor.getString(cursor.getColumnIndex("relationid")));
                widgetAndDeviceInfo.setResourceList(cursor.getString(cursor.getColumnIndex("resourcelist")));
                // The stored integer flags map to true for any nonzero value.
                widgetAndDeviceInfo.setTemplate(cursor.getInt(cursor.getColumnIndex("istemplate")) != 0);
                widgetAndDeviceInfo.setSerialNumber(cursor.getString(cursor.getColumnIndex("serialnumber")));
                widgetAndDeviceInfo.setLearn(cursor.getInt(cursor.getColumnIndex("islearn")) != 0);
                widgetAndDeviceInfo.setOnDeskTop(cursor.getInt(cursor.getColumnIndex("isondesktop")) != 0);
                widgetAndDeviceInfo.setWidgetID(cursor.getString(cursor.getColumnIndex("widgetid")));
                widgetAndDeviceInfo.setRelationName(cursor.getString(cursor.getColumnIndex("relationname")));
                // Set directly to "0" because the query returns only rows with isdelete "0".
                widgetAndDeviceInfo.setIsDelete("0");
                widgetAndDeviceInfo.setDeleteflag(cursor.getInt(cursor.getColumnIndex("deleteflag")) != 0);
                widgetAndDeviceInfo.setDeleteTime(cursor.getString(cursor.getColumnIndex("deletetime")));
                widgetAndDeviceInfo.setDevGroupID(cursor.getInt(cursor.getColumnIndex("devgroupid")));
                widgetAndDeviceInfo.setModel(cursor.getString(cursor.getColumnIndex("model")));
                widgetAndDeviceInfos.add(widgetAndDeviceInfo);
                cursor.moveToNext();
            }
        }
        // The cursor is closed on both the empty and the non-empty path.
        cursor.close();
        return widgetAndDeviceInfos;
    }

    /**
     * Uses the same join and row mapping as getWeatherStateDeviceWidgetInfo. The filter here is
     * three fixed model prefixes written into the SQL, so no arguments are bound.
     */
    public static ArrayList<WidgetAndDeviceInfoSerializable> getWeatherLightsStateDeviceWidgetInfo() {
        WidgetAndDeviceInfoSerializable widgetAndDeviceInfo =null;
        ArrayList<WidgetAndDeviceInfoSerializable> widgetAndDeviceInfos = new ArrayList<>();
        String sql_S ="select *, widgetanddeviceinfo.id as widgetrowid from widgetanddeviceinfo left join deviceinfo on deviceinfo.serialnumber=widgetanddeviceinfo.serialnumber where (model like 'FT098%' or model like 'FT121%' or model like 'FT169%') and isdelete=\"0\"";
        sql_S = sql_S+ " order by "+"desktoporder";
        Cursor cursor = DataSupport.findBySQL(sql_S);
        if (cursor.getCount()>0){
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                widgetAndDeviceInfo = new WidgetAndDeviceInfoSerializable();
                widgetAndDeviceInfo.setId(cursor.getInt(cursor.getColumnIndex("widgetrowid")));
                widgetAndDeviceInfo.setRelationID(cursor.getString(cursor.getColumnIndex("relationid")));
                widgetAndDeviceInfo.setResourceList(cursor.getString(cursor.getColumnIndex("resourcelist")));
                widgetAndDeviceInfo.setTemplate(cursor.getInt(cursor.getColumnIndex("istemplate")) == 0 ? false : true);
                widgetAndDeviceInfo.setSerialNumber(cursor.getString(cursor.getColumnIndex("serialnumber")));
                widgetAndDeviceInfo.setLearn(cursor.getInt(cursor.getColumnIndex("islearn")) == 0 ? false : true);
                widgetAndDeviceInfo.setOnDeskTop(cursor.getInt(cursor.getColumnIndex("isondesktop")) == 0 ? false : true);
                widgetAndDeviceInfo.setWidgetID(cursor.getString(cursor.getColumnIndex("widgetid")));
                widgetAndDeviceInfo.setRelationName(cursor.getString(cursor.getColumnIndex("relationname")));
                widgetAndDeviceInfo.setIsDelete("0");
                widgetAndDeviceInfo.setDeleteflag(cursor.getInt(cursor.getColumnIndex("deleteflag")) == 0 ? false : true);
                widgetAndDeviceInfo.setDeleteTime(cursor.getString(cursor.getColumnIndex("deletetime")));
                widgetAndDeviceInfo.setDevGroupID(cursor.getInt(cursor.getColumnIndex("devgroupid")));
                widgetAndDeviceInfo.setModel(cursor.getString(cursor.getColumnIndex("model")));
                widgetAndDeviceInfos.add(widgetAndDeviceInfo);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return widgetAndDeviceInfos;
    }

    /**
     * Uses the same join and mapping again, this time with two fixed model prefixes in the SQL.
     */
    public static ArrayList<WidgetAndDeviceInfoSerializable> getWeatherPlugStateDeviceWidgetInfo() {
        WidgetAndDeviceInfoSerializable widgetAndDeviceInfo =null;
        ArrayList<WidgetAndDeviceInfoSerializable> widgetAndDeviceInfos = new ArrayList<>();
        String sql_S ="select *, widgetanddeviceinfo.id as widgetrowid from widgetanddeviceinfo left join deviceinfo on deviceinfo.serialnumber=widgetanddeviceinfo.serialnumber where (model like'FT145%' or model like 'FT096%') and isdelete=\"0\"";
        sql_S = sql_S+ " order by "+"desktoporder";
        Cursor cursor = DataSupport.findBySQL(sql_S);
        if (cursor.getCount()>0){
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                widgetAndDeviceInfo = new WidgetAndDeviceInfoSerializable();
                widgetAndDeviceInfo.setId(cursor.getInt(cursor.getColumnIndex("widgetrowid")));
                widgetAndDeviceInfo.setRelationID(cursor.getString(cursor.getColumnIndex("relationid")));
                widgetAndDeviceInfo.setResourceList(cursor.getString(cursor.getColumnIndex("resourcelist")));
                widgetAndDeviceInfo.setTemplate(cursor.getInt(cursor.getColumnIndex("istemplate")) == 0 ? false : true);
                widgetAndDeviceInfo.setSerialNumber(cursor.getString(cursor.getColumnIndex("serialnumber")));
                widgetAndDeviceInfo.setLearn(cursor.getInt(cursor.getColumnIndex("islearn")) == 0 ? false : true);
                widgetAndDeviceInfo.setOnDeskTop(cursor.getInt(cursor.getColumnIndex("isondesktop")) == 0 ? false : true);
                widgetAndDeviceInfo.setWidgetID(cursor.getString(cursor.getColumnIndex("widgetid")));
                widgetAndDeviceInfo.setRelationName(cursor.getString(cursor.getColumnIndex("relationname")));
                widgetAndDeviceInfo.setIsDelete("0");
                widgetAndDeviceInfo.setDeleteflag(cursor.getInt(cursor.getColumnIndex("deleteflag")) == 0 ? false : true);
                widgetAndDeviceInfo.setDeleteTime(cursor.getString(cursor.getColumnIndex("deletetime")));
                widgetAndDeviceInfo.setDevGroupID(cursor.getInt(cursor.getColumnIndex("devgroupid")));
                widgetAndDeviceInfo.setModel(cursor.getString(cursor.getColumnIndex("model")));
                widgetAndDeviceInfos.add(widgetAndDeviceInfo);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return widgetAndDeviceInfos;
    }

    @Override
    public List<WidgetAndDeviceInfoSerializable> getWidgetInfos(BaseDevice devGroup) {
        return null;
    }

    @Override
    public boolean isOndesktop(String onDesktop, boolean istemplate) {
        return false;
    }

    /**
     * Copies the entity field by field. devGroupID and model are not copied, so they keep the
     * default values of a new WidgetAndDeviceInfoSerializable.
     */
    private WidgetAndDeviceInfoSerializable toSerializable(WidgetAndDeviceInfo widgetAndDeviceInfo) {
        WidgetAndDeviceInfoSerializable widgetAndDeviceInfoSerializable = new WidgetAndDeviceInfoSerializable();
        widgetAndDeviceInfoSerializable.setId(widgetAndDeviceInfo.getId());
        widgetAndDeviceInfoSerializable.setRelationID(widgetAndDeviceInfo.getRelationID());
        widgetAndDeviceInfoSerializable.setResourceList(widgetAndDeviceInfo.getResourceList());
        widgetAndDeviceInfoSerializable.setTemplate(widgetAndDeviceInfo.isTemplate());
        widgetAndDeviceInfoSerializable.setSerialNumber(widgetAndDeviceInfo.getSerialNumber());
        widgetAndDeviceInfoSerializable.setLearn(widgetAndDeviceInfo.isLearn());
        widgetAndDeviceInfoSerializable.setOnDeskTop(widgetAndDeviceInfo.isOnDeskTop());
        widgetAndDeviceInfoSerializable.setWidgetID(widgetAndDeviceInfo.getWidgetID());
        widgetAndDeviceInfoSerializable.setRelationName(widgetAndDeviceInfo.getRelationName());
        widgetAndDeviceInfoSerializable.setIsDelete(widgetAndDeviceInfo.getIsDelete());
        widgetAndDeviceInfoSerializable.setDeleteflag(widgetAndDeviceInfo.isDeleteflag());
        widgetAndDeviceInfoSerializable.setDeleteTime(widgetAndDeviceInfo.getDeleteTime());
        return widgetAndDeviceInfoSerializable;
    }
    public static DeviceInfo getDeviceInfoForModel(String model) {
        String sql = "select * from deviceinfo " + "where model='" + model + "'";
        // Exact match on model; the first matching device is returned, or null if there is none.
        List<DeviceInfo> deviceinfo =  DataSupport.where("model = ?", model).find(DeviceInfo.class);
        if (deviceinfo!=null&&deviceinfo.size()>0){
            return deviceinfo.get(0);
        }else {
            return null;
        }
    }

}
