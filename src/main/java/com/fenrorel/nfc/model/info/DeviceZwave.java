/*
 * Device model for a Z-Wave node. The base fields come from BaseDevice, and a ZwaveInfo adds the
 * 5-byte "zw" section; both are read from and written back to the same section map.
 */
package com.fenrorel.nfc.model.info;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

public class DeviceZwave extends BaseDevice {

    private static final long serialVersionUID = -1565562311922015988L;
    private ZwaveInfo mZwaveInfo;   //zwave info
    public ZwaveInfo getZwaveInfo() {
        return mZwaveInfo;
    }

    public void setZwaveInfo(ZwaveInfo mZwaveInfo) {
        this.mZwaveInfo = mZwaveInfo;
    }

    public DeviceZwave() {
        super();
    }

    public DeviceZwave(Map<String, byte[]> bytesmap) {
        super(bytesmap);///基础字段的内容都在这里
        mZwaveInfo = new ZwaveInfo(bytesmap);
    }

    @Override
    public Map<String, byte[]> EncapsPackage(Map<String, byte[]> bytesmap) {
        super.EncapsPackage(bytesmap);
        byte[] temp = null;
        // An instance made with the no-argument constructor needs setZwaveInfo before this call,
        // because mZwaveInfo is dereferenced without a check.
        temp = mZwaveInfo.EncapsPackage();
        bytesmap.put(ZwaveInfo.NFC_ZWAVE_TYPE, temp);
        return bytesmap;
    }

    @Override
    public void dispatcherByDeviceType(Context mContext) {
        super.dispatcherByDeviceType(mContext);
        Intent intent = new Intent("fenrorel.intent.action.zwave.zwaveinfo");
        // The device itself travels as the broadcast's extra.
        intent.putExtra("extra_nfc_zwave_send_key", this);
        mContext.sendBroadcast(intent);
    }

}
