/*
 * Builds the relative page paths, with parameters after '#', that the app's embedded HTML widgets
 * are opened with. getWIDGET_URL maps a device model and a UI kind (home tile, popup or error
 * page) to one of the asset paths held in the static fields. getWidgetUrl and getGroupWidgetUrl
 * take that path and append device, room and display values to it. The other builders make
 * automation pages (trigger, condition, action, scene, time, delay, alert), doorbell settings, IR
 * remote pages taken from a controller's widget map or a widget id, the room monitor page and the
 * update-check address. The page builders put the current language from UtilsSharedPreferences
 * last and log the result under "WIDGET_URL_MODULE".
 */
package com.fenrorel.phonecn.config;

import android.content.Context;

import com.fenrorel.entities.ui.WidgetAndDeviceInfoSerializable;
import com.fenrorel.ftnetworklibrary.irremotes.WidgetConfigInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IRControllerInfo;
import com.fenrorel.ftnetworklibrary.linklevel.WidgetDetailInfo;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.mainpage.control.ControlItemInfo;
import com.fenrorel.phonecn.popumenu.irremotes.IRRemoteItemInfo;
import com.fenrorel.util.UtilsSharedPreferences;

/**
 * Holds only static state and static methods, so it is never instantiated in the shown code. Every
 * path field is relative and starts with "www/".
 */
public class UrlConfig {
    /**
     * Shared counter that starts at 200000 and is incremented before use, so the first id that
     * embeds it carries 200001. getWidgetUrl, getDoorbellWidgetUrl and getGroupWidgetUrl all step
     * it, but only getGroupWidgetUrl puts it in the URL, so group ids depend on how many of those
     * calls came first.
     */
    private static int index = 200000;
    private static final String insidesUrl = "www/callback/index.html";
    private static String WIDGET_URL = "www/OomiPhoneWidgets/index.html";
    private static String WIDGET_DW_ITEM_URL = "www/deviceRoomWidgets/index.html";
    private static String WIDGET_DW_PUP_URL = "www/deviceRoomWidgets/popup.html";
    /**
     * Fallback page that getWIDGET_URL returns when model is null or when no branch matches the
     * model and UI kind.
     */
    private static final String WIDGET_DEFAULT_URL = "www/default/default.html";
    private static String WIDGET_PLUG_ITEM_URL = "www/desktop_widget/plug/index.html";
    private static String WIDGET_PLUG_PUP_URL = "www/desktop_widget/plug/popup.html";
    private static String WIDGET_POWER_URL = "www/monitorPageWidgets/power.html";
    private static String WIDGET_ENVIRONMENT_URL = "www/monitorPageWidgets/environment.html";
    /**
     * Room overview page that getMainMonitorPageWidgetUrl opens with a roomId.
     */
    private static final String MONITOR_PAGE = "www/monitorPageWidgets/index.html";
    private static String WIDGET_BULB_ITEM_URL = "www/desktop_widget/bulb/index.html";
    private static String WIDGET_BULB_PUP_URL = "www/desktop_widget/bulb/popup.html";
    //Dimming mode
    private static String WIDGET_DIMMER_PUP_URL = "www/desktop_widget/dimmer/popup.html";
    //Dimming mode
    private static String WIDGET_DIMMER_ITEM_URL = "www/desktop_widget/dimmer/index.html";
    private static String WIDGET_MULTISENSOR_PUP_URL = "www/desktop_widget/multisensor/popup.html";
    private static String WIDGET_MULTISENSOR_ITEM_URL = "www/desktop_widget/multisensor/index.html";

    private static String WIDGET_IN_WALL_SHUTTER_PUP_URL = "www/desktop_widget/inwallShutter/popup.html";
    private static String WIDGET_IN_WALL_SHUTTER_ITEM_URL = "www/desktop_widget/inwallShutter/index.html";

    /**
     * These point at the same dimmer pages as WIDGET_DIMMER_ITEM_URL and WIDGET_DIMMER_PUP_URL, so
     * FT111 models render with the same pages as the dimmer models.
     */
    private static String WIDGET_IN_WALL_DIMMER_ITEM_URL = "www/desktop_widget/dimmer/index.html";
    private static String WIDGET_IN_WALL_DIMMER_PUP_URL = "www/desktop_widget/dimmer/popup.html";


    // In wall switch
    private static String WIDGET_IN_WALL_SWITCH_ITEM_URL = "www/desktop_widget/wallSwitchSingle/index.html";
    private static String WIDGET_IN_WALL_SWITCH_PUP_URL = "www/desktop_widget/wallSwitchSingle/popup.html";

    private static String WIDGET_DEVICEGROUP_PUP_URL = "www/desktop_widget/RGBDeviceGroup/popup.html";
    private static String WIDGET_DEVICEGROUP_ITEM_URL = "www/desktop_widget/RGBDeviceGroup/index.html";
    //Switch mode
    private static String WIDGET_SWITCH_PUP_URL = "www/desktop_widget/wallSwitchSingle/popup.html";
    /**
     * The switch, wall-switch and in-wall-switch fields all hold the wallSwitchSingle pages. The
     * separate names only record which branch of getWIDGET_URL picks them, so changing one path
     * here does not change the other families.
     */
    private static String WIDGET_SWITCH_ITEM_URL = "www/desktop_widget/wallSwitchSingle/index.html";
    private static String WIDGET_WALLSWITCH_PUP_URL = "www/desktop_widget/wallSwitchSingle/popup.html";
    private static String WIDGET_WALLSWITCH_ITEM_URL = "www/desktop_widget/wallSwitchSingle/index.html";
    private static String WIDGET_WALLSWITCH_PUP_SINGLE_URL = "www/desktop_widget/wallSwitchSingle/popup.html";
    private static String WIDGET_WALLSWITCH_ITEM_SINGLE_URL = "www/desktop_widget/wallSwitchSingle/index.html";
    /**
     * Chosen by getWIDGET_URL whenever uiType is exactly "POPUP_ERROR_PAGE", whatever the model.
     */
    private static String ERROR_PAGE_URL = "www/errorPage/error.html";
    private static String WIDGET_CURTAIN_PUP_URL = "www/desktop_widget/curtain/popup.html";
    private static String WIDGET_CURTAIN_ITEM_URL = "www/desktop_widget/curtain/index.html";
    // AC
    private static String WIDGET_AC_PUP_URL = "www/desktop_widget/AC/popup.html";
    private static String WIDGET_AC_ITEM_URL = "www/desktop_widget/AC/index.html";

