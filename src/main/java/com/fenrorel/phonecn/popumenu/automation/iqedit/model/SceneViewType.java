/*
 * Links each kind of automation item row to the layout that draws it and to the identifiers that
 * select it. These are mostly device model codes, but some are keywords such as "time", "alert",
 * "ir" and the delay key. Each constant stores its layout resource and its varargs list of
 * identifiers. Some identifiers appear under more than one constant: "time" in both time types,
 * FT098 in the condition and action bulb types, FT014 in the switch and shutter types, and
 * EXD_ZHVRV_01MT in the thermostat and wise types. The right constant for such an identifier also
 * depends on context, not on the model alone.
 */
package com.fenrorel.phonecn.popumenu.automation.iqedit.model;

import com.fenrorel.phonecn.R;

public enum SceneViewType {
    TYPE_DEFAULT(R.layout.item_iq_right, "OOMI"),
    TYPE_CUBE_SENSOR(R.layout.item_iq_cube_sensor, "FT101", "FT100", "FT172"),
    /**
     * The water and door/window sensors share one layout and differ only in their identifier
     * lists.
     */
    TYPE_WATER_SENSOR(R.layout.item_iq_one_status, "FT122"),
    TYPE_DOOR_WINDOW_SENSOR(R.layout.item_iq_one_status, "FT112"),
    TYPE_OTHER_SENSOR( R.layout.item_iq_other_sensor, "TPD32OC", "TPD32MO", "TPD32","TPD33","TPD161","TPD07"),
    /**
     * Both time types have the same layout and the same "time" identifier, so only the caller's
     * choice of trigger or condition tells them apart.
     */
    TYPE_TRIGGER_TIME(R.layout.item_iq_trigger_time, "time"),
    TYPE_CONDITION_BULB_SWITCH(R.layout.item_iq_switch, "FT098", "DG001", "FT121", "FT169"),
    TYPE_CONDITION_TIME(R.layout.item_iq_trigger_time, "time"),
    TYPE_CONDITION_DIMMER(R.layout.item_iq_switch, "FT111", "TPD17", "FT070"),
    TYPE_SWITCH(R.layout.item_iq_switch, "FT096", "FT139", "EXD_TUYA_CZ", "EXD_TUYA_CZMT", "EXD_TUYA_CZMTMT",
            "FT151", "FT150", "TPD16", "FT132", "FT153", "FT014", "FT145", "FT057", "FT116","FT140","FT147","FT149","FT156","FT179","FT157",
            "FT154","FT152","FT180","FT155","SD_776_12","FT138","FT181","TPD16MT","FT151MT","FT153MT","FT156MT","FT157MT",
            "FT154MT","FT152MT","FT180MT","FT155MT","SD_776_12MT","FT138MT","FT181MT","FT116MT","FT132MT","FT140MT","TPD16MTMT"),
    TYPE_THERMOSTAT(R.layout.item_iq_thermostat, "TPD08", "TPD08MT", "TPD08MTMT", "EXD_ZHVRV_01", "EXD_ZHVRV_01MT"),
    TYPE_WISE(R.layout.item_iq_two_status, "EXD_WISE_01", "EXD_AISPEAKER_01", "EXD_SONOS_01", "EXD_HOPE_01", "EXD_WISE_01MT", "EXD_ZHVRV_01MT"),
    TYPE_CURTAIN(R.layout.item_iq_two_status, "FT143", "FT190"),
    TYPE_SHUTTER(R.layout.item_iq_shutter, "FT014", "FT141"),
    TYPE_ACTION_BULB(R.layout.item_iq_action_switch, "FT098", "DG001", "FT121", "FT169"),
    TYPE_ACTION_DIMMER(R.layout.item_iq_action_dimmer, "FT111", "TPD17", "FT050", "FT070"),
    TYPE_DOORBELL(R.layout.item_iq_action_doorbell, "FT163", "FT165"),

    TYPE_ALERT(R.layout.item_iq_one_status, "alert"),
    /**
     * Uses the shared delay key, so it matches the same "delay" string the edit screens use.
     */
    TYPE_DELAY(R.layout.item_iq_one_status, IqEditConstants.DELAY),
    TYPE_IR(R.layout.item_iq_ir, "ir"),

            /**
             * This semicolon ends the list of constants so the fields and constructor can follow.
             */
            ;
    private String[] models;
    private int layoutRes;

    /**
     * The layout comes first because the models are varargs and must be the last parameter.
     */
    SceneViewType(int layoutRes, String... models) {
        this.models = models;
        this.layoutRes = layoutRes;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public String [] getModels() {
        return models;
    }

}
