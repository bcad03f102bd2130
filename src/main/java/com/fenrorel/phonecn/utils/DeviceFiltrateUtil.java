/*
 * Turns device model strings into Android icon resource ids for list rows, bypass rows and on/off
 * "half" tiles, and answers a few model questions from stored data. Each icon lookup works in two
 * steps: the model goes to a private integer code, then the code goes to a resource, so models
 * that share artwork share one branch. Child entries of multi-gang switches carry a second array
 * element that the private child helpers read as the gang number. Unmatched models fall back to
 * the public DEFAULT_LIST_ICON or DEFAULT_HALF fields. isSleepDevice and getMonitorRoomList read
 * DeviceInfo and RoomInfo rows through LitePal's DataSupport, and setDeviceIcon reads resources
 * through FTManagers.context, so the database and that context must be ready before those calls.
 */
package com.fenrorel.phonecn.utils;

import android.content.res.TypedArray;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.entities.RoomInfo;
import com.fenrorel.phonecn.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import litepal.crud.DataSupport;

/**
 * Every member is static, and the class holds no state other than the two fallback fields below.
 */
public class DeviceFiltrateUtil {
    /**
     * Fallback for getDeviceHalfIconRes and its four child helpers when no code or gang number
     * matches. The field is public and not final, so assigning it changes every such fallback at
     * once.
     */
    public static int DEFAULT_HALF = R.mipmap.default_icon;
    /**
     * Fallback for getDeviceIconRes and its four child helpers. It starts as the same mipmap as
     * DEFAULT_HALF. Because it is a separate field, each fallback can be changed on its own.
     */
    public static int DEFAULT_LIST_ICON = R.mipmap.default_icon;

    /**
     * Returns true only when the part of the model before the first "-" is one of the listed
     * models. A null model returns false. An empty string splits to {""}, matches no case, and
     * also returns false.
     */
    public static boolean isDeviceDisPlay(String deviceModel) {
        boolean isDisplay = false;
        if (deviceModel == null) {
            return isDisplay;
        }
        // Unlike the icon lookups, this splits the raw string on "-" itself rather than using
        // DeviceFilterUtil.revertModel. For example, "FT155MT-2" gives {"FT155MT", "2"}, and
        // "FT155MT" then matches.
        String[] models = deviceModel.split("-");
        // This list is separate from the icon tables. FT101, FT112 and FT100 all have icons
        // elsewhere but return false here. Adding a model to the icon switches does not make it
        // display unless it is also added here.
        switch (models[0]) {
            case "FT096":
            case "FT098":
            case "DG001":
            case "FT121":
            case "TPD64":
            case "TPD17":
            case "TPD16":
            case "TPD16MT":
            case "FT099":
            case "FT111":
            case "FT139":
            case "PHILIPS01":
            case "FT145":
            case "FT147":
            case "FT149":
            case "FT143":
            case "FT190":
            case "FT057":
            case "FT070":
            case "XDYA005":
            case "FT153":
            case "FT154":
            case "FT155":
            case "SD_776_12":
            case "FT156":
            case "FT179":
            case "FT157":
            case "TPD08":
            case "TPD08MT":
            case "TPD08MTMT":
            case "EXD_ZHVRV_01":
            case "EXD_ZHVRV_01MT":
            case "FT151":
            case "FT152":
            case "FT050":
            case "FT140":
            case "FT180":
            case "FT116":
            case "FT141":
            case "FT014":
            case "FT169":
            case "FT138":
            case "FT181":
            case "FT132":
            case "EXD_AISPEAKER_01":
            case "EXD_HOPE_01":
            case "EXD_SONOS_01":
            case "EXD_WISE_01":
            case "EXD_WISE_01MT":
            case "EZCAM":
            case "FT132MT":
            case "FT140MT":
            case "FT165MT":
            case "FT181MT":
            case "FT138MT":
            case "FT157MT":
            case "FT155MT":
            case "FT154MT":
            case "SD_776_12MT":
            case "FT152MT":
            case "FT180MT":
            case "TPD16MTMT":
            case "EXD_TUYA_CZ":
            case "EXD_TUYA_CZMT":
            case "EXD_TUYA_CZMTMT":
            // FT001 has no case in getDeviceIconRes or getDeviceHalfIconRes. It displays, but with
            // the default icons.
            case "FT001":
                isDisplay = true;
                break;

            default:
                break;
        }
        return isDisplay;
    }

    /**
     * Maps the models to the icons of R.array.oomi_device_icon, or returns null if the counts differ.
     */
    private static Map<String, Integer> setDeviceIcon() {
        // The order matters. Element i is paired with the i-th entry of R.array.oomi_device_icon,
        // so reordering either side pairs models with the wrong icons.
        String[] infoRessetSetting = {"FT101", "FT112", "FT143", "FT057", "FT100", "FT163", "FT157"};
        // Needs FTManagers.context to be set before the first call, because it is read here with
        // no check.
        TypedArray typedArray = FTManagers.context.getResources().obtainTypedArray(R.array.oomi_device_icon);
        Map<String, Integer> deviceIconMap = null;
        // The map is built only when both sides have the same length. With these seven models the
        // typed array must hold exactly seven entries. With six or eight entries the method
        // returns null rather than a partial map, and callers must handle that.
        if (null != typedArray && infoRessetSetting.length == typedArray.length()) {
            deviceIconMap = new HashMap<>();
            for (int i = 0; i < typedArray.length(); i++) {
                // getResourceId falls back to 0 for an entry that is not a resource reference, so
                // such a model maps to 0 instead of being left out.
                deviceIconMap.put(infoRessetSetting[i], typedArray.getResourceId(i, 0));
            }
        }
        return deviceIconMap;
    }