    //doorlook New Doorbell
    private static String WIDGET_DOORLOOK_PUP_URL = "www/desktop_widget/doorLook/popup.html";
    private static String WIDGET_DOORLOOK_ITEM_URL = "www/desktop_widget/doorLook/index.html";
    private static String WIDGET_DOORLOOK_CONTROL = "www/deviceRoomWidgets/index.html";
    // siren alarm
    private static String WIDGET_SIREN_PUP_URL = "www/desktop_widget/siren/popup.html";
    private static String WIDGET_SIREN_ITEM_URL = "www/desktop_widget/siren/index.html";
    /**
     * Base of getDoorbellWidgetUrl, and also what getWIDGET_URL returns for any model containing
     * "FT165", whatever the UI kind.
     */
    private static String DOORBELL_SETTING_URL = "www/settings/doorbellSetting.html";
    private static String DOORBELL_SIREN_SETTING_URL = "www/desktop_widget/siren/setting.html";

    // Cube
    private static String WIDGET_CUBE_PUP_URL = "www/deviceRoomWidgets/index.html";
    // Music player
    private static String WIDGET_MUSIC_PLAYER_URL = "www/IRWidget/music/template.html";
    /**
     * The IR families below come in pairs. The template.html page is the one the
     * WidgetAndDeviceInfoSerializable overload of getEditRemoteWidgetUrl opens, and the index.html
     * page is the desktop variant.
     */
    private static String WIDGET_MUSIC_PLAYER_DESKTOP_URL = "www/IRWidget/music/index.html";
    // EZ camera
    private static String WIDGET_EZ_CAMERA_URL = "www/desktop_widget/camera/index.html";

    // IR AC
    private static String WIDGET_IR_AC_URL = "www/IRWidget/IRAC/template.html";
    private static String WIDGET_IR_AC_DESKTOP_URL = "www/IRWidget/IRAC/index.html";
    private static String WIDGET_IR_AC_PUP_URL = "www/IRWidget/IRAC/popup.html";
    // IR AC Remote
    private static String WIDGET_IR_AC_REMOTE_URL = "www/IRWidget/AC/template.html";
    private static String WIDGET_IR_AC_REMOTE_DESKTOP_URL = "www/IRWidget/AC/index.html";
    // IR TV Remote
    private static String WIDGET_IR_TV_REMOTE_URL = "www/IRWidget/TVRemote/template.html";
    private static String WIDGET_IR_TV_REMOTE_DESKTOP_URL = "www/IRWidget/TVRemote/index.html";
    // IR tv
    private static String WIDGET_IR_TV_URL = "www/IRWidget/remotebuttons/template.html";
    private static String WIDGET_IR_TV_DESKTOP_URL = "www/IRWidget/remotebuttons/index.html";
    // IR playback
    private static String WIDGET_IR_PLAY_BACK_URL = "www/IRWidget/playback/template.html";
    private static String WIDGET_IR_PLAY_BACK_DESKTOP_URL = "www/IRWidget/playback/index.html";
    // IR Number pad
    private static String WIDGET_IR_NUMBERPAD_URL = "www/IRWidget/numberpad/template.html";
    private static String WIDGET_IR_NUMBERPAD_DESKTOP_URL = "www/IRWidget/numberpad/index.html";
    // IR navigation
    private static String WIDGET_IR_NAVIGATION_URL = "www/IRWidget/navigation/template.html";
    private static String WIDGET_IR_NAVIGATION_DESKTOP_URL = "www/IRWidget/navigation/index.html";
    // IR volume channel
    private static String WIDGET_IR_VOL_CHAN_URL = "www/IRWidget/volorchan/template.html";
    private static String WIDGET_IR_VOL_CHAN_DESKTOP_URL = "www/IRWidget/volorchan/index.html";
    // IR TV volume
    private static String WIDGET_IR_TVVOLUME_URL = "www/IRWidget/tvvolume/template.html";
    private static String WIDGET_IR_TVVOLUME_DESKTOP_URL = "www/IRWidget/tvvolume/index.html";
    // IR generic
    private static String WIDGET_IR_GENERIC_URL = "www/IRWidget/generic/template.html";
    /**
     * The generic template is the page that overload falls back to when the widget id matches none
     * of its cases.
     */
    private static String WIDGET_IR_GENERIC_DESKTOP_URL = "www/IRWidget/generic/index.html";
    // IR color button
    private static String WIDGET_IR_COLORBUTTONS_URL = "www/IRWidget/colorbuttons/template.html";
    private static String WIDGET_IR_COLORBUTTONS_DESKTOP_URL = "www/IRWidget/colorbuttons/index.html";

    // Thermostats
    private static String WIDGET_THERMOSTATS_PUP_URL = "www/desktop_widget/Thermostats/popup.html";
    private static String WIDGET_THERMOSTATS_ITEM_URL = "www/desktop_widget/Thermostats/index.html";
    //Wise speaker
    private static String WIDGET_WISE_PUP_URL = "www/desktop_widget/Waltz/popup.html";
    private static String WIDGET_WISE_ITEM_URL = "www/desktop_widget/Waltz/index.html";

    //PhilipsHue
    private static String WIDGET_PHILIPSHUE_PUP_URL = "www/desktop_widget/PhilipsHue/popup.html";
    private static String WIDGET_PHILIPSHUE_ITEM_URL = "www/desktop_widget/PhilipsHue/index.html";

