// A small replacement for Apache Cordova Android's framework (see CordovaInterface).
package org.apache.cordova;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The plugins of one web view: the services named by <feature> in res/xml/config.xml, each created on
 * its first call, and the page's calls routed to them.
 */
public class PluginManager {
    private static final String TAG = "PluginManager";
    private final Map<String, String> classes = new HashMap<>();
    private final Map<String, CordovaPlugin> plugins = new HashMap<>();
    private final CordovaPreferences preferences = new CordovaPreferences();
    private final CordovaWebView webView;
    private final CordovaInterface cordova;

    public PluginManager(CordovaWebView webView, CordovaInterface cordova) {
        this.webView = webView;
        this.cordova = cordova;
        readConfig(webView.getContext());
    }

    public CordovaPreferences getPreferences() {
        return preferences;
    }

    /** Reads <feature name><param name="android-package" value/></feature> and <preference name value/>. */
    private void readConfig(Context context) {
        int id = context.getResources().getIdentifier("config", "xml", context.getPackageName());
        if (id == 0) {
            Log.e(TAG, "res/xml/config.xml is missing");
            return;
        }
        try (XmlResourceParser xml = context.getResources().getXml(id)) {
            String feature = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = xml.getName();
                if ("feature".equals(name)) {
                    feature = xml.getAttributeValue(null, "name");
                } else if ("param".equals(name) && feature != null
                        && "android-package".equals(xml.getAttributeValue(null, "name"))) {
                    classes.put(feature, xml.getAttributeValue(null, "value"));
                } else if ("preference".equals(name)) {
                    preferences.set(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "reading res/xml/config.xml failed", e);
        }
    }

    /** The plugin for a service, created and initialised on first use; null when none is registered. */
    public synchronized CordovaPlugin getPlugin(String service) {
        CordovaPlugin plugin = plugins.get(service);
        if (plugin == null && classes.containsKey(service)) {
            try {
                plugin = (CordovaPlugin) Class.forName(classes.get(service)).newInstance();
                plugin.initialize(cordova, webView);
                plugins.put(service, plugin);
            } catch (Exception e) {
                Log.e(TAG, "cannot create plugin " + service, e);
                return null;
            }
        }
        return plugin;
    }

    /** Runs one call of the page: the plugin answers through the callback, now or later. */
    public void exec(String service, String action, String callbackId, String rawArgs) {
        CallbackContext callbackContext = new CallbackContext(callbackId, webView);
        CordovaPlugin plugin = getPlugin(service);
        if (plugin == null) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION));
            return;
        }
        try {
            if (!plugin.execute(action, rawArgs, callbackContext)) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
            }
        } catch (JSONException e) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
        } catch (Exception e) {
            Log.e(TAG, "Uncaught exception from plugin " + service, e);
            callbackContext.error(e.getMessage());
        }
    }

    /** A new page is loading: plugins drop what they kept for the old one. */
    public void onReset() {
        for (CordovaPlugin plugin : snapshot()) {
            plugin.onReset();
        }
    }

    public void onDestroy() {
        for (CordovaPlugin plugin : snapshot()) {
            plugin.onDestroy();
        }
    }

    private synchronized ArrayList<CordovaPlugin> snapshot() {
        return new ArrayList<>(plugins.values());
    }
}
