/*
 * Cordova plugin base that logs each call, then uses JsonUtils.isJsonObject on the first argument
 * to pick a route. If the check accepts it, the argument goes as a JSONObject to the subclass's
 * abstract execute; otherwise the call falls back to the default CordovaPlugin handling.
 */
package org.apache.cordova.fenrorel.api;

import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.utils.JsonUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFTApi extends CordovaPlugin {
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        FTLogUtil.getInstance().d("FTP2PApi_cordova", action, args.toString());
        // An empty args array makes getString(0) throw JSONException before either route is taken.
        if (JsonUtils.isJsonObject(args.getString(0))) {
            return execute(action, args.getJSONObject(0), callbackContext);
        } else {
            return super.execute(action, args, callbackContext);
        }
    }

    public abstract boolean execute(String action, JSONObject args, CallbackContext callbackContext) throws JSONException;

}
