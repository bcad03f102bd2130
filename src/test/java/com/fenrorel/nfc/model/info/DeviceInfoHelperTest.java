/*
 * Checks a round trip through DeviceInfoHelper: a DeviceBluetooth with serial, model, manufacturer
 * code and Bluetooth details is written by MapToBytes into a 128-byte tag and read back by
 * BytesToMap into a new DeviceBluetooth. The test compares each field it expects back, then
 * expects a BaseDevice with another model and manufacturer code to read back as null.
 */
package com.fenrorel.nfc.model.info;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The SDK's NFC tag layout: what a tag holds decodes back, an unknown model is not identified. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoHelperTest {

    @Test
    public void moduleRecordDecodesBackAndUnknownModelIsRefused() {
        DeviceBluetooth streamer = new DeviceBluetooth();
        streamer.setSn("STREAMER-0042");
        streamer.setModel("FT104-EU");
        streamer.setManufacturerCode("016A");
        BluetoothInfo bt = new BluetoothInfo();
        bt.setMac("A0B1C2D3E4F5");
        bt.setPassword("pw");
        streamer.setBluetoothInfo(bt);
        byte[] tag = DeviceInfoHelper.MapToBytes(streamer);
        assertEquals(128, tag.length);

        DeviceBluetooth read = new DeviceBluetooth(DeviceInfoHelper.BytesToMap(tag));
        assertEquals("STREAMER-0042", read.getSn());
        // Only the model up to the dash is expected back, so "FT104-EU" reads as "FT104".
        assertEquals("FT104", read.getModel());
        assertEquals("016A", read.getManufacturerCode());
        // The twelve bare hex digits are expected back as six colon-separated pairs.
        assertEquals("A0:B1:C2:D3:E4:F5", read.getBluetoothInfo().getMac());
        // The password may come back padded: trim drops control and space characters at both ends,
        // and replace removes any NUL left inside.
        assertEquals("pw", read.getBluetoothInfo().getPassword().trim().replace("\0", ""));

        BaseDevice unknown = new BaseDevice();
        unknown.setSn("X1");
        unknown.setModel("ZZ999");
        unknown.setManufacturerCode("0086");
        assertNull(DeviceInfoHelper.BytesToMap(DeviceInfoHelper.MapToBytes(unknown)));
    }
}
