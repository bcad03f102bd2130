package com.fenrorel.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.ParcelUuid;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.autoconnect.GetWifiByBT;
import com.fenrorel.nfc.model.info.BluetoothInfo;
import com.fenrorel.nfc.model.info.DeviceBox;
import com.fenrorel.nfc.model.info.DeviceInfoHelper;
import com.fenrorel.phonecn.AppRun;
import com.fenrorel.util.UtilsSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A gateway box read from its NFC tag is paired and linked over Bluetooth by the SDK. */
@RunWith(RobolectricTestRunner.class)
public class FTBluetoothApiTest {

    @Test
    public void boxFromNfcTagIsPairedAndLinked() throws Exception {
        DeviceBox written = new DeviceBox();
        written.setSn("CUBE0001");
        written.setModel("FT136-A");
        written.setManufacturerCode("0086");
        BluetoothInfo bt = new BluetoothInfo();
        bt.setMac("00:11:22:AA:BB:CC");
        bt.setPassword("1234");
        written.setBluetoothInfo(bt);
        // the tag's bytes as the SDK writes and reads them
        DeviceBox read = new DeviceBox(DeviceInfoHelper.BytesToMap(DeviceInfoHelper.MapToBytes(written)));
        assertEquals("CUBE0001", read.getSn());
        assertEquals("00:11:22:AA:BB:CC", read.getBluetoothInfo().getMac());

        // the SDK's receiver, registered at the program's start, stores the box and connects to it
        read.dispatcherByDeviceType(RuntimeEnvironment.getApplication());
        assertTrue(AppRun.waitFor(FTLinkManagers::getBluetoothConnectionState, 5000));
        assertEquals("00:11:22:AA:BB:CC", UtilsSharedPreferences.getMacAddress("CUBE0001"));

        BluetoothSocket socket = linkSocket();
        FTLinkManagers.fTBluetoothApi.send(new byte[]{1, 2, 3});
        byte[] sent = new byte[3];
        assertEquals(3, ((ShadowBluetoothSocket) Shadow.extract(socket)).getOutputStreamSink().read(sent));
        assertArrayEquals(new byte[]{1, 2, 3}, sent);
        FTLinkManagers.stopBluetootch();
        assertTrue(!FTLinkManagers.getBluetoothConnectionState());
    }

    @Test
    public void pairingKeyAnsweredOnlyForTheBoxBeingPaired() throws Exception {
        FTBluetoothApi api = FTLinkManagers.fTBluetoothApi;
        api.Pair("00:11:22:33:44:55");
        assertTrue(AppRun.waitFor(FTLinkManagers::getBluetoothConnectionState, 5000));
        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("66:77:88:99:AA:BB");
        BluetoothDevice box = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        for (BluetoothDevice device : Arrays.asList(other, box)) {
            Intent request = new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                    .putExtra(BluetoothDevice.EXTRA_PAIRING_KEY, 4321)
                    .putExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.PAIRING_VARIANT_PASSKEY_CONFIRMATION);
            RuntimeEnvironment.getApplication().sendBroadcast(request);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(((ShadowBluetoothDevice) Shadow.extract(other)).getPin());
        assertArrayEquals("004321".getBytes(), ((ShadowBluetoothDevice) Shadow.extract(box)).getPin());
        FTLinkManagers.stopBluetootch();
    }

    /** The cube is paired but out of reach: asking it for its Wi-Fi tells of the failure. */
    @Test
    public void wifiFromUnreachableCubeTellsOfFailure() throws Exception {
        BluetoothDevice cube = paired("00:11:22:33:44:55", CUBE_SERVICE);
        // the shadow hands every device this one socket, and fails its connect once it is closed
        BluetoothSocket socket = cube.createRfcommSocketToServiceRecord(UUID.fromString(CUBE_SERVICE));
        ((ShadowBluetoothSocket) Shadow.extract(socket)).setConnectException(new IOException("out of reach"));
        socket.close();
        assertEquals(GetWifiByBT.OnResult.NO_LINK, failureOfWifiRequest());
    }

    /** Only a headset is paired: asking for the cube's Wi-Fi does not link to the headset but tells of the failure. */
    @Test
    public void wifiRequestWithOnlyHeadsetPairedTellsOfFailure() throws Exception {
        paired("66:77:88:99:AA:BB", "0000110b-0000-1000-8000-00805f9b34fb"); // an audio sink
        assertEquals(GetWifiByBT.OnResult.NO_LINK, failureOfWifiRequest());
    }

    private static final String CUBE_SERVICE = "4adf3fbe-9edf-4707-95b0-f8071a02a2d5";

    /** The only paired device, offering the given service. */
    private static BluetoothDevice paired(String mac, String service) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setUuids(new ParcelUuid[]{ParcelUuid.fromString(service)});
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        return device;
    }

    /** The code that asking the paired cube for its Wi-Fi fails with, or 0 if it does not fail. */
    private static int failureOfWifiRequest() throws Exception {
        int[] failed = {0};
        new GetWifiByBT().getWifiInfo("", new GetWifiByBT.OnResult() {
            @Override
            public void onSuccess(String SSID, String password, int Strength, String MAC) {
            }

            @Override
            public void onFaild(int code) {
                failed[0] = code;
            }
        });
        AppRun.waitFor(() -> failed[0] != 0, 3000);
        return failed[0];
    }

    private static BluetoothSocket linkSocket() throws Exception {
        java.lang.reflect.Field helper = FTBluetoothApi.class.getDeclaredField("ftBluetoothHelper");
        helper.setAccessible(true);
        java.lang.reflect.Field thread = FTBluetoothHelper.class.getDeclaredField("readWriteThread");
        thread.setAccessible(true);
        java.lang.reflect.Field socket = ReadWriteRunnable.class.getDeclaredField("mSocket");
        socket.setAccessible(true);
        return (BluetoothSocket) socket.get(thread.get(helper.get(FTLinkManagers.fTBluetoothApi)));
    }
}