    /**
     * Starts a fragment with "#language=", so the input must be a bare path without its own '#'.
     * For example "www/errorPage/error.html" becomes "www/errorPage/error.html#language=" followed
     * by the saved language.
     */
    private static String stitchingUrl(String url) {
        return url + "#language=" + UtilsSharedPreferences.getLanguage();
    }

    /**
     * Works as a first-match if/else chain over the model, mostly by substring, so branch order
     * decides the result. TPD32MO is tested before TPD32, TPD16MT before TPD16, and the exact
     * TPD161 before the TPD16 substring. A uiType test also uses contains, so any string
     * containing "HOME_UI_HTML" or "POPUP_UI_HTML" counts as that kind. TPD07, EZCAM and FT165
     * ignore uiType entirely.
     */
    public static String getWIDGET_URL(String uiType, String model) {
        String url = WIDGET_DEFAULT_URL;
        // With a null model every mapping is skipped, and only the error-page check below can
        // change the default. With a non-null model, uiType is dereferenced once a branch's model
        // test passes and its uiType test runs. A null uiType then throws NullPointerException.
        if (null != model) {
            if ((model.contains("FT096") || model.contains("EXD_TUYA_CZ") || model.contains("EXD_TUYA_CZMT") || model.contains("EXD_TUYA_CZMTMT") ||
                    model.contains("FT145") || model.contains("FT147")) && uiType.contains("HOME_UI_HTML")) {
                // Example: ("HOME_UI_HTML", "FT145") ends here with the plug index page.
                // ("POPUP_UI_HTML", "FT145") fails this test, passes the TPD07 and bulb tests, and
                // gets the plug popup page a few branches down.
                url = WIDGET_PLUG_ITEM_URL;
            } else if (model.contains("TPD07")) {
                // Any UI kind, popup included, maps TPD07 to the device-room page.
                url = WIDGET_DW_ITEM_URL;
            } else if ((model.contains("FT098") || model.contains("FT121") || model.contains("FT169") || model.contains("DG001")) && uiType.contains("HOME_UI_HTML")) {
                url = WIDGET_BULB_ITEM_URL;
            } else if ((model.contains("FT096") || model.contains("FT145") || model.contains("EXD_TUYA_CZ") || model.contains("EXD_TUYA_CZMT") || model.contains("EXD_TUYA_CZMTMT") ||
                    model.contains("FT147")) && uiType.contains("POPUP_UI_HTML")) {
                url = WIDGET_PLUG_PUP_URL;
            } else if ((model.contains("FT098") || model.contains("FT121") || model.contains("FT169") || model.contains("DG001")) && uiType.contains("POPUP_UI_HTML")) {
                url = WIDGET_BULB_PUP_URL;
            } else if ((model.contains("TPD17") || model.contains("FT070") || model.contains("FT050") || model.contains("FT099") || model.contains("XDYA005")) && uiType.contains("POPUP_UI_HTML")) {
                url = WIDGET_DIMMER_PUP_URL;
            } else if ((model.contains("TPD17") || model.contains("FT070") || model.contains("FT050") || model.contains("FT099") || model.contains("XDYA005")) && uiType.contains("HOME_UI_HTML")) {
                url = WIDGET_DIMMER_ITEM_URL;
            } else if (model.contains("TPD32MO") && uiType.contains("POPUP_UI_HTML")) {
                // This TPD32MO pair has to stay above the TPD32 group further down.
                // contains("TPD32") would also match "TPD32MO" and send it to the device-room
                // page.
                url = WIDGET_MULTISENSOR_PUP_URL;
            } else if (model.contains("TPD32MO") && uiType.contains("HOME_UI_HTML")) {
                url = WIDGET_MULTISENSOR_ITEM_URL;
            } else if (model.contains("FT141") && uiType.contains("POPUP_UI_HTML")) {
                url = WIDGET_IN_WALL_SHUTTER_PUP_URL;
            } else if (model.contains("FT141") && uiType.contains("HOME_UI_HTML")) {
                url = WIDGET_IN_WALL_SHUTTER_ITEM_URL;
            } else if (model.contains("FT014") && uiType.contains("POPUP_UI_HTML")) {
                url = WIDGET_IN_WALL_SHUTTER_PUP_URL;
            } else if (model.contains("FT014") && uiType.contains("HOME_UI_HTML")) {
                url = WIDGET_IN_WALL_SHUTTER_ITEM_URL;
            } else if ((model.equals("TPD08") || model.equals("TPD08MT") || model.equals("TPD08MTMT") || model.equals("EXD_ZHVRV_01") || model.equals("EXD_ZHVRV_01MT")) && uiType.contains("POPUP_UI_HTML")) {
                // The thermostat names are compared with equals, so only these exact strings match
                // here. A longer name that merely contains one of them falls through to the later
                // branches.
                url = WIDGET_THERMOSTATS_PUP_URL;
            } else if ((model.equals("TPD08") || model.equals("TPD08MT") || model.equals("TPD08MTMT") || model.equals("EXD_ZHVRV_01") || model.equals("EXD_ZHVRV_01MT")) && uiType.contains("HOME_UI_HTML")) {
                url = WIDGET_THERMOSTATS_ITEM_URL;
            } else if ((model.contains("FT100") || model.contains("FT172")) && uiType.contains("POPUP_UI_HTML")) {
                // FT100 and FT172 use different families per kind: the popup opens the device-room
                // page and the home tile opens the multisensor page.
                url = WIDGET_DW_ITEM_URL;
            } else if ((model.contains("FT100") || model.contains("FT172")) && uiType.contains("HOME_UI_HTML")) {
                url = WIDGET_MULTISENSOR_ITEM_URL;
            } else if ((model.contains("TPD32OC") || model.contains("TPD33") || model.contains("FT122") || model.contains("TPD32") || model.equals("TPD161")) && uiType.contains("POPUP_UI_HTML")) {
                // TPD161 is matched exactly in this group so that it is caught before the TPD16
                // substring branches below, which would otherwise take it. Both kinds here give
                // the device-room page.
                url = WIDGET_DW_ITEM_URL;
            } else if ((model.contains("TPD32OC") || model.contains("TPD33") || model.contains("FT122") || model.contains("TPD32") || model.equals("TPD161")) && uiType.contains("HOME_UI_HTML")) {
                url = WIDGET_DW_ITEM_URL;
            } else if (model.contains("TPD16MT") && uiType.contains("POPUP_UI_HTML")) {
                // TPD16MT must be tested before the plain TPD16 branches, because
                // contains("TPD16") matches it as well. Both end on the wallSwitchSingle pages.
                url = WIDGET_WALLSWITCH_PUP_SINGLE_URL;
            } else if (model.contains("TPD16MT") && uiType.contains("HOME_UI_HTML")) {
                url = WIDGET_WALLSWITCH_ITEM_SINGLE_URL;
            } else if (model.contains("TPD16") && uiType.contains("POPUP_UI_HTML")) {
                url = WIDGET_WALLSWITCH_PUP_SINGLE_URL;
            } else if (model.contains("TPD16") && uiType.contains("HOME_UI_HTML")) {
                url = WIDGET_SWITCH_ITEM_URL;
            } else if (model.contains("FT057") && uiType.contains("POPUP_UI_HTML")) {
                url = WIDGET_AC_PUP_URL;
            } else if (model.contains("FT057") && uiType.contains("HOME_UI_HTML")) {
                url = WIDGET_AC_ITEM_URL;
            } else if ((model.contains("FT143") || model.contains("FT190")) && uiType.contains("POPUP_UI_HTML")) {
                url = WIDGET_CURTAIN_PUP_URL;
            } else if ((model.contains("FT143") || model.contains("FT190")) && uiType.contains("HOME_UI_HTML")) {
                url = WIDGET_CURTAIN_ITEM_URL;
            } else if (model.contains("FT001") && uiType.contains("POPUP_UI_HTML")) {
                url = WIDGET_DEVICEGROUP_PUP_URL;
            } else if (model.contains("FT001") && uiType.contains("HOME_UI_HTML")) {
                url = WIDGET_DEVICEGROUP_ITEM_URL;
            } else if (model.contains("FT139") && uiType.contains("POPUP_UI_HTML")) {
                url = WIDGET_IN_WALL_SWITCH_PUP_URL;
            } else if (model.contains("FT139") && uiType.contains("HOME_UI_HTML")) {
                url = WIDGET_IN_WALL_SWITCH_ITEM_URL;
            } else if (model.contains("FT111") && uiType.contains("POPUP_UI_HTML")) {
                url = WIDGET_IN_WALL_DIMMER_PUP_URL;
            } else if (model.contains("FT111") && uiType.contains("HOME_UI_HTML")) {
                url = WIDGET_IN_WALL_DIMMER_ITEM_URL;
            } else if (model.contains("FT149") && uiType.contains("POPUP_UI_HTML")) {
                url = WIDGET_SIREN_PUP_URL;
            } else if (model.contains("FT149") && uiType.contains("HOME_UI_HTML")) {
                url = WIDGET_SIREN_ITEM_URL;
            } else if (model.contains("FT163") && uiType.contains("POPUP_UI_HTML")) {
                url = WIDGET_DW_ITEM_URL;
            } else if (model.contains("FT163") && uiType.contains("HOME_UI_HTML")) {
                // FT163 uses the device-room page as its popup and the siren page as its home
                // tile.
                url = WIDGET_SIREN_ITEM_URL;
            } else if (model.contains("PHILIPS01") && uiType.contains("POPUP_UI_HTML")) {
                url = WIDGET_PHILIPSHUE_PUP_URL;
            } else if (model.contains("PHILIPS01") && uiType.contains("HOME_UI_HTML")) {
                url = WIDGET_PHILIPSHUE_ITEM_URL;
            } else if (model.contains("TPD64") && uiType.contains("POPUP_UI_HTML")) {
                url = WIDGET_DOORLOOK_PUP_URL;
            } else if (model.contains("TPD64") && uiType.contains("HOME_UI_HTML")) {
                url = WIDGET_DOORLOOK_ITEM_URL;
            }
            else if ((model.equals("FT153") || model.equals("FT151") || model.equals("FT156") || model.equals("FT179") ||
                    model.equals("FT157") || model.equals("FT154") || model.equals("FT152") || model.equals("FT180") ||
                    model.equals("FT155") || model.equals("SD_776_12") || model.equals("FT138") || model.equals("FT181") ||
                    model.equals("FT157MT") || model.equals("FT154MT") || model.equals("FT152MT") || model.equals("FT180MT") ||
                    model.equals("FT155MT") || model.equals("SD_776_12MT") || model.equals("FT138MT") || model.equals("FT181MT") ||
                    model.equals("FT116")
            ) && uiType.contains("POPUP_UI_HTML")) {
                // Every name in this long list is compared with equals. FT116 matches, but a name
                // that only contains FT116 continues to the later substring branches.
                url = WIDGET_WALLSWITCH_PUP_SINGLE_URL;
            } else if ((model.equals("FT153") || model.equals("FT151") || model.equals("FT156") || model.equals("FT179") ||
                    model.equals("FT157") || model.equals("FT154") || model.equals("FT152") || model.equals("FT180") ||
                    model.equals("FT155") || model.equals("SD_776_12") || model.equals("FT138") || model.equals("FT181") ||
                    model.equals("FT157MT") || model.equals("FT154MT") || model.equals("FT152MT") || model.equals("FT180MT") ||
                    model.equals("FT155MT") || model.equals("SD_776_12MT") || model.equals("FT138MT") || model.equals("FT181MT") ||
                    model.equals("FT116")
            ) && uiType.contains("HOME_UI_HTML")) {
                url = WIDGET_WALLSWITCH_ITEM_SINGLE_URL;
            }
            else if ((model.contains("FT132") || model.contains("FT140")) && uiType.contains("HOME_UI_HTML")) {
                url = WIDGET_IN_WALL_SWITCH_ITEM_URL;
            } else if ((model.contains("FT132") || model.contains("FT140")) && uiType.contains("POPUP_UI_HTML")) {
                url = WIDGET_WALLSWITCH_PUP_SINGLE_URL;
            } else if (model.contains("power") && uiType.contains("HOME_UI_HTML")) {
                // The lowercase "power" and "environment" names only map for the home tile. A
                // popup request with them falls through to the default page.
                url = WIDGET_POWER_URL;
            } else if (model.contains("environment") && uiType.contains("HOME_UI_HTML")) {
                url = WIDGET_ENVIRONMENT_URL;
            } else if (model.contains("FT101") && uiType.contains("POPUP_UI_HTML")) {
                url = WIDGET_CUBE_PUP_URL;
            } else if (model.contains("FT112") && uiType.contains("POPUP_UI_HTML")) {
                url = WIDGET_DW_ITEM_URL;
            } else if ((model.contains("hum") || model.contains("temp")) && uiType.contains("HOME_UI_HTML")) {
                // A name such as "temp_power" would already have been taken by the "power" branch
                // above, so the earlier branch wins on overlap.
                url = WIDGET_ENVIRONMENT_URL;
            } else if (model.contains("EZCAM")) {
                // EZCAM and FT165 ignore uiType, so every kind of request for them gets the same
                // page.
                url = WIDGET_EZ_CAMERA_URL;
            } else if (model.contains("FT165")) {
                url = DOORBELL_SETTING_URL;
            } else if (model.contains("EXD_WISE_01")|| model.contains("EXD_AISPEAKER_01")|| model.contains("EXD_SONOS_01")|| model.contains("EXD_HOPE_01")) {
                // For the speaker models, a uiType that is neither home nor popup leaves the
                // default page in place.
                if (uiType.contains("HOME_UI_HTML")) {
                    url = WIDGET_WISE_ITEM_URL;
                }
                else if(uiType.contains("POPUP_UI_HTML")) {
                    url = WIDGET_WISE_PUP_URL;
                }
            }
        }
        // Runs after the model mapping and overrides it. The constant-first equals also makes it
        // work with a null uiType.
        if ("POPUP_ERROR_PAGE".equals(uiType)) {
            url = ERROR_PAGE_URL;
        }
        return url;
    }