    /**
     * Picks a bypass icon by exact match on the whole model string. Unlike the other lookups there
     * is no split and no revertModel, so a suffixed model such as "FT101-1" reaches the default. A
     * null model throws NullPointerException, because Java throws on a switch over a null String.
     */
    public static int getBypassDeviceIconRes(String model) {
        int res;
        switch (model) {
            case "FT101":
                res = R.drawable.device_bypass_cube;
                break;
            case "FT172":
            case "TPD32MO":
            case "FT100":
                // FT172, TPD32MO and FT100 share one bypass image. TPD32, TPD33, TPD07 and TPD161
                // share another below.
                res = R.drawable.device_bypass_muiti;
                break;
            case "TPD32":
            case "TPD33":
            case "TPD07":
            case "TPD161":
                res = R.drawable.device_bypass_tpd32;
                break;
            case "FT112":
            case "TPD32OC":
                //开关门|升降门
                res = R.drawable.device_bypass_d_w;
                break;
            case "FT122":
                //水浸
                res = R.drawable.device_bypass_water_sensor;
                break;
            default:
                // The default is the mipmap itself, not DEFAULT_LIST_ICON. Reassigning that field
                // does not change this fallback.
                res = R.mipmap.default_icon;
                break;
        }
        return res;
    }

    /**
     * Returns the list icon for a model in two passes. First the leading model element is mapped
     * to a code from 0 to 92. Then the code is mapped to a resource, or, for switch children,
     * handed to a helper that also reads the gang number. A model with no case keeps the code -1,
     * skips every branch of the second switch, and returns DEFAULT_LIST_ICON.
     */
    public static int getDeviceIconRes(String deviceModel) {
        int deviceIconRis = DEFAULT_LIST_ICON;
        int index = -1;
        // Element 0 of the result drives the first switch. Element 1, when present, is read only
        // by the child helpers for codes 83 to 92.
        String[] models = DeviceFilterUtil.revertModel(deviceModel);
        // Codes are not assigned in source order. TPD32MO is 61 and TPD07 is 62 but they appear
        // after 69, and TPD32OC is 63. A new model needs an unused code here and a matching case
        // in the second switch; otherwise it silently gets the default icon.
        switch (models[0]) {
            case "FT101":
                index = 0;
                break;
            case "FT112":
                index = 1;
                break;
            case "FT057":
                index = 4;
                break;
            case "FT143":
                index = 2;
                break;
            case "FT190":
                index = 3;
                break;
            case "FT100":
                index = 5;
                break;
            case "FT172":
                index = 6;
                break;
            case "FT157":
                index = 7;
                break;
            case "FT154":
                index = 8;
                break;
            case "FT152":
                index = 9;
                break;
            case "FT180":
                index = 10;
                break;
            case "FT096":
                index = 11;
                break;
            case "FT145":
                index = 12;
                break;
            case "FT098":
                index = 13;
                break;
            case "NEST01":
                index = 14;
                break;
            case "DG001":
                index = 15;
                break;
            case "FT130":
                index = 16;
                break;
            case "FT185":
                index = 17;
                break;
            case "FT109":
                index = 18;
                break;
            case "FT169":
                index = 19;
                break;
            case "FT136":
                index = 20;
                break;
            case "FT111":
                index = 21;
                break;
            case "FT140":
                index = 22;
                break;
            case "FT132":
                index = 23;
                break;
            case "FT116":
                index = 24;
                break;
            case "FT139":
                index = 25;
                break;
            case "FT115":
                index = 26;
                break;
            case "FT121":
                index = 27;
                break;
            case "FT147":
                index = 28;
                break;
            case "FT155":
                index = 29;
                break;
            case "SD_776_12":
                index = 30;
                break;
            case "FT138":
                index = 31;
                break;
            case "FT181":
                index = 32;
                break;
            case "TPD18":
                index = 33;
                break;
            case "TPD15":
                index = 34;
                break;
            case "FT118":
                index = 35;
                break;
            case "FT037":
                index = 36;
                break;
            case "FT153":
                index = 37;
                break;
            case "FT151":
                index = 38;
                break;
            case "FT156":
                index = 39;
                break;
            case "FT179":
                index = 40;
                break;
            case "FT149":
                index = 41;
                break;
            case "FT163":
                index = 42;
                break;
            case "FT165":
                index = 43;
                break;
            case "FT099":
                index = 44;
                break;
            case "FT050":
                index = 45;
                break;
            case "TPD17":
                index = 46;
                break;
            case "FT070":
                index = 47;
                break;
            case "XDYA005":
                index = 48;
                break;
            case "TPD64":
                index = 49;
                break;
            case "FT122":
                index = 50;
                break;
            case "FT141":
                index = 51;
                break;
            case "FT014":
                index = 52;
                break;
            case "TPD16MT":
                index = 53;
                break;
            case "TPD16":
                index = 54;
                break;
            case "TPD16MTMT":
                index = 55;
                break;
            case "EXD_TUYA_CZ":
                index = 56;
                break;
            case "EXD_TUYA_CZMT":
                index = 57;
                break;
            case "EXD_TUYA_CZMTMT":
                index = 58;
                break;
            case "TPD32":
                index = 59;
                break;
            case "TPD33":
                index = 60;
                break;
            case "TPD32OC":
                index = 63;
                break;
            case "TPD161":
                index = 64;
                break;
            case "EZCAM":
                index = 65;
                break;
            case "FT076":
                index = 66;
                break;
            case "TPD08":
                index = 67;
                break;
            case "TPD08MT":
                index = 68;
                break;
            case "TPD08MTMT":
                index = 69;
                break;
            case "TPD32MO":
                index = 61;
                break;
            case "TPD07":
                index = 62;
                break;
            case "EXD_ZHVRV_01":
                index = 70;
                break;
            case "EXD_ZHVRV_01MT":
                index = 71;
                break;
            case "FT174":
                index = 72;
                break;
            case "EXD_WISE_01":
                index = 73;
                break;
            case "EXD_AISPEAKER_01":
                index = 74;
                break;
            case "EXD_SONOS_01":
                index = 75;
                break;
            case "EXD_HOPE_01":
                index = 76;
                break;
            case "EXD_WISE_01MT":
                index = 77;
                break;
            case "FT102":
                index = 78;
                break;
            case "PHILIPS02":
                index = 79;
                break;
            // These keys are not hardware models. They share the table so the same call can return
            // the time, delay and alert icons.
            case "time":
                index = 80;
                break;
            case "delay":
                index = 81;
                break;
            case "alert":
                index = 82;
                break;
            // Codes 83 to 92 are switch children. Their icon depends on the gang number as well as
            // the model, so they are resolved by the helpers below, not by a fixed resource.
            case "FT155MT":
                index = 83;
                break;
            case "FT138MT":
                index = 84;
                break;
            case "SD_776_12MT":
                index = 85;
                break;
            case "FT181MT":
                index = 86;
                break;
            case "FT157MT":
                index = 87;
                break;
            case "FT152MT":
                index = 88;
                break;
            case "FT140MT":
                index = 89;
                break;
            case "FT132MT":
                index = 90;
                break;
            case "FT154MT":
                index = 91;
                break;
            case "FT180MT":
                index = 92;
                break;
        }
        // Several codes share one resource. For example, FT143 gives 2 and FT190 gives 3, and both
        // reach the curtain icon. Any code with no case here, including -1, leaves deviceIconRis
        // at DEFAULT_LIST_ICON.
        switch (index) {
            case 0:
                deviceIconRis = R.mipmap.oomi_device_cube_icon;
                break;
            case 1:
                //开关门|升降门
                deviceIconRis = R.mipmap.oomi_device_d_wsensor_icon;
                break;
            case 2:
            case 3:
                //窗帘
                deviceIconRis = R.mipmap.oomi_device_curtain_icon;
                break;
            case 4:
                //中央空调
                deviceIconRis = R.mipmap.oomi_device_ac_icon;
                break;
            case 5:
            case 6:
                deviceIconRis = R.mipmap.oomi_device_multisensor_icon;
                break;
            case 7:
            case 8:
            case 9:
                deviceIconRis = R.mipmap.oomi_device_dual_wall_switch_icon;
                break;
            case 10:
                // FT180, code 10, uses the whole-panel image of the cost-down dual switch. Its
                // children, code 92, use the per-gang images from getDualSwitchCDChildRes.
                deviceIconRis = R.mipmap.costdown_2_0;
                break;
            case 11:
            case 12:
                //智能插座
                deviceIconRis = R.mipmap.oomi_device_plug_icon;
                break;
            case 13:
            case 14:
                deviceIconRis = R.mipmap.oomi_device_bulb_icon;
                break;
            case 15:
                deviceIconRis = R.mipmap.devicegroup_light_icon;
                break;
            case 16:
                deviceIconRis = R.mipmap.oomi_wallmote_four;
                break;
            case 17:
                deviceIconRis = R.drawable.costdown_6_0;
                break;
            case 18:
                deviceIconRis = R.mipmap.oomi_device_air_icon;
                break;
            case 19:
            // Codes 19 (FT169) and 27 (FT121) are not adjacent but share the colour strip icon.
            case 27:
                deviceIconRis = R.mipmap.oomi_device_colorstrip_icon;
                break;
            case 20:
                deviceIconRis = R.mipmap.oomi_device_hub_icon;
                break;
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                deviceIconRis = R.mipmap.oomi_device_in_walldimmer_icon;
                break;
            case 26:
                deviceIconRis = R.mipmap.oomi_device_infinity_dock_icon;
                break;
            case 28:
                deviceIconRis = R.mipmap.oomi_device_powersocket_icon;
                break;
            case 29:
            case 30:
            case 31:
                // 四键面板
                deviceIconRis = R.mipmap.oomi_device_qualwallswitch_icon;
                break;
            case 32:
                // 四键 成本优化
                deviceIconRis = R.mipmap.costdown_4_0;
                break;
            case 33:
                deviceIconRis = R.mipmap.oomi_device_remotelink_icon;
                break;
            case 34:
            case 35:
            case 36:
                deviceIconRis = R.mipmap.oomi_device_repeater_icon;
                break;
            case 37:
            case 38:
            case 39:
                deviceIconRis = R.mipmap.oomi_device_singlewallswitch_icon;
                break;
            case 40:
                // 单键面板
                deviceIconRis = R.mipmap.costdown_1_0;
                break;
            case 41:
            case 42:
            case 43:
                deviceIconRis = R.mipmap.oomi_device_siren_icon;
                break;
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
                deviceIconRis = R.mipmap.switch_dimmer;
                break;
            case 49:
                deviceIconRis = R.drawable.oomi_device_door_lock_icon;
                break;
            case 50:
                deviceIconRis = R.mipmap.ic_watersensor;
                break;
            case 51:
            case 52:
                deviceIconRis = R.mipmap.in_wall_shutter_0;
                break;
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
                // All six TPD16 and EXD_TUYA_CZ variants, codes 53 to 58, share one control icon.
                deviceIconRis = R.mipmap.tpd_control_2;
                break;
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
                // TPD32, TPD33, TPD32MO, TPD07, TPD32OC and TPD161, codes 59 to 64, share one
                // sensor icon.
                deviceIconRis = R.mipmap.tpd_sensor_2;
                break;
            case 65:
                // EZCAM
                deviceIconRis = R.drawable.ez_camera_icon;
                break;
            case 66:
                deviceIconRis = R.mipmap.scene_control_ic;
                break;
            case 67:
                // TPD08
                deviceIconRis = R.mipmap.thermostats_ic;
                break;
            case 68:
                // TPD08MT
                deviceIconRis = R.mipmap.vrv_ic;
                break;
            case 69:
                // TPD08MTMT
                deviceIconRis = R.mipmap.vrv_child_ic;
                break;
            case 70:
                // 照明面板
                deviceIconRis = R.drawable.zh_ic;
                break;
            case 71:
                // 照明面板塑壳
                deviceIconRis = R.drawable.zh_child_ic;
                break;
            case 72:
                // 智能红外遥控器
                deviceIconRis = R.mipmap.avir_blaster_ic;
                break;
            // Java ignores the order of case labels in a fall-through group, so 74, 73, 75 and 76
            // all reach the WISE icon even though 74 is listed first.
            case 74:
                // AI 音箱
            case 73:
                // WISE
            case 75:
                // sonos 音箱
            case 76:
                // 希望系列
                deviceIconRis = R.mipmap.ic_wise_small;
                break;
            case 77:
                // WISE塑壳
                deviceIconRis = R.mipmap.ic_wise_child_small;
                break;
            case 78:
                // 无线触摸开关小图标
                deviceIconRis = R.mipmap.oomi_device_touch_icon;
                break;
            case 79:
                // 飞利浦二代
                deviceIconRis = R.mipmap.normal_philips_hue;
                break;
            case 80:
                // 时间
                deviceIconRis = R.mipmap.time_icon;
                break;
            case 81:
                // 延迟
                deviceIconRis = R.mipmap.delay_icon;
                break;
            case 82:
                // 监控
                deviceIconRis = R.drawable.alert_icon;
                break;
            case 83:
            case 84:
            case 85:
                // The whole models array is passed so the helper can read element 1. For example,
                // {"FT155MT", "3"} gives code 83, and the helper returns the third-gang quad
                // switch icon.
                deviceIconRis = getQuadSwitchChildRes(models);
                break;
            case 86:
                deviceIconRis = getQuadSwitchCDChildRes(models);
                break;
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
                // FT157MT, FT154MT, FT152MT, FT140MT and FT132MT, codes 87 to 91, all use the
                // two-gang child images, whatever their parent panel's icon is.
                deviceIconRis = getDualSwitchChildRes(models);
                break;
            case 92:
                deviceIconRis = getDualSwitchCDChildRes(models);
                break;
        }
        return deviceIconRis;
    }

