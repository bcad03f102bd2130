/*
 * Bridges a native broadcast carrying a "Brightness" extra to a single JavaScript callback that
 * the Cordova "start" action keeps open. execute("start") stores the callback context, registers
 * one receiver and replies NO_RESULT with keepCallback, so later OK results can reuse the same
 * callback. Each broadcast flows through updateBrightnessInfo, getBrightnessInfo and sendUpdate.
 * "stop", onReset and onDestroy unregister the receiver, and "stop" also sends a final result that
 * closes the callback.
 */
package org.apache.cordova.ftnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrightnessNotification extends CordovaPlugin {
	private static final String LOG_TAG = "FTBrightnessManager";
	/**
	 * Holds the one open JavaScript callback; non-null means a listener is active, and sendUpdate
	 * silently drops data while it is null.
	 */
	private CallbackContext brightnessCallbackContext = null;
	BroadcastReceiver receiver;

	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

		if (action.equals("start")) {
			Log.d("BrightnessFunction", "Start");
			// A second "start" while one is active gets an error instead of replacing the stored
			// callback.
			if (this.brightnessCallbackContext != null) {
				callbackContext.error("Brightness listener already running.");
				return true;
			}
			this.brightnessCallbackContext = callbackContext;
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("fenrorel.intent.action.BRIGHTNESS_REPORT");
			// The receiver is created and registered only when none exists, so a receiver left
			// from an earlier start is reused rather than registered twice.
			if (receiver == null) {
				receiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						Log.d(LOG_TAG, "onReceive");
						updateBrightnessInfo(intent);

					}
				};
				// On API 33 and up, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					cordova.getActivity().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
				} else {
					cordova.getActivity().registerReceiver(receiver, intentFilter);
				}

			}

			PluginResult result = new PluginResult(PluginResult.Status.NO_RESULT);
			result.setKeepCallback(true);
			callbackContext.sendPluginResult(result);
			return true;

		} else if (action.equals("stop")) {

			// Order matters: the empty OK result with keepCallback false must go out while the
			// context is still set, or sendUpdate would drop it and the JavaScript callback would
			// never be closed.
			removeBrightNessListener();
			sendUpdate(new JSONObject(), false);
			this.brightnessCallbackContext = null;
			callbackContext.success();
			return true;
		} else {
			return false;
		}
	}

	public void onDestroy() {
		removeBrightNessListener();
	}

	public void onReset() {
		removeBrightNessListener();
		this.brightnessCallbackContext = null;
	}

	/**
     * Unregister receiver.
     */
    private void removeBrightNessListener() {
        if (receiver != null) {
            try {
                cordova.getActivity().unregisterReceiver(receiver);
                // The field is cleared only after a successful unregister; if unregister throws,
                // the reference stays and a later start will not register a new receiver.
                receiver = null;
            } catch (Exception e) {
                Log.e(LOG_TAG, "Error unregistering Temperature receiver: " + e.getMessage(), e);
            }
        }
    }

	private void updateBrightnessInfo(Intent intent) {
		JSONObject brightnessInfo = getBrightnessInfo(intent);

		sendUpdate(brightnessInfo, true);
	}

	private JSONObject getBrightnessInfo(Intent intent) {
		JSONObject brightnessInfo = new JSONObject();
		try {
			// The extra is read as a Serializable and stored as it is; if the broadcast lacks it,
			// JSONObject.put with null removes the key and leaves an empty object.
			brightnessInfo.put("Brightness", intent.getSerializableExtra("Brightness"));

		} catch (JSONException e) {
			Log.e(LOG_TAG, e.getMessage(), e);
		}
		return brightnessInfo;
	}

	/**
     * Send the brightness update to the client.
     *
     * @param data Set the return data.
     */
    private void sendUpdate(JSONObject data, boolean keepCallback) {
        if (brightnessCallbackContext != null) {
            PluginResult result = new PluginResult(PluginResult.Status.OK, data);
            result.setKeepCallback(keepCallback);
            brightnessCallbackContext.sendPluginResult(result);
        }
    }
}
