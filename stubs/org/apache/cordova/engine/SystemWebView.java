// A small replacement for Apache Cordova Android's framework (see org.apache.cordova.CordovaInterface):
// the web view of a page and its bridge to the plugins. The page's cordova.js (from the npm registry's
// cordova-android package) calls the plugins through the "_cordovaNative" object, after asking for the
// bridge secret with prompt("", "gap_init:<mode>"); results go back as
// cordova.callbackFromNative(callbackId, success, status, [value], keepCallback).
package org.apache.cordova.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Map;

public class SystemWebView extends WebView implements CordovaWebView {
    private final int bridgeSecret = new SecureRandom().nextInt(Integer.MAX_VALUE);
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private PluginManager pluginManager;

    public SystemWebView(Context context) {
        this(context, null);
    }

    public SystemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the view up for pages: JavaScript, the bridge and the plugins of res/xml/config.xml. */
    public void init(final CordovaInterface cordova) {
        pluginManager = new PluginManager(this, cordova);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        addJavascriptInterface(new Bridge(), "_cordovaNative");
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                if (defaultValue != null && defaultValue.startsWith("gap_init:")) {
                    result.confirm(Integer.toString(bridgeSecret));
                    return true;
                }
                // Other gap prompts are answered with an empty string and not acted on in this
                // stub, unlike Cordova, which runs exec, bridge-mode and poll requests sent this
                // way.
                if (defaultValue != null && defaultValue.startsWith("gap")) {
                    result.confirm("");
                    return true;
                }
                return false;
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pluginManager.onReset();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Activity activity = cordova.getActivity();
                if (activity instanceof CordovaActivity) {
                    ((CordovaActivity) activity).onReceivedError(errorCode, description, failingUrl);
                }
            }
        });
    }

    public CordovaPreferences getPreferences() {
        return pluginManager.getPreferences();
    }

    @Override
    public android.view.View getView() {
        return this;
    }

    @Override
    public void showWebPage(String url, boolean openExternal, boolean clearHistory, Map<String, Object> params) {
        if (openExternal) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            return;
        }
        if (clearHistory) {
            clearHistory();
        }
        loadUrl(url);
    }

    @Override
    public void sendPluginResult(PluginResult result, String callbackId) {
        boolean noResult = result.getStatus() == PluginResult.Status.NO_RESULT.ordinal();
        if (noResult && result.getKeepCallback()) {
            return;
        }
        boolean success = noResult || result.getStatus() == PluginResult.Status.OK.ordinal();
        final String js = "cordova.callbackFromNative(" + JSONObject.quote(callbackId) + "," + success + ","
                + result.getStatus() + ",[" + result.getMessage() + "]," + result.getKeepCallback() + ");";
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(js, null);
            }
        });
    }

    /** The page goes away: plugins are told, then the view is released. */
    public void handleDestroy() {
        if (pluginManager != null) {
            pluginManager.onDestroy();
        }
        destroy();
    }

    /** What cordova.js calls. */
    private class Bridge {
        @JavascriptInterface
        public String exec(int secret, String service, String action, String callbackId, String arguments) {
            if (secret != bridgeSecret || pluginManager == null) {
                return null;
            }
            pluginManager.exec(service, action, callbackId, arguments == null ? "[]" : arguments);
            return "";
        }

        /**
         * Empty in this stub, so the requested mode is ignored, unlike Cordova, where it chooses
         * how results reach the page; here sendPluginResult always posts them as script.
         */
        @JavascriptInterface
        public void setNativeToJsBridgeMode(int secret, int value) {
        }

        /**
         * In this stub this always gives an empty string, unlike Cordova, which returns the
         * results queued for the page.
         */
        @JavascriptInterface
        public String retrieveJsMessages(int secret, boolean fromOnlineEvent) {
            return "";
        }
    }
}