    /**
     * Resolves a quad-switch child icon from the gang number in models[1]. Only the exact strings
     * "1" to "4" match. "0", "5", "01" or " 1" keep DEFAULT_LIST_ICON, and so does an array of
     * length one.
     */
    private static int getQuadSwitchChildRes(String[] models) {
        int iconId = DEFAULT_LIST_ICON;
        int subIndex = -1;
        // Without a second element there is no gang number, so the default is returned without
        // touching models[1]. Reading it would throw ArrayIndexOutOfBoundsException.
        if (models.length > 1) {
            String deviceNumber = models[1];
            // A null models[1] would throw NullPointerException in this String switch; the length
            // check above does not guard against it.
            switch (deviceNumber) {
                case "1":
                    subIndex = 0;
                    break;
                case "2":
                    subIndex = 1;
                    break;
                case "3":
                    subIndex = 2;
                    break;
                case "4":
                    subIndex = 3;
                    break;
            }
            // subIndex stays -1 for an unmatched gang string, and -1 has no case, so iconId keeps
            // its default.
            switch (subIndex) {
                case 0:
                    iconId = R.mipmap.oomi_device_qualwallswitch1_icon;
                    break;
                case 1:
                    iconId = R.mipmap.oomi_device_qualwallswitch2_icon;
                    break;
                case 2:
                    iconId = R.mipmap.oomi_device_qualwallswitch3_icon;
                    break;
                case 3:
                    iconId = R.mipmap.oomi_device_qualwallswitch4_icon;
                    break;
            }
        }
        return iconId;
    }

