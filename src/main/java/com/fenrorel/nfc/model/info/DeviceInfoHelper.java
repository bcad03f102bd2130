/*
 * Converts a device model to and from a fixed byte image for an NFC tag, and offers methods that
 * request a tag write through the inherited request methods. The image is a 15-byte header
 * carrying the ASCII type "fenrorel.com", then a 4-byte header for the base section. The base
 * payload starts at offset 19, followed by module sections whose kind depends on the device.
 * MapToBytes places headers and payloads at the fixed offsets below, and BytesToMap cuts the same
 * offsets back into a map keyed by section type. The static readAll flag decides whether a box
 * image carries one Bluetooth section or all five module sections, so reading and writing must use
 * the same setting.
 */
package com.fenrorel.nfc.model.info;

import com.fenrorel.nfc.NfcException;
import com.fenrorel.nfc.NfcManager;
import com.fenrorel.nfc.RequestListener;
import com.fenrorel.nfc.cmd.AsyncNfcRuner;
import com.fenrorel.nfc.model.NfcTag;

import java.util.HashMap;
import java.util.Map;

/**
 * <每个device的nfc信息的产生通过该类>
 *
 */
public class DeviceInfoHelper extends AsyncNfcRuner {

    /**
     * Each header array is filled in the static block as a leading byte, the type length, a length
     * byte and the ASCII type. Its size is therefore 3 plus the type length, which is 3 + 12 = 15
     * here.
     */
    private static byte[] header = new byte[15];
    private static final byte[] header_type = "fenrorel.com".getBytes(BaseDevice.ASCII);
    /**
     * The base payload starts after the 15-byte header plus the 4-byte base header (3 + "b"),
     * giving 19.
     */
    public static final int BASE_PAY_LOAD_START = 19;
    public static final int BASE_PAY_LOAD_LENGTH = 79;
    /**
     * 98 = 19 + 79, the first byte after the base payload. A non-box device's single module
     * section starts here with a 5-byte header, which puts its payload at 103.
     */
    public static final int ZWAVE_START = 98;
    public static final int ZWAVE_PAY_LOAD_START = 103;
    public static final int ZWAVE_PAY_LOAD_LENGTH = 5;
    private static byte[] header_base = new byte[4];
    private static final byte[] header_base_type = "b".getBytes(BaseDevice.ASCII);

    private static byte[] header_bluetooth = new byte[5];
    private static final byte[] header_bluetooth_type = "bt".getBytes(BaseDevice.ASCII);
    /**
     * These are the same offsets as the Z-Wave section, because a non-box device carries only one
     * module section after the base.
     */
    public static final int BLUETOOTH_START = 98;
    public static final int BLUETOOTH_PAY_LOAD_START = 103;
    public static final int BLUETOOTH_PAY_LOAD_LENGTH = 23;

    private static byte[] header_zWave = new byte[5];
    private static final byte[] header_zWave_type = ZwaveInfo.NFC_ZWAVE_TYPE.getBytes(BaseDevice.ASCII);

    private static byte[] header_P2P = new byte[5];
    private static final byte[] header_P2P_type = P2PInfo.NFC_P2P_TYPE.getBytes(BaseDevice.ASCII);
    private static byte[] header_cube = new byte[5];
    private static final byte[] header_cube_type = "cu".getBytes(BaseDevice.ASCII);
    private static byte[] header_wifi = new byte[6];
    private static final byte[] header_wifi_type = WiFiInfo.NFC_WIFI_TYPE.getBytes(BaseDevice.ASCII);

    ////////////模式切换：是否读写DeviceBox的全部模块信息
    public static boolean readAll = false;

    /**
     * In the box layout each section follows the previous one. The Bluetooth payload ends at 103 +
     * 23 = 126, Z-Wave at 131 + 5 = 136, P2P at 141 + 42 = 183 and cube at 188 + 18 = 206. The
     * 6-byte Wi-Fi header then puts its payload at 212.
     */
    public static final int BOX_BLUETOOTH_START = 98;/////ＤｅｖｉｃｅＢｏｘ读取bluetooth模块信息
    public static final int BOX_BLUETOOTH_PAY_LOAD_START = 103;