    /* Widgets URL paramter for all widgets */
    public static String getWidgetUrl(String uiType, String widgetId, String model, String roomId, String roomName,
                                      String deviceName, String iconId, int isMonitor, String online) {
        // Steps the shared counter even though this URL does not embed it. This shifts the ids
        // that later getGroupWidgetUrl calls produce.
        index++;
        String url = getWIDGET_URL(uiType, model);
        // Everything after '#' is the fragment that the page reads. widgetId is sent both as
        // widgetId and as deviceUuid. Values are appended as given, with no encoding, and a null
        // argument becomes the text "null".
        url = url + "#widgetId=" + widgetId;

        url = url + "&deviceUuid=" + widgetId;
        // positionId and resourceList are sent empty, and background, relationName and relationID
        // are fixed for every device widget.
        url = url + "&positionId=";
        url = url + "&background=4";
        url = url + "&resourceList=";
        url = url + "&relationName=defalut";
        url = url + "&relationID=18";
        url = url + "&model=" + model;
        url = url + "&isTemplate=0";
        // The int isMonitor is written in decimal, e.g. 1 gives "&isMonitor=1". The isTemplate and
        // isLearn flags stay fixed at 0 and 1.
        url = url + "&isMonitor=" + isMonitor;
        url = url + "&isLearn=1";
        url = url + "&online=" + online;
        url = url + "&roomName=" + roomName;
        url = url + "&roomId=" + roomId;
        url = url + "&deviceName=" + deviceName;
        url = url + "&iconId=" + iconId;
        //language
        url = url + "&language=" + UtilsSharedPreferences.getLanguage();
        // Logs the full URL at debug level under the tag shared by all builders here.
        FTLogUtil.getInstance().d("WIDGET_URL_MODULE", url);
        return url;
    }