    /**
     * Same gang parsing as getQuadSwitchChildRes, "1" to "4" in models[1], but it returns the
     * cost-down quad images. Only code 86 (FT181MT) reaches it.
     */
    private static int getQuadSwitchCDChildRes(String[] models) {
        int iconId = DEFAULT_LIST_ICON;
        int subIndex = -1;
        if (models.length > 1) {
            String deviceNumber = models[1];
            switch (deviceNumber) {
                case "1":
                    subIndex = 0;
                    break;
                case "2":
                    subIndex = 1;
                    break;
                case "3":
                    subIndex = 2;
                    break;
                case "4":
                    subIndex = 3;
                    break;
            }
            switch (subIndex) {
                case 0:
                    iconId = R.mipmap.costdown_4_1;
                    break;
                case 1:
                    iconId = R.mipmap.costdown_4_2;
                    break;
                case 2:
                    iconId = R.mipmap.costdown_4_3;
                    break;
                case 3:
                    iconId = R.mipmap.costdown_4_4;
                    break;
            }
        }
        return iconId;
    }

    /**
     * Two-gang version of the child lookup. Only "1" and "2" match, so "3" or "4" in models[1]
     * returns DEFAULT_LIST_ICON instead of a switch image.
     */
    private static int getDualSwitchChildRes(String[] models) {
        int iconId = DEFAULT_LIST_ICON;
        int subIndex = -1;
        if (models.length > 1) {
            String deviceNumber = models[1];
            switch (deviceNumber) {
                case "1":
                    subIndex = 0;
                    break;
                case "2":
                    subIndex = 1;
                    break;
            }
            // Example: models {"FT157MT", "2"} gives subIndex 1 and the second-gang dual switch
            // icon. {"FT157MT"} alone returns the default.
            switch (subIndex) {
                case 0:
                    iconId = R.mipmap.oomi_device_dual_wall_switch1_icon;
                    break;
                case 1:
                    iconId = R.mipmap.oomi_device_dual_wall_switch2_icon;
                    break;
            }
        }
        return iconId;
    }

