/*
 * Picks the drawable resource id of a device's large icon from its model string. getDeviceIconId
 * hands the model to DeviceFilterUtil.revertModel and matches the first element of the returned
 * array against known model codes. Codes ending in "MT" for multi-channel switches are sent to
 * four private helpers that read the second element as a channel number and choose a per-channel
 * image. Every path that finds no match, including a null first element or an unknown channel,
 * returns the same default mipmap.
 */
package com.fenrorel.phonecn.utils;

import com.fenrorel.phonecn.R;

public class DevicePagerUtils {
    /**
     * Fallback result for a null main model, any unlisted model code, and any channel value the
     * helpers do not list.
     */
    private static final int DEFAULT_BIG_ICON = R.mipmap.default_big_icon;

    /**
     * Returns a resource id for the given model; it never returns 0 or throws for an unknown code,
     * because every unmatched case ends at DEFAULT_BIG_ICON.
     */
    public static int getDeviceIconId(String model) {
        // Element 0 is treated as the main model, and element 1, when present, as a channel number
        // for the child cases below.
        String[] models = DeviceFilterUtil.revertModel(model);
        // An empty array yields a null main model instead of an ArrayIndexOutOfBoundsException.
        String mainModel = models.length > 0 ? models[0] : null;
        int resId = DEFAULT_BIG_ICON;
        // This early return is required because a switch on a null String throws
        // NullPointerException.
        if (mainModel == null) {
            return resId;
        }
        // String switch cases compare with equals, so matching is exact and case-sensitive:
        // "ft101" falls to the default icon.
        switch (mainModel) {
            case "FT101":
                resId = R.drawable.ic_oomi_cube_front;
                break;
            case "FT112":
                resId = R.drawable.ic_dw_sensor_front_new;
                break;
            case "FT102":
                resId = R.drawable.oomi_touch_big_icon;
                break;
            case "FT098":
                resId = R.drawable.oomi_bulb_big_icon;
                break;
            case "DG001":
                resId = R.drawable.device_group_light_detail;
                break;
            case "FT109":
                resId = R.drawable.oomi_air_big_icon;
                break;
            // Several model codes stacked on one case share the same image, so adding a code here
            // changes no other mapping.
            case "FT100":
            case "FT172":
                resId = R.drawable.oomi_multi_sensor_big_icon;
                break;
            case "FT115":
                resId = R.drawable.oomi_dock_big_icon;
                break;
            case "FT096":
            case "FT145":
                resId = R.drawable.oomi_plug_big_icon;
                break;
            case "FT153":
            case "FT151":
            case "FT156":
                resId = R.drawable.oomi_wall_switch_single_front_big_icon;
                break;
            case "FT179":
                resId = R.drawable.costdown_1_big;
                break;
            case "FT157":
            case "FT154":
            case "FT152":
                resId = R.drawable.oomi_wall_switch_dual_front_big_icon;
                break;
            case "FT180":
                resId = R.drawable.costdown_2_big;
                break;

            // child endpoints of multi-channel devices, resolved by channel number
            case "FT157MT":
            case "FT154MT":
            case "FT152MT":
            case "FT140MT":
            case "FT132MT":
                // Example: an array {"FT157MT", "2"} lands here and gets the second dual-switch
                // image; {"FT157MT"} alone has no channel and gets the default.
                resId = getDualSwitchChildRes(models);
                break;
            case "FT180MT":
                // The "costdown" images use their own per-channel helper rather than the standard
                // dual-switch one.
                resId = getDualSwitchCDChildRes(models);
                break;

            case "FT155":
            case "SD_776_12":
            case "FT138":
                resId = R.drawable.oomi_wall_switch_quad_front_big_icon;
                break;
            case "FT181":
                resId = R.drawable.costdown_4_big;
                break;
            case "FT155MT":
            case "SD_776_12MT":
            case "FT138MT":
                // Quad-switch children accept channels "1" to "4"; any other value gives the
                // default icon.
                resId = getQuadSwitchChildRes(models);
                break;
            case "FT181MT":
                resId = getQuadSwitchCDChildRes(models);
                break;

            case "FT121":
            case "FT169":
                resId = R.drawable.oomi_ledstrip_big_icon;
                break;
            case "FT163":
            case "FT149":
            case "FT165":
                resId = R.drawable.oomi_siren_front_plug_big_icon;
                break;
            case "FT111":
            case "FT141":
            case "FT014":
            case "FT139":
            case "FT116":
            case "FT132":
            case "FT140":
                resId = R.drawable.oomi_pic_in_wall_demmer_antenna_big_icon;
                break;
            case "FT147":
                resId = R.drawable.oomi_power_socket_front_big_icon;
                break;
            case "FT130":
                resId = R.drawable.oomi_mote_big_icon;
                break;
            case "FT185":
                resId = R.drawable.costdown_6_0_big;
                break;
            case "TPD15":
            case "FT118":
            case "FT037":
                resId = R.drawable.oomi_repeater_big_icon;
                break;
            case "FT122":
                resId = R.drawable.oomi_water_sensor_big_icon;
                break;
            case "FT057":
                resId = R.drawable.oomi_ac_big_icon;
                break;
            case "FT143":
                resId = R.drawable.oomi_curtain_controller_front;
                break;
            case "FT190":
                resId = R.drawable.oomi_curtain_2_controller;
                break;
            // In this family the parent, the MT child and the MTMT grandchild all share one image,
            // unlike the TPD08 cases below, where each level has its own.
            case "TPD16":
            case "TPD16MT":
            case "TPD16MTMT":
            case "EXD_TUYA_CZ":
            case "EXD_TUYA_CZMT":
            case "EXD_TUYA_CZMTMT":
                resId = R.drawable.tpd_control_1;
                break;
            case "TPD17":
            case "FT070":
            case "FT050":
            case "XDYA005":
                resId = R.drawable.oomi_third_dimmer_big_icon;
                break;
            case "TPD64":
                resId = R.drawable.oomi_door_lock_big_icon;
                break;
            case "TPD32MO":
            case "TPD32OC":
            case "TPD161":
            case "TPD32":
            case "TPD33":
            case "TPD07":
                resId = R.drawable.tpd_sensor_1;
                break;
            case "EZCAM":
                resId = R.drawable.ic_ez_camera;
                break;
            case "FT076":
                resId = R.drawable.scene_remote_control;
                break;
            case "TPD08":
                resId = R.drawable.oomi_pic_thermostats_big_icon;
                break;
            // TPD08 distinguishes three levels by suffix: the plain code, MT and MTMT each map to
            // a different image.
            case "TPD08MT":
                resId = R.drawable.oomi_pic_vrv_big_icon;
                break;
            case "TPD08MTMT":
                resId = R.drawable.oomi_pic_vrv_child_big_icon;
                break;
            case "EXD_ZHVRV_01":
                resId = R.drawable.oomi_pic_zh_big_icon;
                break;
            case "EXD_ZHVRV_01MT":
                resId = R.drawable.oomi_pic_zh_child_big_icon;
                break;
            case "FT174":
                resId = R.drawable.oomi_pic_irblaster_big_icon;
                break;
            case "FT136":
                resId = R.drawable.oomi_pic_hub_big_icon;
                break;
            case "EXD_WISE_01":
            case "EXD_AISPEAKER_01":
            case "EXD_SONOS_01":
            case "EXD_HOPE_01":
                resId = R.drawable.ic_wise_large;
                break;
            case "EXD_WISE_01MT":
                resId = R.drawable.ic_wise_child_large;
                break;
            // Any model code not listed above ends here.
            default:
                resId = DEFAULT_BIG_ICON;
                break;
        }
        return resId;
    }