    /* IQTrigger URL paramter */
    public static String getTriggerWidgetUrl(String operateId, String deviceUuid, String model, String resourceList) {
        // The trigger, condition, action and scene builders share this shape and differ only in
        // page and pageid. Trigger is 000006, condition 000007, action 000008 and scene 000005.
        // getTimeWidgetUrl picks its page by the same 000006 and 000007 ids.
        StringBuilder sb = new StringBuilder();
        sb.append("www/IQAutomations/index.html");
        sb.append("#operateID=");
        sb.append(operateId);
        sb.append("&deviceUuid=");
        sb.append(deviceUuid);
        sb.append("&model=");
        sb.append(model);
        sb.append("&pageid=");
        sb.append("000006");
        sb.append("&resourceList=");
        sb.append(resourceList);
        sb.append("&language=");
        sb.append(UtilsSharedPreferences.getLanguage());
        FTLogUtil.getInstance().d("WIDGET_URL_MODULE", sb.toString());
        return sb.toString();
    }

    /* IQCondition URL parameter */
    public static String getConditionWidgetUrl(String operateId, String deviceUuid, String model, String resourceList) {
        // Same layout as the trigger builder, on the same automations page, but with pageid
        // 000007.
        StringBuilder sb = new StringBuilder();
        sb.append("www/IQAutomations/index.html");
        sb.append("#operateID=");
        sb.append(operateId);
        sb.append("&deviceUuid=");
        sb.append(deviceUuid);
        sb.append("&model=");
        sb.append(model);
        sb.append("&pageid=");

        // 000007 is the id that getTimeWidgetUrl maps to the conditions time page.
        sb.append("000007");
        sb.append("&resourceList=");
        sb.append(resourceList);
        sb.append("&language=");
        sb.append(UtilsSharedPreferences.getLanguage());
        FTLogUtil.getInstance().d("WIDGET_URL_MODULE", sb.toString());
        return sb.toString();
    }