    public static final int BOX_ZWAVE_START = 126;
    public static final int BOX_ZWAVE_PAY_LOAD_START = 131;

    public static final int BOX_P2P_START = 136;
    public static final int BOX_P2P_PAY_LOAD_START = 141;

    public static final int BOX_CUBE_START = 183;
    public static final int BOX_CUBE_PAY_LOAD_START = 188;
    public static final int BOX_WIFI_START = 206;
    public static final int BOX_WIFI_PAY_LOAD_START = 212;


    static {

        // The static field initializers above run first, so the type arrays are filled before they
        // are copied here.
        header[0] = (byte) 0xd4;
        header[1] = (byte) (header_type.length);//d即可
        header[2] = 0x5d;       //5d ，d字节后面的字节长度，block0结尾
        System.arraycopy(header_type, 0, header, 3, header_type.length);

        header_base[0] = (byte) 0x81;
        header_base[1] = (byte) (header_base_type.length);//b即可
        // This equals BASE_PAY_LOAD_LENGTH, the span the base payload occupies before offset 98.
        header_base[2] = (byte) 79;//固定长度79
        System.arraycopy(header_base_type, 0, header_base, 3, header_base_type.length);

        header_bluetooth[0] = 0x51;
        header_bluetooth[1] = (byte) header_bluetooth_type.length;
        header_bluetooth[2] = (byte) 23;
        System.arraycopy(header_bluetooth_type, 0, header_bluetooth, 3, header_bluetooth_type.length);

        header_zWave[0] = 0x51;
        header_zWave[1] = (byte) header_zWave_type.length;
        header_zWave[2] = (byte) 5;
        System.arraycopy(header_zWave_type, 0, header_zWave, 3, header_zWave_type.length);

        header_P2P[0] = 0x51;
        header_P2P[1] = (byte) header_P2P_type.length;//2字节的type
        header_P2P[2] = (byte) 42;//uid+linkKey
        System.arraycopy(header_P2P_type, 0, header_P2P, 3, header_P2P_type.length);
        header_cube[0] = 0x51;
        header_cube[1] = (byte) header_cube_type.length;
        header_cube[2] = (byte) 18;
        System.arraycopy(header_cube_type, 0, header_cube, 3, header_cube_type.length);
        header_wifi[0] = 0x51;
        header_wifi[1] = (byte) header_wifi_type.length;
        // The Wi-Fi type has three characters, which is why its header is 6 bytes instead of 5.
        header_wifi[2] = (byte) 42;
        System.arraycopy(header_wifi_type, 0, header_wifi, 3, header_wifi_type.length);
    }

    /**
     * The tag is kept in the inherited nfcTag field for later write requests.
     */
    public DeviceInfoHelper(NfcTag tag) {
        super();
        this.nfcTag = tag;
    }

