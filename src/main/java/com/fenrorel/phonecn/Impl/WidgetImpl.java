/*
 * Builds the lists of widget entries shown for a device and turns each entity into a serializable
 * UI object. getTemplateWidget creates a fixed set of template entities in memory from the
 * device's serial and model. getRemoteWidget reads stored rows through LitePal's DataSupport query
 * API. Both paths pass each WidgetAndDeviceInfo through the private toSerializable, so the UI side
 * only ever receives WidgetAndDeviceInfoSerializable objects. The class has no fields, so calls
 * share no state and can come in any order.
 */
package com.fenrorel.phonecn.Impl;

import com.fenrorel.database.entities.WidgetAndDeviceInfo;
import com.fenrorel.entities.ui.WidgetAndDeviceInfoSerializable;
import com.fenrorel.nfc.model.info.BaseDevice;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

/**
 * Stateless implementation of WidgetInterface; each call builds a new list, and callers may change
 * it freely.
 */
public class WidgetImpl implements WidgetInterface{



    /**
     * Returns eleven template entries in a fixed order, music first and AC last, plus a twelfth
     * IRAC entry when the model matches. The entities are only built and converted here; this
     * method never saves them. Each entry sits in its own brace block so the local name info can
     * be reused.
     */
    @Override
    public List<WidgetAndDeviceInfoSerializable> getTemplateWidget(BaseDevice by_device){
        List<WidgetAndDeviceInfoSerializable> list = new ArrayList<WidgetAndDeviceInfoSerializable> ();
        {
            WidgetAndDeviceInfo info = new WidgetAndDeviceInfo();
            // Only the music and TV templates set learn to true; every later template sets it to
            // false.
            info.setLearn(true);
            info.setOnDeskTop(false);
            info.setTemplate(true);
            // The relation ID is a fixed prefix joined to the serial, so a serial of X gives
            // "musicX" and "tvX". The prefixes differ, so the IDs stay distinct within one device.
            // A null serial gives "musicnull", because Java string concatenation turns null into
            // "null".
            info.setRelationID("music" + by_device.getSn());
            // Templates start with an empty resource list and isDelete set to the string "0".
            // Every block below repeats the same pattern.
            info.setResourceList("");
            info.setSerialNumber(by_device.getSn());
            info.setWidgetID("widgetMusicPlayer");
            info.setRelationName("Music");
            info.setIsDelete("0");
            // The model is copied into each entity and, through toSerializable, becomes the model
            // of the serializable object.
            info.setDevModel(by_device.getModel());
            list.add(toSerializable(info));
        }
        {
            WidgetAndDeviceInfo info = new WidgetAndDeviceInfo();
            info.setLearn(true);
            info.setOnDeskTop(false);
            info.setTemplate(true);
            info.setRelationID("tv"+by_device.getSn());
            info.setResourceList("");
            info.setSerialNumber(by_device.getSn());
            info.setWidgetID("widgetIRTV");
            info.setRelationName("TV");
            info.setIsDelete("0");
            info.setDevModel(by_device.getModel());
            list.add(toSerializable(info));
        }
        {
            WidgetAndDeviceInfo info = new WidgetAndDeviceInfo();
            info.setLearn(false);
            info.setOnDeskTop(false);
            info.setTemplate(true);
            // From here on, learn is false, and the relation name is the text shown for the
            // widget, which need not match the ID prefix.
            info.setRelationID("Generic"+by_device.getSn());
            info.setResourceList("");
            info.setSerialNumber(by_device.getSn());
            info.setWidgetID("widgetIRGeneric");
            info.setRelationName("Generic");
            info.setIsDelete("0");
            info.setDevModel(by_device.getModel());
            list.add(toSerializable(info));
        }
        {
            WidgetAndDeviceInfo info = new WidgetAndDeviceInfo();
            info.setLearn(false);
            info.setOnDeskTop(false);
            info.setTemplate(true);
            info.setRelationID("Navigation"+by_device.getSn());
            info.setResourceList("");
            info.setSerialNumber(by_device.getSn());
            info.setWidgetID("widgetIRNavigation");
            info.setRelationName("Navigation");
            info.setIsDelete("0");
            info.setDevModel(by_device.getModel());
            list.add(toSerializable(info));
        }
        {
            WidgetAndDeviceInfo info = new WidgetAndDeviceInfo();
            info.setLearn(false);
            info.setOnDeskTop(false);
            info.setTemplate(true);
            info.setRelationID("NumbersPad"+by_device.getSn());
            info.setResourceList("");
            info.setSerialNumber(by_device.getSn());
            info.setWidgetID("widgetIRNumberPad");
            info.setRelationName("Numbers");
            info.setIsDelete("0");
            info.setDevModel(by_device.getModel());
            list.add(toSerializable(info));
        }
        {
            WidgetAndDeviceInfo info = new WidgetAndDeviceInfo();
            info.setLearn(false);
            info.setOnDeskTop(false);
            info.setTemplate(true);
            info.setRelationID("VolChannals"+by_device.getSn());
            info.setResourceList("");
            info.setSerialNumber(by_device.getSn());
            info.setWidgetID("widgetIRVolChan");
            info.setRelationName("Vol Channals");
            info.setIsDelete("0");
            info.setDevModel(by_device.getModel());
            list.add(toSerializable(info));
        }
        {
            WidgetAndDeviceInfo info = new WidgetAndDeviceInfo();
            info.setLearn(false);
            info.setOnDeskTop(false);
            info.setTemplate(true);
            info.setRelationID("Volume"+by_device.getSn());
            info.setResourceList("");
            info.setSerialNumber(by_device.getSn());
            info.setWidgetID("widgetIRTVolume");
            info.setRelationName("Volume");
            info.setIsDelete("0");
            info.setDevModel(by_device.getModel());
            list.add(toSerializable(info));
        }
        {
            WidgetAndDeviceInfo info = new WidgetAndDeviceInfo();
            info.setLearn(false);
            info.setOnDeskTop(false);
            info.setTemplate(true);
            info.setRelationID("Colors"+by_device.getSn());
            info.setResourceList("");
            info.setSerialNumber(by_device.getSn());
            info.setWidgetID("widgetIRColorButtons");
            info.setRelationName("Colors");
            info.setIsDelete("0");
            info.setDevModel(by_device.getModel());
            list.add(toSerializable(info));
        }
        {
            WidgetAndDeviceInfo info = new WidgetAndDeviceInfo();
            info.setLearn(false);
            info.setOnDeskTop(false);
            info.setTemplate(true);
            info.setRelationID("PlayBack"+by_device.getSn());
            info.setResourceList("");
            info.setSerialNumber(by_device.getSn());
            info.setWidgetID("widgetIRPlayBack");
            info.setRelationName("Play Back");
            info.setIsDelete("0");
            info.setDevModel(by_device.getModel());
            list.add(toSerializable(info));
        }
        {
            WidgetAndDeviceInfo info = new WidgetAndDeviceInfo();
            info.setLearn(false);
            info.setOnDeskTop(false);
            info.setTemplate(true);
            info.setRelationID("TVRemote"+by_device.getSn());
            info.setResourceList("");
            info.setSerialNumber(by_device.getSn());
            info.setWidgetID("widgetIRTVRemote");
            info.setRelationName("TVRemote");
            info.setIsDelete("0");
            info.setDevModel(by_device.getModel());
            list.add(toSerializable(info));
        }
        {
            WidgetAndDeviceInfo info = new WidgetAndDeviceInfo();
            info.setLearn(false);
            info.setOnDeskTop(false);
            info.setTemplate(true);
            info.setRelationID("AC"+by_device.getSn());
            info.setResourceList("");
            info.setSerialNumber(by_device.getSn());
            info.setWidgetID("widgetACRemote");
            info.setRelationName("AC");
            info.setIsDelete("0");
            info.setDevModel(by_device.getModel());
            list.add(toSerializable(info));
        }
        // The model is read once more, after all eleven entries are built. If it is null, the
        // contains call below throws NullPointerException and no list is returned.
        String model = by_device.getModel();
        // The contains check is a case-sensitive substring match, so a model such as "XFT136-B"
        // also gets the IRAC entry, while "ft136" does not.
        if(model.contains("FT136") || model.contains("FT174")) {
            {
                // The extra IRAC template is appended last, so it always follows AC when present.
                WidgetAndDeviceInfo info = new WidgetAndDeviceInfo();
                info.setLearn(false);
                info.setOnDeskTop(false);
                info.setTemplate(true);
                info.setRelationID("IRAC" + by_device.getSn());
                info.setResourceList("");
                info.setSerialNumber(by_device.getSn());
                info.setWidgetID("widgetIRAC");
                info.setRelationName("IRAC");
                info.setIsDelete("0");
                info.setDevModel(by_device.getModel());
                list.add(toSerializable(info));
            }
        }
        // The list holds 11 or 12 entries, never fewer.
        return list;
    }