    /* IQAction URL parameter */
    public static String getIQActionWidgetUrl(String operateId, String deviceUuid, String model, String resourceList) {
        StringBuilder sb = new StringBuilder();
        // Unlike trigger and condition, the action page is the device-room page, and pageid 000008
        // tells it which mode to show.
        sb.append("www/deviceRoomWidgets/index.html");
        sb.append("#operateID=");
        sb.append(operateId);
        sb.append("&deviceUuid=");
        sb.append(deviceUuid);
        sb.append("&model=");
        sb.append(model);
        sb.append("&pageid=");
        sb.append("000008");
        sb.append("&resourceList=");
        sb.append(resourceList);
        sb.append("&language=");
        sb.append(UtilsSharedPreferences.getLanguage());
        FTLogUtil.getInstance().d("WIDGET_URL_MODULE", sb.toString());
        return sb.toString();
    }

    /* Time URL parameter */
    public static String getTimeWidgetUrl(String operateId, String pageId) {
        // pageId is dereferenced here, so a null pageId throws NullPointerException. Any value
        // other than "000006" or "000007" appends no page at all, and the result then starts with
        // "#operateID=".
        StringBuilder sb = new StringBuilder();
        // Example: pageId "000006" opens the triggers time page with "&pageid=000006" passed
        // through.
        if (pageId.equals("000006")) sb.append("www/timeWidgets/IQTriggersTime/index.html");
        else if (pageId.equals("000007")) sb.append("www/timeWidgets/IQConditionsTime/index.html");
        sb.append("#operateID=");
        sb.append(operateId);
        sb.append("&pageid=");
        sb.append(pageId);
        sb.append("&language=");
        sb.append(UtilsSharedPreferences.getLanguage());
        FTLogUtil.getInstance().d("WIDGET_URL_MODULE", sb.toString());
        return sb.toString();
    }

    /* Delay URL parameter */
    public static String getDelayWidgetUrl(String operateId, String pageId) {
        StringBuilder sb = new StringBuilder();

        // One delay page serves every pageId. The id is only passed through as a parameter.
        sb.append("www/timeWidgets/Delay/index.html");

        sb.append("#operateID=");
        sb.append(operateId);
        sb.append("&pageid=");
        sb.append(pageId);
        sb.append("&language=");
        sb.append(UtilsSharedPreferences.getLanguage());
        FTLogUtil.getInstance().d("WIDGET_URL_MODULE", sb.toString());
        return sb.toString();
    }

    /* Alert URL parameter */
    public static String getAlertWidgetUrl(String operateId, String pageId) {
        StringBuilder sb = new StringBuilder();

        // The alert-type page is on the automations page set. Like delay, pageId is only passed
        // through.
        sb.append("www/IQAutomations/alertType.html");

        sb.append("#operateID=");
        sb.append(operateId);
        sb.append("&pageid=");
        sb.append(pageId);
        sb.append("&language=");
        sb.append(UtilsSharedPreferences.getLanguage());
        FTLogUtil.getInstance().d("WIDGET_URL_MODULE", sb.toString());
        return sb.toString();
    }

    /*IQ  IR URL parameter*/
    public static String getActionIRWidgetUrl(String url, String operateId, String floor_id, String
            room_id, String deviceUuid, String resId, String devModel, String pageId) {
        StringBuilder sb = new StringBuilder();
        // The caller supplies the base page, which must not carry its own '#' or the parameters
        // end up in a second fragment. The model goes out as devModel here, not as model.
        sb.append(url);

        sb.append("#operateID=");
        sb.append(operateId);
        sb.append("&floorId=");
        sb.append(floor_id);
        sb.append("&roomId=");
        sb.append(room_id);
        sb.append("&deviceUuid=");
        sb.append(deviceUuid);
        sb.append("&resId=");
        sb.append(resId);
        sb.append("&devModel=");
        sb.append(devModel);
        sb.append("&pageid=");
        sb.append(pageId);
        sb.append("&language=");
        sb.append(UtilsSharedPreferences.getLanguage());
        FTLogUtil.getInstance().d("WIDGET_URL_MODULE", sb.toString());
        return sb.toString();
    }

    /* IQScene URL parameter */
    public static String getSceneWidgetUrl(String operateId, String deviceUuid, String model, String resourceList) {
        // Scene uses the device-room page with pageid 000005, the same suffix getGroupWidgetUrl
        // writes into its generated widget ids.
        StringBuilder sb = new StringBuilder();
        sb.append("www/deviceRoomWidgets/index.html");
        sb.append("#operateID=");
        sb.append(operateId);
        sb.append("&deviceUuid=");
        sb.append(deviceUuid);
        sb.append("&model=");
        sb.append(model);
        sb.append("&pageid=");
        sb.append("000005");
        sb.append("&resourceList=");
        sb.append(resourceList);
        sb.append("&language=");
        sb.append(UtilsSharedPreferences.getLanguage());
        FTLogUtil.getInstance().d("WIDGET_URL_MODULE", sb.toString());
        return sb.toString();
    }

    /*  Doorbell Setting URL parameter*/
    public static String getDoorbellWidgetUrl(String deviceUuid, String model, String resourceId) {
        // Steps the shared counter without embedding it, which shifts later group ids.
        index++;
        // Always the doorbell settings page, whatever the model.
        String url = DOORBELL_SETTING_URL;
        url = url + "#deviceUuid=" + deviceUuid;
        url = url + "&model=" + model;
        url = url + "&resourceID=" + resourceId;
        url = url + "&language=" + UtilsSharedPreferences.getLanguage();
        FTLogUtil.getInstance().d("WIDGET_URL_MODULE", url);
        return url;
    }

