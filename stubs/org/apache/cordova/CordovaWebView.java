// A small replacement for Apache Cordova Android's framework (see CordovaInterface).
package org.apache.cordova;

import android.content.Context;
import android.view.View;

import java.util.Map;

/** The web view a page runs in, as plugins and hosts see it. */
public interface CordovaWebView {
    View getView();

    Context getContext();

    String getUrl();

    void loadUrl(String url);

    /** Loads url in this view (openExternal false) or hands it to the system (true). */
    void showWebPage(String url, boolean openExternal, boolean clearHistory, Map<String, Object> params);

    /** Delivers a plugin's result to the page's callback. */
    void sendPluginResult(PluginResult result, String callbackId);
}