    /**
     * Returns every stored WidgetAndDeviceInfo whose relationname is not "AVIRBlaster_Widget",
     * converted in the order the query returns them.
     */
    @Override
    public List<WidgetAndDeviceInfoSerializable> getRemoteWidget(BaseDevice by_device){
        List<WidgetAndDeviceInfoSerializable> list = new ArrayList<WidgetAndDeviceInfoSerializable> ();
        // The ? placeholder is bound to the literal. Under SQL rules, NULL <> value is not true,
        // so rows with a NULL relationname are left out as well.
        List<WidgetAndDeviceInfo> infoList = DataSupport.where("relationname <> ?","AVIRBlaster_Widget").find(WidgetAndDeviceInfo.class);
        // With no matching rows, the loop is skipped and an empty list is returned.
        if(!infoList.isEmpty()){
            for(int i=0;i<infoList.size();i++){
                list.add(toSerializable(infoList.get(i)));
            }
        }
        return list;
    }


    /**
     * Copies thirteen entity values one by one into a new serializable object; devModel becomes
     * model. Values that the template blocks never set, such as id, deleteflag and deleteTime,
     * carry whatever the entity holds by default.
     */
    private WidgetAndDeviceInfoSerializable toSerializable(WidgetAndDeviceInfo info) {
        WidgetAndDeviceInfoSerializable serializable = new WidgetAndDeviceInfoSerializable();
        serializable.setId(info.getId());
        serializable.setRelationID(info.getRelationID());
        serializable.setResourceList(info.getResourceList());
        serializable.setTemplate(info.isTemplate());
        serializable.setSerialNumber(info.getSerialNumber());
        serializable.setLearn(info.isLearn());
        serializable.setOnDeskTop(info.isOnDeskTop());
        serializable.setWidgetID(info.getWidgetID());
        serializable.setRelationName(info.getRelationName());
        serializable.setIsDelete(info.getIsDelete());
        serializable.setDeleteflag(info.isDeleteflag());
        serializable.setDeleteTime(info.getDeleteTime());
        serializable.setModel(info.getDevModel());
        return serializable;
    }


}
