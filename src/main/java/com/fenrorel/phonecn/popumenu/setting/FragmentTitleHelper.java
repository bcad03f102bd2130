/*
 * Maps back stack tags to string resources for the title bar. The map is filled once in a static
 * initializer and read by getTitleRes, which BaseSettingItemActivity calls with the top back stack
 * entry's name. Several tags share one title, and tags missing from the map get a default
 * empty-title string resource.
 */
package com.fenrorel.phonecn.popumenu.setting;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.utils.AppResHelper;

import java.util.HashMap;
import java.util.Map;

public class FragmentTitleHelper {
    /**
     * Written only inside the static block below, so every later call only reads it.
     */
    private static Map<String, Integer> titleMap = new HashMap<>();

    static {
        // Each key must match the tag used when the fragment was pushed; "Settings" is
        // SettingsFragment.BS_TAG.
        addTitle("Gateways", R.string.gateway_administration_title);
        addTitle("GatewayDetail", R.string.gateway_administration_title);
        addTitle("Settings", R.string.menu_setting_item_text);
        addTitle("GatewayWifiStatus", R.string.menu_wifi_item_text);
        addTitle("GatewayWifiDetailPwd", R.string.title_gateway_wifi_pwd);
        addTitle("GatewayWifiList", R.string.menu_wifi_item_text);
        addTitle("GatewayLedHint", R.string.menu_wifi_item_text);
        addTitle("GatewayCableNet", R.string.menu_wifi_item_text);
        addTitle("GatewayWifiConnectError", R.string.menu_wifi_item_text);
        addTitle("GatewayChangelog", R.string.desc_home_system);
        // Putting an existing tag again overwrites its entry; here the value is the same, so the
        // result does not change.
        addTitle("GatewayChangelog", R.string.desc_home_system);
        addTitle("GatewayCurrentVersion", R.string.about_title);
        addTitle("About", R.string.about_title);
        addTitle("GatewayInstallFailed", R.string.desc_home_system);
        addTitle("About", R.string.about_title);
        addTitle("RemoteListFragment", R.string.remotes);
        addTitle("RemoteDeviceFragment", R.string.irblaster_add);
        addTitle("RemoteTemplateFragment", R.string.irblaster_add);
        addTitle("RemoteCreateFragment", R.string.irblaster_add);
        addTitle("RemoteSettingFragment", R.string.remotes_settings);
        addTitle("FixByUseApFragment", R.string.menu_wifi_item_text);
        addTitle("OfflineModeFragment", R.string.menu_wifi_item_text);
        addTitle("GatewayUseLan", R.string.wired_network);
        addTitle("GatewayLANLedHintFragment", R.string.wired_network);
        addTitle("CameraList", R.string.g_monitor_title_camera_list);
        addTitle("CreateHomeFragmentV2", R.string.create_a_home_title);
        addTitle("DeviceGroupTypeChooseFragment", R.string.add_device_group);
        addTitle("DeviceGroupRoomChooseFragment", R.string.add_device_group);
        addTitle("DeviceGroupAddDevFragment", R.string.edit_device_group);
        addTitle("SecondaryControlButtonChooseFragment", R.string.secondary_setting_title);
        addTitle("SecondaryControlSettingFragment", R.string.secondary_setting_title);
    }

    @Deprecated
    public static String getTitle(String tag) {
        if (titleMap.containsKey(tag)) {
            return AppResHelper.getString(titleMap.get(tag));
        }
        return "";
    }
    /**
     * Example: getTitleRes("GatewayWifiList") returns menu_wifi_item_text, while an unlisted or
     * null tag returns desc_empty_fragment_title.
     */
    public static int getTitleRes(String tag) {
        if (titleMap.containsKey(tag)) {
            return titleMap.get(tag);
        }
        return R.string.desc_empty_fragment_title;
    }

    private static void addTitle(@NonNull String tag, @StringRes int titleRes) {
        titleMap.put(tag, titleRes);
    }
}