    /**
     * Cost-down two-gang children, code 92 (FT180MT). Only "1" and "2" in models[1] give a
     * costdown image; anything else keeps DEFAULT_LIST_ICON.
     */
    private static int getDualSwitchCDChildRes(String[] models) {
        int iconId = DEFAULT_LIST_ICON;
        int subIndex = -1;
        if (models.length > 1) {
            String deviceNumber = models[1];
            switch (deviceNumber) {
                case "1":
                    subIndex = 0;
                    break;
                case "2":
                    subIndex = 1;
                    break;
            }
            switch (subIndex) {
                case 0:
                    iconId = R.mipmap.costdown_2_1;
                    break;
                case 1:
                    iconId = R.mipmap.costdown_2_2;
                    break;
            }
        }
        return iconId;
    }

    /**
     * True when the gateway reports the stored devices of this model as sleeping nodes (isSleep
     * "true"); those report rarely, so no signal is shown for them.
     */
    public static boolean isSleepDevice(String deviceModel) {
        // Matches the model column exactly, so a model stored with a suffix is not found by its
        // bare name.
        List<DeviceInfo> deviceList = DataSupport.where("model=?", deviceModel).find(DeviceInfo.class);
        // Only the first stored row decides, even if other rows of the same model disagree. No
        // rows gives false, and the constant-first equals turns a null isSleep into false. The
        // comparison is case-sensitive, so "TRUE" counts as not sleeping.
        return !deviceList.isEmpty() && "true".equals(deviceList.get(0).getIsSleep());
    }

    /**
     * Returns the stored rooms that contain at least one device whose model is exactly one of nine
     * listed models. Rooms keep their findAll order. A room appears once for each stored room row,
     * not once for each matching device.
     */
    public static List<RoomInfo> getMonitorRoomList() {
        List<RoomInfo> needDeviceRoomList = new ArrayList<>();
        List<RoomInfo> roomList = new ArrayList<>();
        // Both tables are loaded completely and copied into new lists, then compared in memory.
        // The cost grows with rooms × devices.
        roomList.addAll(DataSupport.findAll(RoomInfo.class));
        List<DeviceInfo> deviceList = new ArrayList<>();
        deviceList.addAll(DataSupport.findAll(DeviceInfo.class));
        // With no rooms or no devices nothing can match, so the empty result is returned early.
        if (roomList.isEmpty() || deviceList.isEmpty()) {
            return needDeviceRoomList;
        }
        for (int i = 0; i < roomList.size(); i++) {
            String roomid = roomList.get(i).getRoomID();
            // A room without an id cannot be matched to any device and is skipped.
            if (roomid == null) {
                continue;
            }
            for (int j = 0; j < deviceList.size(); j++) {
                String roomid2 = deviceList.get(j).getRoomID();
                String deviceModel = deviceList.get(j).getModel();
                // Devices missing a model or a room id are skipped, so the equals calls below
                // never run on null.
                if (deviceModel == null || roomid2 == null) {
                    continue;
                }
                // Whole-string comparison with no split or revertModel. A model stored with a "-"
                // suffix does not match. This set is separate from the icon and display tables and
                // must be edited here on its own.
                if ((deviceModel.equals("FT109") || deviceModel.equals("FT101")
                        || deviceModel.equals("FT145") || deviceModel.equals("FT096")
                        || deviceModel.equals("TPD64") || deviceModel.equals("FT112")
                        || deviceModel.equals("FT100") || deviceModel.equals("FT172")
                        || deviceModel.equals("FT147")) && roomid.equals(roomid2)) {
                    needDeviceRoomList.add(roomList.get(i));
                    // Stops at the first qualifying device so the room is not added again for its
                    // other devices.
                    break;
                }
            }
        }
        return needDeviceRoomList;
    }

    /**
     * Shorthand for the small-background form: isBigBg is false, so the two-state images below are
     * chosen by isChecked, and the single-state ones always give their _1 image.
     */
    public static int getDeviceHalfIconRes(String deviceModel, boolean isChecked) {
        return getDeviceHalfIconRes(deviceModel, isChecked, false);
    }