    /* Group widgets URL paramter */
    public static String getGroupWidgetUrl(String uiType, String operaType, String model, String roomId, String roomName,
                                           String deviceName, String iconId, String online) {
        // The counter is stepped first, so this call's own id carries the new value.
        index++;
        String url = getWIDGET_URL(uiType, model);
        // Example: operaType "light" with index at 200000 before the call gives
        // "widgetRoomsDefault_light_200001_000005". Because no deviceUuid is sent, the id together
        // with operationtype identifies the group.
        url = url + "#widgetId=" + "widgetRoomsDefault_" + operaType + "_" + index + "_000005";
        url = url + "&positionId=";
        url = url + "&background=4";
        url = url + "&resourceList=";
        url = url + "&relationName=defalut";
        url = url + "&relationID=18";
        url = url + "&model=" + model;
        url = url + "&isTemplate=0";
        url = url + "&isLearn=1";
        url = url + "&online=" + online;
        url = url + "&operationtype=" + operaType;
        url = url + "&roomName=" + roomName;
        url = url + "&roomId=" + roomId;
        url = url + "&deviceName=" + deviceName;
        url = url + "&iconId=" + iconId;
        //language
        url = url + "&language=" + UtilsSharedPreferences.getLanguage();
        FTLogUtil.getInstance().d("WIDGET_URL_MODULE", url);
        return url;
    }

    public static String getTemplateRemoteWidgetUrl(WidgetConfigInfo widgetConfigInfo) {
        // A null config returns "", not a bare path with only the language.
        if (widgetConfigInfo == null) return "";

        // The base page comes from the config's preview URL. isTemplate=1 marks the page as a
        // template preview, unlike the fixed 0 of the control builders.
        String url = widgetConfigInfo.getWidgetPreviewUrl();
        url = url + "#widgetId=" + widgetConfigInfo.getWidgetId();
        url = url + "&isTemplate=1";
        url = url + "&relationName=" + widgetConfigInfo.getWidgetName();
        url = url + "&language=" + UtilsSharedPreferences.getLanguage();
        FTLogUtil.getInstance().d("WIDGET_URL_MODULE", "getRemoteWidgetUrl------" + url + "------model+");
        return url;
    }

    public static String getEditRemoteWidgetUrl(IRRemoteItemInfo irRemoteItemInfo) {
        // The item, its controller and the controller's widget map must all be non-null. Only the
        // map entry itself is checked.
        IRControllerInfo irControllerInfo = irRemoteItemInfo.getIrControllerInfo();
        // Only the "edit" entry of the controller's map is used. If it is missing, the method
        // returns "" before any device info is read.
        WidgetDetailInfo detailInfo = irControllerInfo.getWidgetInfo().get("edit");
        if (detailInfo == null) return "";

        // Device info only supplies the display name, and it must be non-null once an edit entry
        // exists.
        DeviceInfo deviceInfo = irRemoteItemInfo.getDeviceInfo();

        // Both page and widget id come from the map entry, so every remote family opens its own
        // edit page.
        String url = detailInfo.getWidgetUrl();
        url = url + "#widgetId=" + detailInfo.getWidgetId();
        url = url + "&relationName=" + irControllerInfo.getName();
        url = url + "&model=" + irControllerInfo.getDevModel();
        url = url + "&devResID=" + irControllerInfo.getDevResId();
        url = url + "&resourceID=" + irControllerInfo.getResId();
        url = url + "&deviceName=" + deviceInfo.getDeviceName();
        url = url + "&language=" + UtilsSharedPreferences.getLanguage();
        FTLogUtil.getInstance().d("WIDGET_URL_MODULE", "getEditRemoteWidgetUrl------" + url + "------model+");
        return url;
    }

    /**
     * Edit page of a remote made from one of the IR templates (phonecn.Impl.WidgetImpl): the
     * template page of its widget id, with the widget's own values.
     */
    public static String getEditRemoteWidgetUrl(WidgetAndDeviceInfoSerializable info) {
        String url = WIDGET_IR_GENERIC_URL;
        // Switch on a String throws NullPointerException for a null widget id. An id matching no
        // case keeps the generic template.
        switch (info.getWidgetID()) {
            case "widgetMusicPlayer": url = WIDGET_MUSIC_PLAYER_URL; break;
            case "widgetIRTV": url = WIDGET_IR_TV_URL; break;
            case "widgetIRNavigation": url = WIDGET_IR_NAVIGATION_URL; break;
            case "widgetIRNumberPad": url = WIDGET_IR_NUMBERPAD_URL; break;
            case "widgetIRVolChan": url = WIDGET_IR_VOL_CHAN_URL; break;
            case "widgetIRTVolume": url = WIDGET_IR_TVVOLUME_URL; break;
            case "widgetIRColorButtons": url = WIDGET_IR_COLORBUTTONS_URL; break;
            case "widgetIRPlayBack": url = WIDGET_IR_PLAY_BACK_URL; break;
            case "widgetIRTVRemote": url = WIDGET_IR_TV_REMOTE_URL; break;
            case "widgetACRemote": url = WIDGET_IR_AC_REMOTE_URL; break;
            case "widgetIRAC": url = WIDGET_IR_AC_URL; break;
        }
        // Example: widget id "widgetIRAC" opens the IRAC template with "#widgetId=widgetIRAC". The
        // serial number is sent as deviceUuid.
        url = url + "#widgetId=" + info.getWidgetID();
        url = url + "&deviceUuid=" + info.getSerialNumber();
        url = url + "&relationID=" + info.getRelationID();
        url = url + "&relationName=" + info.getRelationName();
        url = url + "&model=" + info.getModel();
        url = url + "&devResID=" + info.getDevResId();
        url = url + "&resourceList=" + info.getResourceList();
        // Both booleans are written as 1 or 0, so the template and learn flags reflect the stored
        // widget rather than fixed values.
        url = url + "&isTemplate=" + (info.isTemplate() ? 1 : 0);
        url = url + "&isLearn=" + (info.isLearn() ? 1 : 0);
        url = url + "&language=" + UtilsSharedPreferences.getLanguage();
        FTLogUtil.getInstance().d("WIDGET_URL_MODULE", "getEditRemoteWidgetUrl------" + url + "------model+");
        return url;
    }

