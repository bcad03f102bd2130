/*
 * Pairs each prompt or step of the add-gateway flow with an icon id, a text id and a title id, and
 * uses -1 for an id the entry lacks. Troubleshooting checks and reset steps carry an icon and text
 * but no title. Progress stages of adding a gateway carry all three. Access-point connection steps
 * carry an icon and a title but no text. Callers read the ids through the getters.
 */
package com.fenrorel.phonecn.init.oob.utils;

import com.fenrorel.phonecn.R;

public enum AddGateWayPrompt {

    /**
     * Check entries set the icon and the text and leave the title at -1.
     */
    CHECK_CABLE(R.drawable.add_gateway_cable_icon,R.string.check_cable_connect,-1),
    CHECK_WIFI(R.drawable.add_gateway_wifi_icon,R.string.check_wifi_status,-1),
    CHECK_PWD(R.drawable.add_gateway_pwd_icon,R.string.check_wifi_pwd,-1),
    CHECK_NET(R.drawable.add_gateway_net_icon,R.string.check_net_connect,-1),
    CHECK_SIGNAL(R.drawable.add_gateway_signal_icon,R.string.check_wifi_signal,-1),
    CHECK_SIGNAL_LINE(R.drawable.add_gateway_signal_icon,R.string.check_wifi_signal_line,-1),
    CHECK_ROUTER(R.drawable.add_gateway_router_icon,R.string.check_router_connect,-1),
    CHECK_GATEWAY(R.drawable.add_gateway_cubegreen_icon,R.string.check_gateway_status,-1),
    CHECK_GATEWAY_GREEN(R.drawable.add_gateway_cube_icon,R.string.check_gateway_green,-1),

    /**
     * Reset steps follow the same layout as the checks: an icon and text, with no title.
     */
    STEP_ONE(R.drawable.add_gateway_cube_icon, R.string.add_gateway_reset_first,-1),
    STEP_TWO(R.drawable.add_gateway_restart_icon, R.string.add_gateway_reset_second,-1),
    STEP_THREE(R.drawable.add_gateway_cable_icon, R.string.add_gateway_reset_third,-1),

    /**
     * Progress stages set all three ids; the constructor takes the text before the title.
     */
    START_LINK_P2P(R.drawable.global_gateway_is_green,R.string.add_gateway_process_start_link_p2p_content,R.string.add_gateway_process_start_link_p2p_title),
    LINK_P2P_SUCCESS(R.drawable.global_add_gateway_connect_by_p2p,R.string.add_gateway_process_link_p2p_success_content,R.string.add_gateway_process_link_p2p_success_title),
    CONFIGURATION_GATEWAY_INFO(R.drawable.global_gateway_is_green,R.string.add_gateway_process_configuration_gateway_info_content,R.string.add_gateway_process_configuration_gateway_info_title),
    SEND_WIFI(R.drawable.global_gateway_is_green,R.string.add_gateway_process_send_wifi_content,R.string.add_gateway_process_send_wifi_title),
    NEED_NETWORK(R.drawable.global_add_gateway_need_network,R.string.add_gateway_process_need_network_content,R.string.add_gateway_process_need_network_title),
    START_CHECK_GATEWAY_ADD_STATUS(R.drawable.global_check_add_gateway,R.string.add_gateway_process_start_check_gateway_add_status_content,R.string.add_gateway_process_start_check_gateway_add_status_title),
    CHECK_GATEWAY_ADD_SUCCESS(R.drawable.global_gateway_is_green,R.string.add_gateway_process_check_gateway_add_success_content,R.string.add_gateway_process_check_gateway_add_success_title),
    /**
     * The HTTP and P2P already-bound cases share their icon, text and title, so they look the same
     * on screen and differ only by constant.
     */
    GATEWAY_ALREADY_BIND_BY_HTTP_CHECK(R.drawable.global_check_add_gateway, R.string.add_gateway_process_gateway_already_bind_content,
            R.string.add_gateway_process_gateway_already_bind_title),
    GATEWAY_ALREADY_BIND_BY_P2P_CHECK(R.drawable.global_check_add_gateway, R.string.add_gateway_process_gateway_already_bind_content, R.string.add_gateway_process_gateway_already_bind_title), GATEWAY_ADD_FAIL(R.drawable.global_check_add_gateway,R.string.add_gateway_process_check_gateway_add_fail_content,R.string.add_gateway_process_check_gateway_add_fail_title),


    /**
     * Access-point steps put their wording in the title slot and -1 in the text slot, the reverse
     * of the checks above.
     */
    CONNECT_GATEWAY_AP_STEP_1(R.drawable.oob_connect_gateway_ap_01, -1, R.string.connect_gateway_ap_step_1),
    CONNECT_GATEWAY_AP_STEP_2(R.drawable.oob_connect_gateway_ap_02, -1, R.string.connect_gateway_ap_step_2),
    CONNECT_GATEWAY_AP_STEP_3(R.drawable.oob_connect_gateway_ap_03, -1, R.string.connect_gateway_ap_step_3),
    CONNECT_GATEWAY_AP_STEP_4(R.drawable.oob_connect_gateway_ap_04, -1, R.string.connect_gateway_ap_step_4),
    CONNECT_GATEWAY_AP_STEP_5(R.drawable.oob_connect_gateway_ap_05, -1, R.string.connect_gateway_ap_step_5);
    private int ResIcon;
    private int ResString;
    private int ResTitle;
    private static final int defaultResId = -1;

    AddGateWayPrompt(int resIcon,int resString,int resTitle){
        this.ResIcon = resIcon;
        this.ResString = resString;
        this.ResTitle = resTitle;

    }

    public int getResIcon() {
        return ResIcon;
    }

    /**
     * Each enum constant exists once per process, so a setter changes the id that every later
     * reader of that constant gets.
     */
    public void setResIcon(int resIcon) {
        ResIcon = resIcon;
    }

    public int getResString() {
        return ResString;
    }

    public void setResString(int resString) {
        ResString = resString;
    }

    public int getResTitle() {
        return ResTitle;
    }

    public void setResTitle(int resTitle) {
        ResTitle = resTitle;
    }
}
