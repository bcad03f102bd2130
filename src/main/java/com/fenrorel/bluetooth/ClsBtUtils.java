package com.fenrorel.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * Calls the Bluetooth device methods the public API hides.
 */
public class ClsBtUtils {

    /**
     * Unpairs the device through its hidden removeBond(); true when the request was accepted.
     */
    public static boolean removeBond(Class<?> btClass, BluetoothDevice btDevice) throws Exception {
        Method removeBondMethod = btClass.getMethod("removeBond");
        Boolean returnValue = (Boolean) removeBondMethod.invoke(btDevice);
        return returnValue != null && returnValue;
    }
}
