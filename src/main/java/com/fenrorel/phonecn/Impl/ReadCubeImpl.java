package com.fenrorel.phonecn.Impl;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseCube;
import com.fenrorel.phonecn.inf.ReadCubeInterface;
import com.fenrorel.phonecn.utils.CrcUtil;
import com.fenrorel.phonecn.utils.Md5Util;
import com.fenrorel.phonecn.utils.StringEncodeUtils;

/**
 * The gateway's QR code holds 53 encoded characters; decoded they are the version (1), the serial
 * number (15, padded), a separator, the P2P id (20), the Bluetooth MAC (12) and a CRC-16 of all
 * that as four hex digits. The gateway's set-up Wi-Fi is "OOMI_" and the MAC's last five
 * characters, its password the MD5 of the serial number.
 */
public class ReadCubeImpl implements ReadCubeInterface {
    private static final int CODE_LENGTH = 53;
    private static final String WIFI_PREFIX = "OOMI_";

    @Override
    public BaseCube getCubeInfo(String content, OnReadCubeInfoListener listener) {
        String decoded = content != null && content.length() == CODE_LENGTH
                ? new StringEncodeUtils().decodeString(content) : null;
        if (decoded == null || decoded.length() != CODE_LENGTH) {
            listener.readFailed(FTManagers.context.getString(R.string.read_cube_qr_invalid));
            return null;
        }
        String plainData = decoded.substring(0, CODE_LENGTH - 4);
        String crc = decoded.substring(CODE_LENGTH - 4);
        if (!CrcUtil.contrastCrcString(plainData.getBytes(), crc)) {
            listener.readFailed(FTManagers.context.getString(R.string.read_cube_qr_invalid));
            return null;
        }
        BaseCube cube = new BaseCube();
        cube.setVersion(plainData.substring(0, 1));
        cube.setCubeSN(plainData.substring(1, 16).trim());
        cube.setP2pID(plainData.substring(17, 37));
        cube.setBtMac(plainData.substring(37, 49));
        cube.setWifiSSID(WIFI_PREFIX + cube.getBtMac().substring(cube.getBtMac().length() - 5));
        cube.setWifiPassword(Md5Util.getMD5(cube.getCubeSN()));
        listener.readSucceed(cube);
        return cube;
    }
}
