/*
 * Builds a BaseDevice from a USB device. The product name becomes the model. The first 64
 * characters of the serial number are decoded into an anti-counterfeiting code, and the rest,
 * trimmed and cut to its true length, becomes the SN.
 */
package com.fenrorel.usb;

import android.hardware.usb.UsbDevice;

import com.fenrorel.nfc.model.info.BaseDevice;
import com.fenrorel.nfc.util.ConvertHelper;

/**
 * Usb设备信息解析
 */

public class DockUsbInfoFactory {


    public static final String MFN = "Fenrorel";

    /**
     * 解析USB信息得到相应的数据
     */
    public static BaseDevice ParserUsbDevice(UsbDevice device) {
        BaseDevice usbDockInfo = new BaseDevice();
        // Any failure, such as a null serial or one shorter than 64 characters, is only printed,
        // so the caller can get a BaseDevice with just the fields set before the failure.
        try {
            String sn = device.getSerialNumber();
            usbDockInfo.setModel(device.getProductName().trim());
            // 64位Anti-Counterfeiting Code
            int acfCodeLengthinDevice = 64;
            String acfCodeHexAscii = sn.substring(0, acfCodeLengthinDevice);
            //解析数据
            byte[] acfCode = ConvertHelper.decodeUsbSn(acfCodeHexAscii);
            usbDockInfo.setAntiCounterfeitingCode(acfCode);
            //处理SN的\0000占位
            String  deviceSerialNumber = sn.substring(acfCodeLengthinDevice);
            deviceSerialNumber = deviceSerialNumber.trim();
            byte[] bytes = deviceSerialNumber.getBytes();
            int trueLength = BaseDevice.getSnTrueLength(bytes);
            byte[] valid = new byte[trueLength];
            System.arraycopy(bytes,0,valid,0,valid.length);
            String len = new String(valid,0,trueLength, BaseDevice.ASCII);
            usbDockInfo.setSn(len);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return usbDockInfo;
    }
}
