package com.dalraria.util;

import com.dalraria.db.EZSharedPreferences;

/**
 * The verify codes the phone keeps for camera serials (stored in EZSharedPreferences); a null code
 * forgets the saved one.
 */
public class DataManager {
    private static final DataManager INSTANCE = new DataManager();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public void setDeviceSerialVerifyCode(String deviceSerial, String verifyCode) {
        EZSharedPreferences.setEzCameraVerificationCode(deviceSerial, verifyCode);
    }
}
