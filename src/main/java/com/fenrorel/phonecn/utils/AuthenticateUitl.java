/*
 * Obtains a device token through a two-step handshake when none is stored yet. An apply request
 * carrying the serial number returns a data value, and a confirm request sends that value back and
 * receives the devToken. authenticate runs a background loop that allows one handshake at a time,
 * polling every 8 seconds, until a token is saved. Two volatile flags link the loop to the
 * asynchronous callbacks: isRequestComplete gates each new attempt and isAuthenticate ends the
 * loop.
 */
package com.fenrorel.phonecn.utils;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.bean.ApplyAuthenInfo;
import com.fenrorel.bean.ConfirmAuthenInfo;
import com.fenrorel.network.ApplyAuthenUtil;
import com.fenrorel.network.ConfirmAuthenUtil;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.activity.ModifyServerAddress;
import com.fenrorel.phonecn.server.ServerUrl;
import com.fenrorel.util.PhoneBasicInfoUtil;
import com.fenrorel.util.UtilsSharedPreferences;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

/**
 * Class to perform Authentication of devices
 */
public class AuthenticateUitl {
    private final String TAG = "AuthenticateUitl";
    /**
     * Set only when a non-empty token has been saved; this ends the polling loop.
     */
    private volatile boolean  isAuthenticate = false;
    /**
     * Starts true so the first loop pass sends a request. It is cleared while a handshake is in
     * flight and set back by every failure path.
     */
    private volatile boolean isRequestComplete =true;
    private String APPLY_AUTH_URL;
    private String CONFIRM_AUTH_URL;
    /**
     * The URLs are fixed when the object is built, so a later server-address change needs a new
     * instance. A null server address becomes the text "null" in both URLs.
     */
    public AuthenticateUitl(){
        APPLY_AUTH_URL = ModifyServerAddress.getServerUrl() + ServerUrl.DEVICE_APPLY_AUTH_URL;
        CONFIRM_AUTH_URL = ModifyServerAddress.getServerUrl() + ServerUrl.DEVICE_AUTH_URL;
    }
    /**
     * Authenticate devices
     */
    public void authenticate() {
        // Lookup order is the "token_1" key first, then the saved phone dev token. A token from
        // either source skips authentication entirely.
        String devToken = UtilsSharedPreferences.getString(FTManagers.context, "token_1");
        if (devToken == null) {
            devToken = UtilsSharedPreferences.getPhoneDevToken();
        }
        if (devToken == null) {
            // Each call with no token starts its own thread. The flags belong to the instance, so
            // threads started on the same object share them.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //Waits until get the devToken success, then exit the thread
                    while (!isAuthenticate) {
                        // On success isRequestComplete stays false, so no further request starts
                        // while the loop waits to see isAuthenticate.
                        if (isRequestComplete){
                            isRequestComplete=false;
                            requstStart();
                        }
                        try {
                            // The loop checks isAuthenticate only after each sleep, so it exits up
                            // to 8 seconds after success.
                            Thread.sleep(8000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    private void requstStart(){

        ApplyAuthenUtil applyAuthenUtil = new ApplyAuthenUtil() {
            private String data = "";

            @Override
            public void onApplyAuthenResponse(String response) {
                LogUtil.getInstance().d(TAG, "Apply Authentication response: " + response);
                try {
                    ApplyAuthenInfo applyAuthenInfo = new Gson().fromJson(response,
                            ApplyAuthenInfo.class);
                    // data is read before the code check, so a response without a data object
                    // throws into the catch below, which reopens the gate.
                    data = applyAuthenInfo.getData().getData();

                    // Any code other than 1 ends this attempt, and the loop retries on a later
                    // pass.
                    if (applyAuthenInfo.getCode() != 1) {

                        isRequestComplete=true;
                        return;
                    }

                    ConfirmAuthenUtil confirmAuthentication = new ConfirmAuthenUtil() {

                        @Override
                        public void onConfirmAuthenResponse(String response) {

                            LogUtil.getInstance().d(TAG, "Authentication response: " + response);
                            try {
                                ConfirmAuthenInfo confirmAuthenInfo =
                                        new Gson().fromJson(response, ConfirmAuthenInfo.class);
                                final String devToken = confirmAuthenInfo.getData().getDevToken();

                                // A null or empty token counts as a failure and allows a retry.
                                if (devToken != null && !"".equals(devToken)) {
                                    LogUtil.getInstance().d(TAG, " 做鉴权操作成功");
                                    // Once saved, this token makes later authenticate calls skip
                                    // the handshake.
                                    UtilsSharedPreferences.savePhoneDevToken(devToken);
                                    isAuthenticate= true;
                                }else {
                                    isRequestComplete=true;
                                    LogUtil.getInstance().d(TAG, "devToken==null");
                                }
                            }catch (Exception e) {
                                isRequestComplete=true;
                                LogUtil.getInstance().d(TAG, "Authentication Failed: " + e.toString());
                            }
                        }

                        @Override
                        public void onConfirmAuthenError(Request request, Exception e) {
                            isRequestComplete=true;
                            LogUtil.getInstance().d(TAG, "Authentication Failed: " + e.toString());
                        }
                    };


                    // The confirm step sends the cookie, serial number, device type "Android" and
                    // the data value from the apply response.
                    confirmAuthentication.confirmAuthen(CONFIRM_AUTH_URL,
                            PhoneBasicInfoUtil.getPhoneCookie(), PhoneBasicInfoUtil.getSerialNumber(),
                            "Android", data);

                } catch (Exception e) {
                    isRequestComplete=true;
                    LogUtil.getInstance().d(TAG, "Apply Authentication Failed: " + e.toString());
                }
            }

            @Override
            public void onApplyAuthenError(Request request, Exception e) {
                isRequestComplete=true;
                // The request is logged here, not the exception.
                LogUtil.getInstance().d(TAG, "Apply Authentication Failed: " +
                        request.toString());
            }
        };
        // The serial number is appended to the query string as-is, without encoding.
        String param = APPLY_AUTH_URL + "?uuid=" + PhoneBasicInfoUtil.getSerialNumber() +
                "&devType=Android" + "&supportAlg=1";

        applyAuthenUtil.applyAuthen(param, PhoneBasicInfoUtil.getPhoneCookie());
    }
}
