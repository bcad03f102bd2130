// A small replacement for Apache Cordova Android's framework (see CordovaInterface): an activity that
// shows one page in a full-window web view.
package org.apache.cordova;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import org.apache.cordova.engine.SystemWebView;

public class CordovaActivity extends FragmentActivity {
    protected CordovaWebView appView;
    protected CordovaPreferences preferences;

    /** Builds the web view with its plugins and makes it the activity's content. */
    protected void init() {
        SystemWebView webView = new SystemWebView(this);
        webView.init(new CordovaInterfaceImpl(this));
        appView = webView;
        preferences = webView.getPreferences();
        setContentView(webView);
    }

    public void loadUrl(String url) {
        if (appView == null) {
            init();
        }
        appView.loadUrl(url);
    }

    /** The page could not be loaded; by default the error is shown and the activity closes. */
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        displayError("Application Error", description + " (" + failingUrl + ")", "OK", true);
    }

    public void displayError(final String title, final String message, final String button, final boolean exit) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(CordovaActivity.this)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (exit) {
                                    finish();
                                }
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (appView instanceof SystemWebView) {
            ((SystemWebView) appView).handleDestroy();
        }
    }
}