    /**
     * Returns the on/off half icon for a model, again in two passes: model to a code from 0 to 88,
     * then code to a pair of drawables chosen by isChecked. These codes are a separate numbering
     * from getDeviceIconRes. For example, FT096 is 17 here but 11 there, so an index from one
     * table must never be used in the other.
     */
    public static int getDeviceHalfIconRes(String deviceModel, boolean isChecked, boolean isBigBg) {
        int res = -1;
        // Element 0 picks the code. Switch children, codes 11 to 16 and 38 to 41, also need
        // element 1 as the gang number.
        String[] models = DeviceFilterUtil.revertModel(deviceModel);
        // "time", "delay" and "alert" have no case here, unlike the list table, so they get
        // DEFAULT_HALF. An unmatched model leaves res at -1.
        switch (models[0]) {
            case "FT101":
                res = 0;
                break;
            case "FT112":
                //开关门|升降门
                res = 1;
                break;
            case "FT143":
                //窗帘
                res = 2;
                break;
            case "FT190":
                //窗帘
                res = 3;
                break;
            case "FT057":
                //中央空调
                res = 4;
                break;
            case "FT100":
                res = 5;
                break;
            case "FT172":
                res = 6;
                break;
            case "FT157":
                res = 7;
                break;
            case "FT154":
                res = 8;
                break;
            case "FT152":
                res = 9;
                break;
            case "FT180":
                res = 10;
                break;
            case "FT157MT":
                res = 11;
                break;
            case "FT140MT":
                res = 14;
                break;
            case "FT154MT":
                res = 12;
                break;
            case "FT132MT":
                res = 15;
                break;
            case "FT180MT":
                res = 16;
                break;
            case "FT152MT":
                res = 13;
                break;
            case "FT096":
                //智能插座
                res = 17;
                break;
            case "FT145":
                res = 18;
                break;
            case "NEST01":
                res = 20;
                break;
            case "FT098":
                //LED灯
                res = 19;
                break;
            case "DG001":
                //灯组
                res = 21;
                break;
            case "FT130":
                //按钮4
                res = 22;
                break;
            case "FT109":
                //空气净化器
                res = 23;
                break;
            case "FT169":
                res = 24;
                break;
            case "FT136":
                //hub
                res = 25;
                break;
            case "FT111":
                res = 26;
                break;
            case "FT140":
                res = 27;
                break;
            case "FT132":
                res = 28;
                break;
            case "FT116":
                res = 29;
                break;
            case "FT139":
                res = 30;
                break;
            case "FT115":
                //dock
                res = 31;
                break;
            case "FT121":
                res = 32;
                break;
            case "FT147":
                // 插座
                res = 33;
                break;
            case "FT155":
                res = 34;
                break;
            case "SD_776_12":
                res = 35;
                break;
            case "FT138":
                res = 36;
                break;
            case "FT181":
                res = 37;
                break;
            case "FT155MT":
                res = 38;
                break;
            case "SD_776_12MT":
                res = 39;
                break;
            case "FT138MT":
                res = 40;
                break;
            case "FT181MT":
                res = 41;
                break;
            case "TPD18":
                //二代遥控器
                res = 42;
                break;
            case "TPD15":
                res = 43;
                break;
            case "FT118":
                res = 44;
                break;
            case "FT037":
                res = 45;
                break;
            case "FT153":
                res = 46;
                break;
            case "FT151":
                res = 47;
                break;
            case "FT156":
                res = 48;
                break;
            case "FT179":
                res = 49;
                break;
            case "FT149":
                res = 50;
                break;
            case "FT163":
                res = 51;
                break;
            case "FT165":
                res = 52;
                break;
            case "FT099":
                res = 53;
                break;
            case "FT050":
                res = 54;
                break;
            case "TPD17":
                res = 55;
                break;
            case "FT070":
                res = 56;
                break;
            case "XDYA005":
                res = 57;
                break;
            case "TPD64":
                //智能门锁
                res = 58;
                break;
            case "FT122":
                //水浸
                res = 59;
                break;
            case "FT141":
                res = 60;
                break;
            case "FT014":
                res = 61;
                break;
            case "TPD16MT":
                res = 62;
                break;
            case "TPD16":
                res = 63;
                break;
            case "TPD16MTMT":
                res = 64;
                break;
            case "EXD_TUYA_CZ":
                res = 65;
                break;
            case "EXD_TUYA_CZMT":
                res = 66;
                break;
            case "EXD_TUYA_CZMTMT":
                res = 67;
                break;
            case "TPD32":
                res = 68;
                break;
            case "TPD33":
                res = 69;
                break;
            case "TPD32MO":
                res = 70;
                break;
            case "TPD07":
                res = 71;
                break;
            case "TPD32OC":
                res = 72;
                break;
            case "TPD161":
                res = 73;
                break;
            case "EZCAM":
                // EZCAM
                res = 74;
                break;
            case "FT076":
                res = 75;
                break;
            case "TPD08":
                // TPD08
                res = 76;
                break;
            case "TPD08MT":
                // TPD08MT
                res = 77;
                break;
            case "TPD08MTMT":
                // TPD08MTMT
                res = 78;
                break;
            case "EXD_ZHVRV_01":
                // 照明面板
                res = 79;
                break;
            case "EXD_ZHVRV_01MT":
                // 照明面板塑壳
                res = 80;
                break;
            case "FT174":
                // 智能红外遥控器
                res = 81;
                break;
            case "EXD_WISE_01":
                // WISE
                res = 82;
                break;
            case "EXD_AISPEAKER_01":
                // AI 音箱
                res = 83;
                break;
            case "EXD_SONOS_01":
                // sonos 音箱
                res = 84;
                break;
            case "EXD_HOPE_01":
                // 希望系列
                res = 85;
                break;
            case "EXD_WISE_01MT":
                // WISE 塑壳
                res = 86;
                break;
            case "FT102":
                // 无线触摸开关
                res = 87;
                break;
            case "PHILIPS02":
                // 飞利浦二代
                res = 88;
                break;
        }

        // Each case returns directly. For most models isChecked true gives the _1 or _on image and
        // false gives the _0 or _off image.
        switch (res) {
            case 0:
                return isChecked ? R.drawable.device_cube_half_1 : R.drawable.device_cube_half_0;
            case 1:
                //开关门|升降门
                return isChecked ? R.drawable.device_dw_sensor_half_1 : R.drawable.device_dw_sensor_half_0;
            case 2:
            case 3:
                //窗帘
                return isChecked ? R.drawable.device_curtain_half_1 : R.drawable.device_curtain_half_0;
            case 4:
                //中央空调
                return isChecked ? R.drawable.device_ac_half_1 : R.drawable.device_ac_half_0;
            case 5:
            case 6:
                return isChecked ? R.drawable.device_mt_sensor_half_1 : R.drawable.device_mt_sensor_half_0;
            case 7:
            case 8:
            case 9:
                return isChecked ? R.drawable.device_switch2_half_1 : R.drawable.device_switch2_half_0;
            case 10:
                // FT180, code 10, is the cost-down dual panel. It uses _on and _off drawables
                // rather than the _half_1 and _half_0 naming.
                return isChecked ? R.drawable.costdown_2_0_on : R.drawable.costdown_2_0_off;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                // FT157MT, FT154MT, FT152MT, FT140MT and FT132MT, codes 11 to 15, depend on the
                // gang number, so the models array goes to the helper with isChecked.
                return getDualSwitchChildHalfRes(models, isChecked);
            case 16:
                return getDualSwitchCDChildHalfRes(models, isChecked);
            case 17:
            case 18:
                //智能插座
                return isChecked ? R.drawable.device_plug_half_1 : R.drawable.device_plug_half_0;
            case 19:
            case 20:
                //LED灯
                return isChecked ? R.drawable.device_bulb_half_1 : R.drawable.device_bulb_half_0;
            case 21:
                // 灯组
                return isChecked ? R.drawable.device_group_light_half_1 : R.drawable.device_group_light_half_0;
            case 22:
                // 按键4
                return isChecked ? R.drawable.device_mote4_half_1 : R.drawable.device_mote4_half_0;
            case 23:
                return isChecked ? R.drawable.device_air_half_1 : R.drawable.device_air_half_0;
            case 24:
            case 32:
                // Codes 24 (FT169) and 32 (FT121) share the strip pair though they are not
                // adjacent.
                return isChecked ? R.drawable.device_strip_half_1 : R.drawable.device_strip_half_0;
            case 25:
                //hub
                return isChecked ? R.drawable.device_hub_half_1 : R.drawable.device_hub_half_0;
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
                // 在墙调光
                return isChecked ? R.drawable.device_dimmer_half_1 : R.drawable.device_dimmer_half_0;
            case 31:
                //dock
                return isChecked ? R.drawable.device_dock_half_1 : R.drawable.device_dock_half_0;
            case 33:
                //一位插座
                return isChecked ? R.drawable.device_power_socket_half_1 : R.drawable.device_power_socket_half_0;
            case 34:
            case 35:
            case 36:
                return isChecked ? R.drawable.device_switch4_half_1 : R.drawable.device_switch4_half_0;
            case 37:
                return isChecked ? R.drawable.costdown_4_0_on : R.drawable.costdown_4_0_off;
            case 38:
            case 39:
            case 40:
                // FT155MT, SD_776_12MT and FT138MT, codes 38 to 40, use the four-gang child
                // helper. FT181MT, code 41, uses the cost-down one.
                return getQuadSwitchChildHalfRes(models, isChecked);
            case 41:
                return getQuadSwitchCDChildHalfRes(models, isChecked);
            case 42:
                //二代遥控器
                return isChecked ? R.drawable.device_switch_remote_half_1 : R.drawable.device_switch_remote_half_0;
            case 43:
            case 44:
            case 45:
                return isChecked ? R.drawable.device_repeater_half_1 : R.drawable.device_repeater_half_0;
            case 46:
            case 47:
            case 48:
                return isChecked ? R.drawable.device_switch1_half_1 : R.drawable.device_switch1_half_0;
            case 49:
                return isChecked ? R.drawable.costdown_1_0_on : R.drawable.costdown_1_0_off;
            case 50:
            case 51:
            case 52:
                return isChecked ? R.drawable.device_siren_half_1 : R.drawable.device_siren_half_0;
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
                return isChecked ? R.drawable.device_tpd_dimmer_half_1 : R.drawable.device_tpd_dimmer_half_0;
            case 58:
                //智能门锁
                return isChecked ? R.drawable.device_lock_half_1 : R.drawable.device_lock_half_0;
            case 59:
                //水浸
                return isChecked ? R.drawable.device_water_sensor_half_1 : R.drawable.device_water_sensor_half_0;
            case 60:
            case 61:
                // This and the other isBigBg cases show _0 only when isBigBg is true and isChecked
                // is false. With isBigBg false they always return _1. For example, FT141 with
                // isChecked false and isBigBg false still gives device_shutter_half_1.
                return isBigBg && !isChecked ? R.drawable.device_shutter_half_0 : R.drawable.device_shutter_half_1;
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
                return isChecked ? R.drawable.device_tpd_switch_half_1 : R.drawable.device_tpd_switch_half_0;
            case 68:
            case 69:
            case 70:
            case 71:
            case 72:
            case 73:
                return isChecked ? R.drawable.device_tpd_sensor_half_1 : R.drawable.device_tpd_sensor_half_0;
            case 74:
                // EZCAM
                return isChecked ? R.drawable.device_ez_camera_half_1 : R.drawable.device_ez_camera_half_0;
            case 75:
                return isChecked ? R.drawable.device_scene_control_half_1 : R.drawable.device_scene_control_half_0;
            case 76:
                // TPD08
                return isBigBg && !isChecked ? R.drawable.device_thermostats_half_0 : R.drawable.device_thermostats_half_1;
            case 77:
                // TPD08MT
                return isBigBg && !isChecked ? R.drawable.device_vrv_half_0 : R.drawable.device_vrv_half_1;
            case 78:
                // TPD08MTMT
                return isBigBg && !isChecked ? R.drawable.device_vrv_child_half_0 : R.drawable.device_vrv_child_half_1;
            case 79:
                // 照明面板
                return isBigBg && !isChecked ? R.drawable.device_zh_half_0 : R.drawable.device_zh_half_1;
            case 80:
                // 照明面板塑壳
                return isBigBg && !isChecked ? R.drawable.device_zh_child_half_0 : R.drawable.device_zh_child_half_1;
            case 81:
                //红外遥控器
                return isChecked ? R.drawable.device_ir_blaster_half_1 : R.drawable.device_ir_blaster_half_0;
            case 82:
            case 83:
            case 84:
            case 85:
                // WISE, AI 音箱, sonos, 希望系列
                return isBigBg && !isChecked ? R.drawable.device_wise_half_0 : R.drawable.device_wise_half_1;
            case 86:
                // WISE 塑壳
                return isChecked ? R.drawable.device_wise_child_half_1 : R.drawable.device_wise_child_half_0;
            case 87:
                // 触控开关
                return isChecked ? R.drawable.device_touch_half_1 : R.drawable.device_touch_half_0;
            case 88:
                // 飞利浦二代
                return isChecked ? R.drawable.device_philips_light_half_1 : R.drawable.device_philips_light_half_0;
        }
        // Reached only for codes with no case above, including -1 for an unmatched model.
        return DEFAULT_HALF;
    }

