/*
 * Relays broadcasts with action "fenrorel.intent.action.HUMIDITY_REPORT" to one JavaScript
 * callback that the "start" action keeps open. Each broadcast's "Humidity" extra passes through
 * updateHumidityInfo and getHumidityInfo into an OK result that keeps the callback alive. "stop"
 * unregisters the receiver, sends a closing empty result and clears the context. onReset
 * unregisters and clears the context, and onDestroy only unregisters.
 */
package org.apache.cordova.ftnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HumidityNotification extends CordovaPlugin {
	private static final String LOG_TAG = "FTTemperatureManager";
	private CallbackContext humidityCallbackContext = null;
	BroadcastReceiver receiver;

	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

		if (action.equals("start")) {
			Log.d("humidityFunction", "Start");
			// A second "start" while a callback is stored is rejected, so at most one JavaScript
			// listener is served.
			if (this.humidityCallbackContext != null) {
				callbackContext.error("Humidity listener already running.");
				return true;
			}
			this.humidityCallbackContext = callbackContext;
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("fenrorel.intent.action.HUMIDITY_REPORT");
			// The receiver is registered only when none exists; a receiver that failed to
			// unregister earlier is reused.
			if (receiver == null) {
				receiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						Log.d(LOG_TAG, "onReceive");
						updateHumidityInfo(intent);

					}
				};
				// The two-argument registerReceiver is used on every API level, with no export
				// flag.
				cordova.getActivity().registerReceiver(receiver, intentFilter);

			}

			PluginResult result = new PluginResult(PluginResult.Status.NO_RESULT);
			result.setKeepCallback(true);
			callbackContext.sendPluginResult(result);
			return true;

		} else if (action.equals("stop")) {

			removeHumidityListener();
			// Sent before the context is nulled so that sendUpdate still delivers it, closing the
			// JavaScript callback with keepCallback false.
			sendUpdate(new JSONObject(), false);
			this.humidityCallbackContext = null;
			callbackContext.success();
			return true;
		} else {
			return false;
		}
	}

	public void onDestroy() {
		removeHumidityListener();
	}

	public void onReset() {
		removeHumidityListener();
		this.humidityCallbackContext = null;
	}

	/**
     * Unregister receiver.
     */
    private void removeHumidityListener() {
        if (receiver != null) {
            try {
                cordova.getActivity().unregisterReceiver(receiver);
                // Cleared only on success, so a failed unregister keeps the reference and blocks a
                // fresh registration on the next start.
                receiver = null;
            } catch (Exception e) {
                Log.e(LOG_TAG, "Error unregistering Temperature receiver: " + e.getMessage(), e);
            }
        }
    }

	private void updateHumidityInfo(Intent intent) {
		JSONObject humidityInfo = getHumidityInfo(intent);
		sendUpdate(humidityInfo, true);
	}

	private JSONObject getHumidityInfo(Intent intent) {
		JSONObject humidityInfo = new JSONObject();
		try {
			// If the extra is absent, put with null removes the key and the result is an empty
			// object.
			humidityInfo.put("Humidity", intent.getSerializableExtra("Humidity"));
		} catch (JSONException e) {
			Log.e(LOG_TAG, e.getMessage(), e);
		}
		return humidityInfo;
	}

	/**
     * Send the humidity update to the client.
     *
     * @param data Set the return data.
     */
    private void sendUpdate(JSONObject data, boolean keepCallback) {
        // With no stored callback, updates are silently dropped.
        if (humidityCallbackContext != null) {
            PluginResult result = new PluginResult(PluginResult.Status.OK, data);
            result.setKeepCallback(keepCallback);
            humidityCallbackContext.sendPluginResult(result);
        }
    }
}
