/*
 * Drives Bluetooth pairing with the gateway on top of the shared FTBluetoothHelper. initial
 * registers two receivers. One takes an app broadcast carrying a DeviceBox, saves its serial
 * number and Bluetooth MAC, and calls Pair. The other answers the system pairing request from that
 * MAC with the pairing key as a PIN. Pair must record the address before the request arrives.
 * unintial unregisters both receivers and drops the link. receiversRegistered keeps register and
 * unregister calls in step.
 */
package com.fenrorel.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.fenrorel.nfc.model.info.DeviceBox;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.util.UtilsSharedPreferences;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class FTBluetoothApi {
	public static String TAG = "BLUE_TOOTH_MODULE";
	private Context context;
	private FTBluetoothHelper ftBluetoothHelper;
	/**
	 * Written by Pair and read in pairQuestReceiver, which may run on another thread, so it is
	 * volatile.
	 */
	private volatile String pairingAddress;
	/**
	 * Prevents registering the receivers twice, and prevents unregistering receivers that were
	 * never registered, which would throw IllegalArgumentException.
	 */
	private boolean receiversRegistered;


	public FTBluetoothApi(Context context) {
		this.context = context;
		ftBluetoothHelper = FTBluetoothHelper.newInstance();
	}

	public boolean isConnected() {
		return ftBluetoothHelper.isConnect();
	}

	/**
	 * 初始化receiver
	 */
	public void initReceiver() {
		if (receiversRegistered) {
			return;
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("fenrorel.intent.action.box.bluetoothinfo");
		// On API 33 and up, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(deviceBTReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(deviceBTReceiver, intentFilter);
		}

		IntentFilter pairFilter = new IntentFilter();
		pairFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
		pairFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		pairFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		pairFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		pairFilter.addAction(BluetoothDevice.ACTION_UUID);
		// Of these actions, pairQuestReceiver acts only on PAIRING_REQUEST; the others reach it
		// and are ignored.
		context.registerReceiver(pairQuestReceiver, pairFilter);
		receiversRegistered = true;
	}

	public void initial() {
		logcat(TAG + "_intial", "intial");
		initReceiver();
	}

	public void unintial() {
		logcat(TAG + "_unintial", "unintial");
		if (receiversRegistered) {
			context.unregisterReceiver(deviceBTReceiver);
			context.unregisterReceiver(pairQuestReceiver);
			receiversRegistered = false;
		}
		stopBluetooth();
	}

	public synchronized void stopBluetooth() {
		ftBluetoothHelper.disConnect();
	}

	/**
	 * Unpairs every bonded device, so that the gateway can be paired afresh.
	 */
	public void reset() {
		ftBluetoothHelper.reset();
	}

	public void Pair(String address) {
		// Set before pairing starts, so the pairing request from this address is accepted when it
		// comes in.
		pairingAddress = address;
		ftBluetoothHelper.pair(address);
	}

	public void send(byte[] arr) {
		ftBluetoothHelper.writeData(arr);
	}

	/**
	 * Returns the UTF-8 bytes of the pin, or null for a null pin or for one that is empty or
	 * longer than 16 bytes; for example, "001234" gives 6 bytes.
	 */
	public static byte[] convertPinToBytes(String pin) {
		if (pin == null) {
			return null;
		}
		byte[] pinBytes;
		try {
			pinBytes = pin.getBytes("UTF-8");
		} catch (UnsupportedEncodingException uee) {
			Log.e(TAG, "UTF-8 not supported?!?");  // this should not happen
			return null;
		}
		if (pinBytes.length <= 0 || pinBytes.length > 16) {
			return null;
		}

		return pinBytes;
	}

	/* Receiver for Pairing */
	private BroadcastReceiver pairQuestReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("android.bluetooth.device.action.PAIRING_REQUEST")) {

				BluetoothDevice device = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
				String expectedAddress = pairingAddress;
				// A request is ignored unless it comes from the address last passed to Pair. MAC
				// strings are compared without regard to case.
				if (device == null || expectedAddress == null
						|| !expectedAddress.equalsIgnoreCase(device.getAddress())) {
					logcat(TAG, "Pairing request from unexpected device ignored");
					return;
				}
				// A missing extra yields Integer.MIN_VALUE.
				int pairkey = intent.getIntExtra("android.bluetooth.device.extra.PAIRING_KEY", Integer.MIN_VALUE);
				int variant = intent.getIntExtra("android.bluetooth.device.extra.PAIRING_VARIANT", Integer.MIN_VALUE);
				// Zero-pads to six digits, e.g. 1234 becomes "001234"; Locale.US keeps the digits
				// ASCII.
				String strPaikey = String.format(Locale.US, "%06d", pairkey);

				logcat(TAG, "Pairkey received");

				logcat(TAG, "variant:" + variant);

				device.setPin(convertPinToBytes(strPaikey));
				device.setPairingConfirmation(true);
				// Stops this ordered broadcast from reaching receivers of lower priority once the
				// PIN and confirmation are set.
				abortBroadcast();
			}
		}
	};

	private BroadcastReceiver deviceBTReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("fenrorel.intent.action.box.bluetoothinfo")) {
				logcat(TAG, "onReceive  box  bluetooth");
				DeviceBox deviceBox = (DeviceBox) intent.getSerializableExtra("extra_nfc_cube_box_send_key");
				// DeviceBox and its Bluetooth info are used without a null check, so the broadcast
				// must carry the extra.
				String btMac = deviceBox.getBluetoothInfo().getMac();
				String sn = deviceBox.getSn();
				logcat(TAG, "action ;sn:" + sn + ";btMac:" + btMac);
				// Both values are saved before pairing starts, keyed by serial number.
				UtilsSharedPreferences.saveCubeSN(sn);
				UtilsSharedPreferences.saveMacAddress(sn, btMac);
				Pair(btMac);
			}
		}
	};

	public void logcat(String TAG, String value) {
		FTLogUtil.getInstance().d(TAG, value);
	}


}