    /**
     * nfc字节数据转为map对象
     */
    public static Map<String, byte[]> BytesToMap(byte[] cache) {

        // A null buffer gives null rather than an empty map.
        if (null == cache) {
            return null;
        }
        Map<String, byte[]> bytesmap = new HashMap<>();
        //base info
        byte[] base = new byte[BaseDevice.getLength()];
        // Every copy in this method reads at fixed offsets, so the buffer must reach past the last
        // section read (128 bytes for one module, 280 for a full box read). Otherwise arraycopy
        // throws.
        System.arraycopy(cache, BASE_PAY_LOAD_START, base, 0, base.length);
        bytesmap.put("b", base);

        // A temporary BaseDevice is decoded from the base section only, so that its model can
        // choose which module sections to read.
        BaseDevice baseDeviceTmp = new BaseDevice(bytesmap);
        String deviceClassification = NfcManager.deviceClassificationMap.get(baseDeviceTmp.getSimpleModel());
        // A model missing from the classification map yields null, so an unknown device is not
        // decoded at all.
        if (deviceClassification == null) {
            return null;
        }

        // Any classification other than the four cases below leaves only the "b" entry in the map.
        switch (deviceClassification) {

            case "b":
                break;
            case "bt":
                //bluetooth
                byte[] bluetooth = new byte[BluetoothInfo.getLength()];
                System.arraycopy(cache, BLUETOOTH_PAY_LOAD_START, bluetooth, 0, bluetooth.length);
                bytesmap.put("bt", bluetooth);
                break;
            case ZwaveInfo.NFC_ZWAVE_TYPE:
                byte[] zwave = new byte[ZwaveInfo.getLength()];
                System.arraycopy(cache, ZWAVE_PAY_LOAD_START, zwave, 0, zwave.length);
                bytesmap.put(ZwaveInfo.NFC_ZWAVE_TYPE, zwave);
                break;

            // A box keeps its Bluetooth payload at 103, the same offset a Bluetooth-only device
            // uses.
            case "cu"://cube
                //bluetooth
                byte[] bluetooth2 = new byte[BluetoothInfo.getLength()];
                System.arraycopy(cache, BOX_BLUETOOTH_PAY_LOAD_START, bluetooth2, 0, bluetooth2.length);
                bytesmap.put("bt", bluetooth2);
                // With readAll off, the other box sections are skipped even when the buffer holds
                // them. With it on, a 128-byte buffer makes the Z-Wave copy at 131 throw.
                if (readAll) {//如果读取所有信息
                    byte[] zwave2 = new byte[ZwaveInfo.getLength()];
                    System.arraycopy(cache, BOX_ZWAVE_PAY_LOAD_START, zwave2, 0, zwave2.length);
                    bytesmap.put(ZwaveInfo.NFC_ZWAVE_TYPE, zwave2);

                    byte[] p2p = new byte[P2PInfo.getLength()];
                    System.arraycopy(cache, BOX_P2P_PAY_LOAD_START, p2p, 0, p2p.length);
                    bytesmap.put(P2PInfo.NFC_P2P_TYPE, p2p);

                    byte[] cube = new byte[CubeInfo.getLength()];
                    System.arraycopy(cache, BOX_CUBE_PAY_LOAD_START, cube, 0, cube.length);
                    bytesmap.put("cu", cube);

                    byte[] wifi = new byte[WiFiInfo.getLength()];
                    System.arraycopy(cache, BOX_WIFI_PAY_LOAD_START, wifi, 0, wifi.length);
                    bytesmap.put(WiFiInfo.NFC_WIFI_TYPE, wifi);
                }
                break;
        }

        return bytesmap;
    }

