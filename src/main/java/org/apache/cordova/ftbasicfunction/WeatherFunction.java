/*
 * Cordova plugin that answers a fixed set of weather action names with JSON objects.
 * setWeatherInfoForKV replies {"result":"true"}. The other named actions reply with an empty
 * object, and unknown names return false.
 */
package org.apache.cordova.ftbasicfunction;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherFunction extends CordovaPlugin {

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Any arguments are ignored: the reply is always this one-field object.
        if (action.equals("setWeatherInfoForKV")) {
            JSONObject object = new JSONObject();
            object.put("result","true");
            callbackContext.success(object);
            return true;
        } else if (action.equals("getWeatherInfoForKey")) {
            // Replies at once with an empty object. The same holds for the other query and delete
            // actions below.
            JSONObject object=new JSONObject();

            callbackContext.success(object);
            return true;
        } else if (action.equals("getWeatherInfoForKeys")) {
            JSONObject object=new JSONObject();

            callbackContext.success(object);
            return true;
        } else if (action.equals("getAllWeather")) {
            JSONObject object=new JSONObject();

            callbackContext.success(object);
            return true;
        } else if (action.equals("DeleteWeatherForKey")) {
            JSONObject object=new JSONObject();

            callbackContext.success(object);
            return true;
        } else if (action.equals("DeleteAllWeather")) {
            JSONObject object=new JSONObject();

            callbackContext.success(object);
            return true;
        }
        // False makes Cordova report the action as unknown to the caller.
        return false;
    }

}
