/*
 * Distinct integer codes 1000 to 1013, each used once, named for gateway setup and binding, device
 * add and remove, timing, and dismissing a loading indicator.
 */
package com.fenrorel.phonecn.constant;

public interface HandleMessageWhat {
    int msg_set_gateway_url = 1000;
    int msg_gateway_version = 1001;
    int msg_check_gateway_add_status = 1002;
    int msg_set_gateway_wifi = 1003;
    /**
     * Declared out of numeric order: 1005 sits before 1004, so the values do not follow their
     * position.
     */
    int msg_bind_3x_gateway = 1005;
    int msg_remove_device = 1004;
    int msg_time = 1006;
    int msg_dismiss_loading = 1007;
    int msg_dismiss_loading_with_timeout = 1008;
    int msg_set_gateway_wifi_ok = 1009;
    int msg_check_device_add_status = 1010;
    int msg_get_gateway_reset_flag = 1011;
    int msg_bind_2x_gateway = 1012;
    int msg_connect_p2p = 1013;

}