    /**
     * Returns null for a null device. Otherwise it returns a zero-filled buffer holding both fixed
     * headers, the base payload and the module sections chosen by the device's class. For example,
     * a DeviceZwave gets a 128-byte image with its header at 98 and the home id plus node id at
     * 103 to 107.
     */
    public static byte[] MapToBytes(BaseDevice curDevice) {
        if (curDevice == null) {
            return null;
        }
        byte[] nfc_data = null;
        // Only a box in readAll mode needs 280 bytes, since its last section ends at 212 + 42 =
        // 254. Every other image ends by 126 and fits in 128.
        if (readAll && curDevice instanceof DeviceBox) {
            nfc_data = new byte[280];
        } else {
            nfc_data = new byte[128];
        }

        System.arraycopy(header, 0, nfc_data, 0, header.length);    //block0
        System.arraycopy(header_base, 0, nfc_data, header.length, header_base.length);
        Map<String, byte[]> bytesmap = new HashMap<>();
        // The call is dispatched to the device's own override, as in DeviceZwave, so subclass
        // entries land in the map too. The base section is then taken from the "b" entry.
        curDevice.EncapsPackage(bytesmap);
        byte[] base = bytesmap.get("b");
        System.arraycopy(base, 0, nfc_data, BASE_PAY_LOAD_START, base.length);

        // DeviceBox is tested first, so a box never reaches the Bluetooth or Z-Wave branches
        // below.
        if (curDevice instanceof DeviceBox) {
            System.arraycopy(header_bluetooth, 0, nfc_data, BOX_BLUETOOTH_START, header_bluetooth.length);
            DeviceBox mDevice = (DeviceBox) curDevice;
            mDevice.EncapsPackage(bytesmap);
            byte[] temp = bytesmap.get("bt");
            System.arraycopy(temp, 0, nfc_data, BOX_BLUETOOTH_PAY_LOAD_START, temp.length);
            // Each of the Z-Wave, P2P, cube and Wi-Fi entries is copied without a null check, so
            // all four must be in the map here.
            if (readAll) {
                System.arraycopy(header_zWave, 0, nfc_data, BOX_ZWAVE_START, header_zWave.length);
                temp = bytesmap.get(ZwaveInfo.NFC_ZWAVE_TYPE);
                System.arraycopy(temp, 0, nfc_data, BOX_ZWAVE_PAY_LOAD_START, temp.length);
                System.arraycopy(header_P2P, 0, nfc_data, BOX_P2P_START, header_P2P.length);
                temp = bytesmap.get(P2PInfo.NFC_P2P_TYPE);
                System.arraycopy(temp, 0, nfc_data, BOX_P2P_PAY_LOAD_START, temp.length);
                System.arraycopy(header_cube, 0, nfc_data, BOX_CUBE_START, header_cube.length);
                temp = bytesmap.get("cu");
                System.arraycopy(temp, 0, nfc_data, BOX_CUBE_PAY_LOAD_START, temp.length);
                System.arraycopy(header_wifi, 0, nfc_data, BOX_WIFI_START, header_wifi.length);
                temp = bytesmap.get(WiFiInfo.NFC_WIFI_TYPE);
                System.arraycopy(temp, 0, nfc_data, BOX_WIFI_PAY_LOAD_START, temp.length);
            }
        } else if (curDevice instanceof DeviceBluetooth) {
            // The header goes to offset 98, the value shared by ZWAVE_START and BLUETOOTH_START.
            System.arraycopy(header_bluetooth, 0, nfc_data, ZWAVE_START, header_bluetooth.length);
            DeviceBluetooth mDevice = (DeviceBluetooth) curDevice;
            mDevice.EncapsPackage(bytesmap);
            byte[] temp = bytesmap.get("bt");
            System.arraycopy(temp, 0, nfc_data, BLUETOOTH_PAY_LOAD_START, temp.length);

        } else if (curDevice instanceof DeviceZwave) {
            System.arraycopy(header_zWave, 0, nfc_data, ZWAVE_START, header_zWave.length);
            DeviceZwave mDevice = (DeviceZwave) curDevice;
            mDevice.EncapsPackage(bytesmap);
            byte[] temp = bytesmap.get(ZwaveInfo.NFC_ZWAVE_TYPE);
            System.arraycopy(temp, 0, nfc_data, ZWAVE_PAY_LOAD_START, temp.length);

        }
        // A device of any other class gets only the headers and the base section, and the rest of
        // the buffer stays zero.
        return nfc_data;
    }

    /**
     * write device info
     */
    public void writeDeviceInfo(byte[] writePassword, RequestListener listener) {
        try {
            // The one-argument form always writes from address 0.
            requestWrite((byte) 0, writePassword, listener);
        } catch (NfcException e) {
            // Failures reach the listener instead of being thrown to the caller.
            listener.onException(e);
        }
    }

    public void writeDeviceInfo(byte writeAddress, byte[] writePassword, RequestListener listener) {
        try {
            requestWrite(writeAddress, writePassword, listener);
        } catch (NfcException e) {
            listener.onException(e);
        }
    }

}