    /**
     * Where the phone app asks for its newest version, on the saved server address (the cube's
     * check in UpdateCheakTools is "ota/integration/check" there).
     */
    public static String getUpdataApkUrl(Context context) {
        // The saved address is joined directly, with no separator added, so it has to end in "/"
        // for "ota/app/check" to become a path segment.
        return UtilsSharedPreferences.getServerAddress(context) + "ota/app/check";
    }

    public static String getEditRemoteWidgetUrlFromMainIRPop(ControlItemInfo controlItemInfo) {
        IRControllerInfo irControllerInfo = controlItemInfo.getIrControllerInfo();
        // Same lookup as the IRRemoteItemInfo edit builder, but on a ControlItemInfo from the main
        // control screen. The log label tells the two apart.
        WidgetDetailInfo detailInfo = irControllerInfo.getWidgetInfo().get("edit");
        if (detailInfo == null) return "";

        DeviceInfo deviceInfo = controlItemInfo.getDeviceInfo();

        String url = detailInfo.getWidgetUrl();
        url = url + "#widgetId=" + detailInfo.getWidgetId();
        url = url + "&relationName=" + irControllerInfo.getName();
        url = url + "&model=" + irControllerInfo.getDevModel();
        url = url + "&devResID=" + irControllerInfo.getDevResId();
        url = url + "&resourceID=" + irControllerInfo.getResId();
        url = url + "&deviceName=" + deviceInfo.getDeviceName();
        url = url + "&language=" + UtilsSharedPreferences.getLanguage();
        FTLogUtil.getInstance().d("WIDGET_URL_MODULE", "getEditRemoteWidgetUrlFromMainIRPop------" + url + "------model+");
        return url;
    }

    public static String getPopupControlRemoteWidgetUrl(IRRemoteItemInfo irRemoteItemInfo) {
        IRControllerInfo irControllerInfo = irRemoteItemInfo.getIrControllerInfo();
        // Uses the "popup" entry of the map and adds isTemplate=0, which the edit builders leave
        // out.
        WidgetDetailInfo detailInfo = irControllerInfo.getWidgetInfo().get("popup");
        if (detailInfo == null) return "";

        DeviceInfo deviceInfo = irRemoteItemInfo.getDeviceInfo();

        String url = detailInfo.getWidgetUrl();
        url = url + "#widgetId=" + detailInfo.getWidgetId();
        url = url + "&relationName=" + irControllerInfo.getName();
        url = url + "&model=" + irControllerInfo.getDevModel();
        url = url + "&devResID=" + irControllerInfo.getDevResId();
        url = url + "&resourceID=" + irControllerInfo.getResId();
        url = url + "&deviceName=" + deviceInfo.getDeviceName();
        url = url + "&isTemplate=0";
        url = url + "&language=" + UtilsSharedPreferences.getLanguage();
        FTLogUtil.getInstance().d("WIDGET_URL_MODULE", "getPopupControlRemoteWidgetUrl------" + url + "------model+");
        return url;
    }

    public static String getMainControlRemoteWidgetUrl(ControlItemInfo controlItemInfo) {
        IRControllerInfo irControllerInfo = controlItemInfo.getIrControllerInfo();
        // The "index" entry is the home-tile page. A controller without it yields "".
        WidgetDetailInfo detailInfo = irControllerInfo.getWidgetInfo().get("index");
        if (detailInfo == null) return "";

        DeviceInfo deviceInfo = controlItemInfo.getDeviceInfo();

        String url = detailInfo.getWidgetUrl();
        url = url + "#widgetId=" + detailInfo.getWidgetId();
        url = url + "&relationName=" + irControllerInfo.getName();
        url = url + "&model=" + irControllerInfo.getDevModel();
        url = url + "&devResID=" + irControllerInfo.getDevResId();
        url = url + "&resourceID=" + irControllerInfo.getResId();
        url = url + "&deviceName=" + deviceInfo.getDeviceName();
        url = url + "&isTemplate=0";
        url = url + "&language=" + UtilsSharedPreferences.getLanguage();
        FTLogUtil.getInstance().d("WIDGET_URL_MODULE", "getMainControlRemoteWidgetUrl------" + url + "------model+");
        return url;
    }

    public static String getMainControlRemotePopupWidgetUrl(ControlItemInfo controlItemInfo) {
        IRControllerInfo irControllerInfo = controlItemInfo.getIrControllerInfo();
        // Same as getPopupControlRemoteWidgetUrl, but reading the controller and device from a
        // ControlItemInfo.
        WidgetDetailInfo detailInfo = irControllerInfo.getWidgetInfo().get("popup");
        if (detailInfo == null) return "";

        DeviceInfo deviceInfo = controlItemInfo.getDeviceInfo();

        String url = detailInfo.getWidgetUrl();
        url = url + "#widgetId=" + detailInfo.getWidgetId();
        url = url + "&relationName=" + irControllerInfo.getName();
        url = url + "&model=" + irControllerInfo.getDevModel();
        url = url + "&devResID=" + irControllerInfo.getDevResId();
        url = url + "&resourceID=" + irControllerInfo.getResId();
        url = url + "&deviceName=" + deviceInfo.getDeviceName();
        url = url + "&isTemplate=0";
        url = url + "&language=" + UtilsSharedPreferences.getLanguage();
        FTLogUtil.getInstance().d("WIDGET_URL_MODULE", "getMainControlRemotePopupWidgetUrl------" + url + "------model+");
        return url;
    }

    public static String getMainMonitorPageWidgetUrl(String roomId) {
        String hashtags = "#roomId=";
        // Example: roomId "12" gives "www/monitorPageWidgets/index.html#roomId=12". The language
        // parameter is then appended.
        String url = MONITOR_PAGE + hashtags + roomId;
        url += "&language=" + UtilsSharedPreferences.getLanguage();
        FTLogUtil.getInstance().d("WIDGET_URL_MODULE", "getMainMonitorPageWidgetUrl------" + url);
        return url;
    }
}