    /**
     * Maps a dual-switch child's channel to its image. The length check keeps models[1] from going
     * out of bounds; only "1" and "2" are known, so {"FT152MT", "3"} returns the default.
     */
    private static int getDualSwitchChildRes(String[] models) {
        int resId = DEFAULT_BIG_ICON;
        if (models.length > 1) {
            String model = models[1];
            switch (model) {
                case "1":
                    resId = R.drawable.oomi_wall_switch_dual_front_big_icon_1;
                    break;
                case "2":
                    resId = R.drawable.oomi_wall_switch_dual_front_big_icon_2;
                    break;
                default:
                    resId = DEFAULT_BIG_ICON;
                    break;
            }
        }
        return resId;
    }

    /**
     * Same channel rule as getDualSwitchChildRes, but it returns the cost-down images for FT180MT.
     */
    private static int getDualSwitchCDChildRes(String[] models) {
        int resId = DEFAULT_BIG_ICON;
        if (models.length > 1) {
            String model = models[1];
            switch (model) {
                case "1":
                    resId = R.drawable.costdown_2_1_big;
                    break;
                case "2":
                    resId = R.drawable.costdown_2_2_big;
                    break;
                default:
                    resId = DEFAULT_BIG_ICON;
                    break;
            }
        }
        return resId;
    }

    /**
     * Cost-down quad variant for FT181MT: channels "1" to "4" map to their own images, and
     * anything else, or a missing channel, maps to the default.
     */
    private static int getQuadSwitchCDChildRes(String[] models) {
        int resId = DEFAULT_BIG_ICON;
        if (models.length > 1) {
            String model = models[1];
            switch (model) {
                case "1":
                    resId = R.drawable.costdown_4_1_big;
                    break;
                case "2":
                    resId = R.drawable.costdown_4_2_big;
                    break;
                case "3":
                    resId = R.drawable.costdown_4_3_big;
                    break;
                case "4":
                    resId = R.drawable.costdown_4_4_big;
                    break;
                default:
                    resId = DEFAULT_BIG_ICON;
                    break;
            }
        }
        return resId;
    }

    /**
     * Standard quad-switch children: "1" to "4" pick the matching numbered image; a missing or
     * other channel gives the default.
     */
    private static int getQuadSwitchChildRes(String[] models) {
        int resId = DEFAULT_BIG_ICON;
        if (models.length > 1) {
            String model = models[1];
            switch (model) {
                case "1":
                    resId = R.drawable.oomi_wall_switch_quad_front_big_icon_1;
                    break;
                case "2":
                    resId = R.drawable.oomi_wall_switch_quad_front_big_icon_2;
                    break;
                case "3":
                    resId = R.drawable.oomi_wall_switch_quad_front_big_icon_3;
                    break;
                case "4":
                    resId = R.drawable.oomi_wall_switch_quad_front_big_icon_4;
                    break;
                default:
                    resId = DEFAULT_BIG_ICON;
                    break;
            }
        }
        return resId;
    }
}