    /**
     * Two-gang child half icon from models[1]. "1" and "2" pick the first or second gang pair,
     * then isChecked picks _1 or _0. A missing element or any other string gives DEFAULT_HALF,
     * whatever isChecked is.
     */
    private static int getDualSwitchChildHalfRes(String[] models, boolean isChecked) {
        int iconId = DEFAULT_HALF;
        int subIndex = -1;
        if (models.length > 1) {
            String deviceNumber = models[1];
            switch (deviceNumber) {
                case "1":
                    subIndex = 0;
                    break;
                case "2":
                    subIndex = 1;
                    break;
            }
            // Example: models {"FT154MT", "1"} with isChecked true gives subIndex 0 and
            // device_switch2_1_half_1.
            switch (subIndex) {
                case 0:
                    iconId = isChecked ? R.drawable.device_switch2_1_half_1 : R.drawable.device_switch2_1_half_0;
                    break;
                case 1:
                    iconId = isChecked ? R.drawable.device_switch2_2_half_1 : R.drawable.device_switch2_2_half_0;
                    break;
            }
        }
        return iconId;
    }

    /**
     * Cost-down two-gang child, code 16 (FT180MT). It follows the same "1" and "2" rule and
     * returns the costdown_2_n _on or _off drawables.
     */
    private static int getDualSwitchCDChildHalfRes(String[] models, boolean isChecked) {
        int iconId = DEFAULT_HALF;
        int subIndex = -1;
        if (models.length > 1) {
            String deviceNumber = models[1];
            switch (deviceNumber) {
                case "1":
                    subIndex = 0;
                    break;
                case "2":
                    subIndex = 1;
                    break;
            }
            // Any other gang string leaves subIndex -1 with no case, so iconId keeps DEFAULT_HALF.
            switch (subIndex) {
                case 0:
                    iconId = isChecked ? R.drawable.costdown_2_1_on : R.drawable.costdown_2_1_off;
                    break;
                case 1:
                    iconId = isChecked ? R.drawable.costdown_2_2_on : R.drawable.costdown_2_2_off;
                    break;
            }
        }
        return iconId;
    }

