/*
 * Holds the server base address and the relative endpoint paths. getUsingUrl asks
 * ModifyServerAddress on each call, so it follows a changed address, whereas BASE_URL keeps
 * whatever was returned when this class was first initialised.
 */
package com.fenrorel.phonecn.server;

import com.fenrorel.phonecn.activity.ModifyServerAddress;

public class ServerUrl {

    private static String BASE_URL = ModifyServerAddress.getServerUrl();

    public static String getUsingUrl() {
        return ModifyServerAddress.getServerUrl();
    }

    /**
     * Any code can reassign the paths not marked final at run time; only ACCOUNT_GATEWAY_URl,
     * ACCOUNT_CUBE_INFO_URL and ACCOUNT_GATEWAY_URl_V2 are fixed.
     */
    public static String EMAIL_REGISTER_URL = "accounts/registerByEmail";
    public static String EMAIL_CODE_VALIDATE_URL = "accounts/validateEmailCode";
    public static String PHONE_REGISTER_URL = "accounts/registerByPhone";
    public static String EMAIL_CODE_URL = "email/code";
    public static String EMAIL_SET_PASSWORD_URL = "accounts/setPasswordByEmail";
    public static String PHONE_CODE_VALIDATE_URL = "accounts/validatePhoneCode";
    public static String EMAIL_FIND_PASSWORD_URL = "accounts/resetPasswordByEmail";
    public static String PHONE_FIND_PASSWORD_URL = "accounts/resetPasswordByPhone";
    public static String PHONE_HEART_URL = "accounts/heart";
    public static final String ACCOUNT_GATEWAY_URl = "v2/home/gateway";
    /**
     * Unlike the other paths, this one begins with a slash.
     */
    public static final String ACCOUNT_CUBE_INFO_URL = "/client/get/info";
    public static String ACCOUNT_LOGIN_URL = "v2/accounts/login";
    public static String PHONE_CODE_URL = "sms/code";
    public static String EMAIL_RESEND_CODE_URL = "accounts/resendEmail";
    public static String DEVICE_REGISTER_URL = "client/register";
    public static String DEVICE_APPLY_AUTH_URL = "authen/apply";
    public static String DEVICE_AUTH_URL = "authen/confirm";
    public static final String ACCOUNT_GATEWAY_URl_V2 = "client/accountGatewayList";
}
