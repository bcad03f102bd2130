// A small replacement for Apache Cordova Android's framework (see CordovaInterface).
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONException;

/** Base of the native services a page calls through cordova.exec. */
public class CordovaPlugin {
    public CordovaWebView webView;
    public CordovaInterface cordova;

    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        this.cordova = cordova;
        this.webView = webView;
    }

    /** Called with the page's arguments as they came, a JSON array. */
    public boolean execute(String action, String rawArgs, CallbackContext callbackContext) throws JSONException {
        return execute(action, new JSONArray(rawArgs), callbackContext);
    }

    /** Returns false for an action the plugin does not know. */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }

    /** The page is going away. */
    public void onDestroy() {
    }

    /** Another page is loading into the same view. */
    public void onReset() {
    }
}