    /**
     * Four-gang child half icon. Only the exact strings "1" to "4" in models[1] match, each giving
     * the matching device_switch4_n pair chosen by isChecked. Anything else, or a missing element,
     * keeps DEFAULT_HALF.
     */
    private static int getQuadSwitchChildHalfRes(String[] models, boolean isChecked) {
        int iconId = DEFAULT_HALF;
        int subIndex = -1;
        if (models.length > 1) {
            String deviceNumber = models[1];
            switch (deviceNumber) {
                case "1":
                    subIndex = 0;
                    break;
                case "2":
                    subIndex = 1;
                    break;
                case "3":
                    subIndex = 2;
                    break;
                case "4":
                    subIndex = 3;
                    break;
            }
            // Example: models {"SD_776_12MT", "4"} with isChecked false gives subIndex 3 and
            // device_switch4_4_half_0.
            switch (subIndex) {
                case 0:
                    iconId = isChecked ? R.drawable.device_switch4_1_half_1 : R.drawable.device_switch4_1_half_0;
                    break;
                case 1:
                    iconId = isChecked ? R.drawable.device_switch4_2_half_1 : R.drawable.device_switch4_2_half_0;
                    break;
                case 2:
                    iconId = isChecked ? R.drawable.device_switch4_3_half_1 : R.drawable.device_switch4_3_half_0;
                    break;
                case 3:
                    iconId = isChecked ? R.drawable.device_switch4_4_half_1 : R.drawable.device_switch4_4_half_0;
                    break;
            }
        }
        return iconId;
    }

    /**
     * Cost-down four-gang child, code 41 (FT181MT). It uses the same "1" to "4" parsing and
     * returns the costdown_4_n _on or _off drawables, with DEFAULT_HALF for any other input.
     */
    private static int getQuadSwitchCDChildHalfRes(String[] models, boolean isChecked) {
        int iconId = DEFAULT_HALF;
        int subIndex = -1;
        if (models.length > 1) {
            String deviceNumber = models[1];
            switch (deviceNumber) {
                case "1":
                    subIndex = 0;
                    break;
                case "2":
                    subIndex = 1;
                    break;
                case "3":
                    subIndex = 2;
                    break;
                case "4":
                    subIndex = 3;
                    break;
            }
            // Example: gang "2" with isChecked true gives subIndex 1 and costdown_4_2_on. An
            // unmatched gang leaves subIndex -1 and falls past every case.
            switch (subIndex) {
                case 0:
                    iconId = isChecked ? R.drawable.costdown_4_1_on : R.drawable.costdown_4_1_off;
                    break;
                case 1:
                    iconId = isChecked ? R.drawable.costdown_4_2_on : R.drawable.costdown_4_2_off;
                    break;
                case 2:
                    iconId = isChecked ? R.drawable.costdown_4_3_on : R.drawable.costdown_4_3_off;
                    break;
                case 3:
                    iconId = isChecked ? R.drawable.costdown_4_4_on : R.drawable.costdown_4_4_off;
                    break;
            }
        }
        return iconId;
    }
}
